package d.d.v.j2.menu.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.proxy.AppModuleProxy;
import d.d.v.j2.menu.data.ClickMenuData;
import d.d.v.j2.menu.data.MenuDataInfo;
import d.d.v.j2.menu.data.TitleMenuData;
import d.d.v.j2.menu.view.ClickMenuView;
import d.d.v.j2.menu.view.TitleMenuView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuAdapterTest {

    @Test
    public void keepsDebugOnlyItemsOnlyInDebugBuildsAndMakesAViewPerType() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        MenuAdapter adapter = new MenuAdapter();
        ClickMenuData debugOnly = new ClickMenuData("debug", true) {
            @Override
            public void onClick() {
            }
        };
        adapter.setItems(Arrays.<MenuDataInfo>asList(new TitleMenuData("title", false), debugOnly));

        boolean debug = AppModuleProxy.getApi().isDebug();
        assertEquals(debug ? 2 : 1, adapter.getCount());
        assertEquals(MenuDataInfo.MENU_TITLE, adapter.getItemViewType(0));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View title = adapter.getView(0, null, parent);
        assertTrue(title instanceof TitleMenuView);
        if (debug) {
            assertTrue(adapter.getView(1, null, parent) instanceof ClickMenuView);
        }
    }
}
