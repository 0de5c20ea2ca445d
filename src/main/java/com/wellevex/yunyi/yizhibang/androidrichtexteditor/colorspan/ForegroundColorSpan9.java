/*
 * Plain ForegroundColorSpan under its own type, so getSpans can select just these.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor.colorspan;

import android.text.style.ForegroundColorSpan;

public class ForegroundColorSpan9 extends ForegroundColorSpan{

    public ForegroundColorSpan9(int color) {
        super(color);
    }
}
