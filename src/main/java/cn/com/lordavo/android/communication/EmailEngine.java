package cn.com.lordavo.android.communication;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailEngine {
	/**
	 * 手机发送电子邮件
	 * 
	 * @param address
	 *            : 目标地址
	 * @param otherAddress
	 *            : 其他收件地址
	 * @param ccAddress
	 *            : 抄送
	 * @param bccAddress
	 *            : 密送
	 * @param title
	 *            : 主题
	 * @param isContainFile
	 *            : 是否有附件
	 * @param content
	 *            : 主体
	 */
	public static void sendEmailIntent(String address, String[] otherAddress, String[] ccAddress,
			String[] bccAddress, String title, Boolean isContainFile, String content, Context context) {
		// ACTION_SENDTO with a mailto URI offers only mail apps; the main recipient goes in the
		// URI, the other lists in extras.
		Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setData(Uri.parse("mailto:" + address));// 设置要发送的地址
		i.putExtra(Intent.EXTRA_EMAIL, otherAddress); // 设置其他收件地址
		i.putExtra(Intent.EXTRA_CC, ccAddress); // 设置抄送的地址
		i.putExtra(Intent.EXTRA_BCC, bccAddress); // 设置密送的地址
		i.putExtra(Intent.EXTRA_SUBJECT, title); // 设置邮件主题
		i.putExtra(Intent.EXTRA_TEXT, content); // 设置邮件正文
		// isContainFile is a boxed Boolean, so passing null throws NullPointerException here.
		if (isContainFile) {
			i.putExtra(Intent.EXTRA_STREAM, Uri.parse("")); // 添加附件
		}
		// Throws ActivityNotFoundException when no app handles the intent.
		context.startActivity(i);
	}

}
