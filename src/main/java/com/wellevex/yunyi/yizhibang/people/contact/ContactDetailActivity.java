/*
 * Shows one contact's profile, fetched by the id passed as the "contact_id" extra, and offers
 * actions on it: call, chat, follow-up records, opening their brand page, and a popup menu for
 * move, share, report, remark, delete and a shielding switch. initData asks the server first. For
 * a contact who is already the user's own, it writes the record into the local database and then
 * renders from that database through loadData; for anyone else it renders the server data directly
 * through setData. A server code of 0 or a network error falls back to the local row. setData and
 * loadData fill the fields that the click handlers later read: uid, mPhone, mTelephone, mAvatar,
 * mEbrandUrl, mUname and shielding.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.add.AddContactActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.ContactBean;
import com.wellevex.yunyi.yizhibang.brand.H5MyBrandActivity;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.CustomDialog;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.my.systemmessage.PrivateMessage2Activity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ContactResolver;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PinyinToolkit;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.FollowUpActivity;
import com.wellevex.yunyi.yizhibang.report.ReportReasonActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all clicks itself: the onClick switch covers views from the main layout and from the
 * popup menu.
 */
public class ContactDetailActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = "ContactDetailActivity";
    /**
     * The outer and inner scroll views; initEvent wires their touch listeners so the inner one can
     * scroll inside the outer one.
     */
    private ScrollView mParentScroll;
    private ScrollView mChildScroll;
    /**
     * Created anew on each clickMore; clickShare and clickMove dismiss it, and both are reached
     * only from views inside that popup.
     */
    private PopupWindow mPopupWindow;
    private String mUname;
    /**
     * Phone numbers kept from the last render so clickPhone and clickTelephone can dial them; each
     * stays null until setData or loadData runs.
     */
    private String mPhone;
    private String mTelephone;
    private RelativeLayout mRlTitle;
    private ImageView mIvMore;
    private TextView mTvBack;
    private ContactDetailBean mBean;
    private RelativeLayout rl_notice;
    private ContactItemView mCivTrade;
    private ContactDao mDao;
    private ImageView mIvPhoto;
    private String mAvatar;
    private String mCompany;
    private ContactItemView mCivSex;
    private ContactItemView mCivArea;
    private ContactItemView mCivPhone;
    private ContactItemView mCivTelephone;
    private ContactItemView mCivQQ;
    private ContactItemView mCivWx;
    private ContactItemView mCivJob;
    private ContactItemView mCivCompany;
    private ContactItemView mCivAddress;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvNotice;
    private ContactItemView mCivMicroWeb;
    private TextView tv_contact_detail_comment;
    private ContactItemView mCivFollowUp;
    /**
     * Brand page address handed to H5MyBrandActivity by clickMicroWeb.
     */
    private String mEbrandUrl;
    private int mEbid;
    private ContactResolver resolver;
    private ImageView mIvPreview;
    private TextView tv_contact_detail_send;
    private Button btnAdd;
    /**
     * Contact id read from the "contact_id" extra, or -1 when the extra is absent; every request
     * and local lookup in this class uses it.
     */
    private int uid;
    private int photo;
    private RelativeLayout pop_contact_detail_report;
    private RelativeLayout pop_contact_detail_share;
    private View pop_contact_detail_comment;
    private View pop_contact_detail_cancel;
    private RelativeLayout mBmivMove;
    private CustomBottomDialog dialog;
    /**
     * Button ids the share bottom sheet registers listeners for, in the order the sheet's buttons
     * are listed.
     */
    private ArrayList<Integer> button_id;
    private View pop_contact_detail_look;

    private TextView tv_popup_contact_detail_look_text;
    private ImageView iv_popup_contact_detail_look_icon;

    /**
     * Shielding flag for this contact, read only from the local row in loadData. A value of 1
     * makes the popup offer the "look able" choice and makes clickLook send 0; a value of 0 does
     * the reverse.
     */
    private int shielding;
    private boolean isLook = true;
    private String mCardUrl;


    /**
     * Registers the activity with the application's list and builds the DAO and resolver before
     * any data is loaded. initView must run before initData and initEvent, because both of them
     * use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        MyApplication.getInstance().addActivity(this);//收集activity
        setContentView(R.layout.activity_contact_detail);
        mDao = new ContactDao(getApplicationContext());
        resolver = new ContactResolver(getApplicationContext());
        //初始化view
        initView();
        initData();
        initEvent();
    }


    /**
     * view
     */
    private void initView() {

        // Only looks up views; nothing is filled or shown here, so visibility comes from the
        // layout until initData's response arrives.
        mParentScroll = (ScrollView) findViewById(R.id.parent_scroll);
        mChildScroll = (ScrollView) findViewById(R.id.child_scroll);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_contact_detail);
        mIvMore = (ImageView) findViewById(R.id.iv_contact_detail_more);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mIvPhoto = (ImageView) findViewById(R.id.iv_contact_detail_photo);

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
        rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);

        tv_contact_detail_comment = (TextView) findViewById(R.id.tv_contact_detail_comment);

        mCivFollowUp = (ContactItemView) findViewById(R.id.miv_contact_detail_gzjl);
        tv_contact_detail_send = (TextView) findViewById(R.id.tv_contact_detail_send);
        btnAdd = (Button) findViewById(R.id.btn_search_user_detail_add);
    }

    /**
     * 加载联系人数据（网络请求，失败时读本地）
     */
    private void initData() {
        // Lists the share sheet's buttons, then requests the contact by uid while a loading
        // message shows. Response code 1 renders the result, code 0 or a request error falls back
        // to the local database, and code 99 sends the user to login.
        button_id = new ArrayList<Integer>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        uid = getIntent().getIntExtra("contact_id", -1);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        String contacts_url = NetUtil.getUrl(ApiInterface.CONTACTS_SHOW, params);
        IRequest.get(this, contacts_url, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Log.d(TAG, "requestSuccess: " + json);
                Gson gson = new Gson();
                ContactBean contactBean = gson.fromJson(json, ContactBean.class);
                if (contactBean.code == 1) {
                    ContactBean.ContactMsg contactMsg = contactBean.data;
                    // For an is_mine value of 1, the contact belongs to the user: show follow-up,
                    // notice and the more menu, and hide the add button. The record is saved
                    // locally before it is displayed, so loadData reads what was just written.
                    if (contactMsg.is_mine == 1) {
                        mCivFollowUp.setVisibility(View.VISIBLE);
                        rl_notice.setVisibility(View.VISIBLE);
                        mIvMore.setVisibility(View.VISIBLE);
                        btnAdd.setVisibility(View.GONE);
                        // First-letter pinyin of the name is stored next to the record, for
                        // example for sorting or indexing in the contact list.
                        String pinyinRemark = PinyinToolkit.cn2FirstLetter(contactMsg.name);
                        //已是好友
                        if (mDao.isHaveContact(contactMsg.uid)) {
                            //更新本地数据库朋友信息
                            mDao.updateContact(contactMsg.uid, contactMsg.avatar, contactMsg.account,
                                    contactMsg.company, contactMsg.remark, contactMsg.name,
                                    contactMsg.sex, contactMsg.region, contactMsg.phone, contactMsg.telephone,
                                    contactMsg.qq, contactMsg.wechat, contactMsg.position,
                                    contactMsg.address, contactMsg.notice, contactMsg.email,
                                    contactMsg.industry, contactMsg.ebid, contactMsg.ebrand_url, contactMsg.shielding, contactMsg.card_url, pinyinRemark);
                            Log.d(TAG, "requestSuccess: ");
                        } else {
                            resolver.insertContact(contactMsg.uid, contactMsg.avatar, contactMsg.account,
                                    contactMsg.company, contactMsg.remark, contactMsg.name,
                                    contactMsg.sex, contactMsg.region, contactMsg.phone, contactMsg.telephone,
                                    contactMsg.qq, contactMsg.wechat, contactMsg.position,
                                    contactMsg.address, contactMsg.notice, contactMsg.email,
                                    contactMsg.industry, contactMsg.ebid, contactMsg.ebrand_url, contactMsg.shielding, contactMsg.card_url, pinyinRemark);
                        }
                        // Tells Contacts2Fragment that a contact was added or refreshed, so its
                        // list can reload.
                        Contacts2Fragment.MessageEvent messageEvent = new Contacts2Fragment.MessageEvent();
                        messageEvent.isAdd = true;
                        EventBus.getDefault().post(messageEvent);
                        //清除新朋友提示
                        resolver.updateNotice(contactMsg.uid);
                        // Renders from the local row rather than from contactMsg, so shielding and
                        // mCardUrl are set only on this path.
                        loadData();
                    } else {
                        mCivFollowUp.setVisibility(View.GONE);
                        rl_notice.setVisibility(View.GONE);
                        mIvMore.setVisibility(View.GONE);
                        // For anyone who is not a contact, compare against the logged-in user's
                        // id. If you are viewing your own profile, both the chat and add buttons
                        // are hidden; otherwise only add is offered.
                        int selfId = PreferencesUtils.getInt(getApplicationContext(), "user_id");
                        if (selfId == uid) {//如果是用户自己， 隐藏聊天按钮，和添加按钮
                            tv_contact_detail_send.setVisibility(View.GONE);
                            btnAdd.setVisibility(View.GONE);
                        } else {
                            btnAdd.setVisibility(View.VISIBLE);
                        }
                        // The third argument is the account field, which setData shows in the id
                        // line, not the uid.
                        setData(contactMsg.uid, contactMsg.avatar, contactMsg.account, contactMsg.company, contactMsg.remark, contactMsg.name,
                                contactMsg.sex, contactMsg.region, contactMsg.phone, contactMsg.telephone,
                                contactMsg.qq, contactMsg.wechat, contactMsg.position,
                                contactMsg.address, contactMsg.notice, contactMsg.email,
                                contactMsg.industry, contactMsg.ebid, contactMsg.ebrand_url, contactMsg.shielding, contactMsg.card_url);
                    }
                } else if (contactBean.code == 0) {
                    loadData();
                } else if (contactBean.code == 99) {
                    AppUtils.jumpLogin(ContactDetailActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                loadData();
            }
        });
    }

    /**
     * 设置数据
     *
     */
    private void setData(int uid, String avatar, int contactId, String company, String remark, String name,
                         String sex, String area, String phone, String telephone, String qq, String wx,
                         String job, String address, String notice, String email, String trade, int ebid, String eBrandUrl, int privacy, String cardUrl) {
        // Fills the header and item rows straight from server values, then keeps the values the
        // click handlers need. The contactId parameter is the account number shown in mTvId.
        InfoUtils.setInfo(mTvId, contactId);
        InfoUtils.setInfo(mTvName, name);
        // The remark line is shown only when a remark exists. When it is null or empty, the view
        // keeps its current visibility and text.
        if (!(remark == null || TextUtils.isEmpty(remark))) {
            tv_contact_detail_comment.setText("(备注：" + remark + ")");
            tv_contact_detail_comment.setVisibility(View.VISIBLE);
        }
        //头像
        InfoUtils.setAvatar(this, mIvPhoto, avatar);
        InfoUtils.setInfo(getApplicationContext(), mCivTrade, trade);
        InfoUtils.setInfo(getApplicationContext(), mCivSex, sex);
        InfoUtils.setInfo(getApplicationContext(), mCivArea, area);
        InfoUtils.setInfo(getApplicationContext(), mCivPhone, phone);
        InfoUtils.setInfo(getApplicationContext(), mCivTelephone, telephone);
        InfoUtils.setInfo(getApplicationContext(), mCivQQ, qq);
        InfoUtils.setInfo(getApplicationContext(), mCivWx, wx);
        InfoUtils.setInfo(getApplicationContext(), mCivJob, job);
        InfoUtils.setInfo(getApplicationContext(), mCivCompany, company);
        InfoUtils.setInfo(getApplicationContext(), mCivAddress, address);
        InfoUtils.setInfo(mTvNotice, notice);
        // Kept for clickAvatar, clickMicroWeb, clickPhone and clickTelephone.
        mAvatar = avatar;
        mEbrandUrl = eBrandUrl;
        mUname = name;
        mCompany = company;
        mEbid = ebid;
        mPhone = phone;
        mTelephone = telephone;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Reads the local row for the field uid. A null cursor leaves every view as it was, which
        // is what the user sees when both the server and the database have nothing.
        Cursor cursor = mDao.findContactFromId(uid);

        if (cursor != null) {
            // Each row overwrites the views and fields, so if there were several rows, the last
            // one would win.
            while (cursor.moveToNext()) {
                // This local shadows the field uid inside the loop only; the field keeps the
                // intent's value.
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                int account = cursor.getInt(cursor.getColumnIndex("account"));
                mUname = cursor.getString(cursor.getColumnIndex("uname"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                mAvatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String industry = cursor.getString(cursor.getColumnIndex("industry"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String region = cursor.getString(cursor.getColumnIndex("region"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String telephone = cursor.getString(cursor.getColumnIndex("telephone"));
                String qq = cursor.getString(cursor.getColumnIndex("qq"));
                String wechat = cursor.getString(cursor.getColumnIndex("wechat"));
                String position = cursor.getString(cursor.getColumnIndex("position"));
                String company = cursor.getString(cursor.getColumnIndex("company"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                int ebid = cursor.getInt(cursor.getColumnIndex("ebid"));
                String ebrandUrl = cursor.getString(cursor.getColumnIndex("ebrand_url"));
                mCardUrl = cursor.getString(cursor.getColumnIndex("card_url"));
                String notice = cursor.getString(cursor.getColumnIndex("notice"));
                // The only place shielding is set, so the more-menu label depends on this method
                // having run.
                shielding = cursor.getInt(cursor.getColumnIndex("shielding"));
                Log.d(TAG, "loadData: "+ shielding);
                InfoUtils.setInfo(mTvId, account);
                InfoUtils.setInfo(mTvName, mUname);
                if (!(remark == null || TextUtils.isEmpty(remark))) {
                    tv_contact_detail_comment.setText("(备注：" + remark + ")");
                    tv_contact_detail_comment.setVisibility(View.VISIBLE);
                }
                InfoUtils.setAvatar(this, mIvPhoto, mAvatar);
                InfoUtils.setInfo(getApplicationContext(), mCivTrade, industry);
                InfoUtils.setInfo(getApplicationContext(), mCivSex, sex);
                InfoUtils.setInfo(getApplicationContext(), mCivArea, region);
                InfoUtils.setInfo(getApplicationContext(), mCivPhone, phone);
                InfoUtils.setInfo(getApplicationContext(), mCivTelephone, telephone);
                InfoUtils.setInfo(getApplicationContext(), mCivQQ, qq);
                InfoUtils.setInfo(getApplicationContext(), mCivWx, wechat);
                InfoUtils.setInfo(getApplicationContext(), mCivJob, position);
                InfoUtils.setInfo(getApplicationContext(), mCivCompany, company);
                InfoUtils.setInfo(getApplicationContext(), mCivAddress, address);
                InfoUtils.setInfo(mTvNotice, notice);
                mEbrandUrl = ebrandUrl;
                mEbid = ebid;
                mPhone = phone;
                mTelephone = telephone;
            }
        }
    }

    /**
     * 事件监听
     */
    private void initEvent() {

        // The photo and both phone rows are clickable too, so the avatar preview and dialing work
        // from the main layout.
        mIvMore.setOnClickListener(this);
        mCivMicroWeb.setOnClickListener(this);
        mCivFollowUp.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        tv_contact_detail_send.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        mIvPhoto.setOnClickListener(this);
        mCivPhone.setOnClickListener(this);
        mCivTelephone.setOnClickListener(this);


        //解决scrollview嵌套scrollview
        mParentScroll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the outer scroll view re-allows interception up the parent chain, so
                // the outer view can take vertical drags again.
                mChildScroll.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        mChildScroll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the inner scroll view asks every ancestor not to intercept the gesture,
                // so the inner view scrolls instead of the outer one. Returning false still lets
                // both views handle the event normally.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * 显示更多项
     */
    public void clickMore() {
        //填充布局;
        View contentView = View.inflate(this, R.layout.popup_contact_detail, null);
        // The popup layout is inflated on every call, so the popup view fields always refer to the
        // latest popup. clickLook updates those views.
        mBmivMove = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_move);
        pop_contact_detail_share = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_share);
        pop_contact_detail_report = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_report);
        pop_contact_detail_comment = contentView.findViewById(R.id.pop_contact_detail_comment);
        mBmivMove.setOnClickListener(this);

        pop_contact_detail_cancel = contentView.findViewById(R.id.pop_contact_detail_cancel);
        pop_contact_detail_look = contentView.findViewById(R.id.pop_contact_detail_look);
        iv_popup_contact_detail_look_icon = (ImageView) contentView.findViewById(R.id.iv_popup_contact_detail_look_icon);
        tv_popup_contact_detail_look_text = (TextView) contentView.findViewById(R.id.tv_popup_contact_detail_look_text);

        pop_contact_detail_share.setOnClickListener(this);
        pop_contact_detail_report.setOnClickListener(this);
        pop_contact_detail_comment.setOnClickListener(this);
        pop_contact_detail_cancel.setOnClickListener(this);
        pop_contact_detail_look.setOnClickListener(this);

        Log.d(TAG, "clickMore: "+shielding);
        // Label and icon follow shielding. Any value other than 0 or 1 leaves the layout's
        // defaults.
        if (shielding == 1){
            tv_popup_contact_detail_look_text.setText(R.string.people_contact_detail_look_able);
            iv_popup_contact_detail_look_icon.setImageResource(R.mipmap.look_able);
        }else if(shielding == 0){
            tv_popup_contact_detail_look_text.setText(R.string.people_contact_detail_look_unable);
            iv_popup_contact_detail_look_icon.setImageResource(R.mipmap.look_unable);
        }


        // Measuring with unspecified specs gives the popup its natural size, which the PopupWindow
        // and the x offset then use.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        mPopupWindow = new PopupWindow(contentView, popupWidth, popupHeight);

        // 获得当前手机的宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The x offset is measured from the title bar's left edge. If the bar spans the screen, a
        // width of 1080 and a popup of 400 give 670, which leaves 10 px at the right edge.
        int x = width - popupWidth - 10;

        mPopupWindow.setFocusable(true);// 使其聚集
        mPopupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());// 设置背景，否则外部点击无法使其消失
        // Drops the popup 4 px below the title bar.
        mPopupWindow.showAsDropDown(mRlTitle, x, 4);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. The first group comes from the main layout; the second group
        // exists only once clickMore has inflated the popup.
        switch (v.getId()) {
            case R.id.tv_back://返回
                clickBack();
                break;
            case R.id.iv_contact_detail_more://更多
                clickMore();
                break;
            case R.id.iv_contact_detail_photo://点击头像，显示头像
                clickAvatar();
                break;
            case R.id.tv_contact_detail_send://聊天
                clickSend();
                break;
            case R.id.miv_contact_detail_phone:
                clickPhone();
                break;
            case R.id.miv_contact_detail_telephone:
                clickTelephone();
                break;
            case R.id.miv_contact_detail_micro_web:
                clickMicroWeb();
                break;
            case R.id.miv_contact_detail_gzjl:
                clickFollowUp();
                break;
            case R.id.btn_search_user_detail_add:
                clickAdd();
                break;

            /*弹窗点击事件*/
            case R.id.pop_contact_detail_share:
                clickShare();
                break;
            case R.id.pop_contact_detail_comment:
                clickComment();
                break;
            case R.id.pop_contact_detail_move:
                clickMove();
                break;
            case R.id.pop_contact_detail_cancel:
                clickDelete();
                break;
            case R.id.pop_contact_detail_report:
                clickReport();
                break;
            case R.id.pop_contact_detail_look://是否不看我的名片
                clickLook();
                break;
        }
    }

    private void clickTelephone() {
        // Does nothing for a null, blank or masked number; any "*" marks a hidden number.
        // ACTION_CALL places the call directly rather than opening the dialer, and it needs the
        // CALL_PHONE permission.
        if (mTelephone == null || TextUtils.isEmpty(mTelephone.trim()) || mTelephone.contains("*")) return;

        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + mTelephone);
        intent.setData(data);
        startActivity(intent);

    }

    private void clickPhone() {
        // Same checks and direct call as clickTelephone, using the mobile number.
        if (mPhone == null || TextUtils.isEmpty(mPhone.trim()) || mPhone.contains("*")) return;
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + mPhone);
        intent.setData(data);
        startActivity(intent);
    }

    private void clickAvatar() {
        // Opens a full-view dialog of the current avatar from mAvatar, which is null if no data
        // has been rendered yet.
        View view = View.inflate(this, R.layout.dialog_avatar_preview, null);
        mIvPreview = (ImageView) view.findViewById(R.id.iv_avatar);
        //头像
        InfoUtils.setAvatar(getApplicationContext(), mIvPreview, mAvatar);
        final CustomDialog customDialog = new CustomDialog(this, view);
        customDialog.setIsShowListener(new CustomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Sets the activity window fully transparent while the preview shows and opaque
                // again when it closes, so only the preview is visible.
                lp.alpha = isShow ? 0 : 1;
                getWindow().setAttributes(lp);
            }
        });
        customDialog.show();
        // Tapping the enlarged image closes the dialog.
        mIvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 添加
     */
    private void clickAdd() {
        //从 添加朋友跳转过来
        Intent intent = new Intent(this, AddContactActivity.class);
        // jump_group 2 opens AddContactActivity in add mode; clickMove uses 1. Request code 15 is
        // checked in onActivityResult, and a result of 502 closes this screen.
        intent.putExtra("contact_id", uid);
        intent.putExtra("jump_group", 2);
        startActivityForResult(intent, 15);
    }

    /**
     * 我是否不看对方
     */
    private void clickLook() {
        // The two branches mirror each other and send the opposite of the current flag. The local
        // database, the popup label and the shielding field change only after the server answers
        // with code 1. A request error changes nothing and shows nothing.
        if (shielding == 1) {
            RequestParams params = new RequestParams();
            params.put("uid", String.valueOf(uid));
            params.put("shielding", String.valueOf(0));
            IRequest.post(this, ApiInterface.CONTACTS_CHANGEPRIVACY, params, new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            mDao.updataPrivacy(uid, 0);
                            tv_popup_contact_detail_look_text.setText(R.string.people_contact_detail_look_unable);
                            iv_popup_contact_detail_look_icon.setImageResource(R.mipmap.look_unable);
                            shielding = 0;
                            Toast.makeText(getApplicationContext(), R.string.people_contact_update_privacy_success, Toast.LENGTH_SHORT).show();
                        } else if (code == 0) {
                            Toast.makeText(getApplicationContext(), R.string.people_contact_update_privacy_error, Toast.LENGTH_SHORT).show();
                        } else if (code == 99) {
                            AppUtils.jumpLogin(ContactDetailActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(VolleyError e) {
                }
            });
        } else if (shielding == 0) {
            RequestParams params = new RequestParams();
            params.put("uid", String.valueOf(uid));
            params.put("shielding", String.valueOf(1));
            IRequest.post(this, ApiInterface.CONTACTS_CHANGEPRIVACY, params, new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            mDao.updataPrivacy(uid, 1);
                            tv_popup_contact_detail_look_text.setText(R.string.people_contact_detail_look_able);
                            iv_popup_contact_detail_look_icon.setImageResource(R.mipmap.look_able);
                            shielding = 1;
                            Toast.makeText(getApplicationContext(), R.string.people_contact_update_privacy_success, Toast.LENGTH_SHORT).show();
                        } else if (code == 0) {
                            Toast.makeText(getApplicationContext(), R.string.people_contact_update_privacy_error, Toast.LENGTH_SHORT).show();
                        } else if (code == 99) {
                            AppUtils.jumpLogin(ContactDetailActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(VolleyError e) {
                }
            });
        }
    }

    /**
     * 聊天内容
     */
    private void clickSend() {
        // Opens the chat with the name as currently shown and closes this screen, so going back
        // from the chat skips this page.
        Intent intent = new Intent(this, PrivateMessage2Activity.class);
        intent.putExtra("messags_reply", mTvName.getText().toString());
        intent.putExtra("contact_id", uid);
        startActivity(intent);
        finish();
    }

    /**
     * 删除好友
     */
    private void clickDelete() {
        // The contact is deleted on the server first and then locally. Only when both succeed does
        // the screen finish with result 505; back uses 504, so the caller can tell the two apart.
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(uid));
        IRequest.post(this, ApiInterface.CONTACTS_DELETESOMEONE, params, "删除中", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // If the server deletion succeeded but the local one failed, the user sees
                        // a failure toast and stays on the page.
                        boolean isDelete = resolver.deleteContact(uid);
                        if (isDelete) {
                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_delete_success, Toast.LENGTH_SHORT).show();
                            setResult(505);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_delete_failed, Toast.LENGTH_SHORT).show();
                        }
                    } else if (code == 0) {
                        Toast.makeText(getApplicationContext(), R.string.people_contact_detail_delete_failed, Toast.LENGTH_SHORT).show();
                    } else if (code == 99) {
                        AppUtils.jumpLogin(ContactDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
            }
        });

    }

    /**
     * 备注(名字)
     */
    private void clickComment() {
        Log.i("abc", "aaaa");
        // Shows an input dialog whose OK button sends the new remark to the server.
        final EditInfoDialog dialog = new EditInfoDialog(this);
        dialog.show();//显示
        dialog.setTitle(R.string.people_contact_detail_dialog_title);//设置提示语
        dialog.setHint(R.string.people_contact_detail_dialog_hint);
        dialog.setOnOkClickListener(R.id.pop_contact_detail_comment, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int viewId, final String result) {
                // 处理修改事件，网络请求
                RequestParams params = new RequestParams();
                params.put("uid", String.valueOf(uid));
                params.put("remark", result);
                IRequest.post(ContactDetailActivity.this,
                        ApiInterface.CONTACTS_TOREMARK, params, new RequestListener() {
                            @Override
                            public void requestSuccess(String json) {
                                // resolver is set to null in onDestroy, so a response that arrives
                                // after the screen is destroyed is ignored.
                                if (resolver == null) return;
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code = jsonObject.getInt("code");
                                    if (code == 1) {
                                        // The local remark and the shown label change only after
                                        // the server accepts it. On failure the dialog stays open;
                                        // with code 0 it closes without a message.
                                        boolean isUpdata = resolver.updataRemark(result, uid);
                                        if (isUpdata) {
                                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_update_success, Toast.LENGTH_SHORT).show();
                                            tv_contact_detail_comment.setVisibility(View.VISIBLE);
                                            tv_contact_detail_comment.setText("(备注：" + result + ")");
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_update_failed, Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (code == 0) {
                                        dialog.dismiss();
                                    } else if (code == 99) {
                                        AppUtils.jumpLogin(ContactDetailActivity.this);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void requestError(VolleyError e) {
                            }
                        });


            }
        });


    }

    /**
     * 举报
     */
    private void clickReport() {
        Log.d("ReportActivity", "clickReport: " + uid);
        Intent intent = new Intent(this, ReportReasonActivity.class);
        // The report screen receives the contact id and the user-report target type.
        intent.putExtra("target_id", uid);
        intent.putExtra("reason_target", ApiInterface.REPORT_USER);
        startActivity(intent);
    }

    private void clickShare() {
        // The popup is closed first so the bottom sheet can take its place. The sheet opens only
        // once the popup no longer reports that it is showing.
        mPopupWindow.dismiss();
        //判断有没有被关闭
        if (!mPopupWindow.isShowing()) {
            // Held in a field so onDestroy can dismiss it if it is still open.
            dialog = new CustomBottomDialog(this, R.layout.popup_brand_share, button_id);
            dialog.show();
            dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                @Override
                public void buttonOnClick(View v) {
                    switch (v.getId()) {
                        case R.id.cancelBtn:
                            dialog.dismiss();
                            break;
                        case R.id.share_friends_btn:
                            shareFriends();
                            break;
                        case R.id.share_wechat_btn:
                            shareWechat();
                            break;
                        case R.id.share_qq_btn:
                            shareQQ();
                            break;
                        case R.id.share_qq_space_btn:
                            shareQZone();
                            break;
                        case R.id.share_message_btn:
                            shareSms();
                            break;
                    }
                }
            });
        }
    }

    private void shareSms() {
        Intent intent = new Intent();
        // Lets the user pick a system contact. Request code 28 returns the choice to
        // onActivityResult, which passes it on to the SMS share.
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 28);
    }

    private void shareQZone() {
        // The first argument picks the target: the code maps the friends button to 1, WeChat to 2,
        // QQ to 3 and QQ Zone to 4. Each call shares this contact's "ebrand" page.
        AppUtils.startShare(4,"ebrand",uid,this);
    }

    private void shareQQ() {
        AppUtils.startShare(3,"ebrand",uid,this);
    }

    private void shareWechat() {
        AppUtils.startShare(2,"ebrand",uid,this);
    }

    private void shareFriends() {
        AppUtils.startShare(1,"ebrand",uid,this);
    }

    /**
     * 返回
     */
    private void clickBack() {
        // Result 504 marks a plain return, as opposed to the 505 sent after a deletion.
        setResult(504);
        finish();
    }


    /**
     * 跟进记录
     */
    private void clickFollowUp() {
        // Follow-up records are keyed by the same contact id. The row is visible only for the
        // user's own contacts.
        Intent intent = new Intent(this, FollowUpActivity.class);
        intent.putExtra("contact_id", uid);
        startActivity(intent);
    }

    /**
     * 访问微官网
     */
    private void clickMicroWeb() {
        // Marks the brand page as visited in the local store and sends the same status to the
        // server without waiting. The page opens whatever the request's outcome.
        resolver.updateEBrand(uid);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        String url = NetUtil.getUrl(ApiInterface.CONTACTS_UPDATEEBRANDSTATUS, params);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
            }

            @Override
            public void requestError(VolleyError e) {
            }
        });
        //调到微品牌
        Intent intent = new Intent(this, H5MyBrandActivity.class);
        // Name and avatar come from the last render and can be null if neither setData nor
        // loadData found data.
        intent.putExtra("jump_micro_brand_url", mEbrandUrl);
        intent.putExtra("jump_micro_brand_name", mUname);
        intent.putExtra("jump_micro_brand_avatar", mAvatar);
        intent.putExtra("jump_micro_brand_id", uid);
        startActivity(intent);
    }

    /**
     * 移动到
     */
    private void clickMove() {
        // Opens AddContactActivity in move mode, with jump_group 1. It is not started for a
        // result, so this screen stays open.
        Intent intent = new Intent(this, AddContactActivity.class);
        intent.putExtra("contact_id", uid);
        intent.putExtra("jump_group", 1);
        startActivity(intent);
        mPopupWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Closes a share sheet left open so it is not leaked with the destroyed window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Tells clickComment's pending callback to stop, since it checks for null.
        resolver =null;
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 502 from the add screen means this detail page is no longer needed.
        if (requestCode == 15 && resultCode == 502) {
            finish();
        }
        // A contact was picked for the SMS share; the picked contact's data is handed to
        // ShareUtils with this contact's id.
        if(requestCode==28&&resultCode== RESULT_OK){
            final String web = PreferencesUtils.getString(getApplicationContext(), "user_register_url");
            ShareUtils.smsShare(this,data,"sms_ebrand",uid);
        }
    }

}
