/*
 * Runs a frame through an ordered list of GL filters, handing each filter's output to the next and
 * releasing frames that were replaced. Filters are added with addFilter and must be set up by
 * initAll, which sets ready, before applyChain does anything but pass frames through. releaseAll
 * tears them down. A per-name FunctionInvokeTracker is begun before and ended after each filter
 * call. recycleEntries reports every tracker to FunInvokeTrackManager before reset discards the
 * list and the map.
 */
package app.render.chain;

import android.text.TextUtils;

import d.d.v.invoke2.FunInvokeTrackManager;
import d.d.v.invoke2.FunctionInvokeTracker;
import app.render.filter.GlFilter;
import app.render.frame.FaceFrame;
import app.render.frame.Frame2;
import app.gl.render.FilterBufferData;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FilterChain {

    /**
     * Copy-on-write, so the for-each loops in initAll, releaseAll and applyChain iterate a
     * snapshot even if addFilter runs meanwhile; reset swaps in a fresh list.
     */
    public CopyOnWriteArrayList<GlFilter> filterList = null;
    /**
     * One tracker per filter name, kept in first-use order; filters that share a name share one
     * tracker.
     */
    public LinkedHashMap<String, FunctionInvokeTracker> resourceMap;
    /**
     * Set only by initAll on a non-empty list and cleared by reset and releaseAll; volatile so a
     * write on one thread is visible to readers on another.
     */
    public volatile boolean ready = false;

    public FilterChain() {
        reset();
    }

    public void addFilter(GlFilter filter) {
        if (filter == null || filterList == null) return;
        filterList.add(filter);
    }

    /**
     * Looks the tracker up by the filter's name and creates and stores one on first use; returns
     * null for a null filter, a null or empty name, or a missing map, so touch and releaseEntry
     * then do nothing.
     */
    public final FunctionInvokeTracker getOrCreateEntry(GlFilter effect) {
        if (effect == null) return null;
        String name = effect.getName();
        if (TextUtils.isEmpty(name)) return null;
        if (resourceMap != null) {
            if (resourceMap.containsKey(name)) {
                return resourceMap.get(name);
            } else {
                FunctionInvokeTracker tracker = new FunctionInvokeTracker(name);
                resourceMap.put(name, tracker);
                return tracker;
            }
        }
        return null;
    }

    public void initAll() {
        if (filterList != null && filterList.size() > 0) {
            for (GlFilter filter : filterList) {
                filter.init();
            }
            // An empty list leaves ready false, so applyChain keeps returning its input untouched.
            ready = true;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void reset() {
        filterList = new CopyOnWriteArrayList<>();
        filterList.clear();
        // The old map is emptied before it is dropped, so anything still holding a reference to it
        // sees no trackers.
        if (resourceMap != null) resourceMap.clear();
        resourceMap = new LinkedHashMap<>();
        ready = false;
    }

    public final void touch(GlFilter filter) {
        FunctionInvokeTracker tracker = getOrCreateEntry(filter);
        if (tracker != null) tracker.begin();
    }

    public void releaseAll() {
        ready = false;
        // With an empty list nothing is released, reported or reset; only ready is cleared.
        if (filterList != null && filterList.size() > 0) {
            for (GlFilter filter : filterList) {
                filter.release();
            }
            // Trackers must be reported before reset replaces resourceMap, or they are lost.
            recycleEntries();
            reset();
        }
    }

    public final void releaseEntry(GlFilter effect) {
        FunctionInvokeTracker tracker = getOrCreateEntry(effect);
        if (tracker != null) tracker.end();
    }

    public final void recycleEntries() {
        if (resourceMap == null) {
            return;
        }
        Set<Map.Entry<String, FunctionInvokeTracker>> entrySet = resourceMap.entrySet();
        if (entrySet == null || entrySet.size() == 0) {
            return;
        }
        Iterator<Map.Entry<String, FunctionInvokeTracker>> it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry<String, FunctionInvokeTracker> next = it.next();
            FunctionInvokeTracker value = next.getValue();
            if (value != null) {
                FunInvokeTrackManager.getInstance().reportTracker(value);
            }
        }
    }

    /**
     * Returns input as-is when the list is empty or initAll has not run, and null for a null
     * input. Otherwise each non-null filter processes the current frame between touch and
     * releaseEntry. When a filter returns a different frame, the previous one is released and the
     * new one becomes the input. Example: A returns a new frame F1 and B returns F1 unchanged;
     * only the original input is released and F1 is returned. A filter that returns null makes the
     * next iteration return null.
     */
    public Frame2 applyChain(Frame2 input, FaceFrame frameParams, FilterBufferData params) {
        Frame2 frame;
        if (filterList == null || filterList.size() <= 0) {
            frame = input;
        } else if (input == null) {
            return null;
        } else {
            Frame2 result = null;
            if (!ready) {
                return input;
            }
            for (GlFilter filter : this.filterList) {
                if (input == null) {
                    return null;
                }
                if (filter == null) {
                    continue;
                } else {
                    touch(filter);
                    result = filter.process(input, frameParams, params);
                    releaseEntry(filter);
                    if (result != input) {
                        if (input != null) {
                            input.release();
                        }
                        input = result;
                    }
                }
            }
            frame = result;
        }
        return frame;
    }

}
