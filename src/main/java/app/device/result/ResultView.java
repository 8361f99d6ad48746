/*
 * View contract for the result screen, bound to a ResultPresenter.
 */
package app.device.result;

import app.ui.base.HasPresenter;

public interface ResultView extends HasPresenter<ResultPresenter> {
}
