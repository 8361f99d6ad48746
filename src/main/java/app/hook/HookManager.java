/*
 * Singleton that finds configured click and exposure views in the app's windows and instruments
 * them. Triggers such as HookImpl, the tree listeners and event 26030 call asyncHookAllView, which
 * posts message 10000 to HookHandler. hookAllView then runs on the report thread: it resolves the
 * page name, reloads the name lists into ViewRecord, collects all window views through
 * HookViewUtil and skips repeated scans. It sets HookAccessibilityDelegate on click views and
 * reports visible exposure views. Names matched in a pass are removed from the lists afterwards,
 * so later passes skip them until the lists are reloaded.
 */
package app.hook;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import app.report3.ReportBase;
import report.auto.AutoViewConfig;
import report.function.FunctionReportImpl;
import app.page.PageManager;
import app.device2.ViewUtils;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.proxy.AppModuleProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class HookManager implements EventCenter.EventListener2 {

    /**
     * Created lazily by getHookListener and reused afterwards.
     */
    public HookListener listener;
    /**
     * Null when the reporting switch was off at construction; asyncHookAllView then posts nothing.
     */
    public HookHandler hookHandler;
    public static volatile HookManager instance;
    /**
     * One shared HookAccessibilityDelegate instance, set on every hooked click view.
     */
    public View.AccessibilityDelegate accessibilityDelegate;
    /**
     * Reflective handle to View's private mAccessibilityDelegate; it stays null if the lookup in
     * the static block fails, and hookAccessibilityEvent then does nothing.
     */
    public static Field delegateField;
    public static Class viewClass;
    /**
     * Last context passed to getHookListener; used to load the configured id lists.
     */
    public Context context;

    /**
     * Null when the reporting switch was off at construction.
     */
    public ViewRecord viewRecord;
    /**
     * Page name resolved for the display being scanned; lastPageName is PageManager's cached name
     * for the same display.
     */
    public String pageName;
    public String lastPageName;
    /**
     * Views that already have tree listeners, so checkIfNeedHook adds them only once; weak keys
     * let detached views be collected.
     */
    private final WeakHashMap<View, Boolean> treeHookedViews = new WeakHashMap<>();

    static {
        try {
            viewClass = Class.forName("android.view.View");
            delegateField = viewClass.getDeclaredField("mAccessibilityDelegate");
            delegateField.setAccessible(true);

        } catch (Throwable ee) {
            XlogHelper.logErrorMessage("HookManager", ee.getMessage());
        }
    }

    public static HookManager getInstance() {
        if (instance == null) {
            synchronized (HookManager.class) {
                if (instance == null) {
                    instance = new HookManager();
                }
            }
        }

        return instance;
    }


    /**
     * With the switch off, construction stops early and leaves hookHandler and viewRecord null,
     * and the event subscription is never made.
     */
    public HookManager() {
        if (!FunctionReportImpl.getInstance().isSwitchEnabled()) {
            XlogHelper.logInfo("HookManager", "diable hook!");
            return;
        }
        XlogHelper.logInfo("HookManager", "init HookManager");
        if (hookHandler == null) {
            FunctionReportImpl.getInstance();
            HandlerThread handlerThread = ReportBase.getReportThread();
            // The handler runs on ReportBase's report thread, so hookAllView and the ViewRecord
            // updates it makes happen there rather than on the UI thread.
            hookHandler = new HookHandler(handlerThread.getLooper(), this);
        }
        viewRecord = new ViewRecord();
        try {
            // Subscribes to event 26030, which onEvent handles.
            EventBus.getInstance().register(this, "Report", new int[]{26030});
        } catch (Exception e) {
            XlogHelper.logError("HookManager", e);
        }
    }


    /**
     * Returns null while the switch is off; otherwise it stores the context for later config
     * lookups and returns the one shared HookImpl.
     */
    public HookListener getHookListener(Context context) {
        if (!FunctionReportImpl.getInstance().isSwitchEnabled()) {
            return null;
        }
        XlogHelper.logInfo("HookManager", "getHookListener");
        this.context = context;
        if (listener == null) {
            listener = new HookImpl(this);
        }

        return listener;
    }


    /**
     * Registers layout and focus listeners on the view's tree, so each relayout or focus change
     * queues a new scan for that view's display id.
     */
    public void hookViewTreeListener(final View view) {
        if (view == null) {
            XlogHelper.logErrorMessage("HookManager", "hookViewTreeListener error decorView is null!");
            return;
        }
        long startTime = System.currentTimeMillis();
        XlogHelper.logInfo("HookManager", "hookViewTreeListener start:" + ViewUtils.getViewName(view));

        try {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            // A dead observer cannot take listeners, so nothing is registered in that case.
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        asyncHookAllView(ViewUtils.getViewId(view));
                    }
                });
                viewTreeObserver.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        asyncHookAllView(ViewUtils.getViewId(view));
                    }
                });
            }
        } catch (Exception e) {
            XlogHelper.logError("HookManager", e);
        }
        XlogHelper.logInfo("HookManager", "hookViewTreeListener end,cost:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Posts a scan to the report thread and ignores id 0 or a missing handler. Example: displayId
     * 5 becomes message what=10000 with bundle display_id=5, and HookHandler passes it to
     * hookAllView(5).
     */
    public void asyncHookAllView(int displayId) {
        if (displayId != 0) {
            if (hookHandler == null) {
                XlogHelper.logErrorMessage("HookManager", "asyncHookAllView error mHookHandler is null!");
                return;
            }

            Message msg = hookHandler.obtainMessage();
            msg.what = 10000;
            Bundle bundle = new Bundle();
            bundle.putInt("display_id", displayId);
            msg.setData(bundle);
            hookHandler.sendMessage(msg);
        }
    }

    /**
     * Runs after a full pass. It records the view count, time and page for checkIfNeedHook's
     * duplicate check, then removes the names matched in this pass from the configured lists so
     * they are not hooked or reported again.
     */
    public final void updateViewRecord(int totalNum) {
        XlogHelper.logInfo("HookManager", "updateViewRecord viewNum = " + totalNum);
        if (viewRecord == null) {
            return;
        }
        viewRecord.setViewNum(totalNum);
        viewRecord.setHookTime(System.currentTimeMillis());
        viewRecord.setPageName(pageName);
        viewRecord.removePendingClickViews();
        viewRecord.removePendingExposureViews();
    }

    /**
     * Order matters: the page names must be set before refreshHookViewList compares them, and the
     * flags that refresh recomputes decide whether any scan happens.
     */
    public void hookAllView(int displayId) {
        pageName = PageManager.getInstance().getPageName(displayId);
        lastPageName = PageManager.getInstance().getPageNameFromCache(displayId);
        refreshHookViewList();
        //如果当前无任何绑定控件，不hook
        if (!viewRecord.hasClickViews() && !viewRecord.hasExposureViews()) {
            return;
        }
        XlogHelper.logInfo("HookManager", pageName + " hookAllView，lastPageName=" + lastPageName);

        ArrayList<View> allView = HookViewUtil.getInstance().getViews();
        if (allView == null || allView.size() < 1) {
            XlogHelper.logErrorMessage("HookManager", "hookAllView error, allView is null!");
            return;
        }
        XlogHelper.logInfo("HookManager", "hookAllView size = " + allView.size());
        // checkIfNeedHook also records the decor view hash and may attach tree listeners, so it
        // must run before the hooking loop.
        if (!checkIfNeedHook(allView)) {
            return;
        }
        // Each view is checked against both lists; matches go into the pending lists that
        // updateViewRecord consumes.
        for (View view : allView) {
            String viewName = ViewUtils.getViewName(view);
            hookClickView(view, viewName);
            hookExposureView(view, viewName);
        }
        updateViewRecord(allView.size());

    }

    /**
     * Reports a view as exposed only when its name is in the exposure list and the view is
     * visible; the report carries the content ViewUtils reads from the view.
     */
    public final void hookExposureView(View view, String viewName) {
        if (view == null) {
            return;
        }
        if (!viewRecord.hasExposureViews()) {
            return;
        }

        if (isExposureView(view, viewName)) {
            XlogHelper.logDebugIf("HookManager", "hookExposureView :" + ViewUtils.getViewName(view),AppModuleProxy.getApi().isDebug());
            String content = ViewUtils.getViewContent(view);
            FunctionReport.getInstance().addExposureData(ViewUtils.getViewId(view), viewName,
                    "content_view", "wording", content, "", "");
        }
    }

    /**
     * The lists are stored as returned and are later pruned in place by updateViewRecord. Exposure
     * names come from getExposureIds.
     */
    public final void updateClickAndExposure(String pageName) {
        ArrayList<String> clickViewIds = AutoViewConfig.getInstance().getClickIds(context, pageName);
        ArrayList<String> exposureViewIds = AutoViewConfig.getInstance().getExposureIds(context, pageName);
        viewRecord.setClickViews(clickViewIds);
        viewRecord.setExposureViews(exposureViewIds);
        // Either list may be null; the sizes treat null as empty, and ViewRecord's checks accept
        // null lists.
        int clickSize = clickViewIds != null ? clickViewIds.size() : 0;
        int exposureSize = exposureViewIds != null ? exposureViewIds.size() : 0;
        if (clickSize != 0 || exposureSize != 0) {
            XlogHelper.logInfo("HookManager", new StringBuilder(pageName).append(" 更新自动点击").append(clickSize).append
                    ("条,").append("更新自动曝光").append(exposureSize).append("条").toString());
        }
    }

    /**
     * Pending lists are emptied before each pass so that only this pass's matches are removed
     * later. The flags are recomputed from the current lists, so a null or empty list disables
     * that kind of hook.
     */
    public final void clearPendingLists() {
        viewRecord.clearPendingClick();
        viewRecord.clearPendingExposure();
        viewRecord.refreshFlags();
    }

    /**
     * Reloads the lists unless the recorded page equals the current page while the cached page
     * differs. Example: recorded "A", current "A" and cached "B" keeps the pruned lists, while
     * recorded "A" and current "C" reloads for "C". Pending lists are cleared in both cases.
     */
    public final void refreshHookViewList() {
        if (viewRecord == null) {
            return;
        }
        if (TextUtils.equals(viewRecord.getPageName(), pageName)
                && !TextUtils.equals(pageName, lastPageName)) {

            XlogHelper.logInfo("HookManager", "updateHookViewList,相同页面/循环页面不更新:" + pageName);
        } else {
            updateClickAndExposure(pageName);
        }
        clearPendingLists();
    }

    /**
     * Decides from the first collected view, which is the top decor view when one was found. A
     * non-decor first view gets tree listeners once and always lets the scan proceed. For a decor
     * view on the same page, the pass is skipped when the hash and view count match the last pass
     * within 200 ms. Example: same hash, 120 views both times and 150 ms apart returns false.
     */
    public final boolean checkIfNeedHook(ArrayList<View> arrayList) {
        if (arrayList == null || arrayList.size() == 0) {
            return false;
        }
        View firstView = arrayList.get(0);
        XlogHelper.logDebugIf("HookManager", "checkIfNeedHook firstView:" + ViewUtils.getViewName(firstView),AppModuleProxy.getApi().isDebug());
        if (!HookViewUtil.getInstance().isDecorView(firstView)) {
            if (treeHookedViews.put(firstView, Boolean.TRUE) == null) {
                hookViewTreeListener(firstView);
            }
        } else {
            if (viewRecord == null) {
                return false;
            }
            if (TextUtils.equals(viewRecord.getPageName(), pageName)) {
                int pendingHashCode = firstView.hashCode();
                int pendingViewNum = arrayList.size();
                if (pendingHashCode == viewRecord.getDecorViewHashcode() && pendingViewNum == viewRecord
                        .getViewNum() && Math.abs(System.currentTimeMillis() - viewRecord.getHookTime()) < 200) {
                    XlogHelper.logDebug("HookManager", "checkIfNeedHook，相同页面200毫秒内控件总数相同，不需要hook!");
                    return false;
                }
            }
            // The hash is stored before hooking, so the next call compares against this pass.
            viewRecord.setDecorViewHashcode(firstView.hashCode());
        }
        return true;
    }

    public final void hookClickView(View v, String viewName) {
        if (v == null) {
            return;
        }
        //如果当前无任何需要监听的点击控件，不hook
        if (!viewRecord.hasClickViews()) {
            return;
        }

        // Only listed names get the delegate; a match also marks the name pending.
        if (isClickView(viewName)) {
            hookAccessibilityEvent(v);
        }
    }

    /**
     * A match has a side effect: the name is added to the pending click list, and updateViewRecord
     * later removes it from the click list.
     */
    public final boolean isClickView(String viewName) {
        boolean isClickView = viewRecord.isClickView(viewName);
        if (isClickView) {
            XlogHelper.logDebugIf("HookManager", viewName + " inClickViewList",AppModuleProxy.getApi().isDebug());
            viewRecord.addPendingClick(viewName);
        }
        return isClickView;
    }

    /**
     * Installs the shared delegate only when the view has none, as read through reflection. A view
     * with an existing delegate keeps it, and its events are not recorded.
     */
    public final void hookAccessibilityEvent(View view) {
        //反射先获取到delegator
        try {
            if (delegateField == null) {
                XlogHelper.logErrorMessage("HookManager", "hookAccessibilityEvent error sAccessibilityDelegateField is null!");
                return;
            }
            View.AccessibilityDelegate delegate = (View.AccessibilityDelegate) delegateField.get(view);
            if (delegate != null) {
                return;
            }

            if (accessibilityDelegate == null) {
                accessibilityDelegate = new HookAccessibilityDelegate(null);
            }
            view.setAccessibilityDelegate(accessibilityDelegate);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both a listed name and visibility, and only then is the name marked pending, so an
     * invisible view stays in the list for a later scan.
     */
    public final boolean isExposureView(View view, String viewName) {
        boolean inExposureViewList = viewRecord.isExposureView(viewName);
        inExposureViewList = inExposureViewList && ViewUtils.isViewVisible(view);
        if (inExposureViewList) {
            XlogHelper.logDebugIf("HookManager", viewName + " inExposureViewList",AppModuleProxy.getApi().isDebug());
            viewRecord.addPendingExposure(viewName);
        }
        return inExposureViewList;
    }

    /**
     * Event 26030 carries the display id as an Integer; any other payload type is ignored.
     */
    @Override
    public void onEvent(EventMessage msg) {
        if (msg.code == 26030) {
            Object data = msg.data;
            if (data instanceof Integer) {
                int displayId = (Integer) data;
                asyncHookAllView(displayId);
            }
        }
    }
}
