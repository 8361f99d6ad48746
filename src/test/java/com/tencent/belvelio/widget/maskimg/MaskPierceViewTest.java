package com.tencent.belvelio.widget.maskimg;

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
}
