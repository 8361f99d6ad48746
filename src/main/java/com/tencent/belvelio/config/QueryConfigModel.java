/*
 * Holds the result-page polling interval, timeouts and degrade strategies, read from the
 * "operate_result_config" JSON by an eagerly created singleton. Each value read is checked against
 * a range, and any value out of range is replaced by a fixed fallback. When the config is missing,
 * only the timeouts are set, and the strategy fields keep their current values. The fields are
 * public, so a direct write skips these checks until loadConfig runs again.
 */
package com.tencent.belvelio.config;

import com.google.gson.JsonElement;

import app.faceid.config.ConfigDataWrapper;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;

/**
 * 结果页配置
 */
public class QueryConfigModel {
    /**
     * The order matters: config integers pick a constant by position, 0 to 4, so reordering or
     * inserting constants changes what each number means.
     */
    public enum QueryStrategy {
        DEFAULT,        // 不降级
        FIXED_TIME,     // 固定时间
        AVG,            // 平均覆盖
        DYNAMIC,     // 动态覆盖，根据接口间的覆盖时间
        COMPETE          // 全力覆盖
    }

    /**
     * Built when the class loads, so whatever the config store returns at that moment decides the
     * values until loadConfig is called again.
     */
    public static QueryConfigModel instance = new QueryConfigModel();

    public int queryInterval;                      // 查询订单接口的查询间隔

    public int lposQueryTimeout;                   //Lpos查询时间

    public int sdkQueryTimeout;                    //SDK查询时间

    public int lposSuccessViewTimeout;             //lpos接口支付成功

    public int lposOtherViewTimeout;               //lpos接口支付失败/撤销/退款成功

    public int sdkSuccessViewTimeout;              //sdk接口支付成功

    public QueryStrategy faceQueryStrategy = QueryStrategy.DEFAULT; //刷脸降级策略

    public QueryStrategy scanQueryStrategy = QueryStrategy.DEFAULT; //扫码降级策略

    public int faceStrategyTimeout = 5000;                         //刷脸降级策略-总的超时时间（默认5000）

    public int scanStrategyTimeout = 5000;                         //扫码降级策略-总的超时时间（默认5000）

    /**
     * These initial values apply only when no config is present; with a config, a missing
     * proportion key defaults to 90, which is 0.9.
     */
    public double faceStrategyProportion = 0.8;                    //刷脸降级策略-覆盖率阈值（默认0.8）

    public double scanStrategyProportion = 0.8;                    //扫码降级策略-覆盖率阈值（默认0.8）


    public static QueryConfigModel getInstance() {
        return instance;
    }

    public QueryConfigModel() {
        loadConfig();
    }

    public QueryStrategy getFaceQueryStrategy() {
        return faceQueryStrategy;
    }

    public double getFaceStrategyProportion() {
        return faceStrategyProportion;
    }

    public int getFaceStrategyTimeout() {
        return faceStrategyTimeout;
    }

    public int getQueryInterval() {
        return queryInterval;
    }


    public int getLposQueryTimeout() {
        return lposQueryTimeout;
    }

    public int getSdkQueryTimeout() {
        return sdkQueryTimeout;
    }

    public QueryStrategy getScanQueryStrategy() {
        return scanQueryStrategy;
    }

    public double getScanStrategyProportion() {
        return scanStrategyProportion;
    }

    public int getScanStrategyTimeout() {
        return scanStrategyTimeout;
    }

    public int getSdkSuccessViewTimeout() {
        return sdkSuccessViewTimeout;
    }

    public void loadConfig() {
        JsonElement config = ConfigDataWrapper.getInstance().getConfigJson("operate_result_config");
        if (config != null) {
            // A config that is not a JSON object makes Gson throw here.
            JsonObjectWrapper2 jsonObjectWrapper = new JsonObjectWrapper2(config.getAsJsonObject());
            queryInterval = jsonObjectWrapper.getInt("config_query_interval", 500);
            sdkQueryTimeout = jsonObjectWrapper.getInt("config_sdk_query_timeout", 20000);
            lposQueryTimeout = jsonObjectWrapper.getInt("config_lpos_query_timeout", 25000);
            lposSuccessViewTimeout = jsonObjectWrapper.getInt("config_lpos_success_view_timeout", 10 * 1000);
            lposOtherViewTimeout = jsonObjectWrapper.getInt("config_lpos_other_view_timeout", 10 * 1000);
            sdkSuccessViewTimeout = jsonObjectWrapper.getInt("config_sdk_success_view_timeout", 3000);
            int faceStrategy = jsonObjectWrapper.getInt("config_face_degrade_strategy", 0);
            int scanStrategy = jsonObjectWrapper.getInt("config_scan_degrade_strategy", 0);
            //防止服务侧0，1，2，3，4之外的情况
            faceStrategy = 0 <= faceStrategy && faceStrategy <= QueryStrategy.values().length - 1 ? faceStrategy : 0;
            scanStrategy = 0 <= scanStrategy && scanStrategy <= QueryStrategy.values().length - 1 ? scanStrategy : 0;
            // A valid number picks the constant by position, so 3 selects DYNAMIC; the check above
            // turns 7 or -1 into 0, DEFAULT.
            faceQueryStrategy = QueryStrategy.values()[faceStrategy];
            scanQueryStrategy = QueryStrategy.values()[scanStrategy];
            faceStrategyTimeout = jsonObjectWrapper.getInt("config_face_degrade_strategy_timeout", 5000);
            scanStrategyTimeout = jsonObjectWrapper.getInt("config_scan_degrade_strategy_timeout", 5000);
            // The config gives a whole percentage, so 85 becomes 0.85.
            faceStrategyProportion = jsonObjectWrapper.getInt("config_face_degrade_strategy_cover_proportion", 90) / 100.0;
            scanStrategyProportion = jsonObjectWrapper.getInt("config_scan_degrade_strategy_cover_proportion", 90) / 100.0;
            // An interval outside 0 to 1500 falls back to 500, so 2000 becomes 500.
            if (queryInterval < 0 || queryInterval > 1500) {
                queryInterval = 500;
            }
            if (sdkQueryTimeout < 0) {
                sdkQueryTimeout = 20 * 1000;
            }
            if (lposQueryTimeout < 0) {
                lposQueryTimeout = 25 * 1000;
            }
            // Unlike the other timeouts, this one also needs at least 3000: 2000 becomes 10000.
            if (lposSuccessViewTimeout < 3 * 1000) {
                lposSuccessViewTimeout = 10 * 1000;
            }
            if (lposOtherViewTimeout < 0) {
                lposOtherViewTimeout = 10 * 1000;
            }
            if (sdkSuccessViewTimeout < 0) {
                sdkSuccessViewTimeout = 3000;
            }
            // Strategy timeouts must lie in 0 to 10000; 12000 becomes 5000.
            if (faceStrategyTimeout < 0 || faceStrategyTimeout > 10000) {
                faceStrategyTimeout = 5000;
            }
            if (scanStrategyTimeout < 0 || scanStrategyTimeout > 10000) {
                scanStrategyTimeout = 5000;
            }
            // Proportions must lie in 0.5 to 1: a configured 40 gives 0.4, which becomes 0.8,
            // below the 0.9 used when the key is missing.
            if (faceStrategyProportion < 0.5 || faceStrategyProportion > 1) {
                faceStrategyProportion = 0.8;
            }
            if (scanStrategyProportion < 0.5 || scanStrategyProportion > 1) {
                scanStrategyProportion = 0.8;
            }
            XlogHelper.logInfo("QueryConfigModel", "成功页配置已下发");
        } else {
            // The strategy, strategy-timeout and proportion fields are not reset here, so on a
            // reload they keep the values from the previous load.
            queryInterval = 500;
            sdkQueryTimeout = 20 * 1000;
            lposQueryTimeout = 25 * 1000;
            lposSuccessViewTimeout = 10 * 1000;
            lposOtherViewTimeout = 10 * 1000;
            sdkSuccessViewTimeout = 3000;
            XlogHelper.logInfo("QueryConfigModel", "成功页配置未下发");
        }
        XlogHelper.logInfo("QueryConfigModel", "mQueryIntervalVal: " + queryInterval + " mQuerySdkTimeoutVal : "
                + sdkQueryTimeout + " mQueryLposTimeoutVal" + lposQueryTimeout + " mLposSuccessTimeoutVal" + lposSuccessViewTimeout
                + " mLposOtherTimeoutVal" + lposOtherViewTimeout + " mSdkSuccessTimeoutVal" + sdkSuccessViewTimeout
                + " mFaceQueryStrategy" + faceQueryStrategy + " mScanQueryStrategy" + scanQueryStrategy + " mFaceStrategyTimeoutVal" + faceStrategyTimeout
                + " mScanStrategyTimeoutVal" + scanStrategyTimeout + " mFaceStrategyProportion" + faceStrategyProportion + " mScanStrategyProportion" + scanStrategyProportion);
    }
}
