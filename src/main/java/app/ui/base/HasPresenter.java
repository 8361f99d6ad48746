package app.ui.base;

/**
 * Accepts a presenter.
 */
public interface HasPresenter<T> {
    /**
     * Receives the presenter this object works with.
     */
    void setPresenter(T presenter);
}
