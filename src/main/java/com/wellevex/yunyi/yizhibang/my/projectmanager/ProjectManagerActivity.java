/*
 * Shows the user's projects from the PROJECT_MY endpoint in a pull-to-refresh list, one page per
 * request. Each page's rows are parsed and appended to myProjects, which the adapter displays.
 * Pulling down clears the rows and reloads page 1, and pulling up asks for the next page; toPage,
 * isMore and isRenovate carry the paging state between these callbacks and the response handler. A
 * long press opens a bottom dialog to edit, delete, or put on or cancel a project. Putting on goes
 * through a province picker started for result, and onActivityResult finishes that flow using the
 * project saved in mPutOnBean.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.circularmenu.FloatingActionButton;
import com.wellevex.yunyi.yizhibang.circularmenu.FloatingActionMenu;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.filter.MultiSelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.my.bean.MyProjectListsBean;
import com.wellevex.yunyi.yizhibang.my.projectmanager.activity.ProjectModifyRichActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.activity.ProjectNewActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.activity.ProjectReadingActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * project 管理界面
 * 
 */
public class ProjectManagerActivity extends AutoLayoutActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,ProjectListAdapter.Callback {
    /**
     * Pull-to-refresh wrapper around the project ListView. Item positions reported by its list are
     * one higher than the row's index, so every handler reads myProjects with position - 1.
     */
    private PullToRefreshListView lv_project_manager_list;
    private ImageView iv_project_manager_new_project;
    private TextView tv_back;
    private TextView no_data;
    private TextView iv_project_manager_jump_project;
    /**
     * Recreated on every initData call and indexed only by the request-code-7 branch of
     * onActivityResult. The adapter is built on myProjects, not on this list.
     */
    private List<ProjectManagerBean> list;
    private ProjectListAdapter adapter;
    private FloatingActionMenu rightLowerMenu;
    private FloatingActionButton rightLowerButton;
    private ImageView fabIconNew;
    private ImageView rlIcon1;
    private ImageView rlIcon2;
    /**
     * Ids of the four clickable views in the long-press dialog, handed to CustomBottomDialog so
     * that clicks on them reach buttonOnClick.
     */
    private List<Integer> dialogEditId;
    /**
     * The same list instance is passed to the adapter, so clearing or appending here and then
     * calling notifyDataSetChanged updates the visible rows. Rows from successive pages accumulate
     * here until something clears it.
     */
    private ArrayList<MyProjectListsBean> myProjects;
    private int position;
    private boolean isFrist=true;
    /**
     * Last page requested. Pull-up increments it before the request, and a non-success response
     * decrements it again but not below 1.
     */
    private int toPage = 1;
    /**
     * Starts true and becomes false on the first pull-up. While true, a non-success response swaps
     * the list for the no_data view; after that, loaded rows stay visible when a later page fails.
     */
    private boolean isMore=true;
    /**
     * Set by pull-down so the next successful response builds a fresh adapter instead of notifying
     * the old one; pull-up sets it back to false.
     */
    private boolean isRenovate = false;
    private static final int FIRST_PAGE = 1;
    private int mPosition;
    private MyProjectListsBean mPutOnBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because the lookups there find views in this layout.
        setContentView(R.layout.activity_project_manager);
        initView();
        // Runs after initView because it attaches listeners to the views and to the floating
        // button that initView creates.
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is emptied on every onStart, so coming back from the edit, new or reading
        // screens reloads from page 1 into the list the adapter shows.
        if (myProjects == null) {
            myProjects = new ArrayList<MyProjectListsBean>();
        }
        myProjects.clear();
        // Starts the page 1 request, whose rows are appended to the list just cleared above.
        initData();
    }

    private void initView() {
        lv_project_manager_list = (PullToRefreshListView) findViewById(R.id.lv_project_manager_list);
        iv_project_manager_new_project = (ImageView) findViewById(R.id.iv_project_manager_new_project);
        tv_back = (TextView) findViewById(R.id.tv_back);
        no_data = (TextView) findViewById(R.id.no_data);
        iv_project_manager_jump_project = (TextView) findViewById(R.id.iv_project_manager_jump_project);

        // The floating action button is built in code rather than from the layout; initEvent makes
        // a tap on it open the new-project screen.
        fabIconNew = new ImageView(this);
        fabIconNew.setImageDrawable(getResources().getDrawable(R.mipmap.cir_add_hide));

        rightLowerButton = new FloatingActionButton.Builder(this)
                .setContentView(fabIconNew)
                .build();
        rightLowerMenu = new FloatingActionMenu.Builder(this)
                .attachTo(rightLowerButton)
                .build();

        dialogEditId = new ArrayList<Integer>();
        dialogEditId.add(R.id.dialog_edit);
        dialogEditId.add(R.id.dialog_edit_delete);
        dialogEditId.add(R.id.tv_dialog_edit_photo_cancel);
        dialogEditId.add(R.id.dialog_edit_put_on);
    }

    private void initData() {
        // The request is asynchronous, so `list` is recreated before the response arrives; the
        // response only touches myProjects.
        initMyProject(1);
        list = new ArrayList<ProjectManagerBean>();
    }





    private void initMyProject(int page) {
        // Loading page 1 resets the counter, so the next pull-up asks for page 2 whatever page was
        // reached before.
        if (page == FIRST_PAGE) {
            toPage = FIRST_PAGE;
        }
        String url = ApiInterface.PROJECT_MY+"?page="+page;
        IRequest.get(ProjectManagerActivity.this, ApiInterface.PROJECT_MY+"?page="+page, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The success code is compared as the string "1"; any other code takes the
                    // else branch and is treated as "no more data".
                    if(jsonObject.getString("code").equals("1")){
                        no_data.setVisibility(View.GONE);
                        lv_project_manager_list.setVisibility(View.VISIBLE);
                        JSONArray array = jsonObject.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            MyProjectListsBean myProjectListsBean = new MyProjectListsBean();
                            myProjectListsBean.fromJson(object);
                            myProjects.add(myProjectListsBean);
                        }
                        // First load: adapter is null, so one is created. Pull-up: isRenovate is
                        // false, so the existing adapter is notified. Pull-down: isRenovate is
                        // true, so a new adapter over the same myProjects is set. isRenovate stays
                        // true until the next pull-up, so the reloads after put-on or cancel also
                        // rebuild the adapter.
                        if (adapter!= null && isRenovate==false) {
                            adapter.notifyDataSetChanged();
                        } else{
                            adapter = new ProjectListAdapter(ProjectManagerActivity.this, myProjects, ProjectManagerActivity.this);
                            lv_project_manager_list.setAdapter(adapter);
                        }
                        // Ends the pull indicator; the failure and error branches call it too, so
                        // the list never stays stuck in the refreshing state.
                        lv_project_manager_list.onRefreshComplete();
                    }else{
                        // Rolls the page back so the next pull-up retries the same page. For
                        // example, if page 3 fails, toPage goes 3 → 2, and the next pull-up asks
                        // for 3 again.
                        toPage--;
                        if(toPage<1){
                            toPage=1;
                        }
                        lv_project_manager_list.onRefreshComplete();
                        // isMore is still true only before any pull-up, so the empty state appears
                        // only when the first load fails.
                        if(isMore==true){
                            no_data.setVisibility(View.VISIBLE);
                            lv_project_manager_list.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // A network error only stops the indicator and leaves toPage as it was, unlike the
                // non-success branch above.
                lv_project_manager_list.onRefreshComplete();
            }
        });
    }

    private void initEvent() {
        iv_project_manager_new_project.setOnClickListener(this);
        lv_project_manager_list.setOnItemClickListener(this);
        tv_back.setOnClickListener(this);
        iv_project_manager_jump_project.setOnClickListener(this);

        AppUtils.setPullToRefreshListView(lv_project_manager_list, this);
        lv_project_manager_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying first empties the visible list at once while page 1
                // loads.
                myProjects.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isRenovate = true;
                // initMyProject(FIRST_PAGE) resets toPage on its own as well, so this assignment
                // changes nothing that call would not.
                if (!isMore) {
                    toPage = 1;
                }
                initMyProject(FIRST_PAGE);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request; the response handler undoes the
                // step if the server reports failure.
                toPage++;
                isRenovate = false;
                isMore=false;
                initMyProject(toPage);
            }
        });

        rightLowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNewProject();
            }
        });

        ListView listView = lv_project_manager_list.getRefreshableView();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Subtracts one for the position offset of the pull-to-refresh list.
                final MyProjectListsBean bean = myProjects.get(position - 1);
                // Kept in fields because the put-on flow finishes later in onActivityResult,
                // where the long-clicked position is no longer in scope.
                mPosition = position - 1;
                mPutOnBean = bean;
                final CustomBottomDialog dialog = new CustomBottomDialog(ProjectManagerActivity.this, R.layout.dialog_my_project_aricle_edit, dialogEditId);
                dialog.show();
                // Audit values 0 and 1 label the action as cancel-put-on (取消投放); any other value
                // labels it as put-on (投放).
                if(Integer.parseInt(bean.audit)==1 || Integer.parseInt(bean.audit)==0){
                    dialog.setText("取消投放");
                }else{
                    dialog.setText("投放");
                }

                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_dialog_edit_photo_cancel:
                                dialog.dismiss();
                                break;
                            case R.id.dialog_edit_put_on:
                                // Repeats the same audit test as the label, so the action taken
                                // always matches the text the user saw.
                                if(Integer.parseInt(bean.audit)==1 || Integer.parseInt(bean.audit)==0){
                                    canclePutOnthe(position - 1);
                                }else{
                                    putOnthe();
                                }
                                dialog.dismiss();
                                break;
                            case R.id.dialog_edit:
                                // When getVersion() is at least 19 this opens
                                // ProjectModifyRichActivity, otherwise ProjectModifyActivity; both
                                // receive the same id, audit and type extras.
                                if(MyApplication.getInstance().getVersion()>=19){
                                    Intent intent = new Intent(ProjectManagerActivity.this, ProjectModifyRichActivity.class);
                                    intent.putExtra("article_id",bean.id);
                                    intent.putExtra("article_audit",bean.audit);
                                    intent.putExtra("my_project_audit",bean.audit);
                                    intent.putExtra("project_manager_type",1);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(ProjectManagerActivity.this, ProjectModifyActivity.class);
                                    intent.putExtra("article_id",bean.id);
                                    intent.putExtra("article_audit",bean.audit);
                                    intent.putExtra("project_manager_type",1);
                                    intent.putExtra("my_project_audit",bean.audit);
                                    startActivity(intent);
                                }

                                dialog.dismiss();
                                break;
                            case R.id.dialog_edit_delete:
                                final ArticleSubmitDialog sdialog = new ArticleSubmitDialog(ProjectManagerActivity.this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
                                    @Override
                                    public void refreshActivity(String data) {

                                    }
                                });
                                sdialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // deleteProject reads the row's id from myProjects while
                                        // building its request, so it must run before the remove
                                        // below. Swapping the two lines would send the id of the
                                        // following row.
                                        deleteProject(position-1);
                                        // The row is dropped locally at once, without waiting for
                                        // the server's answer.
                                        myProjects.remove(position-1);
                                        adapter.notifyDataSetChanged();
                                        sdialog.dismiss();
                                    }
                                });
                                sdialog.show();
                                dialog.dismiss();
                                break;

                        }
                    }
                });
                return true;
            }
        });

    }


    /**
     * Request code 17 is matched in onActivityResult together with result code 304 from the
     * picker.
     */
    private void putOnthe(){
        Intent intent = new Intent(this, MultiSelectProvinceActivity.class);
        startActivityForResult(intent,17);
    }

    /**
     * Asks for confirmation, then posts the project id to PROJECT_CANCEL. On success the list is
     * reloaded from page 1, so the row's audit state and dialog label come from the server again.
     */
    private void canclePutOnthe(final int position){
        // 取消投放
        final ArticleSubmitDialog cancleDialog = new ArticleSubmitDialog(this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String data) {

            }
        });
        cancleDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                RequestParams params = new RequestParams();
                // The id is read when the user confirms, at the index captured by the long press.
                params.put("id",myProjects.get(position).id);
                IRequest.post(ProjectManagerActivity.this, ApiInterface.PROJECT_CANCEL, params, "正在取消...", new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            // Both outcomes show the server's msg; only success triggers the
                            // reload.
                            if (code != 1) {
                                AppUtils.showToast(ProjectManagerActivity.this, jsonObject.getString("msg"));
                                cancleDialog.dismiss();
                            } else {
                                AppUtils.showToast(ProjectManagerActivity.this, jsonObject.getString("msg"));
                                myProjects.clear();
                                initMyProject(FIRST_PAGE);
                                cancleDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {

                    }
                });
            }
        });
        // The title and content texts are set on the dialog after show().
        cancleDialog.show();
        cancleDialog.setTitleText(getString(R.string.micro_brand_mine_article_cancle_submit_title));
        cancleDialog.setContentText(getString(R.string.micro_brand_mine_article_cancle_submit_content));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // project 管理界面 返回按钮
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.iv_project_manager_jump_project:
                clickJumpProject();
                break;
        }
    }

    /**
     * Opens MainActivity with a flag asking it to jump to the project section, returns result 601
     * to whoever started this screen, and closes this one.
     */
    private void clickJumpProject() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("mine_fragment_jump_project", true);

        startActivity(intent);

        setResult(601);
        finish();
    }

    private void clickBack() {
        finish();
    }


    private void clickNewProject() {
        Intent intent02 = new Intent(this, ProjectNewActivity.class);
        startActivity(intent02);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyProjectListsBean bean = myProjects.get(position - 1);
        Intent intent = new Intent(this, ProjectReadingActivity.class);
        intent.putExtra("article_id", bean.id);
        intent.putExtra("article_url", bean.url);
        intent.putExtra("article_title",getString(R.string.app_project_detail));
        intent.putExtra("article_audit", bean.audit);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 302 updates the publish flag of the entry in `list` at the returned position, and
        // 303 removes that entry. The default of -1 means the extra was missing, and the result is
        // then ignored.
        if(requestCode == 7) {

            if(resultCode == 302) {
                int position = data.getIntExtra("project_manager_detail_position", -1);
                boolean isPublish = data.getBooleanExtra("PROJECT_MANAGER_DETAIL_PUBLISH", false);
                if(position != -1) {
                    ProjectManagerBean bean = list.get(position);
                    bean.setPublish(isPublish);
                    adapter.notifyDataSetChanged();
                }
            } else if(resultCode == 303) {
                int position = data.getIntExtra("project_manager_detail_position", -1);
                if(position != -1) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

        }

        // Picker result: city ids and province ids chosen for the project saved in mPutOnBean.
        if(requestCode == 17 && resultCode == 304){
            final int[] citys  = data.getIntArrayExtra("city");
            int[] provinces = data.getIntArrayExtra("province_id");

            // A TreeSet removes duplicate province ids and sorts them. For example, provinces [5,
            // 3, 5] become b = [3, 5].
            Set<Integer> set = new TreeSet<>() ;

            for ( int i : provinces) {
                set .add( new Integer(i));
                }
            final int[] b = new int[set.size()] ;

            Iterator<Integer> iter = set.iterator();
            // Copies the sorted set into a plain array so that Arrays.toString can format it
            // below.
            for ( int i= 0 ; i<b.length && iter.hasNext();i++) {
                b[i] = iter .next();
                }

            final ArticleSubmitDialog dialog = new ArticleSubmitDialog(ProjectManagerActivity.this, R.layout.dialog_article_submit, new ArticleSubmitDialog.MyListener() {
                @Override
                public void refreshActivity(String data) {

                }
            });
            dialog.show();
            // The cost is two coins per city. For example, 3 cities gives 3 * 2 = 6.
            dialog.setContentText("你一共选择了"+citys.length+"个城市，一共需要"+(citys.length*2)+"个易币，投放时限1个月！");
            dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Arrays.toString gives "[3, 5]"; the substrings below strip the brackets, so
                    // the server receives "3, 5", separated by a comma and a space.
                    String citysString = Arrays.toString(citys);
                    String proString = Arrays.toString(b);
                    RequestParams params = new RequestParams();
                    // mPutOnBean is the project long-clicked before the picker was opened.
                    params.put("id",mPutOnBean.id);
                    params.put("provinces",proString.substring(1,proString.length()-1));
                    params.put("cities",citysString.substring(1,citysString.length()-1));
                    // The amount sent uses the same citys.length * 2 as the text shown in the
                    // dialog.
                    params.put("pay",String.valueOf(citys.length*2));
                    IRequest.post(ProjectManagerActivity.this, ApiInterface.PROJECT_PUTON, params, "投放中...", new RequestListener() {
                        @Override
                        public void requestSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.getInt("code");
                                if(code != 1){
                                    AppUtils.showToast(ProjectManagerActivity.this,jsonObject.getString("msg"));
                                    dialog.dismiss();
                                }else{
                                    AppUtils.showToast(ProjectManagerActivity.this,jsonObject.getString("msg"));
                                    // On success the list is cleared and reloaded from page 1 so
                                    // the put-on project shows its new audit state.
                                    myProjects.clear();
                                    initMyProject(FIRST_PAGE);
                                    dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void requestError(VolleyError e) {

                        }
                    });
                }
            });
        }




    }


    @Override
    public void click(View v) {
        int id = v.getId();
        switch (id) {

            default:
                break;
        }
    }

    /**
     * Posts the id of the row at the given index to PROJECT_DELETE and shows the server's msg
     * whether or not the code is 1. The list is not reloaded here, because the caller has already
     * removed the row locally.
     */
    private void deleteProject(int positon){
        RequestParams params = new RequestParams();
        params.put("id",myProjects.get(positon).id);
        IRequest.post(ProjectManagerActivity.this, ApiInterface.PROJECT_DELETE, params, "删除中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if(code != 1){
                        Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();

                    }else{
                        Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }
}
