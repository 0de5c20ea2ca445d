/*
 * Unchanged AbsoluteSizeSpan under its own type; size is in pixels, or in density-independent
 * pixels when dip is true, and it can be restored from a Parcel.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor.sizespan;

import android.os.Parcel;
import android.text.style.AbsoluteSizeSpan;

public class AbsoluteSizeSpan2 extends AbsoluteSizeSpan{

    public AbsoluteSizeSpan2(int size) {
        super(size);
    }

    public AbsoluteSizeSpan2(int size, boolean dip) {
        super(size, dip);
    }

    public AbsoluteSizeSpan2(Parcel src) {
        super(src);
    }
}
