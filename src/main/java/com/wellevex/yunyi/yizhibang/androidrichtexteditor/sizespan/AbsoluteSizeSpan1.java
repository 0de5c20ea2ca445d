/*
 * Unchanged AbsoluteSizeSpan under its own type; size is in pixels, or in density-independent
 * pixels when dip is true, and it can be restored from a Parcel.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor.sizespan;

import android.os.Parcel;
import android.text.style.AbsoluteSizeSpan;

public class AbsoluteSizeSpan1 extends AbsoluteSizeSpan{

    public AbsoluteSizeSpan1(int size) {
        super(size);
    }

    public AbsoluteSizeSpan1(int size, boolean dip) {
        super(size, dip);
    }

    public AbsoluteSizeSpan1(Parcel src) {
        super(src);
    }
}
