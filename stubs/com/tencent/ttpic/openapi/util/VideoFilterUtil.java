/*
 * Stand-in for com.tencent.ttpic.openapi.util.VideoFilterUtil (AEKit/ttpic SDK), which no registry
 * here serves: setRenderMode only.
 */
package com.tencent.ttpic.openapi.util;

import com.tencent.filter.BaseFilter;

public class VideoFilterUtil {
    public static void setRenderMode(BaseFilter filter, int renderMode) {
        if (filter != null) {
            filter.setRenderMode(renderMode);
        }
    }
}
