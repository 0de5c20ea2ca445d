/*
 * Adapts a list of HotCollegeBean rows by handing it to CollegeArticleLibraryListAdapter with an
 * empty string as the third constructor argument, and adds nothing else.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.directory;

import android.content.Context;

import com.wellevex.yunyi.yizhibang.college.shuffling.adapter.CollegeArticleLibraryListAdapter;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.HotCollegeBean;

import java.util.ArrayList;

/**
 * 学院目录的热门、分类学院列表：与搜索结果同样的条目和关注按钮，不标记关键字
 */
public class HotCollegAdapter extends CollegeArticleLibraryListAdapter {

    public HotCollegAdapter(Context context, ArrayList<HotCollegeBean> lists) {
        super(context, lists, "");
    }
}
