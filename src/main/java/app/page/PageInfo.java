/*
 * Holds the name of a page and the display it is shown on, as plain fields with getters and
 * setters.
 */
package app.page;

/**
 * 页面信息
 */
public class PageInfo {

    /**
     * 页面名
     */
    public String pageName;

    /**
     * 屏ID
     */
    public int displayId;

    /**
     * 获得页面名
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * 获取屏ID
     */
    public int getDisplayId() {
        return displayId;
    }

    /**
     * 设置页面名
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 设置屏ID
     */
    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    /**
     * The argument is ignored; no timestamp is stored, so calling this has no effect.
     */
    public void setTimestamp(long nanoseconds) {

    }

}
