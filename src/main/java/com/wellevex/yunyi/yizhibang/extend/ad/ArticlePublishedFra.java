/*
 * Shows a fixed list of three entries, "0" to "2", inside a fragment. onCreateView inflates the
 * layout and keeps its root in view. onActivityCreated then looks up the ListView in that root,
 * and only after that does initData build the adapter over the lists field.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.main.BaseFragment;

import java.util.ArrayList;

public class ArticlePublishedFra extends BaseFragment {

    private View view;
    private ArrayList<String> lists =new ArrayList<>();
    private ListView article_lists;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_article_published,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initData, which sets the adapter on article_lists and would find the
        // field still null otherwise.
        findViewById();
        initData();
    }

    private void initData() {
        // Fills the field list with "0", "1" and "2"; a second call replaces them rather than
        // appending three more.
        lists.clear();
        for(int i=0;i<3;i++){
            lists.add(String.valueOf(i));
        }
        AriclePublishAdapter adapter = new AriclePublishAdapter(getActivity(), lists);
        article_lists.setAdapter(adapter);
    }

    private void findViewById() {
        article_lists = (ListView) view.findViewById(R.id.article_lists);
    }

}
