/*
 * Adapter for a single-choice list of group names. The selection lives in the caller's map from
 * position to Boolean, and the chosen name is mirrored into the caller's beSelectedData list, so
 * the caller reads the choice from its own objects. Tapping a row or its check box runs the same
 * toggle. The tapped position becomes the only selected one, or, if it was already selected,
 * nothing stays selected.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.List;
import java.util.Map;

public class ExtendGroupAdapter extends BaseAdapter {
    private List<String> mLists;
    /**
     * Must hold an entry for every position, because its Boolean values are unboxed in getView and
     * in both click handlers.
     */
    private Map<Integer, Boolean> isSelected;
    private Context mContext;
    private List beSelectedData;


    public ExtendGroupAdapter(Context context, List<String> lists,Map<Integer,Boolean> selected,List beSelectedData)
    {
        mContext = context;
        mLists = lists;
        isSelected = selected;
        this.beSelectedData = beSelectedData;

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_add_group, null);
            mHolder.id_item_list_title = (TextView) convertView.findViewById(R.id.article_classify_name);
            mHolder.article_classify_check = (CheckBox) convertView.findViewById(R.id.article_classify_check);
            mHolder.article_firm_classify_btn = (RelativeLayout) convertView.findViewById(R.id.article_firm_classify_btn);

            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every call, not only at inflation, so a recycled row acts on its
        // current position.
        mHolder.article_firm_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    boolean checked = false;
                // Example: with position 1 selected, tapping 2 clears every entry, sets 2 to true
                // and leaves beSelectedData holding only the name at 2. Tapping 2 again clears
                // everything and leaves the list empty.
                if(!isSelected.get(position))
                {
                    checked = true;
                }
                for(Integer i:isSelected.keySet())
                {
                    isSelected.put(i,false);
                }
                isSelected.put(position,checked);
                // Redraws the rows so that every check box matches the map.
                ExtendGroupAdapter.this.notifyDataSetChanged();
                beSelectedData.clear();
                if(checked)
                {
                    beSelectedData.add(mLists.get(position));
                }
            }
        });
        mHolder.article_classify_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = false;
                if(!isSelected.get(position))
                {
                    checked = true;
                }
                for(Integer i:isSelected.keySet())
                {
                    isSelected.put(i,false);
                }
                isSelected.put(position,checked);
                ExtendGroupAdapter.this.notifyDataSetChanged();
                beSelectedData.clear();
                if(checked)
                {
                    beSelectedData.add(mLists.get(position));
                }
            }
        });
        mHolder.id_item_list_title.setText(mLists.get(position));
        // The check box always shows the map value, so a tap that toggled it directly is
        // overwritten on the next redraw.
        mHolder.article_classify_check.setChecked(isSelected.get(position));
        return convertView;
    }
    private static class ViewHolder {
        TextView id_item_list_title;
        CheckBox article_classify_check;
        RelativeLayout article_firm_classify_btn;
    }
}
