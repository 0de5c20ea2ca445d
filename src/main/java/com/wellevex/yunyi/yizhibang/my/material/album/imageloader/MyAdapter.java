/*
 * Binds image file names from one directory into grid cells, each with a picture and a select
 * mark, and lets the user pick up to nine images. Selections are stored as full paths, directory
 * plus slash plus name, in one static list shared by every adapter instance. Picks made in one
 * directory therefore stay marked when another adapter shows them or the screen is rebuilt. Each
 * accepted tap toggles the mark, dims or undims the picture, and reports the whole list to the
 * registered listener.
 */
package com.wellevex.yunyi.yizhibang.my.material.album.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.my.material.album.utils.CommonAdapter;
import com.wellevex.yunyi.yizhibang.my.material.album.utils.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String> {
    private final String TAG = "MyAdapter";
    private Context context;
    private String mDirPath;
    /**
     * Static and mutable: it outlives every adapter and is handed directly to the listener, so
     * holders of it see later changes.
     */
    public static List<String> mSelectedImage = new LinkedList<>();
    private int type;
    private OnSelectedImageListener listener;

    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
        super(context, mDatas, itemLayoutId);
        mDirPath = dirPath;
        this.context = context;
    }

    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, int type) {
        super(context, mDatas, itemLayoutId);
        mDirPath = dirPath;
        this.context = context;
        this.type = type;
    }

    /**
     * Cells are recycled, so each bind first resets the placeholder, the unselected mark and the
     * colour filter before loading the image; without the reset a cell would keep the previous
     * item's look.
     */
    @Override
    public void convert(ViewHolder helper, final String item) {
        // 设置no_pic
        helper.setImageResource(R.id.id_item_image, R.mipmap.pictures_no);
        // 设置no_selected
        helper.setImageResource(R.id.id_item_select, R.mipmap.picture_unselected);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        Log.d(TAG, "convert: 图片路径" + mDirPath + "/" + item);
        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the select mark reacts to taps; the picture view gets no listener here.
                Log.d(TAG, "onClick: 点机");
                //已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.mipmap.picture_unselected);
                    mImageView.setColorFilter(null);
                } else if (mSelectedImage.size() == 9) { // 未选择该图片

                    // Example: with nine paths stored, tapping a tenth image shows this dialog and
                    // returns before the listener runs, so the list stays at nine; unselecting is
                    // checked first and is always allowed.
                    TipsDialog dialog = new TipsDialog(context, R.layout.dialog_tips, new TipsDialog.MyListener() {
                        @Override
                        public void refreshActivity() {
                        }
                    });
                    dialog.show();
                    dialog.setDialogTitle(R.string.app_tips);
                    dialog.setContent(R.string.my_material_picture_dialog_count);
                    return;

                } else {
                    mSelectedImage.add(mDirPath + "/" + item);
                    mSelect.setImageResource(R.mipmap.pictures_selected);
                    // The translucent black filter marks a chosen picture; unselecting clears it
                    // by passing null.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
                // The listener receives the live static list, not a snapshot.
                if (listener != null)
                    listener.selectorListener(mSelectedImage);
            }
        });
        // Runs after the reset above, so only paths already in the list end up shown as selected.
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.mipmap.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    public void setOnSelectedChangedListener(OnSelectedImageListener listener) {
        this.listener = listener;
    }

    /**
     * Called after each successful toggle, not when the nine-image limit blocks a pick.
     */
    public interface OnSelectedImageListener {
        void selectorListener(List<String> lists);
    }
}
