/*
 * Shows a list of strings with the platform's single-line layout, one string per row, with
 * ArrayAdapter doing all the binding.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * ArticlePublishedFra 的列表：每行一条文字。
 */
public class AriclePublishAdapter extends ArrayAdapter<String> {

    public AriclePublishAdapter(Context context, ArrayList<String> lists) {
        super(context, android.R.layout.simple_list_item_1, lists);
    }
}
