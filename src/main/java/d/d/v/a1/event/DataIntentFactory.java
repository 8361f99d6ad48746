/*
 * Builds an Intent that carries an int attachment id under the "miniappdata" extra.
 */
package d.d.v.a1.event;

import android.content.Intent;

public class DataIntentFactory {
    public static Intent createDataIntent(int attachId) {
        Intent data = new Intent();
        data.putExtra("miniappdata", attachId);
        return data;
    }
}
