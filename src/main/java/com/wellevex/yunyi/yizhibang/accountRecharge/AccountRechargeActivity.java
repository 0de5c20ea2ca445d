/*
 * Shows the account balance, a grid of preset recharge amounts loaded from the server and a
 * rotating ad banner, and lets the user pay for a chosen amount. Tapping an amount first checks
 * the account number typed in et_recharge_num, marks that one item as selected and opens a bottom
 * dialog offering Alipay or WeChat. The Alipay path asks the server for an order string, runs the
 * blocking PayTask on a new thread and posts its result to mHandler, which shows the outcome on
 * the main thread and re-reads the balance. lists, selectPosition and num are shared between
 * onItemClick and the two payment methods, and initView must run before initData and initEvent
 * because both use the views it looks up.
 */
package com.wellevex.yunyi.yizhibang.accountRecharge;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.accountRecharge.alipay.PayResult;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.AliPayBean;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.bean.RechargeBean;
import com.wellevex.yunyi.yizhibang.bean.RechargeDefaultMoneyBean;
import com.wellevex.yunyi.yizhibang.brand.InstructionBookActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.CBViewHolderCreator;
import com.wellevex.yunyi.yizhibang.college.shuffling.ConvenientBanner;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.MyGridView;
import com.wellevex.yunyi.yizhibang.customView.ShufflingView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshScrollView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRechargeActivity extends AutoLayoutActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private RechargeMoneyAdapter adapter;
    private MyGridView gv_recharge_money;
    /**
     * Filled once from the PAY_GETQUOTA response; its indices match the grid positions and
     * selectPosition.
     */
    private List<RechargeBean> lists;
    /**
     * Ids of the three dialog buttons, passed to CustomBottomDialog so clicks on them reach
     * buttonOnClick in onItemClick.
     */
    private List<Integer> resIds;
    private TextView tv_recharge_money;
    private EditText et_recharge_num;
    /**
     * Trimmed account text, stored in onItemClick only after it passes validation, then read by
     * clickAlipay and clickWechatPay.
     */
    private String num;
    private TextView mTvBack;
    private TextView e_rule;
    private ImageView mRlQrCode;
    private final String TAG = AccountRechargeActivity.class.getSimpleName();
    private static final int SDK_PAY_FLAG = 1;
    /**
     * -1 means no amount is selected; otherwise it is the index in lists of the single checked
     * item.
     */
    private int selectPosition = -1;
    private ConvenientBanner convenientBanner;
    /**
     * Banner pages, one map per ad; its size decides whether the banner turns on its own.
     */
    private List<Map<String,String>> data_vp = new ArrayList<>();
    private PullToRefreshScrollView mSvAccount;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    Log.v("TAG", "Handler:1");
                    // PayResult splits the raw string returned by PayTask.pay into a status and a
                    // result.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.v("TAG", "Handler:2");
                    String resultStatus = payResult.getResultStatus();
                    Log.v("TAG", "resultStatus：" + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        // The balance is fetched again so the shown amount comes from the server
                        // after the recharge.
                        getBalance();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        }
                    }
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将该Activity添加到MyApplication维护的Activity栈中
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_account_recharge);

        // Views are looked up first; initData then fills et_recharge_num and sets the grid
        // adapter, and initEvent attaches listeners to the same views.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // data_vp is still empty on the first resume because the ad request is asynchronous, so
        // the first start of turning happens in that request's callback instead.
        if (data_vp.size() > 1){
            convenientBanner.startTurning(5000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 将该Activity移除到MyApplication维护的Activity栈中
        MyApplication.getInstance().removeActivity(this);
        // Stops the banner's 5000 ms page timer when the activity goes away.
        convenientBanner.stopTurning();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //获取余额
        getBalance();
        //获取金额数据
        lists = new ArrayList<>();
        // The response's data is an array of amounts; each becomes an unchecked RechargeBean. Only
        // when code is 1 is the adapter created and set, so on any other code the grid has no
        // items and onItemClick cannot fire.
        IRequest.get(this, ApiInterface.PAY_GETQUOTA, RechargeDefaultMoneyBean.class, "加载中...",
                new RequestJsonListener<RechargeDefaultMoneyBean>() {
                    @Override
                    public void requestSuccess(RechargeDefaultMoneyBean result) {
                        if (result.code == 1){
                            for (int i = 0; i < result.data.length; i++) {
                                RechargeBean bean = new RechargeBean();
                                bean.money = result.data[i];
                                bean.isCheck = false;
                                lists.add(bean);
                            }
                            // 参数1：上下文，参数2：数据源
                            adapter = new RechargeMoneyAdapter(AccountRechargeActivity.this, lists);
                            gv_recharge_money.setAdapter(adapter);
                        }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });

        // Prefills the account field with the stored user phone when it is non-blank after
        // trimming.
        String phone = PreferencesUtils.getString(getApplicationContext(),"user_phone");
        if (phone != null && !TextUtils.isEmpty(phone.trim())){
            et_recharge_num.setText(phone);
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // 初始化按钮
        resIds = new ArrayList<>();
        resIds.add(R.id.dialog_recharge_alipay);
        resIds.add(R.id.dialog_recharge_wechatpay);
        resIds.add(R.id.dialog_recharge_cancel);

        mSvAccount = (PullToRefreshScrollView) findViewById(R.id.sv_account);
        // Only pull-down is enabled; it is used to refresh the balance.
        AppUtils.setPullToRefreshListView(mSvAccount,this, PullToRefreshBase.Mode.PULL_FROM_START);
        // 初始化视图
        tv_recharge_money = (TextView) findViewById(R.id.tv_recharge_money);
        gv_recharge_money = (MyGridView) findViewById(R.id.gv_recharge_money);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        e_rule = (TextView) findViewById(R.id.e_rule);
        et_recharge_num = (EditText) findViewById(R.id.et_recharge_num);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        mRlQrCode = (ImageView) findViewById(R.id.iv_qr_code);

        // 网络请求轮播广告
        HashMap<String,String> params = new HashMap<>();
        params.put("position", "recharge");
        // NetUtil.getUrl adds position=recharge to the ad endpoint as a query parameter.
        String url = NetUtil.getUrl(ApiInterface.AD_INDEX, params);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Any code other than 1 shows the server's msg text and adds no pages.
                    if (code != 1) {
                        AppUtils.showToast(AccountRechargeActivity.this, jsonObject.getString("msg"));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String,String> cache = new HashMap<String, String>();

                            JSONObject object = jsonArray.getJSONObject(i);

                            String image = object.getString("image");
                            String link = object.getString("url");

                            // Each ad's image goes under mainpic, its url under richColor1, and
                            // the title is a single space.
                            cache.put("mainpic", image);
                            cache.put("richColor1", link);
                            cache.put("college_title", " ");

                            data_vp.add(cache);
                        }
                        // 网络加载
                        convenientBanner.setPages(new CBViewHolderCreator<ShufflingView>(){

                            @Override
                            public ShufflingView createHolder() {
                                return new ShufflingView();
                            }
                        }, data_vp)
                                .setPageIndicator(new int[]{R.mipmap.dot_unselected,R.mipmap.dot_selected})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);

                        // With more than one page the banner turns every 5000 ms; with one page or
                        // none, manual swiping is also turned off.
                        if (data_vp.size() > 1){
                            convenientBanner.startTurning(5000);
                        }else{
                            convenientBanner.setManualPageable(false);
                        }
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
     * 初始化事件
     */
    private void initEvent() {
        e_rule.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        gv_recharge_money.setOnItemClickListener(this);
        mRlQrCode.setOnClickListener(this);

        // Pull-down re-requests the balance, and onRefreshComplete is called right away rather
        // than in the response, so the spinner closes before the new balance arrives.
        mSvAccount.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 获取余额
                getBalance();
                mSvAccount.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.e_rule:
                clickRule();
                break;
            case R.id.iv_qr_code:
                // Passes the QR ImageView and the tag "gzh" to AppUtils.saveQrCode.
                AppUtils.saveQrCode(getApplicationContext(),mRlQrCode,"gzh");
                break;

            default:
                break;
        }
    }

    /**
     * 充值说明事件
     */
    private void clickRule() {
        Intent intent=new Intent(this,InstructionBookActivity.class);
        intent.putExtra("brand_instructions", 203);
        startActivity(intent);
    }

    /**
     * 返回键事件
     */
    private void clickBack() {
        finish();
    }

    /**
     * 获取余额
     */
    private void getBalance() {
        // The JSON is parsed with Gson into NetBaseBean. Code 1 shows data, or "0" when data is
        // null or empty; code 99 sends the user to login; code 0 and any other code change
        // nothing. Called from initData, pull-to-refresh and after an Alipay "9000" result.
        IRequest.get(this, ApiInterface.USER_BALANCE, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Gson gson = new Gson();
                NetBaseBean baseBean = gson.fromJson(json, NetBaseBean.class);
                if (baseBean.code ==1) {
                    if (baseBean.data != null && !TextUtils.isEmpty(baseBean.data)) {
                        tv_recharge_money.setText(baseBean.data);
                    } else {
                        tv_recharge_money.setText("0");
                    }
                } else if (baseBean.code == 0) {
                    // 服务器错误
                } else if (baseBean.code == 99) {
                    // 需要重新登录
                    AppUtils.jumpLogin(AccountRechargeActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * 金额事件
     *
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 充值额度item选中，改变选中状态
        // 判断充值帐号是否为空
        num = et_recharge_num.getText().toString().trim();
        // The pattern asks for a first digit 1-9 followed by 3 to 10 digits, so 4 to 11 digits in
        // all: "13800001111" passes, while "0123" and "123" are rejected and no dialog opens.
        if (num == null || TextUtils.isEmpty(num)) {
            Toast.makeText(getApplicationContext(), "充值帐号不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!num.matches("[1-9]\\d{3,10}")) {
            Toast.makeText(getApplicationContext(), "请输入有效账号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Three cases keep at most one item checked. Nothing selected: check the tapped item. The
        // same item again: uncheck it and reset to -1. Another item: for example selectPosition 2
        // and a tap on 5 unchecks item 2, checks item 5 and sets selectPosition to 5.
        if (selectPosition == -1) {
            // 说明没有选中任何一个
            RechargeBean bean = lists.get(position);
            // 如果一开始就选择是false
            bean.isCheck = bean.isCheck ? false : true;
            selectPosition = position;
            // 改变信息，刷新适配器
            adapter.notifyDataSetChanged();
        } else if (selectPosition == position) {
            RechargeBean bean = lists.get(position);
            bean.isCheck = bean.isCheck ? false : true;
            selectPosition = -1;
            adapter.notifyDataSetChanged();
        } else if (selectPosition != position) {
            RechargeBean rechargeBean = lists.get(selectPosition);
            rechargeBean.isCheck = !rechargeBean.isCheck;

            RechargeBean bean = lists.get(position);
            bean.isCheck = bean.isCheck ? false : true;
            selectPosition = position;
            adapter.notifyDataSetChanged();
        }

        // A new dialog is built and shown on every tap that passes validation.
        final CustomBottomDialog dialog = new CustomBottomDialog(this,R.layout.dialog_recharge,resIds);
        dialog.show();

        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_recharge_alipay:
                        // 支付宝支付
                        clickAlipay();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_recharge_wechatpay:
                        clickWechatPay();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_recharge_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        // 隐藏之后设置状态为没有选中
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 隐藏后设置为false
                RechargeBean bean1 = lists.get(selectPosition);
                bean1.isCheck = false;
                selectPosition = -1;
                // 改变
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 微信支付事件
     */
    private void clickWechatPay() {
        // Only starts a WeChat payment when the app is present and supports the API; otherwise it
        // shows a toast asking the user to install WeChat.
        boolean isInstall = isWXAppInstalledAndSupported();
        if (isInstall){
            RechargeBean bean = lists.get(selectPosition);
            // 获取微信支付对象
            WechatPay pay = WechatPay.getPay(this);
            // The account and the amount are handed to WechatPay as strings.
            pay.requestPay(num, String.valueOf(bean.money));

            // Saves the account and amount under the keys account and money, so they outlive this
            // activity.
            PreferencesUtils.putString(getApplicationContext(),"account", num);
            PreferencesUtils.putString(getApplicationContext(),"money", String.valueOf(bean.money));
        }else{
            AppUtils.showToast(getApplicationContext(),"还没有安装微信，请先安装微信！");
        }

    }

    /**
     * 支付宝支付事件
     */
    private void clickAlipay() {
        RechargeBean bean = lists.get(selectPosition);
        // The server receives the account and amount and answers with an order string in data.
        RequestParams params = new RequestParams();
        params.put("account", num);
        params.put("money", String.valueOf(bean.money));

        // Android 调用支付宝开始充值的接口
        IRequest.post(this, ApiInterface.PAY_ALIPAYSTART, AliPayBean.class, params, "提交中...",
                new RequestJsonListener<AliPayBean>() {
            @Override
            public void requestSuccess(AliPayBean result) {
                if (result.code == 1) {
                    // 取出orderString
                    final String payInfo = result.data;
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            Log.v("TAG", "pay:2");
                            PayTask alipay = new PayTask(AccountRechargeActivity.this);
                            String result = alipay.pay(payInfo, true);
                            // The raw result is wrapped in a message tagged SDK_PAY_FLAG, because
                            // the Toasts in handleMessage must run on the main thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            Log.v("TAG", "TAG:1");
                            mHandler.sendMessage(msg);
                            Log.v("TAG", "pay:3");
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                else if ( result.code  == 0) {
                    // 服务器错误
                    Log.d(TAG, "requestSuccess: " + result.msg);
                } else if ( result.code  == 99) {
                    // 需要重新登录
                    AppUtils.jumpLogin(AccountRechargeActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });

    }

    // 微信APP_ID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 判断微信是否安装
     */
    private boolean isWXAppInstalledAndSupported() {
        // The API object is created without an app id and then registered with APP_ID. The check
        // is true only when WeChat is installed and also reports API support.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(APP_ID);

        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();

        return sIsWXAppInstalledAndSupported;
    }

}
