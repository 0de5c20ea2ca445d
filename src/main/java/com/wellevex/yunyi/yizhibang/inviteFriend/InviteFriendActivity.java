/*
 * Acts as the hub screen for inviting friends. A single onClick dispatches by view id: back, open
 * InviteContactActivity, open ImportContactActivity, copy the stored register link to the
 * clipboard, or show a bottom share sheet. Four sheet buttons call AppUtils.startShare with type
 * "register", -1 and a different first argument each. The SMS button starts a contact picker with
 * request 28, and the picked contact goes to ShareUtils.smsShare in onActivityResult. The button
 * id list must be filled by initData before the sheet can be shown.
 */
package com.wellevex.yunyi.yizhibang.inviteFriend;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareBean;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;

import java.util.ArrayList;

public class InviteFriendActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = InviteFriendActivity.class.getSimpleName();
    private View invite_phone_contact_btn;
    private View import_phone_contact_btn;
    private TextView mTvBack;
    private ShareBean mShareBean;
    private Button mCopy;
    private Button mShare;
    /**
     * Ids of the share sheet's buttons, handed to CustomBottomDialog; it includes the cancel
     * button.
     */
    private ArrayList<Integer> button_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initView();
        initData();
        initEvent();

    }

    private void initData() {
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
    }

    private void initEvent() {
        invite_phone_contact_btn.setOnClickListener(this);
        import_phone_contact_btn.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    private void initView() {
        invite_phone_contact_btn = findViewById(R.id.invite_phone_contact_btn);
        import_phone_contact_btn = findViewById(R.id.import_phone_contact_btn);
        mTvBack = (TextView) findViewById(R.id.btn_back);
        mCopy = (Button) findViewById(R.id.copy_register_link);
        mShare = (Button) findViewById(R.id.share_register_link);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                clickBack();
                break;
            case R.id.invite_phone_contact_btn:
                clickInviteContact();
                break;
            case R.id.import_phone_contact_btn:
                clickImportContact();
                break;
            case R.id.copy_register_link:
                clickCopy();
                break;
            case R.id.share_register_link:
                clickShare();
                break;
        }
    }

    private void clickShare() {
        // The sheet is rebuilt on every tap of the share button. Each handled choice runs its
        // share action first and then dismisses the sheet.
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.popup_mine_brand_share, button_id);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {

                PreferencesUtils.getString(getApplication(), "user_company");
                switch (view.getId()) {
                    case R.id.cancelBtn:
                        dialog.dismiss();
                        break;
                    case R.id.share_friends_btn:
                        shareFriends();
                        dialog.dismiss();
                        break;
                    case R.id.share_wechat_btn:
                        shareWechat();
                        dialog.dismiss();
                        break;
                    case R.id.share_qq_btn:
                        shareQQ();
                        dialog.dismiss();
                        break;
                    case R.id.share_qq_space_btn:
                        shareQQZone();
                        dialog.dismiss();
                        break;
                    case R.id.share_message_btn:
                        shareSms();
                        dialog.dismiss();
                        break;

                }
            }
        });
    }

    /**
     * Opens the system contact picker. The chosen contact comes back through onActivityResult with
     * request code 28.
     */
    private void shareSms() {
        Intent intent = new Intent();
        //添加action
        intent.setAction(Intent.ACTION_PICK);
        //设置数据
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 28);
    }



    private void shareQQZone() {
        AppUtils.startShare(4,"register",-1,this);
    }

    private void shareQQ() {
        AppUtils.startShare(3,"register",-1,this);
    }

    private void shareWechat() {
        AppUtils.startShare(2,"register",-1,this);
    }

    private void shareFriends() {
        AppUtils.startShare(1,"register",-1,this);
    }


    /**
     * Copies the register URL kept in preferences under "user_register_url" as a plain-text clip.
     * The success toast is shown after the clip is set, whatever value was read.
     */
    private void clickCopy() {
        //获取系统剪切版服务对象
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String url = PreferencesUtils.getString(getApplicationContext(), "user_register_url");
        ClipData data = new ClipData("aaa", new String[]{"text/plain"},new ClipData.Item(url));
        //将新的剪切数据设置进去
        cm.setPrimaryClip(data);
        Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
    }


    private void clickInviteContact() {
        Intent intent = new Intent(this, InviteContactActivity.class);
        startActivity(intent);
    }

    private void clickImportContact() {
        Intent intent = new Intent(this, ImportContactActivity.class);
        startActivity(intent);
    }

    private void clickBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a completed pick for request 28 is forwarded; the returned intent carries the
        // chosen contact, which smsShare receives with type "sms_register".
        if (requestCode == 28 && resultCode == RESULT_OK) {
            ShareUtils.smsShare(this,data,"sms_register",-1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
