/*
 * A FrameLayout base class that forwards its window attach and detach events to an optional
 * presenter. Each constructor calls onInit, which only logs. On attach, the subclass hook onAttach
 * runs before presenter.attach(this); on detach, onDetach runs before presenter.detach(). A
 * presenter set through setPresenter after the view is attached is not attached until the next
 * attach event.
 */
package app.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import d.d.v.log.XlogHelper;

/**
 * Base view that hands itself to its presenter while it is attached to a window.
 */
public abstract class BaseView<T extends Presenter> extends FrameLayout {
    public T presenter;

    public BaseView(Context context) {
        super(context);
        // onInit runs during construction of this base class, so a subclass override executes
        // before that subclass's own field initializers.
        onInit();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        onInit();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        onInit();
    }

    public void onInit() {
        XlogHelper.logDebug(BaseView.class.getSimpleName(), "onInit: " + getName());
    }

    /**
     * Uses the runtime class, so logs show the concrete subclass name.
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onAttachedToWindow() {
        XlogHelper.logDebug(BaseView.class.getSimpleName(), "onAttachedToWindow: " + getName());
        super.onAttachedToWindow();

        // The platform callback runs first, then the subclass hook, then the presenter.
        onAttach();
        if (presenter != null) {
            presenter.attach(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        XlogHelper.logDebug(BaseView.class.getSimpleName(), "onDetachedFromWindow: " + getName());
        super.onDetachedFromWindow();

        onDetach();
        // With no presenter set, only the subclass hook runs.
        if (presenter != null) {
            presenter.detach();
        }
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public View getView() {
        return this;
    }

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }
}
