/*
 * Screen for creating a diary entry, with a title field, a group label and a rich-text editor
 * offering bold, underline and image insertion. The target group comes from the launching intent's
 * groupId, or from ChooseGroupActivity once the user picks one (request code 3), and ischeckGroup
 * selects which is used. Saving posts the title and group id to the diary-add endpoint and
 * finishes the screen when the response code is "1". Images come from the camera or the gallery
 * through a bottom dialog, and the camera's output file is kept across instance-state saves so the
 * result handler can still reach it.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.manageGroup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.ChooseGroupActivity;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewNotebookActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener {
    private Context context;
    private TextView tv_back;
    private TextView tv_title;
    private TextView save_btn;
    private EditText notebook_title;
    private ResizeLayout resize_layout;
    private LinearLayout richeditor_layout;
    /**
     * Target file of the pending camera capture; it is written to the saved-state bundle and read
     * back in onCreate because the activity may be recreated while the camera app is in front.
     */
    private File mCameraImageFile;
    private FileUtils mFileUtils;
    private ImageView iv_follow_up_b;
    private ImageView iv_follow_up_u;
    private ImageView iv_follow_up_cam;
    private RichTextEditor richText;
    private RelativeLayout remind_time_btn;
    /**
     * 0, the field default, means save into the intent's groupId; 1 means save into the groupId
     * returned by ChooseGroupActivity.
     */
    private int ischeckGroup;
    private TextView new_notebook_group_name;
    private String groupName;
    private String groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notebook_);
        context = this;
        initView();
        initData();
        initEvent();
        // Pairs with keepFile in onSaveInstanceState under the same key.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
    }

    private void initEvent() {

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewNotebookActivity.this.finish();
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any ischeckGroup value other than 0 or 1 makes the save button do nothing.
                if (ischeckGroup == 0) {
                    addNote(getIntent().getStringExtra("groupId"));
                } else if (ischeckGroup == 1) {
                    addNote(groupId);
                }
            }
        });

        // The flag passed is the negation of the current state, so each tap flips bold; the
        // underline button below works the same way with code 3.
        iv_follow_up_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // format 1: bold
                richText.bold(!richText.contains(1));
            }
        });


        iv_follow_up_u.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // format 3: underline
                richText.underline(!richText.contains(3));
            }
        });

        iv_follow_up_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertImage();
            }
        });

        // Opens the group picker, whose result comes back in onActivityResult under request code
        // 3; that code must stay distinct from 100 and 200.
        remind_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewNotebookActivity.this, ChooseGroupActivity.class);
                startActivityForResult(intent, 3);
            }
        });
        resize_layout.setOnKeyboardStateChangedListener(this);
    }

    /**
     * The three ids tell CustomBottomDialog which views in dialog_edit_photo act as buttons.
     * Camera and album close the sheet after launching their intent, and cancel only closes it.
     */
    private void insertImage() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(
                this, R.layout.dialog_edit_photo, list);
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
        // Dims this activity's window to 60% opacity while the sheet is showing and restores full
        // opacity when the sheet reports it is hidden.
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * The emptiness check uses the untrimmed title, while the request sends the trimmed one; only
     * title and catid are posted, not the editor body.
     */
    private void addNote(String id) {
        if (TextUtils.isEmpty(notebook_title.getText().toString())) {
            Toast.makeText(getApplicationContext(), "保存失败，未填入日记标题", Toast.LENGTH_LONG).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("title", notebook_title.getText().toString().trim());
            params.put("catid", id);
            IRequest.post(this, ApiInterface.DIARY_ADD, params, "正在保存...", new RequestListener() {
                @Override
                public void requestSuccess(String result) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        // The server signals success with the string code "1". Any other code
                        // shows the server's msg and keeps the screen open, and a response that is
                        // not valid JSON is only printed as a stack trace.
                        if (!jo.getString("code").equals("1")) {
                            Toast.makeText(getApplicationContext(), jo.getString("msg"), 1).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "保存成功", 1).show();
                            finish();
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
    }


    /**
     * Shows the intent's groupName without a prefix; the save path reads groupId from the intent
     * again at click time rather than caching it here.
     */
    private void initData() {
        tv_title.setText("新增日记");

        mFileUtils = new FileUtils(context);
        new_notebook_group_name.setText(getIntent().getStringExtra("groupName"));
        String groupId2 = getIntent().getStringExtra("groupId");
        if (TextUtils.isEmpty(groupId2)) {

        }
    }

    private SQLiteDatabase getDb() {
        return ((MyApplication) getApplicationContext()).getDb();
    }


    private void initView() {
        new_notebook_group_name = (TextView) findViewById(R.id.new_notebook_group_name);
        tv_back = (TextView) findViewById(R.id.tv_back);
        save_btn = (TextView) findViewById(R.id.save_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        notebook_title = (EditText) findViewById(R.id.notebook_title);
        resize_layout = (ResizeLayout) findViewById(R.id.resize_layout);
        richeditor_layout = (LinearLayout) findViewById(R.id.richeditor_layout);
        iv_follow_up_b = (ImageView) findViewById(R.id.iv_follow_up_b);
        iv_follow_up_u = (ImageView) findViewById(R.id.iv_follow_up_u);
        iv_follow_up_cam = (ImageView) findViewById(R.id.iv_follow_up_cam);
        remind_time_btn = (RelativeLayout) findViewById(R.id.remind_time_btn);
        richText = (RichTextEditor) findViewById(R.id.richText);
    }

    /**
     * Request codes for the camera and gallery intents; together with 3 for the group picker, they
     * select the branch taken in onActivityResult.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_CAMEIA:
                // A successful camera result relies on mCameraImageFile having been set in
                // clickCameraMy or restored from saved state.
                if (resultCode == RESULT_OK) {
                    richText.insertImageByURL("http://baike.soso.com/p/20090711/20090711100323-24213954.jpg");
                    Log.i("abc", "bbbbb" + mCameraImageFile.getAbsolutePath());
                }
                break;

            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    richText.insertImageByURL("http://baike.soso.com/p/20090711/20090711100323-24213954.jpg");
                }
                break;
            case 3:
                // A null intent, as when the picker is closed with back, leaves the previous group
                // choice and its label untouched.
                if (data != null) {
                    ischeckGroup = data.getIntExtra("ischeckGroup", 0);
                    groupName = data.getStringExtra("groupName");
                    groupId = data.getStringExtra("groupId");
                    // The label gains a prefix here, whereas initData shows the intent's groupName
                    // without one.
                    new_notebook_group_name.setText("分组：" + groupName);
                }
            default:
                break;
        }

    }

    /**
     * ResizeLayout reports keyboard changes as integer codes. The formatting toolbar is hidden
     * while typing and shown again when the keyboard closes, and any other code changes nothing.
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            // keyboard hidden
            case -3:
                richeditor_layout.setVisibility(View.VISIBLE);
                break;
            // keyboard shown
            case -2:
                richeditor_layout.setVisibility(View.GONE);
                break;
        }
    }

    private void clickAlbumMy() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

    }

    /**
     * The storage directory is created on demand and the photo file is named before launch,
     * because the camera writes straight to that path via EXTRA_OUTPUT. If no camera app exists,
     * the exception is swallowed and nothing is launched.
     */
    private void clickCameraMy() {
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();//创建照片的存储目录
            }
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());//给新照的照片文件命名
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Names have one-second resolution: IMG_ followed by year, month, day, hour, minute and second
     * joined by underscores, then .jpg.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Hands the camera a file Uri built with Uri.fromFile as its output target.
     */
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }
}
