/*
 * Shows inspection modules as an expandable list and keeps it in step with the shared inspection
 * manager, which it joins as a listener in onCreate and leaves in onDestroy. Manager callbacks for
 * session start, completion, stop and group or item results are each posted through a main-looper
 * handler. There they update the list data, the adapter, the button and the tip text. Views and
 * list data are built in initViews from onActivityCreated, looked up on the hosting activity. The
 * completed flag, set when a session completes, stops onStart from resetting the results shown.
 */
package com.tencent.belvelio.support.inspect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.inspect.model.InspectGroup;
import app.inspect.model.InspectItem;
import app.inspect.model.InspectManager;
import app.inspect.model.InspectModule;
import app.inspect.model.InspectResult;
import app.inspect.model.InspectSession;
import app.inspect.model.InspectSessionListener;
import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import app.common.core.inspect.StringResources;
import app.inspect.InspectAdapter;
import app.inspect.InspectListData;
import app.inspect.InspectReportUtils;
import app.inspect.InspectTheme;
import d.d.v.log.XlogHelper;

public class InspectFragment
        extends Fragment
        implements InspectSessionListener, InspectAdapter.ChildClickListener, ExpandableListView.OnGroupClickListener {
    /**
     * Model behind the adapter; built from the manager's modules in initViews and updated by
     * result callbacks before each adapter refresh.
     */
    public InspectListData listData;
    public InspectAdapter adapter;
    public ExpandableListView listView;
    public Button inspectButton;
    public TextView tipsText;
    public Handler handler;
    /**
     * Becomes true once any session completes and is never cleared here, so later onStart calls
     * keep the shown results.
     */
    public boolean completed = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        XlogHelper.logDebug("InspectFragment", "onActivityCreated");
        // postOnMain relies on this handler. It is normally created in onCreate, before the
        // listener is registered, and is ensured here before initViews.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler(Looper.getMainLooper());
        InspectManager.getInstance().addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        XlogHelper.logDebug("InspectFragment", "onCreateView");
        return inflater.inflate(InspectLayouts.inspect_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued UI updates are discarded so none run against a destroyed fragment.
        InspectManager.getInstance().removeListener(this);
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // An idle manager has its session stopped whenever the fragment becomes visible or hidden,
        // both here and in onStop.
        if (InspectManager.getInstance().isIdle()) {
            InspectManager.getInstance().stopSession();
        }
        // Before any session has completed, and only once initViews has built the list, the
        // results are reset with false and the list refreshed; the null checks cover an onStart
        // where initViews found no activity or context.
        if (!this.completed && this.listData != null && this.adapter != null) {
            postOnMain(new Runnable() {
                @Override
                public void run() {
                    listData.resetData(false);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (InspectManager.getInstance().isIdle()) {
            InspectManager.getInstance().stopSession();
        }
    }

    @Override
    public void onSessionStart(InspectSession session) {
        XlogHelper.logDebug("InspectFragment", "onInspectStart: " + session);
        postOnMain(new Runnable() {
            @Override
            public void run() {
                inspectButton.setText(InspectFragment.this.getString(StringResources.inspecting));
                inspectButton.setEnabled(false);
                tipsText.setText(InspectFragment.this.getString(StringResources.inspect_waiting_tips));
                tipsText.setTextColor(InspectTheme.getChildTextColor());
            }
        });
    }

    @Override
    public void onSessionComplete(InspectSession session) {
        XlogHelper.logDebug("InspectFragment", "onInspectCompleted: " + session);
        this.completed = true;
        postOnMain(new Runnable() {
            @Override
            public void run() {
                inspectButton.setText(InspectFragment.this.getString(StringResources.restart_inspect));
                // The tip depends on how many groups failed: with 0 the success tip shows in the
                // normal child colour; with, say, 3 the fail tip is formatted with 3 and shown in
                // the error colour.
                int failedCount = listData.countFailedGroups();
                if (failedCount == 0) {
                    tipsText.setText(InspectFragment.this.getString(StringResources.inspect_success_tips));
                    tipsText.setTextColor(InspectTheme.getChildTextColor());
                } else {
                    tipsText.setText(String.format(InspectFragment.this.getString(StringResources.inspect_fail_tips), new Object[] {Integer.valueOf(failedCount)}));
                    tipsText.setTextColor(InspectTheme.getErrorTextColor());
                }
                inspectButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onSessionStop(InspectSession session) {
        XlogHelper.logDebug("InspectFragment", "onInspectStop: " + session);
        postOnMain(new Runnable() {
            @Override
            public void run() {
                // A stop leaves the tip text as it was and only re-enables the button for a new
                // run.
                inspectButton.setText(InspectFragment.this.getString(StringResources.restart_inspect));
                inspectButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onGroupResult(InspectSession session, InspectModule module, final InspectGroup group, final InspectResult result) {
        XlogHelper.logDebug("InspectFragment", "onInspectGroupResult: group = " + group + ", result = " + result);
        // Module values are read now, on the callback's thread, while the session id is read later
        // inside the runnable; a missing session reports an empty id.
        final String modules = module.getModules();
        final String moduleStatus = module.isAllResultsReady();
        postOnMain(new Runnable() {
            @Override
            public void run() {
                listData.updateGroupResult(group, result);
                notifyListChanged();
                InspectSession session = InspectManager.getInstance().getSession();
                InspectReportUtils.reportInspectFgResult(group.getName(), session != null ? session.getSessionId() : "", 0, 0, "", modules, moduleStatus, listData.countFailedItems(group));
            }
        });
    }

    @Override
    public void onItemResult(InspectSession session, InspectModule module, final InspectGroup group, final InspectItem item, final InspectResult result) {
        XlogHelper.logDebug("InspectFragment", "onInspectItemResult: group = " + group + ", item = " + item + ", result = " + result);
        postOnMain(new Runnable() {
            @Override
            public void run() {
                // Item results only update the list; unlike group results they are not reported.
                listData.updateChildResult(group, item, result);
                notifyListChanged();
            }
        });
    }

    @Override
    public void onChildClick(View view, int groupPosition, int childPosition) {
        XlogHelper.logDebug("InspectFragment", "onChildBtnClickListener: View:" + view + ", groupPosition:" + groupPosition + ", childPosition:" + childPosition);
        InspectResult result = this.listData.getChildResult(groupPosition, childPosition);
        // Only results whose code is 2 run their action and get reported; other results, or no
        // result at that position, ignore the click.
        if (result != null && result.getResult() == 2) {
            result.performAction();
            InspectModule module = this.listData.getInspectGroup(groupPosition);
            InspectSession session = InspectManager.getInstance().getSession();
            InspectReportUtils.reportActionResult(module != null ? module.getName() : "", session != null ? session.getSessionId() : "", 0, 0, result.getInfo(), result.getName(), result.getActionLabel());
        }
    }

    public final void initViews() {
        // Without an activity or context nothing is built, and the fields stay null.
        if (getActivity() != null && getContext() != null) {
            this.listView = getActivity().findViewById(IdRes.inspect_list);
            this.listView.setOnGroupClickListener(this);
            this.listView.setGroupIndicator(InspectTheme.getExpanderDrawable(getContext()));
            this.listView.setDivider(InspectTheme.getDividerDrawable(getContext()));
            this.listView.setChildDivider(InspectTheme.getDividerDrawable(getContext()));
            this.listData = new InspectListData(InspectManager.getInstance().getModules());
            this.adapter = new InspectAdapter(getContext(), this.listData);
            this.listView.setAdapter(this.adapter);
            this.adapter.setChildClickListener(this);
            this.inspectButton = getActivity().findViewById(IdRes.inspect_btn);
            this.inspectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A press resets the list with true, sets the manager's running flag to false
                    // and reports a start with false; this handler does not start a session
                    // itself.
                    listData.resetData(true);
                    InspectManager.getInstance().setRunning(false);
                    InspectReportUtils.reportInspectStart(false);
                }
            });
            this.tipsText = getActivity().findViewById(IdRes.inspect_txt);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the ExpandableListView expand or collapse the group itself.
        return false;
    }

    public final void notifyListChanged() {
        // Posted again even when called from a runnable already on the main thread, so the refresh
        // runs on a later pass of the message loop.
        postOnMain(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void postOnMain(Runnable r) {
        // Queues the runnable on the main looper, so views are only touched on the UI thread
        // whichever thread the manager calls back on.
        this.handler.post(r);
    }
}
