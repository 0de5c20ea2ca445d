/*
 * Shows one of the user's own projects and lets the user edit it, delete it, or place or withdraw
 * it. onCreate binds the views, starts a detail request keyed by the "my_project_id" extra, reads
 * the placement flag and list position from the launching intent, and then routes every click
 * through one onClick switch. The parsed bean and the isPublish flag are shared across handlers:
 * the bean is used by editing, and the flag chooses both the button label and which path
 * clickPublish takes. Placing opens a province and city picker. Its result comes back through
 * onActivityResult, and confirming the cost sends the put-on request. Withdrawing only returns a
 * 302 result to the caller. Deleting is reached from the popup menu and posts to the delete
 * endpoint.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.filter.MultiSelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.my.bean.ProjectDetailBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener, so the title-bar views, the publish button and the popup menu
 * items all share the single onClick dispatcher below.
 */
public class ProjectManagerDetailActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = "ProjectManagerDetail";
    private RichTextEditor tv_project_manager_detail_content;
    private TextView tv_project_manager_detail_title;
    private TextView tv_project_manager_detail_classify;
    private TextView tv_project_manager_detail_area;
    private TextView tv_project_manager_detail_publisher;
    private TextView tv_project_manager_detail_phone;
    private Button btn_project_manager_detail_publish;
    private TextView tv_back;
    private Button btn_project_manager_detail_delete;
    private TextView tv_edit;
    private ImageView iv_project_manager_detail_picture;
    /**
     * Stays null until the detail request returns code 1. clickEdit passes whatever is here, so
     * editing before the load completes passes null.
     */
    private ProjectDetailBean bean;
    /**
     * Comes from the launching intent and defaults to false. It picks the button label and the
     * branch in clickPublish. It is flipped when a withdraw is confirmed or when a put-on request
     * succeeds.
     */
    private boolean isPublish;
    /**
     * Is -1 when the extra is absent. It is only echoed back in the 302 result so the caller can
     * match the row.
     */
    private int position;
    /**
     * A new instance is created on each clickMore. Only the popup's edit item dismisses it.
     */
    private PopupWindow mPopupWindow;
    private View pop_project_manager_detail_edit;
    private View pop_project_manager_detail_delete;
    private ImageView iv_project_manager_more;
    private RelativeLayout rl_project_manager_title;

    /**
     * initView must run before initData, because initData sets the publish button's text and the
     * request callback writes into the bound views. initEvent runs last, once every view it
     * attaches a listener to exists.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_manager_detail);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_project_manager_detail_content = (RichTextEditor) findViewById(R.id.tv_project_manager_detail_content);
        tv_project_manager_detail_title = (TextView) findViewById(R.id.tv_project_manager_detail_title);
        tv_project_manager_detail_classify = (TextView) findViewById(R.id.tv_project_manager_detail_classify);
        tv_project_manager_detail_area = (TextView) findViewById(R.id.tv_project_manager_detail_area);
        tv_project_manager_detail_publisher = (TextView) findViewById(R.id.tv_project_manager_detail_publisher);
        tv_project_manager_detail_phone = (TextView) findViewById(R.id.tv_project_manager_detail_phone);
        btn_project_manager_detail_publish = (Button) findViewById(R.id.btn_project_manager_detail_publish);
        tv_back = (TextView) findViewById(R.id.tv_back);
        btn_project_manager_detail_delete = (Button) findViewById(R.id.btn_project_manager_detail_delete);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        iv_project_manager_detail_picture = (ImageView) findViewById(R.id.iv_project_manager_detail_picture);
        iv_project_manager_more = (ImageView) findViewById(R.id.iv_project_manager_more);
        rl_project_manager_title = (RelativeLayout) findViewById(R.id.rl_project_manager_title);

    }

    /**
     * Reading the flag after the request is sent only affects the button label, not the request
     * itself.
     */
    private void initData() {

        //请求服务器数据
        initMyProjectData();

        //从上一个页面获取是否发布状态
        Intent intent = getIntent();
        isPublish = intent.getBooleanExtra("PROJECT_MANAGER_DETAIL_PUBLISH", false);
        position = intent.getIntExtra("project_manager_detail_position", -1);
        // The first label is shown while the project is placed (isPublish true), the second while
        // it is not.
        btn_project_manager_detail_publish.setText(isPublish ? "取消投放" : "提交投放");
    }

    /**
     * Posts the project id to PROJECT_DETAIL. If the response code is not 1, the server's msg is
     * toasted. Otherwise "data" is parsed into a new bean and the title, category, publisher,
     * phone and content views are filled. A JSON error is only printed, and a network error is
     * ignored, so the views keep their layout defaults.
     */
    private void initMyProjectData() {
        RequestParams params = new RequestParams();
        params.put("id", getIntent().getStringExtra("my_project_id"));
        IRequest.post(this, ApiInterface.PROJECT_DETAIL, params, "加载中...", new RequestListener() {

            @Override
            public void requestSuccess(String result) {

                Log.i("abc", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        bean = new ProjectDetailBean();
                        bean.fromJson(data);
                        tv_project_manager_detail_title.setText(bean.name);
                        // The category text comes from SPUtils.get with bean.catid as the key and
                        // "" as the default, so an unknown key shows only the label prefix.
                        tv_project_manager_detail_classify.setText("分类："+SPUtils.get(getApplicationContext(),bean.catid,""));
                        tv_project_manager_detail_publisher.setText("发布人：" + bean.whose);
                        tv_project_manager_detail_phone.setText("电话：" + bean.phone);
                        // Loads the project body as HTML into the rich text editor rather than as
                        // plain text.
                        tv_project_manager_detail_content.insertHTMLNoClose(bean.content);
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


    private void initEvent() {
        btn_project_manager_detail_publish.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        btn_project_manager_detail_delete.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        iv_project_manager_more.setOnClickListener(this);
        tv_project_manager_detail_content.setIntercept(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The two popup items reach this method too, because clickMore
        // registers this activity as their listener.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.iv_project_manager_more:
                clickMore();
                break;
            case R.id.tv_edit:
                clickEdit();
                break;
            case R.id.btn_project_manager_detail_publish:
                clickPublish();
                break;


            // 编辑
            case R.id.pop_project_manager_detail_edit:
                // Starts the edit screen first and then closes the popup menu.
                clickEdit();
                mPopupWindow.dismiss();
                break;
            // 删除
            case R.id.pop_project_manager_detail_delete:
                clickDelete();
                break;
            default:
                break;
        }
    }

    /**
     * 点击更多按钮
     */
    private void clickMore() {
        // The layout is inflated again on each call, so the popup item fields always point at the
        // current popup's views.
        View contentView = View.inflate(this, (R.layout.popup_project_manager_detail), null);


        pop_project_manager_detail_edit = contentView.findViewById(R.id.pop_project_manager_detail_edit);
        pop_project_manager_detail_delete = contentView.findViewById(R.id.pop_project_manager_detail_delete);

        pop_project_manager_detail_edit.setOnClickListener(this);
        pop_project_manager_detail_delete.setOnClickListener(this);

        // Passing 0 for both specs is MeasureSpec.UNSPECIFIED. The view measures to its natural
        // size, which then sizes the PopupWindow.
        contentView.measure(0, 0);

        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();

        mPopupWindow = new PopupWindow(contentView, measuredWidth, measuredHeight);

        int width = getWindowManager().getDefaultDisplay().getWidth();

        // The offset puts the popup's right edge 10 px from the screen's right edge when the title
        // bar starts at x = 0. For example, a 1080 px screen and a 300 px popup give dx = 1080 -
        // 300 - 10 = 770.
        int dx = width - measuredWidth - 10;


        // Focusable and outside-touchable together let a tap outside the popup, or the back key,
        // close it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // A non-null background is needed for outside touches to dismiss a PopupWindow on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        // Anchored below the title bar, 4 px down, at the computed horizontal offset.
        mPopupWindow.showAsDropDown(rl_project_manager_title, dx, 4);
    }

    /**
     * 点击编辑按钮
     */
    private void clickEdit() {
        // Hands the loaded bean and the same project id on to the edit screen. This screen does
        // not wait for a result from it.
        Intent intent = new Intent(this, EditMyProjectActivity.class);
        intent.putExtra("my_project_bean", bean);
        intent.putExtra("my_project_id",getIntent().getStringExtra("my_project_id"));
        startActivity(intent);
    }

    /**
     * 点击删除按钮
     */
    private void clickDelete() {

        // The dialog's MyListener callback is a no-op. Only the confirm and show listeners set
        // below act.
        ArticleSubmitDialog deleteDialog = new ArticleSubmitDialog(this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String content) {

            }
        });

        deleteDialog.show();

        deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                //确定执行服务器删除数据
                publish();
            }
        });

        deleteDialog.setIsShowListener(new ArticleSubmitDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {

                //调整透明度
                // Dims this window to 70% while a dialog is shown, and restores it when it closes.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = isShow ? 0.7f : 1.0f;
                getWindow().setAttributes(lp);

            }
        });
    }

    /**
     * 点击返回按钮
     */
    private void clickBack() {

        // Closes the screen without setting any result.
        finish();

    }

    /**
     * 点击投放/取消按钮
     */
    private void clickPublish() {

        // While placed, a confirmation dialog withdraws locally. No server request is made. The
        // flipped flag and the row position go back to the caller. While not placed, the flow
        // starts with choosing cities.
        if (isPublish) {
            ArticleSubmitDialog cancelDialog = new ArticleSubmitDialog(this, R.layout.dialog_cancel_submit, new ArticleSubmitDialog.MyListener() {
                @Override
                public void refreshActivity(String content) {

                }
            });
            cancelDialog.show();

            cancelDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Since this branch only runs while isPublish is true, the flip always yields
                    // false here.
                    isPublish = !isPublish;
                    btn_project_manager_detail_publish.setText(isPublish ? "取消投放" : "提交投放");

                    Intent intent = new Intent();
                    intent.putExtra("PROJECT_MANAGER_DETAIL_PUBLISH", isPublish);
                    intent.putExtra("project_manager_detail_position", position);
                    // 302 is the custom result code the caller checks to read back the flag and
                    // position.
                    setResult(302, intent);
                    finish();
                }
            });

            cancelDialog.setIsShowListener(new ArticleSubmitDialog.IsShowListener() {
                @Override
                public void isShow(boolean isShow) {

                    //调整透明度
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = isShow ? 0.7f : 1.0f;
                    getWindow().setAttributes(lp);

                }
            });
        } else {

            /**
             * 选择城市
             */
            Intent intent1 = new Intent(this, MultiSelectProvinceActivity.class);
            // Request code 17 is what onActivityResult matches, together with result code 304.
            startActivityForResult(intent1, 17);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选中了几个城市
        if (requestCode == 17 && resultCode == 304) {
            final int[] citys = data.getIntArrayExtra("city");
            final int[] provinces = data.getIntArrayExtra("province_id");

            // The TreeSet drops duplicates and sorts ascending, because several chosen cities can
            // share a province. For example, province ids [5, 3, 5] become the set {3, 5}, and
            // then b = [3, 5].
            Set<Integer> set = new TreeSet<>();

            for (int i : provinces) {
                set.add(i);
            }

            final int[] b = new int[set.size()];

            Iterator<Integer> iter = set.iterator();
            // b is sized from the set, so both loop conditions end on the same step.
            for (int j = 0; j < b.length && iter.hasNext(); j++) {
                b[j] = iter.next().intValue();
            }
            ArticleSubmitDialog publishDialog = new ArticleSubmitDialog(this, R.layout.dialog_article_submit, new ArticleSubmitDialog.MyListener() {
                @Override
                public void refreshActivity(String content) {

                }
            });
            publishDialog.show();
            // The cost shown is two coins per city, so picking 3 cities shows 6.
            publishDialog.setContentText("你一共选择了" + citys.length + "个城市，一共需要" + citys.length * 2 + "个易币，投放时限1个月！");
            publishDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {

                    // Arrays.toString gives text like "[3, 5]". The substrings below strip the
                    // brackets, leaving "3, 5" (comma plus space). An empty array gives "[]",
                    // which becomes "".
                    final String citysString = Arrays.toString(citys);
                    final String proString = Arrays.toString(b);

                    RequestParams params = new RequestParams();
                    params.put("id",getIntent().getStringExtra("my_project_id"));
                    params.put("provinces",proString.substring(1,proString.length()-1));//省份id字符串
                    params.put("cities",citysString.substring(1,citysString.length()-1));//城市id字符串
                    // The amount sent uses the same citys.length * 2 formula as the dialog text,
                    // so the two always agree.
                    params.put("pay",String.valueOf(citys.length*2));

                    IRequest.post(ProjectManagerDetailActivity.this, ApiInterface.PROJECT_PUTON, params, "投放中...", new RequestListener() {
                        @Override
                        public void requestSuccess(String result) {

                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");

                                if (code != 1) {
                                    // On a non-1 code, the flag and label stay as they were and
                                    // the screen stays open.
                                    AppUtils.showToast(ProjectManagerDetailActivity.this,jsonObject.getString("msg"));
                                } else {
                                    // The flag and button text flip only once the server has put the project on.
                                    isPublish = !isPublish;
                                    btn_project_manager_detail_publish.setText(isPublish ? "取消投放" : "提交投放");
                                    AppUtils.showToast(ProjectManagerDetailActivity.this,jsonObject.getString("msg"));
                                    // The screen closes after a successful put-on, once the server
                                    // message has been toasted.
                                    finish();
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
            });

            publishDialog.setIsShowListener(new ArticleSubmitDialog.IsShowListener() {
                @Override
                public void isShow(boolean isShow) {

                    //调整透明度
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Dims this screen while the cost dialog is showing and restores full opacity
                    // when it closes.
                    lp.alpha = isShow ? 0.7f : 1.0f;
                    getWindow().setAttributes(lp);

                }
            });
        }
    }

    /**
     * Posts the project id to PROJECT_DELETE. The server's msg is toasted whatever the code, but
     * only code 1 closes the screen. A JSON error is only printed, and a network error is ignored.
     */
    private void publish() {
        RequestParams params = new RequestParams();
        params.put("id",getIntent().getStringExtra("my_project_id"));
        IRequest.post(this, ApiInterface.PROJECT_DELETE, params, "删除中...", new RequestListener() {

            @Override
            public void requestSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);


                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        // Closes the screen after the server confirms the delete, with no result
                        // intent set.
                        finish();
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



}
