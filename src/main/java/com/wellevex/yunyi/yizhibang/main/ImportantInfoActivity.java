/*
 * A screen that collects the user's name and region before the main screen is opened. On creation
 * it loads the server profile, saves it, and fills the name row and, when the province and city
 * are usable, the area row. The name is edited through a dialog with character checks. The area
 * comes back from SelectProvinceActivity through onActivityResult, which also stores the numeric
 * ids. clickOk uploads the name and then, only after that succeeds, the region; on full success it
 * stores both locally and moves on to MainActivity. Both back paths clear the stored apikey and
 * return to LoginActivity.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.bean.UserInfoBean;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.db.LocalRegionDao;
import com.wellevex.yunyi.yizhibang.filter.SelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.AppRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

public class ImportantInfoActivity extends AutoLayoutActivity implements View.OnClickListener {

    private ContactItemView my_info_name;
    private ContactItemView my_info_area;
    private Button btn_ok;
    private TextView tv_back;
    private EditInfoDialog dialog;
    private String TAG = "ImportantInfoActivity";
    private LocalRegionDao mDao;
    /**
     * Both ids stay 0 until onActivityResult assigns them from the picker's extras. A missing
     * extra yields -1, which passes clickOk's non-zero check.
     */
    private int cityId;
    private int provinceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with removeActivity in onDestroy, so this screen is registered for its whole
        // lifetime.
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_info);
        // Used only in onActivityResult to turn the picked ids back into display names.
        mDao = new LocalRegionDao(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // requestError is empty, so a failed load leaves both rows as the layout shows them.
        IRequest.get(this, ApiInterface.USER_INDEX, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                //userInfo数据
                Gson gson = new Gson();
                UserInfoBean result = gson.fromJson(json, UserInfoBean.class);//解析
                // Any code other than 1 is ignored: nothing is saved and no row changes.
                if (result.code == 1) {   //如果成功
                    //保存信息
                    SaveUserInfo saveUserInfo = new SaveUserInfo();
                    saveUserInfo.save(getApplicationContext(), result.data);
                    //刷新个人信息
                    InfoUtils.setInfo(getApplicationContext(), my_info_name, result.data.name);
                    // The area is shown only when both parts are non-null, not blank after
                    // trimming, and not the literal text "false". For example, province "X" with
                    // city "false" leaves the area row unchanged.
                    if (result.data.province != null && result.data.city != null && !TextUtils.isEmpty(result.data.province.trim()) && !TextUtils.isEmpty(result.data.city.trim()) && !result.data.province.equals("false") && !result.data.city.equals("false")) {
                        // Builds the same "province/city" form that onActivityResult writes. For
                        // example, "X" and "Y" become "X/Y".
                        String area = result.data.province + "/" + result.data.city;
                        InfoUtils.setInfo(getApplicationContext(), my_info_area,
                                area);
                    }
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    private void initView() {
        my_info_name = (ContactItemView) findViewById(R.id.my_info_name);
        my_info_area = (ContactItemView) findViewById(R.id.my_info_area);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_back = (TextView) findViewById(R.id.tv_back);
    }

    private void initEvent() {
        my_info_name.setOnClickListener(this);
        my_info_area.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.my_info_name:
                clickName();
                break;
            case R.id.my_info_area:
                clickArea();
                break;
            case R.id.btn_ok:
                clickOk();
                break;
        }

    }


    private void clickBack() {
        // Clearing the key before opening login matches onBackPressed, so both exits end the
        // session the same way.
        SPUtils.put(getApplicationContext(), "apikey", "");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void clickOk() {
        // The text may come from initData's profile or from the name dialog; either source is
        // accepted.
        final String editName = my_info_name.getContent();
        if (editName != null && !TextUtils.isEmpty(editName.trim())) {
            // This text may come from initData's server values rather than from the picker. In
            // that case provinceId and cityId are still 0, and the user is asked to pick the area.
            final String editErea = my_info_area.getContent();
            // Needs both visible area text and picker ids. The name check before it means a
            // missing name is reported first, even when the area is also missing.
            if (editErea != null && !TextUtils.isEmpty(editErea.trim()) && provinceId != 0 && cityId != 0) {
                RequestParams params = new RequestParams();
                params.put("name", editName);
                // The two uploads run in sequence. The region request is only built inside the
                // name response's code-1 branch, so a rejected name never sends a region.
                AppRequest.post(this, ApiInterface.USER_SETTING_TYPE_NAME, params,
                        new AppRequest.PostRequestListener() {
                            @Override
                            public void requestSuccess(String json) {
                                //网络请求成功,解析json
                                Gson gson = new Gson();
                                NetBaseBean result = gson.fromJson(json, NetBaseBean.class);
                                if (result.code == 1) {
                                    //上传姓名成功，接着上传地区
                                    RequestParams  region_params= new RequestParams();
                                    // The ids are sent as decimal strings, for example provinceId
                                    // 11 becomes "11".
                                    region_params.put("province",String.valueOf(provinceId));
                                    region_params.put("city",String.valueOf(cityId));
                                    AppRequest.post(ImportantInfoActivity.this, ApiInterface.USER_SETTING_TYPE_REGION, region_params, new AppRequest.PostRequestListener() {
                                        @Override
                                        public void requestSuccess(String json) {
                                            //存储名字和地区
                                            Gson gson = new Gson();
                                            NetBaseBean    result = gson.fromJson(json, NetBaseBean.class);
                                            // Code 1 is success, 0 shows "修改失败", 99 redirects to
                                            // login, and 102 reports a frozen account. Any other
                                            // code does nothing and leaves the user on this
                                            // screen.
                                            if (result.code == 1) {
                                                PreferencesUtils.putString(getApplicationContext(), "user_name", editName);
                                                // The stored region is the data string returned by
                                                // the server, not the text shown in the area row.
                                                PreferencesUtils.putString(getApplicationContext(), "user_region", result.data);
                                                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                                // Set only after both uploads succeed; a failure at
                                                // either step leaves this flag untouched.
                                                SPUtils.put(getApplication(),"must_fill",ApiInterface.MUST_FILLED);
                                                Intent intent = new Intent(ImportantInfoActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                // Finishing here means back from MainActivity does
                                                // not return to this form.
                                                finish();
                                            }else if (result.code == 0) {
                                                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                                            } else if (result.code == 99) {
                                                AppUtils.jumpLogin(ImportantInfoActivity.this);
                                            } else if (result.code == 102) {
                                                Toast.makeText(getApplicationContext(), "帐号已被冻结", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        @Override
                                        public void requestTimeOut() {
                                            // The retry dialog calls clickOk again, which restarts
                                            // from the name upload even if the name was already
                                            // accepted.
                                            timeOut();
                                        }

                                        @Override
                                        public void requestNoNetWorkConnected() {
                                            noNetWorkConnected();
                                        }

                                        @Override
                                        public void requestServiceError() {
                                            serviceError();
                                        }

                                    });




                                } else if (result.code == 0) {
                                    // The name step uses the same code mapping as the region step
                                    // below; on these codes the region is never sent.
                                    Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                                } else if (result.code == 99) {
                                    AppUtils.jumpLogin(ImportantInfoActivity.this);
                                } else if (result.code == 102) {
                                    Toast.makeText(getApplicationContext(), "帐号已被冻结", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void requestTimeOut() {
                                timeOut();
                            }

                            @Override
                            public void requestNoNetWorkConnected() {
                                noNetWorkConnected();
                            }

                            @Override
                            public void requestServiceError() {
                                serviceError();
                            }
                        });
            } else {
                // Also reached when the area text came only from initData, since the ids are then
                // still 0.
                Toast.makeText(getApplicationContext(), "请选择地区", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
        }


    }

    private void clickArea() {
        Intent intent = new Intent(this, SelectProvinceActivity.class);
        // Request code 1 is what onActivityResult matches to accept the picked region.
        intent.putExtra("is_edit_user", true);
        startActivityForResult(intent, 1);
    }


    private void clickName() {
        // A new dialog is made on each click and replaces the field's previous one.
        dialog = new EditInfoDialog(this);
        dialog.setCancelable(false);
        dialog.setIsShowListener(new EditInfoDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims this window to half opacity while the dialog is up and restores full
                // opacity when it hides.
                params.alpha = isShow ? 0.5f : 1f;
                getWindow().setAttributes(params);
            }
        });
        dialog.show();
        dialog.setHint(R.string.mine_dialog_name);
        // Caps the name input at 13 characters.
        dialog.setEditorMaxLength(13);
        dialog.setOnOkClickListener(R.id.my_info_name, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int resId, String result) {
                // Empty input shows the hint as a toast and keeps the dialog open, because dismiss
                // only happens in the valid branch.
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(getApplicationContext(), R.string.mine_dialog_name, Toast.LENGTH_SHORT).show();
                } else if (!result.matches("^([\u4E00-\u9FA5]*[a-zA-z]*\\d*)*$")) {
                    Toast.makeText(getApplicationContext(), R.string.mine_edit_name_toast_tips, Toast.LENGTH_SHORT).show();
                } else {
                    // The row text set here is what clickOk later reads as the name.
                    my_info_name.setContent(result);
                    my_info_name.setContentColor(getResources().getColor(R.color.color_secondary_text));
                    dialog.dismiss();
                }
            }
        });
    }


    //加载网络错误Dialog
    private void timeOut() {
        // The reconnect button resubmits through clickOk; cancel just closes the dialog.
        AppUtils.showNetDialog(this, R.string.app_error, R.string.VOLLEY_TIME_OUT, R.string.VOLLEY_RECONNECT,
                new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        clickOk();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void noNetWorkConnected() {
        AppUtils.showNetDialog(this, R.string.app_error, R.string.VOLLEY_NO_CONNECT, R.string.VOLLEY_NO_CONNECT_BUTTON,
                new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the system Wi-Fi settings instead of retrying.
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void serviceError() {
        AppUtils.showNetDialog(this, R.string.app_error, R.string.VOLLEY_SERVICE_ERROR, R.string.VOLLEY_RECONNECT,
                new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        clickOk();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Same steps as clickBack, so the system back key also clears the apikey and returns to
        // login.
        SPUtils.put(getApplicationContext(), "apikey", "");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 402 is handled. Any other result, such as a cancelled picker,
        // keeps the previous ids and text.
        if (requestCode == 1 && resultCode == 402) {
            provinceId = data.getIntExtra("province_id", -1);
            Log.d(TAG, "onActivityResult: " + provinceId);
            cityId = data.getIntExtra("city_id", -1);
            Log.d(TAG, "onActivityResult: " + cityId);
            // The names come from the local region database, and the row shows them as
            // "province/city".
            String province = mDao.findProvinceFromId(provinceId);
            String city = mDao.findCityFromId(cityId);
            my_info_area.setContent(province + "/" + city);
            my_info_area.setContentColor(getResources().getColor(R.color.color_secondary_text));
        }
    }
}
