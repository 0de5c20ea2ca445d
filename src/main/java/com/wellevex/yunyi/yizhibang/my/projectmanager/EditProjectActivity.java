/*
 * Lets the user edit an existing project that arrives as a serialized MyProjectBean. onCreate
 * binds the views, attaches listeners, then fills the title, description and category label from
 * the bean and from SPUtils, which caches category labels keyed by category id. The category and
 * area pickers are started for a result, and onActivityResult copies their choices into the views
 * and into project_group_id. Publishing runs a multipart POST on a new thread and stores the
 * response in resultStr. It then signals the main-thread handler, which parses the JSON and either
 * returns to ProjectManagerActivity or shows the server message.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.filter.SelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.my.bean.MyProjectBean;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.HttpEngine;
import com.wellevex.yunyi.yizhibang.people.project.ProjectMoreActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProjectActivity extends AutoLayoutActivity implements View.OnClickListener, ResizeLayout.IOnKeyboardStateChangedListener {
    private ImageView iv_edit_project_icon;
    private TextView tv_new_project_classify;
    private TextView tv_edit_project_desc_length;
    private LinearLayout ll_edit_project_area;
    /**
     * Project being edited, read from the "my_project_info" extra in initData; its catid is the
     * category sent when no new one has been picked.
     */
    private MyProjectBean bean;
    private TextView tv_back;
    private TextView tv_finish;
    private EditText et_edit_project_desc;//项目描述
    private EditText edit_my_project_title;
    private TextView tv_edit_project_province;
    private TextView tv_edit_project_city;
    /**
     * Raw response body, written on the upload thread before sendEmptyMessage(0) and parsed on the
     * main thread when that message is handled.
     */
    private String resultStr;
    private Button btn_project_manager_detail_publish;
    private ResizeLayout resize_layout;
    private LinearLayout richeditor_layout;
    /**
     * Category id returned by ProjectMoreActivity; it stays null until that picker returns, and
     * once set it replaces bean.catid in the upload.
     */
    private String project_group_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project);
        // Order matters: views must be found before listeners are attached to them and before
        // initData writes text into them.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fields are filled once in onCreate, so returning from a picker keeps the user's edits.
    }

    private void initData() {
        bean = (MyProjectBean) getIntent().getSerializableExtra("my_project_info");
        // The category label is looked up in SPUtils by the bean's catid and defaults to an empty
        // string when nothing is cached for that id.
        tv_new_project_classify.setText((CharSequence) SPUtils.get(getApplicationContext(), bean.catid, ""));
        edit_my_project_title.setText(bean.name);
        et_edit_project_desc.setText(bean.description);
        // Puts the cursor after the prefilled text in both fields, so typing appends to it.
        edit_my_project_title.setSelection(bean.name.length());
        et_edit_project_desc.setSelection(bean.description.length());
        // project_group_id is only assigned in onActivityResult, so during onCreate it is still
        // null and this branch stores the shown label back under the bean's catid.
        if (TextUtils.isEmpty(project_group_id)) {
            SPUtils.put(this, bean.catid, tv_new_project_classify.getText().toString().trim());
        } else {
            SPUtils.put(this, project_group_id, tv_new_project_classify.getText().toString().trim());
            tv_new_project_classify.setText((CharSequence) SPUtils.get(getApplicationContext(), project_group_id, ""));
        }
    }

    private void initView() {
        et_edit_project_desc = (EditText) findViewById(R.id.et_edit_project_desc);
        btn_project_manager_detail_publish = (Button) findViewById(R.id.btn_project_manager_detail_publish);
        edit_my_project_title = (EditText) findViewById(R.id.edit_my_project_title);
        tv_edit_project_desc_length = (TextView) findViewById(R.id.tv_edit_project_desc_length);
        iv_edit_project_icon = (ImageView) findViewById(R.id.iv_edit_project_icon);
        tv_new_project_classify = (TextView) findViewById(R.id.tv_edit_project_classify);
        ll_edit_project_area = (LinearLayout) findViewById(R.id.ll_edit_project_area);
        tv_edit_project_province = (TextView) findViewById(R.id.tv_edit_project_province);
        tv_edit_project_city = (TextView) findViewById(R.id.tv_edit_project_city);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        resize_layout = (ResizeLayout) findViewById(R.id.resize_layout);
        richeditor_layout = (LinearLayout) findViewById(R.id.richeditor_layout);
    }

    private void initEvent() {
        iv_edit_project_icon.setOnClickListener(this);
        tv_new_project_classify.setOnClickListener(this);
        ll_edit_project_area.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        btn_project_manager_detail_publish.setOnClickListener(this);
        resize_layout.setOnKeyboardStateChangedListener(this);
        et_edit_project_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The remaining count is 20 minus the current length, followed by the unit suffix:
                // 5 characters shows 15, and 23 characters shows -3.
                int newLength = 20 - length;
                tv_edit_project_desc_length.setText(newLength + "字");
            }
        });
        // This replaces the activity as this view's click listener, so taps here start
        // ProjectMoreActivity directly rather than going through onClick. The result comes back in
        // onActivityResult under 1023.
        tv_new_project_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditProjectActivity.this, ProjectMoreActivity.class);
                startActivityForResult(intent, 1023);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.iv_edit_project_icon:
                clickIcon();
                break;
            case R.id.tv_new_project_classify:
                clickClassify();
                break;
            case R.id.ll_edit_project_area:
                clickArea();
                break;
            case R.id.tv_finish:
                clickFinish();
                break;
            case R.id.btn_project_manager_detail_publish:
                editSave();
                break;
        }
    }

    private void editSave() {
        // The network call is moved off the main thread, and its result comes back through
        // handler.
        new Thread(uploadImageRunnable).start();
    }

    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            // Multipart fields for ApiInterface.PROJECT_EDIT: id from the "my_project_id" extra,
            // trimmed title, description, catid, and the file under "thumb".
            Map<String, String> textParams = new HashMap<String, String>();
            Map<String, File> fileparams = new HashMap<String, File>();
            File file = new File("/sdcard/myImage/20160715_032534.jpg");
            textParams.put("id", getIntent().getStringExtra("my_project_id"));
            Log.i("abc", getIntent().getStringExtra("my_project_id"));
            textParams.put("name", edit_my_project_title.getText().toString().trim());
            textParams.put("description", "48");
            //判断是否要更换项目分类
            if (TextUtils.isEmpty(project_group_id)) {
                textParams.put("catid", bean.catid);
            } else {
                textParams.put("catid", project_group_id);
            }
            fileparams.put("thumb", file);
            resultStr = HttpEngine.postStringAndFile(ApiInterface.PROJECT_EDIT, textParams, fileparams);
            // Message 0 passes control to the main-thread handler, where views and Toasts may be
            // touched.
            handler.sendEmptyMessage(0);
        }
    };
    /**
     * Built in a field initializer while the activity is constructed on the main thread, so this
     * Handler runs its callback on the main looper.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        // A code of "1" counts as success: ProjectManagerActivity is opened, this
                        // screen finishes and the server's msg is toasted. Any other code only
                        // toasts msg.
                        if (jsonObject.getString("code").equals("1")) {
                            Intent intent = new Intent(EditProjectActivity.this, ProjectManagerActivity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON, or lacks code or msg, is only logged, and
                        // the screen stays open.
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    private void clickFinish() {
        finish();
    }

    private void clickBack() {
        finish();
    }

    private void clickArea() {
        Intent intent = new Intent(this, SelectProvinceActivity.class);
        startActivityForResult(intent, 6);
    }

    private void clickClassify() {

    }

    private void clickIcon() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        // Bottom dialog inflated from dialog_edit_photo, with the three listed ids passed in as
        // its buttons; only the cancel id is handled below.
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // isShow true dims the activity window to alpha 0.6, and false restores it to 1.
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1023 is accepted whenever data is present, whatever the resultCode. The label is
        // cached in SPUtils under the new group id, so later lookups by that id find it.
        if (requestCode == 1023 && data != null) {
            project_group_id = data.getStringExtra("project_group_id");
            tv_new_project_classify.setText(data.getStringExtra("project_title"));
            SPUtils.put(this, project_group_id, tv_new_project_classify.getText().toString().trim());
        }
        // Request 5 with result 301 only changes the shown label and leaves project_group_id as it
        // was.
        if (requestCode == 5 && resultCode == 301) {
            String title = data.getStringExtra("select_classify_title");
            tv_new_project_classify.setText(title);
        }
        // For province X and city Y the label becomes X/Y; with no city only X is shown. Only
        // tv_edit_project_province is written, not tv_edit_project_city.
        if (requestCode == 6 && resultCode == 402) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            if (city != null) {
                tv_edit_project_province.setText(province + "/" + city);
            } else {
                tv_edit_project_province.setText(province);
            }
        }
    }

    /**
     * 键盘监听的回调
     *
     * @param state
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        // State -3 shows richeditor_layout and -2 hides it; any other value leaves it as it is.
        switch (state) {
            case -3:
                richeditor_layout.setVisibility(View.VISIBLE);
                break;
            case -2:
                richeditor_layout.setVisibility(View.GONE);
                break;
        }
    }
}
