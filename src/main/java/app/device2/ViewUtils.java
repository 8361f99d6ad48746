package app.device2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.belvelio.utils.ActivityUtil;

/**
 * What the function reports say about a view: the screen it is shown on (the report type), its
 * name (the entry name of its id) and its text.
 */
public class ViewUtils {

    /** The activity the view belongs to, or null. */
    private static Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The display id of the screen the view is on, as ActivityUtil gives it for its activity. */
    public static int getDisplayId(View view) {
        return ActivityUtil.getActivityDisplayId(findActivity(view));
    }

    public static int getPageId(View view) {
        return getDisplayId(view);
    }

    public static int getViewId(View view) {
        return getDisplayId(view);
    }

    public static int getViewType(View view) {
        return getDisplayId(view);
    }

    public static int getReportPage(View view) {
        return getDisplayId(view);
    }

    public static int getReportPageType(View view) {
        return getDisplayId(view);
    }

    public static int getReportScene(View view) {
        return getDisplayId(view);
    }

    /** The entry name of the view's id ("btn_ok" for R.id.btn_ok), or "" when it has none. */
    public static String getViewName(View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static String getViewIdName(View view) {
        return getViewName(view);
    }

    public static String getElementId(View view) {
        return getViewName(view);
    }

    public static String getElementName(View view) {
        return getViewName(view);
    }

    public static String getViewKey(View view) {
        return getViewName(view);
    }

    public static String getViewPath(View view) {
        return getViewName(view);
    }

    /** The text of a TextView (buttons included), else the content description, else "". */
    public static String getViewText(View view) {
        if (view == null) {
            return "";
        }
        CharSequence text = null;
        if (view instanceof TextView) {
            text = ((TextView) view).getText();
        }
        if (TextUtils.isEmpty(text)) {
            text = view.getContentDescription();
        }
        return text == null ? "" : text.toString();
    }

    public static String getElementText(View view) {
        return getViewText(view);
    }

    public static String getViewWording(View view) {
        return getViewText(view);
    }

    public static String getViewContent(View view) {
        return getViewText(view);
    }

    public static String getViewTitle(View view) {
        return getViewText(view);
    }

    public static String getViewTag(View view) {
        if (view == null || view.getTag() == null) {
            return "";
        }
        return String.valueOf(view.getTag());
    }

    /** For logs: the view's class and id name. */
    public static String describe(View view) {
        if (view == null) {
            return "null";
        }
        return view.getClass().getSimpleName() + "#" + getViewName(view);
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.isShown();
    }

    public static boolean isViewReportable(View view) {
        return isViewVisible(view);
    }

    /** Shown, with some text to report. */
    public static boolean isExposable(View view, String text) {
        return isViewVisible(view) && !TextUtils.isEmpty(text);
    }

    public static boolean isViewExposable(View view, String text) {
        return isExposable(view, text);
    }
}
