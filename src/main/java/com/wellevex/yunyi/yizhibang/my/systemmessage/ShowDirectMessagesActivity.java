/*
 * Shows one direct message and lets the user reply to the sender, view the sender's contact
 * details or add the sender as a contact. The name from the "messages_users" extra is shown at
 * once. Then the detail is fetched by the "messages_id" extra, and a reply with code 1 fills in
 * the date, content, sender name, company, avatar and add-button style. The handlers all read the
 * bean filled by that reply, and adding a contact that returns result 502 closes this screen.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.add.AddContactActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.my.bean.ShowDirectMessagesBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.DirectMessagesActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDirectMessagesActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private Button btn_send_messeage,messeage_add_people;
    private TextView direct_messages_user_name;
    private TextView tv_fgm_name,tv_fgm_company;
    private ImageView iv_fgm_photo;
    private TextView direct_messages_date,direct_messages_content;
    /**
     * Stays null until a detail reply with code 1 arrives, and every button handler returns early
     * while it is null.
     */
    private ShowDirectMessagesBean bean;
    private RelativeLayout direct_messages_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_direct_messages);
        initView();
        initData();
        // initView must run first, because initData and initEvent both use the bound views; the
        // request is asynchronous, so handlers can fire before bean is set.
        initEvent();
    }

    /**
     * Every listener here reads bean, and does nothing until a detail response with code 1 has
     * assigned it.
     */
    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_send_messeage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                Intent intent = new Intent(ShowDirectMessagesActivity.this, DirectMessagesActivity.class);
                intent.putExtra("messags_reply",bean.from_uname);
                intent.putExtra("messags_uid",bean.from_uid);
                startActivity(intent);
            }
        });
        direct_messages_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                Intent intent = new Intent(ShowDirectMessagesActivity.this, ContactDetailActivity.class);
                // from_uid must be numeric text, otherwise Integer.parseInt throws
                // NumberFormatException; the same holds in the add-contact handler.
                intent.putExtra("contact_id",Integer.parseInt(bean.from_uid));
                startActivity(intent);
            }
        });
        messeage_add_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // When is_mine is "1", a toast says the user is already added instead of opening
                // AddContactActivity.
                if ("1".equals(bean.is_mine)){
                    AppUtils.showToast(ShowDirectMessagesActivity.this,"该用户你已添加");
                }else {
                    Intent intent=new Intent(ShowDirectMessagesActivity.this, AddContactActivity.class);
                    intent.putExtra("contact_id",Integer.parseInt(bean.from_uid));
                    intent.putExtra("contact_name",bean.from_uname);
                    intent.putExtra("jump_group", 2);
                    // Request code 15 is matched in onActivityResult.
                    startActivityForResult(intent,15);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 502 for request 15 closes this screen; any other result or cancel leaves it
        // open.
        if (requestCode==15 && resultCode==502){
            finish();
        }
    }

    private void initData() {
        // The "messages_users" extra must be present, since toString on a missing (null) extra
        // throws NullPointerException. The name is written to both views, and tv_fgm_name is
        // replaced by from_uname once the detail arrives.
        direct_messages_user_name.setText(getIntent().getStringExtra("messages_users").toString());
        tv_fgm_name.setText(getIntent().getStringExtra("messages_users").toString());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", getIntent().getStringExtra("messages_id"));
        String url = NetUtil.getUrl(ApiInterface.INFORMATION_DETAIL, params);

        IRequest.get(this, url,"加载中",new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                L.i("abc", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // For any other code nothing is filled and bean stays null, so the buttons
                    // remain inert.
                    if (code == 1) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        bean = new ShowDirectMessagesBean();
                        bean.fromJson(object);
                        direct_messages_date.setText(bean.date);
                        direct_messages_content.setText(bean.content);
                        tv_fgm_name.setText(bean.from_uname);
                        tv_fgm_company.setText(bean.from_user_company);
                        MyApplication.imageloader.displayImage(bean.avatar, iv_fgm_photo);
                        // A sender already marked as mine gets the filled button with white text;
                        // others get the white-pressed background with the default text color.
                        if ("1".equals(bean.is_mine)){
                            messeage_add_people.setBackgroundResource(R.drawable.btn_normal);
                            messeage_add_people.setTextColor(Color.WHITE);
                        }else{
                            messeage_add_people.setBackgroundResource(R.drawable.btn_white_pressed);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; if parsing fails, bean may already be set
                    // while the views stay partly filled.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * Binds every view field used by initData and initEvent; a missing id would leave that field
     * null.
     */
    private void initView() {
        btn_send_messeage = (Button) findViewById(R.id.btn_send_messeage);
        messeage_add_people = (Button) findViewById(R.id.messeage_add_people);
        direct_messages_user_name = (TextView) findViewById(R.id.direct_messages_user_name);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_fgm_name = (TextView) findViewById(R.id.tv_fgm_name);
        tv_fgm_company = (TextView) findViewById(R.id.tv_fgm_company);
        iv_fgm_photo = (ImageView) findViewById(R.id.iv_fgm_photo);
        direct_messages_date = (TextView) findViewById(R.id.direct_messages_date);
        direct_messages_content = (TextView) findViewById(R.id.direct_messages_content);
        direct_messages_layout = (RelativeLayout) findViewById(R.id.direct_messages_layout);
    }
}
