/*
 * Static helpers that query device and telephony state from a Context, such as airplane mode,
 * external storage, SIM readiness, device and SIM identifiers, and the SIM operator mapped to one
 * of the three operator constants.
 */
package cn.com.lordavo.android.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceManager {
	public static final String NETWORD_WIFI ="WIFI";
	public static final String NETWORD_NULL ="LOSTNETWORK";
	public static final String NETWORD_CMWAP ="MOBILEORCMWAP";
	
	//Mobile Operator
	public static final int CHINA_MOBILE=1;
	public static final int CHINA_UNICOM=2;
	public static final int CHINA_TELECOM=3;


	public static boolean isAirplaneModeOn(Context context) {

		// The setting is read as an int with 0 as the default, so a missing value counts as
		// airplane mode off.
		return Settings.System.getInt(context.getContentResolver(),

		Settings.System.AIRPLANE_MODE_ON, 0) != 0;

	}

	public static boolean hasSDCard(){
		return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
		
	}


	/**
	 * Only SIM_STATE_READY counts as usable; absent, locked or unknown states all give false.
	 */
	public static boolean isSimCanUse(Context context) {
	    TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return (mTelephonyManager.getSimState() ==TelephonyManager.SIM_STATE_READY);
	}
	
	/**
	 * Both a null id and any exception end in an empty string, so callers never get null but
	 * cannot tell failure from an empty id.
	 */
	public static String getIMEI(Context ctx){
    String retVal = "";
    try
    {
        TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        retVal = telephonyManager.getDeviceId();
        if (retVal == null)
        	retVal = "";

    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }
    return retVal;
}

/**
 * Same fallback as getIMEI: null or any thrown exception yields "".
 */
public static String getSIM(Context ctx)
{
    String retVal = "";
    try
    {
        TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        retVal = telephonyManager.getSimSerialNumber();
        if (retVal == null)
        	retVal = "";

    }
    catch (Exception ex)
    {
        ex.printStackTrace();
    }
    return retVal;
}

	/**
	 * 取当前Mobile 所用的运营商，如果没有联网，则返回1，移动运营商
	 * @param aContext
	 * @return
	 * CHINA_MOBILE=1;
	 * CHINA_UNICOM=2;
     * CHINA_TELECOM=3;
	 */
	public static int whichOperator(Context aContext) {
		// Defaults to 1, so a null operator or any code not matched below also reports 1.
		int ret = CHINA_MOBILE;
		TelephonyManager telManager =(TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
		String  operator = telManager.getSimOperator();
		// Trace: "46000" or "46002" skip the block and keep 1, "46001" gives 2, "46003" gives 3,
		// and "" or any other code keeps 1.
		if (operator != null&&!operator.equals("46000")&&!operator.equals("46002")) {
			if(operator.equals("46001")) {
				ret = CHINA_UNICOM;
			}
			else if (operator.equals("46003")) {
				ret = CHINA_TELECOM;
			}
		} 
		return ret;
	}
}
