package app.proxy;

import android.content.Context;
import android.os.Bundle;

import app.inspect.listener.StateListener;

/**
 * The OtaModuleProxy fallback returns true from isSupported even though its other methods do
 * nothing.
 */
public interface OtaModule {


    void init(Context context);

    void start(Context context, Bundle data, StateListener listener);

    void checkUpdate();

    void release();

    boolean isSupported();
}
