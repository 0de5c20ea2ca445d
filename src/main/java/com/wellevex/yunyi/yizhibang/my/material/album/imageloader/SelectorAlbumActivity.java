/*
 * Reads every image path from the media store, groups the files by parent folder, and lets the
 * user pick from one folder at a time before uploading the picks as one multipart request.
 * initData fills mDirs, mDirPaths and the spinner; showDir builds a fresh MyAdapter for the chosen
 * folder. The selection lives in the static MyAdapter.mSelectedImage, so it survives folder
 * switches; for that reason onCreate clears it and a successful upload clears it again. The count
 * on the OK button is redrawn whenever the adapter reports a change or a folder is shown.
 */
package com.wellevex.yunyi.yizhibang.my.material.album.imageloader;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to nine pictures of the device's media store, one folder at a time, and uploads them.
 * The caller gets result code 2048 with the server's answer as "response_json".
 */
public class SelectorAlbumActivity extends AutoLayoutActivity {

    /**
     * Returned as the result code itself rather than with RESULT_OK, so the caller must compare
     * against this value.
     */
    public static final int RESULT_CODE_ALBUM = 2048;

    private TextView tv_back;
    private TextView tv_ok;
    private GridView gv_album;
    private Spinner sp_album_dir;
    private TextView no_data;

    /**
     * Folder path to the names of its pictures, newest first; folders in order of their newest
     * picture.
     */
    private Map<String, List<String>> mDirs = new LinkedHashMap<>();
    /**
     * Same keys as mDirs, in insertion order; the spinner position indexes this list, so both must
     * be filled together.
     */
    private List<String> mDirPaths = new ArrayList<>();
    private ProgressDialogView mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selector_album);
        // a new pick starts with nothing selected
        MyAdapter.mSelectedImage.clear();
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        gv_album = (GridView) findViewById(R.id.gv_selector_album);
        sp_album_dir = (Spinner) findViewById(R.id.sp_album_dir);
        no_data = (TextView) findViewById(R.id.no_data);
    }

    private void initData() {
        // Only the path column is requested, so getString(0) is the path; the descending sort sets
        // the order in which folders are first met and added.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves both collections empty and falls through to the no-picture view.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = path == null ? null : new File(path);
                // Rows with no path, a file no longer on disk, or no parent folder are skipped
                // rather than listed.
                if (file == null || !file.exists() || file.getParent() == null) {
                    continue;
                }
                // Example: /a/1.jpg, /b/2.jpg, /a/3.jpg in that order give mDirPaths [/a, /b],
                // with /a holding [1.jpg, 3.jpg] and /b holding [2.jpg].
                List<String> names = mDirs.get(file.getParent());
                if (names == null) {
                    names = new ArrayList<>();
                    mDirs.put(file.getParent(), names);
                    mDirPaths.add(file.getParent());
                }
                names.add(file.getName());
            }
            cursor.close();
        }
        // With no folders the grid and spinner are hidden and showDir is never called, so
        // mDirPaths.get(0) cannot run on an empty list.
        if (mDirPaths.isEmpty()) {
            gv_album.setVisibility(View.GONE);
            sp_album_dir.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
            return;
        }
        List<String> dirNames = new ArrayList<>();
        for (String dirPath : mDirPaths) {
            // The label is the folder's last path part plus its picture count; for example
            // /sdcard/DCIM/Camera with 12 files shows Camera（12）.
            dirNames.add(new File(dirPath).getName() + "（" + mDirs.get(dirPath).size() + "）");
        }
        sp_album_dir.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dirNames));
        showDir(0);
    }

    private void showDir(int position) {
        String dirPath = mDirPaths.get(position);
        // dirPath is passed along with the names because mDirs holds bare file names only.
        MyAdapter adapter = new MyAdapter(this, mDirs.get(dirPath), R.layout.item_selector_album, dirPath);
        adapter.setOnSelectedChangedListener(new MyAdapter.OnSelectedImageListener() {
            @Override
            public void selectorListener(List<String> lists) {
                showCount();
            }
        });
        gv_album.setAdapter(adapter);
        // Called here as well so that the button text matches the selection as soon as a folder is
        // shown, before any tap.
        showCount();
    }

    private void showCount() {
        int count = MyAdapter.mSelectedImage.size();
        // Example: with 3 picks the button shows the album_ok text followed by (3/9); with none,
        // only the plain text.
        tv_ok.setText(count == 0 ? getString(R.string.album_ok) : getString(R.string.album_ok) + "(" + count + "/9)");
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        sp_album_dir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDirPaths, which has the same order as the labels built in
                // initData.
                showDir(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Uploads the picked pictures in one request, as iamges0, iamges1, ...
     */
    private void upload() {
        if (MyAdapter.mSelectedImage.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.album_none_selected));
            return;
        }
        // Each selection entry is used as a full file path.
        List<File> files = new ArrayList<>();
        for (String path : MyAdapter.mSelectedImage) {
            files.add(new File(path));
        }
        // Kept in a field so that both response callbacks can dismiss it.
        mDialog = new ProgressDialogView(this, "上传中...");
        mDialog.show();
        MultipartRequest request = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the selection and the screen stay as they are, so pressing OK again
                // resends the same files.
                mDialog.dismiss();
                AppUtils.showToast(SelectorAlbumActivity.this, getString(R.string.album_upload_error));
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mDialog.dismiss();
                // Cleared on success so that the static selection does not outlive this pick.
                MyAdapter.mSelectedImage.clear();
                Intent data = new Intent();
                data.putExtra("response_json", response);
                // The raw server text goes back unparsed; the caller decides what it means.
                setResult(RESULT_CODE_ALBUM, data);
                finish();
            }
        }, "iamges", files);
        // Added before queue.add, since the queue may start sending the request at once.
        request.addHeader("apikey", MyApplication.getSession());
        MyApplication.queue.add(request);
    }
}
