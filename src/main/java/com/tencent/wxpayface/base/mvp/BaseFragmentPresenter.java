/*
 * Base presenter bound to a WxBaseFragment. The constructor registers it as lifecycle observer and
 * page visibility listener, so create, start and stop reach the onPresenter hooks, and show and
 * hide reach onPageShow and onPageHide, all empty by default. attach keeps the view weakly and
 * exposes it through the view field as a proxy that forwards calls while the view lives.
 * ON_DESTROY runs release, which by default calls detach and clears the reference; later calls
 * through the proxy are logged and return null.
 */
package com.tencent.wxpayface.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import d.d.v.log.XlogHelper;
import app.session.WxBaseFragment;
import app.ui.base.HasPresenter;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BaseFragmentPresenter<T extends HasPresenter> implements LifecycleObserver, WxBaseFragment.PageVisibilityListener {

    public T view;
    public WeakReference<T> viewRef;

    public BaseFragmentPresenter(WxBaseFragment wxBaseFragment) {
        new WeakReference<>(wxBaseFragment);
        wxBaseFragment.getLifecycle().addObserver(this);
        wxBaseFragment.setListener(this);
    }

    /**
     * Should be called in {@link #release()}.
     */
    public void detach() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Called when the lifecycle reaches ON_DESTROY.
     */
    public void release() {
        detach();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate(LifecycleOwner owner) {
        onPresenterCreated();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart(LifecycleOwner owner) {
        onPresenterStarted();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop(LifecycleOwner owner) {
        onPresenterStopped();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy(LifecycleOwner owner) {
        release();
    }

    public void onPresenterCreated() {
    }

    public void onPresenterStarted() {
    }

    public void onPresenterStopped() {
    }

    /**
     * The proxy implements only the interfaces declared by the view's own class, not by its
     * superclasses. T must be among them, or using the proxy as T throws ClassCastException. Each
     * call reads viewRef afresh, so detach cuts the proxy off at once.
     */
    @SuppressWarnings("unchecked")
    public void attach(final T view) {
        this.viewRef = new WeakReference<>(view);
        this.view = (T) Proxy.newProxyInstance(
                view.getClass().getClassLoader(),
                view.getClass().getInterfaces(),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                        if (viewRef != null && viewRef.get() != null) {
                            return method.invoke(viewRef.get(), args);
                        } else {
                            XlogHelper.logDebug(BaseActivityPresenter.class.getSimpleName(), "save a view null call:" + method.getName());
                            return null;
                        }
                    }
                });
        // Goes through the proxy, so it reaches the real view while the view is still held.
        this.view.setPresenter(this);
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }
}
