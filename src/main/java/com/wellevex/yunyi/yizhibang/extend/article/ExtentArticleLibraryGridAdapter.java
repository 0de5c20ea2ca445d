/*
 * Adapts a list of strings for an AdapterView, showing each one in the text view of the
 * item_search_grid_keyword layout. The list is held by reference, so whoever owns it refreshes the
 * view with notifyDataSetChanged after changing it.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.ArrayList;

/**
 * 搜索界面的热门关键字
 */
public class ExtentArticleLibraryGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mLists;

    public ExtentArticleLibraryGridAdapter(Context context, ArrayList<String> lists) {
        mContext = context;
        mLists = lists;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and only its text is replaced below. Inflating
            // against parent with attachToRoot false keeps the parent's layout params without
            // adding the row twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_grid_keyword, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.search_grid_keyword)).setText(mLists.get(position));
        return convertView;
    }
}
