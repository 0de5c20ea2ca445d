/*
 * Shows the brand micro-site hub screen. Each time the screen starts it fetches the brand's basic
 * record from the server, copies its fields into PreferencesUtils storage, and keeps the site URL,
 * name, address and logo in fields for later clicks. onCreate finds the views in initView, fills
 * the user id and the share-button id list in initData, and then attaches click handlers in
 * initEvent, so the handlers depend on both earlier steps. Menu rows open other brand screens, and
 * the preview button forwards the cached site URL and name. The share button opens a bottom dialog
 * whose buttons route either to AppUtils.startShare or to a contact picker, and a picked contact
 * comes back through onActivityResult to ShareUtils.smsShare.
 */
package com.wellevex.yunyi.yizhibang.my;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.EBrandBasicBean;
import com.wellevex.yunyi.yizhibang.brand.BrandBaseInfoActivity;
import com.wellevex.yunyi.yizhibang.brand.BrandEditorActivity;
import com.wellevex.yunyi.yizhibang.brand.BrandModeActivity;
import com.wellevex.yunyi.yizhibang.brand.H5MyBrandActivity;
import com.wellevex.yunyi.yizhibang.brand.InstructionBookActivity;
import com.wellevex.yunyi.yizhibang.brand.SelectModelActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;
import com.wellevex.yunyi.yizhibang.myUtils.StatusBarCompat;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;

/**
 * 我的 => 品牌微站
 */
public class MyBrandActivity extends AutoLayoutActivity   {
    private Button brand_micro_preview_bten;
    private TextView brand_microgrid_instruction_book_btn;
    /**
     * Site URL from the last response with code 1; it stays null until such a response arrives and
     * is passed as it is to the preview screen.
     */
    private  String mSite_url;
    private RelativeLayout brand_choose_mode_btn;
    private RelativeLayout brand_mode_classify_btn;
    private RelativeLayout brand_base_info_btn;
    private RelativeLayout brand_editor_btn;
    /**
     * Brand id from the latest response with code 1, sent with the SMS share in onActivityResult;
     * it stays 0 until such a response arrives.
     */
    private int mEbid;
    /**
     * User id read from preferences in initData; this id, not the brand id, is what each
     * AppUtils.startShare call receives.
     */
    private int mId;
    //分享控件
    private Button brand_microgrid_share_btn;
    private TipsDialog countDialog;
    private String name;
    /**
     * Filled from the response's address field, not from a separate description field.
     */
    private String description;
    private String logo;
    /**
     * Ids of the share dialog's buttons, handed to CustomBottomDialog with the layout; the six ids
     * added in initData match the six cases in the share dialog's switch.
     */
    private ArrayList<Integer> button_id;
    private final String TAG=MyBrandActivity.class.getSimpleName();
    private TextView mTvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application's activity list; onDestroy removes it, so the
        // two calls stay paired.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_brand_microgrid);
        StatusBarCompat.compat(this);
        // Views must be found before initEvent attaches listeners to them, and initData must fill
        // button_id before a share dialog can be built.
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart instead of onCreate refreshes the stored brand data whenever the
        // screen becomes visible again, for example on return from the editor or base-info
        // screens.
        loadBrandBasic();
    }

    private void initData() {
        // Read once per onCreate; the four share helpers pass this value to AppUtils.startShare.
        mId = PreferencesUtils.getInt(getApplicationContext(),"user_id");

        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);



    }

    /**
     * 获得品牌微站基本信息
     */
    private void loadBrandBasic() {
        // GET request with a loading text; the callback fills fields that the preview and share
        // handlers read, so a tap before the reply arrives sees null names and a brand id of 0.
        IRequest.get(this, ApiInterface.EBRAND_BASIC, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                L.d(TAG,"requestSuccess: " +result);
                // 1.解析json数据
                Gson gson = new Gson();
                EBrandBasicBean mBrandBasicBean = gson.fromJson(result, EBrandBasicBean.class);
                // A code of 1 stores the data, 99 sends the user to the login screen, and any
                // other code shows the server's msg as a short toast.
                if (mBrandBasicBean.code == 1) {
                    // 2.把数据存储在本地
                    Log.d(TAG, "requestSuccess: " + mBrandBasicBean.data.name);
                    mEbid = mBrandBasicBean.data.id;
                    // Each response field is written under its own key; user_company is read back
                    // from preferences when sharing.
                    PreferencesUtils.putInt(MyBrandActivity.this, "brand_id", mBrandBasicBean.data.id);
                    PreferencesUtils.putString(MyBrandActivity.this, "brand_name", mBrandBasicBean.data.name);
                    PreferencesUtils.putInt(MyBrandActivity.this, "brand_indid", mBrandBasicBean.data.indid);
                    PreferencesUtils.putString(MyBrandActivity.this, "brand_industry", mBrandBasicBean.data.industry);
                    PreferencesUtils.putInt(MyBrandActivity.this, "brand_tplid", mBrandBasicBean.data.tplid);
                    PreferencesUtils.putString(MyBrandActivity.this, "brand_read_num", mBrandBasicBean.data.read_num);
                    PreferencesUtils.putString(MyBrandActivity.this, "user_company", mBrandBasicBean.data.company);
                    PreferencesUtils.putString(MyBrandActivity.this, "user_position", mBrandBasicBean.data.position);
                    PreferencesUtils.putString(MyBrandActivity.this, "user_telephone", mBrandBasicBean.data.telephone);
                    PreferencesUtils.putString(MyBrandActivity.this, "brand_logo_path", mBrandBasicBean.data.logo);
                    PreferencesUtils.putString(MyBrandActivity.this, "brand_qr_code_path", mBrandBasicBean.data.qr_code);
                    PreferencesUtils.putString(MyBrandActivity.this, "user_address", mBrandBasicBean.data.address);
                    PreferencesUtils.putString(MyBrandActivity.this, "brand_map", mBrandBasicBean.data.map);
                    PreferencesUtils.putString(MyBrandActivity.this, "brand_site_url", mBrandBasicBean.data.site_url);
                    String point = mBrandBasicBean.data.point;
                    // point holds comma-separated values, the first stored as longitude and the
                    // second as latitude; "116.4,39.9" gives longitude "116.4" and latitude
                    // "39.9". A null or blank point leaves the previously stored coordinates
                    // unchanged.
                    if (point != null&&!TextUtils.isEmpty(point.trim())) {
                        String[] split = point.split(",");
                        PreferencesUtils.putString(MyBrandActivity.this, "user_destination_longitude", split[0]);
                        PreferencesUtils.putString(MyBrandActivity.this, "user_destination_latitude", split[1]);
                    }


                    // Keeps copies in fields so the click handlers can use them without reading
                    // preferences again.
                    mSite_url = mBrandBasicBean.data.site_url;
                    name = mBrandBasicBean.data.name;
                    description = mBrandBasicBean.data.address;
                    logo = mBrandBasicBean.data.logo;
                } else if (mBrandBasicBean.code == 99) {
                    AppUtils.jumpLogin(MyBrandActivity.this);
                }else{
                    Toast.makeText(MyBrandActivity.this, mBrandBasicBean.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            @Override
            public void requestError(VolleyError error) {
            }
        });
    }

    /**
     * Every listener set here reads fields filled by initView, initData or a later loadBrandBasic
     * reply, so this method must run after initView and initData.
     */
    private void initEvent() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 选择模板
        brand_choose_mode_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MyBrandActivity.this, SelectModelActivity.class);
                // Started with request code 20; onActivityResult acts on request code 28 alone, so
                // a result from this screen goes straight to the superclass.
                startActivityForResult(intent, 20);
            }
        });
        // 模版分类
        brand_mode_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MyBrandActivity.this, BrandModeActivity.class);
                startActivity(intent);
            }
        });
        // 基本信息
        brand_base_info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MyBrandActivity.this, BrandBaseInfoActivity.class);
                startActivity(intent);
            }
        });
        // 编辑品牌
        brand_editor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MyBrandActivity.this, BrandEditorActivity.class);
                startActivity(intent);
            }
        });

        // 微站预览
        brand_micro_preview_bten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL and name come from the cached fields, while the id and avatar are read
                // from preferences at click time under user_id and user_photo_path.
                Intent intent =new Intent(MyBrandActivity.this,H5MyBrandActivity.class);
                intent.putExtra("jump_micro_brand_url",mSite_url);
                intent.putExtra("jump_micro_brand_name",name);
                int userId = PreferencesUtils.getInt(getApplicationContext(), "user_id");
                intent.putExtra("jump_micro_brand_id",userId);
                String brandAvatar = PreferencesUtils.getString(getApplicationContext(), "user_photo_path");
                intent.putExtra("jump_micro_brand_avatar",brandAvatar);
                startActivity(intent);
            }
        });
        // 查看说明书
        brand_microgrid_instruction_book_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MyBrandActivity.this, InstructionBookActivity.class);
                intent.putExtra("brand_instructions",201);
                startActivity(intent);
            }
        });

        // 品牌分享
        brand_microgrid_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap from the share layout and button_id, and it is
                // shown before its click listener is set.
                final CustomBottomDialog dialog  = new CustomBottomDialog(
                        MyBrandActivity.this,R.layout.popup_mine_brand_share,
                        button_id);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener(){

                    @Override
                    public void buttonOnClick(View view) {
                        String application = PreferencesUtils.getString(getApplication(), "user_company");
                        // Each share branch calls its helper first and then dismisses the dialog;
                        // an id outside these cases does nothing and leaves the dialog open.
                        switch (view.getId()) {
                            case R.id.cancelBtn:
                                dialog.dismiss();
                                break;
                            case R.id.share_friends_btn:
                                shareWecahtFriends();
                                dialog.dismiss();
                                break;
                            case R.id.share_wechat_btn:
                                shareWecaht();
                                dialog.dismiss();
                                break;
                            case R.id.share_qq_btn:
                                shareQQ();
                                dialog.dismiss();
                                break;
                            case R.id.share_qq_space_btn:
                                shareQZone();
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
        });

    }

    /**
     * The four share helpers differ only in the first argument they pass to AppUtils.startShare,
     * from 1 to 4, and each passes the type "ebrand", the user id mId and this activity.
     */
    private void shareQZone( ) {


        AppUtils.startShare(4,"ebrand",mId,this);
    }

    private void shareQQ( ) {

        AppUtils.startShare(3,"ebrand",mId,this);
    }

    private void shareWecaht() {

        AppUtils.startShare(2,"ebrand",mId,this);
    }

    private void shareWecahtFriends() {

        AppUtils.startShare(1,"ebrand",mId,this);

    }

    /**
     * SMS sharing takes two steps: this opens the system contact picker with request code 28, and
     * the chosen contact comes back in onActivityResult.
     */
    private void shareSms( ) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 28);
    }

    /**
     * Each cast must match the widget type in activity_brand_microgrid, or a ClassCastException is
     * thrown here.
     */
    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        // 选择模板
        brand_choose_mode_btn = (RelativeLayout) findViewById(R.id.brand_choose_mode_btn);
        // 模版分类
        brand_mode_classify_btn = (RelativeLayout) findViewById(R.id.brand_mode_classify_btn);
        // 基本信息

        brand_base_info_btn = (RelativeLayout) findViewById(R.id.brand_base_info_btn);
        // 编辑品牌
        brand_editor_btn = (RelativeLayout) findViewById(R.id.brand_editor_btn);
        // 微站预览
        brand_micro_preview_bten = (Button) findViewById(R.id.brand_micro_preview_btn);
        // 品牌分享
        brand_microgrid_share_btn = (Button) findViewById(R.id.brand_microgrid_share_btn);
        // 查看说明书
        brand_microgrid_instruction_book_btn = (TextView) findViewById(R.id.brand_microgrid_instruction_book_btn);
    }
    /**
     * 短信分享
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick under code 28 triggers the SMS share; ShareUtils gets the
        // picker's Intent and mEbid, which is 0 if no brand reply with code 1 has arrived yet.
        if (requestCode == 28 && resultCode == RESULT_OK) {
            String company = PreferencesUtils.getString(getApplication(), "user_company");
            String s = company + " \n" + description + "\n " + mSite_url;
            ShareUtils.smsShare(this,data,"sms_ebrand",mEbid);
        }

        // Passed to the superclass for every request code, including 28.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
