/*
 * Hosts an HTML editor page in a WebView, lets the user add images from the camera or the gallery,
 * uploads those images and inserts the returned addresses into the page, then posts the page's
 * HTML as feedback. The publish button hands the WebView to RichWebEditor.saveContentQZ, and the
 * edited text comes back through JsInteration.onSaveContent, which passes it to saveAricle for the
 * post. For images, insertImage shows a bottom dialog. The camera choice writes to
 * mCameraImageFile and returns through onActivityResult to uploadImage. The gallery choice goes
 * through mOnHanlderResultCallback to insertImageMore, whose multipart reply ResponseLintener
 * parses. mCameraImageFile is kept in the saved instance state so the photo path survives
 * recreation.
 */
package com.wellevex.yunyi.yizhibang.my.helper;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichWebEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression covers the SimpleDateFormat built without an explicit locale in
 * getPhotoFileName.
 */
@SuppressLint("SimpleDateFormat")
public class FeedBackActivityRich extends AutoLayoutActivity {
	private WebView web_view;
	private TextView tv_back;
	private Button btn_publish_items_publish;// 发表
	private ResizeLayout line_intercept;
	private ProgressDialogView mpDialog;
	private int uid;
	private Context context;
	private ImageView btn_insert_imag;
	private RequestQueue mSingleQueue;
	/**
	 * Set by openCamera before the camera app starts, and read back in onActivityResult, so it
	 * must hold the same path across the round trip.
	 */
	private File mCameraImageFile;// 照相获取的图片文件
	private FileUtils mFileUtils;
	/**
	 * Matched in onActivityResult to recognise the camera result; gallery picks come back through
	 * the GalleryFinal callback instead.
	 */
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 100; // 拍照标记
	private final int REQUEST_CODE_PICK_IMAGE = 200;// 选择图片标记

	private JsInteration mJsInteration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the file saved by onSaveInstanceState under the same key, so a photo taken
		// while this activity was recreated can still be uploaded; the two keys must stay
		// identical.
		mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
		getWindow().setSoftInputMode(18);
		/* 设置布局文件填充窗口 */
		setContentView(R.layout.activity_feed_back_rich);
		MyApplication.getInstance().addActivity(this);
		/* 初始化 */
		context = this;
		mpDialog = new ProgressDialogView(this, "上传中...");
		// Volley queue used only by insertImageMore's multipart upload; single-image uploads and
		// the feedback post go through IRequest instead.
		mSingleQueue = Volley.newRequestQueue(getApplicationContext());
		// initView must run before initEvent, because initEvent attaches listeners to the views
		// that initView looks up.
		initView();

		initData();

		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
	}

	private void initView() {
		web_view = (WebView) findViewById(R.id.web_view);
		tv_back = (TextView) findViewById(R.id.tv_back);
		btn_publish_items_publish = (Button) findViewById(R.id.btn_publish_items_publish);
		line_intercept = (ResizeLayout) findViewById(R.id.line_intercept);
		btn_insert_imag = (ImageView) findViewById(R.id.btn_insert_imag);

		/* 初始化文本输入器 */
		web_view.loadUrl("file:///android_asset/utf8-php/index.html");
		/* 配置webview */
		WebSettings webSettings = web_view.getSettings();
		// The editor page and the "control" bridge both depend on JavaScript being enabled.
		webSettings.setJavaScriptEnabled(true);
		web_view.setBackgroundColor(0); // 设置背景色
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);/* 重排html脚本 */

		// 默认编码
		web_view.getSettings().setDefaultTextEncodingName("UTF -8");

		/* 添加js调用本地接口 */
		mJsInteration = new JsInteration();
		// Page script reaches the @JavascriptInterface methods of JsInteration under the global
		// name "control".
		web_view.addJavascriptInterface(mJsInteration, "control");
	}

	private void initData() {
		uid = getIntent().getIntExtra("contact_id", -1);
		// mFileUtils supplies the photo directory for openCamera and the cleanup in onDestroy, so
		// it must exist before either runs.
		mFileUtils = new FileUtils(context);

	}

	private void initEvent() {
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回
				finish();
			}
		});

		btn_insert_imag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				insertImage();
			}
		});
		btn_publish_items_publish.setOnClickListener(new View.OnClickListener() {// 发表

					@Override
					public void onClick(View v) {
						// 保存文本
						RichWebEditor.saveContentQZ(web_view);
					}
				});
	}

	/**
	 * @description 与js交互时用到的方法， 在js里直接调用的
	 */
	public class JsInteration {

		/**
		 * 与js交互时用到，保存编辑内容
		 */
		@JavascriptInterface
		public void onSaveContent(String mTitle) {
			// The page script calls this through the "control" bridge, on the WebView's JavaScript
			// thread rather than the main thread. Every "amp;" is removed, so "a&amp;b" becomes
			// "a&b", and the same text typed literally is removed too.
			saveAricle(mTitle.replaceAll("amp;", ""));
		}

		@JavascriptInterface
		public void call(String phone) {
		}

		@JavascriptInterface
		public void onContent(String mcontent) {
		}

		
		@JavascriptInterface
		public void onSetContent(String title) {
		}

		@JavascriptInterface
		public void onGetContent(String title) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/* 删除文本编辑过程中不必要的图片文件 以优化系统存储空间 */
		mFileUtils.deleteRichTextImage();
		MyApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			data.getData();

		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA
				&& resultCode == RESULT_OK) {

			// Only a RESULT_OK capture is uploaded, so a cancelled capture inserts nothing;
			// EXTRA_OUTPUT already put the photo at mCameraImageFile, which is why the result
			// Intent is not read.
			uploadImage(mCameraImageFile.getAbsolutePath());
		}
	}

	private void moreInsertImage(String mpath) {

	}

	/**
	 * Scales the photo with RichTextEditor.ScaledBitmap at 340, posts it as the "imges" field, and
	 * on success inserts the returned address into the editor at width "340".
	 */
	private void uploadImage(String data) {
		String path = RichTextEditor.ScaledBitmap(data, 340);
		File file = new File(path);
		RequestParams params = new RequestParams();
		params.put("imges", file);
		IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...",
				new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							int code = jsonObject.getInt("code");
							// A reply such as {"code":0,"msg":"m"} shows m as a toast (the literal
							// 1 is Toast.LENGTH_LONG) and inserts nothing;
							// {"code":1,"data":{"imges":"u"}} inserts u.
							if (code != 1) {
								Toast.makeText(getApplicationContext(),
										jsonObject.getString("msg"), 1).show();
								return;
							}
							JSONObject object = jsonObject.getJSONObject("data");
							RichWebEditor.androidinsertimageQZ(web_view,
									object.getString("imges"), "340", "0");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestError(VolleyError e) {
					}
				});
	}

	private List<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();

	/*
	 * 功能：插入多张图片
	 */

	private void insertImageMore(List<PhotoInfo> data) {
		// Each chosen photo is scaled against the screen width before upload, and the whole set is
		// sent in one multipart request under the field name "iamges".
		List<File> files = new ArrayList<File>();

		for (int i = 0; i < data.size(); i++) {
			String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(),
					getWindowManager().getDefaultDisplay().getWidth(),
					getApplicationContext());
			File file = new File(s);
			files.add(file);
		}

		// The progress dialog shown here is dismissed by ResponseLintener or by ResponseError,
		// whichever Volley calls.
		mpDialog.show();
		// The stored "apikey" value, or "" when none is saved, is sent as the apikey header of the
		// upload.
		String token = (String) SPUtils.get(getApplicationContext(), "apikey",
				"");
		MultipartRequest mr = new MultipartRequest(
				ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(),
				new ResponseLintener(), "iamges", files);
		mr.addHeader("apikey", token);
		mSingleQueue.add(mr);
	}

	/**
	 * Pulls the image addresses out of the "data" object by plain string splitting rather than
	 * JSON parsing, then inserts each one followed by two line breaks.
	 */
	private class ResponseLintener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			mpDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getInt("code") != 1) {
					AppUtils.showToast(FeedBackActivityRich.this, jsonObject.getString("msg"));
					return;
				}
				// getString returns the JSON text of the object, for example
				// {"iamges":"a.jpg","iamges1":"b.jpg"}.
				String message = jsonObject.getString("data");
				Log.i("abc", message);
				// Dropping the outer braces leaves "iamges":"a.jpg","iamges1":"b.jpg", which the
				// split on commas turns into one piece per image.
				message = message.substring(1, message.length() - 1);
				String[] images = message.split(",");
				for (int i = 0; i < images.length; i++) {
					// The pattern allows at most one digit after "iamges"; for "iamges1":"b.jpg"
					// the last piece is "b.jpg", and the next substring strips its quotes to give
					// b.jpg.
					String[] image2 = images[i].split("\"iamges\\d?\":");
					String s = image2[image2.length - 1];
					s = s.substring(1, s.length() - 1);
					Log.i("abc", s);
					RichWebEditor.androidinsertimageQZ(web_view, s, "340", "0");
					RichWebEditor.setContentQZ(web_view, "<br><br>");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the dialog that insertImageMore opened and asks the user to upload again.
	 */
	private class ResponseError implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			mpDialog.dismiss();
			AppUtils.showToast(FeedBackActivityRich.this, "上传失败，请重新上传");
		}
	}



	/*
	 * 功能：添加图片点击事件
	 */
	private void insertImage() {

		// The dialog reports clicks only for these view ids, and buttonOnClick tells them apart by
		// id.
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.id.dialog_edit_photo_camera);
		list.add(R.id.dialog_edit_photo_album);
		list.add(R.id.tv_dialog_edit_photo_cancel);
		final CustomBottomDialog dialog = new CustomBottomDialog(this,
				R.layout.dialog_edit_photo, list);
		dialog.show();
		dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
			@Override
			public void buttonOnClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_edit_photo_camera:
					clickCameraMy();
					dialog.dismiss();
					break;
				// 本地图像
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
		// Dims this activity's window to 0.6 alpha while the dialog is showing and restores 1.0
		// when it hides.
		dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
			@Override
			public void isShow(boolean show) {
				// 获取当前Activity所在的窗体
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				// 设置屏幕透明度
				params.alpha = show ? 0.6f : 1.0f;
				// 设置dialog消失或显示时，屏幕的透明度
				getWindow().setAttributes(params);
			}
		});
	}

	private void clickCameraMy() {
		openCamera();
	}

	private void clickAlbumMy() {
		// Opens multi-select gallery picking; the result goes to mOnHanlderResultCallback, not to
		// onActivityResult.
		GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
	}

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null result list is ignored, so nothing is uploaded.
			if (resultList != null) {
				insertImageMore(resultList);
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {

		}
	};

	/**
	 * Creates the photo directory if needed and names the target file before launching the camera.
	 * If no app handles the capture intent, the exception is only printed and no result arrives.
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
		// EXTRA_OUTPUT tells the camera app to write the full photo into f.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * The quoted 'IMG' is literal text. Names carry only second precision, so two captures in the
	 * same second get the same file name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * A null or empty html returns without any request. Otherwise it posts the content with the
	 * "feedback_category" extra as catid (-1 when absent), "android" and the app version code.
	 */
	private void saveAricle(String html) {
		if(TextUtils.isEmpty(html))return;
		RequestParams params = new RequestParams();
		int feedtype = getIntent().getIntExtra("feedback_category", -1);
		params.put("catid", String.valueOf(feedtype));
		params.put("content", html);
		params.put("machine", "android");
		params.put("version",
				String.valueOf(AppUtils.getVersionCode(getApplicationContext())));
		IRequest.post(this, ApiInterface.HELP_SENDFEEDBACK, params,
				new RequestListener() {
					@Override
					public void requestSuccess(String json) {
						Gson gson = new Gson();
						NetBaseBean result = gson
								.fromJson(json, NetBaseBean.class);
						// Code 1 toasts success, sets result 25 and finishes; code 0 toasts
						// failure; code 99 goes to login; any other code does nothing.
						if (result.code == 1) {
							Toast.makeText(getApplicationContext(), "反馈成功",
									Toast.LENGTH_SHORT).show();
							setResult(25);
							finish();
						} else if (result.code == 0) {
							Toast.makeText(getApplicationContext(), "反馈失败",
									Toast.LENGTH_SHORT).show();
						} else if (result.code == 99) {
							AppUtils.jumpLogin(FeedBackActivityRich.this);
						}
					}

					@Override
					public void requestError(VolleyError e) {
					}
				});
	}

}
