/*
 * Routes the IMI SDK's log calls to XlogHelper: an instance serves as the SDK's ImiLog.LogImpl,
 * and each of the five level methods passes tag and content to one XlogHelper method while
 * dropping the Throwable argument.
 */
package app.camera.read;

import com.drarelio.api.iminect.ImiLog;

import d.d.v.log.XlogHelper;

/**
 * Forwards IMI SDK log output to XlogHelper.
 */
public class CameraLogBridge implements ImiLog.LogImpl {
	public CameraLogBridge() {

	}

	@Override
	public void d(String tag, String content, Throwable throwable) {
		XlogHelper.logDebug(tag, content);
	}

	@Override
	public void e(String tag, String content, Throwable throwable) {
		XlogHelper.logErrorMessage(tag, content);
	}

	@Override
	public void i(String tag, String content, Throwable throwable) {
		XlogHelper.logInfo(tag, content);
	}

	@Override
	public void v(String tag, String content, Throwable throwable) {
		XlogHelper.logWarn(tag, content);
	}

	@Override
	public void w(String tag, String content, Throwable throwable) {
		XlogHelper.logWarnMessage(tag, content);
	}
}
