package app.report;

/**
 * One function report call, carried on the event bus from another process to the main one, where
 * FunctionReport.onEvent replays it.
 */
public class ReportData {
    private final int type;
    private final String category;
    private final String page;
    private final String position;
    private final String action;
    private final String param1;
    private final String param2;
    private final String param3;
    private final String param4;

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
