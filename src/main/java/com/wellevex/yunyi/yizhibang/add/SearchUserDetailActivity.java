/*
 * Shows a searched user's profile, taken from Intent extras, and offers actions on that user.
 * onCreate binds the views first, then initData reads the extras and hands each value to InfoUtils
 * to fill the header and the ContactItemView rows, then initEvent routes five clickable views to
 * the shared onClick switch. The add button starts AddContactActivity for a result with request
 * code 15, and onActivityResult closes this screen when result code 502 comes back. Tapping the
 * avatar opens a CustomDialog preview of the same avatar link and makes the activity window
 * transparent while the dialog reports itself shown.
 */
package com.wellevex.yunyi.yizhibang.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.MicroBrand2Activity;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.customView.CustomDialog;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.DirectMessagesActivity;

/**
 * 联系人详情模块:
 * 个人信息通过 Intent 传入，由 InfoUtils 填充到界面
 */
public class SearchUserDetailActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * User id read from "people_info_uid", or -1 when the extra is missing; clickAdd sends it on
     * as "contact_id".
     */
    private int mUid;
    /**
     * Avatar link kept as a field so that clickAvatar can load the same image into the preview
     * dialog after initData has run.
     */
    private String mAvatar;
    private TextView tv_search_user_detail_name;
    private ContactItemView miv_search_user_detail_phone;
    private ContactItemView miv_search_user_detail_qq;
    private ContactItemView miv_search_user_detail_wx;
    private ContactItemView miv_search_user_detail_trade;
    private ContactItemView miv_search_user_detail_area;
    private Button btn_search_user_detail_add;
    private ContactItemView miv_search_user_detail_micro_web;
    private ContactItemView miv_search_user_detail_telephone;
    private ContactItemView miv_contact_detail_job;
    private TextView tv_contact_detail_send;
    private ContactItemView miv_search_user_detail_company;
    private ContactItemView miv_search_user_detail_address;
    private ContactItemView miv_search_user_detail_sex;
    private ImageView iv_search_user_detail_photo;
    private TextView tv_search_user_detail_id;
    /**
     * Name read from the Intent; it is shown in the header and is also passed to
     * DirectMessagesActivity and AddContactActivity.
     */
    private String name;
    private TextView tv_back;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_detail);
        // initView must run before initData and initEvent, because both of them dereference the
        // view fields it assigns, which are null until then.
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        miv_search_user_detail_micro_web = (ContactItemView) findViewById(R.id.miv_search_user_detail_micro_web);
        btn_search_user_detail_add = (Button) findViewById(R.id.btn_search_user_detail_add);
        tv_contact_detail_send = (TextView) findViewById(R.id.tv_contact_detail_send);
        iv_search_user_detail_photo = (ImageView) findViewById(R.id.iv_search_user_detail_photo);
        tv_search_user_detail_name = (TextView) findViewById(R.id.tv_search_user_detail_name);
        miv_search_user_detail_company = (ContactItemView) findViewById(R.id.miv_search_user_detail_company);
        tv_search_user_detail_id = (TextView) findViewById(R.id.tv_search_user_detail_id);
        tv_back = (TextView) findViewById(R.id.tv_back);
        miv_search_user_detail_phone = (ContactItemView) findViewById(R.id.miv_search_user_detail_phone);
        miv_search_user_detail_sex = (ContactItemView) findViewById(R.id.miv_search_user_detail_sex);
        miv_search_user_detail_qq = (ContactItemView) findViewById(R.id.miv_search_user_detail_qq);
        miv_search_user_detail_wx = (ContactItemView) findViewById(R.id.miv_search_user_detail_wx);
        miv_search_user_detail_trade = (ContactItemView) findViewById(R.id.miv_search_user_detail_trade);
        miv_search_user_detail_area = (ContactItemView) findViewById(R.id.miv_search_user_detail_area);
        miv_contact_detail_job = (ContactItemView) findViewById(R.id.miv_contact_detail_job);
        miv_search_user_detail_address = (ContactItemView) findViewById(R.id.miv_search_user_detail_address);
        miv_search_user_detail_telephone = (ContactItemView) findViewById(R.id.miv_search_user_detail_telephone);

    }

    /**
     * Account number shown in the id text view, or -1 when the Intent carries no
     * "people_info_account" extra.
     */
    private int account;
    private String company;//公司
    private int contact_id;

    //更新view
    private void initData() {
        Intent intent = getIntent();
        account = intent.getIntExtra("people_info_account", -1);
        String address = intent.getStringExtra("people_info_address");
        mAvatar = intent.getStringExtra("people_info_avatar");//头像链接
        intent.getIntExtra("people_info_city", -1);
        company = intent.getStringExtra("people_info_company");//公司
        intent.getIntExtra("people_info_ebid", -1);
        intent.getStringExtra("people_info_ebrand_url");
        intent.getStringExtra("people_info_email");
        intent.getIntExtra("people_info_indid", -1);
        String industry = intent.getStringExtra("people_info_industry");
        intent.getIntExtra("people_info_is_mine", -1);
        name = intent.getStringExtra("people_info_name");
        intent.getStringExtra("people_info_notice");
        // The phone extra is read under an upper-case key, unlike the other extras, so the sender
        // must put it under exactly "PEOPLE_INFO_PHONE" or the row gets null.
        String phone = intent.getStringExtra("PEOPLE_INFO_PHONE");
        String position = intent.getStringExtra("people_info_position");
        intent.getIntExtra("people_info_province", -1);
        String qq = intent.getStringExtra("people_info_qq");
        intent.getStringExtra("people_info_qr_code");
        String region = intent.getStringExtra("people_info_region");//地区
        String sex = intent.getStringExtra("people_info_sex");
        String telephone = intent.getStringExtra("people_info_telephone");
        mUid = intent.getIntExtra("people_info_uid", -1);
        String wechat = intent.getStringExtra("people_info_wechat");

        // The application context is passed for image loading, so loading is not tied to this
        // activity instance.
        InfoUtils.setAvatar(getApplicationContext(), iv_search_user_detail_photo, mAvatar);
        // account is an int, so this uses the setInfo overload that takes a TextView and a number,
        // not the ContactItemView form with a Context.
        InfoUtils.setInfo(tv_search_user_detail_id, account);
        InfoUtils.setInfo(tv_search_user_detail_name, name);
        InfoUtils.setInfo(getApplicationContext(), miv_search_user_detail_phone, phone);
        InfoUtils.setInfo(getApplicationContext(), miv_search_user_detail_sex, sex);
        InfoUtils.setInfo(getApplicationContext(), miv_search_user_detail_qq, qq);
        InfoUtils.setInfo(getApplicationContext(), miv_search_user_detail_wx, wechat);
        InfoUtils.setInfo(getApplicationContext(), miv_search_user_detail_trade,  industry);
        InfoUtils.setInfo(getApplicationContext(), miv_search_user_detail_area,  region);
        InfoUtils.setInfo(getApplicationContext(), miv_search_user_detail_company, company);
        InfoUtils.setInfo(getApplicationContext(), miv_contact_detail_job, position);
        InfoUtils.setInfo(getApplicationContext(), miv_search_user_detail_address, address);
        InfoUtils.setInfo(getApplicationContext(), miv_search_user_detail_telephone, telephone);

    }

    private void initEvent() {
        miv_search_user_detail_micro_web.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        btn_search_user_detail_add.setOnClickListener(this);
        tv_contact_detail_send.setOnClickListener(this);
        iv_search_user_detail_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five views registered in initEvent reach this switch; the other ContactItemView
        // rows have no listener, and any other id falls to the default and does nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_contact_detail_send:
                // The chat screen receives only the user's name, under the key "messags_reply" as
                // spelled here, and not the uid.
                Intent intent = new Intent(SearchUserDetailActivity.this, DirectMessagesActivity.class);
                intent.putExtra("messags_reply", name);
                startActivity(intent);
                break;
            case R.id.btn_search_user_detail_add:
                clickAdd();
                break;
            case R.id.iv_search_user_detail_photo:
                clickAvatar();
                break;
            case R.id.miv_search_user_detail_micro_web:
                clickMicroWeb();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 15 must match the check in onActivityResult, and "jump_group" is always 2 from
     * this screen.
     */
    private void clickAdd() {
        Intent intent1 = new Intent(SearchUserDetailActivity.this, AddContactActivity.class);
        intent1.putExtra("contact_id", mUid);
        intent1.putExtra("contact_name", name);
        intent1.putExtra("jump_group", 2);
        startActivityForResult(intent1, 15);
    }

    private void clickBack() {
        finish();
    }

    /**
     * No extras are attached, so MicroBrand2Activity receives nothing about the user shown here.
     */
    private void clickMicroWeb() {
        Intent intent = new Intent(SearchUserDetailActivity.this, MicroBrand2Activity.class);
        startActivity(intent);
    }

    /**
     * The screen closes only when both the request code (15, from clickAdd) and the result code
     * (502) match; any other result, such as a cancel that returns 0, leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加联系人完成后关闭当前界面
        if (requestCode == 15
                && resultCode == 502) {
            finish();
        }
    }

    /**
     * Reassigned to a freshly inflated image on every avatar tap, so it always refers to the
     * latest dialog.
     */
    private ImageView mIvPreview;
    /**
     * 头像预览
     */
    private void clickAvatar() {
        // Inflated without a parent, because CustomDialog receives the view and hosts it.
        View view = View.inflate(this, R.layout.dialog_avatar_preview, null);
        mIvPreview = (ImageView) view.findViewById(R.id.iv_avatar);
        InfoUtils.setAvatar(getApplicationContext(),mIvPreview, mAvatar);
        final CustomDialog customDialog = new CustomDialog(this, view);
        // When the listener is told true, the activity window's alpha is set to 0 so that only the
        // dialog is visible; when it is told false, alpha returns to 1.
        customDialog.setIsShowListener(new CustomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0 : 1;
                getWindow().setAttributes(params);
            }
        });
        customDialog.show();
        // The image fills the dialog, so a tap on the preview itself is the way to dismiss it; it
        // is set after show() because it belongs to the view, not to the dialog.
        mIvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }
}
