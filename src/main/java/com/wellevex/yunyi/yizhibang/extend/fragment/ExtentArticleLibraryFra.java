/*
 * Shows the article library as a list for one category at a time. It loads the first page for
 * category 0 when the host activity is ready, opens the detail screen for a tapped row, and lets
 * the user pick another category on a separate screen whose result reloads the list. The lists
 * field is shared by reference with the adapter, so each load clears and refills it in place and
 * then calls notifyDataSetChanged.
 */
package com.wellevex.yunyi.yizhibang.extend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.extend.adapter.ExtendArticleLibraryAdapter;
import com.wellevex.yunyi.yizhibang.extend.article.ExtendArticleClassifyActicity;
import com.wellevex.yunyi.yizhibang.extend.article.ExtendArticleLibraryDetailsActivity;
import com.wellevex.yunyi.yizhibang.extend.bean.ExtendArticleListsBean;
import com.wellevex.yunyi.yizhibang.main.BaseFragment;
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

/**
 * 拓客—资讯列表（文章库）：按分类浏览广场文章
 */
public class ExtentArticleLibraryFra extends BaseFragment {

    /**
     * Request code for the category picker. onActivityResult matches on it to tell that result
     * apart from others delivered to this fragment.
     */
    private static final int REQUEST_CLASSIFY = 1023;

    private View view;
    private ListView artivle_library_lists;
    private TextView aricle_library_classify_name;   //分类名称
    private LinearLayout aricle_select_model;
    /**
     * Created once and handed to the adapter, so it must be changed in place rather than replaced.
     */
    private ArrayList<ExtendArticleListsBean> lists = new ArrayList<>();
    private ExtendArticleLibraryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up the child views through it.
        view = inflater.inflate(R.layout.fragment_extent_article_library, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        artivle_library_lists = (ListView) view.findViewById(R.id.artivle_library_lists);
        aricle_library_classify_name = (TextView) view.findViewById(R.id.aricle_library_classify_name);
        aricle_select_model = (LinearLayout) view.findViewById(R.id.aricle_select_model);
        // The adapter is set before the first load, so the list shows empty until the reply
        // arrives.
        adapter = new ExtendArticleLibraryAdapter(getActivity(), lists);
        artivle_library_lists.setAdapter(adapter);
        initEvent();
        // catid 0 is every category
        initArticleLists("0");
    }

    private void initArticleLists(String catid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("catid", catid);
        // Every load in this class asks for page 1 only.
        map.put("page", "1");
        IRequest.get(getActivity(), NetUtil.getUrl(ApiInterface.SPREADARTICLES_LISTS, map), "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                // The reply can arrive after the fragment has been detached, when getActivity
                // returns null and the toast or adapter update would have no screen. Such replies
                // are dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    // Cleared before the code is checked, so a failed reply empties the list
                    // rather than leaving the previous category's rows.
                    lists.clear();
                    if (obj.getInt("code") == 1) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ExtendArticleListsBean bean = new ExtendArticleListsBean();
                            bean.fromJson(jsonArray.getJSONObject(i));
                            lists.add(bean);
                        }
                    } else {
                        AppUtils.showToast(getActivity(), obj.getString("msg"));
                    }
                    // Runs for success and failure alike, so the list shows the cleared or
                    // refilled data either way.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }

    private void initEvent() {
        artivle_library_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), ExtendArticleLibraryDetailsActivity.class);
                // The id of the bean at the tapped position goes to the detail screen as
                // article_published_id.
                intent.putExtra("article_published_id", lists.get(position).id);
                startActivity(intent);
            }
        });
        aricle_select_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ExtendArticleClassifyActicity.class), REQUEST_CLASSIFY);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not resultCode. A picker that
        // returns no data leaves the current category and list as they are. For example, a result
        // with project_group_id 5 relabels the header with project_title and reloads page 1 of
        // category 5.
        if (requestCode == REQUEST_CLASSIFY && data != null) {
            aricle_library_classify_name.setText(data.getStringExtra("project_title"));
            initArticleLists(data.getStringExtra("project_group_id"));
        }
    }
}
