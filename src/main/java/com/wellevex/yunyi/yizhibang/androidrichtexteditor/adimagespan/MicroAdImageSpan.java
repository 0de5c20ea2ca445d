/*
 * An ImageSpan with no added behavior: every constructor passes its arguments unchanged to the
 * matching ImageSpan constructor, which takes the image from a Bitmap, Drawable, Uri or resource
 * id. Because it is its own class, these spans can be found or removed by type, e.g. getSpans(0,
 * length, MicroAdImageSpan.class).
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor.adimagespan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class MicroAdImageSpan extends ImageSpan {

    public MicroAdImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    /**
     * verticalAlignment takes ImageSpan's ALIGN_ constants such as ALIGN_BOTTOM or ALIGN_BASELINE;
     * constructors without it get ALIGN_BOTTOM.
     */
    public MicroAdImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public MicroAdImageSpan(Drawable b) {
        super(b);
    }

    public MicroAdImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public MicroAdImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public MicroAdImageSpan(Drawable b, String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public MicroAdImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public MicroAdImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public MicroAdImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MicroAdImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
}
