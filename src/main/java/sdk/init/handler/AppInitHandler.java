/*
 * An InitTask that only logs and immediately reports success through the given callback, which
 * must be non-null.
 */
package sdk.init.handler;

import app.iot.api.sdkmgr.InitCallback;
import app.iot.api.sdkmgr.InitTask;
import app.log2.LogFacade;

public class AppInitHandler implements InitTask {
	
	public AppInitHandler() {
	}
	
	@Override
	public void run(InitCallback initCallback) {
		LogFacade.debug("AppInitHandler", "AppInitHandler handleSdkInit");
		initCallback.onInitSuccess();
	}

}
