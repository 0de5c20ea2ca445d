/*
 * Lists the hot project categories of one city and sends the user onward. onViewCreated reads the
 * saved cityId and loads the list, and a broadcast on com.people.cityid changes the city and
 * reloads it. A row tap opens ProjectTradeActivity with the category name, while the
 * more-categories button goes through ProjectMoreActivity and back into onActivityResult, which
 * opens the same screen. classifyNames backs the adapter, so it is cleared and refilled in place
 * before notifyDataSetChanged. The receiver registered in initEvent is unregistered in
 * onDestroyView.
 */
package com.wellevex.yunyi.yizhibang.people.project;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brooadcast.ProjectBroadcast;
import com.wellevex.yunyi.yizhibang.main.BaseFragment;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CommonAdapter;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ViewHolder;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目页: the hot project categories of the chosen city. A category opens its projects in
 * ProjectTradeActivity; "更多分类" picks from all categories in ProjectMoreActivity.
 */
public class ProjectFragment extends BaseFragment {
    private View view;
    private ListView lv_project_classify;
    private TextView tv_project_more;
    private TextView tv_none;
    /**
     * Row positions in the ListView are indices into this list, which the click listener reads.
     */
    private List<String> classifyNames = new ArrayList<>();
    private CommonAdapter<String> adapter;
    private ProjectBroadcast mBroadcast;
    /**
     * Stays 0 until a city has been saved or broadcast, in which case the request asks for city=0.
     */
    private int cityId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not applied against the
        // container.
        view = inflater.inflate(R.layout.fragment_project, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        // The city picked last time; the people tab broadcasts each new pick.
        cityId = (Integer) SPUtils.get(getActivity().getApplicationContext(), "cityId", 0);
        // Runs after initView, because the response writes into the adapter and tv_none that
        // initView sets up.
        loadClassify();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in initEvent. Each onViewCreated registers a new receiver,
        // so each view lifetime has to remove its own.
        getActivity().unregisterReceiver(mBroadcast);
    }

    private void initView() {
        lv_project_classify = (ListView) view.findViewById(R.id.lv_project_classify);
        tv_project_more = (TextView) view.findViewById(R.id.tv_project_more);
        tv_none = (TextView) view.findViewById(R.id.tv_none);
        adapter = new CommonAdapter<String>(getActivity(), R.layout.item_college_drectory_more, classifyNames) {
            @Override
            public void convert(ViewHolder holder, String name) {
                holder.setText(R.id.more_classify_name, name);
            }
        };
        lv_project_classify.setAdapter(adapter);
    }

    private void initEvent() {
        lv_project_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes classifyNames directly, which holds only while the list has no
                // header views.
                openTrade(classifyNames.get(position));
            }
        });
        tv_project_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the parent, which hands request 1023 with result 1023 back here.
                Intent intent = new Intent(getActivity(), ProjectMoreActivity.class);
                getParentFragment().startActivityForResult(intent, 1023);
            }
        });
        mBroadcast = new ProjectBroadcast();
        mBroadcast.setBarBroadcast(new ProjectBroadcast.OnProjectBroadcast() {
            @Override
            public void getCityId(int cityId, String cityName) {
                // The broadcast city replaces the saved one only inside this fragment and is not
                // written back to SPUtils here.
                ProjectFragment.this.cityId = cityId;
                loadClassify();
            }
        });
        getActivity().registerReceiver(mBroadcast, new IntentFilter("com.people.cityid"));
    }

    private void loadClassify() {
        HashMap<String, String> params = new HashMap<>();
        // Example: cityId 3 gives PROJECT_HOTCATEGORY?city=3 through NetUtil.getUrl.
        params.put("city", String.valueOf(cityId));
        String url = NetUtil.getUrl(ApiInterface.PROJECT_HOTCATEGORY, params);
        IRequest.get(getActivity(), url, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // code 1 is success with a data array, 99 sends the user to login, and any
                    // other code shows the server's msg as a toast.
                    if (code == 1) {
                        // The list is cleared only on success, so a failed or rejected request
                        // keeps the previous city's rows.
                        classifyNames.clear();
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            // An item without a name field throws JSONException, which the catch
                            // below only prints.
                            classifyNames.add(array.getJSONObject(i).getString("name"));
                        }
                        adapter.notifyDataSetChanged();
                        // The empty notice shows only when the city has no categories.
                        tv_none.setVisibility(classifyNames.size() == 0 ? View.VISIBLE : View.GONE);
                    } else if (code == 99) {
                        AppUtils.jumpLogin((AutoLayoutActivity) getActivity());
                    } else {
                        AppUtils.showToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves the list and the empty notice as they were.
            @Override
            public void requestError(VolleyError e) {
            }
        });
    }

    private void openTrade(String title) {
        Intent intent = new Intent(getActivity(), ProjectTradeActivity.class);
        // The category name travels under the project_title key, the same key that
        // ProjectMoreActivity's result uses.
        intent.putExtra("project_title", title);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The category chosen in ProjectMoreActivity
        if (requestCode == 1023 && resultCode == 1023 && data != null) {
            // A result without project_title passes a null title on to ProjectTradeActivity.
            openTrade(data.getStringExtra("project_title"));
        }
    }
}
