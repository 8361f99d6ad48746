/*
 * Turns face-call and code-scan events into session reports sent through the FunctionReport
 * singleton. reportFacePay, reportMember and reportActivateMember pass a fixed type (1, 2 or 4) to
 * reportFaceConnect. That method reads the face source from the info map and then does one of
 * three things: it reports nothing, it reports for a mini program using the app id from
 * MiniAppModuleProxy, or it reports for the calling app, whose package is looked up from the uid.
 * reportCodeScan maps the code origin and the ID-number class of the code to a name string. It
 * then sends one or two reports, depending on the state of CodeScanStrategy.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import app.codescan.CodeScanStrategy;
import app.device2.IdNumberUtils;
import d.d.v.log.XlogHelper;
import app.proxy.MiniAppModuleProxy;

import java.util.Map;

/**
 * Page Report
 */
public class CommonFunctionReport {
	/**
	 * Tag passed to every XlogHelper call in this class.
	 */
	private final static String CLASSNAME = "CommonFunctionReport";
	/**
	 * Created when the class loads; getInstance returns whatever this public field holds at the
	 * time of the call.
	 */
	public static CommonFunctionReport instance = new CommonFunctionReport();

	public static CommonFunctionReport getInstance() { return instance; }



	/**
	 * face pay report
	 *
	 * @param context
	 * @param info
	 * @param uid
	 */
	public void reportFacePay(Context context, Map<String, String> info, int uid) {
		// Type 1 becomes the "facepay_from_app" session when the source is neither WeChat nor mini
		// program.
		reportFaceConnect(context, info, 1, uid);
	}

	/**
	 * member call report
	 *
	 * @param context
	 * @param info
	 * @param uid
	 */
	public void reportMember(Context context, Map<String, String> info, int uid) {
		reportFaceConnect(context, info, 2, uid);
	}

	public void reportCodeScan(String code, int codeFrom, int launchType) {
		// Only results 0 and 1 get distinct names below; any other class gives "99" for a known
		// codeFrom.
		int codeType = IdNumberUtils.classifyIdNumber(code);

		// Stays empty unless launchType is 1 or 2.
		String source = "";
		String name;

		// Example: codeFrom 4 with codeType 0 gives "401", and codeFrom 3 with codeType 1 gives
		// "302". codeFrom 2 gives "001"/"002" and codeFrom 5 gives "101"/"102". Any codeFrom
		// outside 1 to 5 leaves the name empty whatever the code type.
		if (codeFrom == 1) {
			if (codeType == 0) {
				name = "201";
			} else if (codeType == 1) {
				name = "202";
			} else {
				name = "99";
			}
		} else if (codeFrom == 2) {
			if (codeType == 0) {
				name = "001";
			} else if (codeType == 1) {
				name = "002";
			} else {
				name = "99";
			}
		} else if (codeFrom == 3) {
			if (codeType == 0) {
				name = "301";
			} else if (codeType == 1) {
				name = "302";
			} else {
				name = "99";
			}
		} else if (codeFrom == 4) {
			if (codeType == 0) {
				name = "401";
			} else if (codeType == 1) {
				name = "402";
			} else {
				name = "99";
			}
		} else if (codeFrom == 5) {
			if (codeType == 0) {
				name = "101";
			} else if (codeType == 1) {
				name = "102";
			} else {
				name = "99";
			}
		} else {
			name = "";
		}

		// Stays false for a launchType other than 1 or 2, so those launches always take the
		// two-report branch with position "others".
		boolean isflag = false;
		String position;
		if (launchType == 1) {
			isflag = CodeScanStrategy.getInstance().isCurrentLposPage();
			position = "scan_qrcode_from_user";
			source = "qrcode_scan";
		} else if (launchType == 2) {
			isflag = CodeScanStrategy.getInstance().isNoCurrentActivity();
			position = "qrcode_pay_from_app";
			source = "app";
		} else {
			position = "others";
		}

		// When the strategy check is true, only the session is reported. Otherwise a QR code data
		// report with action "facepay_to_qrcodepay" is sent first and then the same session.
		// Example: launchType 2, codeFrom 2, codeType 0 and isNoCurrentActivity true gives
		// launchSessionDefault("qrcode_pay_from_app", "", "launch_passive", "app", "001",
		// "code_from", "2").
		if (isflag) {
			FunctionReport.getInstance().launchSessionDefault(position, "", "launch_passive",
					source, name, "code_from", Integer.toString(codeFrom));
		} else {
			FunctionReport.getInstance().addQrcodeDataDefault("", "facepay_to_qrcodepay",
					source, name, "code_from", Integer.toString(codeFrom));
			FunctionReport.getInstance().launchSessionDefault(position, "",
					"launch_passive", source, name, "code_from", Integer.toString(codeFrom));
		}
	}

	/**
	 * Activate member call report
	 *
	 * @param context
	 * @param info
	 * @param uid
	 */
	public void reportActivateMember(Context context, Map<String, String> info, int uid) {
		// Type 4 becomes "activate_member_from_app" on the app path.
		reportFaceConnect(context, info, 4, uid);
	}

	/**
	 * call report
	 *
	 * @param context
	 * @param info
	 * @param type
	 * @param uid
	 */
	public final void reportFaceConnect(Context context, Map<String, String> info, int type,
								   int uid) {
		// A null map stops before any report, including the app path that does not read the map.
		if (info == null) {
			XlogHelper.logErrorMessage(CLASSNAME, "doFaceConnectServiceCallReport error info is null!");
			return;
		}
		// Exceptions from the map lookups or from either report path are logged here, not thrown
		// to the caller.
		try {
			String faceSourceType = "";
			String authType = "";
			// Missing keys leave empty strings, which match neither source, so the call falls
			// through to the app report.
			if (info.containsKey("face_source_type")) {
				faceSourceType = info.get("face_source_type");
			}
			if (info.containsKey("face_authtype")) {
				authType = info.get("face_authtype");
			}

			// WeChat source: nothing is reported
			if (TextUtils.equals(faceSourceType, "face_source_wx")) {

			} else if (TextUtils.equals(faceSourceType, "face_source_mini")) {
				// Report to the mini program
				reportMiniProgram(authType, info);
			} else {
				// Report from the client
				reportFromApp(context, type, uid);
			}
		} catch (Exception e) {
			XlogHelper.logError(CLASSNAME, e);
		}
	}

	/**
	 * Report the caller information
	 *
	 * @param context
	 * @param type
	 * @param uid
	 */
	public void reportFromApp(Context context, int type, int uid) {
		try {
			String packageName = "";
			// A null context leaves the package name empty, and the report is still sent.
			// PackageManager.getNameForUid returns null for an unknown uid, and that null is then
			// logged and reported.
			if (context != null)
				packageName = context.getPackageManager().getNameForUid(uid);
			XlogHelper.logInfoMessage(CLASSNAME, "doReportFromApp packageName:" + packageName);
			// Type 3 has no wrapper in this class; a type outside 1 to 4 logs the package but
			// reports nothing.
			if (type == 1) {
				FunctionReport.getInstance().launchSessionDefault("facepay_from_app",
						"", "launch_passive", "app", packageName, "", "");

			} else if (type == 2) {
				FunctionReport.getInstance().launchSessionDefault("member_from_app",
						"", "launch_passive", "app", packageName, "", "");
			} else if (type == 3) {
				FunctionReport.getInstance().launchSessionDefault("realname_auth_from_app",
						"", "launch_passive", "app", packageName, "", "");
			} else if (type == 4) {
				FunctionReport.getInstance().launchSessionDefault("activate_member_from_app",
						"", "launch_passive", "app", packageName, "", "");
			}
		} catch (Exception e) {
			XlogHelper.logError(CLASSNAME, e);
		}
	}

	/**
	 * Report mini program call data
	 *
	 * @param authType
	 * @param info
	 */
	public void reportMiniProgram(String authType, Map<String, String> info) {
		// Fetched before the branch because both reports send the app id in the key position.
		String appId = MiniAppModuleProxy.INSTANCE.getApi().getAppId();
		String miniLoginSource = "";
		if (info != null) {
			if (info.containsKey("mp_login_source")) {
				miniLoginSource = info.get("mp_login_source");
			}
		}
		// Only the exact string "FACEPAY_LOGIN" counts as a member login; any other auth type,
		// including empty or null, is reported as a mini-program face pay.
		if (TextUtils.equals(authType, "FACEPAY_LOGIN")) {
			FunctionReport.getInstance().launchSessionDefault("member_from_miniprogram",
					"", "launch_passive", "miniprogram", appId,
					"mp_login_source", miniLoginSource);
		} else {

			FunctionReport.getInstance().launchSessionDefault("facepay_from_miniprogram",
					"", "launch_passive", "miniprogram", appId,
					"mp_login_source", miniLoginSource);
		}
	}

}
