package com.veldedex.sumei.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldedex.sumei.R;
import com.veldedex.sumei.utils.AssetsUtil;
import com.veldedex.sumei.utils.StringUtil;
import com.veldedex.sumei.utils.WeixinUtil;
import com.veldedex.sumei.utils.YokaLog;

import java.io.File;

public class WeixinShare {
	private static final int THUMB_SIZE = 100;//weixin share thumbnail size
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;//minimum weixin support API required for sharing
	private static IWXAPI iWXAPI;
	private static final int FRIENDS = 1;
	private static final int CIRCLE_OF_FRIENDS = FRIENDS + 1;
	private static final String TAG = "WeixinShare";
	private Activity mActivity;
	
	public WeixinShare(Activity mActivity) {
		this.mActivity = mActivity;
	}
	
	public IWXAPI getIWXAPI() {
		if (iWXAPI == null) {
			iWXAPI = WXAPIFactory.createWXAPI(mActivity, WXConstants.WEIXIN_APP_ID, true);
		}
		
		return iWXAPI;
	}
	
    /**
     * 注册到微信
     */
    private void registerWeixinApp() {
    	getIWXAPI().registerApp(WXConstants.WEIXIN_APP_ID);
    }
    
    /**
     * 判断是否安装微信客户端
     * @return true(installed); otherwise, false.
     */
    private boolean hasInstallWeixin() {
    	return getIWXAPI().isWXAppInstalled();
    }
    
    /**
     * 检查微信版本
     * @return true(支持的API版本不低于TIMELINE_SUPPORTED_VERSION), otherwise, false.
     */
    private boolean checkWeixinVersion() {
    	boolean checkResult = false;
    	// 获取微信的版本
    	int weixinVersion = getIWXAPI().getWXAppSupportAPI();
    	
    	// 微信终端版本是支持分享到朋友圈，判断是否支持调起微信分享到朋友圈接口
    	if (weixinVersion >= TIMELINE_SUPPORTED_VERSION) {
    		checkResult = true;
    	}
    	
    	return checkResult;
    }
    
    /**
     * 分享到微信
     * @param imgUrl 商品网络图片路径
     * @param localImgPath 本地图片路径
     * @param shareurl 商品分享的链接
     * @param tittle 标题
     * @param text 内容
     * @param flag FRIENDS 分享给朋友，CIRCLE_OF_FRIENDS 分享到朋友圈
     */
    private void shareToweixin(String imgUrl, String localImgPath, String shareurl, String tittle, String text, int flag) {
    	if (!hasInstallWeixin()) {
    		Toast.makeText(mActivity, R.string.you_have_not_install_weixin, Toast.LENGTH_LONG).show();
    		return;
    	}
    	
        if (!checkWeixinVersion()) {
        	Toast.makeText(mActivity, R.string.your_weixin_version_not_support, Toast.LENGTH_LONG).show();
        	return;
        }
        
        YokaLog.e(TAG, "shareToweixin（）==localImgPath is " + localImgPath + ",shareurl is " + shareurl + ",tittle is " + tittle + ",text is " + text);
        
        // ①获取分享图标的地址。
        String mWexinImageLocalPath = localImgPath; // 内容图片的本地地址
        if (!StringUtil.checkStr(mWexinImageLocalPath) || !new File(mWexinImageLocalPath).exists()) {
        	mWexinImageLocalPath = AssetsUtil.copyApkFromAssets(mActivity, "app_logo.png");
        }
       
        // ②注册到微信。
        registerWeixinApp();
        
        WXMediaMessage msg = null;
        
		// ③将图标按照THUMB_SIZE大小缩放后设置到 WXMediaMessage 的thumbData属性。
        // WXMediaMessage 是微信SDK用作消息发送的消息结构体
        // 解码图片
        Bitmap bmp = BitmapFactory.decodeFile(mWexinImageLocalPath);
        
        // ③点击分享：需要发送的消息
        WXWebpageObject webpage = new WXWebpageObject();
        if (StringUtil.checkStr(shareurl)) {
            webpage.webpageUrl = shareurl;
        }
        
        msg = new WXMediaMessage(webpage);
        
        if (bmp != null) { // an undecodable image, or no copied icon, shares without a thumbnail
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            bmp.recycle();
            msg.thumbData = WeixinUtil.bmpToByteArray(thumbBmp, true);
        }
        
        if (StringUtil.checkStr(tittle)) {
            msg.title = tittle;
        }
        
        if (StringUtil.checkStr(text)){
            msg.description = text;
        }

        // ④。SendMessageToWX 是微信SDK用作向微信发送消息的请求体结构体
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // req.transaction: 用于唯一标识未来区分当前的请求，选用了当前时间戳作为 req.transaction
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        switch (flag) {
        	case FRIENDS: // 分享朋友
        		req.scene = SendMessageToWX.Req.WXSceneSession;
        		break;
        	case CIRCLE_OF_FRIENDS: // 分享到朋友圈
        		req.scene = SendMessageToWX.Req.WXSceneTimeline;
        		break;
        }

        // ⑤。将消息发送到微信终端
        getIWXAPI().sendReq(req);
    }
    
    /**
     * 微信分享给朋友
     * @param imgUrl 商品网络图片路径
     * @param localImgPath 本地图片路径
     * @param shareurl 商品分享的链接
     * @param tittle 标题
     * @param text 内容
     */
    public void shareToFriends(String imgUrl, String localImgPath, String shareurl, String tittle, String text) {
    	// 朋友
    	YokaLog.e("朋友", "weixin.............");
        shareToweixin(imgUrl, localImgPath, shareurl, tittle, text, FRIENDS);
    }
    
    /**
     * 微信朋友圈
     * @param imgUrl 商品网络图片路径
     * @param localImgPath 本地图片路径
     * @param shareurl 商品分享的链接
     * @param tittle 标题
     * @param text 内容
     */
    public void shareToCircleOfFriends(String imgUrl, String localImgPath, String shareurl, String tittle, String text) {
        shareToweixin(imgUrl, localImgPath, shareurl, tittle, text, CIRCLE_OF_FRIENDS);
    }
}
