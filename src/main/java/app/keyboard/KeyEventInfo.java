/*
 * Carries one key event as plain fields that can cross process boundaries as a Parcelable, built
 * either from a platform KeyEvent or from a keyboard status object.
 */
package app.keyboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.belvelio.proxy.IKeyboardGmkMgr;

public class KeyEventInfo implements Parcelable {
    public int type;
    public int action;
    public int keyCode;
    public String text;
    public boolean repeat;

    public KeyEventInfo(int type, int action, int keyCode, String text, boolean repeat) {
        this.type = type;
        this.action = action;
        this.keyCode = keyCode;
        this.text = text;
        this.repeat = repeat;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // The write order (action, keyCode, text, repeat, type) must match the reads in the Parcel
        // constructor exactly, or values are restored into the wrong fields.
        out.writeInt(action);
        out.writeInt(keyCode);
        out.writeString(text);
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats only 1 as
        // true.
        out.writeInt(repeat ? 1 : 0);
        out.writeInt(type);
    }


    public static final Creator<KeyEventInfo> CREATOR = new Creator<KeyEventInfo>() {
        public KeyEventInfo createFromParcel(Parcel in) {
            return new KeyEventInfo(in);
        }

        public KeyEventInfo[] newArray(int size) {
            return new KeyEventInfo[size];
        }
    };


    public KeyEventInfo(Parcel in) {
        this.action = in.readInt();
        this.keyCode = in.readInt();
        this.text = in.readString();
        this.repeat = in.readInt() == 1;
        this.type = in.readInt();
    }


    public static KeyEventInfo fromKeyEvent(KeyEvent evt) {
        if (evt == null) {
            return null;
        }
        // A Unicode value of 0 means no printable character; e.g. a letter key yields "a", while a
        // key with no character ends with the text "unknown", so text is never empty here.
        String characterCode = evt.getUnicodeChar() == 0 ? "" : String.valueOf((char) evt.getUnicodeChar());
        // Events built here always get type 1, and repeat is true once the repeat count is above
        // 0.
        KeyEventInfo e = new KeyEventInfo(1, evt.getAction(), evt.getKeyCode(),
                TextUtils.isEmpty(characterCode) ? "unknown" : characterCode,
                evt.getRepeatCount() > 0);
        return e;
    }

    public static KeyEventInfo fromGmkEvent(IKeyboardGmkMgr.KeyboardStatus evt) {
        if (evt != null) {
            // a non-null GMK event always ends in a NullPointerException
            evt.getStatus();
            throw new NullPointerException();
        }
        return null;
    }
}
