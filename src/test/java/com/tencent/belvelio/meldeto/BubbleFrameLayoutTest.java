package com.tencent.belvelio.meldeto;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BubbleFrameLayoutTest {

    @Test
    public void bubbleFollowsTheViewWhenItIsResizedAfterTheFirstDraw() {
        BubbleFrameLayout view = new BubbleFrameLayout(RuntimeEnvironment.getApplication());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 100, 80);
        view.onDraw(canvas);

        view.layout(0, 0, 200, 80);
        view.onDraw(canvas);

        // The bottom-right corner ends on the right edge.
        assertEquals(200, ((BubbleFrameLayout.ArcSegment) view.segments.get(9)).right);
    }

    @Test
    public void pointerMovesWhenItsPositionIsSetAfterTheFirstDraw() {
        BubbleFrameLayout view = new BubbleFrameLayout(RuntimeEnvironment.getApplication());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 200, 80);
        view.onDraw(canvas);

        view.setTriPosition(0.25f);
        view.onDraw(canvas);

        // The pointer's tip sits at a quarter of the width.
        assertEquals(50f, ((BubbleFrameLayout.LineSegment) view.segments.get(4)).x, 0f);
    }
}
