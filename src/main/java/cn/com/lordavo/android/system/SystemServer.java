/*
 * Starts other apps through implicit intents: opening a URL, showing or searching a market
 * listing, running a web search and sharing plain text through a chooser. Each method builds one
 * Intent and passes it to startActivity on the given Context.
 */
package cn.com.lordavo.android.system;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemServer {
	public static void openWebUrl(String aURL, Context aContext){
		// A null or empty URL starts nothing.
		if(aURL==null||"".equals(aURL)) return;
	    Uri webUri = Uri.parse(aURL);
	    Intent intent = new Intent(Intent.ACTION_VIEW, webUri);
	    aContext.startActivity(intent);
	}
	
	public static void openAppMarketInfo(String appPackageName, Context aContext){	
		// The package name is appended without escaping.
		Uri uri = Uri.parse("market://details?id=" + appPackageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		aContext.startActivity(intent);
	}
	
	public static void searchApplication(String aSearchKey, Context aContext){
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		Uri marketUri = Uri.parse("market://search?q=" + aSearchKey);//search:搜索关键字
		marketIntent.setData(marketUri);
	    aContext.startActivity(marketIntent);
	}
	
	public static void startWebSearch(String aSearchStr, Context aContext){
		Intent intents = new Intent();
        intents.setAction(Intent.ACTION_WEB_SEARCH);
        intents.putExtra(SearchManager.QUERY, aSearchStr);
        aContext.startActivity(intents);	
	}
	
	public static void startShareText(String shareTile, String shareContent, Context aContext){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain"); // 纯文本
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTile);
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		// NEW_TASK lets a Context that is not an Activity start the chooser.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		aContext.startActivity(Intent.createChooser(intent, "分享"));
	}
}
