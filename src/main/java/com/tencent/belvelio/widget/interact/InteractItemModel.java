/*
 * Parses one interactive material entry from a Gson JsonObject into public fields in the
 * constructor, settling the media kind and whether a tap jumps to an H5 page or a mini program.
 * The getters and getCoverUrl read those fields. toParamMap flattens a subset of them, together
 * with the per-display isNew flag and the itemTimeStamp set later through setNew and
 * setItemTimeStamp, into string values for reporting. The JSON is read only once, in the
 * constructor.
 */
package com.tencent.belvelio.widget.interact;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import d.d.v.log.XlogHelper;
import interact.LaunchParam;

import java.util.HashMap;

public class InteractItemModel {
    public final static String TAG = InteractItemModel.class.getSimpleName();


    /**
     * Chosen from the numeric medium_type key: 1 maps to IMG and every other value maps to VIDEO.
     */
    public enum MEDIUM_TYPE {IMG, VIDEO}
    /**
     * Stays NO unless the JSON carries a usable jump, as resolved by the jump block in the
     * constructor.
     */
    public enum JUMP_TYPE { NO, MINIAPP, H5 }

    //素材id
    public long mediumId;
    //素材标题
    public String materialName;
    //素材类型（分视频跟图片）
    public MEDIUM_TYPE mediumType;
    //素材地址
    public String mediumUrl;
    //封面图地址
    public String thumbUrl;
    //跳转类型（无跳转、跳转小程序、跳转H5）
    public JUMP_TYPE jumpType;
    //跳转地址
    public String jumpLink;
    //小程序跳转参数
    public LaunchParam miniLaunchParams;
    //交互跳转提示文字
    public String hintText;
    //修改时间/版本信息
    public long modifyTime;

    /* 单次运营上报数据相关 */
    //是否是新广告
    public Boolean isNew;
    //单次广告展示的时间戳，初始化为0
    public long itemTimeStamp;
    /* 单次运营上报数据相关 end */


    /**
     * 获得素材ID
     * @return 素材ID
     */
    public long getMediumId() {
        return mediumId;
    }

    /**
     * 获取素材类型
     * @return 素材类型
     */
    public MEDIUM_TYPE getMediumType() {
        return mediumType;
    }

    /**
     * 获取素材地址
     * @return 素材地址
     */
    public String getMediumUrl() {
        return mediumUrl;
    }


    /**
     * 获取最新修改时间戳
     * @return 最新修改的时间戳
     */
    public long getModifyTime() {
        return modifyTime;
    }


    /**
     * 获取图片封面地址
     */
    public String getCoverUrl() {
        // An image serves as its own cover, so an IMG item never reads thumbUrl; a video returns
        // thumbUrl, which the constructor leaves as "" when video_thumb_url is absent or empty.
        if (mediumType == MEDIUM_TYPE.IMG) {
            return mediumUrl;
        } else {
            return thumbUrl;
        }
    }

    /**
     * Flattens the item into string values for reporting. H5 and MINIAPP both report jump_type
     * "YES". A null isNew is reported as "NO".
     */
    public HashMap<String, Object> toParamMap() {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Numbers are concatenated with "" so every numeric value in the map is a string, for
        // example mediumId 42 becomes "42".
        paramMap.put("medium_id",  "" + mediumId);
        paramMap.put("material_name", materialName);
        paramMap.put("video_thumb_url", getCoverUrl());
        paramMap.put("jump_type", (jumpType == null || jumpType == JUMP_TYPE.NO) ? "NO" : "YES");
        paramMap.put("button_text", hintText);
        // Only an explicit TRUE reports YES; both FALSE and a null isNew report NO.
        paramMap.put("is_new", Boolean.TRUE.equals(isNew) ? "YES" : "NO");
        paramMap.put("item_time_stamp", ""+itemTimeStamp);
        return paramMap;

    }


    @Override
    public String toString() {
        return "InteractItemModel{" +
                "mMaterialId='" + mediumId + '\'' +
                ", mMaterialTitle='" + materialName + '\'' +
                ", mMediumType=" + mediumType +
                ", mMediumUrl='" + mediumUrl + '\'' +
                ", mThumbUrl='" + thumbUrl + '\'' +
                ", mJumpType='" + jumpType + '\'' +
                ", mJumpLink='" + jumpLink + '\'' +
                ", mMiniLaunchParams='" + miniLaunchParams + '\'' +
                ", mHintTxt='" + hintText + '\'' +
                ", mModifyTime='" + modifyTime + '\'' +
                '}';
    }

    /**
     * 构造函数
     */
    public InteractItemModel(JsonObject jsonObject, Boolean isNew) {
        // A missing required key (medium_id, medium_url, medium_type, create_time, or link_type
        // once a jump is requested) makes get return null and the chained call throw; the
        // exception is logged, fields assigned before it keep their values, and later ones,
        // including isNew, stay at their defaults.
        try {
            XlogHelper.logDebug(TAG, "InteractItemModel" + jsonObject.toString());
            //取出素材id
            mediumId = jsonObject.get("medium_id").getAsLong();

            //取出素材下载地址
            mediumUrl = jsonObject.get("medium_url").getAsString();

            //取出素材类型
            int type = jsonObject.get("medium_type").getAsInt();
            // For example medium_type 1 gives IMG, while 0 or 2 give VIDEO.
            mediumType = (type == 1 ? MEDIUM_TYPE.IMG : MEDIUM_TYPE.VIDEO);


            //取出创建时间
            modifyTime = jsonObject.get("create_time").getAsLong();

            // When modify_time is present it overrides create_time; otherwise modifyTime keeps the
            // creation time.
            if(jsonObject.get("modify_time") != null) {
                modifyTime = jsonObject.get("modify_time").getAsLong();
            }


            //素材名字
            materialName = "互动内容";
            // The fallback title "互动内容" stays unless material_name is present and non-empty.
            if(jsonObject.get("material_name") != null) {
                String tempMaterialName = jsonObject.get("material_name").getAsString();
                if(!TextUtils.isEmpty(tempMaterialName)) {
                    materialName = tempMaterialName;
                }
            }


            //视频封面图地址
            thumbUrl = "";
            if(jsonObject.get("video_thumb_url") != null) {
                String tempThumbImgUrl = jsonObject.get("video_thumb_url").getAsString();
                if(!TextUtils.isEmpty(tempThumbImgUrl)) {
                    thumbUrl = tempThumbImgUrl;
                }
            }


            // These defaults make an item without a valid jump carry NO with an empty link and
            // empty hint text rather than nulls.
            jumpType = JUMP_TYPE.NO;
            jumpLink = "";
            hintText = "";
            if(jsonObject.get("jump_type") != null && jsonObject.get("link_url") != null) {
                int jumpTypeTemp = jsonObject.get("jump_type").getAsInt();
                String jumpLinkTemp = jsonObject.get("link_url").getAsString();
                //只有有跳转连接才有意义
                if(jumpTypeTemp == 2 && !TextUtils.isEmpty(jumpLinkTemp)) {
                    // link_type 2 selects H5 and 1 selects a mini program; any other value leaves
                    // jumpType NO, so the link and button text below are not stored.
                    if(jsonObject.get("link_type").getAsInt() == 2) {
                        jumpType = JUMP_TYPE.H5;
                    }else if(jsonObject.get("link_type").getAsInt() == 1) {
                        // All four mini-program keys must exist; if any one is missing the item
                        // falls back to no jump instead of building a partial LaunchParam.
                        if(jsonObject.get("link_minip_version") != null && jsonObject.get("link_minip_appid") != null &&
                                jsonObject.get("link_minip_hostappid") != null && jsonObject.get("launch_type") != null) {
                            int version = jsonObject.get("link_minip_version").getAsInt();
                            String appId = jsonObject.get("link_minip_appid").getAsString();
                            String hostId = jsonObject.get("link_minip_hostappid").getAsString();
                            // launch_type 1 marks the launch as official; any other number gives
                            // false.
                            boolean isOfficial = (jsonObject.get("launch_type").getAsInt() ==1);
                            miniLaunchParams = new LaunchParam(version, appId, hostId, jumpLinkTemp, isOfficial);
                            jumpType = JUMP_TYPE.MINIAPP;
                        }else {
                            jumpType = JUMP_TYPE.NO;
                        }
                    }

                    // Link and button text are kept only for a resolved jump, so hintText is ""
                    // whenever jumpType is NO.
                    if(jumpType != JUMP_TYPE.NO) {
                        jumpLink = jumpLinkTemp;
                        if(jsonObject.get("button_text") != null) {
                            String buttonText = jsonObject.get("button_text").getAsString();
                            if(!TextUtils.isEmpty(buttonText)) {
                                hintText = buttonText;
                            }
                        }
                    }
                }
            }
            this.isNew = isNew;
            // A new item starts with no display timestamp; callers set it through setItemTimeStamp
            // when it is shown.
            this.itemTimeStamp = 0;
        }catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "parse json exception", e);
        }
        // Runs even after a parse failure, logging whatever state the fields reached.
        XlogHelper.logDebug(TAG, toString());
    }

    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public void setItemTimeStamp(long timeStamp) {
        itemTimeStamp = timeStamp;
    }

}
