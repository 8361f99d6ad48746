/*
 * Collects every view in the process's windows through reflection. getViews reads the window
 * manager's mViews, puts the most recently drawn visible decor view and its descendants first,
 * then appends each non-decor root with its descendants. Views whose tag contains the ignore
 * marker are skipped. HookManager relies on a found decor view being the first element for its
 * duplicate-scan check.
 */
package app.hook;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.device2.ViewUtils;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HookViewUtil {

    /**
     * Name of the window manager's static singleton field, chosen by API level together with the
     * class in the static block; both stay null if the class lookup fails.
     */
    public static String windowManagerFieldName;
    public static Class<?> windowManagerClass;

    static {
        try {
            String className = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? "android.view.WindowManagerGlobal"
                    : "android.view.WindowManagerImpl";
            windowManagerClass = Class.forName(className);
            windowManagerFieldName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    ? "sDefaultWindowManager"
                    : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ? "sWindowManager" : "mWindowManager");


        } catch (Exception e) {
            XlogHelper.logError("HookViewUtil", e);
        }
    }

    public static HookViewUtil getInstance() {
        return SingletonHolder.getInstance();
    }

    public ArrayList<View> getViews() {
        ArrayList<View> arrayList = new ArrayList<View>();
        try {
            View[] windowViews = getWindowViews();
            View[] viewRoot = filterNonDecorViews(windowViews);
            // Decor views go first, so index 0 is the top decor view that HookManager inspects.
            if (windowViews != null && windowViews.length > 0) {

                View decorView = findTopView(windowViews);
                // An ignored decor view is skipped together with all of its children.
                if (decorView != null && !isIgnoredView(decorView, "wx_base_dialog")) {
                    arrayList.add(decorView);
                    // Platform DecorView classes extend FrameLayout, so this cast holds for
                    // anything isDecorView accepts.
                    collectChildViews(arrayList, (ViewGroup) decorView);
                }
            }

            // filterNonDecorViews leaves null slots at the end of its array, and the null check
            // skips them.
            if (viewRoot != null) {
                for (View view : viewRoot) {
                    if (view != null && !isIgnoredView(view, "wx_base_dialog")) {
                        arrayList.add(view);
                        if (view instanceof ViewGroup) {
                            collectChildViews(arrayList, (ViewGroup) view);
                        }
                    }
                }
            }


        } catch (Exception e) {
            XlogHelper.logError("HookViewUtil", e);
        }

        return arrayList;
    }

    /**
     * 获取mViews内所有控件
     */
    public final View[] getWindowViews() {
        try {
            Field viewsField = windowManagerClass.getDeclaredField("mViews");
            Field instanceField = windowManagerClass.getDeclaredField(windowManagerFieldName);
            viewsField.setAccessible(true);
            instanceField.setAccessible(true);

            // The field is static, so the target object is null.
            Object instance = instanceField.get(null);
            View[] viewArray = null;
            // From KitKat mViews is an ArrayList, before that an array, and both end up as a View
            // array. Any reflection failure returns null, and getViews then returns an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ArrayList<View> viewList = (ArrayList<View>) viewsField.get(instance);
                viewArray = viewList.toArray(new View[0]);
            } else {
                viewArray = (View[]) viewsField.get(instance);
            }
            return viewArray;
        } catch (Exception e) {
            XlogHelper.logError("HookViewUtil", e);
            return null;
        }
    }

    /**
     * 获取正在展示的、最近绘制的DecorView
     */
    public final View findTopView(View[] viewArray) {
        if (viewArray == null) {
            return null;
        }

        // Decor views are packed to the front; unused slots stay null and pickDrawnView skips
        // them.
        View[] temporaryArray = new View[viewArray.length];
        int indexInTemporary = 0;
        for (int i = 0; i < viewArray.length; i++) {
            View temp = viewArray[i];
            if (isDecorView(temp)) {
                temporaryArray[indexInTemporary] = temp;
                indexInTemporary++;
            }
        }

        return pickDrawnView(temporaryArray);
    }

    /**
     * Returns the shown view with the largest drawing time, and on ties the earlier one. Views
     * with time 0 never win, and the result is null when no candidate is shown. Example: times 40
     * and 95 pick the view with 95.
     */
    public final View pickDrawnView(View[] viewRoot) {

        View currentDecorView = null;
        long tempDrawingTime = 0;
        for (int i = 0; i < viewRoot.length; i++) {
            View temp = viewRoot[i];
            if (temp != null && temp.isShown() && temp.getDrawingTime() > tempDrawingTime) {
                tempDrawingTime = temp.getDrawingTime();
                currentDecorView = temp;
            }
        }

        return currentDecorView;
    }

    /**
     * Does the same packing as findTopView but keeps non-decor views, and null input entries as
     * well; returns null for null input.
     */
    public final View[] filterNonDecorViews(View[] viewArray) {
        View[] temporaryArray;
        if (viewArray != null) {
            temporaryArray = new View[viewArray.length];
            int indexInTemporary = 0;
            for (int i = 0; i < viewArray.length; i++) {
                View temp = viewArray[i];
                if (!isDecorView(temp)) {
                    temporaryArray[indexInTemporary] = temp;
                    indexInTemporary++;
                }
            }
        } else {
            temporaryArray = null;
        }
        return temporaryArray;
    }

    /**
     * Matches by exact class name against the known DecorView names used across platform versions;
     * subclasses and other names are not recognized.
     */
    public boolean isDecorView(View view) {
        if (view == null) {
            return false;
        }
        String className = view.getClass().getName();
        boolean isDecorView = TextUtils.equals("com.android.internal.policy.impl.PhoneWindow$DecorView", className)
                || TextUtils.equals("com.android.internal.policy.impl.MultiPhoneWindow$MultiPhoneDecorView", className)
                || TextUtils.equals("com.android.internal.policy.PhoneWindow$DecorView", className)
                || TextUtils.equals("com.android.internal.policy.DecorView", className);

        return isDecorView;
    }

    /**
     * Depth-first and pre-order: each child is added before its own children. A null or ignored
     * child ends the loop, so its later siblings are not collected either.
     */
    public final void collectChildViews(ArrayList<View> arrayList, ViewGroup parent) {
        if (parent == null) {
            return;
        }
        for (int j = 0; j < parent.getChildCount(); j++) {
            View childView = parent.getChildAt(j);
            if (isIgnoredView(childView, "wx_base_dialog")) {
                break;
            }
            if (childView != null) {
                arrayList.add(childView);
                if (childView instanceof ViewGroup) {
                    collectChildViews(arrayList, (ViewGroup) childView);
                }
            }
        }

    }

    /**
     * Null counts as ignored. Otherwise a view is ignored only if its tag text from ViewUtils
     * contains the marker, and an empty marker ignores nothing.
     */
    public final boolean isIgnoredView(View v, String ignorStr) {
        if (v == null) {
            return true;
        }
        if (TextUtils.isEmpty(ignorStr)) {
            return false;
        }

        String viewTag = ViewUtils.getViewTag(v);

        if (TextUtils.isEmpty(viewTag)) {
            return false;
        }

        if (viewTag.contains(ignorStr)) {
            XlogHelper.logDebugIf("HookViewUtil", "ignore: " + viewTag,AppModuleProxy.getApi().isDebug());
            return true;
        }
        return false;
    }

    /**
     * Holder whose instance is created when the holder class is first loaded.
     */
    public static class SingletonHolder {
        public static HookViewUtil instance = new HookViewUtil();

        public static HookViewUtil getInstance() {
            return instance;
        }

    }
}
