package com.wellevex.yunyi.yizhibang.myNotebook;

import android.widget.PopupWindow;

/**
 * A popup for the bottom of the notebook screen; NotebookFragment keeps a field of this type but
 * shows none yet.
 */
public class CommBottomPopWindow extends PopupWindow {
}
