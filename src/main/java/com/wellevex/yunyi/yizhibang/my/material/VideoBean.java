/*
 * Holds one video row's title and link text, filled index by index.
 */
package com.wellevex.yunyi.yizhibang.my.material;

public class VideoBean {
    public String title;
    public String url;
}
