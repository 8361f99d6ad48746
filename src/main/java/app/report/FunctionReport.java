/*
 * Forwards page, exposure, click and QR code reports to the shared FunctionReportImpl. Each report
 * method logs first and then checks the process. In the main process it calls mReport directly.
 * Elsewhere it packs its arguments into a ReportData and posts it on the "Report" event-bus
 * channel under a code in the 26001 to 26009 range. register subscribes this object to those
 * codes, and only does so when run in the main process. onEvent then unpacks each code and calls
 * the same mReport method the direct path uses, so reports from any process reach one reporter.
 * The Default and Alt wrappers fix the type at 1 or 0, and the trailing methods are extra names
 * for the same calls.
 */
package app.report;

import android.content.Context;
import android.widget.CheckBox;

import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device2.ProcessUtils3;
import app.device2.ViewUtils;
import d.d.v.log.XlogHelper;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;
import app.proxy.AppModuleProxy;
import com.tencent.belvelio.manager.DeviceManager;
import report.function.FunctionReportImpl;
import report.function.IFunctionReport;

/**
 * Function report manager
 */
public class FunctionReport implements IFunctionReport, EventCenter.EventListener {

	/**
	 * Holds the instance that getInstance returns; it is created when this nested class is first
	 * used.
	 */
	public static class FunctionReportHolder {
		public static FunctionReport instance = new FunctionReport();

		public static FunctionReport getInstance() {
			return instance;
		}
	}

	/**
	 * Every direct report and every relayed event goes through this one implementation object.
	 */
	public FunctionReportImpl mReport = FunctionReportImpl.getInstance();

	public static FunctionReport getInstance() { return FunctionReportHolder.getInstance(); }

	/**
	 * Passes the overseas, SDK and dual-display flags to mReport at construction. Because mReport
	 * is shared, building another FunctionReport sets them again.
	 */
	public FunctionReport() {
		boolean oversea = SdkFlavor.isOverseasMode();
		boolean link = SdkFlavor.isSdkMode();
		boolean dualScreen = DeviceManager.isDualDisplay();
		mReport.setFlags(oversea, link, dualScreen);
	}

	public void register() {
		Context context = AppGlobal.getContext();
		if (ProcessUtils3.isMainProcess(context)) {
			// Subscribes to all nine codes. onEvent handles each of them, including 26002, which
			// goes to reportWithSessionType.
			EventBus.getInstance().register(this, "Report", new int[] {
					26001,
					26002,
					26003,
					26004,
					26005,
					26006,
					26007,
					26008,
					26009
			});
		}
	}

	public void launchSession(int type, String pageId, String pagePosition,
							   String actionId, String copyWriting, String key, String reserve, String click) {
		XlogHelper.logInfoMessage("FunctionReport", "launchSession position = " + pagePosition + ",action = " + actionId);
		// Outside the main process, post the data on the event bus
		if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
			XlogHelper.logInfo("FunctionReport", "launchSession isn't main process!", AppModuleProxy.getApi().isDebug());
			// The page id goes into the second constructor slot, and the third is left empty; that
			// is why onEvent's 26001 case reads getCategory as the page id.
			ReportData reportData = new ReportData(type, pageId, "", pagePosition, actionId, copyWriting, key, reserve, click);
			EventBus.getInstance().post("Report", 26001, reportData);
			return;
		}
		// Main process: the report is made here with no event-bus hop.
		mReport.reportFrontPage(type, pageId, pagePosition, actionId, copyWriting, key, reserve, click);
	}

	/**
	 * Page start report
	 *
	 * @param type       Report type
	 * @param pageId     Page Name
	 * @param pagePosition Page position
	 * @param actionId    Action name
	 */
	public void reportPageStart(int type, String pageId, String pagePosition, String actionId) {
		XlogHelper.logInfoMessage("FunctionReport", "onPageStart position = " + pagePosition + ",action = " + actionId);
		// Outside the main process, post the data on the event bus
		if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
			XlogHelper.logInfo("FunctionReport", "onPageStart isn't main process!", AppModuleProxy.getApi().isDebug());
			// Here the page id goes into the third slot, and onEvent's 26004 case reads it back
			// with getPage.
			ReportData reportData = new ReportData(type, "", pageId, pagePosition, actionId, "", "", "", "");
			EventBus.getInstance().post("Report", 26004, reportData);
			return;
		}
		mReport.cacheLogUnflagged(type, pageId, pagePosition, actionId);
	}

	/**
	 * Page start and viewed report
	 *
	 * @param type      Report type
	 * @param pageId    Page Name
	 * @param position Page position
	 * @param action   Action name
	 */
	public void reportPageStartAndViewed(int type, String pageId, String position, String action) {
		XlogHelper.logInfoMessage("FunctionReport", "onPageStartAndViewed position = " + position + ",action = " + action);
		// Outside the main process, post the data on the event bus
		if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
			XlogHelper.logInfo("FunctionReport", "onPageStartAndViewed isn't main process!", AppModuleProxy.getApi().isDebug());
			ReportData reportData = new ReportData(type, "", pageId, position, action, "", "", "", "");
			EventBus.getInstance().post("Report", 26003, reportData);
			return;
		}
		// Same as reportPageStart except both the direct and the relayed path call
		// cacheLogFlagged, relayed under code 26003.
		mReport.cacheLogFlagged(type, pageId, position, action);
	}

	/**
	 * Page view report
	 *
	 * @param type       Report type
	 * @param pageId     Page Name
	 * @param pagePosition Page position
	 * @param actionId    Action name
	 */
	public void reportPageViewed(int type, String pageId, String pagePosition, String actionId) {
		XlogHelper.logInfoMessage("FunctionReport", "onPageViewed position = " + pagePosition + ",action = " + actionId);
		// Outside the main process, post the data on the event bus
		if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
			XlogHelper.logInfo("FunctionReport", "onPageViewed isn't main process!", AppModuleProxy.getApi().isDebug());
			ReportData reportData = new ReportData(type, "", pageId, pagePosition, actionId, "", "", "", "");
			EventBus.getInstance().post("Report", 26005, reportData);
			return;
		}
		// Code 26005 in onEvent leads to this same flushLog call.
		mReport.flushLog(type, pageId, pagePosition, actionId);
	}

	/**
	 * Page end report
	 *
	 * @param type       Report type
	 * @param pageId     Page Name
	 * @param pagePosition Page position
	 * @param actionId    Action name
	 */
	public void reportPageEnd(int type, String pageId, String pagePosition, String actionId) {
		XlogHelper.logInfoMessage("FunctionReport", "onPageEnd position = " + pagePosition + ",action = " + actionId);
		// Outside the main process, post the data on the event bus
		if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
			XlogHelper.logInfo("FunctionReport", "onPageEnd isn't main process!", AppModuleProxy.getApi().isDebug());
			ReportData reportData = new ReportData(type, "", pageId, pagePosition, actionId, "", "", "", "");
			EventBus.getInstance().post("Report", 26006, reportData);
			return;
		}
		// Code 26006 in onEvent leads to this same removeCachedLog call.
		mReport.removeCachedLog(type, pageId, pagePosition, actionId);
	}

	/**
	 * Element exposure Report
	 *
	 * @param type       Report type
	 * @param pagePosition Page position
	 * @param actionId    Action name
	 * @param copyWriting Field content
	 * @param key        Key
	 * @param value      Value
	 */
	public void addExposureData(int type, String pagePosition, String actionId, String copyWriting,
			String key, String value, String click) {
		XlogHelper.logInfoMessage("FunctionReport", "addExposureData position = " + pagePosition + ",action = " + actionId);
		// Outside the main process, post the data on the event bus
		if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
			XlogHelper.logInfo("FunctionReport", "addExposureData isn't main process!", AppModuleProxy.getApi().isDebug());
			// copyWriting, key, value and click fill the four param slots in order; onEvent's
			// 26007 case passes them back to reportEvent in the same order.
			ReportData reportData = new ReportData(type, "", "", pagePosition, actionId, copyWriting, key,
					value, click);
			EventBus.getInstance().post("Report", 26007, reportData);
			return;
		}
		mReport.reportEvent(type, pagePosition, actionId, copyWriting, key, value, click);
	}

	/**
	 * QR code data report
	 */
	public void addQrcodeData(int type, String pagePosition, String actionId, String copyWriting, String key,
							  String value, String click) {
		XlogHelper.logInfoMessage("FunctionReport", "addQrcodeData position = " + pagePosition + ",action = " + actionId);
		// Outside the main process, post the data on the event bus
		if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
			XlogHelper.logInfo("FunctionReport", "addQrcodeData isn't main process!", AppModuleProxy.getApi().isDebug());
			ReportData reportData = new ReportData(type, "", "", pagePosition, actionId, copyWriting, key,
					value, click);
			// Relayed QR code data uses code 26009, which onEvent sends to reportPageEvent.
			EventBus.getInstance().post("Report", 26009, reportData);
			return;
		}
		mReport.reportPageEvent(type, pagePosition, actionId, copyWriting, key, value, click);
	}

	/**
	 * Click data reporting
	 *
	 * @param type        Report type
	 * @param pagePosition Page position
	 * @param actionId    Action name
	 * @param copyWriting Field content
	 * @param key         Key
	 * @param value       Value
	 */
	public void addClickData(int type, String pagePosition, String actionId, String copyWriting, String key,
							 String value, String click) {
		XlogHelper.logInfoMessage("FunctionReport", "addClickData position = " + pagePosition + ",action = " + actionId);
		// Outside the main process, post the data on the event bus
		if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
			XlogHelper.logInfo("FunctionReport", "addClickData isn't main process!", AppModuleProxy.getApi().isDebug());
			ReportData reportData = new ReportData(type, "", "", pagePosition, actionId, copyWriting, key,
					value, click);
			// Relayed clicks use code 26008, which onEvent sends to reportEventCode.
			EventBus.getInstance().post("Report", 26008, reportData);
			return;
		}
		mReport.reportEventCode(type, pagePosition, actionId, copyWriting, key, value, click);
	}


	/**
	 * Fixes the report type at 1. The value parameter is passed on in the reserve slot.
	 */
	public void launchSessionDefault(String pageId, String pagePosition, String actionId, String copyWriting,
			String key, String value, String click) {
		launchSession(1, pageId, pagePosition, actionId, copyWriting, key,
				value, click);
	}

	public void addExposureDataDefault(String pagePosition, String actionId, String copyWriting, String key,
			String value, String click) {
		addExposureData(1, pagePosition, actionId, copyWriting, key,
				value, click);
	}

	public void addClickDataDefault(String pagePosition, String actionId, String copyWriting, String key,
									String value, String click) {
		addClickData(1, pagePosition, actionId, copyWriting, key,
				value, click);
	}

	/**
	 * The Alt variants differ from the Default ones only in passing type 0.
	 */
	public void addClickDataAlt(String pagePosition, String actionId, String copyWriting, String key, String value,
			String click) {
		addClickData(0, pagePosition, actionId, copyWriting, key, value, click);

	}

	public void addExposureDataAlt(String pagePosition, String actionId, String copyWriting, String key, String value,
			String click) {
		addExposureData(0, pagePosition, actionId, copyWriting, key, value, click);

	}

	public void addQrcodeDataDefault( String pagePosition, String actionId, String copyWriting, String key,
									String value, String click) {
		addQrcodeData(1, pagePosition, actionId, copyWriting, key,
				value, click);
	}

	/**
	 * isShown is false if the view or any ancestor is not visible, so a hidden icon is not
	 * reported.
	 */
	public void reportFollowIconState(int type, CheckBox followIcon) {
		if ((followIcon == null) || !followIcon.isShown()) {
			XlogHelper.logInfoMessage("FunctionReport", "addFollowIconStateReport followIcon  is null, or can't be see! ");
			return;
		}
		String stateName = "";
		// The wording reported depends only on the checked state at the moment of the call.
		if (followIcon.isChecked()) {
			stateName = "关注";
		} else {
			stateName = "取消关注";
		}
		// Reports the exposure with the view's name as the position, "content_view" as the action,
		// "wording" as the copy text and the state text in the key slot.
		getInstance().addExposureData(type, ViewUtils.getViewName(followIcon) , "content_view",
				"wording", stateName, "", "");
	}

	@Override
	public void onEvent(EventMessage eventMessage) {
		XlogHelper.logInfo("FunctionReport", "onEventPostThread: " + eventMessage.code);
		// Every post in this class carries a ReportData under these codes; data of another type
		// would throw ClassCastException here.
		ReportData reportData = (ReportData) eventMessage.data;
		if (reportData == null) {
			XlogHelper.logErrorMessage("FunctionReport", "onEventPostThread error,reportData is null!");
			return;
		}
		// Codes outside 26001 to 26009 are ignored.
		switch (eventMessage.code) {
			case 26001:
				mReport.reportFrontPage(reportData.getType(), reportData.getCategory(), reportData.getPosition(), reportData.getAction(),
						reportData.getParam1(), reportData.getParam2(), reportData.getParam3(), reportData.getParam4());
				break;
			case 26002:


				// The only case that passes both the category and the page slot.
				mReport.reportWithSessionType(reportData.getType(), reportData.getCategory(), reportData.getPage(), reportData.getPosition(),
						reportData.getAction(), reportData.getParam1(), reportData.getParam2(), reportData.getParam3(), reportData.getParam4());
				break;
			case 26003:
				mReport.cacheLogFlagged(reportData.getType(), reportData.getPage(), reportData.getPosition(), reportData.getAction());
				break;
			case 26004:
				mReport.cacheLogUnflagged(reportData.getType(), reportData.getPage(), reportData.getPosition(), reportData.getAction());
				break;
			case 26005:
				mReport.flushLog(reportData.getType(), reportData.getPage(), reportData.getPosition(), reportData.getAction());
				break;
			case 26006:
				mReport.removeCachedLog(reportData.getType(), reportData.getPage(), reportData.getPosition(), reportData.getAction());
				break;
			case 26007:
				mReport.reportEvent(reportData.getType(), reportData.getPosition(), reportData.getAction(), reportData.getParam1(),
						reportData.getParam2(), reportData.getParam3(), reportData.getParam4());
				break;
			case 26008:
				mReport.reportEventCode(reportData.getType(), reportData.getPosition(), reportData.getAction(), reportData.getParam1(),
						reportData.getParam2(), reportData.getParam3(), reportData.getParam4());
				break;
			case 26009:
				mReport.reportPageEvent(reportData.getType(), reportData.getPosition(), reportData.getAction(), reportData.getParam1(),
						reportData.getParam2(), reportData.getParam3(), reportData.getParam4());
			default:
				break;

		}
	}

	// The names other callers use for the reports above.

	public void reportExposure(int type, String pagePosition, String actionId, String copyWriting,
							   String key, String value, String click) {
		// reportExposure, reportView and addViewContentData all lead to addExposureData, and so to
		// mReport.reportEvent.
		addExposureData(type, pagePosition, actionId, copyWriting, key, value, click);
	}

	public void reportView(int type, String pagePosition, String actionId, String copyWriting,
						   String key, String value, String click) {
		addExposureData(type, pagePosition, actionId, copyWriting, key, value, click);
	}

	public void addViewContentData(int type, String pagePosition, String actionId, String copyWriting,
								   String key, String value, String click) {
		addExposureData(type, pagePosition, actionId, copyWriting, key, value, click);
	}

	public void reportClick(int type, String pagePosition, String actionId, String copyWriting,
							String key, String value, String click) {
		addClickData(type, pagePosition, actionId, copyWriting, key, value, click);
	}

	/**
	 * This reportEvent goes to addClickData and therefore to mReport.reportEventCode, not to the
	 * mReport.reportEvent method that the exposure path uses.
	 */
	public void reportEvent(int type, String pagePosition, String actionId, String copyWriting,
							String key, String value, String click) {
		addClickData(type, pagePosition, actionId, copyWriting, key, value, click);
	}

	public void report(int type, String pagePosition, String actionId, String copyWriting,
					   String key, String value, String click) {
		addClickData(type, pagePosition, actionId, copyWriting, key, value, click);
	}

	/** A page shown: same as reportPageViewed. */
	public void reportExposure(int type, String pageId, String pagePosition, String actionId) {
		// Unlike the seven-argument reportExposure, this four-argument overload reports a page
		// view, not an element exposure.
		reportPageViewed(type, pageId, pagePosition, actionId);
	}

	/**
	 * onPageStart and onPageEnd pass straight through to reportPageStart and reportPageEnd.
	 */
	public void onPageStart(int type, String pageId, String pagePosition, String actionId) {
		reportPageStart(type, pageId, pagePosition, actionId);
	}

	public void onPageEnd(int type, String pageId, String pagePosition, String actionId) {
		reportPageEnd(type, pageId, pagePosition, actionId);
	}

}
