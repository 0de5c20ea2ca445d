/*
 * Turns the JSON passed in the "regions" extra into text rows and shows them in a plain list.
 * initData parses the list with Gson into ToViewRegionBean objects, joins each province name with
 * its cities, and falls back to the no_data view when nothing usable is left. The only action is
 * back, which closes the screen.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.bean.ToViewRegionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows where a project is put on: one row per province with its cities. The "regions" extra is
 * the project's regions as the server gives them, a JSON list of {"pName":..,"child":[..]}.
 */
public class ToViewRegionsActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private ListView lv_regions;
    private TextView no_data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_view_regions);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        lv_regions = (ListView) findViewById(R.id.lv_regions);
        no_data = (TextView) findViewById(R.id.no_data);
    }

    private void initData() {
        List<ToViewRegionBean> regions = null;
        String json = getIntent().getStringExtra("regions");
        // A missing or empty extra skips parsing and leads straight to the empty view.
        if (!TextUtils.isEmpty(json)) {
            // Malformed JSON is caught and logged, which leaves regions null so the screen shows
            // no_data instead of crashing.
            try {
                regions = new Gson().fromJson(json, new TypeToken<List<ToViewRegionBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        List<String> rows = new ArrayList<>();
        // A JSON null, which Gson returns as null, or a list with no items also gives no rows.
        if (regions != null) {
            // A province whose child is null is shown by its name alone, with no full-width colon.
            for (ToViewRegionBean bean : regions) {
                // 广东：广州、深圳
                rows.add(bean.pName + (bean.child == null ? "" : "：" + TextUtils.join("、", bean.child)));
            }
        }
        // In the empty case the list is hidden and no_data shown; otherwise the layout's own
        // visibility is kept.
        if (rows.isEmpty()) {
            lv_regions.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        } else {
            lv_regions.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        }
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
