/*
 * Hosts a rich-text note editor where the user writes a titled note, formats it from a toolbar,
 * inserts photos, and saves it with a category to a diary endpoint. onCreate calls initView,
 * initData and initEvent in that order, so views exist before text and listeners are attached.
 * Toolbar and popup taps go through onClick. Camera, group-chooser and gallery results come back
 * through onActivityResult or the GalleryFinal callback, and uploaded image URLs are inserted into
 * the editor. Shared flags (isEditTouch, isKeyBoardUp, isShow) link title focus, editor taps and
 * keyboard-driven layout changes to decide when the formatting toolbar line_addImg is visible.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor;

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
import android.text.TextUtils;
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

@SuppressLint("SimpleDateFormat")
public class RichTextActivity extends AutoLayoutActivity implements
		View.OnClickListener {
	/**
	 * Request code for the camera capture; onActivityResult acts on it only when resultCode is
	 * RESULT_OK.
	 */
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
	/**
	 * When a result with this code succeeds, onActivityResult resolves the returned content Uri to
	 * a file path and uploads that file.
	 */
	private final int REQUEST_CODE_PICK_IMAGE = 200;
	private LinearLayout line_addImg, line_rootView;
	private InterceptLinearLayout line_intercept;
	private RichTextEditor richText;
	private PopupWindow mPopupTextSize, mPopupTextColor, mPopupInsertAd;
	private Context context;
	private FileUtils mFileUtils;
	/**
	 * Target file handed to the camera app; it is saved in onSaveInstanceState and restored in
	 * onCreate, so the path survives the activity being recreated while the camera is in front.
	 */
	private File mCameraImageFile;
	/**
	 * isEditTouch is set by an editor tap or by the title losing focus, and only then does a
	 * keyboard height change show the toolbar; isKeyBoardUp records that the keyboard was seen
	 * open, so the next small height difference hides the toolbar.
	 */
	private boolean isEditTouch, isKeyBoardUp;
	private ImageView img_bold, img_underline, img_italic, img_strikethrough,
			img_addPicture, img_takePicture;
	private RelativeLayout remind_time_btn;
	private TextView tv_ok;
	private TextView tv_back;
	private TextView tv_title;// 当前的笔记本名称
	private TextView new_notebook_group_name;//分组
	private String groupId;
	private EditText notebook_title;// 标题
	/**
	 * Stays 0 until the group chooser returns a value; saving uses the intent's groupId when 0,
	 * the chosen groupId when 1, and does nothing for any other value.
	 */
	private int ischeckGroup;// 判断是否有选择分组
	private RequestQueue mSingleQueue;
	private String groupName;
	private final String TAG = RichTextActivity.class.getSimpleName();
	private ProgressDialogView mpDialog;
	/**
	 * Overwritten in initData from the intent's "role" extra, which yields null when the extra is
	 * absent.
	 */
	private String ROLE = "add";// 角色 add添加 edit 编辑
	/**
	 * Flipped on each layout pass while the editor has not been touched; the toolbar is hidden on
	 * passes where it becomes true.
	 */
	private boolean isShow = false;// 改变笔记布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring before the views are built lets a later camera result still find the file the
		// camera was told to write.
		mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
		// ADJUST_RESIZE shrinks the root layout when the keyboard opens, which the global layout
		// listener measures as a height difference; STATE_HIDDEN keeps the keyboard closed when
		// the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.richtext);
		context = RichTextActivity.this;
		initView();
		initData();
		initEvent();
	}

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
		if (getIntent() != null) {
			ROLE = getIntent().getStringExtra("role");
		}
		mFileUtils = new FileUtils(context);
		tv_back.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		new_notebook_group_name.setText(getIntent().getStringExtra("groupName"));
		// Gives the body an initial left-to-right paragraph of line breaks, so the editor starts
		// with blank lines instead of empty content.
		richText
				.insertHTML("<p dir=\"ltr\"><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br></p>");
		getIntent().getStringExtra("groupId");// 获取上一列表得分组id
	}

	private void initEvent() {

		img_addPicture.setOnClickListener(this);
		img_takePicture.setOnClickListener(this);

		img_bold.setOnClickListener(this);
		img_underline.setOnClickListener(this);
		img_italic.setOnClickListener(this);
		img_strikethrough.setOnClickListener(this);

		// While the title has focus the toolbar is hidden; when focus leaves, the toolbar shows
		// and isEditTouch is set, so the keyboard listener takes over its visibility.
		notebook_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				} else {
					isEditTouch = true;
					line_addImg.setVisibility(View.VISIBLE);
				}
			}
		});
		// A tap in the editor body arms the keyboard logic in the layout listener below.
		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
			@Override
			public void layoutClick() {
				isEditTouch = true;
			}
		});

		// Runs after every layout pass, including the resizes caused by the keyboard opening or
		// closing.
		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						// Root height minus this layout's height approximates the keyboard plus
						// system bars; for example, root 1920 and layout 1100 give 820, which is
						// above 500 and counts as the keyboard being up.
						int heightDiff = line_rootView.getRootView()
								.getHeight() - line_rootView.getHeight();
						if (isEditTouch) {
							if (heightDiff > 500) {
								isKeyBoardUp = true;
								line_addImg.setVisibility(View.VISIBLE);
							} else if (isKeyBoardUp) {
								isKeyBoardUp = false;
								isEditTouch = false;
								line_addImg.setVisibility(View.GONE);
							}
						} else {
							// With the editor untouched, this toggle makes every other layout pass
							// hide the toolbar; this branch never shows it.
							isShow = isShow ? false : true;
							// 改变笔记里面的布局 true 隐藏 false 显示
							if (isShow) {
								line_addImg.setVisibility(View.GONE);
							}

						}

					}
				});
		remind_time_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 3 is matched in onActivityResult, which stores the chosen group id,
				// name and the ischeckGroup flag.
				Intent intent = new Intent(RichTextActivity.this,
						ChooseGroupActivity.class);
				startActivityForResult(intent, 3);
			}
		});

		// A view keeps only its last click listener, so this replaces the activity listener set on
		// tv_ok in initData, and a save tap goes to addNote.
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ischeckGroup == 0) {// 默认分组
					addNote(getIntent().getStringExtra("groupId"));

				} else if (ischeckGroup == 1) {// 自定义分组
					addNote(groupId);
				}
			}
		});
	}

	/**
	 * 添加笔记
	 */
	private void addNote(String catId) {

		// An empty title stops the save with a toast; a whitespace-only title passes this check
		// and is then posted trimmed, so it arrives as an empty string.
		if (TextUtils.isEmpty(notebook_title.getText().toString())) {
			Toast.makeText(getApplicationContext(), "保存失败，未填入日记标题", Toast.LENGTH_LONG).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("title", notebook_title.getText().toString().trim());
			params.put("catid", catId);
			// The body is sent as the "text" entry of the editor's data map.
			params.put("content", richText.getRichEditData().get("text")
					.toString());
			IRequest.post(this, ApiInterface.DIARY_ADD, params, "正在保存...",
					new RequestListener() {
						@Override
						public void requestSuccess(String json) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								// getString also returns "1" for a numeric code; on any other code
								// the server's msg is shown and the activity stays open for
								// another try.
								if (jsonObject.getString("code").equals("1")) {

									Toast.makeText(getApplicationContext(),
											"保存成功", Toast.LENGTH_LONG).show();
									finish();
								} else {
									Toast.makeText(getApplicationContext(),
											jsonObject.getString("msg"),
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Network errors are ignored: no message appears and the note stays on
						// screen.
						@Override
						public void requestError(VolleyError e) {
						}
					});

		}
	}

	private void openCamera() {
		try {
			// Creates the photo directory if it is missing, before the camera is asked to write
			// into it.
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			// Each capture gets a new timestamped file, and that file is remembered for the result
			// handler.
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCameraImageFile);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);

		} catch (ActivityNotFoundException e) {
		}
	}

	// 照相
	private Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes to the given file, so the upload reads from
		// mCameraImageFile rather than from the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	// 用当前时间给取得的图片命名
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal and the rest are date fields down to seconds, so two captures
		// in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switch runs whatever the resultCode is; the null checks on data skip cancelled or
		// empty returns.
		switch (requestCode) {
			case 3:// 获取分组id
				if (data != null) {
					ischeckGroup = data.getIntExtra("ischeckGroup", 0);
					groupName = data.getStringExtra("groupName");
					groupId = data.getStringExtra("groupId");
					new_notebook_group_name.setText("分组：" + groupName);
				}
				break;
			// 1023 is the request code that clickAlbumMy gives to GalleryFinal; this branch
			// inserts images from a "response_json" extra when one is returned.
			case 1023:// 相册多选
				if (data != null) {
					String response = data.getStringExtra("response_json");
					moreInsertImage(response);
				}
				break;
		}

		// This second switch handles only successful results.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case REQUEST_CODE_PICK_IMAGE:
					Uri uri = data.getData();
					uploadImage(mFileUtils.getFilePathFromUri(uri));
					break;
				case REQUEST_CODE_CAPTURE_CAMEIA:
					if (resultCode == RESULT_OK) {
						// Uploads the photo the camera wrote, using the path that may have been
						// restored after recreation.
						uploadImage(mCameraImageFile.getAbsolutePath());
					}
					break;
			}
		}
	}

	/**
	 * 插入多张图片
	 */
	private void moreInsertImage(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			// The "data" text has its first and last characters removed and is split on commas.
			// From each piece, the part after the second colon loses its last character, is
			// wrapped in a small JSON object so its escapes are resolved, and is inserted with an
			// "http:" prefix.
			String response_position = jsonObj.getString("data");
			String Url = response_position
					.substring(1, response_position.length() - 1);
			String[] imagesUrl = Url.split(",");
			for (String str : imagesUrl) {
				String images2 = str.split(":")[2];
				String image3 = images2.substring(0, images2.length() - 1);
				String imag4 = "{  \"msg\": \"" + image3 + "\"}";
				JSONObject jsonObject1 = new JSONObject(imag4);
				Log.i("abc", jsonObject1.getString("msg"));
				richText.addEdittextImage("http:" + jsonObject1.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void uploadImage(String data) {
		// Scales the image to the editor's current width and uploads the scaled file, not the
		// original, under the "imges" field.
		File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));

		RequestParams params = new RequestParams();
		params.put("imges", f);
		IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...",
				new RequestListener() {
					@Override
					public void requestSuccess(String json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							int ret = jsonObject.getInt("code");
							// Here code is read as an int; on success the URL in data.imges is
							// inserted into the editor.
							if (ret != 1) {
								Toast.makeText(getApplicationContext(),
										jsonObject.getString("msg"), Toast.LENGTH_LONG)
										.show();

							} else {
								JSONObject jsonObject1 = jsonObject.getJSONObject("data");
								richText.addEdittextImage(jsonObject1.getString("imges"));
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with keptFile in onCreate under the same "cameraImageFile" key.
		CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks FileUtils to remove the editor's image files when the activity is destroyed.
		mFileUtils.deleteRichTextImage();
	}

	private void ShowDialog(String msg) {
		// The message is padded with a blank line above and below; the OK button only closes the
		// dialog.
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
		// Each formatting case passes the negation of contains(n) for that style's number, so a
		// tap applies the style when it is absent at the cursor and removes it when present.
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.img_bold:
				richText.bold(!richText.contains(1));
				break;
			case R.id.img_underline:
				richText.underline(!richText
						.contains(3));
				break;
			case R.id.img_italic:
				// The italic and strikethrough buttons open the colour and size popups rather than
				// applying those styles.
				clickTextColor();
				break;
			case R.id.img_strikethrough:
				clickTextSize();
				break;
			case R.id.img_addPicture:
				insertImage();
				break;
			case R.id.tv_ok:
				// While the button reads 修改, a tap turns it into 提交 and stops both layouts from
				// intercepting touches, which makes the note editable; otherwise it shows the
				// decoded text, then a second dialog with the image URLs.
				if ("修改".equals(tv_ok.getText())) {
					tv_ok.setText("提交");
					line_intercept.setIntercept(false);
					richText.setIntercept(false);
				} else {
					richText.getRichEditData().toString();
					HashMap<String, Object> result = richText.getRichEditData();

					ShowDialog(RichTextEditor.decodeUnicode2(result.get("text")
							.toString()));
					ShowDialog(result.get("imgUrls").toString());
				}
				break;

			// text color id
			case R.id.rich_text_color1:
				richText.richColor1(!richText
						.contains(9));
				break;
			case R.id.rich_text_color2:
				richText.richColor2(!richText
						.contains(16));
				break;
			case R.id.rich_text_color3:
				richText.richColor3(!richText
						.contains(17));
				break;
			case R.id.rich_text_color4:
				richText.richColor4(!richText
						.contains(18));
				break;
			case R.id.rich_text_color5:
				richText.richColor5(!richText
						.contains(19));
				break;
			case R.id.rich_text_color6:
				richText.richColor6(!richText
						.contains(20));
				break;
			case R.id.rich_text_color7:
				richText.richColor7(!richText
						.contains(21));
				break;
			case R.id.rich_text_color8:
				richText.richColor8(!richText
						.contains(22));
				break;
			case R.id.rich_text_color9:
				richText.richColor9(!richText
						.contains(23));
				break;
			case R.id.rich_text_color10:
				richText.richColor10(!richText
						.contains(24));
				break;
			case R.id.rich_text_size1:
				richText.textSize1(!richText
						.contains(8));
				break;
			case R.id.rich_text_size2:
				richText.textSize2(!richText
						.contains(25));
				break;
			case R.id.rich_text_size3:
				richText.textSize3(!richText
						.contains(32));
				break;

		}
	}

	@SuppressWarnings("deprecation")
	private void clickTextColor() {

		View view = View.inflate(RichTextActivity.this,
				R.layout.popup_text_color, null);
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

		// Measuring with 0,0 (UNSPECIFIED) gives the popup's natural size, which then becomes the
		// window size.
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		int imgWidth = img_italic.getWidth();
		float imgY = img_italic.getY();
		// Rounds the button's y plus 6 pixels; for example, imgY 10.3 gives 16. diffX is a tenth
		// of the button width, so 80 becomes 8.
		int diffY = (int) (6 + imgY + 0.5);
		int diffX = (imgWidth / 2) / 5;

		mPopupTextColor = new PopupWindow(view, width, height);
		// A non-focusable popup leaves the keyboard and cursor in the editor; a background
		// drawable together with outside-touchable lets a tap outside dismiss it.
		mPopupTextColor.setFocusable(false);
		mPopupTextColor.setOutsideTouchable(true);
		mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
		mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);

	}

	@SuppressWarnings("deprecation")
	private void clickTextSize() {

		View view = View.inflate(RichTextActivity.this,
				R.layout.popup_text_size, null);
		View rich_text_size1 = (View) view.findViewById(R.id.rich_text_size1);
		View rich_text_size2 = (View) view.findViewById(R.id.rich_text_size2);
		View rich_text_size3 = (View) view.findViewById(R.id.rich_text_size3);

		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		int imgWidth = img_strikethrough.getWidth();
		float imgY = img_strikethrough.getY();
		int diffY = (int) (6 + imgY + 0.5);
		// A fifth of the button width, so 80 becomes 16, twice the colour popup's horizontal
		// shift.
		int diffX = imgWidth / 5;

		mPopupTextSize = new PopupWindow(view, width, height);
		mPopupTextSize.setFocusable(false);
		mPopupTextSize.setOutsideTouchable(true);
		mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
		mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);

		// Choices route back to onClick, which applies the size; listeners are attached right
		// after showing, before the user can tap.
		rich_text_size1.setOnClickListener(this);
		rich_text_size2.setOnClickListener(this);
		rich_text_size3.setOnClickListener(this);

	}

	private void insertImage() {
		// The id list tells the bottom dialog which of its views to wire to the button callback
		// below.
		List<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.dialog_edit_photo_camera);
		idList.add(R.id.dialog_edit_photo_album);
		idList.add(R.id.tv_dialog_edit_photo_cancel);
		final CustomBottomDialog dialog = new CustomBottomDialog(
				RichTextActivity.this, R.layout.dialog_edit_photo, idList);

		dialog.show();

		dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
			@Override
			public void buttonOnClick(View view) {
				int itemId = view.getId();
				switch (itemId) {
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
				}
			}
		});
		dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
			@Override
			public void isShow(boolean isShow) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// Dims the activity to 60% opacity while the dialog is showing and restores full
				// opacity when it closes.
				params.alpha = isShow ? 0.6f : 1.0f;
				getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * 拍照
	 */
	private void clickCameraMy() {
		openCamera();
	}

	/**
	 * 相册
	 */
	private void clickAlbumMy() {
		// Created here, shown in insertImageMore, and dismissed by ResponseLintener or
		// ResponseError.
		mpDialog = new ProgressDialogView(RichTextActivity.this, "上传中...");
		// Allows up to 9 photos; the selection arrives through mOnHanlderResultCallback and not
		// through onActivityResult.
		GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);

	}

	private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null list is skipped, and onHanlderFailure does nothing, so a cancelled pick
			// leaves the editor unchanged.
			if (resultList != null) {
				insertImageMore(resultList);

			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
		}
	};


	private void insertImageMore(final List<PhotoInfo> data) {

		List<File> files = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			// Each photo is scaled to the display width before upload, so the files sent are the
			// scaled copies.
			String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
			File f = new File(s);
			files.add(f);
		}
		// The API key comes from SharedPreferences, defaulting to "", and is sent as a header on
		// the multipart request.
		String token = (String) SPUtils.get(getApplicationContext(),"apikey","");
		mpDialog.show();
		// All scaled files go in a single request under the "iamges" field, to the same endpoint
		// as the single upload, queued on the application-wide queue.
		MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, (Response.ErrorListener) new ResponseError(), (Response.Listener<String>) new ResponseLintener(), "iamges", files);
		mr.addHeader("apikey", token);
		MyApplication.queue.add(mr);
	}

	private class ResponseLintener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			// Dismissing first closes the progress dialog on every path, including the error code
			// and JSON parse failures.
			mpDialog.dismiss();
			try {
				JSONObject jsonObj = new JSONObject(response);
				if (jsonObj.getInt("code") != 1) {
					AppUtils.showToast(RichTextActivity.this, jsonObj.getString("msg"));
					return;
				}
				String response_position = jsonObj.getString("data");
				Log.i("abc", response_position);
				// Removes the first and last characters of "data" and splits on commas. Each piece
				// keeps the text after its first colon, minus its last character, with backslashes
				// removed and the first character dropped. For example, "0":"\/up\/a.jpg" becomes
				// /up/a.jpg.
				String[] imagesUrl = response_position.substring(1, response_position.length() - 1).split(",");
				for (int i = 0; i < imagesUrl.length; i++) {
					int idxa = imagesUrl[i].indexOf(":");
					String imag4 = imagesUrl[i].substring(idxa + 1, imagesUrl[i].length() - 1).replace("\\", "").substring(1);
					richText.addEdittextImage(imag4);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private class ResponseError implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// On a network failure nothing is inserted; the user is told to upload again.
			mpDialog.dismiss();
			AppUtils.showToast(RichTextActivity.this, "上传失败，请重新上传");

		}
	}


}
