/*
 * Turns announcement config JSON into a flat list of Announcement objects. loadAnnouncements reads
 * the config stored under a key and walks its announcements array. parseAnnouncements expands each
 * entry into one object per target and page. parseAnnouncementPage and parseAnnouncementPageAction
 * build the page settings, and parseTime turns the begin and end strings into epoch milliseconds.
 */
package app.announcement;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.announcement.model.Announcement;
import app.announcement.model.AnnouncementPage;
import app.announcement.model.AnnouncementPageAction;
import app.faceid.config.ConfigDataWrapper;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.resources.drawable2.JsonObjectWrapper2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnnouncementUtils {

    private static final String TAG = "AnnouncementUtils";

    /**
     * SimpleDateFormat here parses in the device's default time zone.
     */
    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static List<Announcement> getServiceAnnouncements() {
        return loadAnnouncements("service_announcement");
    }

    public static List<Announcement> getGlobalAnnouncements() {
        return loadAnnouncements("service_announcement_global");
    }

    /**
     * Title, content, icon, times and interval come from the announcement level and are copied
     * into every generated item. For example, two targets with three and one pages yield four
     * items. A missing or empty targets array gives null, while targets that are all skipped give
     * an empty list.
     */
    public static List<Announcement> parseAnnouncements(String key, JsonObjectWrapper2 announcement) {
        String title = announcement.getString("title", "");
        String content = announcement.getString("content", "");
        String content2 = announcement.getString("content2", "");
        String url = announcement.getString("icon", "");
        JsonObjectWrapper2[] targets = announcement.getJsonArray("targets");
        if (targets == null || targets.length == 0) {
            XlogHelper.logDebug(TAG, "targets is null, return null");
            return null;
        }
        List<Announcement> announcements = new ArrayList<>();
        for (JsonObjectWrapper2 target : targets) {
            int appScene = target.getInt("app_scene", 0);
            JsonObjectWrapper2[] pages = target.getJsonArray("app_pages");
            if (pages == null || pages.length == 0) {
                XlogHelper.logDebug(TAG, "app_pages is null, skip");
                continue;
            }
            // Both times are read from the announcement, not the target, so they are the same for
            // every target. If either is blank, every target is skipped.
            String beginTimeStr = announcement.getString("begin_time", "");
            String endTimeStr = announcement.getString("end_time", "");

            if (TextUtils.isEmpty(beginTimeStr) || TextUtils.isEmpty(endTimeStr)) {
                XlogHelper.logDebug(TAG, "begin_time or end_time is null, skip");
                continue;
            }

            // In seconds, with a default of 30. The handler multiplies it by 1000 before posting
            // the reshow.
            final int reshowInterval = announcement.getInt("reshow_interval", 30);

            for (JsonObjectWrapper2 page : pages) {
                // Each item gets its own freshly parsed page object, so items never share an
                // AnnouncementPage.
                AnnouncementPage apage = parseAnnouncementPage(page);
                Announcement ann = new Announcement();
                ann.setCacheKey(key);
                ann.setScene(appScene);
                ann.setTitle(title);
                ann.setContent(content);
                ann.setExtra(content2);
                ann.setUrl(url);
                ann.setPages(apage);
                // An unparsable time becomes 0. An end time of 0 is filtered out by
                // queryAnnouncements and hidden at once by the handler's timeout check.
                ann.setBeginTime(parseTime(beginTimeStr));
                ann.setEndTime(parseTime(endTimeStr));
                ann.setInterval(reshowInterval);
                XlogHelper.logInfo(TAG, "parseAnnouncement:" + ann);
                announcements.add(ann);
            }
        }
        return announcements;
    }

    /**
     * Returns null when the config is missing or has no announcements, and otherwise a list that
     * may be empty. Gson's getAsJsonObject throws when the element is not a JSON object.
     */
    public static List<Announcement> loadAnnouncements(String key) {
        final JsonElement configDataJson = ConfigDataWrapper.getInstance().getConfigJson(key);
        if (configDataJson == null) {
            XlogHelper.logDebug(TAG, "configDataJson is null");
            return null;
        }
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logDebug(TAG, configDataJson.toString());
        }
        JsonObject configDataJsonObject = configDataJson.getAsJsonObject();
        if (configDataJsonObject == null) {
            XlogHelper.logInfo(TAG, "configDataJsonObject is null");
            return null;
        }
        XlogHelper.logInfo(TAG, "parseAnnouncement start");
        JsonObjectWrapper2 root = new JsonObjectWrapper2(configDataJsonObject);
        JsonObjectWrapper2[] announcements = root.getJsonArray("announcements");
        if (announcements == null || announcements.length == 0) {
            XlogHelper.logDebug(TAG, "announcements is null, return null");
            return null;
        } else {
            List<Announcement> result = new ArrayList<>();
            for (JsonObjectWrapper2 announcement : announcements) {
                List<Announcement> list = parseAnnouncements(key, announcement);
                // Entries that parsed to null or to an empty list contribute nothing.
                if (list != null && list.size() > 0) {
                    result.addAll(list);
                }
            }
            return result;
        }
    }

    /**
     * Reads three nested levels, click_info, then click_action, then dialog_btn_info. Two
     * different mini_appid and mini_app_path values are read from the second and third levels.
     */
    public static AnnouncementPageAction parseAnnouncementPageAction(JsonObjectWrapper2 obj) {
        AnnouncementPageAction action = new AnnouncementPageAction();
        JsonObjectWrapper2 clickInfoJson = obj.getJsonObject("click_info");
        action.setClickBtnText(clickInfoJson.getString("click_btn_text"));
        JsonObjectWrapper2 clickActionJson = clickInfoJson.getJsonObject("click_action");
        action.setClickActionType(clickActionJson.getString("action_type"));
        action.setMiniAppId(clickActionJson.getString("mini_appid"));
        action.setMiniAppPath(clickActionJson.getString("mini_app_path"));
        action.setDialogTitle(clickActionJson.getString("dialog_title"));
        action.setDialogContent(clickActionJson.getString("dialog_content"));
        action.setDialogImg(clickActionJson.getString("dialog_img"));

        JsonObjectWrapper2 dialogBtnInfoJson = clickActionJson.getJsonObject("dialog_btn_info");
        action.setDialogBtnText(dialogBtnInfoJson.getString("dialog_btn_text"));
        action.setDialogBtnClickActionType(dialogBtnInfoJson.getString("dialog_action_type"));
        action.setDialogBtnJumpUrl(dialogBtnInfoJson.getString("jump_url"));
        action.setDialogBtnMiniAppId(dialogBtnInfoJson.getString("mini_appid"));
        action.setDialogBtnMiniAppPath(dialogBtnInfoJson.getString("mini_app_path"));
        XlogHelper.logInfo(TAG, "parseAnnouncementPageAction:" + action);
        return action;
    }

    public static AnnouncementPage parseAnnouncementPage(JsonObjectWrapper2 obj) {
        String page = obj.getString("page", "");
        String style = obj.getString("style", "");
        // Defaults to 1, which gives true. Any other stored value, such as 0 or 2, gives false.
        // The resident flag below follows the same rule and is stored through setHandle.
        final boolean closeable = obj.getInt("closeable", 1) == 1;
        final boolean handle = obj.getInt("resident", 1) == 1;

        AnnouncementPageAction action = parseAnnouncementPageAction(obj);

        AnnouncementPage apage = new AnnouncementPage(page, style, closeable, action);
        apage.setHandle(handle);
        XlogHelper.logInfo(TAG, "parseAnnouncementPage:" + apage);
        return apage;
    }

    /**
     * Expects the yyyy-MM-dd HH:mm:ss pattern. On a ParseException it prints the stack trace and
     * returns 0.
     */
    public static long parseTime(String timeStr) {
        long time = 0;
        try {
            time = DATE_FORMAT.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
