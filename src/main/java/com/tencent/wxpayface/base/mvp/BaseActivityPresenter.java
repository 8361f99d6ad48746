/*
 * Base presenter that observes a lifecycle and turns create, start, resume, pause and stop into
 * onPresenter hooks, which do nothing unless overridden. On destroy it unregisters from the
 * activity held in lifecycleOwnerRef and calls release, which drops the view reference. Both
 * references are weak, so the presenter does not keep the view or activity alive. This class sets
 * neither reference, so callers or subclasses must.
 */
package com.tencent.wxpayface.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.session.BaseActivity;
import app.ui.base.HasPresenter;

import java.lang.ref.WeakReference;

public abstract class BaseActivityPresenter<T extends HasPresenter> implements LifecycleObserver {

    public WeakReference<T> viewRef;

    public WeakReference<BaseActivity> lifecycleOwnerRef;

    /**
     * Nulling after clear makes repeat calls do nothing.
     */
    public void clearViewRef() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public void release() {
        clearViewRef();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate(LifecycleOwner owner) {
        onPresenterCreated();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart(LifecycleOwner owner) {
        onPresenterStarted();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume(LifecycleOwner owner) {
        onPresenterResumed();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause(LifecycleOwner owner) {
        onPresenterPaused();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop(LifecycleOwner owner) {
        onPresenterStopped();
    }

    /**
     * Unregistering is skipped if the reference was never set or the activity was collected, but
     * release still runs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy(LifecycleOwner owner) {
        if (lifecycleOwnerRef != null && lifecycleOwnerRef.get() != null) {
            lifecycleOwnerRef.get().getLifecycle().removeObserver(this);
        }
        release();
    }

    public void onPresenterCreated() {

    }

    public void onPresenterStarted() {

    }

    public void onPresenterResumed() {

    }

    public void onPresenterPaused() {

    }

    public void onPresenterStopped() {

    }
}
