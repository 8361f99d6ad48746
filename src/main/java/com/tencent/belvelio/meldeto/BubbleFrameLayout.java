/*
 * Draws a rounded speech bubble with an upward triangular pointer behind the layout's children.
 * Attributes read in the constructor set the pointer position, pointer size, corner radius and
 * fill color, and the top padding grows by the pointer size so that children sit below the
 * pointer. On each draw, buildSegments turns the current size into ordered line and arc segments
 * only if the list is empty. drawBubble then replays them into the Path, fills it and resets it.
 * Size changes and setTriPosition empty the list so the next draw rebuilds it.
 */
package com.tencent.belvelio.meldeto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.sdk.core.resources.Styleable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BubbleFrameLayout extends FrameLayout {

    public Path path = new Path();
    public Paint paint;
    public int bubbleColor;
    public float triPosition;
    public int triSize;
    public int borderRadius;

    public BubbleFrameLayout(Context context) {
        this(context, null);
    }

    public BubbleFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        loadAttributes(context, attr);
    }

    public final void loadAttributes(Context context, AttributeSet attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attr, Styleable.BubbleFrameLayout, 0, 0);
        try {
            triPosition = a.getFloat(Styleable.BubbleFrameLayout_triPosition, 0.6f);
            triSize = a.getDimensionPixelSize(Styleable.BubbleFrameLayout_triSize, 24);
            borderRadius = a.getDimensionPixelSize(Styleable.BubbleFrameLayout_borderRadius, 6);

            bubbleColor = a.getColor(Styleable.BubbleFrameLayout_bubbleBackground, Color.BLACK);
        } finally {
            a.recycle();
        }
        path.setFillType(Path.FillType.WINDING);
        // FrameLayout skips onDraw by default; without this call the bubble would never be
        // painted.
        setWillNotDraw(false);
        updatePadding();
    }

    /**
     * Adds triSize on top of the current top padding, so each call adds it again.
     */
    public final void updatePadding() {
        int offset = this.triSize;
        setPadding(getPaddingLeft(), getPaddingTop() + offset, getPaddingRight(), getPaddingBottom());
    }

    public final void drawBubble(Canvas canvas) {
        canvas.save();

        buildSegments();

        // The first arcTo joins this start point to the bottom-left arc with a straight line,
        // because arcTo without forceMoveTo connects from the current point.
        path.moveTo(borderRadius, getHeight() - triSize);
        for (PathSegment segment : segments) {
            segment.appendTo(path);
        }
        path.close();
        canvas.drawPath(path, paint);
        // The path is reset so the next draw starts empty instead of appending a second outline.
        path.reset();
        canvas.restore();
    }

    public final List<PathSegment> segments = new ArrayList<>();

    public final void buildSegments() {
        // Built at the first draw after a size or pointer change, and reused until either changes
        // again.
        if (!segments.isEmpty()) {
            return;
        }
        final int w = getWidth();
        final int h = getHeight();

        final int offset = triSize;
        // Example: width 400, triPosition 0.6 and triSize 24 put the apex at (240, 0) and the base
        // from 216 to 264 at y 24.
        final float triangleMid = getWidth() * triPosition;

        final float triangleLeft = triangleMid - triSize;
        final float triangleTop = offset;

        segments.clear();
        // The segments run clockwise on screen from the bottom-left corner. Arc angles count
        // clockwise from three o'clock, so 90 is the bottom of a corner circle and -90 is its top,
        // and each corner arc fits a square of 2×borderRadius.
        segments.addAll(Arrays.<PathSegment>asList(
                new ArcSegment(0, h - borderRadius * 2, 0 + borderRadius * 2, h, 90, 90),
                new LineSegment(0, offset + borderRadius),

                new ArcSegment(0, offset, 0 + borderRadius * 2,
                        offset + borderRadius * 2, -180, 90),

                new LineSegment(triangleLeft, triangleTop),
                new LineSegment(triangleMid, 0),
                new LineSegment(triangleLeft + triSize * 2, triangleTop),

                new LineSegment(w - borderRadius, offset),

                new ArcSegment(w - borderRadius * 2, offset, w, offset + borderRadius * 2, -90, 90),
                new LineSegment(w, h - borderRadius),

                new ArcSegment(w - borderRadius * 2, h - borderRadius * 2, w, h, 0, 90),

                new LineSegment(0 + borderRadius, h)
        ));
    }

    public interface PathSegment {
        void appendTo(Path path);
    }

    public static class LineSegment implements PathSegment {

        public final float x;
        public final float y;

        public LineSegment(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void appendTo(Path path) {
            path.lineTo(x, y);
        }
    }

    public static class ArcSegment implements PathSegment {

        public final int left;
        public final int top;
        public final int right;
        public final int bottom;
        public final float startAngle;
        public final float sweepAngle;

        /**
         * This bounds object is shared by every ArcSegment and is overwritten in each appendTo
         * just before arcTo reads it.
         */
        public static RectF bounds = new RectF();

        public ArcSegment(int left, int top, int right, int bottom, float startAngle, float sweepAngle) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
        }

        @Override
        public void appendTo(Path path) {
            bounds.set(left, top, right, bottom);
            path.arcTo(bounds, startAngle, sweepAngle);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bubble is painted here, before the children are dispatched, so it lies beneath them.
        paint.setColor(bubbleColor);
        drawBubble(canvas);
        paint.setAlpha(255);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        segments.clear();
    }

    public void setTriPosition(float position) {
        this.triPosition = position;
        segments.clear();
        invalidate();
    }
}
