/*
 * Shares a ShareBean to WeChat friends, WeChat Moments, QQ, QZone or SMS through ShareSDK, and can
 * also build an SMS from a contact picked in the address book. Each ShareSDK method copies title,
 * text and link into that platform's ShareParams, registers a listener and calls share. The
 * listener turns success, cancel and error into codes 1, 2 and 3 for the shared handler, which
 * shows a toast through the static mactivity. The contact path reads a phone number, asks the
 * server for a share link and opens the SMS composer with it.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.HashMap;

public class ShareUtils {
    private static final String TAG = "ShareUtils";
    /**
     * Activity whose application context the handler toasts with; each ShareSDK share method
     * overwrites it, so a pending result toasts through the latest caller's activity.
     */
    private static Activity mactivity;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * initialises this class; ShareSDK callbacks post here instead of touching the UI themselves.
     * Codes 1, 2 and 3 mean success, cancel and error; any other code is ignored.
     */
    static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 成功
                    Toast.makeText(mactivity.getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
                }
                break;
                case 2: {
                    // 取消
                    Toast.makeText(mactivity.getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                }
                break;
                case 3: {
                    //失败
                    Toast.makeText(mactivity.getApplicationContext(), "分享失败", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };

    /**
     * 分享到微信朋友圈
     *
     * @param activity
     * @param bean
     */
    public static void wechatMomentsShare(Activity activity, ShareBean bean) {
        mactivity = activity;
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(bean.title);
        sp.setText(bean.content);
        // A null, empty or whitespace-only imageUrl (for example "  ", which trims to "") falls
        // back to the bundled square icon decoded as a bitmap, so the card always has an image.
        if (bean.imageUrl == null || (TextUtils.isEmpty((bean.imageUrl).trim()))) {
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_default_square_icon));
        } else sp.setImageUrl(bean.imageUrl);

        sp.setUrl(bean.shareUrl);
        // Webpage type makes the target show a link card that opens shareUrl.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                Message msg = new Message();
                msg.what = 3;
                msg.obj = t.getMessage();
                handler.sendMessage(msg);
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Success is posted only when the callback comes from the Moments platform, while
                // cancel and error are posted whichever platform calls back.
                if (platform.getName().equals(WechatMoments.NAME)) {
                    handler.sendEmptyMessage(1);
                }
            }

            public void onCancel(Platform platform, int action) {
                handler.sendEmptyMessage(2);
            }
        });
        // Returns once the share is handed to ShareSDK; the outcome arrives later through the
        // listener above.
        wechat.share(sp);
    }

    /**
     * 分享微信好友
     * @param activity
     * @param bean
     */
    public static void wechatsShare(Activity activity, ShareBean bean) {
        mactivity = activity;
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(bean.title);
        sp.setText(bean.content);
        if (bean.imageUrl == null || (TextUtils.isEmpty((bean.imageUrl).trim()))) {
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_default_square_icon));
        } else sp.setImageUrl(bean.imageUrl);
        sp.setUrl(bean.shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        // Same flow as the Moments share, but with the friend-chat params and platform, so the
        // content goes to a single chat.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                Message msg = new Message();
                msg.what = 3;
                msg.obj = t.getMessage();
                handler.sendMessage(msg);
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (platform.getName().equals(Wechat.NAME)) {
                    handler.sendEmptyMessage(1);
                }
            }

            public void onCancel(Platform platform, int action) {
                handler.sendEmptyMessage(2);
            }
        });

        wechat.share(sp);
    }

    /**
     * 分享qq
     * @param activity
     * @param bean
     */
    public static void QQShare(Activity activity, ShareBean bean) {
        mactivity = activity;
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(bean.title);
        sp.setText(bean.content);
        if (bean.imageUrl == null || (TextUtils.isEmpty((bean.imageUrl).trim()))) {
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_default_square_icon));
        } else sp.setImageUrl(bean.imageUrl);
        // QQ takes the link through setTitleUrl instead of setUrl, so tapping the title opens
        // shareUrl.
        sp.setTitleUrl(bean.shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(QQ.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                Message msg = new Message();
                msg.what = 3;
                msg.obj = t.getMessage();
                handler.sendMessage(msg);
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (platform.getName().equals(QQ.NAME)) {
                    handler.sendEmptyMessage(1);
                }
            }

            public void onCancel(Platform platform, int action) {
                handler.sendEmptyMessage(2);
            }
        });

        wechat.share(sp);
    }

    /**
     * 分享qq空间
     * @param activity
     * @param bean
     */
    public static void QZoneShare(Activity activity, ShareBean bean) {
        mactivity = activity;
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(bean.title);
        sp.setText(bean.content);
        if (bean.imageUrl == null || (TextUtils.isEmpty((bean.imageUrl).trim()))) {
            sp.setImageData(BitmapFactory.decodeResource(activity.getResources(),R.mipmap.app_default_square_icon));
        } else sp.setImageUrl(bean.imageUrl);
        sp.setTitleUrl(bean.shareUrl);
        // QZone gets shareUrl as both the title link and the site link.
        sp.setSiteUrl(bean.shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform wechat = ShareSDK.getPlatform(QZone.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                Message msg = new Message();
                msg.what = 3;
                msg.obj = t.getMessage();
                handler.sendMessage(msg);
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if(platform.getName().equals(QZone.NAME)) {
                    handler.sendEmptyMessage(1);
                }
            }

            public void onCancel(Platform platform, int action) {
                handler.sendEmptyMessage(2);
            }
        });

        wechat.share(sp);
    }

    /**
     * Handles a contact-picker result by looking up the picked contact and reading its phone
     * number. When the contact has one, it starts the server-backed SMS share with that number.
     * Returns the number, or null when data, its URI or a phone number is missing.
     */
    public static String smsShare(final Activity context, Intent data, final String type, final int shareId) {
        // 当手机联系人返回时
        String phoneNo = null;
        if (data != null) {
            //获得联系人的Uri
            Uri uri = data.getData();
            //从URI返回的是一个数据，要取出电话号码，必须相对这一行数据查询数据库，
            if (uri != null) {
                CursorLoader cursorLoader = new CursorLoader(context, uri, null, null, null, null);
                // loadInBackground runs the query on the calling thread and returns the cursor for
                // the picked contact row.
                Cursor cursor = cursorLoader.loadInBackground();
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME));
                    String hasPhone = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String contactId = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));

                    // Only the text "1" maps to "true"; any other value leaves the flag false and
                    // skips the phone lookup.
                    hasPhone = hasPhone.equalsIgnoreCase("1") ? "true" : "false";
                    if (Boolean.parseBoolean(hasPhone)) {
                        // Fetches every phone row whose CONTACT_ID equals the picked contact's
                        // _ID.
                        Cursor phones = context.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId,
                                null, null);
                        //防止出现无号码情况
                        if (phones != null) {
                            // When the contact has several numbers, each pass overwrites phoneNo,
                            // so the number from the last row is the one used.
                            while (phones.moveToNext()) {
                                phoneNo = phones
                                        .getString(phones
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            phones.close();
                        }
                        cursorLoader.cancelLoad();
                        // The SMS composer opens later, only after the server request in the
                        // overload below returns.
                        smsShare(context,type,shareId,phoneNo);
                    }
                }
            }
        }
        return phoneNo;
    }

    /**
     * 分享短信
     * @param context
     * @param type
     * @param shareId
     * @param number
     */
    public static void smsShare(final Activity context, final String type,final int shareId,final String number) {
        // Builds the query for the share link. type is always sent, and ebid is sent only for
        // "sms_ebrand". For example, type "sms_ebrand" with shareId 42 gives type=sms_ebrand and
        // ebid=42, while any other type ignores shareId. type must not be null, because equals is
        // called on it.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        if (type.equals("sms_ebrand")){
            params.put("ebid",String.valueOf(shareId));
        }
        String shareUrl = NetUtil.getUrl(ApiInterface.SHARE_GET, params);
        // The request is asynchronous, so nothing reaches the UI until requestSuccess runs.
        IRequest.get(context, shareUrl, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "requestSuccess: " + result);
                Gson gson = new Gson();
                NetBaseBean bean = gson.fromJson(result, NetBaseBean.class);
                // Only code 1 opens the composer, and the returned data string becomes the whole
                // message body.
                if (bean.code == 1) {
                    String url = bean.data;
                    String smsBody = url;
                    // smsto: fills in the recipient and sms_body fills in the text, so the user
                    // still has to press send.
                    Uri smsToUri = Uri.parse("smsto:" + number);
                    Intent intent = new Intent(
                            android.content.Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", smsBody);
                    context.startActivity(intent);
                }

            }

            // Errors are dropped, so on failure the user sees no composer and no message.
            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    /**
     * 分享到短信
     *
     * @param activity
     * @param bean
     */
    public static void smsShare(Activity activity, ShareBean bean) {
        // Unlike the other ShareSDK methods, this one sets no image, only title, text and link.
        mactivity = activity;
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        sp.setTitle(bean.title);
        sp.setText(bean.content);
        sp.setUrl(bean.shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        Platform wechat = ShareSDK.getPlatform(ShortMessage.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                Message msg = new Message();
                msg.what = 3;
                msg.obj = t.getMessage();
                handler.sendMessage(msg);
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (platform.getName().equals(ShortMessage.NAME)) {
                    handler.sendEmptyMessage(1);
                }
            }

            public void onCancel(Platform platform, int action) {
                handler.sendEmptyMessage(2);
            }
        });
        wechat.share(sp);
    }
}
