/*
 * Shows a searchable list of colleges and lets the user follow or unfollow each one from its row.
 * Each row shows an image, a description, the name with the search term in red, and a follow
 * button whose text and background come from the item's is_follow value. Tapping the button area
 * flips the item's checked flag and sends a follow or unfollow GET request. It then writes the new
 * is_follow value into the shared list right away, without waiting for the reply, and calls
 * notifyDataSetChanged so the button is redrawn. A reply whose code is not 1 is shown as a long
 * toast.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.HotCollegeBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollegeArticleLibraryListAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<HotCollegeBean> mLists;
    /**
     * Search term to highlight in each name; it must not be null, because String.contains(null)
     * throws a NullPointerException for every row with a non-null name.
     */
    private String getExtraName;

    public CollegeArticleLibraryListAdapter(Context context, List<HotCollegeBean> lists, String getExtraName) {
        mContext = context;
        mLists = lists;
        this.getExtraName = getExtraName;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its views in a ViewHolder kept as the view's
        // tag; a recycled row reads the holder back, so findViewById runs once per inflated view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_college_dircyory, null);
            viewHolder.arrcle_library_college_name = (TextView) convertView.findViewById(R.id.college_name); //学院名称
            viewHolder.college_vp_images = (ImageView) convertView.findViewById(R.id.college_vp_images); //头像
            viewHolder.cancel_focus_btn = (TextView) convertView.findViewById(R.id.cancel_focus_btn);
            viewHolder.college_info = (TextView) convertView.findViewById(R.id.college_info); //学院简介
            viewHolder.cancel_focus_layout = (LinearLayout) convertView.findViewById(R.id.cancel_focus_layout);
            convertView.setTag(viewHolder);
            // Scaling runs only on newly inflated views; recycled views were already scaled when
            // first created.
            AutoUtils.autoSize(convertView);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.college_info.setText(mLists.get(position).description);
        InfoUtils.setPicture(mContext, viewHolder.college_vp_images, mLists.get(position).thumb, R.mipmap.app_default_icon);

        String mName = mLists.get(position).name;
        // 搜索关键字高亮显示
        if (mName != null && mName.contains(getExtraName)) {
            // Only the first match is highlighted. For example, name "北京大学" and term "大学" give
            // index 2 and len 2, so the HTML becomes "北京" + red "大学" + "". An empty term matches
            // at index 0 with len 0 and leaves the name unhighlighted.
            int index = mName.indexOf(getExtraName);
            int len = getExtraName.length();
            Spanned temp = Html.fromHtml(mName.substring(0, index) + "<font color=#FF0000>" + mName.substring(index, index + len) + "</font>" + mName.substring(index + len, mName.length()));
            viewHolder.arrcle_library_college_name.setText(temp);
        } else {
            viewHolder.arrcle_library_college_name.setText(mLists.get(position).name);
        }

        // Only "0" and "1" are handled; for any other value the button keeps the text and
        // background of whatever row this view last showed. A null is_follow throws here.
        if (mLists.get(position).is_follow.equals("0")) {
            viewHolder.cancel_focus_btn.setText("关注");
            viewHolder.cancel_focus_btn.setBackgroundResource(R.drawable.bule_background);
        } else if (mLists.get(position).is_follow.equals("1")) {
            viewHolder.cancel_focus_btn.setText("取消关注");
            viewHolder.cancel_focus_btn.setBackgroundResource(R.drawable.btn_round_college_cancel_focus);
        }
        // Snapshot of the checked flag at bind time; the listener below uses it, and
        // notifyDataSetChanged rebinds the row so the next tap sees the new value.
        final boolean isChecked = mLists.get(position).isChecked();

        viewHolder.cancel_focus_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotCollegeBean button = mLists.get(position);
                // 改变选中状态
                button.setChecked(!isChecked);
                // The choice between unfollow and follow comes from the checked flag, not from
                // is_follow, so the two fields must stay in step for the button text to match the
                // request sent.
                if (isChecked) {
                    removeFollow(position);
                    (mLists.get(position)).is_follow = "0";
                } else {
                    follow(position);
                    (mLists.get(position)).is_follow = "1";
                }

                // Rebinds the visible rows so the button picks up the is_follow value just
                // written.
                notifyDataSetChanged();

            }
        });
        return convertView;

    }

    private static class ViewHolder {
        TextView cancel_focus_btn;
        TextView college_info;
        ImageView college_vp_images;
        TextView arrcle_library_college_name;
        LinearLayout cancel_focus_layout;
    }

    /**
     * 取消关注接口请求
     */
    private void removeFollow(int position) {
        // The college id is joined straight into the query string as colid; the reply is handled
        // the same way as in follow.
        IRequest.get(mContext, ApiInterface.COLLEGE_REMOVEFOLLOW + "?colid=" + mLists.get(position).id, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A code of 1 means success and shows nothing; any other code shows the
                    // server's msg. The toast uses the application context, so it can still show
                    // after the screen is gone. A body that fails to parse is only printed.
                    if (code != 1) {
                        String msg = jsonObject.getString("msg");
                        //提示
                        Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_LONG).show();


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

    /**
     * 关注接口请求
     */
    private void follow(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("colid", mLists.get(position).id);
        // Unlike removeFollow, the query string here is built by NetUtil.getUrl from the params
        // map.
        String str = NetUtil.getUrl(ApiInterface.COLLEGE_FOLLOW, params);

        IRequest.get(mContext, str, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        String msg = jsonObject.getString("msg");
                        //提示
                        Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_LONG).show();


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
