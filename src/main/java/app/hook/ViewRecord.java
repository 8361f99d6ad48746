/*
 * State shared with HookManager: the configured click and exposure name lists, the names matched
 * in the current pass, and the page, decor hash, view count and time of the last pass. The has
 * methods read flags that only refreshFlags updates, so they lag list changes until it runs.
 */
package app.hook;

import java.util.ArrayList;

public class ViewRecord {

    //mCurrentPageName
    public String pageName;

    /**
     * Hash of the last decor view, compared with the next pass when it comes within 200 ms.
     */
    public int decorViewHashcode;

    //mRecentHookTime
    public long hookTime;

    public int viewNum;

    /**
     * Null means no names are configured; contains and removeAll work on these lists directly.
     */
    public ArrayList<String> clickViewNames;
    /**
     * Names matched in the current pass. The list can hold duplicates when several views share a
     * name, and removeAll handles them.
     */
    public ArrayList<String> pendingClickViewNames;
    public ArrayList<String> exposureViewNames;
    public ArrayList<String> pendingExposureViewNames;

    /**
     * Cached non-empty state of each list, recomputed only by refreshFlags.
     */
    public boolean clickFlag;
    public boolean exposureFlag;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setDecorViewHashcode(int hashcode) {
        this.decorViewHashcode = hashcode;
    }

    public void setHookTime(long hookTime) {
        this.hookTime = hookTime;

    }

    public void setViewNum(int num) {
        this.viewNum = num;

    }

    public void setClickViews(ArrayList<String> clickViews) {
        this.clickViewNames = clickViews;
    }

    public void setExposureViews(ArrayList<String> exposureViews) {
        this.exposureViewNames = exposureViews;
    }

    public String getPageName() {
        return pageName;
    }

    public int getDecorViewHashcode() {
        return decorViewHashcode;
    }

    public long getHookTime() {
        return hookTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public boolean hasClickViews() {
        return clickFlag;
    }

    public boolean hasExposureViews() {
        return exposureFlag;
    }

    public void clearPendingClick() {
        if (pendingClickViewNames != null && pendingClickViewNames.size() > 0) {
            pendingClickViewNames.clear();
        }
    }

    public void clearPendingExposure() {
        if (pendingExposureViewNames != null && pendingExposureViewNames.size() > 0) {
            pendingExposureViewNames.clear();
        }
    }

    /**
     * Removes every occurrence of each pending name from the configured list.
     */
    public void removePendingClickViews() {
        if (clickViewNames != null && pendingClickViewNames != null) {
            clickViewNames.removeAll(pendingClickViewNames);
        }
    }

    public void removePendingExposureViews() {
        if (exposureViewNames != null && pendingExposureViewNames != null) {
            exposureViewNames.removeAll(pendingExposureViewNames);
        }
    }

    public void refreshFlags() {
        if (clickViewNames != null && clickViewNames.size() > 0) {
            clickFlag = true;
        } else {
            clickFlag = false;
        }
        if (exposureViewNames != null && exposureViewNames.size() > 0) {
            exposureFlag = true;
        } else {
            exposureFlag = false;
        }
    }

    /**
     * Exact string match; a null list matches nothing.
     */
    public boolean isClickView(String viewName) {
        if (clickViewNames != null) {
            return clickViewNames.contains(viewName);
        }
        return false;
    }

    public boolean isExposureView(String viewName) {
        if (exposureViewNames != null) {
            return exposureViewNames.contains(viewName);
        }
        return false;
    }

    /**
     * Creates the pending list on first use.
     */
    public void addPendingClick(String viewName) {
        if (pendingClickViewNames == null) {
            pendingClickViewNames = new ArrayList<String>();
        }
        pendingClickViewNames.add(viewName);
    }

    public void addPendingExposure(String viewName) {
        if (pendingExposureViewNames == null) {
            pendingExposureViewNames = new ArrayList<String>();
        }
        pendingExposureViewNames.add(viewName);
    }

    @Override
    public String toString() {
        return "ViewRecord{" +
                "mRecentDecorViewHashcode=" + decorViewHashcode +
                ", mRecentTotalViewNum=" + viewNum +
                ", mRecentHookTime=" + hookTime +
                ", mCurrentPageName=" + pageName +
                '}';
    }

}
