/*
 * Lets the user edit an existing project's title, description, contact name, phone, category and
 * icon, then passes the edited values on to SaveProjectActivity. The project is read from the
 * launching intent on the first resume and shown in the fields. The category picker, camera, album
 * and CropActivity all report back through onActivityResult. That method stores the chosen
 * category id in project_group_id and the cropped image path in path_iamge. editSave prefers those
 * two fields over the original bean values, then finishes this screen. The camera output file is
 * kept in the saved instance state so the crop step can still find it after the activity is
 * recreated.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.my.bean.ProjectDetailBean;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.people.project.ProjectMoreActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 编辑我的项目
* */
public class EditMyProjectActivity extends AutoLayoutActivity implements View.OnClickListener {

    private TextView tv_back;
    private Button btn_project_manager_detail_publish;
    private EditText edit_my_project_title;
    /**
     * Project being edited, filled from the intent by initData; it stays null until the first
     * onResume, and that null check is what makes initData run once.
     */
    private ProjectDetailBean bean;
    private EditText et_edit_project_desc;
    private TextView tv_edit_project_desc_length;
    private ImageView iv_edit_project_icon;
    private ImageView iv_new_project_icon;
    private ImageView iv_follow_up_b;
    private ImageView iv_follow_up_u;
    private ImageView iv_follow_up_cam;
    private ImageView iv_follow_up_a;
    private ImageView iv_follow_up_aa;
    private TextView tv_new_project_classify;
    private ResizeLayout resize_layout;
    private LinearLayout ll_edit_project_area;
    private TextView tv_edit_project_province;
    private TextView tv_edit_project_city;
    private TextView tv_finish;
    private EditText et_new_project_user;
    private EditText et_new_project_user_phone;
    private LinearLayout richeditor_layout;
    /**
     * Request code for editclickCamera; its result branch saves the returned bitmap to external
     * storage and uploads it.
     */
    private static final int REQUESTCODE_TAKE = 660;
    /**
     * Category id returned by ProjectMoreActivity under request 1023; while it is empty, editSave
     * sends bean.catid instead.
     */
    private String project_group_id;
    private File cardFile;
    /**
     * Path of the cropped icon, read from preferences after CropActivity returns result code 7;
     * while it is empty, editSave sends the original bean.thumb.
     */
    private String path_iamge;
    private Uri fileUri;
    /**
     * Output file for the full-size camera picture, chosen just before the camera is launched and
     * read again when result 700 arrives.
     */
    private File file;
    String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_project);
        initView();
        initEvent();
        // Restores the camera file stored under "camera_file" in onSaveInstanceState, with the
        // current field value passed along, so a camera result delivered after recreation can
        // still be cropped.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera file under the same "camera_file" key that onCreate reads back.
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bean == null) {
            initData();
        }
    }

    private void initData() {
        // Runs only on the first resume, so returning from a picker or crop screen keeps the
        // user's edits. The "my_project_bean" extra
        // must be present, with non-null name and description, or this throws.
        bean = (ProjectDetailBean) getIntent().getSerializableExtra("my_project_bean");
        edit_my_project_title.setText(bean.name);
        et_edit_project_desc.setText(bean.description);
        // Puts the cursor after the loaded text, because the string length is the last valid
        // selection index.
        edit_my_project_title.setSelection(bean.name.length());
        et_edit_project_desc.setSelection(bean.description.length());
        et_new_project_user.setText(bean.whose);
        et_new_project_user_phone.setText(bean.phone);
        if (TextUtils.isEmpty(project_group_id)) {

        }
        //加载修改项目图片
        MyApplication.imageloader.displayImage(bean.thumb, iv_edit_project_icon);

    }

    private void initView() {
        et_edit_project_desc = (EditText) findViewById(R.id.et_edit_project_desc);
        btn_project_manager_detail_publish = (Button) findViewById(R.id.btn_project_manager_detail_publish);
        edit_my_project_title = (EditText) findViewById(R.id.edit_my_project_title);
        tv_edit_project_desc_length = (TextView) findViewById(R.id.tv_edit_project_desc_length);
        iv_edit_project_icon = (ImageView) findViewById(R.id.iv_edit_project_icon);
        iv_new_project_icon = (ImageView) findViewById(R.id.iv_new_project_icon);
        tv_new_project_classify = (TextView) findViewById(R.id.tv_edit_project_classify);
        ll_edit_project_area = (LinearLayout) findViewById(R.id.ll_edit_project_area);
        tv_edit_project_province = (TextView) findViewById(R.id.tv_edit_project_province);
        tv_edit_project_city = (TextView) findViewById(R.id.tv_edit_project_city);
        et_new_project_user = (EditText) findViewById(R.id.et_new_project_user);
        et_new_project_user_phone = (EditText) findViewById(R.id.et_new_project_user_phone);
        iv_follow_up_b = (ImageView) findViewById(R.id.iv_follow_up_b);
        iv_follow_up_u = (ImageView) findViewById(R.id.iv_follow_up_u);
        iv_follow_up_a = (ImageView) findViewById(R.id.iv_follow_up_a);
        iv_follow_up_aa = (ImageView) findViewById(R.id.iv_follow_up_aa);
        iv_follow_up_cam = (ImageView) findViewById(R.id.iv_follow_up_cam);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        richeditor_layout = (LinearLayout) findViewById(R.id.richeditor_layout);
    }

    private void initEvent() {
        iv_edit_project_icon.setOnClickListener(this);
        tv_new_project_classify.setOnClickListener(this);
        ll_edit_project_area.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        btn_project_manager_detail_publish.setOnClickListener(this);
        et_edit_project_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters remain out of 20. For example, 5 typed characters give
                // "15字". Nothing here caps the input, so 23 characters give "-3字".
                int length = s.length();
                int newLength = 20 - length;
                tv_edit_project_desc_length.setText(newLength + "字");
            }
        });
        // This replaces the listener that initEvent set on tv_new_project_classify a few lines
        // earlier. The click therefore opens ProjectMoreActivity with request 1023 directly,
        // without going through onClick.
        tv_new_project_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditMyProjectActivity.this, ProjectMoreActivity.class);
                startActivityForResult(intent, 1023);
            }
        });

        //修改图标
        iv_follow_up_cam.setOnClickListener(this);
        iv_follow_up_aa.setOnClickListener(this);
        iv_follow_up_b.setOnClickListener(this);
        iv_follow_up_u.setOnClickListener(this);
        iv_follow_up_a.setOnClickListener(this);
        iv_edit_project_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Registered views with no case here, such as iv_follow_up_b,
        // iv_follow_up_u, iv_follow_up_a and iv_follow_up_aa, reach default and do nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.ll_new_project_area:
                clickArea();
                break;
            case R.id.tv_finish:
                clickFinish();
                break;
            case R.id.iv_edit_project_icon:
                clickIcon();
                break;
            //编辑保存跳转到保存页
            case R.id.btn_project_manager_detail_publish:
                editSave();
                break;
            case R.id.iv_follow_up_cam:
                clickIconMy();
                break;

            default:

                break;
        }
    }

    private void editclickCamera() {
        // No EXTRA_OUTPUT is set, so the camera returns only a small bitmap in the "data" extra;
        // the REQUESTCODE_TAKE branch of onActivityResult handles it.
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takeIntent, REQUESTCODE_TAKE);
    }

    /*
    *  将修改的项目超链接到保存页面
    * */
    private void editSave() {
        Intent intent = new Intent(this, SaveProjectActivity.class);
        // The id comes from the separate "my_project_id" extra, not from bean.
        intent.putExtra("id", getIntent().getStringExtra("my_project_id"));
        intent.putExtra("save_or_edit", 1);
        // If no image has been cropped, path_iamge is still null, so the original thumb URL is
        // sent in its place.
        if (TextUtils.isEmpty(path_iamge)) {
            intent.putExtra("path_iamge", bean.thumb);
        } else {
            intent.putExtra("path_iamge", path_iamge);
        }
        // Title, description, contact and phone are trimmed, so a title typed as " Demo " is sent
        // as "Demo".
        intent.putExtra("name", edit_my_project_title.getText().toString().trim());
        intent.putExtra("description", et_edit_project_desc.getText().toString().trim());
        if (TextUtils.isEmpty(project_group_id)) {
            intent.putExtra("catid", bean.catid);
        } else {
            intent.putExtra("catid", project_group_id);
        }

        // Content is passed through unchanged from bean, because this screen has no field that
        // edits it.
        intent.putExtra("content", bean.content);


        intent.putExtra("whose", et_new_project_user.getText().toString().trim());
        intent.putExtra("phone", et_new_project_user_phone.getText().toString().trim());
        startActivity(intent);
        // Finishing removes this editor from the back stack, so going back from the save screen
        // does not return here.
        finish();
    }

    /*
    * 完成
    * */
    private void clickFinish() {
        finish();
    }

    /*
        * 返回
      * */
    private void clickBack() {
        finish();
    }

    /*
    * 地区选择
    * */
    private void clickArea() {

    }

    /**
     * Builds a bottom dialog from dialog_edit_photo. Only the ids in the list are wired to the
     * button callback, which starts the camera or the album and dismisses the dialog.
     */
    private void clickIcon() {
        //修改图标
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        clickCamera();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        clickAlbum();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the activity window to 60% opacity while the dialog shows and restores full
                // opacity when it hides.
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Same dialog as clickIcon. It routes to clickCameraMy and clickAlbumMy, which start the same
     * request codes, so the results end in the same icon.
     */
    private void clickIconMy() {
        //修改图标
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }


    private void clickAlbum() {
        //从相册拿
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Result 702 is converted to a file path and sent to CropActivity.
        startActivityForResult(intent, 702);

    }

    private void clickCamera() {
        //拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is chosen before launch so that onActivityResult can read its path under
        // request 700 and hand it to CropActivity.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }

    private void clickAlbumMy() {
        //从相册拿
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);

    }

    private void clickCameraMy() {
        //拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        /*
        * 返回选择项目类别
        * */
        if (requestCode == 1023 && data != null) {
            // Kept for editSave, while the title is only displayed. Note that this branch checks
            // for data but not for the result code.
            project_group_id = data.getStringExtra("project_group_id");
            Log.i("abc", project_group_id);
            tv_new_project_classify.setText(data.getStringExtra("project_title"));
            Log.i("abc", data.getStringExtra("project_title"));
        }


        // Shows the area as "province/city", for example "A/B"; when no city is returned it shows
        // only the province.
        if (requestCode == 6 && resultCode == 402) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            if (city != null) {
                tv_edit_project_province.setText(province + "/" + city);
            } else {
                tv_edit_project_province.setText(province);

            }
        }

        // With EXTRA_OUTPUT set, the picture is in the output file, so cropping always starts
        // from it. A returned "data" extra is only a small thumbnail, which is shown until the
        // crop returns.
        if (requestCode == 700 && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("data")) {
                    //通过Intent传递小图
                    Bitmap thumbnail = data.getParcelableExtra("data");
                    iv_edit_project_icon.setImageBitmap(thumbnail);
                }
            }
            Intent intent = new Intent(EditMyProjectActivity.this, CropActivity.class);
            // Reads the field set by clickCamera or clickCameraMy, kept across recreation
            // through the saved instance state.
            String path = file.getAbsolutePath();
            if (TextUtils.isEmpty(path)) {

            }
            // Sends the same "user_photo" value of 100 as the album branch, so both sources open
            // CropActivity the same way.
            intent.putExtra("path", path);
            intent.putExtra("user_photo", 100);
            startActivityForResult(intent, 701);
        }

        // CropActivity signals a finished crop with result code 7 and leaves the output path in
        // preferences under "card_ad_path", which is read here.
        if (requestCode == 701 && resultCode == 7) {
            path_iamge = PreferencesUtils.getString(EditMyProjectActivity.this, "card_ad_path");
            cardFile = new File(path_iamge);
            // Decodes the whole cropped file into a bitmap for the icon; cardFile keeps a File
            // handle to the same path.
            Bitmap bitmap = BitmapFactory.decodeFile(path_iamge);
            iv_edit_project_icon.setImageBitmap(bitmap);

        }

        // 相册选取图像
        if (requestCode == 702 && resultCode == RESULT_OK) {
            if (data != null) {
                //从相册获取照片，传递到裁剪界面
                Intent intent = new Intent(EditMyProjectActivity.this, CropActivity.class);
                // Turns the picked image into a file path. If that gives null, no crop starts and
                // the icon stays as it was.
                String path = CameraUtils.uriSubStringWithFile(this, data);
                if (path != null) {
                    intent.putExtra("path", path);
                    intent.putExtra("user_photo", 100);
                    startActivityForResult(intent, 701);
                }
            }
        }

        // Runs for any result code, including a cancel, and returns at once unless external
        // storage is mounted.
        if (requestCode == REQUESTCODE_TAKE) {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {  // 检测sd是否可用
                return;
            }
            DateFormat format = new DateFormat();
            // Names the file from the current time with the pattern yyyyMMdd_hhmmss plus ".jpg";
            // hh is the 12-hour field.
            String name = format.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    FileOutputStream fos = null;
                    // This local variable shadows the camera-file field; only the /sdcard/myImage/
                    // folder is created here.
                    File file = new File("/sdcard/myImage/");
                    file.mkdirs();// 创建文件夹
                    String fileName = "/sdcard/myImage/" + name;
                    try {
                        fos = new FileOutputStream(fileName);
                        // JPEG quality 1 on the 0–100 scale gives the smallest file at the lowest
                        // quality.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 1, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    File singleFile_file = new File(fileName);
                    singleFile_file.listFiles();

                    RequestParams params = new RequestParams();
                    // Uploads the saved file under the key "imges" to MATTER_UPLOADIMAGE, with
                    // "加载中..." shown while the request runs.
                    params.put("imges", singleFile_file);

                    IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params,
                            "加载中...", new RequestListener() {
                                @Override
                                public void requestSuccess(String sg) {
                                    Log.i("abc", sg);
                                    try {
                                        JSONObject jsonObject = new JSONObject(sg);
                                        int code = jsonObject.getInt("code");
                                        // Any code other than 1 is a failure, and the server's
                                        // "msg" is shown in a long toast; a reply that cannot be
                                        // parsed only prints the JSONException.
                                        if (code != 1) {
                                            Toast.makeText(getApplicationContext(),
                                                    jsonObject.getString("msg"), Toast.LENGTH_LONG)
                                                    .show();
                                        } else {
                                            // 服务器上传成功
                                            jsonObject.getJSONObject("data");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void requestError(VolleyError volleyError) {

                                }
                            });


                }
            }


        }


    }
}
