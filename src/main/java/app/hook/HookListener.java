/*
 * Callback that receives a view to start automatic click and exposure hooking.
 */
package app.hook;

import android.view.View;

public interface HookListener {
    void hookView(View view);
}
