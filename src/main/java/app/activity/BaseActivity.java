/*
 * Registers each subclass instance with ActivityCenter in onCreate and removes it in onDestroy, so
 * the center's stack follows the activity lifecycle.
 */
package app.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 用于管理所有存在的活动
 */
public abstract class BaseActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityCenter.getInstance().pushActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ActivityCenter.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
