/*
 * Inflates the init screen, puts an AppInitLogic presenter over that view, starts initialization
 * and reports an async start event each time the view is created. The presenter is kept in a field
 * so that a second onCreateView and onDestroy can release it.
 */
package app.appinit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.guide.GuideBaseFragment;
import app.report3.ChainReporter;
import app.resources.drawable2.LayoutIds;

public class AppInitFragment extends GuideBaseFragment
{
    public AppInitLogic initPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();

        // Only an argument bundle whose "net_connection_fragment" flag is true turns this on.
        // Missing arguments or a missing key fall back to false.
        boolean pressCheck = false;
        if (arguments != null && arguments.getBoolean("net_connection_fragment", false))
        {
            pressCheck = true;
        }

        View view = inflater.inflate(LayoutIds.activity_init_main, container, false);

        // A recreated view would otherwise leave the previous presenter running next to the new
        // one, so it is released before being replaced.
        if (initPresenter != null)
        {
            initPresenter.release();
        }
        initPresenter = new AppInitLogic(view, true, getActivity(), pressCheck);

        // The presenter's view is set up before init is attempted, so the init path works on an
        // already prepared screen.
        initPresenter.setupView();

        initPresenter.tryStartInit();

        // 开始初始化上报（agent）
        ChainReporter agent = ChainReporter.newInstance();
        agent.setAction("lpos.init.start.init");
        agent.reportAsync();

        return view;
    }

    @Override
    public void onDestroy()
    {
        initPresenter.release();
        super.onDestroy();
    }

}
