/*
 * Reports a device serial number together with TuringManager's MD5 and output through BaseReporter
 * on the short interval.
 */
package app.cymerel;

import com.google.gson.JsonObject;

import app.device.control.TuringManager;
import app.device.util.DeviceUtils;

/**
 * 上报图灵信息
 */
public class TuringCymeRel extends BaseReporter {

	public static final String TAG = "[Env]TuringReport";

	public TuringCymeRel() {
		super(TAG, "TuringIdReport", ReportIntervals.SHORT_INTERVAL);
	}

	@Override
	public void onReportError(int errorCode, String errorMsg) {
	}

	@Override
	public JsonObject buildReportData() {
		final JsonObject data = new JsonObject();
		// event_name and ClientIPV6 are always sent as empty strings, and pressuretest_flag is
		// always 0.
		data.addProperty("event_name", "");
		data.addProperty("pressuretest_flag", 0);
		data.addProperty("ClientIPV6", "");
		data.addProperty("device_sn", DeviceUtils.getSerialNumber());
		data.addProperty("turing_data_md5", TuringManager.printTuringMd5());
		data.addProperty("feature_info", TuringManager.getTuringOutput());
		return data;
	}

	/**
	 * Both result callbacks are empty, so unlike RunningCymeRel this reporter sends no chain event
	 * on either outcome.
	 */
	@Override
	public void onReportSuccess() {
	}
}
