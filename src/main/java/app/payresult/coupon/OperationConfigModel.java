/*
 * Parses the JSON stored under the query-result config key into a model for one page position. The
 * model holds an activity id and a map from user group to the media to show for that group.
 * parseFromJson walks the "operation_conf" array, takes the first entry whose "position" equals
 * the requested one, validates it, and builds one OperationConfig per "configs" item through
 * parseOperationConfig. getOperationConfig then looks up a group, falling back to the "ALL" key.
 * Both the model and its nested OperationConfig are Parcelable, and their write and read orders
 * are kept in step.
 */
package app.payresult.coupon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import d.d.v.log.XlogHelper;

public class OperationConfigModel implements Parcelable {

    private static final String TAG = "OperationConfigModel";

    /**
     * Set from the requested position rather than from the JSON entry, but parsing only accepts
     * entries where the two are equal.
     */
    public String operationPosition;    // 哪个位置使用这个资源
    /**
     * Non-zero whenever built by parseFromJson, since an entry with a missing or zero activity_id
     * is rejected.
     */
    public int activityId; // 对应什么活动编号
    /**
     * Keyed by user_group, and a duplicate group in the JSON overwrites the earlier one. May be
     * empty when every config item was skipped.
     */
    public HashMap<String, OperationConfig> userGroupConfigs;   // 每个用户组对应的运营配置

    public int getActivityId() {
        return activityId;
    }

    public HashMap<String, OperationConfig> getUserGroupConfigs() {
        return userGroupConfigs;
    }

    /**
     * 判断当前运营位置是否为查单结果页
     *
     * @return 是否为查单结果页
     */
    public boolean isQueryOrderPage() {
        // Null-safe comparison against the three positions OperationConfigManager builds, so a
        // null or any other position gives false.
        return TextUtils.equals(operationPosition, "CODEPAY_QUERYORDER_PAGE") ||
                TextUtils.equals(operationPosition, "FACEPAY_QUERYORDER_PAGE") ||
                TextUtils.equals(operationPosition, "FACEPAY_REDPACK_QUERYORDER_PAGE");
    }


    /**
     * Media for one user group. parseOperationConfig fills only the image or video URL that
     * matches operationType, while lottie and audio URLs may accompany any type. Values parsed
     * from JSON default to empty strings, not null.
     */
    public static class OperationConfig implements Parcelable {
        public String operationType; // 运营资源的类型，image/video
        public String imageInfoUrl; // 关联图片
        public String lottieInfoUrl;   // 关联lottie文件
        public String audioInfoUrl;   // 关联的声音文件
        public String videoInfoUrl;   // 关联视频


        /**
         * The argument order is type, image, video, lottie, audio, which differs from both the
         * field order and the parcel order. Callers must follow this signature.
         */
        public OperationConfig(String operationType, String imageInfoUrl, String videoInfoUrl, String lottieInfoUrl, String audioInfoUrl) {
            this.operationType = operationType;
            this.imageInfoUrl = imageInfoUrl;
            this.videoInfoUrl = videoInfoUrl;
            this.lottieInfoUrl = lottieInfoUrl;
            this.audioInfoUrl = audioInfoUrl;
        }

        public String getAudioInfoUrl() {
            return audioInfoUrl;
        }

        public String getImageInfoUrl() {
            return imageInfoUrl;
        }

        public String getLottieInfoUrl() {
            return lottieInfoUrl;
        }

        public String getOperationType() {
            return operationType;
        }

        public String getVideoInfoUrl() {
            return videoInfoUrl;
        }

        /**
         * Exact, case-sensitive match, so a type such as "IMAGE" counts as neither image nor
         * video.
         */
        public boolean isImage() {
            return TextUtils.equals(operationType, "image");
        }

        public boolean isVideo() {
            return TextUtils.equals(operationType, "video");
        }

        @Override
        public String toString() {
            return "OperationConfig{" +
                    "operationType='" + operationType + '\'' +
                    ", imageInfoUrl='" + imageInfoUrl + '\'' +
                    ", videoInfoUrl='" + videoInfoUrl + '\'' +
                    ", lottieInfoUrl='" + lottieInfoUrl + '\'' +
                    ", audioInfoUrl='" + audioInfoUrl + '\'' +
                    '}';
        }

        public static final Creator<OperationConfig> CREATOR = new Creator<OperationConfig>() {
            @Override
            public OperationConfig createFromParcel(Parcel in) {
                return new OperationConfig(in);
            }

            @Override
            public OperationConfig[] newArray(int size) {
                return new OperationConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes type, image, lottie, audio, video. The Parcel constructor reads in this same
         * order, so any new field must be added at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(operationType);
            dest.writeString(imageInfoUrl);
            dest.writeString(lottieInfoUrl);
            dest.writeString(audioInfoUrl);
            dest.writeString(videoInfoUrl);
        }

        /**
         * Reads strings by position, so a mismatch with writeToParcel would shift URLs between
         * fields instead of failing.
         */
        public OperationConfig(Parcel in) {
            this.operationType = in.readString();
            this.imageInfoUrl = in.readString();
            this.lottieInfoUrl = in.readString();
            this.audioInfoUrl = in.readString();
            this.videoInfoUrl = in.readString();
        }
    }


    /**
     * Returns null on empty input, malformed JSON, a missing or empty operation_conf array, or no
     * entry for the position. Only the first matching entry counts. For example, with entries for
     * FACEPAY_QUERYORDER_PAGE then CODEPAY_QUERYORDER_PAGE, a request for CODEPAY_QUERYORDER_PAGE
     * skips the first entry and builds from the second.
     */
    public static OperationConfigModel parseFromJson(String jsonStr, String positionStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            XlogHelper.logErrorMessage(TAG, "[parseFromJsonString] invalid json string");
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray operationConfigArray = jsonObject.optJSONArray("operation_conf");
            // An empty array is treated the same as a missing one.
            if (operationConfigArray == null || operationConfigArray.length() < 1) {
                XlogHelper.logErrorMessage(TAG, "[parseFromJsonString] invalid root");
                return null;
            }

            for (int i = 0; i < operationConfigArray.length(); i++) {
                JSONObject operationObject = operationConfigArray.optJSONObject(i);
                // Array elements that are not objects come back null from optJSONObject and are
                // skipped rather than failing the whole parse.
                if (operationObject == null) {
                    XlogHelper.logWarnMessage(TAG, "[parseFromJsonString] ignore null config");
                    continue;
                }

                String entryPosition = operationObject.optString("position", "");

                // 只解析当前运营位置对应的配置
                if (!TextUtils.equals(entryPosition, positionStr)) {
                    // A missing "position" reads as "", so such an entry only matches an empty
                    // positionStr.
                    XlogHelper.logWarn(TAG, "[parseFromJsonString] ignore positionStr:%s, operationPosition:%s",
                            entryPosition, positionStr);
                    continue;
                }

                // 运营位置缺省
                if (TextUtils.isEmpty(entryPosition)) {
                    // Reached only when positionStr is empty and the entry has no position. It
                    // ends the parse with null instead of checking later entries.
                    XlogHelper.logErrorMessage(TAG, "[parseFromJsonString] invalid position");
                    return null;
                }

                // optInt gives 0 for a missing or non-numeric value, so 0 serves as the "absent"
                // marker and an explicit id of 0 is rejected as well.
                int activityId = operationObject.optInt("activity_id", 0);
                if (activityId == 0) {
                    XlogHelper.logErrorMessage(TAG, "[parseFromJsonString] invalid activity id");
                    return null;
                }
                XlogHelper.logDebug(TAG, "[parseFromJsonString] positionStr:%s,activityId:%d", entryPosition, activityId);


                JSONArray configsArray = operationObject.optJSONArray("configs");
                // A matching entry with no configs fails the whole lookup and does not fall
                // through to a later entry.
                if (configsArray == null || configsArray.length() < 1) {
                    XlogHelper.logErrorMessage(TAG, "[parseFromJsonString] invalid configs");
                    return null;
                }


                // Items that are not objects, lack user_group, or fail parseOperationConfig are
                // skipped. The map can therefore end up empty while the model is still returned.
                HashMap<String, OperationConfig> operationConfigHashMaps = new HashMap<>();
                for (int j = 0; j < configsArray.length(); j++) {
                    JSONObject configs = configsArray.optJSONObject(j);
                    if (configs == null) {
                        XlogHelper.logWarnMessage(TAG, "[parseFromJsonString] ignore null json object");
                        continue;
                    }

                    String userGroup = configs.optString("user_group", "");
                    if (TextUtils.isEmpty(userGroup)) {
                        XlogHelper.logWarnMessage(TAG, "[parseFromJsonString] ignore null userGroup");
                        continue;
                    }


                    OperationConfig operationConfig = parseOperationConfig(configs);
                    if (operationConfig != null) {
                        XlogHelper.logDebug(TAG, "[parseFromJsonString] position:%s,activityId:%d,userGroup:%s,operationConfig:%s",
                                entryPosition, activityId, userGroup, operationConfig.toString());
                        operationConfigHashMaps.put(userGroup,
                                operationConfig);
                    }
                }

                OperationConfigModel operationConfigModel = new OperationConfigModel(positionStr, activityId,
                        operationConfigHashMaps);

                return operationConfigModel;
            }
        } catch (JSONException e) {
            // The JSONObject constructor is the one call here that throws JSONException, since the
            // opt readers return defaults instead.
            XlogHelper.logErrorTrace(TAG, "[parseFromJsonString] parse error", e);
            return null;
        }
        // Reached when no entry's position matches.
        return null;
    }

    /**
     * The position must equal the one this model was parsed for. Lookup tries the exact group
     * first, then "ALL". For example, groups {"ALL", "g1"} asked for "g2" return the ALL config,
     * while {"g1"} alone returns null.
     */
    public OperationConfig getOperationConfig(String operationPosition, String userType) {
        if (TextUtils.isEmpty(operationPosition) || !TextUtils.equals(operationPosition, this.operationPosition)) {
            XlogHelper.logWarn(TAG, "[getOperationConfig] invalid operationPosition:%s", operationPosition);
            return null;
        }

        if (TextUtils.isEmpty(userType)) {
            XlogHelper.logWarn(TAG, "[getOperationConfig] invalid userGroup:%s", userType);
            return null;
        }

        if (userGroupConfigs.containsKey(userType)) {
            return userGroupConfigs.get(userType);
        } else if (userGroupConfigs.containsKey("ALL")) {
            return userGroupConfigs.get("ALL");
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OperationConfigModel> CREATOR = new Creator<OperationConfigModel>() {
        @Override
        public OperationConfigModel createFromParcel(Parcel in) {
            return new OperationConfigModel(in);
        }

        @Override
        public OperationConfigModel[] newArray(int size) {
            return new OperationConfigModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operationPosition);
        dest.writeInt(activityId);

        // writeMap stores each value through Parcel's generic value writer, which handles the
        // nested Parcelable OperationConfig.
        dest.writeMap(userGroupConfigs);
    }

    public OperationConfigModel(Parcel in) {
        this.operationPosition = in.readString();
        this.activityId = in.readInt();
        // readHashMap returns a raw map and needs OperationConfig's class loader to rebuild the
        // values. The cast assumes String keys and OperationConfig values, as writeToParcel wrote
        // them.
        userGroupConfigs = (HashMap<String, OperationConfig>) in.readHashMap(OperationConfig.class.getClassLoader());
    }

    public OperationConfigModel(String operationPosition, int activityId,
                                HashMap<String, OperationConfig> userGroupConfigs) {
        this.operationPosition = operationPosition;
        this.activityId = activityId;
        this.userGroupConfigs = userGroupConfigs;
    }

    /**
     * Returns null for a null object, a missing or empty operation_type, or any exception. For
     * example,
     * {"operation_type":"video","video_info":{"video_url":"v"},"voice_info":{"voice_url":"a"}}
     * yields type video, video "v", audio "a", and empty image and lottie URLs.
     */
    public static OperationConfig parseOperationConfig(JSONObject configs) {
        if (configs == null) {
            XlogHelper.logErrorMessage(TAG, "[generateOperationConfigFromJsonObject] jsonObject null");
            return null;
        }

        try {
            String operationTypeStr = configs.optString("operation_type", "");
            if (TextUtils.isEmpty(operationTypeStr)) {
                XlogHelper.logErrorMessage(TAG, "[generateOperationConfigFromJsonObject] ignore null operationType");
                return null;
            }
            XlogHelper.logDebug(TAG, "[generateOperationConfigFromJsonObject] operationTypeStr:%s", operationTypeStr);
            String imageInfoUrl = "";
            String videoInfoUrl = "";
            String voiceInfoUrl = "";
            String lottieInfoUrl = "";
            // The empty check above keeps this string switch off null, on which it would throw.
            switch (operationTypeStr) {
                case "image":
                    JSONObject imageObject = configs.optJSONObject("image_info");
                    if (imageObject != null) {
                        imageInfoUrl = imageObject.optString("img_url", "");
                    }
                    break;
                case "video":
                    JSONObject videoObject = configs.optJSONObject("video_info");
                    if (videoObject != null) {
                        videoInfoUrl = videoObject.optString("video_url", "");
                    }

                    break;
                // The "default" type falls through with any unknown type, so such a config carries
                // only the optional lottie and voice URLs.
                case "default":
                default:
                    break;
            }

            JSONObject lottieObject = configs.optJSONObject("lottie_info");
            if (lottieObject != null) {
                lottieInfoUrl = lottieObject.optString("lottie_url", "");
            }

            JSONObject voiceObject = configs.optJSONObject("voice_info");
            if (voiceObject != null) {
                voiceInfoUrl = voiceObject.optString("voice_url", "");
            }
            return new OperationConfig(operationTypeStr, imageInfoUrl,
                    videoInfoUrl, lottieInfoUrl, voiceInfoUrl);
        } catch (Exception e) {
            // Catches any exception so that parseFromJson, which checks for null, skips just this
            // item rather than aborting the whole parse.
            XlogHelper.logErrorTrace(TAG, "[generateOperationConfigFromJsonObject] parse error", e);
            return null;
        }
    }
}
