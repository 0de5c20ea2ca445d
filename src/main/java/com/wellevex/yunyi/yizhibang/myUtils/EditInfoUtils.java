/*
 * Shows a text-entry dialog that dims the host activity while it is open, checks the typed value
 * and posts it to a server as a single key/value pair. The editInfo overloads each forward to the
 * longest one, filling omitted options with -1 or null. That overload builds the dialog, validates
 * the value on OK and then calls editUserInfo. On a success code editUserInfo writes the value
 * into the given view and caches it in preferences under the given key, so the screen and the
 * stored copy match what the server accepted. showEditDialog offers the dialog alone, with the
 * caller's own OK listener.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

public class EditInfoUtils {
    private static final String TAG = "EditInfoUtils";
    /**
     * Holds the dialog most recently built by showEditDialog, and each call replaces it; the
     * editInfo path keeps its own local dialog instead.
     */
    private static EditInfoDialog mDialog;

    /**
     * Unlike editInfo, this does no validation or posting: the given listener receives the OK
     * click for id, and isCareful toggles the dialog's careful notice.
     */
    public static void showEditDialog(final Activity activity, @IdRes int id, EditInfoDialog.OnOkClickListener listener, @StringRes int hint, boolean isCareful) {
        mDialog = new EditInfoDialog(activity);
        mDialog.setCancelable(false);
        mDialog.setIsShowListener(new EditInfoDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                // Dims the whole activity window to half opacity while the dialog is shown and
                // restores full opacity when it is hidden.
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = isShow ? 0.5f : 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
        mDialog.show();
        mDialog.setHint(hint);
        mDialog.setBeCarefulVis(isCareful);
        mDialog.setOnOkClickListener(id, listener);
    }


    /**
     * Posts {key: result} to url, and the response code decides the outcome: 1 updates civ and
     * stores result under infoKey, 0 shows the server's msg, and 99 sends the user to login. Any
     * other code and any network error change nothing.
     */
    public static void editUserInfo(final String key, final String result, final Activity activity, String url, final View civ, final String infoKey){
        RequestParams params = new RequestParams();
        params.put(key,result);
        IRequest.post(activity, url, NetBaseBean.class, params, new RequestJsonListener<NetBaseBean>() {
            @Override
            public void requestSuccess(NetBaseBean bean) {
                if (bean.code == 1) {
                    // ContactItemView is tested first and gets the context-aware overload.
                    // EditText and TextView both go through the TextView overload, so an EditText
                    // is handled like a plain TextView. A blank result leaves the view unchanged
                    // but is still saved to preferences.
                    if (civ instanceof ContactItemView) {
                        Log.d(TAG, "requestSuccess: "+bean.data);
                        InfoUtils.setInfo(activity, (ContactItemView) civ, result);
                    } else if (civ instanceof EditText) {
                        InfoUtils.setInfo((TextView) civ, result);
                    } else if (civ instanceof TextView) {
                        InfoUtils.setInfo((TextView) civ, result);
                    }
                    PreferencesUtils.putString(activity, infoKey, result);
                } else if (bean.code == 0) {
                    Toast.makeText(activity, bean.msg, Toast.LENGTH_SHORT).show();
                } else if (bean.code == 99) {
                    // The cast requires activity to be an AutoLayoutActivity when the server
                    // answers 99; any other Activity throws ClassCastException here.
                    AppUtils.jumpLogin((AutoLayoutActivity) activity);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * Same as the full overload with no careful text, no length limit, no regex and the default
     * format message.
     */
    public static void editInfo(@StringRes final int hint,@IdRes final int resId, String content, final String url, final String key, final ContactItemView civ, final String preferencesKey, final Activity activity, boolean isCareful){
        editInfo(hint, resId, content, url, key, civ, preferencesKey, activity, isCareful, -1);
    }

    public static void editInfo(@StringRes final int hint,@IdRes final int resId, String content, final String url, final String key, final ContactItemView civ, final String preferencesKey, final Activity activity, boolean isCareful, @StringRes int careful){
        editInfo(hint, resId, content, url, key, civ, preferencesKey, activity, isCareful, careful, -1);
    }

    public static void editInfo(@StringRes final int hint,@IdRes final int resId, String content, final String url,final String key, final ContactItemView civ, final String preferencesKey, final Activity activity, boolean isCareful, @StringRes int careful, int maxLength){
        editInfo(hint, resId, content, url, key,  civ,  preferencesKey, activity, isCareful, careful, maxLength, null, -1);
    }

    public static void editInfo(@StringRes final int hint,@IdRes final int resId, String content, final String url,final String key, final ContactItemView civ, final String preferencesKey, final Activity activity, boolean isCareful, @StringRes int careful, int maxLength, final String regex){
        editInfo(hint, resId, content, url, key,  civ,  preferencesKey, activity, isCareful, careful, maxLength, regex, -1);
    }

    /**
     * This is the full version: -1 in careful, maxLength or toastTips means the option is not set,
     * and a null regex skips the format check. Example: maxLength 11 with regex "\d{11}" accepts
     * 13812345678, while 1381234 shows toastTips or the default format message and the dialog
     * stays open.
     */
    public static void editInfo(@StringRes final int hint,@IdRes final int resId, String content, final String url,final String key, final ContactItemView civ, final String preferencesKey, final Activity activity, boolean isCareful, @StringRes int careful, int maxLength, final String regex, @StringRes final int toastTips){
        final EditInfoDialog dialog = new EditInfoDialog(activity);
        dialog.setCancelable(false);
        dialog.setIsShowListener(new EditInfoDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = isShow ? 0.5f : 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
        dialog.show();
        dialog.setHint(hint);
        dialog.setBeCarefulVis(isCareful);

        // Only non-blank content is prefilled, with the cursor placed after its last character, so
        // a whitespace-only value starts as an empty field.
        if (content != null && !TextUtils.isEmpty(content.trim())){
            dialog.setContent(content);
            dialog.setEtEditorSelection(content.length());
        }

        if (maxLength != -1) {
            dialog.setEditorMaxLength(maxLength);
        }

        if (careful != -1){
            dialog.setBeCarefulContent(careful);
        }
        dialog.setOnOkClickListener(resId, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int resId, String result) {
                // Empty input reuses the hint string as the error toast and keeps the dialog open.
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(activity.getApplicationContext(), hint, Toast.LENGTH_SHORT).show();
                } else {
                    if (regex != null) {
                        // matches() needs the whole result to fit regex, not just part of it.
                        if (!result.matches(regex)) {
                            if (toastTips != -1) {
                                Toast.makeText(activity.getApplicationContext(), toastTips, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity.getApplicationContext(), "格式不正确", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    }

                    // civ is passed as a View, so on success editUserInfo takes its
                    // ContactItemView branch.
                    editUserInfo(key, result, activity, url, civ, preferencesKey);

                    // The dialog closes as soon as the request is sent, before any response
                    // arrives, so a rejected value shows up only as a toast or a jump to login.
                    dialog.dismiss();
                }
            }
        });
    }


}
