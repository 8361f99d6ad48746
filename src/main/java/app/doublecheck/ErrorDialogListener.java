/*
 * Shows a one-button error dialog tied to an identity session.
 */
package app.doublecheck;

import android.view.View;

public interface ErrorDialogListener {

    void showErrorDialog(final int identitySessionId, String text, String button, View.OnClickListener listener);
}
