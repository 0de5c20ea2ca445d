/*
 * Lets the user edit an existing note passed in through the launching Intent: its title, group and
 * rich-text content are loaded into the editor, and saving posts them to the diary edit endpoint,
 * closing the screen on success. A toolbar under the editor applies bold, underline, color and
 * size styles. The color and size popups send their clicks back to the same onClick. A
 * global-layout listener shows or hides the toolbar by judging, from how much the root layout
 * shrank, whether the soft keyboard is open. Images come from the camera or a multi-select
 * gallery; each is scaled, uploaded, and the returned URL is inserted into the editor. The group
 * can be changed through ChooseGroupActivity, whose result sets ischeckGroup and groupId for the
 * save handler to read.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook;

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
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.ChooseGroupActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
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
 * Implements View.OnClickListener so the toolbar icons, the back button and the buttons inside the
 * color and size popups can all share one onClick switch keyed by view id.
 */
@SuppressLint("SimpleDateFormat")
public class ModifyNoteActivity extends AutoLayoutActivity implements View.OnClickListener {
	private InterceptLinearLayout line_intercept;
	private LinearLayout line_addImg;
	private LinearLayout line_rootView;
	private ImageView img_bold;
	private ImageView img_underline;
	private ImageView img_italic;
	private ImageView img_strikethrough;
	private ImageView img_addPicture;
	private ImageView img_takePicture;
	private TextView tv_ok;
	private TextView tv_title;
	private TextView new_notebook_group_name;
	private EditText notebook_title;
	private TextView tv_back;
	private RichTextEditor richText;
	private Context context;
	private FileUtils mFileUtils;
	private boolean isKeyBoardUp; // 软键盘是否弹上去的标志
	private boolean isEditTouch; // editText是否选中
	private PopupWindow mPopupTextColor;
	private PopupWindow mPopupTextSize;
	/**
	 * Target file of the last camera launch; it must outlive the camera activity, so it is saved
	 * in onSaveInstanceState and restored at the start of onCreate.
	 */
	private File mCameraImageFile;
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;// 拍摄
	private final int REQUEST_CODE_PICK_IMAGE = 200;// 相册
	private final String TAG = "RichTextActivity";

	private RequestQueue mSingleQueue;
	private RelativeLayout remind_time_btn;
	/**
	 * 0 means save with the group id from the launching Intent, 1 means use the groupId picked in
	 * ChooseGroupActivity; it stays 0 until a group result comes back.
	 */
	private int ischeckGroup;
	private String ROLE = "add";// 默认为添加
	private String groupName;
	/**
	 * Set only from the group picker result; modifyNotebook receives it when ischeckGroup is 1.
	 */
	private String groupId;
	/**
	 * Created in clickAlbumMy, shown in insertImageMore and dismissed by the upload listeners, so
	 * it is null until the gallery has been opened once.
	 */
	private ProgressDialogView mpDialog;
	private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file before anything else so a result delivered after the activity
		// was recreated can still find the photo path.
		mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
		// ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what the height
		// check in initEvent relies on.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.richtext);

		context = this;
		// Order matters: views must be found before initData fills them and initEvent attaches
		// listeners.
		initView();
		initData();
		initEvent();

	}

	// 初始化控件
	private void initView() {
		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
		line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);

		tv_ok = (TextView) findViewById(R.id.save_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		new_notebook_group_name = (TextView) findViewById(R.id.new_notebook_group_name);
		notebook_title = (EditText) findViewById(R.id.et_name);
		richText = (RichTextEditor) findViewById(R.id.richText);
		tv_back = (TextView) findViewById(R.id.tv_back);
		img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
		img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
		img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
		img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
		img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
		img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);

		remind_time_btn = (RelativeLayout) findViewById(R.id.remind_time_btn);

	}

	private void initData() {
		new_notebook_group_name.setText("分组：" + this.getIntent().getStringExtra("groupName"));
		if (this.getIntent() != null) {
			// ROLE takes whatever the "role" extra holds, including null when the extra is absent,
			// replacing the "add" default.
			ROLE = this.getIntent().getStringExtra("role");
		}
		mFileUtils = new FileUtils(context);
		tv_back.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		notebook_title.setText(this.getIntent().getStringExtra("noteTitle"));
		new_notebook_group_name.setText(this.getIntent().getStringExtra("groupName"));
		String groupId = this.getIntent().getStringExtra("groupId");
		// The "noteContent" extra must be present, since toString is called on it; its trimmed
		// HTML is loaded into the editor.
		richText.insertHTML(this.getIntent().getStringExtra("noteContent").toString().trim());

	}

	private void initEvent() {

		img_addPicture.setOnClickListener(this);
		img_takePicture.setOnClickListener(this);

		img_bold.setOnClickListener(this);
		img_underline.setOnClickListener(this);
		img_italic.setOnClickListener(this);
		img_strikethrough.setOnClickListener(this);
		notebook_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus in the title reveals the toolbar and arms the keyboard check
				// below.
				if (hasFocus) {

					isEditTouch = true;
					line_addImg.setVisibility(View.VISIBLE);
				}
			}
		});
		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
			@Override
			public void layoutClick() {

				isEditTouch = true;
				line_addImg.setVisibility(View.VISIBLE);
			}
		});
		// 监听根布局的变化（在键盘弹出、隐藏时发生变化）
		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 判断键盘是弹上去还是隐藏了
				int rootInvisibleHeight = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
				// Only reacts after the user touched the title or editor, so layout passes before
				// any edit leave the toolbar alone.
				if (isEditTouch) {
					if (rootInvisibleHeight > 500) {
						isKeyBoardUp = true;
						// 如果高度超过500像素，可以明显判断为弹出键盘了
						line_addImg.setVisibility(View.VISIBLE);
					} else {
						// A small difference such as 1920 - 1800 = 120 counts as hidden, but the
						// toolbar is only removed if the keyboard had been seen open first; that
						// also clears isEditTouch until the next touch.
						if (isKeyBoardUp) {
							// 键盘已隐藏
							isKeyBoardUp = false;
							isEditTouch = false;
							line_addImg.setVisibility(View.GONE);
						}
					}
				}
			}
		});
		// 修改日记本分组
		remind_time_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ModifyNoteActivity.this, ChooseGroupActivity.class);// 选择分组
				// Request code 3 is matched in onActivityResult, where the chosen group is read.
				startActivityForResult(intent, 3);

			}

		});
		// 保存修改日记本
		tv_ok.setOnClickListener(new View.OnClickListener() {

			// Registering this listener replaces the one set on tv_ok in initData, so a tap on
			// save runs modifyNotebook.
			@Override
			public void onClick(View v) {

				// Any ischeckGroup value other than 0 or 1 sends nothing.
				if (ischeckGroup == 0) {
					modifyNotebook(getIntent().getStringExtra("groupId"));
				} else if (ischeckGroup == 1) {
					modifyNotebook(groupId);
				}

			}
		});

	}

	/**
	 * Sends the note id from the Intent, the trimmed title, the group id and the editor's "text"
	 * entry; on code 1 the server message is shown and the activity finishes, on any other code
	 * only the message is shown and editing continues.
	 */
	private void modifyNotebook(String groupId) {
		RequestParams params = new RequestParams();
		params.put("id", getIntent().getStringExtra("notebookId"));
		params.put("title", notebook_title.getText().toString().trim());
		params.put("catid", groupId);
		// richText.getRichEditData must return a map with a non-null "text" entry.
		params.put("content", richText.getRichEditData().get("text").toString());
		IRequest.post(ModifyNoteActivity.this, ApiInterface.DIARY_EDIT, params, "上传中...", new RequestListener() {

			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code != 1) {
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
						finish();
					}
				} catch (JSONException e) {
					// A malformed response leaves the screen as it is, with no message.
					e.printStackTrace();
				}

			}

			@Override
			public void requestError(VolleyError error) {
			}
		});
	}

	// 打开相机
	private void openCamera() {
		// When no camera app can handle the intent, the ActivityNotFoundException is caught and
		// the tap has no effect.
		try {
			// 用于保存调用相机拍照后所生成的文件
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			// mkdirs creates any missing parent folders so the camera app has a place to write.
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			// Stored in the field rather than a local because the path is needed again in
			// onActivityResult.
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
			// 跳转到调用系统相机
			Intent intent = getTakePickIntent(mCameraImageFile);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 调用系统相机intent
	 */
	private Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera app to write the full-size photo to this file, so the path
		// later comes from mCameraImageFile rather than from the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so names come out as IMG_ followed by date and time
		// down to the second; two shots in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The group result is handled before the RESULT_OK check, so it applies whenever data
		// comes back, even on a non-OK result.
		switch (requestCode) {
		case 3: // 选择日记分组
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
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_CODE_PICK_IMAGE) {

			// Converts the returned content Uri to a file path before upload.
			Uri uri = data.getData();
			uploadImage(mFileUtils.getFilePathFromUri(uri));
		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
			if (resultCode == RESULT_OK) {

				// The camera app wrote the photo to mCameraImageFile, so its absolute path is
				// uploaded.
				uploadImage(mCameraImageFile.getAbsolutePath());
			}
		}

	}

	private void uploadImage(String data) {
		// RichTextEditor.ScaledBitmap returns a path to a copy scaled to the editor's width, and
		// that copy, not the original, is uploaded under "imges".
		File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));
		RequestParams params = new RequestParams();
		params.put("imges", f);
		IRequest.post(ModifyNoteActivity.this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {

			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code != 1) {
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
					} else {
						JSONObject object = jsonObject.getJSONObject("data");
						// The server's data.imges value is inserted into the editor as an image.
						richText.addEdittextImage(object.getString("imges"));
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with CameraUtils.keptFile in onCreate; both must use the same key.
		CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mFileUtils is built in initData, so this relies on onCreate having run through.
		mFileUtils.deleteRichTextImage();
	}

	private void ShowDialog(String msg) {

		// Surrounding the message with line breaks adds blank space above and below it; the OK
		// button only closes the dialog.
		new AlertDialog.Builder(this).setTitle("系统提示").setMessage("\n" + msg + "\n")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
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
			// Each style button passes the opposite of richText.contains for its code, so a tap
			// turns the style off when the selection already carries it and on otherwise.
			richText.bold(!richText.contains(1));
			break;
		case R.id.img_underline:
			richText.underline(!richText.contains(3));
			break;
		case R.id.img_italic:// 文字颜色
			clickTextColor();
			break;
		case R.id.img_strikethrough:// 文字大小
			clickTextSize();
			break;
		case R.id.img_addPicture:
			insertImage();
			break;

		case R.id.tv_ok: {
			String html_text = "";
			// The first tap turns "修改" into "提交" and lifts touch interception on both the wrapper
			// layout and the editor; later taps show the decoded text and then the image URL list
			// in two dialogs, the second on top.
			if ("修改".equals(tv_ok.getText())) {
				tv_ok.setText("提交");
				line_intercept.setIntercept(false);
				richText.setIntercept(false);
			} else {
				html_text += richText.getRichEditData().toString();
				HashMap<String, Object> map = richText.getRichEditData();
				String result = map.get("text").toString();
				ShowDialog(RichTextEditor.decodeUnicode2(result));

				ShowDialog(map.get("imgUrls").toString());
			}
		}
			break;

		// Color and size buttons live in the popups; they reach this switch because clickTextColor
		// and clickTextSize register this activity as their listener.
		case R.id.rich_text_color1: {
			richText.richColor1(!richText.contains(9));
		}
			break;
		case R.id.rich_text_color2: {
			richText.richColor2(!richText.contains(16));
		}
			break;
		case R.id.rich_text_color3: {
			richText.richColor3(!richText.contains(17));
		}
			break;
		case R.id.rich_text_color4: {
			richText.richColor4(!richText.contains(18));
		}
			break;
		case R.id.rich_text_color5: {
			richText.richColor5(!richText.contains(19));
		}
			break;
		case R.id.rich_text_color6: {
			richText.richColor6(!richText.contains(20));
		}
			break;
		case R.id.rich_text_color7: {
			richText.richColor7(!richText.contains(21));
		}
			break;
		case R.id.rich_text_color8: {
			richText.richColor8(!richText.contains(22));
		}
			break;
		case R.id.rich_text_color9: {
			richText.richColor9(!richText.contains(23));
		}
			break;
		case R.id.rich_text_color10: {
			richText.richColor10(!richText.contains(24));
		}
			break;
		case R.id.rich_text_size1: {
			richText.textSize1(!richText.contains(8));
		}
			break;
		case R.id.rich_text_size2: {
			richText.textSize2(!richText.contains(25));
		}
			break;
		case R.id.rich_text_size3: {
			richText.textSize3(!richText.contains(32));
		}
			break;
		}

	}

	/**
	 * 选择文本颜色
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
		// Measuring with 0, 0 is UNSPECIFIED in both directions, so the popup gets the layout's
		// natural size.
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_italic.getWidth();
		float imgY = img_italic.getY();
		// Adding 0.5 before the int cast rounds 6 + the icon's y to the nearest pixel; for imgY
		// 10.3 this gives (int) 16.8 = 16.
		int diffY = (int) (6.0F + imgY + 0.5);
		// Integer division: an icon 60 px wide gives 30 / 5 = 6 px.
		int diffX = (imgWidth / 2) / 5;
		// A new popup is built on each tap, replacing the reference to the previous one.
		mPopupTextColor = new PopupWindow(view, width, height);
		// Not focusable, so the keyboard and editor selection stay in place; the background
		// drawable lets an outside touch close the popup.
		mPopupTextColor.setFocusable(false);
		mPopupTextColor.setOutsideTouchable(true);
		mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
		mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
	}

	/**
	 * 选择文本字号
	 */
	private void clickTextSize() {
		View view = View.inflate(this, R.layout.popup_text_size, null);
		View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
		View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
		View rich_text_size3 = view.findViewById(R.id.rich_text_size3);
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_strikethrough.getWidth();
		float imgY = img_strikethrough.getY();
		int diffY = (int) (6.0F + imgY + 0.5);
		// Unlike the color popup this uses the full icon width, e.g. 60 / 5 = 12 px.
		int diffX = imgWidth / 5;
		mPopupTextSize = new PopupWindow(view, width, height);
		mPopupTextSize.setFocusable(false);
		mPopupTextSize.setOutsideTouchable(true);
		mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
		mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);
		// Listeners are attached after showing; this still works because these are the same view
		// instances the popup displays.
		rich_text_size1.setOnClickListener(this);
		rich_text_size2.setOnClickListener(this);
		rich_text_size3.setOnClickListener(this);
	}

	/**
	 * 插入图片
	 */
	private void insertImage() {
		List<Integer> btns = new ArrayList<Integer>();
		btns.add(R.id.dialog_edit_photo_camera);
		btns.add(R.id.dialog_edit_photo_album);
		btns.add(R.id.tv_dialog_edit_photo_cancel);
		CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, btns);
		dialog.show();
		dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
			@Override
			public void buttonOnClick(View v) {
				// Camera and album close the dialog after starting their action; cancel only
				// closes it.
				switch (v.getId()) {
				case R.id.dialog_edit_photo_camera:
					// 打开相机
					clickCameraMy();
					dialog.dismiss();
					break;
				case R.id.dialog_edit_photo_album:
					// 打开相册上传
					clickAlbumMy();
					dialog.dismiss();
					break;
				case R.id.tv_dialog_edit_photo_cancel:
					dialog.dismiss();
					break;
				}
			}
		});
		dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
			@Override
			public void isShow(boolean isShow) {
				// Dims the activity window to 0.6 alpha while the bottom dialog is shown and
				// restores full opacity when it hides.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = isShow ? 0.6f : 1.0f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 打开相机，进行拍照上传
	 */
	private void clickCameraMy() {
		openCamera();
	}

	/**
	 * 打开相册，进行上传
	 */
	private void clickAlbumMy() {
		// 显示 提示加载
		mpDialog = new ProgressDialogView(this, "上传中...");
		// mpDialog is created just before this so insertImageMore can show it and the Volley
		// listeners can dismiss it; the selection comes back through mOnHanlderResultCallback
		// rather than onActivityResult.
		GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
	}

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A failure or a null list inserts nothing and leaves mpDialog unshown.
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
		for (int i = 0; i < data.size(); i++) {
			// Each photo is scaled to the screen width and replaced by the path
			// CameraUtils.scaledBitmap returns.
			String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
			File f = new File(s);
			files.add(f);
		}
		// The "apikey" stored in SPUtils, or "" if none, is sent as a header on the upload.
		String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
		mpDialog.show();
		// All files go in one multipart request under the field "iamges", answered by the two
		// listener classes below; an empty list still sends a request.
		MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
		mr.addHeader("apikey", token);
		MyApplication.queue.add(mr);// 将请求加入全局队列中
	}

	private class ResponseLintener implements Response.Listener<String> {// Volley请求成功的回调接口

		@Override
		public void onResponse(String s) {
			// Dismissed first so the progress dialog closes whatever the response holds, including
			// one that fails to parse.
			mpDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(s);
				if (jsonObject.getInt("code") != 1) {
					AppUtils.showToast(ModifyNoteActivity.this, jsonObject.getString("msg"));
					return;
				}
				String object = jsonObject.getString("data");
				Log.i("abc", object);
				// 手动拆分返回的图片地址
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

	private class ResponseError implements Response.ErrorListener {// Volley请求失败时的回调接口

		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// A network or server failure closes the progress dialog and asks the user to upload
			// again; nothing is inserted.
			mpDialog.dismiss();
			AppUtils.showToast(ModifyNoteActivity.this, "上传失败，请重新上传");
		}
	}

}
