package com.tencent.ttpic.openapi.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.PointF;

import com.tencent.aekit.openrender.internal.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealTimeSmoothFilterV2Test {

    private static Frame frame(int texture, int width, int height) {
        Frame f = new Frame();
        f.bindFrame(texture, width, height);
        return f;
    }

    /**
     * One face is smoothed inside its rectangle and sharpened into a new full-size frame; a face
     * given without points has no rectangle, so the frame passes through unsmoothed.
     */
    @Test
    public void singleFaceIsSmoothedAndAFaceWithoutPointsPassesThrough() {
        RealTimeSmoothFilterV2 filter = new RealTimeSmoothFilterV2();
        filter.initial();
        filter.setSharpenSize(720, 1280);
        Frame base = frame(7, 720, 1280);

        List<List<PointF>> face = Collections.singletonList(
                Arrays.asList(new PointF(200, 300), new PointF(500, 300), new PointF(350, 700)));
        Frame out = filter.updateAndRender(base, face, 720, 1280, 0);

        assertNotSame(base, out);
        assertEquals(720, out.width);
        assertEquals(1280, out.height);

        List<List<PointF>> noPoints = Collections.singletonList(new ArrayList<PointF>());
        assertSame(base, filter.updateAndRender(base, noPoints, 720, 1280, 0));
    }
}
