/*
 * Collects a new project's icon, title, description, contact name, contact phone and category,
 * then passes them as extras to SaveProjectActivity. The icon comes from a bottom dialog offering
 * the camera (request 700) or the gallery (request 702). Either path can go through CropActivity
 * (request 701), and the cropped image's path is read back from preferences into path_iamge, which
 * publishing requires. The category picker (request 1023) sets project_group_id, and "37" stands
 * in for it both when publishing and in the preference write on each resume. One shared
 * TextChanged watcher restyles the publish button whenever the four text fields are all non-empty,
 * and the camera output file is saved with instance state so a capture can still be found after
 * the activity is recreated.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.filter.MultiSelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.people.project.ProjectMoreActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the views wired in initEvent and as the ResizeLayout keyboard
 * listener that shows or hides the rich-edit bar.
 */
public class NewProjectActivity  extends AutoLayoutActivity implements View.OnClickListener, ResizeLayout
        .IOnKeyboardStateChangedListener {

    private EditText add_project_title, et_new_project_user, et_new_project_user_phone;
    private TextView tv_new_project_desc_length, tv_new_project_classify;
    private ImageView iv_new_project_icon, iv_follow_up_b, iv_follow_up_u, iv_follow_up_a, iv_follow_up_aa,
            iv_follow_up_cam;
    private ResizeLayout myRelativeLayout;
    private LinearLayout richeditor_layout;

    /**
     * 返回和下一步的按钮
     */
    private TextView tv_back, tv_finish;

    private LinearLayout ll_new_project_area;
    private TextView tv_new_project_province, tv_new_project_city;
    private EditText et_new_project_desc;
    private Button btn_project_manager_detail_publish;
    /**
     * Set from the area picker's "city_id" extra, or -1 when that extra is absent.
     */
    private int cityId;

    private LinearLayout ll_top;
    private ScrollView sv_new_project;

    private File cardFile;
    /**
     * Local path of the cropped icon; it stays empty until a crop result arrives, and clickPublish
     * refuses to continue while it is empty.
     */
    String path_iamge;
    /**
     * Output target for the icon camera; it is set in clickCamera and carried through saved
     * instance state so the request 700 result can still reach it.
     */
    private File file;
    private Uri fileUri;
    Bitmap bitmap;
    /**
     * Category id from the request 1023 result; while it is null or empty, "37" is used instead.
     */
    private String project_group_id;
    private EditText re_new_project;
    /**
     * Request code for the editor bar's camera button, kept apart from the icon camera's 700.
     */
    private static final int REQUESTCODE_TAKE = 0x0294;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recovers the file stored by onSaveInstanceState under the same "camera_file" key; this
        // must run before any result is delivered so the crop step has a path.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        setContentView(R.layout.activity_new_project);
        initView();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the category picker, so the stored label
        // tracks the latest choice.
        initData();
    }

    private void initData() {
        // Stores the visible category label under the group id, falling back to the key "37",
        // which is the same default clickPublish sends as catid.
        if (TextUtils.isEmpty(project_group_id)) {
            SPUtils.put(getApplicationContext(), "37", tv_new_project_classify.getText().toString().trim());
        }else{
        SPUtils.put(getApplicationContext(), project_group_id, tv_new_project_classify.getText().toString().trim());}
    }

    private void initView() {
        et_new_project_desc = (EditText) findViewById(R.id.et_new_project_desc);
        // The red-text button colours the description, the text the editor bar is shown for.
        re_new_project = (EditText) findViewById(R.id.et_new_project_desc);
        add_project_title = (EditText) findViewById(R.id.add_project_title);
        et_new_project_user = (EditText) findViewById(R.id.et_new_project_user);
        et_new_project_user_phone = (EditText) findViewById(R.id.et_new_project_user_phone);
        sv_new_project = (ScrollView) findViewById(R.id.sv_new_project);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        richeditor_layout = (LinearLayout) findViewById(R.id.richeditor_layout);
        myRelativeLayout = (ResizeLayout) findViewById(R.id.myRelativeLayout);
        tv_new_project_desc_length = (TextView) findViewById(R.id.tv_new_project_desc_length);

        iv_new_project_icon = (ImageView) findViewById(R.id.iv_new_project_icon);
        iv_follow_up_b = (ImageView) findViewById(R.id.iv_follow_up_b);
        iv_follow_up_u = (ImageView) findViewById(R.id.iv_follow_up_u);
        iv_follow_up_a = (ImageView) findViewById(R.id.iv_follow_up_a);
        iv_follow_up_aa = (ImageView) findViewById(R.id.iv_follow_up_aa);
        iv_follow_up_cam = (ImageView) findViewById(R.id.iv_follow_up_cam);

        tv_new_project_classify = (TextView) findViewById(R.id.tv_new_project_classify);
        ll_new_project_area = (LinearLayout) findViewById(R.id.ll_new_project_area);
        tv_new_project_province = (TextView) findViewById(R.id.tv_new_project_province);
        tv_new_project_city = (TextView) findViewById(R.id.tv_new_project_city);


        btn_project_manager_detail_publish = (Button) findViewById(R.id.btn_project_manager_detail_publish);

        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        //获取焦点 并显示软键盘
        et_new_project_desc.setFocusable(true);
        et_new_project_desc.setFocusableInTouchMode(true);
        et_new_project_desc.requestFocus();

    }

    private void initEvent() {
        iv_follow_up_cam.setOnClickListener(this);
        iv_follow_up_aa.setOnClickListener(this);
        iv_follow_up_b.setOnClickListener(this);
        iv_follow_up_u.setOnClickListener(this);
        iv_follow_up_a.setOnClickListener(this);
        //图标  标签分类点击  地区点击  发布  返回  下一步
        iv_new_project_icon.setOnClickListener(this);
        tv_new_project_classify.setOnClickListener(this);
        ll_new_project_area.setOnClickListener(this);
        btn_project_manager_detail_publish.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        myRelativeLayout.setOnKeyboardStateChangedListener(this);
        // Remaining-length counter for the description.
        et_new_project_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // The counter counts down from 20, so typing 5 characters shows "15字" and typing
                // 23 shows "-3字", because nothing here caps the input.
                int newLength = 20 - length;
                tv_new_project_desc_length.setText(newLength + "字");
            }
        });


        // One watcher instance is attached to all four fields, so an edit in any one of them
        // rechecks every field.
        TextChanged textChanged = new TextChanged();
        et_new_project_desc.addTextChangedListener(textChanged);
        add_project_title.addTextChangedListener(textChanged);
        et_new_project_user.addTextChangedListener(textChanged);
        et_new_project_user_phone.addTextChangedListener(textChanged);
    }

    @Override
    public void onClick(View v) {
        // Clicks on iv_follow_up_aa, iv_follow_up_b and iv_follow_up_u reach the default branch
        // and change nothing.
        switch (v.getId()) {
            case R.id.tv_back:

                clickBack();
                break;
            case R.id.iv_new_project_icon:

                clickIcon();
                break;
            case R.id.tv_new_project_classify:

                clickClassify();
                break;
            case R.id.ll_new_project_area:

                clickArea();
                break;
            case R.id.tv_finish:

                clickFinish();
                break;
            case R.id.btn_project_manager_detail_publish:
                clickPublish();
                break;
            case R.id.iv_follow_up_a:
                // Because re_new_project is the same view as et_new_project_desc, the whole
                // description turns red, not just a selection.
                re_new_project.setTextColor(Color.RED);
                break;
            case R.id.iv_follow_up_cam:
                editclickCamera();
                break;

            default:
                break;
        }
    }

    private void editclickCamera() {
        // No EXTRA_OUTPUT is set here, unlike clickCamera.
        Intent  takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takeIntent, REQUESTCODE_TAKE);

    }

    private void clickPublish() {
        // Only the icon path is checked; the title, description, name and phone are sent as
        // trimmed strings even when empty.
        if (TextUtils.isEmpty(path_iamge)) {
            AppUtils.showToast(this, "请上传头像");
        } else {


            Intent intent = new Intent(this, SaveProjectActivity.class);
            intent.putExtra("path_iamge", path_iamge);
            intent.putExtra("name", add_project_title.getText().toString().trim());
            intent.putExtra("description", et_new_project_desc.getText().toString().trim());

            if (TextUtils.isEmpty(project_group_id)) {
                intent.putExtra("catid", "37");
            }else{
                intent.putExtra("catid", project_group_id);
            }

            intent.putExtra("whose", et_new_project_user.getText().toString().trim());
            intent.putExtra("phone", et_new_project_user_phone.getText().toString().trim());
            startActivity(intent);
            // Closing this screen means that going back from SaveProjectActivity skips the filled
            // form.
            finish();
        }

    }

    private void clickFinish() {
        finish();
    }

    private void clickBack() {
        finish();
    }

    private void clickArea() {
        Intent intent = new Intent(this, MultiSelectProvinceActivity.class);
        // The request 6 result with resultCode 402 carries "province", "city" and "city_id".
        startActivityForResult(intent, 6);
    }

    private void clickClassify() {
        Intent intent = new Intent(this, ProjectMoreActivity.class);
        // Its result is handled for any resultCode, as long as data is not null.
        startActivityForResult(intent, 1023);
    }

    private void clickIcon() {
        // The buttonOnClick switch below handles these same three ids.
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout
                .dialog_edit_photo, list);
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
                // Dims the window to 0.6 alpha while the dialog is shown and restores it to 1 when
                // the dialog is hidden.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the returned intent lacks "project_group_id", the field becomes null and the "37"
        // default applies again.
        if (requestCode == 1023 && data != null) {

            project_group_id = data.getStringExtra("project_group_id");
            tv_new_project_classify.setText(data.getStringExtra("project_title"));
        }

        // Reads "project_title" for request 5 with resultCode 301.
        if (requestCode == 5 && resultCode == 301) {

            String title = data.getStringExtra("project_title");
            tv_new_project_classify.setText(title);
        }

        if (requestCode == 6 && resultCode == 402) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            // Province "P" with city "C" displays as "P/C"; with no city, only "P" is shown.
            if (city != null) {
                tv_new_project_province.setText(province + "/" + city);
            } else {
                tv_new_project_province.setText(province);
            }
            cityId = data.getIntExtra("city_id", -1);
        }
        //拍照
        if (requestCode == 700 && resultCode == RESULT_OK) {
            // When the camera returns an inline "data" bitmap, only that thumbnail is shown and no
            // crop runs, so path_iamge stays unset; otherwise the full image written to file is
            // sent to CropActivity.
            if (data != null && data.hasExtra("data")) {
                Bitmap thumbnail = (Bitmap) data.getParcelableExtra("data");
                iv_new_project_icon.setImageBitmap(thumbnail);
            } else {
                // 裁切
                Intent intent = new Intent(this, CropActivity.class);
                String path = file.getAbsolutePath();
                if (TextUtils.isEmpty(path)) {
                }
                intent.putExtra("path", path);
                intent.putExtra("user_photo", 100);
                startActivityForResult(intent, 701);
            }
        }
        // 裁剪后处理的事件
        if (requestCode == 701 && resultCode == 7) {
            path_iamge = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(path_iamge);
            Bitmap bitmap = BitmapFactory.decodeFile(path_iamge);
            iv_new_project_icon.setImageBitmap(bitmap);
        }
        //相册
        if (requestCode == 702 && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, CropActivity.class);
            String path = CameraUtils.uriSubStringWithFile(this, data);
            if (path != null) {
                intent.putExtra("path", path);
                intent.putExtra("user_photo", 100);
                startActivityForResult(intent, 701);
            }
        }
    }

    /**
     * Shared watcher that decides the publish button's look from whether the four fields are
     * empty.
     */
    class TextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean title_num;
            boolean desc_num;
            boolean user_num;
            boolean user_phone_num;
            if (add_project_title.getText().length() > 0) {
                title_num = true;
            } else {
                title_num = false;
            }
            if (et_new_project_desc.getText().length() > 0) {
                desc_num = true;
            } else {
                desc_num = false;
            }
            if (et_new_project_user.getText().length() > 0) {
                user_num = true;
            } else {
                user_num = false;
            }
            if (et_new_project_user_phone.getText().length() > 0) {
                user_phone_num = true;
            } else {
                user_phone_num = false;
            }
            // When all four fields have text, the button gets the pressed background and white
            // text, and a new listener replaces the activity's; that listener also calls
            // clickPublish. Otherwise only the background reverts, while the text colour and
            // listener stay as last set.
            if (title_num & desc_num & user_num & user_phone_num) {
                btn_project_manager_detail_publish.setBackgroundResource(R.drawable.btn_white_pressed);
                btn_project_manager_detail_publish.setTextColor(0xffffffff);
                btn_project_manager_detail_publish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickPublish();
                    }
                });
            } else {
                btn_project_manager_detail_publish.setBackgroundResource(R.drawable.btn_normal);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    public void onKeyboardStateChanged(int state) {
        // State -2 hides the rich-edit bar and -3 shows it; any other value leaves it unchanged.
        switch (state) {
            case -2:
                richeditor_layout.setVisibility(View.GONE);
                break;
            case -3:
                richeditor_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void clickAlbum() {
        // Any image type may be picked; the result comes back as request 702.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);
    }

    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stored in the field so both the request 700 result and onSaveInstanceState can reach the
        // same file.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }

    /**
     * Decodes the image at pathName in two passes: first only the bounds to read its size, then
     * the pixels with a sample size chosen so both sides fit roughly within the target.
     */
    public Bitmap compressBySize(String pathName, int targetWidth,
                                 int targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        // With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight.
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        opts.inSampleSize = 1;
        // 得到图片的宽度、高度；
        float imgWidth = opts.outWidth;
        float imgHeight = opts.outHeight;
        Log.i("abc", "w" + imgWidth + "h" + imgHeight);
        // 分别计算图片宽度、高度与目标宽度、高度有多少倍；
        int widthRatio = (int) Math.ceil(imgWidth / targetWidth);
        int heightRatio = (int) Math.ceil(imgHeight / targetHeight);
        Log.i("abc", "ww" + widthRatio + "hh" + heightRatio);
        // 设置SampleSize
        opts.inSampleSize = 1;
        // The larger ratio wins, so both sides fit. For example, a 4000x3000 image with a
        // 1000x1000 target gives ratios 4 and 3, so inSampleSize is 4. Ratios of 1 or less keep
        // full size.
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                Log.i("abc", "widthRatio" + widthRatio);
                opts.inSampleSize = widthRatio;
            } else {
                Log.i("abc", "heightRatio" + heightRatio);
                opts.inSampleSize = heightRatio;
            }
        }
        // 设置好缩放比例后，加载图片进内存；
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(pathName, opts);
        return bitmap;
    }

    /**
     * Writes bm as a JPEG at quality 100 to the full path fileName, replacing any existing file;
     * the parent directory must already exist, or FileOutputStream throws.
     */
    public void saveFile(Bitmap bm, String fileName) throws Exception {
        File dirFile = new File(fileName);
        if (dirFile.exists()) {
            dirFile.delete();
        }
        File myCaptureFile = new File(fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
    }
}
