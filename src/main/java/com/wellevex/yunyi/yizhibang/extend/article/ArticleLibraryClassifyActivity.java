/*
 * Reuses the group-screening screen to pick a group while editing. The tapped row's
 * ManageGroupBean is read from the adapter, and its name and id are returned with RESULT_OK before
 * the screen finishes.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 编辑文章时选择分组：与筛选分组同一界面，选中的分组以 classifyName、classifyID 返回
 */
public class ArticleLibraryClassifyActivity extends ExtendScreeningGroup {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ManageGroupBean bean = (ManageGroupBean) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.putExtra("classifyName", bean.groupName);
        intent.putExtra("classifyID", bean.id);
        setResult(RESULT_OK, intent);
        finish();
    }
}
