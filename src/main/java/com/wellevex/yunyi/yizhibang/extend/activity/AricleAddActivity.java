/*
 * Screen for editing an existing article as rich text, then saving, previewing or sharing it. On
 * start it loads the article by the id passed in the intent, fills the title, cover and editor,
 * and wires the toolbar, tabs and dialogs. Most later work comes back through onActivityResult,
 * keyed by request and result code, or through IRequest listener callbacks. Images, the cover and
 * ad blocks are uploaded or inserted as each is chosen, and their server URLs stay in fields until
 * saveAricle posts the whole form. Camera output files are kept in the saved-instance bundle so a
 * recreated activity can still find them.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife.KnifeParser;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.MusicBgActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.extend.article.ArticleLibraryClassifyActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareBean;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑文章界面
 *
 */

@SuppressLint("SimpleDateFormat")

public class AricleAddActivity extends AutoLayoutActivity implements View.OnClickListener {

	private String TAG = "AricleAddActivity";
	private TextView tv_edit_article_classify;
	private EditText et_edit_article_description;

	private LinearLayout line_addImg;
	private LinearLayout line_rootView;
	private RelativeLayout base_info;
	private ImageView card_ad_add_photo;
	/**
	 * Output file for the cover camera shot started by clickCamera. It is saved in
	 * onSaveInstanceState and restored in onCreate, so the 700 result can still pass it on after
	 * the activity is recreated.
	 */
	private File file;
	private Uri fileUri;
	private ImageView img_addPicture;
	private ImageView img_takePicture;
	private ImageView img_insert_ad;
	private ImageView acicle_library_cencle_tbn;
	private FileUtils mFileUtils;

	private RequestQueue mSingleQueue;
	private TextView tv_back;

	private RichTextEditor richText;
	private InterceptLinearLayout line_intercept;
	private TextView tv_ok;
	private RadioButton rab1, rab2;
	private Button rab3;

	private LinearLayout main_radioBtn_group;

	/**
	 * Set when the editor area is tapped. Only while it is true does the global-layout listener
	 * treat a height change as the keyboard opening or closing. isKeyBoardUp records that an
	 * opening was seen, so the toolbar hides only on the close that follows; both flags reset
	 * then.
	 */
	private boolean isEditTouch;
	private boolean isKeyBoardUp;
	private CustomBottomDialog dialog;
	/**
	 * View ids for the bottom share dialog opened by rab3. The dialog is built with this list, and
	 * its click callback switches on these ids.
	 */
	private List<Integer> button_id;
	private Context context;
	/**
	 * saveUrl and saveId come back together from a successful save. While saveUrl is empty,
	 * saveAricle sends an empty id; afterwards it sends saveId.
	 */
	private String saveUrl;
	private String saveId;
	private String previewUrl;
	/**
	 * Server URL of the uploaded cover, set only when the upload after the 701 result succeeds.
	 * Share targets use it in place of thumb when a new cover was chosen.
	 */
	private String icon_url;
	private TextView tv_title;
	private TextView et_edit_article_title;
	private RelativeLayout edit_article_classify_btn;
	private String classifyName;
	/**
	 * Category id from the classify screen, kept as text. It stays null until a result arrives,
	 * and in that case saveAricle sends catid 0.
	 */
	private String groupID;
	private ImageView img_bold, img_underline, img_italic, img_strikethrough;
	private String title;
	private String content;
	/**
	 * Cover URL from the loaded article. It is sent as thumb on save when no new cover file was
	 * picked.
	 */
	private String thumb;
	/**
	 * Local cover file chosen through the 701 result. When non-null, it replaces thumb in the save
	 * request.
	 */
	private File cardFile;
	/**
	 * Description from the intent. It is shown in the field and used as the share body, while the
	 * save request sends the field's current text.
	 */
	private String description;
	private RelativeLayout music_layout;
	/**
	 * Selected background music id, 0 when none; sent as musid on save.
	 */
	private int music_id;
	private TextView music_name;
	private String music_name_tv;
	private int musid_tv;

	/**
	 * Popups are kept in fields so click handlers can reach them. The ad popup is dismissed after
	 * each choice.
	 */
	private PopupWindow mPopupTextColor;
	private PopupWindow mPopupTextSize;
	private PopupWindow mPopupInsertAd;

	/**
	 * Request code for the inline-image camera shot from openCamera, handled in the RESULT_OK
	 * switch of onActivityResult.
	 */
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
	private final int REQUEST_CODE_PICK_IMAGE = 200;

	// 插入广告的个数
	private int businessCardCount;
	/**
	 * Each counter is raised per returned ad and picks which numbered KnifeParser insert call and
	 * placeholder the next ad uses. The card and video switches have eight cases and the image
	 * switch has five, so any further ad only raises the counter.
	 */
	private int imageAdCount;
	private int videoAdCount;

	/**
	 * Camera output for inline images, kept across recreation in the same way as file.
	 */
	private File mCameraImageFile;
	/**
	 * Created in clickAlbumMy before the gallery opens and shown in insertImageMore. The multipart
	 * response and error listeners dismiss it.
	 */
	private ProgressDialogView mpDialog;
	private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Camera paths are restored first, so a result delivered to a recreated activity still
		// sees the file the camera wrote to.
		file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
		mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
		// Adjust-resize shrinks the window while the keyboard shows, and the global-layout
		// listener in initEvent relies on that to detect it. The keyboard starts hidden.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.acticity_add_aricle);
		context = this;
		// Order matters: initData and initEvent use the views looked up in initView. initEvent
		// runs last, so its tv_ok listener replaces the one set in initData.
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CameraUtils.keepFile(outState, "camera_file", file);
		CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
	}

	/**
	 * Looks up every view used later; the toolbar icons are found inside line_addImg. It ends with
	 * the editing pane shown and the base-info pane hidden, the same state rab2 restores.
	 */
	private void initView() {

		music_layout = (RelativeLayout) findViewById(R.id.music_layout);
		tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);
		et_edit_article_description = (EditText) findViewById(R.id.et_edit_article_description);
		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
		base_info = (RelativeLayout) findViewById(R.id.base_info);
		edit_article_classify_btn = (RelativeLayout) findViewById(R.id.edit_article_classify_btn);
		line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
		tv_ok = (TextView) findViewById(R.id.save_btn);
		music_name = (TextView) findViewById(R.id.music_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_edit_article_title = (TextView) findViewById(R.id.et_edit_article_title);
		main_radioBtn_group = (LinearLayout) findViewById(R.id.main_radioBtn_group);
		card_ad_add_photo = (ImageView) findViewById(R.id.card_ad_add_photo);
		richText = (RichTextEditor) findViewById(R.id.richText);
		tv_back = (TextView) findViewById(R.id.tv_back);
		img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
		img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
		img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
		img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
		img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
		img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);

		rab1 = (RadioButton) findViewById(R.id.main_rb1);
		rab2 = (RadioButton) findViewById(R.id.main_rb2);
		rab3 = (Button) findViewById(R.id.main_rb3);
		acicle_library_cencle_tbn = (ImageView) findViewById(R.id.acicle_library_cencle_tbn);
		img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);
		line_rootView.setVisibility(View.VISIBLE);
		base_info.setVisibility(View.GONE);
	}

	/**
	 * Fills the description from the intent, builds the share-dialog id list, and requests the
	 * article content by its published id. Network errors on this request are ignored.
	 */
	private void initData() {

		if (getIntent().getIntExtra("", 0) == 1) {
			tv_title.setText("编辑文章");
		}
		description = getIntent().getStringExtra("description");
		et_edit_article_description.setText(description);

		button_id = new ArrayList<Integer>();
		button_id.add(R.id.share_friends_btn);
		button_id.add(R.id.share_wechat_btn);
		button_id.add(R.id.share_qq_btn);
		button_id.add(R.id.share_qq_space_btn);
		button_id.add(R.id.share_message_btn);
		button_id.add(R.id.cancelBtn);
		button_id.add(R.id.saveBtn);

		mFileUtils = new FileUtils(context);
		// 监听事件
		tv_back.setOnClickListener(this);
		tv_ok.setOnClickListener(this);

		// 获取文章内容
		HashMap<String, String> params = new HashMap<>();
		// The id comes from the article_published_id extra, and NetUtil.getUrl builds the GET URL
		// from this map.
		params.put("id", getIntent().getStringExtra("article_published_id"));
		String url = NetUtil.getUrl(ApiInterface.SPREADARTICLES_GETCONTENT, params);
		IRequest.get(this, url, new RequestListener() {

			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					// Code 1 means success. Any other code shows the server's msg as a toast and
					// leaves the form empty.
					if (code != 1) {
						AppUtils.showToast(AricleAddActivity.this, jsonObject.getString("msg"));
					} else {
						JSONObject object = jsonObject.getJSONObject("data");
						title = object.getString("title");
						content = object.getString("content");
						// thumb is kept so that a save without a new cover resends this URL.
						thumb = object.getString("thumb");
						MyApplication.imageloader.displayImage(thumb, card_ad_add_photo);
						richText.insertHTML(content);
						et_edit_article_title.setText(title);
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

	private void initEvent() {
		img_addPicture.setOnClickListener(this);
		img_takePicture.setOnClickListener(this);
		acicle_library_cencle_tbn.setOnClickListener(this);
		img_bold.setOnClickListener(this);
		img_underline.setOnClickListener(this);
		img_italic.setOnClickListener(this);
		img_strikethrough.setOnClickListener(this);
		acicle_library_cencle_tbn.setOnClickListener(this);
		img_insert_ad.setOnClickListener(this);
		// A tap in the editor arms keyboard tracking and swaps the bottom tab bar for the
		// formatting toolbar.
		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
			@Override
			public void layoutClick() {
				isEditTouch = true;
				line_addImg.setVisibility(View.VISIBLE);
				main_radioBtn_group.setVisibility(View.GONE);
			}
		});

		// 根据layout的布局改变去监听软键盘的输入状态
		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// With adjust-resize, the gap between the root view's height and this layout's
				// height grows while the keyboard is shown. For example, a 1920 px root with the
				// layout at 1100 px gives 820, above the 500 threshold, so the keyboard counts as
				// up. Back at 1700 px the gap is 220; because isKeyBoardUp was set, the toolbar
				// hides and the tab bar returns.
				int dh = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
				if (isEditTouch) {
					if (dh > 500) {
						isKeyBoardUp = true;
						line_addImg.setVisibility(View.VISIBLE);
					} else if (isKeyBoardUp) {
						isKeyBoardUp = false;
						isEditTouch = false;
						line_addImg.setVisibility(View.GONE);
						main_radioBtn_group.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// 基础信息界面
		rab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				line_rootView.setVisibility(View.GONE);
				base_info.setVisibility(View.VISIBLE);
			}
		});
		// 编辑界面
		rab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				line_rootView.setVisibility(View.VISIBLE);
				base_info.setVisibility(View.GONE);

			}
		});
		// 保存分享弹窗
		rab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap and stored in the field, because saveAricle's
				// success callback dismisses it.
				dialog = new CustomBottomDialog(AricleAddActivity.this, R.layout.popup_extend_share, button_id);
				dialog.show();
				dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
					@Override
					public void buttonOnClick(View button) {
						// Save uses type 1 and the four share buttons use types 2 to 5. saveAricle
						// posts first and shares only after the server answers with code 1. Ids in
						// button_id that have no case here do nothing.
						switch (button.getId()) {
						case R.id.share_friends_btn: // 朋友圈
							saveAricle(2);
							break;
						case R.id.share_wechat_btn: // 微信
							saveAricle(3);
							break;
						case R.id.share_qq_btn: // QQ
							saveAricle(4);
							break;
						case R.id.share_qq_space_btn: // Q空间
							saveAricle(5);

							break;
						case R.id.cancelBtn: // 取消
							dialog.dismiss();
							break;

						case R.id.saveBtn: // 保存
							// Save dismisses the dialog at once, while the share cases leave it
							// open until the save callback closes it.
							saveAricle(1);
							dialog.dismiss();
							break;
						}
					}
				});
			}
		});

		// 选择文章分组
		edit_article_classify_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AricleAddActivity.this, ArticleLibraryClassifyActivity.class);
				// Request code 1000; the result sets classifyName and groupID in onActivityResult.
				startActivityForResult(intent, 1000);
			}
		});

		// This replaces the activity-wide listener set on tv_ok in initData, since a view keeps
		// one click listener. The button therefore requests a preview.
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getUrl("1");

			}
		});
		// 添加封面图
		card_ad_add_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickPhoto();
			}
		});

		music_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AricleAddActivity.this, MusicBgActivity.class);
				// Request code 5522; the music screen answers with result code 5566.
				startActivityForResult(intent, 5522);
			}
		});
	}

	/**
	 * Bottom dialog for the cover image: the camera button starts request 700 and the album button
	 * request 702. insertImage is the variant for images in the article body.
	 */
	private void clickPhoto() {
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.id.dialog_edit_photo_camera);
		list.add(R.id.dialog_edit_photo_album);
		list.add(R.id.tv_dialog_edit_photo_cancel);
		final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
		dialog.show();
		dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {

			@Override
			public void buttonOnClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_edit_photo_camera:
					clickCamera();
					dialog.dismiss();
					break;
				case R.id.dialog_edit_photo_album:
					clickAlbum();
					dialog.dismiss();
					break;
				case R.id.tv_dialog_edit_photo_cancel:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});

		// Dims the activity window to 0.6 alpha while the dialog is showing and restores full
		// alpha when it hides.
		dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {

			@Override
			public void isShow(boolean isShow) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = isShow ? 0.6f : 1f;
				getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * 本地相册
	 */
	private void clickAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The picked image comes back as request 702 and is passed to CameraUtils.albumResult.
		startActivityForResult(intent, 702);
	}

	/**
	 * 拍摄照片
	 */
	private void clickCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The output file is held in the field, and in the saved state, because the 700 result
		// passes it to CameraUtils.cameraResult.
		file = CameraUtils.getOutputMediaFile(1);
		fileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		startActivityForResult(intent, 700);
	}

	/**
	 * 保存，分享
	 */
	private void saveAricle(final int type) {
		RequestParams params = new RequestParams();
		// An empty id is sent until a save has returned saveUrl; after that the stored saveId is
		// sent.
		if (TextUtils.isEmpty(saveUrl)) {
			params.put("id", "");
		} else {
			params.put("id", saveId);
		}
		params.put("title", et_edit_article_title.getText().toString());
		// thumb is either the newly chosen cover File or the existing cover URL string.
		if (cardFile == null) {
			params.put("thumb", thumb);

		} else {
			params.put("thumb", cardFile);
		}
		if (TextUtils.isEmpty(groupID)) {
			params.put("catid", "0");
		} else {
			params.put("catid", groupID);
		}
		params.put("content", richText.getRichEditData().get("text").toString());
		// music_id is 0 when no music is chosen or after clickDeleteMusic, so musid is then 0.
		params.put("musid", String.valueOf(music_id));
		params.put("description", et_edit_article_description.getText().toString().trim());

		IRequest.post(this, ApiInterface.SPREADARTICLE_ADD, params, "上传中...", new RequestListener() {

			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					if (code != 1) {
						AppUtils.showToast(AricleAddActivity.this, jsonObject.getString("msg"));
					} else {
						AppUtils.showToast(AricleAddActivity.this, jsonObject.getString("msg"));
						JSONObject object = jsonObject.getJSONObject("data");
						// Stored before branching, so a later save from this screen sends this id.
						saveUrl = object.getString("url");
						saveId = object.getString("id");
						Intent intent = new Intent(AricleAddActivity.this, ArticlePublishedActivity.class);
						// Every successful type ends by opening ArticlePublishedActivity and
						// finishing this screen. Types 2 to 5 first build a ShareBean from the
						// saved URL, the title field and description.
						switch (type) {
						case 1:// 保存
							startActivity(intent);
							finish();
							break;
						case 2: // 朋友圈
							ShareBean wechatMomentsBean = new ShareBean();
							wechatMomentsBean.shareUrl = saveUrl;
							// Type 2 picks the image by whether icon_url is set, while types 3 to
							// 5 below pick it by whether cardFile is set.
							if (TextUtils.isEmpty(icon_url)) {
								wechatMomentsBean.imageUrl = thumb;
							} else {
								wechatMomentsBean.imageUrl = icon_url;
							}
							wechatMomentsBean.title = et_edit_article_title.getText().toString();
							wechatMomentsBean.content = description;
							ShareUtils.wechatMomentsShare(AricleAddActivity.this, wechatMomentsBean);
							dialog.dismiss();
							startActivity(intent);
							finish();
							break;
						case 3: // 好友
							ShareBean wechatBean = new ShareBean();
							wechatBean.shareUrl = saveUrl;
							if (cardFile == null) {
								wechatBean.imageUrl = thumb;
							} else {
								wechatBean.imageUrl = icon_url;
							}
							wechatBean.title = et_edit_article_title.getText().toString();
							wechatBean.content = description;
							ShareUtils.wechatsShare(AricleAddActivity.this, wechatBean);
							dialog.dismiss();
							startActivity(intent);
							finish();
							break;
						case 4:
							ShareBean QQBean = new ShareBean();
							QQBean.shareUrl = saveUrl;
							if (cardFile == null) {
								QQBean.imageUrl = thumb;
							} else {
								QQBean.imageUrl = icon_url;
							}
							QQBean.title = et_edit_article_title.getText().toString();
							QQBean.content = description;
							ShareUtils.QQShare(AricleAddActivity.this, QQBean);
							dialog.dismiss();
							startActivity(intent);
							finish();
							break;
						case 5:
							ShareBean QZoneBean = new ShareBean();
							QZoneBean.shareUrl = saveUrl;
							if (cardFile == null) {
								QZoneBean.imageUrl = thumb;
							} else {
								QZoneBean.imageUrl = icon_url;
							}
							QZoneBean.title = et_edit_article_title.getText().toString();
							QZoneBean.content = description;
							ShareUtils.QZoneShare(AricleAddActivity.this, QZoneBean);
							dialog.dismiss();
							startActivity(intent);
							finish();
							break;
						}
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

	// 获取预览地址的方法
	private void getUrl(final String type) {
		// Posts the current title and editor text to the preview endpoint. On code 1 the data
		// string is the preview URL, and type 1 opens it in CollegeWebAtivity with the preview
		// title.
		RequestParams params = new RequestParams();
		params.put("title", et_edit_article_title.getText().toString());
		params.put("content", richText.getRichEditData().get("text").toString());
		IRequest.post(this, ApiInterface.PREVIEW_SPREADARTICLE, params, "正在跳转,请稍等...", new RequestListener() {

			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					if (code != 1) {
						AppUtils.showToast(AricleAddActivity.this, jsonObject.getString("msg"));
					} else {
						previewUrl = jsonObject.getString("data");
						if ("1".equals(type)) {
							Intent intent = new Intent(AricleAddActivity.this, CollegeWebAtivity.class);
							intent.putExtra("college_url", previewUrl);
							intent.putExtra("college_title", "文章预览");
							startActivity(intent);
						} else if ("2".equals(type)) {

						}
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

	/**
	 * Creates the storage directory if needed, names the output by timestamp, keeps it in
	 * mCameraImageFile and launches the camera with request 100. If no camera activity exists, the
	 * exception is only printed.
	 */
	private void openCamera() {
		try {
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCameraImageFile);

			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	private String getPhotoFileName() {
		// The name comes from the current time. The quoted IMG is literal, and year, month, day,
		// hour, minute and second follow joined by underscores, then .jpg. Two shots in the same
		// second therefore get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch below is tested on its own rather than as else-if, keyed on both request and
		// result code. The cover-crop, ad and music screens answer with custom result codes (7,
		// 1025 and 5566) instead of RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 700) {// 相机
			if (resultCode == RESULT_OK) {
				// Hands the cover shot to CameraUtils together with the file written by
				// clickCamera.
				CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100, false,
						Constant.ICameraUtils.FIXED_108_71);
			}
		}
		// 封面图片选择
		if (requestCode == 701 && resultCode == 7) {
			// The chosen cover's path is read from preferences under card_ad_path, not from data.
			// It is shown at once, kept in cardFile and uploaded so that icon_url can be filled.
			String path = PreferencesUtils.getString(this, "card_ad_path");
			cardFile = new File(path);
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			card_ad_add_photo.setImageBitmap(bitmap);
			RequestParams params = new RequestParams();
			params.put("imges", cardFile);
			IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener() {

				@Override
				public void requestSuccess(String json) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						int code = jsonObject.getInt("code");
						if (code != 1) {
							AppUtils.showToast(AricleAddActivity.this, jsonObject.getString("msg"));
						} else {
							JSONObject object = jsonObject.getJSONObject("data");
							// Only this success path sets icon_url; an error response leaves it
							// unchanged.
							icon_url = object.getString("imges");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void requestError(VolleyError e) {
					if (e instanceof TimeoutError) {
					}

				}
			});
		}
		// 相册
		if (requestCode == 702 && resultCode == RESULT_OK) {
			CameraUtils.albumResult(this, data, 100, false, Constant.ICameraUtils.FIXED_108_71);
		}

		// Shared by the card, image and video branches to hold the returned html_url extra.
		String html_url;
		// 选择名片广告
		if (requestCode == 3388 && resultCode == 1025) {
			// The counter is raised before the switch, so the first card uses case 1. From the
			// ninth card on no case matches and nothing is inserted.
			businessCardCount++;
			html_url = data.getStringExtra("html_url");
			switch (businessCardCount) {
			case 1:
				// KnifeParser is given the link and the editor shows a numbered placeholder image,
				// both chosen by the counter.
				KnifeParser.insertMyImage(html_url, 1);
				richText.insertImageAD("http://html.app.example/static/images/card.png", "wm");
				break;
			case 2:
				KnifeParser.insertMyImage1(html_url);
				richText.insertImageAD("http://html.app.example/static/images/card2.png", "wm");
				break;
			case 3:
				KnifeParser.insertMyImage2(html_url);
				richText.insertImageAD("http://html.app.example/static/images/card3.png", "wm");
				break;
			case 4:
				KnifeParser.insertMyImage3(html_url);
				richText.insertImageAD("http://html.app.example/static/images/card4.png", "wm");
				break;
			case 5:
				KnifeParser.insertMyImage4(html_url);
				richText.insertImageAD("http://html.app.example/static/images/card5.png", "wm");
				break;
			case 6:
				KnifeParser.insertMyImage5(html_url);
				richText.insertImageAD("http://html.app.example/static/images/card6.png", "wm");
				break;
			case 7:
				KnifeParser.insertMyImage6(html_url);
				richText.insertImageAD("http://html.app.example/static/images/card7.png", "wm");
				break;
			case 8:
				KnifeParser.insertMyImage7(html_url);
				richText.insertImageAD("http://html.app.example/static/images/card8.png", "wm");
				break;
			}
		}

		// 选择文字广告
		if (requestCode == 3389 && resultCode == 1025) {// 选择文字广告成功后回调页面的处理
			// Text ads have no counter; each returned URL goes straight into the editor.
			String text_ad_url = data.getStringExtra("html_url");
			richText.inserTextAd(text_ad_url);
		}
		// 选择图片广告
		if (requestCode == 3390 && resultCode == 1025) {
			String image_ad_view_pic;
			// Each image ad registers its html_url-to-picture pair with KnifeParser.imageMap
			// before the numbered insert call, and the editor shows the ad's own picture. Only
			// five cases exist.
			imageAdCount++;
			html_url = data.getStringExtra("html_url");
			image_ad_view_pic = data.getStringExtra("html_image");
			switch (imageAdCount) {
			case 1: {
				HashMap<String, String> maps = new HashMap<>();
				maps.put(html_url, image_ad_view_pic);
				KnifeParser.imageMap(maps);
				KnifeParser.insertMyImageAd(html_url);
				richText.insertImageAD(image_ad_view_pic, "wm");
				break;
			}
			case 2: {
				HashMap<String, String> maps = new HashMap<>();
				maps.put(html_url, image_ad_view_pic);
				KnifeParser.imageMap(maps);
				KnifeParser.insertMyImageAd1(html_url);
				richText.insertImageAD(image_ad_view_pic, "wm");
				break;
			}
			case 3: {
				HashMap<String, String> maps = new HashMap<>();
				maps.put(html_url, image_ad_view_pic);
				KnifeParser.imageMap(maps);
				KnifeParser.insertMyImageAd2(html_url);
				richText.insertImageAD(image_ad_view_pic, "wm");
				break;
			}
			case 4: {
				HashMap<String, String> maps = new HashMap<>();
				maps.put(html_url, image_ad_view_pic);
				KnifeParser.imageMap(maps);
				KnifeParser.insertMyImageAd3(html_url);
				richText.insertImageAD(image_ad_view_pic, "wm");
				break;
			}
			case 5: {
				HashMap<String, String> maps = new HashMap<>();
				maps.put(html_url, image_ad_view_pic);
				KnifeParser.imageMap(maps);
				KnifeParser.insertMyImageAd4(html_url);
				richText.insertImageAD(image_ad_view_pic, "wm");
				break;
			}
			}
		}
		// 选择视频广告
		if (requestCode == 3391 && resultCode == 1025) {
			// Same scheme as the cards: eight numbered KnifeParser video calls and placeholders,
			// picked by the raised counter.
			videoAdCount++;
			html_url = data.getStringExtra("html_url");
			switch (videoAdCount) {
			case 1:
				KnifeParser.insertMymVedio(html_url, 1);
				richText.insertImageAD("http://html.app.example/static/images/video.png", "wm");
				break;
			case 2:
				KnifeParser.insertMymVedio1(html_url);
				richText.insertImageAD("http://html.app.example/static/images/video2.png", "wm");
				break;
			case 3:
				KnifeParser.insertMymVedio2(html_url);
				richText.insertImageAD("http://html.app.example/static/images/video3.png", "wm");
				break;
			case 4:
				KnifeParser.insertMymVedio3(html_url);
				richText.insertImageAD("http://html.app.example/static/images/video4.png", "wm");
				break;
			case 5:
				KnifeParser.insertMymVedio4(html_url);
				richText.insertImageAD("http://html.app.example/static/images/video5.png", "wm");
				break;
			case 6:
				KnifeParser.insertMymVedio5(html_url);
				richText.insertImageAD("http://html.app.example/static/images/video6.png", "wm");
				break;
			case 7:
				KnifeParser.insertMymVedio6(html_url);
				richText.insertImageAD("http://html.app.example/static/images/video7.png", "wm");
				break;
			case 8:
				KnifeParser.insertMymVedio7(html_url);
				richText.insertImageAD("http://html.app.example/static/images/video8.png", "wm");
				break;
			}
		}
		// 音乐
		if (requestCode == 5522 && resultCode == 5566) {
			// A missing extra gives 0, which hides the clear-music button.
			music_id = data.getIntExtra("music_id", (int) 0);
			music_name.setText(data.getStringExtra("music_name"));
			acicle_library_cencle_tbn.setVisibility(music_id > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		// Request 100 from openCamera and request 1000 from the classify screen are handled only
		// under RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PICK_IMAGE:
				Uri uri = data.getData();
				uploadImage(mFileUtils.getFilePathFromUri(uri));
				break;
			case REQUEST_CODE_CAPTURE_CAMEIA:
				if (resultCode == RESULT_OK) {
					// Uploads the file openCamera told the camera to write to. mCameraImageFile is
					// restored from saved state if the activity was recreated.
					uploadImage(mCameraImageFile.getAbsolutePath());
				}
				break;
			}

			if (requestCode == 1000) {
				if (resultCode == RESULT_OK) {
					if (data != null) {
						classifyName = data.getStringExtra("classifyName");
						tv_edit_article_classify.setText(classifyName);
						// The classify id arrives as a long and is kept as text; a missing extra
						// becomes 0.
						groupID = String.valueOf(data.getLongExtra("classifyID", 0));
					}
				}
			}
		}

	}

	// 上传图片
	private void uploadImage(String data) {
		// Scales the image to the editor's width first, then uploads the scaled file. On code 1
		// the returned imges URL is inserted into the editor; otherwise the server message is
		// shown as a long toast.
		String imagePath = RichTextEditor.ScaledBitmap(data, richText.getWidth());
		File f = new File(imagePath);
		RequestParams params = new RequestParams();
		params.put("imges", f);

		IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {

			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					if (code != 1) {
						Toast.makeText(AricleAddActivity.this.getApplicationContext(), jsonObject.getString("msg"),
								Toast.LENGTH_LONG).show();
					} else {
						JSONObject object = jsonObject.getJSONObject("data");
						richText.addEdittextImage(object.getString("imges"));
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
		mFileUtils.deleteRichTextImage();
	}

	private void ShowDialog(String msg) {
		// The message is padded with a blank line above and below. The OK listener is empty
		// because the dialog's button closes it by itself.
		new AlertDialog.Builder(this).setTitle("系统提示").setMessage("\n" + msg + "\n")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				}).show();
	}

	@Override
	public void onClick(View v) {

		// Shared handler for the toolbar icons and for the buttons inside the color and size
		// popups, which register this activity as their listener. The two popups are opened
		// through img_italic and img_strikethrough.
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.acicle_library_cencle_tbn:
			clickDeleteMusic();
			break;
		case R.id.img_bold:
			// Each format case passes the negation of richText.contains for its own code, so the
			// call does the opposite of what that check reports.
			richText.bold(!richText.contains(1));
			break;
		case R.id.img_underline:
			richText.underline(!richText.contains(3));
			break;
		case R.id.img_italic:
			this.clickTextColor();
			break;
		case R.id.img_strikethrough:
			this.clickTextSize();
			break;
		case R.id.img_addPicture:
			this.insertImage();
			break;
		case R.id.img_insert_ad:
			clickInsertAd();
			break;
		case R.id.tv_ok:
			// 切换可编辑状态
			if ("修改".equals(tv_ok.getText())) {
				tv_ok.setText("提交");
				line_intercept.setIntercept(false);
				richText.setIntercept(false);
				
			} else {
				richText.getRichEditData().toString();
				// Shows the decoded text and then the image URL list from getRichEditData, in two
				// dialogs.
				HashMap<String, Object> result = richText.getRichEditData();
				ShowDialog(RichTextEditor.decodeUnicode2(result.get("text").toString()));
				ShowDialog((result.get("imgUrls").toString()));
			}
			break;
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
		}
	}

	private void clickDeleteMusic() {
		// Resets music_id to 0 so the next save sends musid 0, and hides the clear-music button.
		music_id = 0;
		music_name.setText("");
		acicle_library_cencle_tbn.setVisibility(View.INVISIBLE);
	}

	private void clickTextColor() {
		// Inflates the ten-color popup, routes each swatch to onClick, and anchors the popup under
		// img_italic.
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

		// 测量View的宽高
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		int imgWidth = img_italic.getWidth();
		float imgY = img_italic.getY();
		// Offsets are in pixels and use integer division. For example, imgY of 10.3 gives (int)
		// 16.8 = 16 down, and a 60 px icon gives 60 / 2 / 5 = 6 to the right.
		int diffY = (int) (imgY + 0.5 + 6);
		int diffX = (imgWidth / 2) / 5;

		mPopupTextColor = new PopupWindow(view, width, height);
		// The popup is non-focusable so the editor keeps focus, and a background drawable is set
		// so that outside touches dismiss it.
		mPopupTextColor.setFocusable(false);
		mPopupTextColor.setOutsideTouchable(true);
		mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
		mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
	}

	private void clickTextSize() {
		// Built like the color popup, with three size buttons under img_strikethrough. The x
		// offset is a fifth of the icon width, 12 px for a 60 px icon. Listeners are attached
		// after showing, which works because the popup holds this same view.
		View view = View.inflate(this, R.layout.popup_text_size, null);

		View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
		View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
		View rich_text_size3 = view.findViewById(R.id.rich_text_size3);

		// 测量View的宽高
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		int imgWidth = img_strikethrough.getWidth();
		float imgY = img_strikethrough.getY();
		int diffY = (int) (imgY + 0.5 + 6);
		int diffX = (imgWidth / 5);

		mPopupTextSize = new PopupWindow(view, width, height);
		mPopupTextSize.setFocusable(false);
		mPopupTextSize.setOutsideTouchable(true);
		mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
		mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);

		rich_text_size1.setOnClickListener(this);
		rich_text_size2.setOnClickListener(this);
		rich_text_size3.setOnClickListener(this);
	}

	private void clickInsertAd() {
		View view = View.inflate(this, R.layout.popup_insert_advertisement, null);

		// 测量View的宽高
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		int imgWidth = img_insert_ad.getWidth();
		float imgY = img_insert_ad.getY();
		int diffY = (int) (imgY + 0.5 + 6);
		// Centers the popup under the icon: a 300 px popup over a 60 px icon gives -(150 - 30) =
		// -120.
		int diffX = -(width / 2 - imgWidth / 2);

		mPopupInsertAd = new PopupWindow(view, width, height);
		mPopupInsertAd.setFocusable(false);
		mPopupInsertAd.setOutsideTouchable(true);
		mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
		mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);

		TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
		TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
		TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
		TextView insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);

		// 名片广告
		insert_business_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AricleAddActivity.this, MicroBusinessHtmlActivity.class);
				// Request codes 3388 to 3391 map to card, text, image and video ads in
				// onActivityResult, and each screen answers with result code 1025.
				startActivityForResult(intent, 3388);
				mPopupInsertAd.dismiss();
			}
		});

		// 文字广告
		insert_text_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AricleAddActivity.this, TextAdHtmlActivity.class);
				startActivityForResult(intent, 3389);
				mPopupInsertAd.dismiss();
			}
		});

		// 图片广告
		insert_image_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AricleAddActivity.this, ImageAdHtmlActivity.class);
				startActivityForResult(intent, 3390);
				mPopupInsertAd.dismiss();
			}
		});

		// 视频广告
		insert_video_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AricleAddActivity.this, VedioAdHtmlActivity.class);
				startActivityForResult(intent, 3391);
				mPopupInsertAd.dismiss();
			}
		});
	}

	private void insertImage() {
		// Same photo dialog as clickPhoto, but the choices insert images into the article body:
		// the camera goes through openCamera and the album through the multi-select gallery.
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.id.dialog_edit_photo_camera);
		list.add(R.id.dialog_edit_photo_album);
		list.add(R.id.tv_dialog_edit_photo_cancel);
		final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
		dialog.show();
		dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {

			@Override
			public void buttonOnClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_edit_photo_camera:
					clickCameraMy();
					dialog.dismiss();
					break;
				case R.id.dialog_edit_photo_album:
					clickAlbumMy();
					dialog.dismiss();
					break;
				case R.id.tv_dialog_edit_photo_cancel:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});

		dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {

			@Override
			public void isShow(boolean isShow) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = isShow ? 0.6f : 1f;
				getWindow().setAttributes(params);
			}
		});
	}

	private void clickCameraMy() {
		openCamera();
	}

	private void clickAlbumMy() {
		// The progress dialog must exist before the gallery returns, since insertImageMore shows
		// it and the response listeners dismiss it.
		mpDialog = new ProgressDialogView(AricleAddActivity.this, "上传中...");
		// Opens the GalleryFinal multi-picker with request code 1023 and 9 as the selection cap.
		// Results arrive in mOnHanlderResultCallback, not in onActivityResult.
		GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
	}

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null list is ignored, and failures do nothing, so in those cases the progress
			// dialog is never shown.
			if (resultList != null) {
				insertImageMore(resultList);
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
		}
	};

	private void insertImageMore(List<PhotoInfo> data) {
		List<File> files = new ArrayList<File>();
		// Each photo is scaled to the display width and gathered as a file. All of them are sent
		// in one multipart request with the stored apikey as a header.
		for (int i = 0; i < data.size(); i++) {
			String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(),
					getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
			File f = new File(s);
			files.add(f);
		}
		String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
		mpDialog.show();
		MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(),
				new ResponseLintener(), "iamges", files);
		mr.addHeader("apikey", token);
		MyApplication.queue.add(mr);
	}

	/**
	 * Dismisses the progress dialog, then on code 1 pulls each image URL out of the data text by
	 * hand and inserts them into the editor in order.
	 */
	private class ResponseLintener implements Response.Listener<String> {

		@Override
		public void onResponse(String json) {
			Log.i("abc", json);
			mpDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(json);
				int code = jsonObject.getInt("code");
				if (code != 1) {
					AppUtils.showToast(AricleAddActivity.this, jsonObject.getString("msg"));
					return;
				}
				String object = jsonObject.getString("data");
				Log.i("abc", object);
				// Expects a flat object of string values. For an entry "0":"a\/1.jpg", the text
				// after the first colon loses its last character, then its backslashes, then its
				// first character, giving a/1.jpg. A comma inside any URL would split that entry
				// apart.
				String[] imagesUrl = object.substring(1, object.length() - 1).split(",");
				for (int i = 0; i < imagesUrl.length; i++) {
					int index = imagesUrl[i].indexOf(":");
					String image = imagesUrl[i].substring(index + 1, imagesUrl[i].length() - 1).replace("\\", "")
							.substring(1);
					richText.addEdittextImage(image);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any upload error closes the progress dialog and shows a toast asking the user to upload
	 * again.
	 */
	private class ResponseError implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			mpDialog.dismiss();
			AppUtils.showToast(AricleAddActivity.this, "上传失败，请重新上传");
		}
	}
}
