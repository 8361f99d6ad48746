/*
 * Keeps every live BaseActivity in one shared static stack and lets a new activity launch only
 * when the stack is empty or the caller allows replacing the newest entry. BaseActivity's
 * lifecycle hooks feed pushActivity and removeActivity. startActivity reads the stack and calls
 * finishTopActivity when replacing. A holder class creates the single instance when it is first
 * accessed.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;

import app.log2.LogFacade;
import app.report2.ChainReporter;

import java.util.Stack;

public class ActivityCenter {
    /**
     * Set to the tag of the last launch that went ahead; finishActivity resets it to null.
     */
    public String runningTag; //当前运行的活动
    /**
     * Static, so all callers share it; pushActivity and removeActivity create it when it is still
     * null.
     */
    public static Stack<BaseActivity> activityStack;


    /** getinstance */
    public static ActivityCenter getInstance() {
        return ActivityCenterHolder.getInstance();
    }

    public static class ActivityCenterHolder {
        public static ActivityCenter instance = new ActivityCenter();
        public static ActivityCenter getInstance() {
            return instance;
        }
    }

    public void pushActivity(BaseActivity activity) {
        if (null == activityStack) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        if (null == activityStack) {
            activityStack = new Stack<>();
        }
        activityStack.remove(activity);
    }

    public void finishTopActivity() {
        // lastElement is the most recently pushed entry, so the newest tracked activity is the one
        // that gets finished.
        BaseActivity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(BaseActivity activity) {
        if (null != activity) {
            activityStack.remove(activity);
            activity.finish();
            runningTag = null;//无论整个栈中有多少活动，都证明已经没有正在运行的活动了
        }

    }

    /**
     * 启动活动
     * @param context
     * @param tag
     * @param intent 打开哪个活动
     * @param isCover 当前有活动时候时是否强制关闭掉当前活动
     */
    public void startActivity(Context context, String tag, Intent intent, boolean isCover) {
        if (null == context || null == intent) {
            LogFacade.error("ActivityCenter", "call startActivity, but param is null");
            return;
        }
        // A launch is refused only when at least one activity is tracked and isCover is false; the
        // report carries both the running and the requested tag.
        if (null != activityStack && !activityStack.isEmpty()) {
            if (!isCover) {//如果当前页面不能替换则直接return
                ChainReporter reporter = ChainReporter.create();
                reporter.withAction("iot.service.activity.center.start.fail");
                reporter.withExtKeyValue1("running_tag", runningTag);
                reporter.withExtKeyValue2("start_tag", tag);
                reporter.submit();

                return;
            }
            //替换掉当前的活动
            finishTopActivity();
        }
        // The tag is recorded before the intent is sent, so it names the requested screen as soon
        // as this call returns.
        this.runningTag = tag;
        context.startActivity(intent);
    }
}
