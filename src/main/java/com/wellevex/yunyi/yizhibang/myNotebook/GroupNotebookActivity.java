/*
 * Declares no members; all its behaviour comes from AutoLayoutActivity.
 */
package com.wellevex.yunyi.yizhibang.myNotebook;

import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

public class GroupNotebookActivity extends AutoLayoutActivity {

}
