/*
 * Hosts the activation step of the guide flow. onCreateView builds a DeviceActivationView, wires
 * it to a new DeviceActivationPresenter in both directions and returns it as the fragment's root.
 * onDestroy releases that presenter.
 */
package app.device.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.guide.GuideBaseFragment;

import com.tencent.belvelio.guidelines.deviceactivation.DeviceActivationPresenter;

public class DeviceActivationFragment extends GuideBaseFragment {

    public DeviceActivationPresenter presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DeviceActivationView deviceActivationView = new DeviceActivationView(getActivity());
        deviceActivationView.setFragment(this);
        this.presenter = new DeviceActivationPresenter(this);
        // The presenter is attached and shown before the view gets its presenter reference. Clicks
        // therefore reach a presenter that already holds this view.
        presenter.attach(deviceActivationView);
        presenter.onShow(this);
        deviceActivationView.setPresenter(presenter);
        return deviceActivationView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is only assigned in onCreateView, so this call relies on the view having been
        // created.
        presenter.release();
    }

    @Override
    public String getPageName() {
        return "setup_to_activate";
    }

}
