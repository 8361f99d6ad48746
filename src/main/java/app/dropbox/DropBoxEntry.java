/*
 * Copies one DropBox entry into plain fields: the tag, a formatted time, the flags, and up to 2048
 * bytes of text. After construction the system entry can be closed. A null or empty tag or text is
 * stored as "".
 */
package app.dropbox;

import android.os.DropBoxManager;
import android.text.TextUtils;

import java.text.DateFormat;
import java.util.Date;

public class DropBoxEntry {
    private final String Tag;
    private final String Time;
    private final int Flags;
    private final String Text;

    public DropBoxEntry(String type, DropBoxManager.Entry entry) {
        nonEmpty(type);
        this.Tag = nonEmpty(entry.getTag());
        // Formats the time with the default locale's date-time style, so getTime returns display
        // text rather than milliseconds.
        this.Time = DateFormat.getDateTimeInstance().format(new Date(entry.getTimeMillis()));
        this.Flags = entry.getFlags();
        // An entry that is not text returns null from getText, which becomes "" here.
        this.Text = nonEmpty(entry.getText(2048));
    }

    private String nonEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public int getFlags() {
        return Flags;
    }

    public String getTag() {
        return Tag;
    }

    public String getText() {
        return Text;
    }

    public String getTime() {
        return Time;
    }

    @Override
    public String toString() {
        // Leaves out Text, so log lines stay short even for long crash dumps.
        return "DropBoxEntry{" +
                "Tag='" + Tag + '\'' +
                ", Time=" + Time +
                ", Flags=" + Flags +
                '}';
    }
}
