package face.qr.action;

import android.net.Uri;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

import java.util.HashMap;

// e.g. wxpay://host/path?a=b&c=d
public class QRActionCodeInfo {
    private String host;
    private String path;
    private String query;
    private String actionCode;
    private HashMap<String, String> queryParams;

    /**
     * The scheme is not stored. The query is split into parameters here, at construction.
     */
    public QRActionCodeInfo(String scheme, String host, String path, String query, String actionCode) {
        this.host = host;
        this.path = path;
        this.query = query;
        this.actionCode = actionCode;
        parseQuery(query);
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("QRActionCodeInfo{");
        builder.append("host='").append(host).append('\'');
        builder.append(", path='").append(path).append('\'');
        builder.append(", query='").append(query).append('\'');
        builder.append(", actionCode='").append(actionCode).append('\'');
        builder.append(", queryParams=").append(queryParams);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Returns null for absent keys. Stored keys and values are never empty.
     */
    public String getQueryParam(String key) {
        if (queryParams != null && queryParams.containsKey(key)) {
            return queryParams.get(key);
        }
        return null;
    }

    private void parseQuery(String query) {
        try {
            // queryParams is never null after construction, even for an empty or null query.
            queryParams = new HashMap<>();
            if (TextUtils.isEmpty(query)) {
                return;
            }
            String[] pairs = query.split("&");
            if (pairs == null || pairs.length == 0) {
                return;
            }
            for (String pair : pairs) {
                // A pair is kept only if it splits into exactly two non-empty parts. "a=b" is
                // kept; "a=", "=b", "a" and "a=b=c" are skipped. A repeated key keeps its last
                // value. The query is still encoded here; each key and value is decoded after the
                // split, so an encoded "&" or "=" stays in its value.
                String[] keyValue = pair.split("=");
                if (keyValue == null || keyValue.length != 2) {
                    continue;
                }
                if (!TextUtils.isEmpty(keyValue[0]) && !TextUtils.isEmpty(keyValue[1])) {
                    queryParams.put(Uri.decode(keyValue[0]), Uri.decode(keyValue[1]));
                    if (AppModuleProxy.getApi().isDebug()) {
                        XlogHelper.logInfo("QRActionCodeInfo", "parseQueryString key: "
                                + keyValue[0] + " value: " + keyValue[1]);
                    }
                }
            }
        } catch (Exception e) {
            XlogHelper.logError("QRActionCodeInfo", e);
        }
    }
}
