/*
 * Form for a new article's base information: title, category, order, description and thumbnail.
 * The category comes back from ArticleClassifyActivity (request 4, result 104). The thumbnail
 * starts with a camera (708) or album (702) request handed to CameraUtils, and its path is read
 * from preferences when request 701 returns result code 7. The editor button and the OK label run
 * the same validation and build the same "new_article_bundle": the editor button opens
 * NewEditorArticleActivity for request 12 and relays its result, while OK returns the bundle
 * directly with 105. The camera output file survives activity recreation through the saved state.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建文章页
 */
public class NewArticleActivity extends AutoLayoutActivity {

    private TextView new_article_back;
    private RelativeLayout new_article_classify_btn;
    private Button new_article_editor_btn;
    private TextView tv_new_article_classify;
    private TextView tv_new_article_ok;
    private EditText et_new_article_desc;
    private EditText et_new_article_title;
    private EditText et_new_article_sort;
    private TextView tv_new_article_length;
    private ImageView iv_new_article_icon;
    private RadioGroup rg_1;
    private RadioButton rb1;
    private RadioButton rb2;
    private RelativeLayout layoutBaseInfo;
    private LinearLayout layoutEditor;
    private ImageView mIvInsertAd;
    /**
     * Category id from the classify result; 0 until a category is picked, -1 if the result lacks
     * the extra, and sent under NEW_ARTICLE_CLASSIFY_ID.
     */
    private int id;
    private Uri fileUri;
    /**
     * Camera output file; it is stored in onSaveInstanceState and restored in onCreate, so a
     * screen recreated while the camera app is in front still knows where the photo was written.
     */
    private File file;
    /**
     * Set only when request 701 returns result code 7; both submit paths refuse to continue while
     * it is null or blank.
     */
    private String thumbPath;
    /**
     * Decoded thumbnail shown in iv_new_article_icon; it is recycled in onDestroy.
     */
    private Bitmap onLogoBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is built, with the current field value passed along to
        // keptFile.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        setContentView(R.layout.activity_new_article);
        initView();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null until a thumbnail result arrives, hence the guard.
        if( onLogoBitmap != null)
            onLogoBitmap.recycle();
    }

    private void initEvent() {

        //顶部点击事件
        rg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab shows one panel and hides the other, so after any check exactly one of
                // layoutBaseInfo and layoutEditor is visible.
                switch (checkedId) {
                    case R.id.rb_1:
                        layoutBaseInfo.setVisibility(View.VISIBLE);
                        layoutEditor.setVisibility(View.GONE);
                        break;
                    case R.id.rb_2:
                        layoutBaseInfo.setVisibility(View.GONE);
                        layoutEditor.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        new_article_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置分类
        new_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewArticleActivity.this,ArticleClassifyActivity.class);
                // onActivityResult reads this request code 4 only when it comes back with result
                // 104.
                startActivityForResult(intent, 4);
            }
        });

        //新建编辑页
        new_article_editor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (title, category, order, description, thumbnail),
                // and the first empty one shows its toast and stops. For example, a title "A" with
                // no category shows only the category toast.
                String title = et_new_article_title.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(getApplicationContext(), "请输入标题!", Toast.LENGTH_SHORT).show();
                } else {
                    // This label is filled in onActivityResult from the classify result, so an
                    // empty label means no category has been picked.
                    String classify = tv_new_article_classify.getText().toString().trim();
                    if (TextUtils.isEmpty(classify)) {
                        Toast.makeText(getApplicationContext(), "请选择分类", Toast.LENGTH_SHORT).show();
                    } else {
                        String sort = et_new_article_sort.getText().toString().trim();
                        if (TextUtils.isEmpty(sort)) {
                            Toast.makeText(getApplicationContext(), "请输入次序", Toast.LENGTH_SHORT).show();
                        } else {
                            String desc = et_new_article_desc.getText().toString().trim();
                            if (TextUtils.isEmpty(desc)) {
                                Toast.makeText(getApplicationContext(), "请输入描述", Toast.LENGTH_SHORT).show();
                            } else {
                                if((thumbPath != null) && !(TextUtils.isEmpty(thumbPath.trim()))){
                                    Intent intent = new Intent(NewArticleActivity.this, NewEditorArticleActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("new_article_title",title);
                                    bundle.putString("new_article_classify",classify);
                                    // The order text must be a decimal integer string; for example
                                    // "3" is stored as the int 3.
                                    bundle.putInt("new_article_sort",Integer.parseInt(sort));
                                    bundle.putString("new_article_desc",desc);
                                    bundle.putString("new_article_icon_path",thumbPath);
                                    bundle.putInt("NEW_ARTICLE_CLASSIFY_ID",id);
                                    intent.putExtra("new_article_bundle", bundle);
                                    // Request 12: onActivityResult relays the editor's result
                                    // codes 106 and 107 and then closes this screen too.
                                    startActivityForResult(intent,12);
                                }else{
                                    Toast.makeText(getApplicationContext(),"请插入缩略图",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Same checks and bundle keys as the editor button, but the bundle goes straight back to
        // the caller instead of through the editor.
        tv_new_article_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = et_new_article_title.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(getApplicationContext(), "请输入标题!", Toast.LENGTH_SHORT).show();
                } else {
                    String classify = tv_new_article_classify.getText().toString().trim();
                    if (TextUtils.isEmpty(classify)) {
                        Toast.makeText(getApplicationContext(), "请选择分类", Toast.LENGTH_SHORT).show();
                    } else {
                        String sort = et_new_article_sort.getText().toString().trim();
                        if (TextUtils.isEmpty(sort)) {
                            Toast.makeText(getApplicationContext(), "请输入次序", Toast.LENGTH_SHORT).show();
                        } else {
                            String desc = et_new_article_desc.getText().toString().trim();
                            if (TextUtils.isEmpty(desc)) {
                                Toast.makeText(getApplicationContext(), "请输入描述", Toast.LENGTH_SHORT).show();
                            } else {
                                if((thumbPath != null) && !(TextUtils.isEmpty(thumbPath.trim()))){
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("new_article_title", title);
                                    bundle.putString("new_article_classify", classify);
                                    bundle.putInt("new_article_sort", Integer.parseInt(sort));
                                    bundle.putString("new_article_desc", desc);
                                    bundle.putString("new_article_icon_path", thumbPath);
                                    bundle.putInt("NEW_ARTICLE_CLASSIFY_ID", id);
                                    intent.putExtra("new_article_bundle", bundle);
                                    // The caller receives 105 from this path and also when the
                                    // editor saves (106 relayed as 105), so both look the same to
                                    // it.
                                    setResult(105, intent);
                                    finish();
                                }else{
                                    Toast.makeText(getApplicationContext(),"请插入缩略图",Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                }
            }
        });

        //描述的字数
        et_new_article_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 20 minus the length. For example, 7 characters shows "13字" and 23
                // characters shows "-3字". Only non-empty text updates the label.
                if (!TextUtils.isEmpty(s)) {
                    int length = s.length();
                    int i = 20 - length;
                    tv_new_article_length.setText(i + "字");
                }
            }
        });

        //插入图片
        iv_new_article_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These three ids are the views whose clicks CustomBottomDialog passes to
                // buttonOnClick below.
                List<Integer> list = new ArrayList<Integer>();
                list.add(R.id.dialog_edit_photo_camera);
                list.add(R.id.dialog_edit_photo_album);
                list.add(R.id.tv_dialog_edit_photo_cancel);
                final CustomBottomDialog dialog = new CustomBottomDialog(NewArticleActivity.this, R.layout.dialog_edit_photo, list);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {

                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_edit_photo_camera:
                                // Camera and album each start their own request before the dialog
                                // is dismissed.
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
                        }
                    }
                });
                dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {

                    @Override
                    public void isShow(boolean showType) {
                        // While the dialog is visible the window dims to alpha 0.6, and it returns
                        // to 1 when the dialog hides.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = showType ? 0.6f : 1f;
                        getWindow().setAttributes(lp);
                    }
                });

            }
        });
    }

    /**
     * 拍照
     */
    private void clickCamera() {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // A new output file for each capture; it is kept in the field so that the 708 result
        // passes this same file to CameraUtils.cameraResult.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // onActivityResult handles 708 only when it returns RESULT_OK.
        startActivityForResult(getImageByCamera, 708);

    }

    /**
     * 从图库里面选取
     */
    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // onActivityResult handles 702 only when it returns RESULT_OK.
        startActivityForResult(intent, 702);
    }

    private void initView() {
        new_article_back = (TextView) findViewById(R.id.new_article_back);
        new_article_classify_btn = (RelativeLayout) findViewById(R.id.new_article_classify_btn);
        new_article_editor_btn = (Button) findViewById(R.id.new_article_editor_btn);
        tv_new_article_classify = (TextView) findViewById(R.id.tv_new_article_classify);
        tv_new_article_ok = (TextView) findViewById(R.id.tv_new_article_ok);
        et_new_article_desc = (EditText) findViewById(R.id.et_new_article_desc);
        tv_new_article_length = (TextView) findViewById(R.id.tv_new_article_length);

        et_new_article_title = (EditText) findViewById(R.id.et_new_article_title);
        et_new_article_sort = (EditText) findViewById(R.id.et_new_article_sort);
        iv_new_article_icon = (ImageView) findViewById(R.id.iv_new_article_icon);

        rg_1 = (RadioGroup) findViewById(R.id.rg_1);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        layoutBaseInfo = (RelativeLayout) findViewById(R.id.layout_article_base_info);
        layoutEditor = (LinearLayout) findViewById(R.id.layout_article_editor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only when the result is 104, so other results from request 4 leave the
        // category unchanged.
        if(requestCode == 4 && resultCode == 104){
            id = data.getIntExtra("NEW_ARTICLE_CLASSIFY_ID",-1);
            String name = data.getStringExtra("new_article_article_classify");
            tv_new_article_classify.setText(name);
            // Once a real category is set, the label turns #333333.
            tv_new_article_classify.setTextColor(Color.parseColor("#333333"));
        }
        //编辑页返回
        if(requestCode == 12){
            if(resultCode == 106){ //保存返回值
                setResult(105,data);
                finish();
            }else if(resultCode == 107){
                setResult(107,data);
                finish();
            }
        }

        if(requestCode == 708 && resultCode == RESULT_OK){ // 表示拍照成功
            // Camera and album results both go to CameraUtils with the same 6 and FIXED_16_9
            // arguments; neither sets thumbPath here.
            CameraUtils.cameraResult(NewArticleActivity.this,data,iv_new_article_icon,file,6,true, Constant.ICameraUtils.FIXED_16_9);
        }
        if(requestCode == 702 && resultCode == RESULT_OK){ // 表示图库选择
            CameraUtils.albumResult(NewArticleActivity.this,data,6,false, Constant.ICameraUtils.FIXED_16_9);
        }
        if(requestCode == 701  && resultCode == 7){
            // The path comes from the "brand_article_icon_path" preference, not from data; it is
            // decoded, shown in the icon view, and bordered.
            thumbPath = PreferencesUtils.getString(NewArticleActivity.this,"brand_article_icon_path");
             onLogoBitmap = BitmapFactory.decodeFile(thumbPath);
            iv_new_article_icon.setImageBitmap(onLogoBitmap);
            iv_new_article_icon.setBackgroundResource(R.drawable.border_extend);
        }
    }
}
