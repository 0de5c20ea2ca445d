/*
 * Link span with an optional text color, which is parceled after the URLSpan fields in matching
 * order and used in place of the paint color when drawn.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class KnifeURLSpan extends URLSpan {
	private int linkColor = 0;

	public KnifeURLSpan(Parcel src) {
		super(src);
		this.linkColor = src.readInt();
	}

	public KnifeURLSpan(String url, int linkColor) {
		super(url);
		this.linkColor = linkColor;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.linkColor);
	}

	public void updateDrawState(TextPaint ds) {
		// Zero means unset, so the paint's default linkColor is used instead.
		ds.setColor(this.linkColor != 0 ? this.linkColor : ds.linkColor);
	}
}
