/*
 * Fetches a list of image ads from the server and hands the tapped one back to the calling screen.
 * onCreate finds the views, starts the download and then wires the listeners. The request callback
 * fills mList and attaches ImageADHtmlAdapter. Tapping a row returns that ad's html and image
 * fields under result code 1025 and closes the screen.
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
import com.wellevex.yunyi.yizhibang.extend.adapter.ImageADHtmlAdapter;
import com.wellevex.yunyi.yizhibang.extend.bean.ImageAdHtmlBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageAdHtmlActivity extends AutoLayoutActivity{

    private TextView tv_back_about;
    private ListView ad_html_list;
    /**
     * Created in initData before the request starts, so the row listener never finds it null; rows
     * are added only by a successful reply.
     */
    private ArrayList<ImageAdHtmlBean> mList;
    private ImageADHtmlAdapter networkCardadapter;
    private TextView title_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_html_list);
        // initView has to run first because initData writes the title and its callback sets the
        // adapter on the list view.
        initView();
        initData();
        initEvent();
    }
    private void initEvent() {
        ad_html_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // The tapped position is used directly as an index into mList; the caller receives
                // html_url and html_image in the result intent.
                intent.putExtra("html_url",mList.get(position).html);
                intent.putExtra("html_image",mList.get(position).image);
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
        title_name.setText("图片广告");
        mList=new ArrayList<>();
        // The request runs once per creation with a loading message, so the list is not fetched
        // again on resume.
        IRequest.get(ImageAdHtmlActivity.this, ApiInterface.IMAGEAD_HTML, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                String replace = result.replace("\\ufeff", "");
                try {
                    JSONObject jsonObject=new JSONObject(replace);
                    int code = jsonObject.getInt("code");
                    // A code other than 1 only shows the server message and leaves the list empty.
                    if (code != 1) {
                        AppUtils.showToast(ImageAdHtmlActivity.this, jsonObject.getString("msg"));
                    } else {
                        // getJSONArray throws when data is missing or not an array; the catch
                        // below then leaves the list empty.
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject obj=jsonArray.getJSONObject(i);
                            ImageAdHtmlBean networkCardBean=new ImageAdHtmlBean();
                            networkCardBean.fromJson(obj);
                            mList.add(networkCardBean);
                        }
                        networkCardadapter=new ImageADHtmlAdapter(ImageAdHtmlActivity.this,mList);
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
        title_name= (TextView) findViewById(R.id.title_name);
    }
}
