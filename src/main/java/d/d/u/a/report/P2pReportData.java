/*
 * Holds one named report value typed as long, String or boolean; the constructor chosen fixes
 * type, and only the matching value field is set while the others keep their defaults.
 */
package d.d.u.a.report;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * P2P上报数据项, 值为 long、String 或 boolean 之一
 */
public class P2pReportData {
    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Type codes stored in type and switched on by toString.
     */
    private static final int TYPE_VALUE_LONG = 0x00c9; //201
    private static final int TYPE_VALUE_STRING = 0x00ca; //202
    private static final int TYPE_VALUE_BOOLEAN = 0x00cb; //203

    public final int type;
    public final String name;

    public long longValue;

    public String stringValue;

    public boolean boolValue;

    public P2pReportData(String name, long value) {
        this.name = name;
        this.type = TYPE_VALUE_LONG;
        this.longValue = value;
    }

    public P2pReportData(String name, String value) {
        this.name = name;
        this.type = TYPE_VALUE_STRING;
        this.stringValue = value;
    }

    public P2pReportData(String name, boolean value) {
        this.name = name;
        this.type = TYPE_VALUE_BOOLEAN;
        this.boolValue = value;
    }

    /**
     * Returns boolValue, which is false for items built with a long or String value.
     */
    public boolean isSuccess() {
        return boolValue;
    }

    public long getLongValue() {
        return longValue;
    }

    public String getName() {
        return name;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getType() {
        return type;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Formats by type, e.g. a long item named count with value 5 gives
        // <P2pReportData:count=5>; the default branch returns null, which none of the three
        // constructors can reach because type is final.
        switch (type) {
            case TYPE_VALUE_LONG:
                return String.format("<P2pReportData:%s=%d>", name, longValue);

            case TYPE_VALUE_STRING:
                return String.format("<P2pReportData:%s=%s>", name, stringValue);

            case TYPE_VALUE_BOOLEAN:
                return String.format("<P2pReportData:%s=%b>", name, boolValue);

            default:
                return null;
        }
    }
}
