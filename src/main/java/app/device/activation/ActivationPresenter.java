/*
 * Presenter contract receiving the activation view's connect and next-step clicks.
 */
package app.device.activation;

import app.ui.base.Presenter;

public interface ActivationPresenter extends Presenter<ActivationView> {
    void onConnectClick();

    void onNextStepClick();
}
