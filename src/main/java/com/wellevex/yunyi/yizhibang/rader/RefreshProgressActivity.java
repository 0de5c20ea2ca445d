/*
 * An empty class with no fields or methods, so it defines no behaviour.
 */
package com.wellevex.yunyi.yizhibang.rader;

public class RefreshProgressActivity {

}
