package app.report;

import java.io.Serializable;

/**
 * One behaviour event posted from another process on the "Report" bus, replayed by
 * FunctionReport.onEvent in the main process.
 */
public class ReportData implements Serializable {

    public final int type;
    public final String category;
    public final String page;
    public final String position;
    public final String action;
    public final String param1;
    public final String param2;
    public final String param3;
    public final String param4;

    public ReportData(int type, String category, String page, String position, String action,
                      String param1, String param2, String param3, String param4) {
        this.type = type;
        this.category = category;
        this.page = page;
        this.position = position;
        this.action = action;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
    }

    public int getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getPage() {
        return page;
    }

    public String getPosition() {
        return position;
    }

    public String getAction() {
        return action;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getParam4() {
        return param4;
    }
}
