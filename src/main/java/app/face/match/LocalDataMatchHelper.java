/*
 * Test helper for the local face store. It reports the store's state, resets its cursor and data,
 * reloads it, and times a bulk insert of mock users, sending each result text to a MatchCallback.
 * The entry methods return early on a null callback and pass their text to notifyResult.
 * notifyResult sends any text containing the failure marker "测试异常，无法开始测试！" to onFailure and all
 * other text to onSuccess. fillMockData does nothing until the public feature field has been set
 * to a non-null template.
 */
package app.face.match;

import android.text.TextUtils;

import app.device2.FileUtils2;
import app.device2.LazyValue;
import app.device.control.UiConfig;
import face.engine.LocalFaceEngine;
import app.ui.ids.LocalFaceDataEngine;
import app.sdk.core.face.entity.LocalUserEntity;
import face.recognition.result.UserInfoModel;
import d.d.v.log.XlogHelper;
import d.d.v.localversion.SecurityUtils;
import app.device.util.AppGlobal;
import app.device.util.GlobalSettings;
import app.device.util.StringUtils;
import app.facepay.result.FacePayResult;
import com.tencent.belvelio.localreco.LocalRecoOfflineController;

import java.util.ArrayList;
import java.util.List;

public class LocalDataMatchHelper {

	/**
	 * Builds the shared instance lazily on first use; compute ignores its argument, so getInstance
	 * passes null.
	 */
	public static final LazyValue<LocalDataMatchHelper, Void> FACTORY = new LazyValue<LocalDataMatchHelper, Void>() {
		@Override
		public LocalDataMatchHelper compute(Void aVoid) {
			return new LocalDataMatchHelper();
		}
	};

	public static LocalDataMatchHelper getInstance() {
		return FACTORY.get(null);
	}

	public LocalDataMatchHelper() {
		String[] dd = new String[]{"の", "鳌拜", "公孙瓒", "东方不拜", "示例科技园", "刘2", "\uD83C\uDF1E超\uD83D\uDC2Bhahah123\uD83C\uDF45"};
	}

	public synchronized void setFeatureListener(FacePayResult iFeatureListener) {

	}


	/**
	 * Builds a report: key versions, user count and engine feature count, then one nickname line
	 * per user. Users whose feature lookup returns null are flagged. The per-user lines appear
	 * only for lists under 200 entries, so a list of 200 or more gives just the header.
	 */
	public void dumpStatus(MatchCallback callback) {
		if (callback == null) {
			return;
		}
		UiConfig.getInstance().logConfig();

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("终端:" + SecurityUtils.getKeyVersionB() + ",后台:" + SecurityUtils.getKeyVersionA() + "\n");
		stringBuilder.append("UserCount: " + LocalFaceDataEngine.getInstance().getFaceCount() + " ");
		stringBuilder.append("FaceCount: " + LocalFaceDataEngine.getInstance().getEngineFeatureCount() + "\n");

		List<LocalUserEntity> localFeatureMap = LocalFaceDataEngine.getInstance().getFaceList();

		if (localFeatureMap == null) {
			// Because this text contains the failure marker, notifyResult sends the report to
			// onFailure instead of onSuccess.
			stringBuilder.append("测试异常，无法开始测试！");
		} else if (localFeatureMap.size() < 200) {
			for (LocalUserEntity localUserEntity : localFeatureMap) {
				stringBuilder.append(localUserEntity.getNickName());

				if (null == LocalFaceDataEngine.getInstance().getFaceFeature(localUserEntity.getUserId())) {
					stringBuilder.append("-----------------has feature?  false");
				}
				stringBuilder.append("\n");
			}
		}

		notifyResult(stringBuilder.toString(), callback);
	}

	public void resetFaceData(MatchCallback callback) {
		if (callback == null) {
			return;
		}
		LocalFaceDataEngine.getInstance().setFeatureCursor(null);
		// appendSummary also calls clearCursorAndData before counting, so the reported counts are
		// those after the reset.
		notifyResult(appendSummary("游标"), callback);


	}

	public boolean isTestEnabled() {
		return GlobalSettings.isLocalTestMode();
	}

	public boolean isLocalRecoEnabled() {
		if (GlobalSettings.isOpenidMatch()) {
			return true;
		}
		return false;
	}

	public void clearData(MatchCallback callback) {
		if (callback == null) {
			return;
		}
		// All the clearing happens inside appendSummary, which runs clearCursorAndData before
		// building the summary.
		notifyResult(appendSummary("清空数据"), callback);

	}

	public void reloadData(MatchCallback callback) {
		if (callback == null) {
			return;
		}
		String result;
		try {
			LocalFaceDataEngine.getInstance().loadFeatureFromDb();
			LocalRecoOfflineController.getInstance().requestFaceUpdate();
			// Any exception from the reload or the update request replaces this text with the
			// failure marker, so the callback gets onFailure.
			result = "重新获取数据完成，请稍后点击显示数据详情复位查看情况\n ";

		} catch (Exception e) {
			XlogHelper.logErrorTrace("LocalDataMatchHelper", "测试异常，无法开始测试！重新获取数据", e);
			result = "测试异常，无法开始测试！重新获取数据";
		}
		notifyResult(result, callback);

	}

	public interface MatchCallback {
		void onSuccess(String msg);

		void onFailure(String msg);
	}

	/**
	 * 测试数据库插入耗时
	 */
	public void runSpeedTest(MatchCallback callback) {
		if (callback == null) {
			return;
		}
		try {
			long startTime = System.currentTimeMillis();
			// The timing spans the whole of fillMockData, so an early return still reports success
			// with the time spent up to that point.
			fillMockData();
			long costTime = System.currentTimeMillis() - startTime;
			callback.onSuccess(getSummary() + " costTime =" + costTime);
		} catch (Exception e) {
			callback.onFailure("测试异常，无法开始测试！数据库插入异常");

		}
	}

	/**
	 * Inserts up to 300,000 mock users in batches of 100, which is 3000 batches. Every mock user
	 * shares the same feature bytes. It stops early when feature is null or the memory check
	 * fails, and batches already inserted stay in place.
	 */
	public final void fillMockData() {

		List<UserInfoModel> modelList = new ArrayList<>();
		int total = 30 * 10000;
		if (null == feature) {
			return;
		}
		int interval = 100;
		for (int index = 0; index < total; index += interval) {

			// Logs the count left before each batch, for example 300000, then 299900, down to 100.
			XlogHelper.logInfo("LocalDataMatchHelper", "还剩余: " + (total - index) + " 个特征未加载");

			// The memory check runs before each batch, so the insertion stops at the first batch
			// that would exceed the limit.
			if (!LocalRecoOfflineController.getInstance().hasAvailableFeatureMemory("faceapp.action.localRecogn.localFeatureCountExceed", false)) {
				return;
			}
			float availableMemory = FileUtils2.getAvailableMemory(AppGlobal.getContext()) / 1024F / 1024F;

			XlogHelper.logInfo("LocalDataMatchHelper", "目前可用内存 = " + availableMemory + "MB");


			for (int i = 0; i < interval; i++) {
				// Each mock user gets a random 16-character id, and the third constructor argument
				// is that id plus "test".
				String userId = StringUtils.generateNonce(16);
				UserInfoModel model = new UserInfoModel(userId, "{nick_name:\"MockUserName\"}", userId + "test", 0, feature, 1, SecurityUtils.getKeyVersionA(), System.currentTimeMillis(), 0L, System.currentTimeMillis());
				modelList.add(model);
			}
			LocalFaceDataEngine.getInstance().insertFaces(modelList);

			// Clears the reused list so each insertFaces call gets only the current batch of 100
			// models.
			modelList.clear();

		}


	}

	/**
	 * Template feature for the mock users. While it is null, fillMockData inserts nothing;
	 * clearFeatures sets it back to null.
	 */
	public byte[] feature;

	/**
	 * Only logs a null result; nothing is stored from a non-null result.
	 */
	public void onFeatureResult(FacePayResult iResult) {
		if (iResult == null) {
			XlogHelper.logErrorMessage("LocalDataMatchHelper", "iResult is null, set FeatureResult fail!");
		}
	}

	public void clearFeatures() {
		feature = null;
	}

	/**
	 * Returns null for an empty label, and notifyResult then drops that null silently, so no
	 * callback fires. Otherwise it clears the engine's cursor and data and appends the current
	 * counts.
	 */
	public String appendSummary(String des) {
		if (TextUtils.isEmpty(des)) {
			return null;
		}
		LocalFaceDataEngine.getInstance().clearCursorAndData();
		LocalFaceEngine.getInstance().isReady();
		return des + "修改完成: " + getSummary();
	}

	/**
	 * Empty text or a null callback gives no callback at all. The outcome is chosen only by
	 * whether the text contains the failure marker.
	 */
	public void notifyResult(String result, MatchCallback matchCallback) {
		if (TextUtils.isEmpty(result)) {
			return;
		}
		if (matchCallback == null) {
			return;
		}

		if (result.contains("测试异常，无法开始测试！")) {
			matchCallback.onFailure(result);
		} else {
			matchCallback.onSuccess(result);
		}
	}

	public String getSummary() {
		return " UserCount: " + LocalFaceDataEngine.getInstance().getFaceCount() + " FaceCount:" + LocalFaceDataEngine.getInstance().getEngineFeatureCount();
	}

}
