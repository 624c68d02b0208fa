/*
 * Connects WebView page events to APPWebActivity: page title, progress bar, full-screen video,
 * JavaScript dialogs, location prompts and file uploads. File requests from every WebView
 * generation go the same way. The callback is stored, activity.uploadMode is set to a pick code,
 * and the activity's upload dialog is shown. The activity later answers through setOnReceiveValue
 * or setOnReceiveValue5. Full-screen video swaps the WebView and the supplied view inside the
 * WebView's parent, and myView records that state for the back key.
 */
package com.ixvivel.lookguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixvivel.base.log.LogUtil;

@SuppressWarnings("unused")
public class MyWebChromeClient extends WebChromeClient 
{
	/**
	 * Non-null while the full-screen view stands in for the WebView; APPWebActivity.onKeyDown
	 * checks it.
	 */
	public View myView = null;
	private CustomViewCallback myCallback = null;
	
	final APPWebActivity activity;
	public MyWebChromeClient(APPWebActivity activity) 
	{
		this.activity = activity;
    }
    @Override
    public void onHideCustomView()
    {
    	super.onHideCustomView();
    	LogUtil.info("WidgetChromeClient", "wei debug in hideCustom Ex: "+ Thread.currentThread().getId());
		if(myView!=null)
    	{
    		if(myCallback!=null)
    		{
    			// The WebView is told the custom view is gone before it is detached, and the
    			// callback is dropped so it is not called twice.
    			myCallback.onCustomViewHidden();
    			myCallback = null;
    		}
    		try
    		{
    			ViewGroup parent = (ViewGroup) myView.getParent();
    			parent.removeView(myView);
    			// The WebView goes back into the same parent the custom view occupied.
    			parent.addView(activity.webView);
    			myView = null;
    		} 
    		catch (Exception e) 
    		{
    			// If restoring fails, the state is still cleared, and the WebView steps back in
    			// history to leave the page.
    			myView = null;
    			activity.webView.goBack();
    		}
    	}
    }
    
  
    
    @Override
    public void onReceivedTitle(WebView view, String title)
    {
    	super.onReceivedTitle(view, title);
    	activity.setTitle(title);//设置显示标题
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) 
    {
    	super.onProgressChanged(view, newProgress);
    	LogUtil.verbose("web", "url = " + view.getUrl());
    	LogUtil.debug("web", "newProgress = " + newProgress);
		ViewGroup.LayoutParams params = activity.progressBar.getLayoutParams();
		// Width scales linearly with progress. For example, 45 on a 1080-pixel screen gives 0.45 ×
		// 1080 = 486 pixels.
		params.width = (int) ((newProgress / 100f) * activity.screenWidth);
		activity.progressBar.setLayoutParams(params);
		if (newProgress >= 100) 	// loading finished
		{
			activity.progressBar.setVisibility(View.GONE);
		} 
		else
		{
			// Past 60 percent the page counts as visible: the offline layout is hidden and the
			// WebView is shown. Progress bar visibility is left unchanged in that case.
			if (newProgress > 60 && !activity.offlineMode) 
			{
				activity.offlineLayout.setVisibility(View.GONE);
				activity.webView.setVisibility(View.VISIBLE);
			} 
			else 
			{
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
    	super.onShowCustomView(view, callback);
    	// If a callback is already stored, it is told the view is hidden and then cleared, and the
    	// new view is not attached.
    	if (myCallback != null) 
    	{
    		myCallback.onCustomViewHidden();
    		myCallback = null;
    	} 
    	else 
    	{
    		LogUtil.info("WidgetChromeClient",
    				"wei debug in showCustomView Ex: " + Thread.currentThread().getId());
    		ViewGroup parent = (ViewGroup) activity.webView.getParent();
    		LogUtil.info("WidgetChromeClient", "wei debug Ex: " + parent.getClass().getName());
    		// The WebView is removed and the full-screen view is added to the same parent, taking
    		// its place.
    		parent.removeView(activity.webView);
    		parent.addView(view);
    		myView = view;
    		myCallback = callback;
    	}
    }
    
    
    
    /**
     * 在有javascript runtime关联的窗口显示javascript alert 对话框时调用
     * javascript alert含有一条来自javascript runtime的消息和一个确认按钮
     * 如果这个方法返回true 使用者就必须调用JsResult.confirm()或JsResult.cancel()不然webview就会在这个alert对话框可视期间挂上黑屏
     * 默认的实现返回false 当webview响应这个回调时webview就会通过平常对话框来尝试显示这个对话框
     * @param view 这个消息是从哪一个WebView传送过来的
     * @param url 发出这个消息的url
     * @param message javascript传过来的消息（javascript alert对话框的日志消息）
     * @param result 使用者可以通过这个JsResult来对javascript的alert对话框进行反馈
     * @return 如果这个方法返回true 使用者就必须调用JsResult.confirm()或JsResult.cancel()不然webview就会在这个alert对话框可视期间挂上黑屏
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    	builder.setTitle("温馨提示")       
    	.setMessage(message)         
    	.setPositiveButton("确定",null);
    	builder.setOnKeyListener(new JsAlertKeyListener(this));
    	builder.setCancelable(false);
    	AlertDialog dialog = builder.create();
    	dialog.show();
    	// The result is confirmed immediately, so the script resumes while the dialog is still on
    	// screen. The OK button only closes the dialog.
    	result.confirm();//这里必须调用，否则页面会阻塞造成假死
    	return true;
    }
    
	/**
	 * 在有javascript runtime关联的窗口显示javascript confirm确认对话框时调用
	 * javascript confirm含有一条来自javascript的运行时的消息和确认按钮，取消按钮
	 * 如果这个方法返回true 使用者就必须调用JsResult.confirm()或JsResult.cancel() 会把等待结果的javascript线程唤醒
	 */
    @Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) 
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("温馨提示")       
    	.setMessage(message)       
    	.setPositiveButton("确定",new JsConfirmClickListener(this,result))//设置结果为true
    	.setNeutralButton("取消",new JsCancelClickListener(this,result)) ;//设置结果为false
		builder.setOnCancelListener(new JsCancelListener(this,result));
		builder.setOnKeyListener(new JsConfirmKeyListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
    }
	
	/**
	 * 在有javascript runtime关联的窗口中显示javascript 的prompt提示对话框时调用
	 *  javascript prompt有一条来自javascript的消息和在用户输入数据时使用的可编辑字段 还有两个按钮
	 *  如果返回true使用者就必须调用JsPromptResult.confirm()或JsPromptResult.cancel()来响应最终的用户动作
	 *   如果返回false webview就会通过正常的对话框来实现这个prompt对话框
	 */
	@Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultVal, JsPromptResult result) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("温馨提示")       
    	.setMessage(message);
		EditText editText = new EditText(view.getContext());
		editText.setSingleLine();
		// The input starts with the page's default value; the confirm listener receives this field
		// to read the entered text.
		editText.setText(defaultVal);
		builder.setView(editText).setPositiveButton("确定",new JsPromptConfirmListener(this, result, editText))      //对于这个json prompt的提示框显示了一个可编辑的输入字段,我们将输入之后的结果发给调用者
			.setNeutralButton("取消",new JsPromptCancelListener(this, result))    ;
		builder.setOnCancelListener(new JsCancelListener(this, result));
		builder.setOnKeyListener(new JsPromptKeyListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
		return true;
	}
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
	{
		// 先询问用户，由用户决定是否把位置交给这个网页
		new AlertDialog.Builder(activity).setTitle("温馨提示")
			.setMessage(origin + " 请求获取您的位置")
			.setPositiveButton("允许", new GeolocationClickListener(origin, callback, true))
			.setNegativeButton("拒绝", new GeolocationClickListener(origin, callback, false))
			.setCancelable(false).show();
	    super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
    
    /*
     * 支持打开文件选择器(主要)
     * */
    // Android 3.0以下
	public void openFileChooser(ValueCallback<Uri> uploadMsg) 
	{
		mUploadMessage = uploadMsg;
		LogUtil.debug("web" , "openFileChooser <3.0");
		activity.uploadMode = activity.REQUEST_CODE_PICK_IMAGE;
		activity.showUploadDialog();
	}
    // Android 3.0--4.0
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) 
	{
		LogUtil.debug("web" , "openFileChooser 3.0--4.0");
		if("video/*".equals(acceptType))
			activity.uploadMode = activity.REQUEST_CODE_PICK_VIDEO;
		else
			activity.uploadMode = activity.REQUEST_CODE_PICK_IMAGE;		
    	mUploadMessage = uploadMsg;
    	activity.showUploadDialog();
    }
    // Android 4.0+
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) 
    {
    	LogUtil.debug("web" , "openFileChooser 4.0++" + acceptType);
    	if("video/*".equals(acceptType))
			activity.uploadMode = activity.REQUEST_CODE_PICK_VIDEO;
		else
			activity.uploadMode = activity.REQUEST_CODE_PICK_IMAGE;
		mUploadMessage = uploadMsg;
		activity.showUploadDialog();
    }

    // For Android 5.0+
    //所支持的Android版本:Android 5.0 (API 21) or higher
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        String acceptType = "image/*";
        if(fileChooserParams.getAcceptTypes() != null){
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }
       LogUtil.debug("web" , "openFileChooser 5.0++" + acceptType);
       mUploadMessages = filePathCallback;

		if("video/*".equals(acceptType))
			activity.uploadMode = activity.REQUEST_CODE_PICK_VIDEO;
		else
			activity.uploadMode = activity.REQUEST_CODE_PICK_IMAGE;	
       activity.showUploadDialog();
        // Returning true commits this client to calling filePathCallback later, either with a file
        // or with null.
        return true;
    }
    
    /**
     * Holds the Lollipop-and-later callback; mUploadMessage holds the single-Uri callback from
     * older versions.
     */
    private ValueCallback<Uri[]> mUploadMessages;
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri> getUploadMessage()
    {
    	return mUploadMessage;
    }
    
	private Intent createChooserIntent(Intent... intents) 
    {
    	Intent chooser = new Intent(Intent.ACTION_CHOOSER);
    	chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
    	chooser.putExtra(Intent.EXTRA_TITLE, "请选择");
    	return chooser;
    }
    
	public void setOnReceiveValue(Uri data)
	{
    	// Null is forwarded unchanged, which tells the page the selection was cancelled.
    	if(data != null)
    		mUploadMessage.onReceiveValue(data);
    	else
    		mUploadMessage.onReceiveValue(null);
	}
	public void setOnReceiveValue5(Intent intent)
	{
		if(intent != null)
		{
			// With RESULT_OK, parseResult reads the Intent's data Uri and yields a one-element
			// array for the page.
			mUploadMessages.onReceiveValue(FileChooserParams.parseResult(Activity.RESULT_OK, intent));
		}
		else
			mUploadMessages.onReceiveValue(null);
	}
}
