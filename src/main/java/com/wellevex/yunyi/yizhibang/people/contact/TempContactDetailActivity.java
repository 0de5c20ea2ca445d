/*
 * Shows a contact detail layout and wires its actions. The "more" button opens a popup with
 * move-group and share entries. Share opens a bottom dialog whose buttons show toasts. Other taps
 * open the follow-up, e-brand and group-manager screens. The e-brand and move actions do nothing
 * while mBean is null. mPopupWindow is created in clickMore and used by clickShare and clickMove,
 * which can only be reached through the popup's own views.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.MicroBrandActivity;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.FollowUpActivity;

import java.util.ArrayList;

/**
 * 联系人详情界面（没有做任何数据处理）
 */
public class TempContactDetailActivity extends AutoLayoutActivity implements View.OnClickListener {
    private final String TAG = "ContactDetailActivity";
    private ImageView mIvMore;
    private TextView mTvBack;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvNotice;
    private ContactItemView mCivTrade;
    private ContactItemView mCivSex;
    private ContactItemView mCivArea;
    private ContactItemView mCivPhone;
    private ContactItemView mCivTelephone;
    private ContactItemView mCivQQ;
    private ContactItemView mCivWx;
    private ContactItemView mCivJob;
    private ContactItemView mCivCompany;
    private ContactItemView mCivAddress;
    private ContactItemView mCivMicroWeb;
    private ContactItemView mCivFollowUp;
    /**
     * A new window is created on each clickMore call. clickShare and clickMove dereference it, and
     * their views exist only inside the popup, so it has already been created when they run.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout mRlTitle;
    private RelativeLayout mBmivMove;
    private RelativeLayout pop_contact_detail_share;
    private CustomBottomDialog dialog;
    /**
     * These are the button ids handed to CustomBottomDialog for popup_brand_share. initData fills
     * the list before any click can open the dialog.
     */
    private ArrayList<Integer> button_id;
    /**
     * While this is null, clickMicroWeb returns at once and clickMove neither navigates nor
     * dismisses the popup.
     */
    private ContactDetailBean mBean;
    private ContactDao mDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        //获取用户Id
        PreferencesUtils.getInt(getApplicationContext(), "user_id");
        mDao = new ContactDao(getApplicationContext());

        // initView must run before initEvent, which sets listeners on the views it finds.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_contact_detail);
        mIvMore = (ImageView) findViewById(R.id.iv_contact_detail_more);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvName = (TextView) findViewById(R.id.tv_contact_detail_name);
        mTvId = (TextView) findViewById(R.id.tv_contact_detail_id);
        mTvNotice = (TextView) findViewById(R.id.tv_contact_detail_notice);
        mCivTrade = (ContactItemView) findViewById(R.id.miv_contact_detail_trade);
        mCivSex = (ContactItemView) findViewById(R.id.miv_contact_detail_sex);
        mCivArea = (ContactItemView) findViewById(R.id.miv_contact_detail_area);
        mCivPhone = (ContactItemView) findViewById(R.id.miv_contact_detail_phone);
        mCivTelephone = (ContactItemView) findViewById(R.id.miv_contact_detail_telephone);
        mCivQQ = (ContactItemView) findViewById(R.id.miv_contact_detail_qq);
        mCivWx = (ContactItemView) findViewById(R.id.miv_contact_detail_wx);
        mCivJob = (ContactItemView) findViewById(R.id.miv_contact_detail_job);
        mCivCompany = (ContactItemView) findViewById(R.id.miv_contact_detail_company);
        mCivAddress = (ContactItemView) findViewById(R.id.miv_contact_detail_address);
        mCivMicroWeb = (ContactItemView) findViewById(R.id.miv_contact_detail_micro_web);
        mCivFollowUp = (ContactItemView) findViewById(R.id.miv_contact_detail_gzjl);
    }

    private void initData() {
        // Each id listed here has its own case in the dialog listener in clickShare. An id added
        // without a case falls to default and does nothing.
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);

        //传递过来的id
        getIntent().getIntExtra("contact_id", -1);
    }

    private void initEvent() {
        mIvMore.setOnClickListener(this);
        mCivMicroWeb.setOnClickListener(this);
        mCivFollowUp.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    //点击更多执行的操作
    public void clickMore() {
        // The popup content is inflated again on every call, so mBmivMove and
        // pop_contact_detail_share always point at the latest popup's views.
        View contentView = View.inflate(this, R.layout.popup_contact_detail, null);

        //找到控件
        mBmivMove = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_move);
        pop_contact_detail_share = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_share);

        //设置监听
        mBmivMove.setOnClickListener(this);
        pop_contact_detail_share.setOnClickListener(this);

        //测量宽高
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        //创建悬浮窗口

        mPopupWindow = new PopupWindow(contentView, width, height);

        //设置响应偏移点大小
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The horizontal offset is measured from the anchor's left edge. Example: with a screen
        // width of 1080 and a popup width of 300, diffX is 770. The popup then spans 770 to 1070,
        // leaving a 10 px margin when mRlTitle starts at the screen's left edge.
        int diffX = screenWidth - width - 10;
        int diffY = 4;

        //获取焦点窗口
        mPopupWindow.setFocusable(true);
        //点击窗口外消失窗口
        mPopupWindow.setOutsideTouchable(true);

        //设置背景颜色
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //显示出来
        mPopupWindow.showAsDropDown(mRlTitle, diffX, diffY);

    }

    @Override
    public void onClick(View v) {
        // The popup's move and share entries also land here, because clickMore registers this
        // activity as their listener.
        int id = v.getId();
        switch (id) {
            case R.id.tv_back://点击返回按钮
                clickBack();
                break;
            case R.id.iv_contact_detail_more://点击更多按钮
                clickMore();
                break;
            case R.id.miv_contact_detail_micro_web://点击电子品牌按钮
                clickMicroWeb();
                break;
            case R.id.miv_contact_detail_gzjl://点击跟进记录按钮
                clickFollowUp();
                break;
            case R.id.pop_contact_detail_share://点击自定义分享按钮
                clickShare();
                break;
            case R.id.pop_contact_detail_move://点击移动分组
                clickMove();
                break;
        }

    }

    private void clickShare() {
        //点击分享执行的操作
        mPopupWindow.dismiss();//先将弹出的popupwindow消失掉
        // Once dismiss has returned, isShowing is false, so a new dialog is built on every share
        // tap. The dialog field keeps the latest one for onDestroy.
        if (!mPopupWindow.isShowing()) {
            dialog = new CustomBottomDialog(this, R.layout.popup_brand_share, button_id);
            dialog.show();
            dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                @Override
                public void buttonOnClick(View v) {
                    switch (v.getId()) {
                        // Only cancel closes the dialog. The share buttons show a toast and leave
                        // it open.
                        case R.id.cancelBtn:
                            dialog.dismiss();
                            break;

                        case R.id.share_friends_btn:
                            Toast.makeText(getApplicationContext(), "微信朋友圈分享", Toast.LENGTH_LONG).show();
                            break;
                        case R.id.share_wechat_btn:
                            Toast.makeText(getApplicationContext(), "微信分享", Toast.LENGTH_LONG).show();
                            break;
                        case R.id.share_qq_btn://qq分享
                            Toast.makeText(getApplicationContext(), "qq分享", Toast.LENGTH_LONG).show();
                            break;
                        case R.id.share_qq_space_btn:
                            Toast.makeText(getApplicationContext(), "qq空间分享", Toast.LENGTH_LONG).show();
                            break;
                        case R.id.share_message_btn:
                            Toast.makeText(getApplicationContext(), "短信分享", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    //点击返回执行的操作
    private void clickBack() {
        finish();
    }

    //点击跟进记录执行的操作
    private void clickFollowUp() {
        Intent intent = new Intent(this, FollowUpActivity.class);
        startActivity(intent);
    }

    //点击电子品牌执行的操作
    private void clickMicroWeb() {
        if (mBean == null) {
            return;
        }
        Intent intent = new Intent(this, MicroBrandActivity.class);
        //通过Bundle传递数据
        Bundle bundle = new Bundle();
        bundle.putInt("contact_id", mBean.contact_id);
        bundle.putString("contact_name", mBean.name);
        bundle.putString("contact_trade", mBean.trade);
        bundle.putString("contact_company", mBean.company);

        intent.putExtra("contact_bundle", bundle);
        startActivity(intent);
    }

    private void clickMove() {
        if (mBean != null) {
            Intent intent = new Intent(this, ContactGroupMangerActivity.class);
            //传递过去联系人的id
            intent.putExtra("contact_id", mBean.contact_id);
            //标识是从这点击过去的
            intent.putExtra("jump_group", 1);

            // The popup is closed only after navigation starts, and only when mBean exists.
            startActivity(intent);
            //数据传递完成之后dismiss popupwindow
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is closed here so its window is not left attached to the
        // destroyed activity.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
