/*
 * Adds no behaviour of its own; both constructors pass straight to the library view, which reads
 * the XML attributes.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The avatar view of the login screen: the RoundedImageView library's view under this package's
 * name.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
