/*
 * Shows one saved note, fetched by the "diary_id" extra, in a rich-text view and offers back and
 * edit buttons. onCreate binds the views first, then starts the detail request and then wires the
 * buttons. The request callback fills title, content, date and groupName and writes them to the
 * views. The edit button reads those same fields, so until the request succeeds it forwards null
 * values to the editor.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity.NoteModifyRichActivity;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记本的展示页面
 */
public class ShowNotebookActivity extends AutoLayoutActivity {

    private TextView modify_btn;
    private TextView tv_back;
    private TextView new_notebook_group_name;
    private TextView notebook_time;
    private TextView title_name;
    private RichTextEditor notebook_content;
    private String title;
    private String content;
    private String date;
    private String groupName;
    private ImageView show_imageview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notebook);
        // Views must be bound before initData, because its callback writes into them, and the
        // listeners set in initEvent later read the fields that callback fills.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        //笔记本修改
        modify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The legacy Build.VERSION.SDK string is parsed as a number: level 19 and above
                // opens NoteModifyRichActivity, anything lower opens ModifyNoteActivity, with the
                // same extras in both branches.
                if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
                    Intent intent = new Intent(ShowNotebookActivity.this, NoteModifyRichActivity.class);
                    // The incoming "diary_id" is forwarded under the key "notebookId", and
                    // "groupId" is passed through unchanged, so the editor addresses the same note
                    // and group.
                    intent.putExtra("notebookId", getIntent().getStringExtra("diary_id"));
                    intent.putExtra("noteTitle", title);
                    intent.putExtra("noteContent", content);
                    intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                    intent.putExtra("groupName", groupName);
                    startActivity(intent);
                    // Finishing removes this page from the back stack, so leaving the editor does
                    // not return to the content loaded before the edit.
                    finish();
                } else {
                    Intent intent = new Intent(ShowNotebookActivity.this, ModifyNoteActivity.class);
                    intent.putExtra("notebookId", getIntent().getStringExtra("diary_id"));
                    intent.putExtra("noteTitle", title);
                    intent.putExtra("noteContent", content);
                    intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                    intent.putExtra("groupName", groupName);
                    startActivity(intent);
                    finish();
                }

            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // The note id is the only query parameter; NetUtil.getUrl joins it onto the DIARY_DETAIL
        // endpoint.
        params.put("id", getIntent().getStringExtra("diary_id"));
        String url = NetUtil.getUrl(ApiInterface.DIARY_DETAIL, params);
        IRequest.get(this, url, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {

                Log.i("abc", result);

                try {
                    JSONObject backData = new JSONObject(result);
                    int code = backData.getInt("code");
                    // Any code other than 1 is treated as a failure: the server's "msg" is shown
                    // in a long toast and no field or view is changed.
                    if (code != 1) {
                        Toast.makeText(ShowNotebookActivity.this.getApplicationContext(), backData.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        // "data" is read as a string and parsed again, so it works whether the
                        // server sends a nested object or a JSON-encoded string.
                        JSONObject data = new JSONObject(backData.getString("data"));
                        title = data.getString("title");
                        content = data.getString("content");
                        date = data.getString("date");
                        groupName = data.getString("catname");
                        // The content is handed to the editor as HTML, and the raw string is kept
                        // in content so the edit button can forward it unchanged.
                        notebook_content.insertHTMLNoClose(content);
                        notebook_content.setBackgroundColor(Color.TRANSPARENT);
                        title_name.setText(title);
                        notebook_time.setText(date);
                        // The group label is the fixed prefix "分组：" followed by the category name
                        // from "catname".
                        new_notebook_group_name.setText("分组：" + groupName);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    private void initView() {
        notebook_content = (RichTextEditor) findViewById(R.id.notebook_content);
        modify_btn = (TextView) findViewById(R.id.modify_btn);
        tv_back = (TextView) findViewById(R.id.tv_back);
        new_notebook_group_name = (TextView) findViewById(R.id.new_notebook_group_name);
        notebook_time = (TextView) findViewById(R.id.notebook_time);
        title_name = (TextView) findViewById(R.id.title_name);
        notebook_content.setIntercept(true);


    }

}
