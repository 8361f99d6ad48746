package app.otp.input;

import android.text.TextWatcher;

/**
 * A TextWatcher whose subclasses need only afterTextChanged.
 */
public abstract class TextWatcherBase implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
