/*
 * Presenter contract for the result screen, adding nothing to Presenter.
 */
package app.device.result;

import app.ui.base.Presenter;

public interface ResultPresenter extends Presenter<ResultView> {
}
