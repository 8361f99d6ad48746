package app.page;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.device.control.PageModeManager;
import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageManagerTest {

    /**
     * Page starts move the shown page to history and keep the current page's name per screen; a
     * repeated start of the same page changes nothing.
     */
    @Test
    public void pageStartsKeepCurrentAndPreviousPagePerScreen() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
        PageManager pages = PageManager.getInstance();

        PageModeManager.getInstance().onPageStart(1, "home", true);
        PageModeManager.getInstance().onPageStart(1, "pay", false);
        PageModeManager.getInstance().onPageStart(1, "pay", false);
        PageModeManager.getInstance().onPageStart(0, "ad", false);

        assertEquals("pay", pages.getCurrentPage(1).getPageName());
        assertEquals("home", pages.getPageNameFromCache(1));
        assertEquals("pay", pages.getPageName(1));
        assertEquals("ad", pages.getPageName(0));
        assertEquals("", pages.getPageNameFromCache(0));
    }
}
