/*
 * A view that reveals a tick bitmap from left to right. startAnimation redraws and reposts
 * progressRunnable on the next animation frame until progress reaches 1. Each step adds
 * animationStep to progress, and onDraw crops and stretches the bitmap to the current fraction.
 */
package com.tencent.belvelio.awesomesdk.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.resources.drawable.DrawableIds;

/**
 * 动画图片
 */

public class TickImageView extends View {
    private static final float DEFAULT_STEP = 0.1F;

    public Bitmap tickBitmap;

    /**
     * Fraction revealed, from 0 to 1. At 0 or below, nothing is drawn.
     */
    public float progress = 0;

    public float animationStep = DEFAULT_STEP;

    public final Rect destRect = new Rect();

    public final Rect srcRect = new Rect();

    public final Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            progress += animationStep;
            // Once progress comes within one step of the end, it snaps to 1, and startAnimation
            // then stops reposting.
            if (progress > 1 - animationStep) {
                progress = 1;
            }
            startAnimation(false);
        }
    };

    public TickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickBitmap = BitmapFactory.decodeResource(getContext().getResources(), DrawableIds.icon_sdk_tick);
    }

    public void startAnimation(boolean isReset) {
        if (isReset) {
            // A reset restarts at one step rather than 0, so the first frame already shows
            // something.
            progress = animationStep;
        }
        invalidate();

        if (progress < 1) {
            // Removing first keeps only one pending step, even if this is called repeatedly.
            removeCallbacks(progressRunnable);
            postOnAnimation(progressRunnable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (tickBitmap == null || progress <= 0) {
            return;
        }

        int w = getWidth();
        int h = getHeight();

        // src
        srcRect.set(0, 0, (int) (progress * tickBitmap.getWidth()), tickBitmap.getHeight());

        // dest
        destRect.set(0, 0, (int) (progress * w), h);

        canvas.drawBitmap(tickBitmap, srcRect, destRect, null);
    }

    public void stopAnimation() {
        // Leaves progress and the drawing as they are, freezing the partly revealed tick.
        removeCallbacks(progressRunnable);
    }
}
