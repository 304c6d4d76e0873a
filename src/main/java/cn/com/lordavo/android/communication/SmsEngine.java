/*
 * Sends plain text SMS through the platform's default SmsManager, either with no status callbacks
 * or with broadcast PendingIntents that fire the stored action string when the message is sent.
 */
package cn.com.lordavo.android.communication;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

public class SmsEngine {
	  private static final String SENT = "SMS_SENT";
	  private static final String DELIVERED = "SMS_SENT";
	  public static void sendTextMessage(String addr,String message){
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(addr, null, message, null, null);
	  }
	  
	  /**
	   * Returns true as soon as the message is handed to SmsManager, so the value says nothing
	   * about success; the real outcome only arrives later through the broadcast intents.
	   */
	  public static boolean sendSMSByDirect(Context context,String number, String smsBody) {
		  		SmsManager sms = SmsManager.getDefault();
		        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);   
		        PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT), 0);  
		        sms.sendTextMessage(number, null, smsBody, sentPI, deliveredPI);
		        return true;
		 } 
}
