/*
 * Picks a color-stream resolution from a fixed candidate list by matching it against the frame
 * modes the device reports. The probe methods walk the candidates in order and return the first
 * one that isSupportMode finds in the given list or lists, or null if none matches. Matching
 * compares width and height only; the other frame-mode fields are ignored.
 */
package app.camera.probe;

import android.util.Log;

import com.drarelio.api.iminect.ImiFrameMode;

import d.d.v.log.XlogHelper;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Imi camera帧参数探测器
 *
 */
public class FrameModeProber {

    /**
     * Order sets the preference: 480x640 is tried before 640x480. A new list is built on each
     * call, so callers cannot change later probes by mutating it.
     */
    public static LinkedList<ModeParam> getCandidateResolutions() {
        LinkedList<ModeParam> candidateResolutions = new LinkedList<>();
        candidateResolutions.add(new ModeParam(480, 640));
        candidateResolutions.add(new ModeParam(640, 480));
        return candidateResolutions;
    }

    /**
     * 使用彩色流帧参数探测可用参数
     *
     * @param colorSupportModes 彩色流支持的帧参数列表
     * @return 彩色流支持的帧参数，null说明没有找到合适参数
     */
    public static ModeParam probeSupportedMode(ArrayList<ImiFrameMode> colorSupportModes) {
        // Returns the shared-order first match; if the device lists both sizes, 480x640 wins.
        for (ModeParam candidateMode : getCandidateResolutions()) {
            if (isSupportMode(colorSupportModes, candidateMode)) {
                return candidateMode;
            }
        }
        return null;
    }

    /**
     * 使用彩色流、深度流帧参数探测可用参数
     *
     * @param colorSupportModes 彩色流支持的帧参数列表
     * @param depthSupportModes 深度流支持的帧参数列表
     * @return 彩色流、深度流同时支持的帧参数，null说明没有找到合适参数
     */
    public static ModeParam probeSupportedModeBoth(ArrayList<ImiFrameMode> colorSupportModes, ArrayList<ImiFrameMode> depthSupportModes) {
        // A candidate must appear in both lists; if color supports only 480x640 and depth only
        // 640x480, the result is null.
        for (ModeParam candidateMode : getCandidateResolutions()) {
            if (isSupportMode(colorSupportModes, candidateMode)
                    && isSupportMode(depthSupportModes, candidateMode)) {
                return candidateMode;
            }
        }
        return null;
    }

    /**
     * A null list gives false, null entries are skipped, and any Throwable while iterating is
     * logged and treated as no match.
     */
    public static boolean isSupportMode(ArrayList<ImiFrameMode> supportModes, ModeParam targetMode) {
        if (supportModes == null) {
            XlogHelper.logInfo("ImiFrameModeProber", "isSupportMode supportModes == null");
            return false;
        }

        try {
            for (ImiFrameMode supportMode : supportModes) {
                if (supportMode == null) continue;

                if (supportMode.getResolutionX() == targetMode.width &&
                        supportMode.getResolutionY() == targetMode.height) {
                    return true;
                }
            }
        } catch (Throwable t) {
            XlogHelper.logErrorMessage("ImiFrameModeProber", "Loop all support modes exception = "+ Log.getStackTraceString(t));
        }
        return false;
    }

    /**
     * 模式参数
     *
     */
    public static class ModeParam {
        /**
         * Fields are public and mutable, so a returned ModeParam can be changed by whoever holds
         * it.
         */
        public int width;
        public int height;

        public ModeParam(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public String toString() {
            return "ModeParam{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
