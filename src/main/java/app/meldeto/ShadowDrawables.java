/*
 * Builds an oval background with a blurred drop shadow for a view. Extra padding goes on the side
 * the shadow moves toward, so the shadow stays inside the drawable's bounds.
 */
package app.meldeto;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ShadowDrawables {
    /**
     * shadowSize and padding are dimension resource IDs, and the two color arguments are color
     * resource IDs. Gravity.CENTER centres the shadow, Gravity.TOP moves it up, and any other
     * value moves it down.
     */
    public static Drawable createShadowBackground(View view, int backgroundColorResId, int shadowSize, int shadowColorResId, int padding, int direction) {
        float radius = view.getContext().getResources().getDimension(shadowSize);
        int inset = (int) view.getContext().getResources().getDimension(padding);
        int shadowColor = ContextCompat.getColor(view.getContext(), shadowColorResId);
        int fillColor = ContextCompat.getColor(view.getContext(), backgroundColorResId);

        Paint fillpaint = new Paint();
        fillpaint.setStyle(Paint.Style.FILL);
        fillpaint.setShadowLayer(radius, 0f, 0f, 0);
        Rect outPadding = new Rect();

        outPadding.left = inset;
        outPadding.right = inset;

        float denominator = 3;

        // the side the shadow is shifted to gets double padding
        int dy;
        switch (direction)
        {
            case Gravity.CENTER:
                outPadding.top = inset;
                outPadding.bottom = inset;
                dy = 0;
                break;
            case Gravity.TOP:
                outPadding.top = 2 * inset;
                outPadding.bottom = inset;
                // The vertical offset is a third of the inset under integer division: an inset of
                // 10px gives -3 here and 3 in the default branch.
                dy = -inset / 3;
                break;
            default:
                outPadding.top = inset;
                outPadding.bottom = 2 * inset;
                dy = inset / 3;
                break;
        }

        ShapeDrawable shapeDrawable = new ShapeDrawable();
        Drawable background;
        shapeDrawable.setPadding(outPadding);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setColor(fillColor);
        // The blur radius is the shadowSize dimension divided by three, so 12px becomes 4px.
        shapeDrawable.getPaint().setShadowLayer(radius / denominator, 0f, dy, shadowColor);
        // Shadow layers on shapes only render on a software layer, so this takes the whole view
        // off hardware rendering.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, shapeDrawable.getPaint());
        shapeDrawable.setShape(new OvalShape());
        LayerDrawable layerDrawable;
        background = layerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable});
        // Insets the oval by the padding on every side, leaving a margin inside the bounds where
        // the blurred shadow can draw.
        layerDrawable.setLayerInset(0, inset, inset, inset, inset);
        return background;
    }
}
