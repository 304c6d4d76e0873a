/*
 * Clears the plugin's static session, terminal, order, login and config state held in Configure
 * back to empty strings, false or null.
 */
package cn.com.lordavo.plugin.unionpay.system;

public class ConfigReset {

	/**
	 * 重置
	 */
	public static void reset() {
		// Run this before a new session; the listed fields keep their old values until reset or
		// overwritten.
		Configure.sessionID = "";
		Configure.appVersion = "";
		Configure.terminalPhysicalNo = "";
		Configure.terminalModel = "";
		Configure.terminalOs = "";
		Configure.pluginSerialNo = "";
		Configure.isValiteCodeShow = false;
		Configure.serverTimeout = "";
		Configure.loginUserEntity = null;
		Configure.orderInfoEntity = null;
		Configure.mConfigEntity = null;
		Configure.mechantClientPakegeName = "";
		Configure.isFreshManageCard = false;
		Configure.isLoginValiteCodeShow = false;
		Configure.isQuestionValiteCodeShow = false;
		Configure.isObtainCardInfoValiteCodeShow = false;
		Configure.isPayValiteCodeShow = false;
		Configure.isQuickPayValiteCodeShow = false;
	}
}
