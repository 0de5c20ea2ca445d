/*
 * Search screen for adding a contact. The trimmed keyword from a phone-type field is posted to the
 * server search endpoint, and the response is parsed into ContactBean. Code 1 opens that contact's
 * detail page with the returned uid, and code 0 shows a "none found" label. The activity registers
 * itself with the application's activity list in onCreate and removes itself in onDestroy.
 */
package com.wellevex.yunyi.yizhibang.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.ContactBean;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

/**
 * 添加好友
 */
public class AddSearchActivity extends AutoLayoutActivity implements View.OnClickListener {
    private final String TAG = AddSearchActivity.class.getSimpleName();
    //定义控件
    private EditText et_search_key;

    private TextView tv_back;

    private TextView tv_contact_search;

    private TextView tv_contact_none;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_contact_search);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        et_search_key = (EditText)findViewById(R.id.et_search_key);
        et_search_key.setHint(R.string.add_search_hint);
        // The phone input type brings up a numeric keypad for the keyword.
        et_search_key.setInputType(InputType.TYPE_CLASS_PHONE);
        tv_back = (TextView)findViewById(R.id.tv_back);
        tv_contact_search = (TextView)findViewById(R.id.tv_contact_search);
        tv_contact_none = (TextView)findViewById(R.id.tv_contact_none);
    }

   /**
    * 点击事件
    */
    private void initEvent() {
        tv_back.setOnClickListener(this);
        tv_contact_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.tv_back:
               //返回
               clickBack();
               break;
           case R.id.tv_contact_search:
               //查询
               clickSearch();
               break;
       }
    }

    private void clickSearch() {
        String searchKey = et_search_key.getText().toString().trim();
        // A blank or whitespace-only keyword shows the hint as a toast and sends no request.
        if(TextUtils.isEmpty(searchKey)){
            Toast.makeText(getApplicationContext(), R.string.add_search_hint, Toast.LENGTH_SHORT).show();
        } else {
            //根据输入数据调用搜索方法
            RequestParams params = new RequestParams();
            params.put("keyword", searchKey);
            // The response is parsed into ContactBean before the callback runs, so result.code and
            // result.data can be read directly.
            IRequest.post(this, ApiInterface.CONTACTS_SEARCH, ContactBean.class, params, "搜索中...", new RequestJsonListener<ContactBean>() {
                @Override
                public void requestSuccess(ContactBean result) {
                        if(result.code == 1){
                            // Hides a "none" label left over from an earlier search that found
                            // nothing.
                            tv_contact_none.setVisibility(View.GONE);
                            Intent intent = new Intent(AddSearchActivity.this, ContactDetailActivity.class);
                            // The found user's uid is passed under the contact_id key; this screen
                            // stays on the back stack below the detail page.
                            intent.putExtra("contact_id", result.data.uid);
                            startActivity(intent);
                        } else if (result.code == 0){
                            // Code 0 means no match. Other codes and request errors change nothing
                            // on screen.
                            tv_contact_none.setVisibility(View.VISIBLE);
                        }
                }

                @Override
                public void requestError(VolleyError e) {

                }
            });
        }
    }


    /**
     * The back control just closes this screen.
     */
    private void clickBack() {
        finish();
    }
}
