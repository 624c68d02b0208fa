/*
 * Hosts a WebView that loads the "link" extra and connects page file-upload requests to the camera
 * and content pickers. MyWebChromeClient stores the page's callback, sets uploadMode and calls
 * showUploadDialog. A dialog button then starts an activity with a request code derived from
 * uploadMode. onActivityResult resolves the returned file and answers the page through the
 * client's setOnReceiveValue or setOnReceiveValue5. The uploadPending and fileChooserActive flags
 * decide whether closing the dialog must answer the page with an empty result. The back key leaves
 * full-screen video first, then walks WebView history, then asks before exiting.
 */
package com.ixvivel.lookguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvivel.base.common.NetworkState;
import com.ixvivel.base.common.ScreenInfo;
import com.ixvivel.base.log.LogUtil;
import com.ixvivel.lookguide.util.BitmapFileSaver;
import com.ixvivel.lookguide.util.BitmapSampler;
import com.ixvivel.lookguide.util.ToastUtil;
import com.stats.agent.StatsAgent;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 主要功能：
 * -DownloadListener 网页下载事件监听
 * -网页上传图片和视频
 * -打电话 发短信封装
 */
public class APPWebActivity extends Activity implements OnClickListener{

    /**
     * These views are inflated once by showUploadDialog and reused for both image and video
     * requests, so the button labels are rewritten on every show.
     */
    private View uploadDialogView;
    private Button takePhotoButton;
    private Button pickFileButton;
    
    // 常量声明
    /**
     * 不处理返回结果的请求码
     */
    protected final int REQUEST_CODE_IGNORE = 10000;
    protected final int REQUEST_CODE_OTHER = 10001;
    // 上传功能的4个请求码
    protected final int REQUEST_CODE_UPLOAD_BASE = 20000;
    /**
     * Every media request code is at least REQUEST_CODE_UPLOAD_BASE, and onActivityResult answers
     * the page with an empty result for any non-OK result in that range. Adding 2 to a capture
     * code gives its local-pick code: 20000 becomes 20002 and 20001 becomes 20003.
     */
    protected final int REQUEST_CODE_VIDEO_CAPTURE = REQUEST_CODE_UPLOAD_BASE + 1;
    protected final int REQUEST_CODE_UPLOAD_LOCAL_IMAGE = REQUEST_CODE_UPLOAD_BASE + 2;
    protected final int REQUEST_CODE_UPLOAD_LOCAL_VIDEO = REQUEST_CODE_UPLOAD_BASE + 3;
    // 网页选择文件的4个请求码
    protected final int REQUEST_CODE_PICK_IMAGE = REQUEST_CODE_UPLOAD_BASE + 10;
    protected final int REQUEST_CODE_PICK_VIDEO = REQUEST_CODE_UPLOAD_BASE + 11;
    protected final int REQUEST_CODE_PICK_LOCAL_IMAGE = REQUEST_CODE_UPLOAD_BASE + 12;
    protected final int REQUEST_CODE_PICK_LOCAL_VIDEO = REQUEST_CODE_UPLOAD_BASE +13;
    protected View progressBar;
    /**
     * Created in onCreate and needed later by onActivityResult, the dismiss handler and onKeyDown,
     * because it holds the page's pending file callbacks and the full-screen view state.
     */
    MyWebChromeClient chromeClient;
    /**
     * Pixel width of the screen; the chrome client scales the progress bar's width against it.
     */
    int screenWidth;
    /**
     * One of the request codes, set by the chrome client just before showUploadDialog. It chooses
     * the dialog labels and is passed to the camera or picker as the request code.
     */
    int uploadMode;
    /**
     * Set to true each time the upload dialog is shown, so a dismissal without a choice can answer
     * the page.
     */
    boolean uploadPending;
    /**
     * Set before the dialog is dismissed by the camera or pick buttons, so the dismissal does not
     * send an empty result. It is cleared again after every dismissal.
     */
    protected boolean fileChooserActive;
    LinearLayout offlineLayout;
    WebView webView;
    private Dialog uploadDialog;
    String startUrl;
    boolean offlineMode;
    // 当前页面与启动链接同一站点时为true，只有这样的页面可以使用jky接口
    volatile boolean trustedPage;
    // 保存上传图片或视频时临时图片或视频文件名
    private String tempImageName = "web_image_tmp.jpg";
    private String tempVideoName = "web_video_tmp.mp4";
    WDYApplication app;
    
    private DialogInterface.OnDismissListener dialogDismissListener = new WebDismissListener(this);
    /**
     * Registered in onCreate for the "intent_action_newversion" action and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver newVersionReceiver = new VersionUpdateReceiver(this);        //广播

    /**
     * 上传对话框关闭时调用，未选择拍摄或选取时回传空结果
     */
    static void onUploadDialogDismissed(APPWebActivity activity)
    {
    	// Answers the page only when the dialog was opened for an upload and closed by cancel or
    	// an outside touch. The camera and pick buttons set fileChooserActive first, so their
    	// answer comes later from onActivityResult instead. Without some value, the page's file
    	// input would stay waiting.
    	if (activity.uploadPending && !activity.fileChooserActive && activity.chromeClient != null)
    	{
    		// On Lollipop and later the page handed over a Uri-array callback, which only
    		// setOnReceiveValue5 feeds. Older versions use the single-Uri callback.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    		{
    			activity.chromeClient.setOnReceiveValue5(null);
    		}
    		else
    		{
    			activity.chromeClient.setOnReceiveValue(null);
    		}
    	}
    	// Reset so the next dismissal is judged afresh.
    	activity.fileChooserActive = false;
    }

    /**
     * 处理url
     * @return true 表明已处理 不需加载 false 表明不处理 直接加载
     */
    final boolean handleSpecialUrl(WebView view, String url)
    {
    	LogUtil.verbose("web", "url = " + url);
    	LogUtil.verbose("web", "agent = " + view.getSettings().getUserAgentString());
    	 // Returns false so the WebView loads this scheme itself.
    	 if (url.startsWith("zys://")) 
        {
         	return false;
        }
    	 else if (url.startsWith("tel:"))
    	 {
    		 try 
    		 {
    			 // ACTION_DIAL only opens the dialer with the number filled in; it does not place
    			 // the call.
    			 Intent intent = new Intent();
    			 intent.setAction(Intent.ACTION_DIAL);
    			 intent.setData(Uri.parse(url));
    			 startActivity(intent);
    			 return true;
			} 
    		 catch (Exception e) 
			{
    			 e.printStackTrace();
    			 // Still returns true on failure, so the WebView never tries to load the non-web
    			 // scheme as a page.
    			 return true;
			}
		}
    	 else if (url.startsWith("sms:")) 
		{
    		 try 
    		 {
    			 // Everything after "sms:" is kept. For example, "sms:12345" becomes
    			 // "smsto:12345", and ACTION_SENDTO opens a messaging app addressed to 12345.
    			 Uri smsToUri=Uri.parse("smsto:" + url.substring(url.indexOf("sms:") + 4));
				 Intent intent=new Intent(Intent.ACTION_SENDTO,smsToUri);//跳转页面
				 startActivity(intent);
				 return true;
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		} 
    	 return false;
    }
    /**
     * 返回WebView的上一页
     * @return true表明已在WebView中后退，false表明WebView没有上一页
     */
    public final boolean goBackInWebView()
	{
		boolean returned = false;
		if (webView != null && webView.canGoBack()) 
		{
			webView.goBack();
			String url = webView.getUrl();
			// If the entry reached lies under one fixed chat host prefix, a second goBack skips
			// over it as well.
			if (url != null && url.startsWith("http://webim.120ask.com")) 
			{
				webView.goBack();
			}
			// The WebView is shown again in case it had been hidden behind the offline layout.
			webView.setVisibility(View.VISIBLE);
			returned = true;
		}
		// False makes onKeyDown offer to exit the app instead.
		return returned;
	}
    /**
     * 显示上传按钮弹出框
     */
    protected final void showUploadDialog()
    {
    	// The dialog is built only on the first call and then cached along with its buttons.
    	if (uploadDialog == null)
    	{
    		uploadDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_upload, null);
    		takePhotoButton = uploadDialogView.findViewById(R.id.btn_takephoto);
    		takePhotoButton.setOnClickListener(this);
    		pickFileButton = uploadDialogView.findViewById(R.id.btn_pickfile);
    		pickFileButton.setOnClickListener(this);
    		uploadDialogView.findViewById(R.id.btn_cancel_upload).setOnClickListener(this);
    		uploadDialog = new Dialog(this, R.style.dialog);
			uploadDialog.setCanceledOnTouchOutside(true);
			uploadDialog.setContentView(uploadDialogView);
			Window window = uploadDialog.getWindow();
			// The listener runs on every dismissal: cancel, outside touch, or the dismiss calls in
			// onClick.
			uploadDialog.setOnDismissListener(dialogDismissListener);
			window.setWindowAnimations(R.style.dialog_animation);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM;
    	}
    	// Marks an upload as pending, so closing the dialog without a choice still answers the
    	// page.
    	uploadPending = true;
		// Both the capture and the page-pick video codes get video labels; every other mode gets
		// image labels.
		if(uploadMode == REQUEST_CODE_VIDEO_CAPTURE || uploadMode == REQUEST_CODE_PICK_VIDEO)	// 处理显示摄像时的文字
		{
			takePhotoButton.setText("录像");
			pickFileButton.setText("选取本地视频");
		}
		else
		{
			takePhotoButton.setText("拍照");
			pickFileButton.setText("选取本地图片");
		}
		uploadDialog.show();
	}
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK carries a file. Cancels and failures go to the else branch below.
		if(resultCode == RESULT_OK)
		{
			Uri result = null;
			if(requestCode != REQUEST_CODE_IGNORE)	// 请求码不是REQUEST_CODE_IGNORE时，生成Uri对象
			{
				// A camera given EXTRA_OUTPUT may return no data. result then stays null, and each
				// branch uses its temp-file path instead.
				if(data != null)
					result = data.getData();
			}
			switch(requestCode)
			{
			// Handles page image requests, both from the camera (20010) and from the gallery
			// (20012).
			case REQUEST_CODE_PICK_IMAGE:	// 调用WebChromeClient
			case REQUEST_CODE_PICK_LOCAL_IMAGE:
				try {
					// Defaults to the file the camera was told to write; this is kept when no Uri
					// came back.
					String path = app.storageDir + tempImageName;
					if(result != null)
					{
						String[] proj = {MediaStore.Images.Media.DATA};
						ContentResolver resolver = getContentResolver();
						// Asks the resolver for the DATA column to turn a content Uri into a file
						// path. A null cursor means the resolver cannot answer, so the Uri's own
						// path is used, which suits file Uris.
						Cursor actualimagecursor = resolver
								.query(result, proj, null, null, null);
						if (actualimagecursor == null) 
						{
							path = result.getPath();
							if (TextUtils.isEmpty(path)) 
							{
								ToastUtil.showToast(this, "图片加载失败，请确认图片存在...");
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
								{
									chromeClient.setOnReceiveValue5(null);
								}
								else
								{
									chromeClient.setOnReceiveValue(null);
								}
								// Returns right after sending the empty result, so the page is
								// answered exactly once.
								return;
							} 
							
						} 
						else 
						{
							// Only the first row is read, and its DATA value becomes the path.
							actualimagecursor.moveToFirst();
							int actual_image_column_index = actualimagecursor
									.getColumnIndex(proj[0]);
							path = actualimagecursor
									.getString(actual_image_column_index);
							actualimagecursor.close();
							actualimagecursor = null;
						}
					}
					// path 可能为空
					if(!TextUtils.isEmpty(path))
					{
						// Downsamples the image and saves it under one fixed cache name, so the
						// page receives that smaller copy instead of the original. Each upload
						// overwrites the same cache file.
						Bitmap bitmap = BitmapSampler.decodeSampledBitmap(path);
						BitmapFileSaver.saveBitmapToSdCard(bitmap, app.storageDir, "upload_image_cache_small.jpg");
						// Recycled once saved; the bitmap must not be touched after this line.
						bitmap.recycle();
						result = Uri.fromFile(new File(app.storageDir + "upload_image_cache_small.jpg"));
						if(data == null)
							data = new Intent();
						data.setData(result);
						// Lollipop and later get the whole Intent so setOnReceiveValue5 can parse
						// it; older versions get the bare Uri.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						{
							chromeClient.setOnReceiveValue5(data);
						}
						else
						{
							chromeClient.setOnReceiveValue(result);
						}
					}
					else
					{
						ToastUtil.showToast(getApplicationContext(),"图片加载失败，请重试");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						{
							chromeClient.setOnReceiveValue5(null);
						}
						else
						{
							chromeClient.setOnReceiveValue(null);
						}
					}
				} catch (Exception e) {
					ToastUtil.showToast(getApplicationContext(),"图片加载失败，请重试");
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						chromeClient.setOnReceiveValue5(null);
					}
					else
					{
						chromeClient.setOnReceiveValue(null);
					}
					e.printStackTrace();
				}
				break;
			// Resolves a path the same way as the image branch. This branch only shows a toast on
			// failure and never answers a page callback.
			case REQUEST_CODE_VIDEO_CAPTURE:	// 自己处理上传过程
			case REQUEST_CODE_UPLOAD_LOCAL_VIDEO:
				try 
				{
					String path = app.storageDir + tempVideoName;
					if(result != null)
					{
						String[] proj = {MediaStore.Images.Media.DATA};
						ContentResolver resolver = getContentResolver();
						Cursor actualimagecursor = resolver
								.query(result, proj, null, null, null);
						if (actualimagecursor == null) 
						{
							path = result.getPath();
							if (TextUtils.isEmpty(path)) 
							{
								ToastUtil.showToast(this, "图片加载失败，请确认图片存在...");
								return;
							} 
							
						} 
						else 
						{
							actualimagecursor.moveToFirst();
							int actual_image_column_index = actualimagecursor
									.getColumnIndex(proj[0]);
							path = actualimagecursor
									.getString(actual_image_column_index);
							actualimagecursor.close();
							actualimagecursor = null;
						}
					}	// if
					if(TextUtils.isEmpty(path))
					{
						ToastUtil.showToast(getApplicationContext(),"视频加载失败，请重试");
					}
				} catch (Exception e) {
					ToastUtil.showToast(getApplicationContext(),"视频加载失败，请重试");
					e.printStackTrace();
				}
				break;
				
			// Handles page video requests (20011 camera, 20013 picker). The resolved file is
			// passed as a file Uri without re-encoding.
			case REQUEST_CODE_PICK_VIDEO:	// 调用WebChromeClient
			case REQUEST_CODE_PICK_LOCAL_VIDEO:
				try 
				{
					String path = app.storageDir + tempVideoName;
					if(result != null)
					{
						String[] proj = {MediaStore.Images.Media.DATA};
						ContentResolver resolver = getContentResolver();
						Cursor actualimagecursor = resolver
								.query(result, proj, null, null, null);
						if (actualimagecursor == null) 
						{
							path = result.getPath();
							if (TextUtils.isEmpty(path)) 
							{
								ToastUtil.showToast(this, "图片加载失败，请确认图片存在...");
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
								{
									chromeClient.setOnReceiveValue5(null);
								}
								else
								{
									chromeClient.setOnReceiveValue(null);
								}
								return;
							} 
							
						} 
						else 
						{
							actualimagecursor.moveToFirst();
							int actual_image_column_index = actualimagecursor
									.getColumnIndex(proj[0]);
							path = actualimagecursor
									.getString(actual_image_column_index);
							actualimagecursor.close();
							actualimagecursor = null;
						}
					}	// if
					if(!TextUtils.isEmpty(path))
					{
						// For a camera capture with no returned Uri, this points at the temp video
						// file in storageDir.
						result = Uri.fromFile(new File(path));
						if(data == null)
							data = new Intent();
						data.setData(result);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						{
							chromeClient.setOnReceiveValue5(data);
						}
						else
						{
							chromeClient.setOnReceiveValue(data.getData());
						}
					}
					else
					{
						ToastUtil.showToast(getApplicationContext(),"视频加载失败，请重试");
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						{
							chromeClient.setOnReceiveValue5(null);
						}
						else
						{
							chromeClient.setOnReceiveValue(null);
						}
					}
				} catch (Exception e) {
					ToastUtil.showToast(getApplicationContext(),"视频加载失败，请重试");
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						chromeClient.setOnReceiveValue5(null);
					}
					else
					{
						chromeClient.setOnReceiveValue(null);
					}
					e.printStackTrace();
				}
				return;
				
					
			// Handles codes 20000 and 20002. It only resolves the path and shows a toast on
			// failure; no page callback is answered.
			case REQUEST_CODE_UPLOAD_BASE:	// 自己处理上传过程
			case REQUEST_CODE_UPLOAD_LOCAL_IMAGE:
				try 
				{
					String path = app.storageDir + tempImageName;
					if(result != null)
					{
						String[] proj = {MediaStore.Images.Media.DATA};
						ContentResolver resolver = getContentResolver();
						Cursor actualimagecursor = resolver
								.query(result, proj, null, null, null);
						if (actualimagecursor == null) 
						{
							path = result.getPath();
							if (TextUtils.isEmpty(path)) 
							{
								ToastUtil.showToast(this, "图片加载失败，请确认图片存在...");
								return;
							} 
							
						} 
						else 
						{
							actualimagecursor.moveToFirst();
							int actual_image_column_index = actualimagecursor
									.getColumnIndex(proj[0]);
							path = actualimagecursor
									.getString(actual_image_column_index);
							actualimagecursor.close();
							actualimagecursor = null;
						}
					}	// if
					if(TextUtils.isEmpty(path))
					{
						ToastUtil.showToast(getApplicationContext(),"图片加载失败，请重试");
					}
				} catch (Exception e) {
					ToastUtil.showToast(getApplicationContext(),"图片加载失败，请重试");
					e.printStackTrace();
				}
				return;
			}
		}
		else
		{
			// Any cancelled or failed media request answers the page with an empty result. For
			// example, backing out of the camera for code 20010 sends null.
			if(requestCode >= REQUEST_CODE_UPLOAD_BASE)	// 是拍摄，选择视频或照片的一个
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					chromeClient.setOnReceiveValue5(null);
				}
				else
				{
					chromeClient.setOnReceiveValue(null);
				}
			}
		}
		
	}
    @Override
    public void onClick(View v) {
    	switch(v.getId())
    	{
    	case R.id.btn_takephoto:	//拍照
    	{
    		// Set before dismiss so the dismiss handler leaves the page callback alone; the answer
    		// will come from onActivityResult.
    		fileChooserActive = true;
    		uploadDialog.dismiss();
    		if(uploadMode == REQUEST_CODE_VIDEO_CAPTURE || uploadMode == REQUEST_CODE_PICK_VIDEO)
    		{
    			try 
    			{
    				// The camera writes into storageDir, so mounted external storage is required
    				// before starting it.
    				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
    				{
    					Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    					// Fixes where the video lands, so onActivityResult can find it when the
    					// result carries no Uri.
    					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(app.storageDir, tempVideoName)));
    					// The request code is uploadMode itself, e.g. 20011, which selects the
    					// page video branch in onActivityResult.
    					startActivityForResult(intent, uploadMode);
    				}
    				else
    				{
    					ToastUtil.showToast(this,"存储卡不可用");
    				}
    			} 
    			catch (Exception e) 
    			{
    				e.printStackTrace();
    				ToastUtil.showToast(this,"录像程序启动失败");
    			}
    			return;
    		}
    		try {
    			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) 
    			{
    				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(app.storageDir, tempImageName)));
    				startActivityForResult(cameraIntent, uploadMode);
    			} 
    			else 
    			{
    				ToastUtil.showToast(this,"存储卡不可用");
    			}
    		} 
    		catch (Exception e)
    		{
    			e.printStackTrace();
    			ToastUtil.showToast(this,"拍照程序启动失败");
    		}
    	}
    		break;
			case R.id.btn_pickfile:		//选取现有的
			fileChooserActive = true;
			uploadDialog.dismiss();
			if(uploadMode == REQUEST_CODE_VIDEO_CAPTURE || uploadMode == REQUEST_CODE_PICK_VIDEO)
			{
				try 
				{
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("video/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					// uploadMode + 2 selects the local-pick code: 20011 becomes 20013, or 20001
					// becomes 20003.
					startActivityForResult(intent, uploadMode + 2);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					ToastUtil.showToast(this,"视频选择程序启动失败");
				}
				return;
			}
			try{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// For images, 20010 becomes 20012, so the result goes to the same image branch as
				// the camera.
				startActivityForResult(intent, uploadMode + 2);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(this,"图片选择程序启动失败");
			}
		
			break;
			case R.id.btn_cancel_upload:		//取消
				// Cleared before dismiss so the dismiss handler answers the page with an empty
				// result.
				fileChooserActive = false;
				uploadDialog.dismiss();
				break;
			// The reload button sits in the offline layout; onCreate registers this activity as
			// its listener.
			case R.id.reload_button://重新加载
			{
				webView.reload();
				break;
			}
			
    	}
		
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_webview);
    	app = (WDYApplication) getApplication();
    	screenWidth = ScreenInfo.getInstance(this).screenWidth;
    	// The start page comes from the "link" extra; onNewIntent reads the same extra later.
    	startUrl = getIntent().getStringExtra("link");
    	webView = findViewById(R.id.mwebview);
    	progressBar = findViewById(R.id.progress);
    	offlineLayout = findViewById(R.id.offline_layout);
    	findViewById(R.id.reload_button).setOnClickListener(this);
    	/** 获取到WebView的设置对象 */
    	WebSettings set = webView.getSettings();
    	/** 设置是否可以执行javascript脚本 */
    	set.setJavaScriptEnabled(true);
    	/** 设置是否可以访问本地文件系统 */
    	set.setAllowFileAccess(true);
    	// Together with overview mode, this lays pages out at full width and zoomed to fit the
    	// screen.
    	set.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
		set.setLoadWithOverviewMode(true);
		set.setPluginState(PluginState.ON);
		set.setJavaScriptCanOpenWindowsAutomatically(true); 
		set.setSupportZoom(true); 
		set.setBuiltInZoomControls(true);
		set.setDatabaseEnabled(true);
		// Geolocation data is kept under an app-private directory.
		String databasePath = getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
		set.setGeolocationEnabled(true);
		set.setGeolocationDatabasePath(databasePath);
		set.setDomStorageEnabled(true);
		String userAgent = set.getUserAgentString(); 
		// Appends a fixed marker to the default agent string, so pages can tell they are running
		// inside this app.
		set.setUserAgentString(userAgent + " jkyapp android");
    	// These clients hold a reference back to this activity and drive its progress bar, offline
    	// layout and upload flow.
    	webView.setWebViewClient(new ActivityWebViewClient(this));
    	chromeClient = new MyWebChromeClient(this);
    	webView.setWebChromeClient(chromeClient);
    	webView.setDownloadListener(new WebDownloadListener(this));
		// The bridge is exposed to page scripts as "jky"; its methods do nothing unless
		// trustedPage is true.
		webView.addJavascriptInterface(new JavaScriptInterface(this), "jky");
        registerReceiver(newVersionReceiver, new IntentFilter("intent_action_newversion"));
        startService(new Intent(this, CheckNewVersionService.class));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) 
    	{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
        {  
            // Hardware acceleration is requested only on API 14 and later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,  
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); 
        }
        LogUtil.verbose("web", webView.getSettings().getUserAgentString());
        webView.loadUrl(startUrl);
        // With no network at start, the offline layout is shown. The chrome client hides it once
        // loading passes 60 percent.
        if(!NetworkState.getInstance(this).isNetworkAvailable())
			offlineLayout.setVisibility(View.VISIBLE);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // The item id Menu.FIRST is the one onMenuItemSelected matches to finish the activity.
        menu.add(Menu.FIRST, Menu.FIRST, 1, "退出");
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * 销毁调用
     */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
        // Passing true also clears the disk cache, not only memory.
        webView.clearCache(true);
        try {
        	// unregisterReceiver throws if the receiver is not registered; that exception is
        	// swallowed here.
        	unregisterReceiver(newVersionReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 按Back键时触发
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is handled in this order: leave full-screen video, step back in page history, then
		// confirm exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			boolean isExit = false;
			// myView is non-null only while a full-screen custom view has replaced the WebView.
			if (chromeClient.myView != null) 
			{
				chromeClient.onHideCustomView();
				isExit = true;
			}
			if (!isExit)
			{
				if (!goBackInWebView())
				{
					new AlertDialog.Builder(this).setTitle("提示")
							.setMessage("确定要退出软件吗？").setPositiveButton("确定",
									new ExitClickListener(this)).  //监听到按下确认按钮退出应用程序
							setNegativeButton("取消", null).show();
				}
			}
		}
		else
			return super.onKeyDown(keyCode, event);
		// The back key is always consumed here, so the activity never finishes directly from it.
		return true;
	}
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                finish();
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    protected void onNewIntent(Intent intent) 
    {
    	super.onNewIntent(intent);
    	// A new link replaces the page in the existing WebView rather than opening another
    	// activity.
    	String url = intent.getStringExtra("link");
    	LogUtil.debug("test", "onnewintent url = " + url);
    	webView.loadUrl(url);
    }

	@Override
	protected void onPause() 
	{
		super.onPause();
		StatsAgent.onPause(this);
		try 
		{
			// WebView.onPause is looked up by reflection, so the call also compiles and runs on
			// API levels where the method is not public. A failure is only logged.
			Method method = webView.getClass().getMethod("onPause");
			method.invoke(webView, (Object[]) null);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		StatsAgent.onResume(this);
		try 
		{
			// Mirrors onPause: the WebView is resumed through reflection, and any failure is only
			// logged.
			Method method = webView.getClass().getMethod("onResume");
			method.invoke(webView, (Object[]) null);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
