/*
 * Plain dialog with the default theme and no added behavior.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;

public class BusinessSubmitDialog extends Dialog {
    public BusinessSubmitDialog(Context context) {
        super(context);
    }
}
