/*
 * Fetches a list of card ads from the server and returns the tapped card's html link to the
 * calling screen. onCreate finds the views, starts a single request and then wires the listeners.
 * The request callback fills mList and attaches NetworkCardHtmlAdapter. Tapping a row puts that
 * card's html field into the result intent as html_url, sets result code 1025 and finishes.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.NetWorkCardBean;
import com.wellevex.yunyi.yizhibang.extend.adapter.NetworkCardHtmlAdapter;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicroBusinessHtmlActivity extends AutoLayoutActivity{

    private TextView tv_back_about;
    private ListView ad_html_list;
    /**
     * Created in initData before the request starts, so the row listener never finds it null;
     * filled only by a successful reply.
     */
    private ArrayList<NetWorkCardBean> mList;
    private NetworkCardHtmlAdapter networkCardadapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_html_list);
        // initView must come first because the request callback sets the adapter on ad_html_list.
        initView();
        initData();
        initEvent();
    }
    private void initEvent() {
        ad_html_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // Only the link is put in the result, under html_url; the tapped position indexes
                // mList directly.
                intent.putExtra("html_url",mList.get(position).html);
                setResult(1025,intent);
               finish();
            }
        });
        tv_back_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initData() {

        mList=new ArrayList<>();

        HashMap<String,String> map=new HashMap<>();
        // Only page 1 is requested, so the list holds just the entries the server returns for that
        // page; nothing loads further pages.
        map.put("page","1");
        String url= NetUtil.getUrl(ApiInterface.CARDAD_LISTS,map);

        IRequest.get(MicroBusinessHtmlActivity.this, url, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                String replace = result.replace("\\ufeff", "");
                try {
                    JSONObject jsonObject=new JSONObject(replace);
                    int code = jsonObject.getInt("code");
                    // A code other than 1 shows the server message and leaves the list empty.
                    if (code != 1) {
                        AppUtils.showToast(MicroBusinessHtmlActivity.this, jsonObject.getString("msg"));
                    } else {
                        // getJSONArray throws when data is missing or not an array; the catch
                        // below then leaves the list empty.
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject obj=jsonArray.getJSONObject(i);
                                NetWorkCardBean networkCardBean=new NetWorkCardBean();
                                networkCardBean.fromJson(obj);
                                mList.add(networkCardBean);
                            }
                            // The adapter is attached only after every card has been added, so the
                            // list is drawn once with all rows.
                            networkCardadapter=new NetworkCardHtmlAdapter(MicroBusinessHtmlActivity.this,mList);
                            ad_html_list.setAdapter(networkCardadapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }


    private void initView() {
        ad_html_list= (ListView) findViewById(R.id.ad_html_list);
        tv_back_about= (TextView) findViewById(R.id.tv_back_about);
    }
}
