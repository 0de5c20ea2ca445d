/*
 * Edits an existing note in a rich-text editor that runs as an HTML page inside a WebView, then
 * saves the title, group and body to the server. onCreate calls initView, initData and initEvent
 * in that order: views are looked up first, then the local editor page is loaded and the
 * JsInteration bridge is registered, and only then are the listeners wired that push the note body
 * into the page once loading completes. Toolbar buttons and popups send formatting, image and ad
 * commands through RichWebEditor. Photos from the camera or gallery are uploaded first, and the
 * URLs the server returns are inserted into the editor. Saving is asynchronous: the confirm button
 * asks the page for its HTML, the page answers through JsInteration.onGetContent, and that
 * callback posts the edit request.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichWebEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.ChooseGroupActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch, keyed on view id, serves the toolbar icons, the back button and the buttons
 * inside the color and size popups. The keyboard listener decides whether the formatting toolbar
 * line_addImg is visible.
 */
public class NoteModifyRichActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener, View.OnClickListener {
	private ResizeLayout line_rootView;//根布局
	/**
	 * Only 1 or 2 is ever set. With 2, the state -3 in onKeyboardStateChanged shows the toolbar.
	 * With 1, it hides it. The value changes only in the main_rb1 and main_rb2 click cases.
	 */
	private int checkType = 2;//是否显示编辑布局
	private int checkNum = 0;//是否显示过一次编辑布局
	private LinearLayout line_addImg;//图片、字体选择
	private WebView web_view;//富文本
	/**
	 * Counts completed page loads. The note body is written into the editor only when this goes
	 * from 0 to 1, so reloads do not overwrite what the user has typed.
	 */
	private int page;//当富文本加载完成之后对该值进行改变
	private TextView tv_ok;//确认按钮
	private EditText et_name;//笔记标题
	private String title;//标题
	private String description;//描述
	private String content;//webView内容
	private String webContent;//映射值转过来的结果
	private PopupWindow mPopupTextColor;//文字颜色
	private PopupWindow mPopupTextSize;//文字大小
	private PopupWindow mPopupInsertAd;//插入广告
	private TextView tv_title;//标题
	private String saveId;//文章ID
	private Context context;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 100;//相机标记
	private static final int REQUEST_CODE_PICK_IMAGE = 200;//相册标记
	private TextView tv_back;//返回
	private FileUtils mFileUtils;//文件类
	private File mCameraImageFile;//相机图片文件
	private JsInteration mJsInteration;//android与js交互
	private TextView new_notebook_group_name;//分组名称
	private String classifyName ;//日记分类名称
	private File cardFile;//显示的名片头像文件
	private String icon_url;//名片头像路径
	TextView insert_video_ad;//插入广告
	private RelativeLayout remind_time_btn;//日记分组
	private String groupID;//日记分组ID
	/**
	 * Set to true when the title field loses focus and to false when it gains focus. The handler
	 * shows the toolbar only while this is true, and it starts false.
	 */
	private boolean isEditTouch;//键盘是否点击到标题框
	private ImageView img_bold;//选择文字加粗狂
	/**
	 * Tracks only which bold icon is shown, flipping on each click. The bold command itself is
	 * sent on every click whatever this value is.
	 */
	private boolean bold_boolean = true;//当为true表示文字加粗，反之则否
	private ImageView img_underline;//文字下划线框
	private boolean underline_boolean = true;//当为true表示文字下划线，反之则否
	private ImageView img_italic;//文字颜色选择
	private ImageView img_strikethrough;//文字大小选择
	private ImageView img_addPicture;//插入图片
	private ImageView img_takePicture;//相机拍照
	private ImageView img_insert_ad;//插入广告
	private String groupName;//复制的日记分组
	private String groupId;//复制的日记分组ID
	/**
	 * Starts at 0, which makes the save use the groupId extra from the intent. ChooseGroupActivity
	 * can set it to 1, which makes the save use the group it returned. Any other value means
	 * onGetContent saves nothing.
	 */
	private int ischeckGroup;//ischeckGroup 是否修改了分组
	//名片
	private ImageView card_ad_add_photo;
	//查看详情所需要的字段
	private String thumb;//图标
	private String aricleId;//文章ID
	private RequestQueue mSingleQueue;
	private String saveUrl;//文章路径
	private File file;
	private Uri fileUri;
	private RelativeLayout resize_layout1;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread. Because of that, the what == 1 message sent from the background thread in
	 * onKeyboardStateChanged can change views here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if(isEditTouch) {
						line_addImg.setVisibility(View.VISIBLE);
						line_addImg.postInvalidate();//刷新布局
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both photo target files are restored before anything else. A camera result that arrives
		// after the activity was recreated can then still find the file the camera wrote to.
		mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
		file = CameraUtils.keptFile(savedInstanceState, "cameraFile", file);
		setContentView(R.layout.activity_notebook_new_rich);
		context = this;
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the keptFile calls in onCreate under the same two keys. A key renamed in only
		// one place would lose the file after recreation.
		CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
		CameraUtils.keepFile(outState, "cameraFile", file);
	}
	/**初始化事件*/
	private void initEvent() {
		line_rootView.setOnKeyboardStateChangedListener(this);
		tv_back.setOnClickListener(this);
		img_addPicture.setOnClickListener(this);
		img_takePicture.setOnClickListener(this);
		img_bold.setOnClickListener(this);
		img_underline.setOnClickListener(this);
		img_italic.setOnClickListener(this);
		img_strikethrough.setOnClickListener(this);
		img_insert_ad.setOnClickListener(this);
		// On version 19 the body is fetched from the server and set when the page finishes
		// loading, or at once if it already has. Otherwise the body comes from the "noteContent"
		// extra and is set when progress reaches 100. Both paths count loads in page, so the body
		// is pushed into the editor once only, on the first load.
		if (MyApplication.getInstance().getVersion() == 19) {
			HashMap<String, String> params = new HashMap<>();
			// The same "notebookId" extra later identifies the note in modifyNotebook, so loading
			// and saving target the same record.
			params.put("id", getIntent().getStringExtra("notebookId"));
			String url = NetUtil.getUrl(ApiInterface.DIARY_DETAIL, params);
			IRequest.get(this, url, "加载中...", new RequestListener() {
				@Override
				public void requestSuccess(String json) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						int code = jsonObject.getInt("code");
						// Any code other than 1 shows the server's msg, and the editor stays empty
						// on this path.
						if (code != 1) {
							Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
						} else {
							JSONObject object = new JSONObject(jsonObject.getString("data"));
							// The body is normalized before display, so every recognized image tag
							// is rewritten to fill the editor width.
							content = getImageSrc(object.getString("content"));
							// This client is attached only after the response arrives. A page that
							// already finished loading would never fire it, which is why progress
							// is checked just below.
							web_view.setWebViewClient(new WebViewClient() {
								@Override
								public void onPageFinished(WebView view, String url) {
									super.onPageFinished(view, url);
									page++;
									if (page == 1) {
										RichWebEditor.setContent(web_view, content);
									}
								}
							});
							// Covers the case where the page finished before the response came
							// back. Raising page to 1 here makes the later onPageFinished skip its
							// own setContent.
							if (web_view.getProgress() == 100 && page == 0) {
								page++;
								RichWebEditor.setContent(web_view, content);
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
		} else {
			web_view.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					//加载网页成功时
					if (newProgress == 100) {
						page++;
						// Build.VERSION.SDK is the API level as a string. At level 19 or lower
						// this path never writes content into the editor, even when the
						// "noteContent" extra held a body.
						if (page == 1 && Integer.parseInt(Build.VERSION.SDK) > 19) {
							RichWebEditor.setContent(web_view, content);
						}
					}
					super.onProgressChanged(view, newProgress);
				}
			});
		}
		//选择分组
		remind_time_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(NoteModifyRichActivity.this, ChooseGroupActivity.class);
				// 5565 is matched in onActivityResult together with result code 3.
				startActivityForResult(intent, 5565);
			}
		});
		et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the title has focus the formatting toolbar is hidden, because formatting
				// applies only to the WebView body.
				if (hasFocus) {
					isEditTouch = false;
					line_addImg.setVisibility(View.GONE);
				} else {
					isEditTouch = true;
					line_addImg.setVisibility(View.VISIBLE);
				}
			}
		});
		//确认提交
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns nothing here. The editor's HTML comes back later through
				// JsInteration.onGetContent, and that callback performs the save.
				RichWebEditor.getContent(web_view);
			}
		});
	}

	/**
	 * 解析富文本图片内容
	 */
	public String getImageSrc(String htmlCode) {
		// Group 1 is the optional quote after src= and group 2 is a path ending in one of the
		// listed image extensions. For example, <img class="a" src="p/q.png" alt=""> gives group 1
		// = " and group 2 = p/q.png, and the whole tag becomes <img  src="p/q.png" width="100%"
		// />, dropping every other attribute. The match ignores case.
		Pattern p = Pattern.compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(htmlCode);
		String htmlCode_ = htmlCode;
		while (m.find()) {
			String img = m.group(0);
			String src = m.group(1);
			// With no quote, the path may run into following text, so only its first
			// whitespace-separated token is kept. For example, src=x y.png keeps x.
			if (src == null || src.trim().length() == 0) {
				src = m.group(2).split("\\s+")[0];
			} else {
				src = m.group(2);
			}
			// String.replace swaps every identical copy of this tag at once. A repeated tag is
			// therefore rewritten on its first match, and later matches of it change nothing.
			htmlCode_ = htmlCode_.replace(img, "<img  src=\"" + src + "\" width=\"100%\" />");
		}
		return htmlCode_;
	}
	//修改日记
	private void modifyNotebook(String id,String content) {
		// The emptiness check uses the untrimmed title, while the title sent is trimmed. A title
		// of only spaces therefore passes here and is sent as an empty string.
		if (TextUtils.isEmpty(et_name.getText().toString())) {
			Toast.makeText(getApplicationContext(), "保存失败，未填入日记标题", Toast.LENGTH_LONG).show();
		} else {
			RequestParams params = new RequestParams();
			// id is the note being edited. catid is the group chosen by onGetContent, either the
			// intent's groupId or the one returned by ChooseGroupActivity.
			params.put("id",getIntent().getStringExtra("notebookId"));
			params.put("title",et_name.getText().toString().trim());
			params.put("catid",id);
			params.put("content",content);
			IRequest.post(this, ApiInterface.DIARY_EDIT, params, "正在保存...", new RequestListener() {
				@Override
				public void requestSuccess(String json) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						String code = jsonObject.getString("code");
						// Here the code is read as a string and compared to "1", unlike the other
						// handlers, which read it as an int.
						if (!code.equals("1")) {
							Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
							// The screen closes only after a successful save. On failure it stays
							// open with the user's edits.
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
	/**初始化数据*/
	private void initData() {
		//获取文件内容
		content = getIntent().getStringExtra("noteContent");
		mFileUtils = new FileUtils(context);
		// The progress and page-finished callbacks set up in initEvent refer to this load of the
		// local editor page. Their page counter starts from it.
		web_view.loadUrl("file:///android_asset/utf8-php/index.html");
		WebSettings settings = web_view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//解决中文乱码
		web_view.getSettings().setDefaultTextEncodingName("UTF -8");
		mJsInteration = new JsInteration();
		// "control" is the name the page's script uses to call the JsInteration methods, including
		// onGetContent on save.
		web_view.addJavascriptInterface(mJsInteration, "control");

		description = getIntent().getStringExtra("description");
		//填充数据
		et_name.setText(getIntent().getStringExtra("noteTitle"));
		new_notebook_group_name.setText(getIntent().getStringExtra("groupName"));
		// The value read here is not kept. onGetContent reads the "groupId" extra again when it
		// saves.
		getIntent().getStringExtra("groupId");

	}
	/**初始化control*/
	private void initView() {
		remind_time_btn = (RelativeLayout) findViewById(R.id.remind_time_btn);
		resize_layout1 = (RelativeLayout) findViewById(R.id.resize_layout1);
		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		line_rootView = (ResizeLayout) findViewById(R.id.line_rootView);
		web_view = (WebView) findViewById(R.id.web_view);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_ok = (TextView) findViewById(R.id.save_btn);
		new_notebook_group_name = (TextView) findViewById(R.id.new_notebook_group_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		card_ad_add_photo = (ImageView) findViewById(R.id.card_ad_add_photo);
		tv_back = (TextView) findViewById(R.id.tv_back);
		img_bold = (ImageView) findViewById(R.id.img_bold);
		img_underline = (ImageView) findViewById(R.id.img_underline);
		img_italic = (ImageView) findViewById(R.id.img_italic);
		img_strikethrough = (ImageView) findViewById(R.id.img_strikethrough);
		img_addPicture = (ImageView) findViewById(R.id.img_addPicture);
		img_takePicture = (ImageView) findViewById(R.id.img_takePicture);
		img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);
		tv_title.setText("修改日记");
	}
	/**点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back://返回
				// Back, both from this button and from the back key in onKeyDown, reloads the page
				// and closes the screen without asking the editor for its content. Unsaved edits
				// are discarded.
				web_view.reload();
				finish();
				break;
			// checkType 1 makes later keyboard changes keep the toolbar hidden, and the root
			// layout is hidden as well.
			case R.id.main_rb1:
				checkType = 1;
				line_rootView.setVisibility(View.GONE);
				break;
			case R.id.main_rb2:
				checkType = 2;
				checkNum++;
				if (Integer.parseInt(Build.VERSION.SDK) > 19) {
				} else {
					if (checkNum == 1) {
					}
				}
				line_rootView.setVisibility(View.VISIBLE);
				break;
			case R.id.img_bold://选择加粗文字
				// The active icon is set first. When the flag was already false, the else branch
				// turns it back to the inactive icon, so the icon alternates on each click.
				img_bold.setImageResource(R.mipmap.editor_article_b_icon1);
				if(bold_boolean){
					bold_boolean = false;
				}else {
					bold_boolean = true;
					img_bold.setImageResource(R.mipmap.editor_article_b_icon);
				}
				// The editor receives the same "bold" command on every click and toggles bold on
				// the selection itself.
				RichWebEditor.setCommand(web_view,"bold");
				break;
			case R.id.img_underline://选择下划线文字
				img_underline.setImageResource(R.mipmap.editor_article_u_icon1);
				if(underline_boolean){
					underline_boolean = false;
				}else {
					underline_boolean = true;
					img_underline.setImageResource(R.mipmap.editor_article_u_icon);
				}
				RichWebEditor.setCommand(web_view,"underline");
				break;
			// Despite the ids, the italic icon opens the text color popup and the strikethrough
			// icon opens the text size popup.
			case R.id.img_italic://选择文字颜色
				clickTextColor();
				break;
			case R.id.img_strikethrough://选择文字大小
				clickTextSize();
				break;
			case R.id.img_addPicture://添加图片
				insertImage();
				break;
			case R.id.img_insert_ad:///插入广告
				clickInsertAd();
				break;
			// The color and size cases can only arrive from popup views that clickTextColor or
			// clickTextSize created, so the matching popup field is already set when it is
			// dismissed here.
			case R.id.rich_text_color1:
				RichWebEditor.setforecolor(web_view,"#333333");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_color2:
				RichWebEditor.setforecolor(web_view,"#666666");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_color3:
				RichWebEditor.setforecolor(web_view,"#999999");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_color4:
				RichWebEditor.setforecolor(web_view,"#F75B47");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_color5:
				RichWebEditor.setforecolor(web_view,"#7283A6");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_color6:
				RichWebEditor.setforecolor(web_view,"#B4CD50");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_color7:
				RichWebEditor.setforecolor(web_view,"#CA7F12");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_color8:
				RichWebEditor.setforecolor(web_view,"#76A16C");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_color9:
				RichWebEditor.setforecolor(web_view,"#6D4161");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_color10:
				RichWebEditor.setforecolor(web_view,"#FDEB51");
				mPopupTextColor.dismiss();
				break;
			case R.id.rich_text_size1:
				RichWebEditor.setforesize(web_view,"24px");
				mPopupTextSize.dismiss();
				break;
			case R.id.rich_text_size2:
				RichWebEditor.setforesize(web_view,"22px");
				mPopupTextSize.dismiss();
				break;
			case R.id.rich_text_size3:
				RichWebEditor.setforesize(web_view,"20px");
				mPopupTextSize.dismiss();
				break;
		}
	}
	/**判断键盘显示or隐藏*/
	@Override
	public void onKeyboardStateChanged(int state) {
		// -3 shows the toolbar only when checkType is 2, and only later, through the handler. -2
		// always hides it, whatever checkType is.
		switch (state) {
			case -3:
				if (checkType == 2) {
					// The background thread only posts to mHandler, so the show runs on a later
					// main-loop turn. By then isEditTouch is checked again, and the toolbar does
					// not appear if the title has focus.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					}).start();
				} else if (checkType == 1) {
					line_addImg.setVisibility(View.GONE);
				}
				break;
			case -2:
				line_addImg.setVisibility(View.GONE);
				if (checkType == 2) {
					line_addImg.setVisibility(View.GONE);
				} else if (checkType == 1) {
					line_addImg.setVisibility(View.GONE);
				}
				break;
		}
	}
	/**选择拍照或相册*/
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
				}
			}
		});
		dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
			@Override
			public void isShow(boolean isShow) {
				WindowManager.LayoutParams wlp = getWindow().getAttributes();
				wlp.alpha = isShow ? 0.6f : 1.0f;
				getWindow().setAttributes(wlp);
			}
		});
	}
	/**
	 * 点击相册获取图片
	 */
	private void clickAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 702);
	}
	/**
	 * 点击相机进入拍照
	 */
	private void clickCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to this file. It is saved in onSaveInstanceState, so the 700 result
		// can still be handled after recreation.
		file = CameraUtils.getOutputMediaFile(1);
		fileUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
		startActivityForResult(intent, 700);
	}
	/**
	 * 回调处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The group choice is kept in ischeckGroup, groupName and groupId. onGetContent reads them
		// at save time, so nothing is saved at this point.
		if (requestCode == 5565 && resultCode == 3) {
			if(data != null) {
				ischeckGroup = data.getIntExtra("ischeckGroup",0);
				groupName = data.getStringExtra("groupName");
				groupId = data.getStringExtra("groupId");
				new_notebook_group_name.setText("分组：" + groupName);
			}
		}
		// 拍照
		if (requestCode == 700 && resultCode == RESULT_OK) {
			CameraUtils.cameraResult(NoteModifyRichActivity.this, data, card_ad_add_photo, file, REQUEST_CODE_CAPTURE_CAMEIA);
		}
		//获取到路径，显示并上传名片图片
		if (requestCode == 701 && resultCode == 7) {
			String path = PreferencesUtils.getString(NoteModifyRichActivity.this, "card_ad_path");
			cardFile = new File(path);
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			card_ad_add_photo.setImageBitmap(bitmap);
			RequestParams params = new RequestParams();
			params.put("imges", cardFile);
			IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...",
					new RequestListener() {
						@Override
						public void requestSuccess(String json) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								int code = jsonObject.getInt("code");
								if (code != 1) {
									AppUtils.showToast(NoteModifyRichActivity.this,
											jsonObject.getString("msg"));
								} else {
									JSONObject object = jsonObject.getJSONObject("data");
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
		// 相册选取图片
		if (requestCode == 702 && resultCode == RESULT_OK) {
			CameraUtils.albumResult(NoteModifyRichActivity.this, data, REQUEST_CODE_CAPTURE_CAMEIA);
		}
		//插入广告返回的数据
		if (requestCode == 3388 && resultCode == 1025) {
			// The ad screen returns an HTML URL, which is inserted into the editor at the cursor.
			String url = data.getStringExtra("html_url");
			RichWebEditor.setContentAD(web_view, url);
		}
		//批量上传图片的数据
		if (requestCode == 1023 && resultCode == 2048) {
			// The raw upload response text from request 1023 is parsed the same way as in the
			// multipart upload listener.
			String string = data.getStringExtra("response_json");
			moreInsertImage(string);
		}
		// Handles single-image results. Request 200 uploads the picked image's file path, and
		// request 100 uploads the photo openCamera wrote to mCameraImageFile.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {
				Uri uri = data.getData();
				//解析uri获取到要上传的图片
				uploadImage(mFileUtils.getFilePathFromUri(uri));
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
				//拍照后上传拍摄的图片
				uploadImage(mCameraImageFile.getAbsolutePath());
			}
			//查看分类返回
			if (requestCode == 1000 && resultCode == RESULT_OK) {
				if(data != null) {
					classifyName = data.getStringExtra("classifyName");
					groupID = String.valueOf(data.getLongExtra("classifyID",0));
				}
			}
		}
	}
	/**
	 * 上传压缩后的图片
	 * @param data
	 */
	private void uploadImage(String data) {
		// The image is scaled with 340 before upload. The returned string is used as the path of
		// the file that is sent.
		String file = RichTextEditor.ScaledBitmap(data, 340);
		File f = new File(file);
		final RequestParams params = new RequestParams();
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
						// The server's imges URL is inserted with the strings "340" and "0", the
						// same values the batch paths use.
						RichWebEditor.androidinsertimage(web_view, object.getString("imges"), "340", "0");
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
	//批量添加图片
	private void moreInsertImage(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getInt("code") != 1) {
				AppUtils.showToast(NoteModifyRichActivity.this, jsonObject.getString("msg"));
				return;
			}
			String object = jsonObject.getString("data");
			// The data object is parsed as text rather than JSON. For
			// {"iamges":"u1","iamges1":"u2"}, dropping the outer braces and splitting on commas
			// gives "iamges":"u1" and "iamges1":"u2". Splitting each on the key pattern and
			// trimming the surrounding quotes then yields u1 and u2. A URL containing a comma
			// would be cut at that comma.
			String substring = object.substring(1,object.length()-1);
			String[] imagesUrl = substring.split(",");
			for (int i = 0; i < imagesUrl.length; i++) {
				// \d? allows at most one digit after iamges. A key such as iamges10 is therefore
				// not stripped, and its leftover text is inserted as an image source.
				String[] split = imagesUrl[i].split("\"iamges\\d?\":");
				String image = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
				RichWebEditor.androidinsertimage(web_view, image, "340", "0");
				// The string <br><br> goes to the editor after each image, so consecutive images
				// are separated by blank lines.
				RichWebEditor.setContent(web_view,"<br><br>");//插入空行
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**文字颜色选择*/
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
		// measure(0, 0) measures with unspecified bounds, giving the layout's natural size, which
		// becomes the popup's width and height.
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_italic.getWidth();
		float imgY = img_italic.getY();
		// The offset is the icon's Y plus 6, rounded by adding 0.5 before truncation. For example,
		// Y = 10.0 gives 16. The horizontal offset is a tenth of the icon width in integer steps,
		// so a width of 100 gives 100 / 2 / 5 = 10.
		int diffY = (int) (imgY + 6 + 0.5);
		int diffX = imgWidth / 2 / 5;
		mPopupTextColor = new PopupWindow(view, width, height);
		// A non-focusable popup leaves focus, and the keyboard, with the editor. The outside-touch
		// flag and the background drawable let a touch outside dismiss it.
		mPopupTextColor.setFocusable(false);
		mPopupTextColor.setOutsideTouchable(true);
		mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
		mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
	}
	/**文字大小选择**/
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
		int diffY = (int) (imgY + 6 + 0.5);
		// For the size popup the horizontal offset is a fifth of the icon width. For example, a
		// width of 100 gives 20.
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
	//插入广告
	private void clickInsertAd() {
		View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
		view.measure(0, 0);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		int imgWidth = img_insert_ad.getWidth();
		float imgY = img_insert_ad.getY();
		int diffY = (int) (imgY + 6 + 0.5);
		// Centers the popup under the icon. For a popup 300 wide and an icon 60 wide, the offset
		// is -(150 - 30) = -120.
		int diffX = -(width / 2 - imgWidth / 2);
		mPopupInsertAd = new PopupWindow(view, width, height);
		mPopupInsertAd.setFocusable(false);
		mPopupInsertAd.setOutsideTouchable(true);
		mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
		mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);

		insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);
	}

	/**
	 * Uses the same dialog layout as clickPhoto, but routes to different sources. The camera goes
	 * through openCamera (request 100), and the album goes through a GalleryFinal multi-select
	 * upload instead of ACTION_PICK.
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
					case R.id.dialog_edit_photo_camera://相机
						clickCameraMy();
						dialog.dismiss();
						break;
					case R.id.dialog_edit_photo_album://相册
						clickAlbumMy();
						dialog.dismiss();
						break;
					case R.id.tv_dialog_edit_photo_cancel://取消
						dialog.dismiss();
						break;
				}
			}
		});
		dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
			@Override
			public void isShow(boolean isShow) {
				WindowManager.LayoutParams wlp = getWindow().getAttributes();
				wlp.alpha = isShow ? 0.6f : 1.0f;
				getWindow().setAttributes(wlp);
			}
		});
	}
	/**
	 * Created in clickAlbumMy, shown in insertImageMore and dismissed by both multipart listeners.
	 * A batch upload therefore relies on clickAlbumMy having run first.
	 */
	private ProgressDialogView mpDialog;
	private void clickCameraMy() {
		openCamera();
	}
	private void clickAlbumMy() {
		// 上传数据的显示
		mpDialog = new ProgressDialogView(this, "上传中...");
		//图片选择
		GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
	}

	//图片选择回调
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null list is ignored. A failure reported to onHanlderFailure leaves the editor
			// unchanged and shows nothing.
			if (resultList != null) {
				insertImageMore(resultList);
			}
		}
		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
		}
	};
	//批量图片上传
	private void insertImageMore(List<PhotoInfo> data) {
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < data.size(); i++) {
			// Each photo is scaled using the screen width, and the scaled file's path is uploaded
			// instead of the original.
			String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
			File f = new File(s);
			files.add(f);
		}
		// The token comes from the "apikey" preference and defaults to an empty string.
		String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
		mpDialog.show();
		// This request goes straight to the shared queue rather than through IRequest, so the
		// apikey header is added here by hand. All files are sent under the field name "iamges".
		MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
		mr.addHeader("apikey", token);//请求头添加post的键值对（token）
		MyApplication.queue.add(mr);
	}
	/**
	 * 打开相机进行图片采集
	 */
	private void openCamera() {
		try {
			File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}
			// The file name comes from the current time. mCameraImageFile is what the
			// REQUEST_CODE_CAPTURE_CAMEIA branch of onActivityResult uploads.
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
			final Intent intent = getTakePickIntent(mCameraImageFile);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (ActivityNotFoundException e) {
		}
	}
	/**
	 * 获取图片
	 * @param f
	 * @return
	 */
	private Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	/**
	 * 用当前时间给取得的图片命名
	 * @return
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The name is IMG_ followed by year, month, day, hour, minute and second joined by
		// underscores, plus .jpg. Two photos taken within the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			web_view.reload();
			finish();
		}
		// false is returned for every key, including back after finish() has been called.
		return false;
	}
	//批量图片上传监听器
	private class ResponseLintener implements Response.Listener<String> {
		@Override
		public void onResponse(String json) {
			mpDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getInt("code") != 1) {
					AppUtils.showToast(NoteModifyRichActivity.this, jsonObject.getString("msg"));
					return;
				}
				String object = jsonObject.getString("data");
				Log.i("abc",object);
				String substring = object.substring(1,object.length()-1);
				String[] imagesUrl = substring.split(",");
				for (int i = 0; i < imagesUrl.length; i++) {
					// The same text parsing as moreInsertImage: braces dropped, pairs split on
					// commas, the key pattern removed, and the quotes trimmed from each URL.
					String[] split = imagesUrl[i].split("\"iamges\\d?\":");
					String image = split[split.length-1].substring(1,split[split.length-1].length()-1);
					Log.i("abc",image);
					RichWebEditor.androidinsertimage(web_view, image, "340", "0");
					RichWebEditor.setContent(web_view,"<br><br>");//插入空行
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	//批量图片上传错误监听器
	private class ResponseError implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			mpDialog.dismiss();
			AppUtils.showToast(NoteModifyRichActivity.this, "上传失败，请重新上传");
		}

	}
	//js与android交互
	public class JsInteration {
		@JavascriptInterface
		public void onSetContent(String result) {
		}
		@JavascriptInterface
		public void onGetContent(final String result) {
			// Every "amp;" is removed, so "a&amp;b" becomes "a&b", and "&amp;lt;" becomes "&lt;".
			webContent = result.replaceAll("amp;", "");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// With 0, the group is the "groupId" extra the screen was opened with. With 1,
					// it is the group ChooseGroupActivity returned.
					if (ischeckGroup == 0) {//未选择分组
						modifyNotebook(getIntent().getStringExtra("groupId"), result.replaceAll("amp;", ""));
					}else if(ischeckGroup == 1){//选择其他分组
						modifyNotebook(groupId, result.replaceAll("amp;", ""));
					}
				}
			});
		}
		@JavascriptInterface
		public void onSaveContent(String result) {
		}
		@JavascriptInterface
		public void call(String phone) {
		}
		@JavascriptInterface
		public void onContent(String mcontent) {
		}
	}
}
