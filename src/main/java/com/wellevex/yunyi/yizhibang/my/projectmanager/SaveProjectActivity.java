/*
 * Runs the rich-text editor screen that creates or edits a project and posts it to the server. The
 * intent extra "save_or_edit" selects the mode: 0 adds a new project, 1 edits an existing one and
 * pre-fills the editor with the passed HTML. onCreate wires the views, then the formatting toolbar
 * and its popups route clicks through one shared onClick. Images from the camera or album come
 * back in onActivityResult, are scaled, uploaded, and inserted into the editor by their returned
 * URL. The submit button sends the editor text, plus metadata carried in the launching intent, to
 * the add or edit endpoint.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.extend.activity.ImageAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.MicroBusinessHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.TextAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SaveProjectActivity extends AutoLayoutActivity implements View.OnClickListener {
	private Context context;
	private String groupName; // 分组名称
	private String groupId; // 分组id
	/**
	 * Set from the result of request code 3 together with groupName and groupId.
	 */
	private int ischeckGroup; // 判断是否有选中分组
	private TextView tv_back, tv_title, tv_ok;
	private TextView new_notebook_group_name;
	private InterceptLinearLayout line_intercept; // 拦截layout
	private LinearLayout line_rootView, line_addImg;
	private ImageView img_bold, img_underline, img_italic, img_strikethrough, img_addPicture, img_takePicture,
			img_insert_ad;
	private RichTextEditor richText;
	private FileUtils mFileUtils;
	/**
	 * Set by the layout listener while the soft keyboard is judged open, so the toolbar is hidden
	 * only on an open-to-closed change.
	 */
	private boolean isKeyBoardUp;
	/**
	 * Set when the editor area is tapped; the keyboard listener ignores height changes until this
	 * is true.
	 */
	private boolean isEditTouch;
	/**
	 * Target file for the camera app's output, kept in saved state because the activity may be
	 * recreated while the camera is in front.
	 */
	private File mCameraImageFile;
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
	private final int REQUEST_CODE_PICK_IMAGE = 200;
	/**
	 * Editor mode from the "save_or_edit" extra: 0 adds, 1 edits, and any other value makes
	 * saveProject send nothing.
	 */
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target before the views are built, so a photo taken before
		// recreation can still be found in onActivityResult.
		mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
		// ADJUST_RESIZE shrinks the root layout when the keyboard opens, which is what the height
		// check in initEvent relies on.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.app_richtext);
		context = this;
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate under the same key.
		CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
	}

	private void initView() {
		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
		line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
		tv_ok = (TextView) findViewById(R.id.save_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		new_notebook_group_name = (TextView) findViewById(R.id.new_notebook_group_name);
		img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);// 插入广告
		richText = (RichTextEditor) findViewById(R.id.richText);
		tv_back = (TextView) findViewById(R.id.tv_back);
		img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
		img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
		img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
		img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
		img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
		img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
		// The ad button stays hidden, so clickInsertAd is reached only through the onClick switch
		// if its id ever arrives there.
		img_insert_ad.setVisibility(View.GONE);

	}

	private void initData() {
		type = getIntent().getIntExtra("save_or_edit", 0);
		// In edit mode the existing content is loaded from the "content" extra before any
		// listeners are attached.
		if (type == 1) {
			richText.insertHTMLNoClose(getIntent().getStringExtra("content"));
		}
		mFileUtils = new FileUtils(context);
		tv_back.setOnClickListener(this);
		// initEvent later sets a new listener on tv_ok, which replaces this one, so save clicks
		// end up in saveProject.
		tv_ok.setOnClickListener(this);
	}

	private void initEvent() {
		img_addPicture.setOnClickListener(this);
		img_takePicture.setOnClickListener(this);
		img_insert_ad.setOnClickListener(this);
		img_bold.setOnClickListener(this);
		img_underline.setOnClickListener(this);
		img_italic.setOnClickListener(this);
		img_strikethrough.setOnClickListener(this);
		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {

			@Override
			public void layoutClick() {
				// Arms the keyboard watcher and shows the toolbar right away, even before the
				// keyboard finishes opening.
				isEditTouch = true;
				line_addImg.setVisibility(View.VISIBLE);
			}
		});
		// 根据根布局的高度差判断软键盘是否弹出
		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Root view height minus this layout's height grows by roughly the keyboard height
				// under ADJUST_RESIZE. For example, a 1920 px window resized to 1100 px gives 820,
				// which is above 500, so the keyboard counts as up.
				int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
				if (isEditTouch) {
					if (heightDiff > 500) { // 说明键盘是弹出状态
						isKeyBoardUp = true;
						line_addImg.setVisibility(View.VISIBLE);
					} else {
						// The toolbar is hidden only after the keyboard was seen open, so small
						// layout changes before it opens do not hide it.
						if (isKeyBoardUp) { // 说明键盘是隐藏状态
							isKeyBoardUp = false;
							isEditTouch = false;
							line_addImg.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		// 提交数据
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes over from the activity-wide listener set in initData.
				saveProject();
			}
		});
	}

	/**
	 * Builds a multipart request from intent extras, the editor's "text" entry and the thumbnail
	 * file at the "path_iamge" path. A response code of 1 means success. Any other code only shows
	 * the server's message and leaves the screen open.
	 */
	private void saveProject() {
		if (type == 0) {
			RequestParams params = new RequestParams();
			// Metadata fields come from the previous screen; this activity only contributes
			// content.
			params.put("name", getIntent().getStringExtra("name"));
			params.put("description", getIntent().getStringExtra("description"));
			params.put("catid", getIntent().getStringExtra("catid"));
			params.put("content", richText.getRichEditData().get("text").toString());
			params.put("thumb", new File(getIntent().getStringExtra("path_iamge")));
			params.put("whose", getIntent().getStringExtra("whose"));
			params.put("phone", getIntent().getStringExtra("phone"));
			IRequest.post(this, ApiInterface.PROJECT_ADD, params, "上传中...", new RequestListener() {

				@Override
				public void requestSuccess(String json) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						int code = jsonObject.getInt("code");
						if (code != 1) {
							Toast.makeText(getApplicationContext(), jsonObject.getString("msg"),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), jsonObject.getString("msg"),
									Toast.LENGTH_LONG).show();
							// After a successful add, the screen just closes and returns to the
							// caller.
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void requestError(VolleyError e) {
				}
			});
		} else if (type == 1) {
			RequestParams params = new RequestParams();
			// Edit mode sends the same fields as add, plus the project id, to a different
			// endpoint.
			params.put("id", getIntent().getStringExtra("id"));
			params.put("name", getIntent().getStringExtra("name"));
			params.put("description", getIntent().getStringExtra("description"));
			params.put("catid", getIntent().getStringExtra("catid"));
			params.put("content", richText.getRichEditData().get("text").toString());
			params.put("thumb", new File(getIntent().getStringExtra("path_iamge")));
			params.put("whose", getIntent().getStringExtra("whose"));
			params.put("phone", getIntent().getStringExtra("phone"));
			IRequest.post(this, ApiInterface.PROJECT_EDIT, params, "上传中...", new RequestListener() {

				@Override
				public void requestSuccess(String json) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						int code = jsonObject.getInt("code");
						if (code != 1) {
							Toast.makeText(getApplicationContext(), jsonObject.getString("msg"),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplicationContext(), jsonObject.getString("msg"),
									Toast.LENGTH_LONG).show();
							// After a successful edit, the project list is opened again before
							// this screen closes.
							Intent intent = new Intent(SaveProjectActivity.this, ProjectManagerActivity.class);
							startActivity(intent);
							finish();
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

	/**
	 * Splits HTML into text and images. It finds the first img tag, inserts the text before it,
	 * and inserts the image by URL. It then recurses on the rest, and the base case inserts the
	 * remaining text. For example, "ab<img src='u'/>cd" inserts text "ab", image "u", then text
	 * "cd". URL extraction strips only the exact literals "<img src='" and "'/>", so other tag
	 * forms keep their markup.
	 */
	private void insertHTML(String html) {
		String regEx_img = "<img.*?src\\s*?=\\s*(.*?)[^>]*?>";
		Pattern pattern = Pattern.compile(regEx_img);
		Matcher matcher = pattern.matcher(html);
		if (matcher.find()) {
			int s = html.indexOf(matcher.group());
			richText.insertTextHTML(html.substring(0, s));
			richText.insertImageByURL(matcher.group().replaceAll("<img src='", "").replaceAll("'/>", ""));
			String endStr = html.replace(html.substring(0, s), "");
			endStr = endStr.replaceFirst(matcher.group(), "");
			insertHTML(endStr);
		} else {
			richText.insertTextHTML(html);
		}
	}

	private void openCamera() {
		try {
			// The directory comes from FileUtils and is created on first use.
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}
			// The file is named before launching the camera because EXTRA_OUTPUT needs a target up
			// front.
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
			final Intent intent = getTakePickIntent(mCameraImageFile);
			// If no camera app exists, ActivityNotFoundException is caught and nothing happens.
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (ActivityNotFoundException e) {
		}
	}

	private Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full image to this file, so the result intent's data is not
		// read for photos.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal, followed by date and time fields joined by underscores
		// down to seconds. Two photos taken in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 3 carries a chosen group back; the name is shown with the "分组：" prefix.
		case 3:
			if (data != null) {
				ischeckGroup = data.getIntExtra("ischeckGroup", 0);
				groupName = data.getStringExtra("groupName");
				groupId = data.getStringExtra("groupId");
				new_notebook_group_name.setText("分组：" + groupName);
			}
			break;
		default:
			break;
		}
		// Image results are read only on RESULT_OK, so a cancelled camera or picker does nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {// 相册数据
				// The album returns a content Uri, which FileUtils turns into a file path that the
				// scaler can read.
				Uri uri = data.getData();
				uploadImage(mFileUtils.getFilePathFromUri(uri));
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {// 拍照
				// This path relies on mCameraImageFile, restored in onCreate if the activity was
				// recreated.
				uploadImage(mCameraImageFile.getAbsolutePath());
			}
		}
	}

	private void uploadImage(String data) {
		// The bitmap is scaled to the editor's current width before upload; ScaledBitmap returns
		// the path of the scaled file.
		File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));
		RequestParams params = new RequestParams();
		// The server expects the file under the key "imges", and returns its URL under data.imges.
		params.put("imges", f);
		IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {

			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					if (code != 1) {
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
					} else {
						JSONObject object = jsonObject.getJSONObject("data");
						// Only the uploaded URL goes into the editor, not the local file.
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
		// Removes local image files written during editing, so they are deleted whenever this
		// screen is destroyed.
		mFileUtils.deleteRichTextImage(); // 删除保存在本地的图片
	}

	/**
	 * Shows a message in a single-button dialog whose button only closes it; the message is padded
	 * with blank lines.
	 */
	private void ShowDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("系统提示").setMessage("\n" + msg + "\n")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
			// Each toggle passes the opposite of contains(n), so a style the editor reports as
			// present is switched off and an absent one is switched on.
			richText.bold(!richText.contains(1));
			break;
		case R.id.img_underline:
			richText.underline(!richText.contains(3));
			break;
		case R.id.img_italic:
			// The italic button opens the colour popup instead, and the strikethrough button below
			// opens the size popup.
			clickTextColor();
			break;
		case R.id.img_strikethrough:
			clickTextSize();
			break;
		case R.id.img_addPicture:
			insertImage();
			break;
		case R.id.tv_ok:
			// Switches from read-only to editing by lifting both intercept layers. Otherwise it
			// shows the decoded text and the image URLs in two dialogs.
			if ("修改".equals(tv_ok.getText())) {
				tv_ok.setText("提交");
				line_intercept.setIntercept(false);
				richText.setIntercept(false);
			} else {
				richText.getRichEditData().toString();
				final HashMap<String, Object> result = richText.getRichEditData();
				ShowDialog(RichTextEditor.decodeUnicode2((result.get("text").toString())));
				ShowDialog(result.get("imgUrls").toString());
			}
			break;
		case R.id.insert_image_ad:
			clickInsertAd();
			break;
		// Colour and size ids come from the popups, whose buttons are wired to this same listener.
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

	// 设置字号大小
	private PopupWindow mPopupTextSize;

	/**
	 * Builds the size popup anchored under the strikethrough button. A new PopupWindow is created
	 * on each click, and the field holds only the latest one.
	 */
	private void clickTextSize() {
		// 利用布局文件初始化popWindow视图
		final View view = View.inflate(this, R.layout.popup_text_size, null);
		View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
		View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
		View rich_text_size3 = view.findViewById(R.id.rich_text_size3);
		// 必须指定popupWindow的高和宽
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_strikethrough.getWidth();
		float imgY = img_strikethrough.getY();
		// The vertical offset is the button's y plus 6, rounded. With imgY 40, diffY is
		// (int)(46.5), which is 46.
		int diffY = (int) (6.0F + imgY + 0.5);
		// Shifts the popup left by half the button width, so a 60 px button gives -30.
		int diffX = -(imgWidth / 2);
		mPopupTextSize = new PopupWindow(view, width, height);
		// 必须配置这3个属性
		mPopupTextSize.setFocusable(false);
		mPopupTextSize.setOutsideTouchable(true);
		mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
		mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);
		rich_text_size1.setOnClickListener(this);
		rich_text_size2.setOnClickListener(this);
		rich_text_size3.setOnClickListener(this);
	}

	// 设置字体颜色
	private PopupWindow mPopupTextColor;

	/**
	 * Same popup pattern as clickTextSize, anchored under the italic button, with ten colour
	 * buttons routed to onClick.
	 */
	private void clickTextColor() {
		// 利用布局文件初始化popWindow视图
		final View view = View.inflate(this, R.layout.popup_text_color, null);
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
		// 必须指定popupWindow的高和宽
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_italic.getWidth();
		float imgY = img_italic.getY();
		int diffY = (int) (6.0F + imgY + 0.5);
		// Shifts left by half the button width plus 5; a 60 px button gives -35.
		int diffX = -(imgWidth / 2 + 5);
		mPopupTextColor = new PopupWindow(view, width, height);
		// 必须配置这3个属性
		mPopupTextColor.setFocusable(false);
		mPopupTextColor.setOutsideTouchable(true);
		mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
		mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
	}

	// 插入广告
	private PopupWindow mPopupInsertAd;

	/**
	 * Builds the ad-type menu under the ad button. Each option opens its own activity for a result
	 * with codes 3388, 3389 or 3390, and dismisses the menu. Those codes match no branch in
	 * onActivityResult.
	 */
	private void clickInsertAd() {
		// 利用布局文件初始化popWindow视图
		final View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
		// 必须指定popupWindow的高和宽
		view.measure(0, 0);// 计算宽高
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_insert_ad.getWidth();
		float imgY = img_insert_ad.getY();
		int diffY = (int) (6.0F + imgY + 0.5);
		// Centres the popup under the button. With a popup width of 300 and a button width of 60,
		// diffX is -(150 - 30), which is -120.
		int diffX = -(width / 2 - imgWidth / 2);
		mPopupInsertAd = new PopupWindow(view, width, height);
		// 必须配置这3个属性
		mPopupInsertAd.setFocusable(false);
		mPopupInsertAd.setOutsideTouchable(true);
		mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
		mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);
		// 微商名片
		TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
		// 文字广告
		TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
		// 图文广告
		TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
		// 视频广告
		TextView insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);
		insert_business_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				// 插入微商名片
				Intent intent = new Intent(SaveProjectActivity.this, MicroBusinessHtmlActivity.class);
				startActivityForResult(intent, 3388);
				mPopupInsertAd.dismiss();
			}
		});
		insert_text_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 插入文字广告
				Intent intent = new Intent(SaveProjectActivity.this, TextAdHtmlActivity.class);
				startActivityForResult(intent, 3389);
				mPopupInsertAd.dismiss();
			}
		});
		insert_image_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 插入图片广告
				Intent intent = new Intent(SaveProjectActivity.this, ImageAdHtmlActivity.class);
				startActivityForResult(intent, 3390);
				mPopupInsertAd.dismiss();
			}
		});
	}

	/***
	 * 插入图片
	 */
	private void insertImage() {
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
				case R.id.dialog_edit_photo_camera:// 相机
					clickCameraMy();
					dialog.dismiss();
					break;
				case R.id.dialog_edit_photo_album:// 相册
					clickAlbumMy();
					dialog.dismiss();
					break;
				case R.id.tv_dialog_edit_photo_cancel:// 取消
					dialog.dismiss();
					break;
				}
			}
		});
		// Dims the activity window to 0.6 alpha while the sheet is shown, and restores full
		// opacity when it hides.
		dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
			@Override
			public void isShow(boolean isShow) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				int a = (isShow) ? 1 : 0;
				switch (a) {
				case 0:
					params.alpha = 1.0f;
					break;
				case 1:
					params.alpha = 0.6f;
					break;
				}
				getWindow().setAttributes(params);
			}
		});
	}

	/***
	 * 拍照获取图片
	 */
	private void clickCameraMy() {
		openCamera();
	}

	/***
	 * 相册获取图片
	 */
	private void clickAlbumMy() {
		// Any image type can be picked. The result comes back under REQUEST_CODE_PICK_IMAGE and is
		// uploaded in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}
}
