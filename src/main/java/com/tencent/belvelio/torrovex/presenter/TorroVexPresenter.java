/*
 * Ties an FwTaskControl to a lifecycle owner: on start it pauses and then starts the control, on
 * stop it resumes and then stops it. As a LifecycleObserver, the annotated methods run on the
 * owner's events, and create and destroy only log. With a null control, every handler only logs.
 */
package com.tencent.belvelio.torrovex.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import d.d.v.log.XlogHelper;
import app.fw.upgrade.core.FwMarkerExtra;
import app.fw.upgrade.core.FwTaskControl;

public class TorroVexPresenter implements FwMarkerExtra, LifecycleObserver
{
    public FwTaskControl view;

    public TorroVexPresenter(FwTaskControl view)
    {
        this.view = view;
    }

    /**
     * Public, so it can be called outside the lifecycle; it then pauses without a following start.
     */
    public void prepareStart()
    {
        if (view != null)
        {
            view.pause();
        }
    }

    public void prepareStop()
    {
        if (view != null)
        {
            view.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate(LifecycleOwner owner)
    {
        XlogHelper.logInfo("TorroVexPresenter", "onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy(LifecycleOwner owner)
    {
        XlogHelper.logInfo("TorroVexPresenter", "onDestroy");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart(LifecycleOwner owner)
    {
        XlogHelper.logInfo("TorroVexPresenter", "onStart");
        // pause is called before start on each start, and resume before stop on each stop.
        prepareStart();
        if (view != null)
        {
            view.start();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onStop(LifecycleOwner owner)
    {
        XlogHelper.logInfo("TorroVexPresenter", "onStop");
        prepareStop();
        if (view != null)
        {
            view.stop();
        }
    }
}
