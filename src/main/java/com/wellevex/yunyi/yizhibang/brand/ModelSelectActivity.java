/*
 * Shows the list of template categories and returns the one the user picks to the calling screen.
 * On creation the views are bound first, then initData decides between cached JSON and a network
 * request. It uses the cached copy only when the stored fetch date equals today's date. Both paths
 * end in resolveJson, which parses the response, fills lists and sets a fresh adapter on the
 * ListView. Only network results are written back to the cache. Tapping a row finishes with result
 * code 102, carrying the category name and id.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.SelectModelGroupBean;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板分类选择界面
 */

public class ModelSelectActivity extends AutoLayoutActivity {
    private final String TAG = "ModelSelectActivity";
    /**
     * Category rows from the last parsed response; null until resolveJson succeeds, and the click
     * handlers index it directly by list position.
     */
    private List<SelectModelGroupBean.ModelGroupData> lists;
    private ListView model_classify_lists;
    private TextView tv_model_ok, model_classify_back;
    private ModelSelectAdapter adapter;
    private TipsDialog countDialog;
    /**
     * Handed to ModelSelectAdapter together with beSelectedData; this class only clears
     * beSelectedData.
     */
    private Map<Integer, Boolean> isSelected;
    private List beSelectedData = new ArrayList();
    /**
     * -1 means nothing chosen; the confirm button does nothing while it holds this value.
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application's activity list here and removed again in onDestroy, so
        // the two calls must stay paired.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_model_classify);
        // Views must be bound before initData, because a cache hit makes resolveJson set the
        // adapter on model_classify_lists synchronously.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        model_classify_lists = (ListView) findViewById(R.id.model_classify_lists);
        tv_model_ok = (TextView) findViewById(R.id.tv_model_ok);
        model_classify_back = (TextView) findViewById(R.id.model_classify_back);
    }

    private void initEvent() {
        model_classify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModelSelectActivity.this.finish();
            }
        });
        model_classify_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 返回所选分类
                SelectModelGroupBean.ModelGroupData modelGroupData = lists.get(i);
                int groupId = modelGroupData.id;
                Intent intent = new Intent();
                intent.putExtra("select_model_title", modelGroupData.name);
                intent.putExtra("select_model_id", groupId);
                // Result 102 carries both the display name and the numeric id, unlike the confirm
                // path below.
                ModelSelectActivity.this.setResult(102, intent);
                ModelSelectActivity.this.finish();
            }
        });
        tv_model_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectPosition != -1) {
                    SelectModelGroupBean.ModelGroupData modelGroupData = lists.get(selectPosition);
                    final Intent intent = new Intent();
                    intent.putExtra("select_model_title", modelGroupData.name);
                    // Position 0 finishes with code 103 and no intent; any other position returns
                    // 102 with the title only and no id.
                    if (selectPosition != 0) {
                        ModelSelectActivity.this.setResult(102, intent);
                    } else {
                        ModelSelectActivity.this.setResult(103);
                    }
                    ModelSelectActivity.this.finish();
                }
            }
        });
    }

    private void initData() {
        // Date of the last successful network fetch, or "no_time" when none has been stored, which
        // never matches a formatted date.
        String newTime = (String) SPUtils.get(getApplicationContext(), "load_model_tpl_time", "no_time");
        // Day precision means a fetch made earlier on the same calendar day is reused; one from
        // any previous day forces a reload.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        if (newTime.equals(date)) {
            //加载缓存
            String json = (String) SPUtils.get(getApplicationContext(), "model_tpl_json", "no_json");
            // false keeps resolveJson from writing the cached copy back with a new date.
            resolveJson(json, false);
        } else {
            //重新网络请求数据
            loadTpl();
        }
        if (beSelectedData.size() > 0) {
            beSelectedData.clear();
        }
    }

    private void loadTpl() {
        IRequest.get(this, ApiInterface.EBRAND_TPLCATEGORY, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    Log.d(TAG, "requestSuccess: " + json);
                    JSONObject jsonObject = new JSONObject(json);
                    // Only code 1 is parsed and 99 sends the user to login; any other code is
                    // ignored without feedback.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // The raw string is passed on, so Gson parses it a second time and the
                        // same text is what gets cached.
                        resolveJson(json, true);
                    } else if (code == 99) {
                        AppUtils.jumpLogin(ModelSelectActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a network error the list simply stays empty.
            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * difference is true only for network responses, the sole case in which the data is cached.
     */
    private void resolveJson(String json, boolean difference) {
        if (json.equals("no_json")) {
            //重新网络请求数据
            loadTpl();
        } else {
            //解析本地数据
            Gson gson = new Gson();
            SelectModelGroupBean bean = gson.fromJson(json, SelectModelGroupBean.class);
            int code = bean.code;
            if (code == 1) {
                lists = bean.data;
                adapter = new ModelSelectAdapter(this, lists, isSelected, beSelectedData);
                model_classify_lists.setAdapter(adapter);
                if (difference) {
                    //保留本地数据
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String newDate = sDateFormat.format(new Date());
                    SPUtils.put(getApplicationContext(), "load_model_tpl_time", newDate);
                    SPUtils.put(getApplicationContext(), "model_tpl_json", json);
                }
            } else if (code == 99) {
                AppUtils.jumpLogin(this);
            } else {
                // Shows the server's message for any code other than 1 or 99.
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
