/*
 * Maps numeric P2P connection states to localized strings, and starts or stops native P2P sessions
 * for a device id. Each connect overload first picks a network-type code. It starts from the
 * current Wi-Fi SSID, then applies the firmware string read by getSystemVer, the low-power check
 * and the AP-mode check. It then selects a service string by the id's lowercase four-letter prefix
 * and calls NativeCaller. The three overloads differ mainly in the native entry point they use:
 * StartPPPPExt, P2PConnet or StartVUID. After the native call the password goes to
 * EncryptionPwdUtils.comparePwdKey, and stopP2p tears a session down unless the
 * dual-authentication manager reports command 1 for that id.
 */
package pnv.pnv2.utilss;

import android.content.Context;

import com.common.R;
import com.common.app.BaseCApplication;
import com.common.content.Custom;
import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationData;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationLocalManager;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.mk.dualauthentication.crl.LowPowerUtils;
import pnv.pnv2.mk.utils.EncryptionPwdUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utils.WifiUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * 显示连接状态的工具类
 * 
 *
 */
public class DisplayStatusUtil {
	/**
	 * Any status outside 0 to 7, negatives included, falls to the unknown string; for example 7
	 * gives the timeout text while 8 or -1 give the unknown text.
	 */
	public static String displayStatus(int status, Context context) {
		int strId;
		switch (status) {
		case 0:
			strId = R.string.pppp_status_connecting;
			break;
		case 1:
			strId = R.string.pppp_status_initialing;
			break;
		case 2:
			strId = R.string.pppp_status_online;
			break;
		case 3:
			strId = R.string.pppp_status_connect_failed;
			break;
		case 4:
			strId = R.string.pppp_status_disconnect;
			break;
		case 5:
			strId = R.string.pppp_status_invalid_id;
			break;
		case 6:
			strId = R.string.device_not_on_line;
			break;
		case 7:
			strId = R.string.pppp_status_connect_timeout;
			break;
		default:
			strId = R.string.pppp_status_unknown;
			break;
		}
		// Resolved through the caller's context resources, so the returned text follows that
		// context's configured language.
		return context.getResources().getString(strId);
	}
	
	/**
	 * 连接PPPP
	 * @param did
	 * @param pwd
	 */
	public static int connectByService(String did, String pwd, Context context) {
		// A null password returns 0 at once, with no native call, no logging and no password
		// comparison.
		if (pwd == null)
			return 0;

		// Default network-type code sent to the native layer; the later checks override it in
		// order, so the AP-mode check at the end wins over the 4G and low-power results.
		int wifiType = 126;
		String ssidName = WifiUtils.getCurrentSSIDName(context).replace("\"", "");

		if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")) {
			String mcId = ssidName.replaceAll("MC-", "");
			did.contains(mcId);
		}

		// Firmware string stored for this id, "0" when none is stored; a 4G firmware selects 94,
		// otherwise a low-power id selects 95, and the else makes the two exclusive.
		String systemVerNames = getSystemVer(context, did);
		if (SystemVer.is4G(systemVerNames)) {
			wifiType = 94;
		}else if(LowPowerUtils.isLowPower(did)){
			wifiType = 95;
		}

        // ApMode Switch To STA && CloudEntry
        if (DualauthenticationUtils.netAp(context)) {
            wifiType = 63;
        }
		
		// The same line goes to two log tags, and the password is masked in both.
		LogTools.debug("common", "start/stop ppp：native" + " did=" + did + ", pwd=***" + ", wifiType=" + wifiType);
		LogTools.debug("camera_config", "start/stop ppp：native" + " did=" + did + ", pwd=***" + ", wifiType=" + wifiType);

		String apiKey = "";
		// Account id kept under the "userid" preference, "" when absent; only the vsta branch uses
		// this variable, the other branches read the same key again and get the same value.
		apiKey = MySharedPreferenceUtil.getString(context, "userid", "");
		int result = -1;
		// Matching runs on the lowercased id, so "VSTA…" and "vsta…" take the same branch; each
		// prefix is a distinct four-letter string, so the order of the branches never changes
		// which one matches.
		if (did.toLowerCase().startsWith("vsta")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, apiKey, Custom.vstaservice, 0);
		}else if(did.toLowerCase().startsWith("elso")){
			result = NativeCaller.StartPPPPExt(did,"admin",pwd,wifiType, MySharedPreferenceUtil.getString(context,"userid",""), Custom.elsoservice, 0);
		}else if(did.toLowerCase().startsWith("elsa")){
			// elsa, ross, vstd and vstf ids ignore the computed wifiType and send 1, and they also
			// pass 1 as the last argument where the other prefixes pass 0.
			result = NativeCaller.StartPPPPExt(did,"admin",pwd,1, MySharedPreferenceUtil.getString(context,"userid",""), Custom.elsaservice, 1);
		}else if(did.toLowerCase().startsWith("russ")){
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.russservice, 0);
		}else if (did.toLowerCase().startsWith("ross")){
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.rossservice, 1);
		}else if (did.toLowerCase().startsWith("vstd")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstdservice, 1);
		}else if (did.toLowerCase().startsWith("vste")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsteservice, 0);
		}else if (did.toLowerCase().startsWith("vstf")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstfservice, 1);
		}else if (did.toLowerCase().startsWith("vstg")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstgservice, 0);
		}else if (did.toLowerCase().startsWith("vstj")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstjservice, 0);
		}else if (did.toLowerCase().startsWith("vstk")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstkservice, 0);
		} else if (did.toLowerCase().startsWith("vsth")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsthservice, 0);
		} else if (did.toLowerCase().startsWith("vstm")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstmservice, 0);
		} else if (did.toLowerCase().startsWith("vstn")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstnservice, 0);
		}else if(did.toLowerCase().startsWith("vstl")){
				result=NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context,"userid", ""), Custom.vstlservice,0);
		}else if(did.toLowerCase().startsWith("vstp")){
				result=NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context,"userid", ""), Custom.vstpservice,0);
		} else if (did.toLowerCase().startsWith("vstc")) {
			// vstc and vstb ids share the same p2pservice string.
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, 0);
		} else if (did.toLowerCase().startsWith("vstb")) {
			result = NativeCaller.StartPPPPExt(did, "admin", pwd, wifiType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, 0);
		}else if(did.toLowerCase().startsWith("pris")){
            // Only pris ids get this extra log line before the native call.
            LogTools.debug("camera_config", "start/stop ppp：native" + " did=" + did + ", pwd=***" + ", Custom.prisservice=" + wifiType);
            result = NativeCaller.StartPPPPExt(did,"admin",pwd,wifiType, MySharedPreferenceUtil.getString(context,"userid",""), Custom.prisservice, 0);
        }else{
			// An id with no known prefix still connects, with "" as the service string and the
			// computed wifiType.
			result=NativeCaller.StartPPPPExt(did,"admin",pwd,wifiType, MySharedPreferenceUtil.getString(context,"userid",""), "", 0);
		}

		// Runs whatever the native call returned, so the password comparison happens even after a
		// failed start.
		EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
		return result;
	}
	
	/**
	 * 连接PPPP
	 * @param did
	 * @param pwd
	 */
	public static int connectByService(Context context, String did, String pwd, int add) {
		// A null password returns 0 immediately, exactly as in the first overload.
		if (pwd == null)
			return 0;

		//获取netType
        int netType = 63;
        // Quotes are stripped from the SSID first; a name beginning with IPC gives 63 and any
        // other name gives 126, e.g. "\"IPC-01\"" becomes IPC-01 and yields 63.
        String ssidName = WifiUtils.getCurrentSSIDName(context).replace("\"", "");
        if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("IPC")) {
            netType = 63;
        } else {
            netType = 126;
        }


		if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")) {
			String mcId = ssidName.replaceAll("MC-", "");
			did.contains(mcId);
		}
		// Same override chain as the first overload: 4G firmware gives 94, else a low-power id
		// gives 95, and AP mode below forces 63 over both.
		String systemVerNames = getSystemVer(context, did);
		if (SystemVer.is4G(systemVerNames)) {
			netType = 94;
		}else if(LowPowerUtils.isLowPower(did)){
			netType = 95;
		}

        // ApMode Switch To STA && CloudEntry
        if (DualauthenticationUtils.netAp(context)) {
            netType = 63;
        }
		
		LogTools.debug("common", "start/stop ppp：native (dualauthentication)" + " did=" + did + ", pwd=***" + ", wifiType=" + netType + ", add=" + add);
		LogTools.debug("camera_config", "start/stop ppp：native (dualauthentication)" + " did=" + did + ", pwd=***" + ", wifiType=" + netType + ", add=" + add);

		String apiKey = "";
		apiKey = MySharedPreferenceUtil.getString(context, "userid", "");
		int result = -1;
		// Same prefix table as the first overload, but it calls P2PConnet and passes add through;
		// the elsa, ross, vstd and vstf branches still send 1 as netType, yet pass add unchanged.
		if (did.toLowerCase().startsWith("vsta")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, apiKey, Custom.vstaservice, add);
		}else if(did.toLowerCase().startsWith("elso")){
			result = NativeCaller.P2PConnet(did,pwd,netType, MySharedPreferenceUtil.getString(context,"userid",""), Custom.elsoservice, add);
		}else if(did.toLowerCase().startsWith("elsa")){
			result = NativeCaller.P2PConnet(did,pwd,1, MySharedPreferenceUtil.getString(context,"userid",""), Custom.elsaservice, add);
		}else if(did.toLowerCase().startsWith("russ")){
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.russservice, add);
		}else if (did.toLowerCase().startsWith("ross")){
			result = NativeCaller.P2PConnet(did, pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.rossservice, add);
		}else if (did.toLowerCase().startsWith("vstd")) {
			result = NativeCaller.P2PConnet(did, pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstdservice, add);
		}else if (did.toLowerCase().startsWith("vste")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsteservice, add);
		}else if (did.toLowerCase().startsWith("vstf")) {
			result = NativeCaller.P2PConnet(did, pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstfservice, add);
		}else if (did.toLowerCase().startsWith("vstg")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstgservice, add);
		}else if (did.toLowerCase().startsWith("vstj")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstjservice, add);
		}else if (did.toLowerCase().startsWith("vstk")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstkservice, add);
		} else if (did.toLowerCase().startsWith("vsth")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsthservice, add);
		} else if (did.toLowerCase().startsWith("vstm")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstmservice, add);
		} else if (did.toLowerCase().startsWith("vstn")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstnservice, add);
		}else if(did.toLowerCase().startsWith("vstl")){
			result=NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context,"userid", ""), Custom.vstlservice,add);
		}else if(did.toLowerCase().startsWith("vstp")){
			result=NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context,"userid", ""), Custom.vstpservice,add);
		} else if (did.toLowerCase().startsWith("vstc")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, add);
		} else if (did.toLowerCase().startsWith("vstb")) {
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, add);
		}else if(did.toLowerCase().startsWith("pris")){
			// pris ids are the exception: they go through StartPPPPExt with the admin user and a
			// fixed 0, so add is not passed on for them.
			result = NativeCaller.StartPPPPExt(did,"admin",pwd, netType, MySharedPreferenceUtil.getString(context,"userid",""), Custom.prisservice, 0);
		}else {
			// Unknown prefixes connect with "" as the service string and the caller's add value.
			result = NativeCaller.P2PConnet(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), "", add);
		}

		EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(did, pwd);
		return result;
	}

	/**
	 * 添加vuid to c代码 重连
	 * @param context
	 * @param did    真是did
	 * @param pwd    设备实际密码
	 * @param add
	 * @param strVUID vuid
	 * @param tempTime vuid 过期时间
	 * @return
	 */
	public static int connectByService(Context context, String did, String pwd, int add, String strVUID, long tempTime) {
		// A null password returns 0 before any lookup or native call.
		if (pwd == null) {
			return 0;
		}

		// A null or one-character did is replaced by the uid stored for strVUID, and tempTime by
		// that entry's stored expiry, so the caller's tempTime is discarded in this case.
		if (did == null || did.length() <= 1) {
			//获取本地uid
			did = DualauthenticationData.getInstance().getVuidTempUid(context, strVUID);
			//获取过期时间
			tempTime = DualauthenticationData.getInstance().getVuidTempTime(context, strVUID);
		}
		//获取netType
		int netType = 63;
		// Same SSID rule as the second overload: IPC-prefixed names give 63, others 126.
		String ssidName = WifiUtils.getCurrentSSIDName(context).replace("\"", "");
		if (ssidName.startsWith("IPC")) {
			netType = 63;
		} else {
			netType = 126;
		}

		if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")) {
			String mcId = ssidName.replaceAll("MC-", "");
			strVUID.contains(mcId);
		}

		// The firmware and low-power checks use strVUID, not did, so the stored firmware entry
		// must be keyed by the VUID for the 4G code 94 to apply.
		String systemVerNames = getSystemVer(context, strVUID);
		if (SystemVer.is4G(systemVerNames)) {
			netType = 94;
		}else if(LowPowerUtils.isLowPower(strVUID)){
			netType = 95;
		}

		// In AP mode netType becomes 63 and add becomes 0; tempTime becomes -1 only when did is
		// longer than one character, which after the lookup above can be the stored uid.
		if (DualauthenticationUtils.netAp(context)) {
			netType = 63;
			//set add = 0, tempTime = -1;
			if (null != did && did.length() > 1) {
				tempTime = -1;
			}
			add = 0;
		}
		
		// Both log lines record the final add, netType and tempTime, after any AP-mode overrides.
		LogTools.debug("common", "start/stop ppp：native (vuid)" + " strVUID=" + strVUID + ", pwd=***" + ", add=" + add + ", wifiType=" + netType + ", did=" + did + ", timestamp=" + tempTime);
		LogTools.debug("camera_config", "start/stop ppp：native (vuid)" + " strVUID=" + strVUID + ", pwd=***" + ", add=" + add + ", wifiType=" + netType + ", did=" + did + ", timestamp=" + tempTime);

		String apiKey = "";
		// 返回的userId
		apiKey = MySharedPreferenceUtil.getString(context, "userid", "");
		int result = -1;
		// The branch is chosen from the real did, possibly the looked-up one, while strVUID and
		// tempTime go alongside it to StartVUID; pris again uses StartPPPPExt without the VUID,
		// add or expiry.
		if (did.toLowerCase().startsWith("vsta")) {
			result = NativeCaller.StartVUID(did, pwd, netType, apiKey, Custom.vstaservice, add, strVUID, tempTime);
		}else if(did.toLowerCase().startsWith("elso")){
			result = NativeCaller.StartVUID(did,pwd,netType, MySharedPreferenceUtil.getString(context,"userid",""), Custom.elsoservice, add, strVUID, tempTime);
		}else if(did.toLowerCase().startsWith("elsa")){
			result = NativeCaller.StartVUID(did,pwd, 1, MySharedPreferenceUtil.getString(context,"userid",""), Custom.elsaservice, add, strVUID, tempTime);
		}else if(did.toLowerCase().startsWith("russ")){
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.russservice, add, strVUID, tempTime);
		}else if (did.toLowerCase().startsWith("ross")){
			result = NativeCaller.StartVUID(did, pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.rossservice, add, strVUID, tempTime);
		}else if (did.toLowerCase().startsWith("vstd")) {
			result = NativeCaller.StartVUID(did, pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstdservice, add, strVUID, tempTime);
		}else if (did.toLowerCase().startsWith("vste")) {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsteservice, add, strVUID, tempTime);
		}else if (did.toLowerCase().startsWith("vstf")) {
			result = NativeCaller.StartVUID(did, pwd, 1, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstfservice, add, strVUID, tempTime);
		}else if (did.toLowerCase().startsWith("vstg")) {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstgservice, add, strVUID, tempTime);
		}else if (did.toLowerCase().startsWith("vstj")) {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstjservice, add, strVUID, tempTime);
		}else if (did.toLowerCase().startsWith("vstk")) {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstkservice, add, strVUID, tempTime);
		} else if (did.toLowerCase().startsWith("vsth")) {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vsthservice, add, strVUID, tempTime);
		} else if (did.toLowerCase().startsWith("vstm")) {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstmservice, add, strVUID, tempTime);
		} else if (did.toLowerCase().startsWith("vstn")) {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.vstnservice, add, strVUID, tempTime);
		}else if(did.toLowerCase().startsWith("vstl")){
			result=NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context,"userid", ""), Custom.vstlservice,add, strVUID, tempTime);
		}else if(did.toLowerCase().startsWith("vstp")){
			result=NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context,"userid", ""), Custom.vstpservice,add, strVUID, tempTime);
		} else if (did.toLowerCase().startsWith("vstc")) {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, add, strVUID, tempTime);
		} else if (did.toLowerCase().startsWith("vstb")) {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), Custom.p2pservice, add, strVUID, tempTime);
		}else if(did.toLowerCase().startsWith("pris")){
			result = NativeCaller.StartPPPPExt(did,"admin",pwd, netType, MySharedPreferenceUtil.getString(context,"userid",""), Custom.prisservice, 0);
		}else {
			result = NativeCaller.StartVUID(did, pwd, netType, MySharedPreferenceUtil.getString(context, "userid", ""), "", add, strVUID, tempTime);
		}

		// Here the password comparison is keyed by strVUID, whereas the other two overloads key it
		// by did.
		EncryptionPwdUtils.getINSTANCE(context).comparePwdKey(strVUID, pwd);
		return result;

	}

	/**
	 * Same prefix-to-service mapping as the connect methods for the prefixes listed; unknown
	 * prefixes yield "" here.
	 */
	public static String getConnectPPPString(String did){
		// Case-insensitive, and vstc and vstb both map to p2pservice; no network type is involved,
		// and a null did throws NullPointerException at the first toLowerCase.
		return (did.toLowerCase().startsWith("vsta") ? Custom.vstaservice:
				did.toLowerCase().startsWith("elso") ? Custom.elsoservice:
						did.toLowerCase().startsWith("elsa") ? Custom.elsaservice:
								did.toLowerCase().startsWith("russ") ? Custom.russservice:
										did.toLowerCase().startsWith("ross") ? Custom.rossservice:
												did.toLowerCase().startsWith("vstd") ? Custom.vstdservice:
										did.toLowerCase().startsWith("vste") ? Custom.vsteservice:
														did.toLowerCase().startsWith("vstf") ? Custom.vstfservice:
																did.toLowerCase().startsWith("vstg") ? Custom.vstgservice:
																		did.toLowerCase().startsWith("vstj") ? Custom.vstjservice:
																				did.toLowerCase().startsWith("vstk") ? Custom.vstkservice:
																				did.toLowerCase().startsWith("vsth") ? Custom.vsthservice:
																				did.toLowerCase().startsWith("vstm") ? Custom.vstmservice:
																				did.toLowerCase().startsWith("vstn") ? Custom.vstnservice:
																				did.toLowerCase().startsWith("vstl") ? Custom.vstlservice:
																				did.toLowerCase().startsWith("vstp") ? Custom.vstpservice:
																						did.toLowerCase().startsWith("vstc") ? Custom.p2pservice:
																								did.toLowerCase().startsWith("vstb") ? Custom.p2pservice:
																										did.toLowerCase().startsWith("pris") ? Custom.prisservice:"");
	}

	/**
	 * 获取固件版本号
	 * @param context
	 * @param uidNum
	 * @return
	 */
	public static String getSystemVer(Context context, String uidNum) {
		String result = "";
		try {
			// Reads the "system_firm" preferences through BaseCApplication's application object
			// rather than the given context; an id with no entry gives "0", and any exception
			// leaves the initial "".
			result = BaseCApplication.getApp().getSharedPreferences("system_firm", 0).getString(uidNum, "0");
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 断开P2P
	 * @param did
	 */
	public static void stopP2p(String did) {
		try {
			// The native stop is skipped when the manager reports command 1 for this id; any other
			// value stops the session.
			if(DualauthenticationLocalManager.getInstance().getUidMapCmd(did) != 1){
				LogTools.debug("common", "start/stop ppp：native" + " ###(stop)###" + " did=" + did);
				NativeCaller.StopPPPP(did);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the lookup throws, the stack trace is printed and the session is stopped anyway.
			NativeCaller.StopPPPP(did);
		}
	}
}
