/*
 * Loads error-code groups from a JSON asset once and answers lookups of a single code against that
 * cached data. findErrorCode loads through loadFromAssets on first use, keeps the result in cache,
 * then scans every group for an entry listing the code exactly. Callers reach the one instance
 * through getInstance, which returns the instance created when SingletonHolder is first
 * initialized. The asset is read as an object whose keys are group titles, each holding an array
 * of objects with error_code (a string array), reason and fix.
 */
package app.errorcode;

import android.text.TextUtils;
import android.util.JsonReader;

import app.device.util.AppGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ErrorCodeRepository {

    /**
     * Returns null for an empty code or when the asset cannot be loaded; otherwise it always
     * returns a result, whose reason and fix stay null if no entry lists the code. If entries in
     * several groups match, later groups overwrite earlier ones, so the last match wins.
     */
    public ErrorCodeResult findErrorCode(String code) {

        if (TextUtils.isEmpty(code)){
            return null;
        }

        // A failed load leaves cache null, so the next call tries the asset again.
        if (cache==null){
            ArrayList<ErrorCodeGroup> loadResult = loadFromAssets();
            if (loadResult==null){
                return null;
            }
            cache = loadResult;
        }

        ErrorCodeResult result = new ErrorCodeResult();
        int groupSize = cache.size();
        for (int i = 0; i < groupSize; i++) {
            ErrorCodeGroup group = cache.get(i);
            if (group == null) {
                continue;
            }
            ArrayList<ErrorCodeInfo> groupItems = group.getItems();
            if (groupItems == null) {
                continue;
            }
            int itemSize = groupItems.size();
            searchInGroup:
            for (int j = 0; j < itemSize; j++) {
                ErrorCodeInfo info = groupItems.get(j);
                if (info == null) {
                    break;
                }
                ArrayList<String> errCodes = info.getErrorCodes();
                if (errCodes == null) {
                    continue;
                }
                for (String errCode : errCodes) {
                    if (TextUtils.equals(code, errCode)) {
                        result.reason = info.getReason();
                        result.fix = info.getFix();
                        break searchInGroup;
                    }
                }
            }
        }

        return result;
    }

    public static ErrorCodeRepository getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {

        public static ErrorCodeRepository INSTANCE = new ErrorCodeRepository();

        public static ErrorCodeRepository getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Groups loaded from the asset; null until the first successful load, then reused for every
     * lookup.
     */
    public ArrayList<ErrorCodeGroup> cache;
    /**
     * Returns null when the asset cannot be opened. groups is created before parsing begins, so
     * malformed JSON stops the parse and returns the groups completed so far, which findErrorCode
     * then caches.
     */
    public final ArrayList<ErrorCodeGroup> loadFromAssets() {
        InputStream inputStream = null;
        JsonReader jsonReader = null;
        ArrayList<ErrorCodeGroup> groups = null;
        try {
            inputStream = AppGlobal.getContext().getAssets().open("error_code_json_data.json");
            jsonReader = new JsonReader(new InputStreamReader(inputStream));
            groups = new ArrayList<>();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                ErrorCodeGroup group = new ErrorCodeGroup();
                String setTitle = jsonReader.nextName();
                ArrayList<ErrorCodeInfo> errCodeInfoArray = new ArrayList<>();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    ErrorCodeInfo errCodeInfo = new ErrorCodeInfo();
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String errCode$$Reason$$Fix = jsonReader.nextName();
                        // Keys are compared ignoring case, and unknown keys are skipped with
                        // skipValue, so extra fields do not break the parse.
                        if ("error_code".equalsIgnoreCase(errCode$$Reason$$Fix)) {
                            ArrayList<String> errorCodeArray = new ArrayList<>();
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                String errCode = jsonReader.nextString();
                                errorCodeArray.add(errCode);
                            }
                            jsonReader.endArray();
                            errCodeInfo.setErrorCodes(errorCodeArray);
                        } else if ("reason".equalsIgnoreCase(errCode$$Reason$$Fix)) {
                            String reason = jsonReader.nextString();
                            errCodeInfo.setReason(reason);
                        } else if ("fix".equalsIgnoreCase(errCode$$Reason$$Fix)) {
                            String fix = jsonReader.nextString();
                            errCodeInfo.setFix(fix);
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                    errCodeInfoArray.add(errCodeInfo);
                }
                jsonReader.endArray();
                group.setTitle(setTitle);
                group.setItems(errCodeInfoArray);
                groups.add(group);
            }
            jsonReader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the underlying stream; the separate stream close
            // covers the case where the reader was never created.
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return groups;
    }

    /**
     * Carries the reason and fix of the matched entry back to callers of findErrorCode.
     */
    public class ErrorCodeResult {
        public String reason;
        public String fix;
    }
}
