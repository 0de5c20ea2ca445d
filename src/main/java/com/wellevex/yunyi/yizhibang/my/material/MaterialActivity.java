/*
 * Shows a user's material in two tabs picked by a segment control: a picture grid built from
 * placeholder drawables and a video list built from paired title and link arrays. onCreate
 * inflates the layout, then binds views, fills both adapters and attaches listeners, in that
 * order, because data and event setup use the views found first. In the picture tab, the edit
 * button toggles a delete mode. In that mode, grid taps mark pictures, up to nine, and count
 * tracks how many are marked. Leaving the mode clears every mark. The other buttons close the
 * screen or open the video upload screen.
 */
package com.wellevex.yunyi.yizhibang.my.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.SegmentView;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.my.material.album.imageloader.SelectorAlbumActivity;

import java.util.ArrayList;
import java.util.List;

public class MaterialActivity extends AutoLayoutActivity implements View.OnClickListener {
    private SegmentView material_sv;
    private GridView gv_material_picture;
    private ListView lv_material_video;
    private MaterialPictureAdapter pictureAdapter;

    /**
     * Backs the picture grid; entry i here is grid position i + 1, so click handling subtracts one
     * before reading it.
     */
    private List<PictureBean> pictureDatas;
    private List<VideoBean> videoDatas;

    /**
     * Fifteen copies of the same placeholder drawable, so initData makes fifteen picture entries.
     */
    private int[] pictures = {R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon,
            R.mipmap.app_default_square_icon};
    /**
     * Titles and urls are paired by index; initData walks titles.length, so urls must hold at
     * least as many entries as titles.
     */
    private String[] titles = {"郑在秀 89期 女神养成记！颤抖吧凡人", "【飞碟一分钟】一分钟告诉你中暑了怎么办", "快递侠第二季 04话 制服诱惑，快递侠高空玩劈叉"};
    private String[] urls = {"http://v.youku.com/v_show/id_XMTYzMDg5NzE3Mg==.html?f=26091654&from=y1.3-fun-fun-904-10077.89545-210481.1-4",
            "http://v.youku.com/v_show/id_XMTYzMDY3MzQyNA==.html?f=26192982&from=y1.3-fun-fun-904-10077.89545-210481.2-4",
            "http://v.youku.com/v_show/id_XMTYzMTIwMzUyOA==.html?f=27486699&from=y1.3-fun-fun-904-10077.90718-210485.2-2"};
    private TextView tv_edit;
    private TextView tv_back;
    private RelativeLayout rl_delete;
    private TextView tv_upload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        material_sv = (SegmentView) findViewById(R.id.material_sv);
        gv_material_picture = (GridView) findViewById(R.id.gv_material_picture);
        lv_material_video = (ListView) findViewById(R.id.lv_material_video);

        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_back = (TextView) findViewById(R.id.tv_back);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
    }

    private void initData() {
        pictureDatas = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            PictureBean bean = new PictureBean();
            bean.picture = pictures[i];
            pictureDatas.add(bean);
        }
        // The adapter is kept in a field because the click handlers refresh it after changing
        // isSelect flags.
        pictureAdapter = new MaterialPictureAdapter(this, pictureDatas);
        gv_material_picture.setAdapter(pictureAdapter);

        videoDatas = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            VideoBean bean = new VideoBean();
            bean.title = titles[i];
            bean.url = urls[i];
            videoDatas.add(bean);
        }
        // The list is handed over by reference, so rows deleted inside the adapter also disappear
        // from videoDatas.
        MaterialVideoAdapter videoAdapter = new MaterialVideoAdapter(this, videoDatas);
        lv_material_video.setAdapter(videoAdapter);
    }

    private void initEvent() {
        tv_edit.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_upload.setOnClickListener(this);

        material_sv.setOnLeftSelectedChangeListener(new SegmentView.OnLeftSelectedChangeListener() {
            @Override
            public void onLeftSelectedChange(boolean isLeft) {
                // The left segment is the picture tab, which shows the grid and the edit button.
                // The right segment shows the video list and the upload button, and also hides the
                // delete bar.
                if (isLeft) {
                    gv_material_picture.setVisibility(View.VISIBLE);
                    lv_material_video.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.VISIBLE);
                    tv_upload.setVisibility(View.GONE);
                } else {
                    gv_material_picture.setVisibility(View.GONE);
                    lv_material_video.setVisibility(View.VISIBLE);
                    tv_edit.setVisibility(View.GONE);
                    tv_upload.setVisibility(View.VISIBLE);
                    rl_delete.setVisibility(View.GONE);
                }
            }
        });
        count = 0;
        gv_material_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first cell opens the album picker; the pictures follow it
                if (position == 0) {
                    Intent intent = new Intent(MaterialActivity.this, SelectorAlbumActivity.class);
                    startActivity(intent);
                } else if (isDelete) {
                    PictureBean bean = pictureDatas.get(position - 1);
                    if (bean.isSelect) {
                        bean.isSelect = false;
                        count--;
                        pictureAdapter.notifyDataSetChanged();
                    } else {
                        // Example: with count at 9, tapping an unmarked picture leaves it unmarked
                        // and shows the tips dialog instead; tapping a marked one still unmarks it
                        // and drops count to 8.
                        if (count < 9) {
                            bean.isSelect = true;
                            count++;
                            pictureAdapter.notifyDataSetChanged();
                        } else {
                            // The dialog's listener body is empty, so the dialog only informs the
                            // user.
                            TipsDialog dialog = new TipsDialog(MaterialActivity.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                                @Override
                                public void refreshActivity() {
                                }
                            });
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initEvent reach this switch; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_edit:
                clickEdit();
                break;
            case R.id.tv_upload:
                clickUpload();
                break;
        }
    }

    private void clickUpload() {
        Intent intent = new Intent(this, MaterialVideoUploadActivity.class);
        startActivity(intent);
    }

    /**
     * isDelete is true while the delete bar is shown; count holds how many PictureBean entries
     * currently have isSelect set.
     */
    private boolean isDelete = false;
    private int count;

    private void clickBack() {
        finish();
    }

    private void clickEdit() {
        // Leaving delete mode hides the bar and resets count and every isSelect flag, so the next
        // edit starts with nothing marked; entering it only shows the bar.
        if (isDelete) {
            rl_delete.setVisibility(View.GONE);
            isDelete = false;
            count = 0;
            if (pictureDatas != null) {
                for (PictureBean bean : pictureDatas) {
                    bean.isSelect = false;
                    pictureAdapter.notifyDataSetChanged();
                }
            }
        } else {
            rl_delete.setVisibility(View.VISIBLE);
            isDelete = true;
        }
    }
}
