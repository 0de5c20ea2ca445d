/*
 * Binds VideoBean rows to a list, showing each title and link, and lets a row be deleted after
 * confirmation. getView reuses recycled rows through a holder stored in the view's tag. It then
 * rebinds the text and the delete listener on every call, so a reused row never acts on its old
 * position. The delete listener opens a confirm dialog. The dialog's callback removes the item
 * from the list shared with the activity and refreshes the view.
 */
package com.wellevex.yunyi.yizhibang.my.material;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.extend.ad.NetworkCardDialog;

import java.util.List;

public class MaterialVideoAdapter extends BaseAdapter {
    private List<VideoBean> datas;
    private Context context;

    public MaterialVideoAdapter(Context context, List<VideoBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_material_video, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_material_title);
            holder.tvUrl = (TextView) convertView.findViewById(R.id.tv_item_material_url);
            holder.rlDelete = (RelativeLayout) convertView.findViewById(R.id.rl_item_material_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoBean bean = (VideoBean) getItem(position);
        holder.tvTitle.setText(bean.title);
        holder.tvUrl.setText(bean.url);
        // position is captured when the row is bound. Example: deleting row 1 of 3 shrinks the
        // list to 2, and the refresh rebinds the remaining rows with positions 0 and 1.
        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove the video once the user confirms in the dialog
                NetworkCardDialog.MyListener myListener=new NetworkCardDialog.MyListener() {
                    @Override
                    public void refreshActivity(String str) {
                        datas.remove(position);
                        notifyDataSetChanged();
                    }
                };
                NetworkCardDialog dialog = new NetworkCardDialog(context, R.layout.dialog_netword_card, myListener,"该视频");
                dialog.show();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvUrl;
        RelativeLayout rlDelete;
    }
}
