/*
 * Builds the query string for a log upload from LogUploadParams values. The constructor copies the
 * fields and URL-encodes only the file's base name. buildParams emits key=value pairs in a fixed
 * order and skips null or empty values. toQueryString joins those pairs with &.
 */
package d.d.v.log;

import android.text.TextUtils;

import app.tts.LogUploadParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UploadParams {

	private static final String[] hexDigits = {"0", "1", "2", "3", "4",
			"5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" }; 

	public UploadParams(LogUploadParams param) throws UnsupportedEncodingException {
		this.storeNo = param.getStoreId();
		this.deviceNo = param.getDevice();
		this.mchId = param.getMchId();
		this.fileDate = param.getTime();
		orderId = param.getOrderId();
		this.fileName = new File(param.getFilePath()).getName();
		// Only the name is encoded, e.g. "a b.zip" becomes "a+b.zip"; store, device and the other
		// values go in as given.
		this.fileName = URLEncoder.encode(fileName, "utf-8");
	}

    public String storeNo = "";
	public String deviceNo;
	public String mchId = "";
	/**
	 * Non-empty by default, so the list holds at least one entry unless this public field is
	 * cleared.
	 */
	public String terminalType = "android";
	public String fileDate = "";
	public String fileName = "";
	public String orderId = "";

	public final List<String> buildParams() {
		List<String> paramList = new ArrayList<>();
		if (null != this.storeNo && !this.storeNo.isEmpty()) {
			paramList.add("store_no=" + this.storeNo);
		}
		if (null != this.deviceNo && !this.deviceNo.isEmpty()) {
			paramList.add("device_no=" + this.deviceNo);
		}
		if (null != this.terminalType && !this.terminalType.isEmpty()) {
			paramList.add("terminal_type=" + this.terminalType);
		}
		if (null != this.mchId && !this.mchId.isEmpty()) {
			paramList.add("mch_id=" + this.mchId);
		}
		if (null != this.fileDate && !this.fileDate.isEmpty()) {
			paramList.add("file_date=" + this.fileDate);
		}
		if (null != this.fileName && !this.fileName.isEmpty()) {
			paramList.add("file_name=" + this.fileName);
		}
		if (!TextUtils.isEmpty(orderId)) {
			paramList.add("order_id=" + orderId);
		}
		return paramList;
	}

	public String toQueryString() {
		List<String> pl = buildParams();
		int len = pl.size();
		StringBuilder psb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			psb.append(pl.get(i)).append("&");
		}
		String s = psb.toString();
		// Drops the trailing &, e.g. [store_no=s1, terminal_type=android] gives
		// "store_no=s1&terminal_type=android". An empty list would make substring(0, -1) throw.
		return s.substring(0, s.length() - 1);
	}
}
