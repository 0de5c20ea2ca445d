/*
 * A single-choice list of eight fixed category names: tapping a row selects it, tapping it again
 * clears it, and OK returns the chosen name with result code 301 under "select_classify_title".
 * The isSelected map is handed to ArticleClassifyAdapter and is mutated in place on each tap, so
 * the adapter redraws the marks after notifyDataSetChanged. OK reads selectPosition only. initView
 * must run before initData, because initData sets the adapter on the list view.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleClassifyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectClassifySelectActivity extends AutoLayoutActivity {

    private final String TAG = "ModelSelectActivity";

    private ListView model_classify_lists;
    private TextView model_classify_back;
    private TextView tv_model_ok;
    /**
     * 可选的分类项
     */
    private ArrayList<String> lists = new ArrayList<>();
    private ArticleClassifyAdapter adapter;
    private String[] strs = new String[]{"餐饮小吃", "服装鞋帽", "环保机械", "饰品礼品", "家具建材", "教育网络", "美容保健", "特色项目"};
    /**
     * Maps each list position to whether it is selected; the adapter holds this same map.
     */
    private Map<Integer, Boolean> isSelected;
    /**
     * 被选择的数据集
     */
    private List beSelectedData = new ArrayList();
    /**
     * 选择的标签项
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_classify);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        model_classify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectClassifySelectActivity.this.finish();
            }
        });
        model_classify_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "" + position);
                // Reset to -1 when the tap deselects the item. OK reads this position, not
                // isSelected.
                selectPosition = isSelected.get(position) ? -1 : position;
                boolean cu;
                // cu is the tapped row's new state. Tapping row 2 with nothing selected gives cu
                // true and selectPosition 2; tapping row 2 again gives cu false and selectPosition
                // -1.
                if (!isSelected.get(position)) {
                    cu = true;
                } else {
                    cu = false;
                }

                // Clearing every entry before setting the tapped one keeps at most one row
                // selected.
                for (Integer p : isSelected.keySet()) {
                    isSelected.put(p, false);
                }

                isSelected.put(position, cu);
                adapter.notifyDataSetChanged();
                beSelectedData.clear();
                if (cu) {
                    beSelectedData.add(lists.get(position));
                }
            }
        });

        tv_model_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does nothing while no row is selected.
                if (selectPosition != -1) {
                    String title = lists.get(selectPosition);
                    Intent intent = new Intent();
                    intent.putExtra("select_classify_title", title);
                    setResult(301, intent);
                    ProjectClassifySelectActivity.this.finish();
                }
            }
        });
    }

    private void initData() {
        for (int i = 0; i < strs.length; i++) {
            lists.add(strs[i]);
        }
        // After the fill from strs this check passes, so the map and adapter are built here with
        // every row unselected.
        if (lists != null && lists.size() != 0) {
            if (isSelected != null) {
                isSelected = null;
            }
            isSelected = new HashMap<Integer, Boolean>();
            for (int i = 0; i < lists.size(); i++) {
                isSelected.put(i, false);
            }

            if (beSelectedData.size() > 0) {
                beSelectedData.clear();
            }
            adapter = new ArticleClassifyAdapter(this, lists, isSelected, beSelectedData);
            model_classify_lists.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        model_classify_lists = (ListView) findViewById(R.id.model_classify_lists);
        tv_model_ok = (TextView) findViewById(R.id.tv_model_ok);
        model_classify_back = (TextView) findViewById(R.id.model_classify_back);
    }
}
