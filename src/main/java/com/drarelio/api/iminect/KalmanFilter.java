/*
 * Smooths a stream of 2D points. Each process call blends the new measurement into a running
 * Kalman estimate, then mixes that estimate with the raw point by a weight that rises with how far
 * the point jumped. mVariance doubles as a state flag: a negative value makes the next in-range
 * call reseed through setInitState. Read the result with getNewRx and getNewRy after each process
 * call.
 */
package com.drarelio.api.iminect;

import android.util.Log;

/**
 *  卡尔曼滤波
 *  用于平滑二维点的位置
 * */
public class KalmanFilter {
    public static final String TAG = "KalmanFilter";
    // 滤波后的位置估计
    public float mNewRx, mNewRy;
    // 上一次的测量位置
    public float mLastRx, mLastRy;
    // 上一次的时间戳
    public long mLastTimeStamp;
    // 估计的方差
    public float mVariance;
    // 设备位置估计的最小精度
    public static final float MIN_ACCURACY = 3.0f;
    // 上一帧的时间间隔
    public float mLastDuration;
    // 两点距离低于此值时保留滤波结果
    public final float DISTANCE_MIN = 64.f;
    // 两点距离高于此值时直接采用测量值
    public final float DISTANCE_MAX = 750.f;

    /**
     * A negative variance marks the filter as not yet seeded.
     */
    public KalmanFilter() {
        mVariance = -1.0f;
    }

    /**
     * process
     *      点位置的更新算法，更新后的点由 getNewRx, getNewRy 获取
     * @param rx 位置 x
     * @param ry 位置 y
     * @param timestamp 更新点的时间戳
     * @param height 纵坐标的上限（不含）
     */
    public void process(float rx, float ry, long timestamp, int height) {

        // 点的纵坐标不能小于0且不能大于等于高度，否则重置滤波
        if (ry < 0 || ry >= height) {
            // Resetting here makes the next in-range point reseed the estimate instead of being
            // blended with stale state.
            mVariance = -1;
            mNewRx = rx;
            mNewRy = ry;
            return;
        }
        if (mVariance < 0) {// mVariance 初始值为负
            setInitState(rx, ry, timestamp, MIN_ACCURACY);
        } else {
            // 时间差
            float duration = timestamp - mLastTimeStamp;
            // 两点间距离
            float dist = (float) Math.sqrt(Math.pow(rx - mLastRx, 2.0) + Math.pow(ry - mLastRy, 2.0));
            // 两点间速度
            float speed = dist / duration;
            Log.d("ImiSdk", "[Alex]LINE_57: duration = " + duration);
            // 方差随速度和时间间隔增长
            if (duration > 0) {
                // Example from a fresh seed: mLastDuration 30, duration 30 and dist 60 give speed
                // 2 and an increase of 30*2*4/60 = 4. Variance 9 becomes 13, k is 13/22 (about
                // 0.59), and the variance after the update is about 5.3.
                mVariance += duration * 2 * speed * speed / (mLastDuration + duration);
            }

            // 卡尔曼增益，测量方差为 MIN_ACCURACY 的平方
            float k = mVariance / (mVariance + 9.0f);

            // update
            mNewRx = mNewRx + k * (rx - mNewRx);
            mNewRy = mNewRy + k * (ry - mNewRy);
            // 更新完后的误差
            mVariance = (1 - k) * mVariance;

            // 根据两点距离设置增益系数
            float y; // 增益系数
            // 距离的临界点 t
            final float t = 343f;
            // dist is measured from the last raw point, not from the estimate. At dist 343 the
            // weight is 0.5, at 300 it is about 0.02, and at 400 it is about 0.99.
            if (dist < DISTANCE_MIN) {
                // 距离小时保留滤波结果
                y = 0;
            } else if (dist > DISTANCE_MAX) {
                // 距离大时直接采用本次测量值
                y = 1;
            }
            else {
                // 随距离平滑递增的增益系数
                y = (float) (1 / (1 + Math.exp(-(dist - t)/11.f) ));
            }
            mNewRx = mNewRx * (1 - y) + rx * y;
            mNewRy = mNewRy * (1 - y) + ry * y;
            mLastRx = rx;
            mLastRy = ry;
            mLastTimeStamp = timestamp;
            mLastDuration = duration;
        }
    }

    public float getNewRx() {
        return mNewRx;
    }

    public float getNewRy() {
        return mNewRy;
    }

    public void setInitState(float rx, float ry, long timestamp, float accuracy) {
        mLastRx = rx;
        mNewRx = rx;
        mLastRy = ry;
        mNewRy = ry;
        mLastTimeStamp = timestamp;
        mVariance = accuracy * accuracy;// 初始方差
        mLastDuration = 30.0f;
    }
}
