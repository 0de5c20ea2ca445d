/*
 * Shows the brand's stored logo and a grid of brand categories fetched from the server, and lets
 * the user replace the logo or open a category for editing. onCreate restores the pending camera
 * file, then runs initView, initData and initEvent in that order, so views exist before data loads
 * and listeners attach. getBrandInfo fills the grid adapter from the category response. A grid tap
 * starts EditorModeActivity with request code 20, and onActivityResult patches that category's
 * name and thumb from the returned extras and preferences. Tapping the logo opens a bottom dialog
 * that starts the camera (706) or album (703) picker, and a 701 result uploads the stored logo
 * path through upPicture.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.bean.BrandCategoryBean;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrandModeActivity extends AutoLayoutActivity {
    private final String TAG = "BrandModeActivity";
    private TextView mTvBack;
    private TextView mTvOk;
    private GridView gv_micro_brand;
    private ImageView mIvBrand;
    private LinearLayout model_num3_btn;
    private LinearLayout model_num5_btn;
    private LinearLayout model_num6_btn;
    private LinearLayout model_num4_btn;
    private LinearLayout model_num2_btn;
    private LinearLayout model_num1_btn;
    private CategoryManagerAdapter adapter;
    /**
     * Set only by a successful getBrandInfo response, and shared by reference with the adapter, so
     * edits to its items show after notifyDataSetChanged.
     */
    private List<BrandCategoryBean.CategoryData> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with keepFile in onSaveInstanceState under the same key "camera_file", so the
        // camera target file can outlive recreation of the activity before the 706 result is
        // handled.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_brand_mode_classify);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    @Override
    protected void onStart() {
        super.onStart();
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
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        gv_micro_brand = (GridView) findViewById(R.id.gv_micro_brand);
        // Grid spacing of 20 goes through the AutoUtils percent-size helpers rather than being
        // used as raw pixels, one for height and one for width.
        gv_micro_brand.setVerticalSpacing(AutoUtils.getPercentHeightSize(20));
        gv_micro_brand.setHorizontalSpacing(AutoUtils.getPercentWidthSize(20));
        mIvBrand = (ImageView) findViewById(R.id.iv_brand);
    }

    /**
     * 在活动中进行一些初始化数据的操作
     */
    private void initData() {
        // Reads the logo path under brand_logo_path, the same key upPicture writes after a
        // successful upload, so a new logo still shows on the next visit; app_default_long_icon is
        // passed as the placeholder.
        String logoPath = PreferencesUtils.getString(this, "brand_logo_path");
        InfoUtils.setPicture(getApplicationContext(), mIvBrand, logoPath, R.mipmap.app_default_long_icon);
        getBrandInfo();
    }

    /**
     * Fetches the category list. Code 1 replaces datas and builds a new adapter with the arrow
     * shown, code 99 sends the user to login, and code 0 or a network error leaves the grid
     * unchanged.
     */
    private void getBrandInfo() {
        IRequest.get(this, ApiInterface.EBRAND_CATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Log.d(TAG, "requestSuccess: "+ json);
                Gson gson = new Gson();
                BrandCategoryBean brandCategoryBean = gson.fromJson(json, BrandCategoryBean.class);
                if(brandCategoryBean.code == 1){
                    datas = brandCategoryBean.data;
                    adapter = new CategoryManagerAdapter(BrandModeActivity.this, datas,true);
                    gv_micro_brand.setAdapter(adapter);
                }else if(brandCategoryBean.code == 0){
                }else if(brandCategoryBean.code == 99){
                    AppUtils.jumpLogin(BrandModeActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    private void initEvent() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        gv_micro_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes datas directly because the adapter renders that same list in
                // the same order.
                BrandCategoryBean.CategoryData data = datas.get(position);
                Intent intent = new Intent(BrandModeActivity.this, EditorModeActivity.class);
                // The position is sent as editor_mode_num and is read back from the result, so
                // onActivityResult can find which category to update.
                intent.putExtra("editor_mode_num", position);
                intent.putExtra("editor_mode_id", data.id);
                intent.putExtra("editor_mode_name", data.name);
                intent.putExtra("editor_mode_thumb", data.thumb);
                startActivityForResult(intent, 20);
            }
        });

        mIvBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBrand();
            }
        });
    }

    private File file;
    private Uri fileUri;

    /**
     * The dialog wires three button ids: camera and album each launch their intent and then
     * dismiss, and cancel only dismisses. The show listener dims this activity's window to alpha
     * 0.6 while the dialog is visible and restores 1 when it hides.
     */
    private void clickBrand() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();

        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        clickBrandCamera();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        clickBrandAlbum();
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
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * 品牌照片相机拍照
     */
    private void clickBrandCamera() {
        // Keeps the output file in a field because with EXTRA_OUTPUT the camera writes to that URI
        // and the result intent may carry no image; cameraResult later receives this same file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 706);
    }

    /**
     * 品牌照片相册拍照
     */
    private void clickBrandAlbum() {
        // Opens the gallery picker for any image type; its result returns under request code 703.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 703);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editor result 108: the position comes back as editor_mode_num, defaulting to -1 if
        // absent. The thumb is read from preferences under brand_category_http_path plus the
        // position, so position 2 reads brand_category_http_path2. The name comes from the extra,
        // and both overwrite the item in place before the grid is refreshed.
        if(requestCode == 20 && resultCode == 108){
            int position = data.getIntExtra("editor_mode_num", -1);
            String name = data.getStringExtra("editor_mode_name");
            BrandCategoryBean.CategoryData categoryData = datas.get(position);
            String url = PreferencesUtils.getString(getApplicationContext(), "brand_category_http_path"+ position);
            categoryData.thumb = url;
            categoryData.name = name;
            adapter.notifyDataSetChanged();
        }
        // Album and camera results are passed to CameraUtils with the same trailing arguments;
        // only the camera path also gets the logo view and the saved file.
        if (requestCode == 703 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(this, data, 1, true, new int[]{9, 1});
        }
        if (requestCode == 706 && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, mIvBrand, file, 1, true, new int[]{9, 1});
        }
        // A 701 result with code 4 reads the logo path again from brand_logo_path and uploads it
        // to EBRAND_SETLOGO as the multipart field "logo".
        if(requestCode == 701 && resultCode == 4){
            String logoPath = PreferencesUtils.getString(this,"brand_logo_path");
            upPicture(logoPath, "logo",ApiInterface.EBRAND_SETLOGO, "brand_logo_path",mIvBrand);
        }
    }
    /**
     * 上传图片成功之后, 返回服务器的图片路径，保存到本地, 刷新页面
     */
    private void upPicture(String url, String ppiss, String path, final String point, final ImageView view) {
        // The progress dialog is dismissed on response codes 1, 0 and 99 and on a network error.
        final ProgressDialogView progressDialogView = new ProgressDialogView(this, "上传中...");
        progressDialogView.show();
        RequestParams requestParams = new RequestParams();
        // url is a local file path, sent as a file part named by ppiss.
        File file = new File(url);
        requestParams.put(ppiss, file);
        IRequest.post(this, path, NetBaseBean.class, requestParams, new RequestJsonListener<NetBaseBean>() {
            @Override
            public void requestSuccess(NetBaseBean netBaseBean) {
                Log.d(TAG, "requestSuccess: " + netBaseBean.code);
                if (netBaseBean.code == 1) {
                    Log.d(TAG, "requestSuccess: " + netBaseBean.data);
                    Toast.makeText(getApplicationContext(), R.string.mine_my_info_edit_success, Toast.LENGTH_SHORT).show();
                    // Stores the server-returned path under the key named by point, so initData
                    // shows the uploaded image next time, and sets it on the given view straight
                    // away.
                    PreferencesUtils.putString(getApplicationContext(), point, netBaseBean.data);
                    InfoUtils.setAvatar(getApplicationContext(), view, netBaseBean.data);
                    progressDialogView.dismiss();
                } else if (netBaseBean.code == 0) {
                    Log.d(TAG, "requestSuccess: msg" + netBaseBean.msg);
                    progressDialogView.dismiss();
                } else if (netBaseBean.code == 99) {
                    progressDialogView.dismiss();
                    AppUtils.jumpLogin(BrandModeActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                Log.d(TAG, "requestError: " + error.getMessage());
                progressDialogView.dismiss();
            }
        });
    }
}
