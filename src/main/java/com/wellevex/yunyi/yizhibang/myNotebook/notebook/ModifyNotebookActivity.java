/*
 * Edits an existing notebook entry whose id, title, content and group arrive as Intent extras, and
 * posts the edited values to the DIARY_EDIT endpoint. onCreate binds the views, fills the title
 * and group label from the extras, then wires the listeners. The group row opens
 * ChooseGroupActivity with request code 3. Its result sets ischeckGroup, groupName and groupId,
 * which the save button reads to choose the catid it sends. The screen closes itself only when the
 * server answers with code 1, and keyboard callbacks from ResizeLayout show or hide the editing
 * toolbar.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.ChooseGroupActivity;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑手记
 */
public class ModifyNotebookActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener {

    private TextView new_notebook_group_name;
    private TextView tv_back;
    private TextView save_btn;
    private EditText notebook_title;
    private LinearLayout  richeditor_layout;
    private ImageView iv_follow_up_b;
    private ImageView iv_follow_up_u;
    private ImageView iv_follow_up_cam;
    private ImageView iv_follow_up_a;
    private Cursor cursor;
    private String content;
    private ResizeLayout resize_layout;
    private RelativeLayout remind_time_btn;
    private String groupName;
    /**
     * Stays 0 until ChooseGroupActivity returns a value under the ischeckGroup extra. The save
     * button treats 0 as "keep the launching groupId extra" and 1 as "use groupId", and sends
     * nothing for any other value.
     */
    private int ischeckGroup;
    /**
     * Group chosen in ChooseGroupActivity; the save button reads it only when ischeckGroup is 1.
     */
    private String groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notebook_);

        // Views must be bound first, because initData and initEvent call methods on these fields
        // and would hit null references otherwise.
        initView();
        initData();
        initEvent();
    }

    /**
     * 事件处理
     */
    private void initEvent() {

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 保存修改后的手记
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischeckGroup == 0){/**用户没有选择其他分组*/
                    modifyNotebook( getIntent().getStringExtra("groupId"));
                }else if (ischeckGroup == 1){
                    modifyNotebook(groupId);
                }
            }
        });

        iv_follow_up_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_follow_up_u.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_follow_up_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 修改分组
        remind_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the group name before the picker opens; onActivityResult overwrites it
                // with the returned name.
                groupName = "";
                Intent intent = new Intent(ModifyNotebookActivity.this, ChooseGroupActivity.class);
                // Request code 3 is the only code onActivityResult acts on.
                startActivityForResult(intent, 3);
            }
        });


        // Registers this activity so ResizeLayout reports keyboard changes to
        // onKeyboardStateChanged.
        resize_layout.setOnKeyboardStateChangedListener(this);
    }


    /**
     * Builds the edit request from the launching notebookId extra, the trimmed title text and the
     * given group id as catid, then posts it. Whatever the outcome, the server's msg field is what
     * the user sees.
     */
    private void modifyNotebook(String groupId) {
        RequestParams params = new RequestParams();
        params.put("id",getIntent().getStringExtra("notebookId"));
        params.put("title", notebook_title.getText().toString().trim());
        params.put("catid", groupId);
        // content falls back to the noteContent extra when the field is null or empty, so in that
        // case the entry keeps the body it was opened with.
        if (TextUtils.isEmpty(content)){
            params.put("content", getIntent().getStringExtra("noteContent"));
        }else{
            params.put("content", content);
        }

        IRequest.post(this, ApiInterface.DIARY_EDIT, params, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Any code other than 1 only shows the server message and keeps the screen
                    // open, so the user can change the entry and save again.
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; no message is shown and the screen
                    // stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //分组名称
        new_notebook_group_name.setText("分组：" + getIntent().getStringExtra("groupName"));
        //标题
        notebook_title.setText(getIntent().getStringExtra("noteTitle"));
        // Puts the cursor after the last character of the prefilled title, e.g. a 5-character
        // title gives selection index 5.
        notebook_title.setSelection(getIntent().getStringExtra("noteTitle").toString().length());
        //拿到GroupID字段
        getIntent().getStringExtra("groupId");
    }

    /**
     * Applies the picker's result whenever request code 3 comes back with a data Intent;
     * resultCode is not consulted. Missing extras leave ischeckGroup at 0 and set groupName and
     * groupId to null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3 && data != null) {
            ischeckGroup = data.getIntExtra("ischeckGroup", 0);
            groupName = data.getStringExtra("groupName");
            groupId = data.getStringExtra("groupId");
            // Shows the new group name under the same fixed label that initData uses.
            new_notebook_group_name.setText("分组：" + groupName);
        }
    }

    private SQLiteDatabase getDb() {
        return ((MyApplication) getApplicationContext()).getDb();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        new_notebook_group_name = (TextView) findViewById(R.id.new_notebook_group_name);
        tv_back = (TextView) findViewById(R.id.tv_back);
        save_btn = (TextView) findViewById(R.id.save_btn);
        notebook_title = (EditText) findViewById(R.id.notebook_title);
        iv_follow_up_b = (ImageView) findViewById(R.id.iv_follow_up_b);
        iv_follow_up_u = (ImageView) findViewById(R.id.iv_follow_up_u);
        iv_follow_up_cam = (ImageView) findViewById(R.id.iv_follow_up_cam);
        iv_follow_up_a = (ImageView) findViewById(R.id.iv_follow_up_a);
        remind_time_btn = (RelativeLayout) findViewById(R.id.remind_time_btn);

        resize_layout = (ResizeLayout) findViewById(R.id.resize_layout);
        richeditor_layout = (LinearLayout) findViewById(R.id.richeditor_layout);
    }


    /**
     * Called by ResizeLayout once it is registered in initEvent; only the two codes below change
     * richeditor_layout.
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -3:
                //键盘弹出
                //编辑工具显示
                richeditor_layout.setVisibility(View.VISIBLE);
                break;
            case -2:
                //键盘收起
                //编辑工具隐藏
                richeditor_layout.setVisibility(View.GONE);
                break;
            // Any other code leaves the toolbar's visibility as it is.
            default:
                break;
        }
    }
}
