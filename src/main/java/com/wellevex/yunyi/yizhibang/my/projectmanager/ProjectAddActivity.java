/*
 * Builds the screen for creating a project: a form for name, description, contact, phone, category
 * and icon, plus a rich text body editor with a formatting toolbar and ad insertion. onCreate
 * restores the two camera output files, then wires views (initView), fills them from the launching
 * intent (initData) and attaches listeners (initEvent). Saving validates the form, runs
 * CameraUtils.saveWebIcon on a worker thread, then posts everything from getprojectId, which
 * stores the returned projectId. Pickers, the camera, the gallery and the ad editors all report
 * back through onActivityResult, keyed by request code. Picked or captured body images are
 * uploaded and then added to the editor.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife.KnifeParser;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.extend.activity.ImageAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.MicroBusinessHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.TextAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.VedioAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.filter.MultiSelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.people.project.ProjectMoreActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick dispatches toolbar buttons and popup entries
 * by view id, alongside many anonymous listeners set in initEvent.
 */
@SuppressLint("SimpleDateFormat")
public class ProjectAddActivity extends AutoLayoutActivity implements View.OnClickListener {
	private Context context;

	private ImageView img_addPicture;
	private ImageView img_takePicture;
	private RichTextEditor richText;
	/**
	 * URI of file, passed to the camera as EXTRA_OUTPUT so the captured icon is written there.
	 */
	private Uri fileUri;
	/**
	 * Destination of the icon photo taken through request 700; it is kept in the saved state so
	 * the result can still find it after the activity is recreated.
	 */
	private File file;
	private TextView tv_ok;
	private TextView tv_back;
	/**
	 * Filled from the launching intent in initData.
	 */
	private String link;
	/**
	 * Image reference from the launching intent; it is shown as the icon and is the last fallback
	 * for the thumb parameter when saving.
	 */
	private String photo;
	/**
	 * HTML from the launching intent, loaded into the editor in initData.
	 */
	private String content;

	private String title;
	/**
	 * 标题
	 */
	private TextView et_edit_article_title;

	/**
	 * Request code for a body image taken by openCamera; its result uploads mCameraImageFile.
	 */
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;

	/**
	 * Request code checked in onActivityResult to upload a picked image into the body.
	 */
	private final int REQUEST_CODE_PICK_IMAGE = 200;

	/**
	 * Destination of the body-image capture, set by openCamera before the camera starts and
	 * restored in onCreate.
	 */
	private File mCameraImageFile;

	private FileUtils mFileUtils;

	private RadioButton rab1;

	private RadioButton rab2;

	private Button rab3;

	private LinearLayout line_rootView;

	private RelativeLayout base_info;

	private TextView tv_finish;

	private ImageView img_insert_ad;

	private PopupWindow mPopupTextColor;

	private PopupWindow mPopupTextSize;

	private PopupWindow mPopupInsertAd;

	private TextView tv_edit_article_classify;

	private EditText et_new_project_desc;

	private EditText add_project_title;

	private ScrollView sv_new_project;

	private LinearLayout main_radioBtn_group;

	/**
	 * Category name returned under request 1000 and shown in tv_edit_article_classify.
	 */
	private String classifyName;

	/**
	 * Category id from request 1000 as a string; a missing extra becomes "0".
	 */
	private String groupID;

	private InterceptLinearLayout line_intercept;

	private ResizeLayout myRelativeLayout;

	private LinearLayout ll_top;

	private LinearLayout line_addImg;

	/**
	 * 判断编辑区是否有touch事件
	 */
	private boolean isEditTouch;

	/**
	 * Records that the keyboard was seen open, so the toolbar is hidden only on a real
	 * open-then-close sequence.
	 */
	private boolean isKeyBoardUp;

	private ImageView img_bold;

	private ImageView img_underline;

	private ImageView img_italic;

	private ImageView img_strikethrough;

	private LinearLayout richeditor_layout;

	private RelativeLayout edit_article_classify_btn;
	private TextView tv_new_project_desc_length;
	private EditText et_new_project_user;
	private EditText et_new_project_user_phone;
	private LinearLayout ll_new_project_area;
	private ImageView iv_new_project_icon;
	private TextView tv_new_project_classify;
	private TextView tv_new_project_province;
	private TextView tv_new_project_city;
	private Button rab4;
	private RadioButton project_put_on_the_btn;

	private RadioButton project_no_put_on_the_btn;
	/**
	 * Icon file chosen under request 701; when set it wins over every other thumb source in
	 * getprojectId.
	 */
	private File cardFile;
	/**
	 * Category id from the project category picker (request 1023); getprojectId uses a fixed
	 * default catid when it is empty.
	 */
	private String project_group_id;
	private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    /**
     * Progress dialog created in clickAlbumMy, shown in insertImageMore and dismissed by both
     * multipart response listeners.
     */
    private ProgressDialogView mpDialog;
    String path_iamge;
    /**
     * Local copy of photo produced by saveProject's worker thread; it is the second choice for the
     * thumb.
     */
    private File webImageFile;
    /**
     * Id returned by a successful project-add request; the put-on request sends it as "id".
     */
    String  projectId;
    /**
     * Upload progress dialog shown by saveProject and dismissed on every path of getprojectId's
     * callbacks.
     */
    private ProgressDialogView dialogView;
    private CustomBottomDialog dialog;
	/**
	 * Counts business-card inserts; the count picks which KnifeParser slot and placeholder the
	 * next one uses.
	 */
	private int mInt;
	/**
	 * Counts image-ad inserts, with one case for each of the first five.
	 */
	private int mInt1;
	/**
	 * Counts video-ad inserts, with one case for each of the first eight.
	 */
	private int mInt2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the capture destinations before any views exist, because a camera result can
		// arrive right after the activity is recreated.
		file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
		mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
		// ADJUST_RESIZE makes the content shrink when the keyboard opens; the height-difference
		// check in initEvent relies on that.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.acticity_add_project);
		context = this;
		initView();
		initData();
		initEvent();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps both capture paths so onActivityResult can still read them after the process is
		// recreated.
		CameraUtils.keepFile(outState, "camera_file", file);
		CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
	}

	private void initView() {
		img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);
		tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);

		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
		base_info = (RelativeLayout) findViewById(R.id.base_info);
        edit_article_classify_btn = (RelativeLayout) findViewById(R.id.edit_article_classify_btn);
		line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
		tv_ok = (TextView) findViewById(R.id.save_btn);
		// Bound to the same id as add_project_title, so the preview title and the saved project
		// name come from one field.
		et_edit_article_title = (TextView) findViewById(R.id.add_project_title);
		main_radioBtn_group = (LinearLayout) findViewById(R.id.main_radioBtn_group);
		richText = (RichTextEditor) findViewById(R.id.richText);
		tv_back = (TextView) findViewById(R.id.tv_back);
		// Toolbar buttons are looked up inside line_addImg, the bar shown while the editor has
		// focus.
		img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
		img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
		img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
		img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
		img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
		img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
		rab1 = (RadioButton) findViewById(R.id.main_rb1);
		rab2 = (RadioButton) findViewById(R.id.main_rb2);
		project_put_on_the_btn = (RadioButton) findViewById(R.id.project_put_on_the_btn);
		project_no_put_on_the_btn = (RadioButton) findViewById(R.id.project_no_put_on_the_btn);
		rab3 = (Button) findViewById(R.id.main_rb3);
		rab4 = (Button) findViewById(R.id.main_rb4);
		// Opens on the basic-information pane, with the body editor hidden until rab2 is pressed.
		line_rootView.setVisibility(View.GONE);
		base_info.setVisibility(View.VISIBLE);
		et_new_project_desc = (EditText) findViewById(R.id.et_new_project_desc);
        add_project_title = (EditText) findViewById(R.id.add_project_title);
        et_new_project_user = (EditText) findViewById(R.id.et_new_project_user);
        et_new_project_user_phone = (EditText) findViewById(R.id.et_new_project_user_phone);
		sv_new_project = (ScrollView) findViewById(R.id.sv_new_project);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		richeditor_layout = (LinearLayout) findViewById(R.id.richeditor_layout);
		myRelativeLayout = (ResizeLayout) findViewById(R.id.myRelativeLayout);
		tv_new_project_desc_length = (TextView) findViewById(R.id.tv_new_project_desc_length);
		iv_new_project_icon = (ImageView) findViewById(R.id.iv_new_project_icon);
		tv_new_project_classify = (TextView) findViewById(R.id.tv_new_project_classify);
		ll_new_project_area = (LinearLayout) findViewById(R.id.ll_new_project_area);
		tv_new_project_province = (TextView) findViewById(R.id.tv_new_project_province);
		tv_new_project_city = (TextView) findViewById(R.id.tv_new_project_city);

	}

	private void initData() {
		mFileUtils = new FileUtils(context);
		// tv_ok's listener here is replaced in initEvent, because a view holds only one click
		// listener.
		tv_back.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		Intent intent = getIntent();
		link = intent.getStringExtra("article_link");
		content = intent.getStringExtra("article_content");
		title = intent.getStringExtra("et_edit_article_title");
		photo = intent.getStringExtra("card_ad_add_photo");
		// Loads the editor with the HTML passed by the caller before the user edits it.
		richText.insertHTML(content);
		et_edit_article_title.setText(title);
		// A given photo is drawn into the icon view, with the default app icon as placeholder.
		if (photo!= null){
			InfoUtils.setPicture(this,iv_new_project_icon,photo,R.mipmap.app_default_icon);
		}
	}

	private void initEvent() {
		img_addPicture.setOnClickListener(this);
		img_takePicture.setOnClickListener(this);
		img_bold.setOnClickListener(this);
		img_underline.setOnClickListener(this);
		img_italic.setOnClickListener(this);
		img_strikethrough.setOnClickListener(this);
		img_insert_ad.setOnClickListener(this);
		// Tapping the editor shows the formatting bar, hides the bottom buttons and arms the
		// keyboard tracking below.
		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {

			@Override
			public void layoutClick() {
				isEditTouch = true;
				line_addImg.setVisibility(View.VISIBLE);
				main_radioBtn_group.setVisibility(View.GONE);
			}
		});
		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Subtracts the content height from the root height; for example a 1920 root over
				// 1100 content gives 820, which is above 500 and so counts as keyboard open.
				int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
				if (isEditTouch) {
					if (heightDiff > 500) {
						isKeyBoardUp = true;
						line_addImg.setVisibility(View.VISIBLE);
					} else {
						// After a recorded open, a small difference means the keyboard closed, so
						// the bottom buttons return and tracking is reset.
						if (isKeyBoardUp) {
							isKeyBoardUp = false;
							isEditTouch = false;
							line_addImg.setVisibility(View.GONE);
							main_radioBtn_group.setVisibility(View.VISIBLE);
						}

					}

				}

			}
		});
		// rab1 and rab2 switch between the basic-information pane and the body editor pane.
		rab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				line_rootView.setVisibility(View.GONE);
				base_info.setVisibility(View.VISIBLE);
			}
		});
		rab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				line_rootView.setVisibility(View.VISIBLE);
				base_info.setVisibility(View.GONE);
			}
		});
        // rab3 saves and rab4 publishes; the two put-on radio buttons below control which of them
        // is visible.
        rab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				saveProject();
            }
		});
        rab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				putOnThe();
            }
		});
		tv_new_project_classify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectAddActivity.this,ProjectMoreActivity.class);
				// The chosen category comes back under 1023 as project_group_id and project_title.
				startActivityForResult(intent,1023);
			}
		});
		// Replaces the listener set in initData; it requires a title, then asks the server for a
		// preview link of type "1".
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et_edit_article_title.getText().toString())) {
					AppUtils.showToast(ProjectAddActivity.this, "请输入标题");
					return;
				}
				getUrl("1");
			}
		});
		// Opens a bottom sheet offering camera, album or cancel for the project icon; each choice
		// dismisses the sheet.
		iv_new_project_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 初始化确定按钮的点击事件监听器
				List<Integer> list=new ArrayList<>();
				list.add(R.id.dialog_edit_photo_camera);
				list.add(R.id.dialog_edit_photo_album);
				list.add(R.id.tv_dialog_edit_photo_cancel);
				final CustomBottomDialog dialog = new CustomBottomDialog(ProjectAddActivity.this, R.layout.dialog_edit_photo,list);

				dialog.show();
				dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
					@Override
					public void buttonOnClick(View view) {
						switch (view.getId()){
							//拍照
							case R.id.dialog_edit_photo_camera:
								clickCamera();
								dialog.dismiss();
								break;
							//从相册选择
							case R.id.dialog_edit_photo_album:
								clickAlbum();
								dialog.dismiss();
								break;
							//取消
							case R.id.tv_dialog_edit_photo_cancel:
								dialog.dismiss();
								break;
							default:break;
						}
					}
				});
				// Dims the activity window to 0.6 alpha while the sheet is showing and restores
				// full opacity when it closes.
				dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
					@Override
					public void isShow(boolean isShow) {
						WindowManager.LayoutParams params = getWindow().getAttributes();
						params.alpha = isShow?0.6f:1f;
						getWindow().setAttributes(params);
					}
				});
			}
		});
		// Choosing not to put on shows the save button; choosing to put on shows the publish
		// button instead.
		project_no_put_on_the_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rab3.setVisibility(View.VISIBLE);
				rab4.setVisibility(View.GONE);
			}
		});
		project_put_on_the_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rab3.setVisibility(View.GONE);
				rab4.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 发布
	 */
	private void putOnThe() {
		// Checks name, contact, phone and body text in that order and shows a toast for the first
		// one that is empty.
		if (TextUtils.isEmpty(add_project_title.getText().toString())) {
			AppUtils.showToast(this,"请输入项目名称");
		}else if (TextUtils.isEmpty(et_new_project_user.getText().toString())){
			AppUtils.showToast(this,"请输入联系人");
		}else if (TextUtils.isEmpty(et_new_project_user_phone.getText().toString())){
			AppUtils.showToast(this,"请输入联系电话");
		}else if (TextUtils.isEmpty(richText.getRichEditData().get("text").toString())){
			AppUtils.showToast(this,"请输入内容");
		}else if (!TextUtils.isEmpty(projectId)){
		}
	}
	/**
	 * 获取projectId 并提交数据
	 */
	private void saveProject() {
		// Runs the same checks as putOnThe; only when all of them pass does the upload begin.
		if (TextUtils.isEmpty(add_project_title.getText().toString())) {
			AppUtils.showToast(this,"请输入项目名称");
		}else if (TextUtils.isEmpty(et_new_project_user.getText().toString())){
			AppUtils.showToast(this,"请输入联系人");
		}else if (TextUtils.isEmpty(et_new_project_user_phone.getText().toString())){
			AppUtils.showToast(this,"请输入联系电话");
		}else if (TextUtils.isEmpty(richText.getRichEditData().get("text").toString())){
			AppUtils.showToast(this,"请输入内容");
		}else {
			// This dialog stays up until a callback in getprojectId dismisses it.
			dialogView = new ProgressDialogView(this, "上传中...");
			dialogView.show();
			// saveWebIcon runs on a worker thread; the request then starts back on the UI thread,
			// because getprojectId reads the input views.
			new Thread(new Runnable() {

				@Override
				public void run() {
			webImageFile = CameraUtils.saveWebIcon(getApplicationContext(), photo);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getprojectId(1);
						}
					});
				}
			}).start();
		}

	}
	/*
	 * 获取项目id
	 * @param type 1表示保存
	 */
	private void getprojectId(final int type) {
		// Posts the form and the editor body as one request; type 1 means save, and type 2 opens
		// province selection after success.
		RequestParams params = new RequestParams();
		params.put("name", add_project_title.getText().toString());//项目名称
		params.put("description", et_new_project_desc.getText().toString());//项目描述
		// Uses the fixed catid "37" when no category was picked.
		if (TextUtils.isEmpty(project_group_id)){
			params.put("catid","37");
		}else {
			params.put("catid",project_group_id);
		}
		params.put("content", richText.getRichEditData().get("text").toString());
		// Thumb precedence: cardFile first, then webImageFile, and otherwise the photo string as
		// given.
		if (cardFile == null){
			if (webImageFile != null){
				params.put("thumb",webImageFile);
			}else {
				params.put("thumb", photo);
			}
		}else {
			params.put("thumb", cardFile);
		}
		params.put("whose", et_new_project_user.getText().toString());
		params.put("phone", et_new_project_user_phone.getText().toString());

		IRequest.post(this, ApiInterface.PROJECT_ADD, params, "上传中...",
				new RequestListener() {
					@Override
					public void requestSuccess(String json) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(json);
							int code = jsonObject.getInt("code");
							// Any code other than 1 is a failure; the progress dialog closes and
							// the server's msg is shown in a long toast (duration 1 is
							// LENGTH_LONG).
							if (code!=1){
								if(dialogView != null){
									dialogView.dismiss();
								}
								Toast.makeText(getApplicationContext(),
										jsonObject.getString("msg"), 1).show();
							}else{
								// Stores the new project id before branching, so the province flow
								// can send it as "id".
								projectId = jsonObject.getString("data");
								if (type == 1){
									Toast.makeText(getApplicationContext(),
											jsonObject.getString("msg"), 1).show();
									ProjectAddActivity.this.finish();
								}else if (type == 2){
									//选择投放区域
									Intent intent = new Intent(ProjectAddActivity.this, MultiSelectProvinceActivity
                                            .class);
									// The province picker answers under request 17 with result
									// 304, which onActivityResult turns into the put-on request.
									startActivityForResult(intent, 17);
								}
								if(dialogView != null){
									dialogView.dismiss();
								}
							}
						} catch (JSONException e) {
							// A malformed response only logs and closes the progress dialog,
							// leaving the user on the form.
							e.printStackTrace();
							if(dialogView != null){
								dialogView.dismiss();
							}
						}
					}
					@Override
					public void requestError(VolleyError e) {
						if(dialogView != null){
							dialogView.dismiss();
						}
					}
				});
	}

	/**
	 *
	 * 获取并访问连接
	 *
	 * 类型为preview type为1
	 *
	 */

	private void getUrl(final String type) {
		// Sends title and body to the preview endpoint; on code 1, data holds the page address to
		// open.
		RequestParams params = new RequestParams();
		params.put("title", et_edit_article_title.getText().toString());
		params.put("content", richText.getRichEditData().get("text").toString());

		IRequest.post(this, ApiInterface.PREVIEW_PROJECT, params, "正在跳转,请稍等...",
				new RequestListener() {
					@Override
					public void requestSuccess(String json) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(json);
							int code = jsonObject.getInt("code");
							if (code!=1){
								AppUtils.showToast(ProjectAddActivity.this, jsonObject.getString("msg"));
							}else{
								String aricleUrl = jsonObject.getString("data");
								// Only type "1" opens the returned address in CollegeWebAtivity
								// with a fixed preview title.
								if ("1".equals(type)){
									//管家预览
									Intent intent = new Intent(ProjectAddActivity.this, CollegeWebAtivity.class);
									intent.putExtra("college_url", aricleUrl);
									intent.putExtra("college_title", "项目预览");
									startActivity(intent);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Errors are ignored, so a failed preview request leaves the screen unchanged.
					@Override
					public void requestError(VolleyError e) {
					}
				});
	}

	/**
	 * 调用手机拍照功能
	 */

	private void openCamera() {
		try
		{
			// Creates the storage directory if needed, then names the file from the current time.
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			if (!PHOTO_DIR.exists())
			{
				PHOTO_DIR.mkdirs();
			}
			// The field is set before the camera starts, so the REQUEST_CODE_CAPTURE_CAMEIA result
			// uploads this exact file.
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCameraImageFile);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (ActivityNotFoundException e)
		{
		}
	}

	/**
	 * 调用摄像头拍照
	 */
	private Intent getTakePickIntent(File f)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to the file instead of returning it
		// in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	private String getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal, so names take the form IMG_yyyy_MM_dd_HH_mm_ss.jpg at
		// one-second resolution.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	private void clickAlbum() {
		// Album pick for the project icon; the result comes back under request 702.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		startActivityForResult(intent, 702);
	}

	private void clickCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//配置系统相机的输出路径，要求是一个Uri类型的路径，因此先定义保存路径，然后用Uri.fromFile生成
		file = CameraUtils.getOutputMediaFile(1);
		fileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, 700);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code gets its own if rather than an else chain, so each one is tested on
		// every result.
		if (requestCode == 1023 && data != null){
			project_group_id = data.getStringExtra("project_group_id");
			tv_new_project_classify.setText(data.getStringExtra("project_title"));
		}
		// Crops the captured icon from file into iv_new_project_icon using the fixed ratio
		// constant.
		if (requestCode == 700 && resultCode == RESULT_OK){
			CameraUtils.cameraResult(this, data, iv_new_project_icon, file, 100, false, Constant.ICameraUtils
					.FIXED_108_71);
		}
        // Result 7 under request 701 stores a path in preferences; that file becomes cardFile and
        // is decoded into the icon view.
        if(requestCode == 701 && resultCode == 7){
            String path = PreferencesUtils.getString(this,"card_ad_path");
            cardFile = new File(path);
            Bitmap bitmap= BitmapFactory.decodeFile(path);
            iv_new_project_icon.setImageBitmap(bitmap);
        }
		if (requestCode == 702 && resultCode == RESULT_OK){
			CameraUtils.albumResult(this, data, 100, false, Constant.ICameraUtils.FIXED_108_71);
		}
		if (requestCode == 17 && resultCode == 304) {
			final int[] citys = data.getIntArrayExtra("city");
			final int[] provinces = data.getIntArrayExtra("province_id");
			// A TreeSet removes repeated province ids and sorts them; for example [3, 1, 3]
			// becomes [1, 3].
			Set<Integer> set = new TreeSet<>();
			for (int i : provinces) {
				set.add(i);
			}
			int[] b = new int[set.size()];
			Iterator<Integer> iter = set.iterator();
			// Copies the sorted set into an int array so Arrays.toString can format it below.
			for (int i = 0; i < b.length && iter.hasNext(); i++) {
				b[i] = iter.next();
			}
			final int[] finalB = b;
			ArticleSubmitDialog dialog = new ArticleSubmitDialog(ProjectAddActivity.this,
					R.layout.dialog_article_submit, new ArticleSubmitDialog.MyListener() {
				@Override
				public void refreshActivity(String bizId) {
				}
			});
			dialog.show();
			// The cost is two units per city; five cities show 10.
			dialog.setContentText(
					"你一共选择了" + citys.length + "个城市，一共需要" + citys.length * 2 + "个易币，" +
							"投放时限1个月！");
			dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
				@Override
				public void onConfirm() {
					// Arrays.toString gives "[1, 3]" and substring strips the brackets to "1, 3";
					// an empty array gives "[]" and then "".
					String citysString = Arrays.toString(citys);
					String proString = Arrays.toString(finalB);
					RequestParams params = new RequestParams();
					params.put("id", projectId);
					params.put("provinces", proString.substring(1, proString.length()-1));
					params.put("cities", citysString.substring(1, citysString.length()-1));
					// The pay sent matches the figure shown in the dialog, two for each city.
					params.put("pay", String.valueOf(citys.length * 2));
					IRequest.post(ProjectAddActivity.this, ApiInterface.PROJECT_PUTON, params, "投放中...",
							new RequestListener() {
								@Override
								public void requestSuccess(String json) {
									JSONObject jsonObject = null;
									try {
										jsonObject = new JSONObject(json);
										int code = jsonObject.getInt("code");
										if (code != 1) {
											AppUtils.showToast(ProjectAddActivity.this, jsonObject.getString(
													"msg"));
										} else {
											AppUtils.showToast(ProjectAddActivity.this, jsonObject.getString(
													"msg"));
											// The screen closes only when the put-on request
											// returns code 1.
											ProjectAddActivity.this.finish();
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
		// The counter is incremented before the switch, so the first card uses case 1; each case
		// calls a separate KnifeParser slot and inserts its own placeholder image.
		if (requestCode == 3388 && resultCode == 1025) {
			mInt++;
			String url = data.getStringExtra("html_url");
			switch (mInt) {
				case 1:
					KnifeParser.insertMyImage(url, 1);
					richText.insertImageAD("http://html.app.example/static/images/card.png", "wm");
					break;
				case 2:
					KnifeParser.insertMyImage1(url);
					richText.insertImageAD("http://html.app.example/static/images/card2.png", "wm");
					break;
				case 3:
					KnifeParser.insertMyImage2(url);
					richText.insertImageAD("http://html.app.example/static/images/card3.png", "wm");
					break;
				case 4:
					KnifeParser.insertMyImage3(url);
					richText.insertImageAD("http://html.app.example/static/images/card4.png", "wm");
					break;
				case 5:
					KnifeParser.insertMyImage4(url);
					richText.insertImageAD("http://html.app.example/static/images/card5.png", "wm");
					break;

				case 6:
					KnifeParser.insertMyImage5(url);
					richText.insertImageAD("http://html.app.example/static/images/card6.png", "wm");
					break;
				case 7:
					KnifeParser.insertMyImage6(url);
					richText.insertImageAD("http://html.app.example/static/images/card7.png", "wm");
					break;
				case 8:
					KnifeParser.insertMyImage7(url);
					richText.insertImageAD("http://html.app.example/static/images/card8.png", "wm");
					break;
				// From the ninth card on, nothing is inserted, though the counter keeps growing.
				default:
					break;
			}
		}
		// Text ads have no counter; each returned address goes straight into the editor.
		if (requestCode == 3389 && resultCode == 1025) {
			String url = data.getStringExtra("html_url");
			richText.inserTextAd(url);
		}
		// Each image ad first registers its address-to-image pair with KnifeParser, then inserts
		// the image itself as the visible placeholder.
		if (requestCode == 3390 && resultCode == 1025) {
			mInt1++;
			String url = data.getStringExtra("html_url");
			String image = data.getStringExtra("html_image");
			switch (mInt1) {
				case 1:
					HashMap<String, String> maps = new HashMap<>();
					maps.put(url, image);
					KnifeParser.imageMap(maps);
					KnifeParser.insertMyImageAd(url);
					richText.insertImageAD(image, "wm");
					break;
				case 2:
					HashMap<String, String> maps1 = new HashMap<>();
					maps1.put(url, image);
					KnifeParser.imageMap(maps1);
					KnifeParser.insertMyImageAd1(url);
					richText.insertImageAD(image, "wm");
					break;
				case 3:
					HashMap<String, String> maps2 = new HashMap<>();
					maps2.put(url, image);
					KnifeParser.imageMap(maps2);
					KnifeParser.insertMyImageAd2(url);
					richText.insertImageAD(image, "wm");
					break;
				case 4:
					HashMap<String, String> maps3 = new HashMap<>();
					maps3.put(url, image);
					KnifeParser.imageMap(maps3);
					KnifeParser.insertMyImageAd3(url);
					richText.insertImageAD(image, "wm");
					break;
				case 5:
					HashMap<String, String> maps4 = new HashMap<>();
					maps4.put(url, image);
					KnifeParser.imageMap(maps4);
					KnifeParser.insertMyImageAd4(url);
					richText.insertImageAD(image, "wm");
					break;
				// From the sixth image ad on, nothing is inserted.
				default:
					break;
			}
		}
		// Video ads follow the card pattern: slots 1 to 8, each with its own placeholder image.
		if (requestCode == 3391 && resultCode == 1025) {
			mInt2++;
			String url = data.getStringExtra("html_url");
			switch (mInt2) {
				case 1:
					KnifeParser.insertMymVedio(url, 1);
					richText.insertImageAD("http://html.app.example/static/images/video.png", "wm");
					break;
				case 2:
					KnifeParser.insertMymVedio1(url);
					richText.insertImageAD("http://html.app.example/static/images/video2.png", "wm");
					break;
				case 3:
					KnifeParser.insertMymVedio2(url);
					richText.insertImageAD("http://html.app.example/static/images/video3.png", "wm");
					break;
				case 4:
					KnifeParser.insertMymVedio3(url);
					richText.insertImageAD("http://html.app.example/static/images/video4.png", "wm");
					break;
				case 5:
					KnifeParser.insertMymVedio4(url);
					richText.insertImageAD("http://html.app.example/static/images/video5.png", "wm");
					break;
				case 6:
					KnifeParser.insertMymVedio5(url);
					richText.insertImageAD("http://html.app.example/static/images/video6.png", "wm");
					break;
				case 7:
					KnifeParser.insertMymVedio6(url);
					richText.insertImageAD("http://html.app.example/static/images/video7.png", "wm");
					break;
				case 8:
					KnifeParser.insertMymVedio7(url);
					richText.insertImageAD("http://html.app.example/static/images/video8.png", "wm");
					break;
				default:
					break;
			}
		}
		// The following cases require RESULT_OK; the repeated resultCode tests inside are always
		// true here.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == REQUEST_CODE_PICK_IMAGE)
			{
				Uri uri = data.getData();
				// Converts the picked content URI to a file path, then uploads it into the body.
				uploadImage(mFileUtils.getFilePathFromUri(uri));
			}
			else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA
					&& resultCode == RESULT_OK)
			{
				// Uploads the file named by openCamera, which the camera has already written.
				uploadImage(mCameraImageFile.getAbsolutePath());
			}
			if (requestCode == 1000 && resultCode == RESULT_OK && data != null)
			{
				classifyName = data.getStringExtra("classifyName");
				tv_edit_article_classify.setText(classifyName);
				// A missing classifyID extra yields the default 0, stored as "0".
				groupID = String.valueOf(data.getLongExtra("classifyID", 0));
			}
		}
	}

	/**
	 * 上传图片
	 *
	 * @param data 图片路径
	 */

	private void uploadImage(String data)
	{
		// Scales the image to the editor's width before upload; on success the server's data.imges
		// address is added to the editor.
		File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));
		RequestParams params = new RequestParams();
		params.put("imges", f);
		IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...",
				new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(json);
							int code = jsonObject.getInt("code");
							// On failure the server's msg is shown in a long toast; parse errors
							// are only logged.
							if (code != 1) {
								Toast.makeText(getApplicationContext(),
										jsonObject.getString("msg"), 1).show();
							} else {
								JSONObject object = jsonObject
										.getJSONObject("data");
								richText.addEdittextImage(object
										.getString("imges"));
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the scaled images FileUtils created for the editor while the screen was open.
		mFileUtils.deleteRichTextImage();
	}

	/**
	 * Shows the message between blank lines in a system alert whose confirm button only closes it.
	 */
	private void ShowDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("系统提示")
				.setMessage("\n" + msg + "\n")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.img_bold:
				// Each toggle passes the opposite of whether the current selection already has
				// that format code, so pressing again removes it.
				richText.bold(!richText.contains(1));
				break;
			case R.id.img_underline:
				richText.underline(!richText
						.contains(3));
				break;
			case R.id.img_italic://字体颜色
				clickTextColor();
				break;
			case R.id.img_strikethrough://字体大小
				clickTextSize();
				break;
			case R.id.img_addPicture:
				insertImage();
				break;
			case R.id.img_insert_ad:
				clickInsertAd();
				break;
			case R.id.tv_ok:
				preview();
				break;
			// The colour and size entries reach this method because their popups register the
			// activity as listener.
			case R.id.rich_text_color1:
				richText.richColor1(!richText.contains(9));
				break;
			case R.id.rich_text_color2:
				richText.richColor2(!richText.contains(16));
				break;
			case R.id.rich_text_color3:
				richText.richColor3(!richText.contains(17));
				break;
			case R.id.rich_text_color4:
				richText.richColor4(!richText.contains(18));
				break;
			case R.id.rich_text_color5:
				richText.richColor5(!richText.contains(19));
				break;
			case R.id.rich_text_color6:
				richText.richColor6(!richText.contains(20));
				break;
			case R.id.rich_text_color7:
				richText.richColor7(!richText.contains(21));
				break;
			case R.id.rich_text_color8:
				richText.richColor8(!richText.contains(22));
				break;
			case R.id.rich_text_color9:
				richText.richColor9(!richText.contains(23));
				break;
			case R.id.rich_text_color10:
				richText.richColor10(!richText.contains(24));
				break;
			case R.id.rich_text_size1:
				richText.textSize1(!richText.contains(8));
				break;
			case R.id.rich_text_size2:
				richText.textSize2(!richText.contains(25));
				break;
			case R.id.rich_text_size3:
				richText.textSize3(!richText.contains(32));
				break;
			default:
				break;
		}
	}

	/**
	 * 字体颜色
	 */
	private void clickTextColor() {
		View view = View.inflate(this, R.layout.popup_text_color, null);
		View rich_text_color1 = view.findViewById(R.id.rich_text_color1);
		View rich_text_color2 = view.findViewById(R.id.rich_text_color2);
		View rich_text_color3 = view.findViewById(R.id.rich_text_color3);
		View rich_text_color4 = view.findViewById(R.id.rich_text_color4);
		View rich_text_color5 = view.findViewById(R.id.rich_text_color5);
		View rich_text_color6 = view.findViewById(R.id.rich_text_color6);
		View rich_text_color7 = view.findViewById(R.id.rich_text_color7);
		View rich_text_color8 = view.findViewById(R.id.rich_text_color8);
		View rich_text_color9 = view.findViewById(R.id.rich_text_color9);
		View rich_text_color10 = view.findViewById(R.id.rich_text_color10);
		rich_text_color1.setOnClickListener(this);
		rich_text_color2.setOnClickListener(this);
		rich_text_color3.setOnClickListener(this);
		rich_text_color4.setOnClickListener(this);
		rich_text_color5.setOnClickListener(this);
		rich_text_color6.setOnClickListener(this);
		rich_text_color7.setOnClickListener(this);
		rich_text_color8.setOnClickListener(this);
		rich_text_color9.setOnClickListener(this);
		rich_text_color10.setOnClickListener(this);
		// measure(0, 0) means UNSPECIFIED in both directions, giving the content's natural size
		// for the popup.
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_italic.getWidth();
		float imgY = img_italic.getY();
		// Vertical offset is the button's Y plus 6, truncated after adding 0.5; for example Y 10.2
		// gives 16.
		int diffY = (int) (imgY + 6 + 0.5);
		// Integer division gives a tenth of the button width; a width of 95 gives 47 and then 9.
		int diffX = imgWidth / 2 / 5;
		mPopupTextColor = new PopupWindow(view, width, height);
		// Not focusable, so the editor keeps focus and the keyboard; the empty ColorDrawable lets
		// outside touches close the popup.
		mPopupTextColor.setFocusable(false);
		mPopupTextColor.setOutsideTouchable(true);
		mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
		mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
	}

	/**
	 * 字体大小
	 */
	private void clickTextSize() {
		// Each call builds a new popup and replaces the field; a previous popup is not dismissed
		// here.
		View view = View.inflate(this, R.layout.popup_text_size, null);
		View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
		View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
		View rich_text_size3 = view.findViewById(R.id.rich_text_size3);
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_strikethrough.getWidth();
		float imgY = img_strikethrough.getY();
		int diffY = (int) (imgY + 6 + 0.5);
		// Shifts the popup right by a fifth of the button's width.
		int diffX = imgWidth / 5;
		mPopupTextSize = new PopupWindow(view, width, height);
		mPopupTextSize.setFocusable(false);
		mPopupTextSize.setOutsideTouchable(true);
		mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
		mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);
		rich_text_size1.setOnClickListener(this);
		rich_text_size2.setOnClickListener(this);
		rich_text_size3.setOnClickListener(this);
	}

	/**
	 * 广告
	 */
	private void clickInsertAd() {
		View view = View.inflate(this, R.layout.popup_insert_advertisement,
				null);
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_insert_ad.getWidth();
		float imgY = img_insert_ad.getY();
		int diffY = (int) (imgY + 6 + 0.5);
		// Centres the popup under the button; a 300 wide popup under a 60 wide button gives -(150
		// - 30) = -120.
		int diffX = -(width / 2 - imgWidth / 2);
		mPopupInsertAd = new PopupWindow(view, width, height);
		mPopupInsertAd.setFocusable(false);
		mPopupInsertAd.setOutsideTouchable(true);
		mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
		mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);
		TextView insert_business_card = (TextView) view
				.findViewById(R.id.insert_business_card);
		TextView insert_text_ad = (TextView) view
				.findViewById(R.id.insert_text_ad);
		TextView insert_image_ad = (TextView) view
				.findViewById(R.id.insert_image_ad);
		TextView insert_video_ad = (TextView) view
				.findViewById(R.id.insert_video_ad);
		// Each entry opens its ad editor under its own request code (3388 to 3391), then closes
		// the popup; onActivityResult inserts the result.
		insert_business_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectAddActivity.this,
						MicroBusinessHtmlActivity.class);
				startActivityForResult(intent, 3388);
				mPopupInsertAd.dismiss();
			}
		});
		insert_text_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectAddActivity.this,
						TextAdHtmlActivity.class);
				startActivityForResult(intent, 3389);
				mPopupInsertAd.dismiss();
			}
		});
		insert_image_ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectAddActivity.this,
						ImageAdHtmlActivity.class);
				startActivityForResult(intent, 3390);
				mPopupInsertAd.dismiss();
			}
		});
		insert_video_ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectAddActivity.this,
						VedioAdHtmlActivity.class);
				startActivityForResult(intent, 3391);
				mPopupInsertAd.dismiss();
			}
		});

	}

	private void preview() {
	}

	/*
	 * 插入图片
	 */
	private void insertImage() {
		// Shows the same photo sheet as the icon, but its choices lead to the body-image flows.
		List<Integer> list=new ArrayList<>();
		list.add(R.id.dialog_edit_photo_camera);
		list.add(R.id.dialog_edit_photo_album);
		list.add(R.id.tv_dialog_edit_photo_cancel);
		final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo,list);

		dialog.show();
		dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
			@Override
			public void buttonOnClick(View view) {
				switch (view.getId()){
					//拍照
					case R.id.dialog_edit_photo_camera:
						clickCameraMy();
						dialog.dismiss();
						break;
					//从相册选择
					case R.id.dialog_edit_photo_album:
						clickAlbumMy();
						dialog.dismiss();
						break;
					//取消
					case R.id.tv_dialog_edit_photo_cancel:
						dialog.dismiss();
						break;
					default:break;
				}
			}
		});
		dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
			@Override
			public void isShow(boolean isShow) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow?0.6f:1f;
                getWindow().setAttributes(params);
			}
		});
	}

	private void clickCameraMy()
	{
		// Body photos taken with the camera come back under REQUEST_CODE_CAPTURE_CAMEIA.
		openCamera();
	}

    private void clickAlbumMy()
	{
        // The progress dialog is created here but shown only once the gallery returns photos.
        mpDialog = new ProgressDialogView(this,"上传中...");
		// Opens GalleryFinal's multi-select for up to 9 photos; results come back through the
		// callback, not through onActivityResult.
		GalleryFinal.openGalleryMuti(1023,9,mOnHanlderResultCallback);
    }
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list is ignored, and a failure does nothing, so the progress dialog is never
            // shown.
            if (resultList != null) {
                insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };
    private void insertImageMore(List<PhotoInfo> data) {
		List<File> files = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			// Scales each photo to the display width and collects the resulting files for one
			// multipart upload.
			String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay
                    ().getWidth(),getApplicationContext());
			File f = new File(s);
			files.add(f);
		}
		// Reads the stored apikey, defaulting to an empty string, and sends it as a request
		// header.
		String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
		mpDialog.show();
		MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(),
				new ResponseLintener(), "iamges", files);
		mr.addHeader("apikey", token);
		// Queues the request on the application's shared Volley queue; one of the two listeners
		// below runs when it completes.
		MyApplication.queue.add(mr);
	}

	private class ResponseLintener implements Response.Listener<String> {

		@Override
		public void onResponse(String json) {
			Log.i("abc", json);
			// The dialog closes before parsing, so it also closes when the response fails to
			// parse.
			mpDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getInt("code") != 1) {
					AppUtils.showToast(ProjectAddActivity.this, jsonObject.getString("msg"));
					return;
				}
				String object = jsonObject.getString("data");
				Log.i("abc", object);
				// Parses data as raw text: strips its outer characters, splits on commas, then for
				// each entry keeps the text after its first colon without its final character,
				// removes backslashes and drops the leading quote. For example {"a":"x\/y.jpg"}
				// yields x/y.jpg.
				String data = object.substring(1, object.length() - 1);
				String[] imagesUrl = data.split(",");
				for (int i = 0; i < imagesUrl.length; i++) {
					int index = imagesUrl[i].indexOf(":");
					String image = imagesUrl[i].substring(index + 1, imagesUrl[i].length() - 1).replace("\\", "")
							.substring(1);
					// Adds each parsed address to the editor as an image, in the order the server
					// returned them.
					richText.addEdittextImage(image);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private class ResponseError implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// Closes the progress dialog and asks the user to upload again.
			mpDialog.dismiss();
			AppUtils.showToast(ProjectAddActivity.this, "上传失败，请重新上传");
		}
	}
}
