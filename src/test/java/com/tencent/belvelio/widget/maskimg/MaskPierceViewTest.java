package com.tencent.belvelio.widget.maskimg;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskPierceViewTest {

    @Test
    public void drawWithoutStrokeLeavesTheCanvasSavesAsItFoundThem() {
        MaskPierceView view = new MaskPierceView(RuntimeEnvironment.getApplication());
        view.drawStroke = false;
        view.centerX = 50;
        view.centerY = 50;
        view.radius = 20;
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        int saves = canvas.getSaveCount();

        view.onDraw(canvas);

        assertEquals(saves, canvas.getSaveCount());
    }

    @Test
    public void measuresToTheSizeTheParentGivesWithNoModeBits() {
        MaskPierceView view = new MaskPierceView(RuntimeEnvironment.getApplication());

        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));

        assertEquals(300, view.getMeasuredWidthAndState());
        assertEquals(200, view.getMeasuredHeightAndState());
    }
}
