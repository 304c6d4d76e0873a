/*
 * Starts the plugin. It first stores the app version, device ID, model and OS version in
 * Configure. It then loads the local config file, writing the built-in default when the file is
 * empty, and decodes and parses it. Next it restores the saved serial number and sends the init
 * request through HttpEngine. From the parsed reply it updates the session ID and serial number.
 * When the server offers a different, verified config, it saves it and runs init again.
 */
package cn.com.lordavo.plugin.unionpay.system;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.com.lordavo.plugin.unionpay.crypto.Base64Codec;
import cn.com.lordavo.plugin.unionpay.crypto.DigestVerifier;
import cn.com.lordavo.plugin.unionpay.decoder.ConfigParser;
import cn.com.lordavo.plugin.unionpay.decoder.InitResponseParser;
import cn.com.lordavo.plugin.unionpay.entity.InitResponseEntity;
import cn.com.lordavo.plugin.unionpay.request.RequestBuilder;
import cn.com.lordavo.plugin.unionpay.util.ConfigChecker;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.util.EncodingUtils;

/**
 * 插件初始化引擎
 */
public class PluginInitEngine {

	/**
	 * 初始化
	 * 
	 * @return String
	 * @throws UnsupportedEncodingException 不支持的编码异常
	 * @throws InvalidKeyException 非法key异常
	 * @throws NoSuchAlgorithmException 没有这种算法异常
	 * @throws BadPaddingException 无效的填充异常
	 * @throws IllegalBlockSizeException 密码验证错误异常
	 * @throws NoSuchPaddingException 没有这种填充
	 */
	public static String init(Context context, String orderXml)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Any failure while reading the package version or device ID is only printed, so those
		// Configure fields keep their previous values and init goes on.
		try {

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			Configure.appVersion = context.getPackageManager()
					.getPackageInfo(
							context.getApplicationInfo().packageName, 0).versionName;
			Configure.terminalPhysicalNo = tm.getDeviceId();

		} catch (Exception e) {

			e.printStackTrace();
		}
		Configure.terminalModel = android.os.Build.MODEL;
		Configure.terminalOs = android.os.Build.VERSION.RELEASE;

		String conf = PluginInitEngine.readFile(context, "configure");

		// readFile returns "" when the file is missing, so a first run writes
		// Constants.CONFIG_DATA and reads it back, and both cases go through the same decode step.
		if (ConfigChecker.isEmpty(conf)) {
			PluginInitEngine.writeFile("configure", Constants.CONFIG_DATA,
					context);
			conf = PluginInitEngine.readFile(context, "configure");
		}
		String config = ErrorMessages.decodeConfig(conf);

		// The parsed config's version is sent with the request and later compared with the
		// server's config version.
		Configure.mConfigEntity = new ConfigParser().parse(config);
		Configure.isValiteCodeShow = Configure.mConfigEntity.isValiteCodeShow();

		PluginSerialStore pss = new PluginSerialStore(context);
		String pluginSerialNo = pss.read();
		// A saved serial number replaces the in-memory one only when it is non-empty; read() must
		// not return null or equals throws.
		if (!pluginSerialNo.equals("")) {
			Configure.pluginSerialNo = pluginSerialNo;
		}
		String resp = "";

		try {
			String reply = HttpEngine.sendRequest(RequestBuilder.build(
					Configure.mConfigEntity.getVersion(), orderXml), context);
			// If building or sending throws, resp stays "" and is passed to the parser below
			// rather than treated as a transport error.
			resp = new String(reply.getBytes(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Transport failures skip parsing, and the status string itself is returned to the caller.
		if ("http_resp_error".equals(resp)
				|| "http_resp_timeout".equals(resp)
				|| "http_resp_nonet".equals(resp)) {

		} else {

			InitResponseEntity initEntity = new InitResponseParser().parse(resp);

			if (initEntity != null) {

				// A reply without a session ID clears the stored one, so later requests send an
				// empty sessionId.
				if (initEntity.getSessionId() != null) {
					Configure.sessionID = initEntity.getSessionId();
				} else {
					Configure.sessionID = "";
				}

				// A new serial number is kept in Configure and also saved, so the next init
				// restores it at the step above.
				if (initEntity.getSerialNo() != null) {
					Configure.pluginSerialNo = initEntity.getSerialNo();
					PluginSerialStore pStore = new PluginSerialStore(context);
					pStore.save(Configure.pluginSerialNo);
				}

				boolean isInit = false;

				// The config is replaced only if the server version differs from the local one,
				// for example local "1" and server "2", and the checksum verifies.
				if (initEntity.getConfigVersion() != null) {
					if (!Configure.mConfigEntity.getVersion().equals(
							initEntity.getConfigVersion())) {

						Log.i("PluginInitEngine", "initEntity.getConfigFile() : " + initEntity.getConfigFile());
						String fileData = Base64Codec
								.decode(initEntity.getConfigFile());
						// The checked data is the decoded file followed by the device ID read at
						// the start, so the checksum must match this terminal's ID.
						String signedData = fileData + Configure.terminalPhysicalNo;
						if (DigestVerifier.verify(signedData, initEntity
								.getChecksum())) {
							String storedConfig = ErrorMessages.encodeConfig(fileData);

							Log.i("PluginInitEngine", "conf : " + storedConfig);
							
							PluginInitEngine.writeFile("configure", storedConfig,
									context);
							isInit = true;

						}

					}
				}

				// 配置已更新，重新初始化
				if (isInit) {
					// The nested call reloads the file just written, parses it again and resends
					// the request; its result is discarded, so this call still returns its own
					// reply's code. Recursion stops once the versions match or verification fails.
					init(context, orderXml);
				}

				resp = initEntity.getRespCode();

			} else {
				// The parser returned null, so init reports an empty string.
				resp = "";
			}

		}
		return resp;
	}

	/**
	 * 文件写入服务
	 * 
	 * @param fileName
	 * @param content
	 */
	public static void writeFile(String fileName, String content,
			Context context) {
		// MODE_PRIVATE replaces any existing file; content is encoded with the platform default
		// charset and exceptions are only printed, so callers cannot detect a failed write.
		FileOutputStream fout = null;
		try {
			fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] bytes = content.getBytes();
			fout.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文件读取服务
	 * 
	 * @param fileName
	 */
	public static String readFile(Context context, String fileName) {
		// Reads available() bytes in one read and decodes them as UTF-8; any exception, including
		// a missing file, yields "".
		String res = "";
		try {
			FileInputStream fin = context.openFileInput(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
