/*
 * Shows the user's notes for one group in a pull-to-refresh list fetched page by page from a
 * server, and lets the user switch groups and create, search, open and delete notes. Every
 * onResume calls initData, which reloads page 1 through diarylists; diarylists appends parsed
 * NoteDiaryBean entries to mNotebookBeanArrayList and updates the header count and the empty-state
 * view. Pulling down restarts the list and pulling up asks for the next page, both through toPage.
 * The chosen group is kept in groupID and in the header text, both written by refreshListener, and
 * an empty groupID is sent to the server as category "0".
 */
package com.wellevex.yunyi.yizhibang.myNotebook;

import android.app.Fragment;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.customView.MyPopupWindow;
import com.wellevex.yunyi.yizhibang.extend.ad.TextAdDialog;
import com.wellevex.yunyi.yizhibang.extend.article.ManageGroupBean;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.NotebookAdapter;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.SearchNotebookAcitivity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.ShowNotebookActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity.NoteNewRichAcitity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity.ShowNotebookWebActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.NoteDiaryBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotebookFragment extends Fragment {

    private View view;
    private ListView lv;
    private TextView tv_group_name, tv_nums, no_data;
    private TextView group_text;
    private PullToRefreshListView listview;
    private RadioButton notebook_grouping_btn, new_notebook;
    private RadioButton search_notebook;
    private RelativeLayout rl_down_rgb;
    private TextView tv_madialy;
    private ArrayList<NoteDiaryBean> mNotebookBeanArrayList;
    private int index = 1;
    private NotebookAdapter adapter;
    /**
     * teListener deletes the note at this index and then sets it back to -1, so it must point at a
     * valid entry before that listener receives "delete".
     */
    private int selectPosition = -1;
    /**
     * Created on each long press on a note; deleteDiary dismisses it, so it must exist before any
     * call to deleteDiary.
     */
    private ArticleSubmitDialog deleteDialog;
	private String catidTake;

	private GroupPopupWindow photoPopupWindow;
    private static final int FIRST_PAGE = 1;
    private PopupWindow mPopupWindow;
    private CommBottomPopWindow mPopWindow;
	private RelativeLayout mRlTitle;
	private MyPopupWindow menuWindow;//自定义的弹出框类

    /**
     * Acts only on the text "delete". deleteDiary runs before the local removal because both read
     * the entry at selectPosition. Afterwards the header shows the local list size, not the server
     * total.
     */
    private TextAdDialog.MyListener teListener = new TextAdDialog.MyListener() {
        @Override
        public void refreshActivity(String text) {
            if (text != null && text.equals("delete")) {
                deleteDiary(mNotebookBeanArrayList.get(selectPosition).id);
                mNotebookBeanArrayList.remove(selectPosition);
                selectPosition = -1;
                adapter.notifyDataSetChanged();
                tv_nums.setText("数量：" + mNotebookBeanArrayList.size());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in view because initView and getGroupData look up their widgets
        // through it.
        view = inflater.inflate(R.layout.fragment_notebook, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list is fetched again from page 1 after returning
        // from the new, show or search activities.
        initData();
    }

    private void initView() {
        listview = (PullToRefreshListView) view.findViewById(R.id.lv_note);
        notebook_grouping_btn = (RadioButton) view.findViewById(R.id.notebook_grouping_btn);
        new_notebook = (RadioButton) view.findViewById(R.id.new_notebook);
        search_notebook = (RadioButton) view.findViewById(R.id.search_notebook);

		rl_down_rgb = (RelativeLayout) view.findViewById(R.id.ll_radio_down_button);

        no_data = (TextView) view.findViewById(R.id.no_data);

        View header = View.inflate(getActivity(), R.layout.item_notebook_header, null);
        tv_group_name = (TextView) header.findViewById(R.id.tv_group_name);
        tv_nums = (TextView) header.findViewById(R.id.tv_nums);
        lv = this.listview.getRefreshableView();
        // The header holds tv_group_name and tv_nums, so the group label and the count scroll with
        // the notes.
        lv.addHeaderView(header);
        AppUtils.setPullToRefreshListView(listview, getActivity());
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first makes the page-1 response replace the entries instead of adding
                // to them. The list exists by then, because initData creates it in onResume.
                mNotebookBeanArrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
				// isMore starts true and pull-up sets it false. No shown code sets it back to
				// true, so after the first pull-up a pull-down leaves toPage unchanged, and only
				// initData or refreshListener reset it.
				if (!isMore) {
					toPage=FIRST_PAGE;
				}
				if (!TextUtils.isEmpty(groupID)) {
					diarylists(groupID, FIRST_PAGE);
				} else {
					diarylists("0", FIRST_PAGE);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter goes up before the request. For example, after page 1 toPage becomes
				// 2 and page 2's entries are appended; a failed response steps it back.
				toPage++;
				isMore = false;
				if (!TextUtils.isEmpty(groupID)) {
					diarylists(groupID, toPage);
				} else {
					diarylists("0", toPage);
				}
			}
		});

    }

    /**
     * The page most recently requested; it starts at 1.
     */
    private int toPage = 1;
    private boolean isMore=true;
    /**
     * Null or empty means the default group, which every request sends as category "0".
     */
    private String groupID;


    private void initData() {
        // A new list replaces the old one, and the adapter keeps the old list until the page-1
        // response builds a new adapter around this one.
        mNotebookBeanArrayList = new ArrayList<NoteDiaryBean>();
        toPage = FIRST_PAGE;

		//相当于否  没有分组
       if( tv_group_name.getText().toString().trim().equals("分组：默认分组")){
            mNotebookBeanArrayList.clear();
			diarylists("0", FIRST_PAGE);
            // This visibility reflects the list at this moment; diarylists sets it again when its
            // response arrives.
            if (mNotebookBeanArrayList.size() == 0) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
            }
        }

//相当于  有分组
        if (!TextUtils.isEmpty(groupID)) {
            // If groupID is set but the header shows the default label, the first branch has
            // already loaded category "0", and this check keeps the load from running twice.
            if (!tv_group_name.getText().toString().trim().equals("分组：默认分组")) {
                mNotebookBeanArrayList.clear();
				diarylists(groupID, FIRST_PAGE);
            }
            if ( mNotebookBeanArrayList.size() == 0) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends a GET to DIARY_LISTS with catid and page as query parameters. It only appends to
     * mNotebookBeanArrayList and never clears it, so callers clear the list first when they want a
     * fresh page 1.
     */
    private void diarylists(String catId, final int i) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("catid", catId);
        params.put("page", String.valueOf(i));
        String url = NetUtil.getUrl(ApiInterface.DIARY_LISTS, params);
        IRequest.get(getActivity(), url, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    // Any code other than 1 counts as "no more data", and toPage steps back with a
                    // floor of 1. For example, 3 becomes 2, and 1 drops to 0 and is clamped back
                    // to 1.
                    if (code != 1) {
                        toPage -= 1;
                        if (toPage < 1) {
                            toPage = 1;
                        }
                        listview.onRefreshComplete();
                        AppUtils.showToast(getActivity(), getString(R.string.no_more_data));
                    } else {
                        // The "data" value is parsed again from its string form, and its "lists"
                        // array and "total" field are read.
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray_data = jsonObject2.optJSONArray("lists");
                        for (int j = 0; j < jsonArray_data.length(); j++) {
                            JSONObject jsonObject3 = jsonArray_data.getJSONObject(j);
                            NoteDiaryBean bean = new NoteDiaryBean();
                            bean.fromJson(jsonObject3);
							mNotebookBeanArrayList.add(bean);
                        }
                        // The check uses the whole accumulated list, not just this page, so an
                        // empty later page still keeps the list visible.
                        if (mNotebookBeanArrayList.size() > 0) {
                            listview.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.GONE);
                        } else {
							listview.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        // The count shows the server's total, which can be larger than the number
                        // of entries loaded after a few pages.
                        tv_nums.setText("数量：" + jsonObject2.getString("total"));
                        // A first-page load, or the first load at all, builds a new adapter and
                        // attaches it to the list view.
                        if (i == FIRST_PAGE || adapter == null) {
                            adapter = new NotebookAdapter(getActivity(), mNotebookBeanArrayList);
							listview.setAdapter(adapter);
                        }
                        // Later pages reuse the existing adapter, so this notify is what makes the
                        // appended entries appear.
                        adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // The refresh indicator is ended, and a failed later page steps toPage back.
                if (i > FIRST_PAGE) {
                    // The step-back is based on the failed page, not on the current counter. For
                    // example, a failed page 3 sets toPage to 2.
                    toPage = i - 1;
                }
                listview.onRefreshComplete();
            }
        });
    }

    /**
     * 删除笔记
     */
    private void deleteDiary(String id) {
        // Posts the note id to DIARY_DELETE and shows the server's "msg" whether the code is 1 or
        // not.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        IRequest.post(getActivity(), ApiInterface.DIARY_DELETE, requestParams, "正在删除...", new RequestListener() {
            @Override
            public void requestSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {

            }
        });
        // This runs right after the request is queued, so the dialog closes before the server
        // answers.
        this.deleteDialog.dismiss();
    }

    private void initEvent() {
        notebook_grouping_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group popup is built only after the category list has loaded.
                getGroupData();
            }
        });

//笔记按钮
        new_notebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When MyApplication.getVersion() is at least 19, NoteNewRichAcitity opens;
                // otherwise RichTextActivity opens. groupName passes the full header text
                // including the "分组：" prefix, and groupId is "0" when no group is chosen.
                if (MyApplication.getInstance().getVersion() >= 19) {
                    Intent intent = new Intent(getActivity(), NoteNewRichAcitity.class);
                    if (TextUtils.isEmpty(groupID)) {
                        intent.putExtra("groupName", tv_group_name.getText().toString());
                        intent.putExtra("groupId", "0");
                        startActivity(intent);
                    } else {
                        intent.putExtra("groupName", tv_group_name.getText().toString());
                        intent.putExtra("groupId", groupID);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), RichTextActivity.class);
                    if (TextUtils.isEmpty(groupID)) {
                        intent.putExtra("groupName", tv_group_name.getText().toString());
                        intent.putExtra("groupId", "0");
                        startActivity(intent);
                    } else {
                        intent.putExtra("groupName", tv_group_name.getText().toString());
                        intent.putExtra("groupId", groupID);
                        startActivity(intent);
                    }
                }
            }
        });


        search_notebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchNotebookAcitivity.class);
                startActivity(intent);
            }
        });

//item的简单点击
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the two header rows, so a note at position p is list index p -
                // 2. For example, position 2 opens the first note.
                if (position != 1) {
                    // Build.VERSION.SDK is a string and is parsed here. Level 19 and above opens
                    // ShowNotebookWebActivity; lower levels open ShowNotebookActivity. Both
                    // receive diary_id and groupId.
                    if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
                        Intent intent = new Intent(getActivity(), ShowNotebookWebActivity.class);
                        if (TextUtils.isEmpty(groupID)) {
                            intent.putExtra("diary_id", mNotebookBeanArrayList.get(position - 2).id);
                            intent.putExtra("groupId", "0");
                            startActivity(intent);
                        } else {
                            intent.putExtra("diary_id", mNotebookBeanArrayList.get(position - 2).id);
                            intent.putExtra("groupId", groupID);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ShowNotebookActivity.class);
                        if (TextUtils.isEmpty(groupID)) {
                            intent.putExtra("diary_id", mNotebookBeanArrayList.get(position - 2).id);
                            intent.putExtra("groupId", "0");
                            startActivity(intent);
                        } else {
                            intent.putExtra("diary_id", mNotebookBeanArrayList.get(position - 2).id);
                            intent.putExtra("groupId", groupID);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

//item的长点击
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // positions 0 and 1 are header rows; notes start at position 2
                if (position > 1) {
                    // The dialog's own listener does nothing; the delete runs only through the
                    // confirm listener set below.
                    deleteDialog = new ArticleSubmitDialog(getActivity(), R.layout.dialog_delete_submit,
							new ArticleSubmitDialog.MyListener() {

								@Override
								public void refreshActivity(String data) {

								}
							});
                    deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            // deleteDiary must run before remove, because it reads the id at that
                            // same index. The count then shows the local size.
                            deleteDiary(mNotebookBeanArrayList.get(position - 2).id);
                            mNotebookBeanArrayList.remove(position - 2);
                            adapter.notifyDataSetChanged();
                            tv_nums.setText("数量：" + mNotebookBeanArrayList.size());
                        }
                    });
                    deleteDialog.show();
                    deleteDialog.setTitleText(getString(R.string.notebook_delete_dialog_title));
                    deleteDialog.setContentText(getString(R.string.notebook_delete_dialog_content));
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Receives the chosen group's name as data and its id as url. It stores both, resets paging,
     * clears the list and loads page 1.
     */
    private  GroupPopupWindow.RefreshListener refreshListener=new GroupPopupWindow.RefreshListener() {
        @Override
        public void refreshActivity(String data, String url) {
            tv_group_name.setText("分组：" + data);
            groupID = url;
            toPage = FIRST_PAGE;
            String[] str = new String[1];
            if (!TextUtils.isEmpty(url)) {
                str[0] = url;
            }
            // The name "默认分组" always maps to category "0", whatever url holds.
            if (data.equals("默认分组")) {
                mNotebookBeanArrayList.clear();
				diarylists("0", FIRST_PAGE);
                if (mNotebookBeanArrayList.size() == 0) {
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    no_data.setVisibility(View.GONE);
                }
            } else {
                mNotebookBeanArrayList.clear();
				diarylists(url, FIRST_PAGE);
                if (mNotebookBeanArrayList.size() == 0) {
					listview.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                } else {
					listview.setVisibility(View.VISIBLE);
                    no_data.setVisibility(View.GONE);
                }
            }
            // Notifying here lets the adapter show the cleared list until the response arrives.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (mNotebookBeanArrayList != null) {
                // Right after the clear this shows 0; diarylists then overwrites it with the
                // server total.
                tv_nums.setText("数量：" + mNotebookBeanArrayList.size());
            }
        }
    };
    public AddGroupDialog.MyListener myListener=new AddGroupDialog.MyListener() {
        @Override
        public void refreshActivity(String url) {

        }
    };
    /**
     * The popup list always starts with a "管理分组" entry that has no groupId, followed by one map
     * per category with "text" and "groupId" keys. The popup is shown only for code 1, and request
     * errors are ignored.
     */
    private void getGroupData() {
        final List<Map<String, String>> group_top_list = new ArrayList<Map<String, String>>();
        Map<String, String> group_manage = new HashMap<String, String>();
        group_manage.put("text", "管理分组");
        group_top_list.add(group_manage);

        IRequest.get(getActivity(), ApiInterface.DIARY_CATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getActivity().getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONArray objectArray = jsonObject.optJSONArray("data");
                        // A missing data array leaves only the manage entry, and the popup is
                        // still shown.
                        if (objectArray == null) objectArray = new JSONArray();
                        for (int i = 0; i < objectArray.length(); i++) {
                            String groupName;
                            JSONObject jsonData = objectArray.getJSONObject(i);
                            ManageGroupBean mManageGroupBean = new ManageGroupBean();
                            mManageGroupBean.fromJson(jsonData);
                            Map<String, String> map = new HashMap<String, String>();
                            groupName = mManageGroupBean.groupName;
                            map.put("text", groupName);
                            map.put("groupId", String.valueOf(mManageGroupBean.id));
                            group_top_list.add(map);
                        }
//分组的数据
                        photoPopupWindow = new GroupPopupWindow(getActivity(), R.layout.popup_group, group_top_list,refreshListener);
                        // The popup is anchored at the bottom centre of the notebookLayout view.
                        photoPopupWindow.showAtLocation((View) view.findViewById(R.id.notebookLayout),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {

            }
        });
    }

    /**
     * 得到数据库对象
     */
    private SQLiteDatabase getDb() {
        // Returns the database held by MyApplication, reached through getActivity(), so the
        // fragment must be attached.
        SQLiteDatabase db = ((MyApplication) getActivity().
                getApplicationContext()).getDb();
        return db;
    }


}
