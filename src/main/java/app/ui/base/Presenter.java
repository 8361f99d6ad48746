package app.ui.base;

/**
 * The presenter interface.
 */
public interface Presenter<T> {
    /**
     * Attach view
     **/
    void attach(T view);

    /**
     * Detach view
     **/
    void detach();


}
