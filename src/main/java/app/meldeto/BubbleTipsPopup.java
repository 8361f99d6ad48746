/*
 * Shows a tip bubble with a title, a message and an icon in a PopupWindow below the clicked view,
 * and each click toggles it. onClick builds the popup once through showBubble. showBubble inflates
 * and fills the layout, measures it, works out where the bubble's arrow sits and stores the window
 * offsets in offsetX and offsetY. Later clicks reuse the same window and offsets. The bubble is
 * centred over parent unless that would put the arrow too near an edge, and it sits a fixed
 * dimension below the anchor's bottom edge.
 */
package app.meldeto;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.belvelio.meldeto.BubbleFrameLayout;

import org.xutils.x;

import d.d.v.log.XlogHelper;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ResDimen;
import app.resources.drawable.ViewIds;

public class BubbleTipsPopup implements View.OnClickListener {
    public final String titleText, contentText;
    public final ViewGroup parent;
    /**
     * Scratch buffer for getLocationInWindow: showBubble fills it first with the anchor's position
     * and then overwrites it with the parent's.
     */
    public final int[] anchorLocation = {0, 0};
    /**
     * Gives the popup window a non-null background that draws nothing.
     */
    public final Drawable transparentBackground = new ColorDrawable(0);

    public final Uri iconUri;

    /**
     * Window coordinates for showAtLocation. The first showBubble call sets them, and they stay
     * unchanged afterwards because showBubble returns early once the window exists.
     */
    public int offsetX = 0, offsetY = 0;

    public BubbleTipsPopup(ViewGroup parent, String title, String content, Uri iconUri) {
        this.parent = parent;
        titleText = title;
        contentText = content;
        this.iconUri = iconUri;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onClick(View anchor) {
        // Builds the window on the first click only, so the isShowing check below always has a
        // window to test.
        showBubble(anchor);
        // A click while the bubble is showing closes it; otherwise it opens at the stored offsets,
        // measured from the window's top-left corner.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, offsetX, offsetY);
        }
    }

    public PopupWindow popupWindow;

    /**
     * Does nothing once popupWindow is set, so the text, icon and position are fixed at the first
     * call. The anchor's context must be an Activity, since it is cast for setImmersiveMode.
     */
    public final void showBubble(View anchor) {
        if (popupWindow != null)
            return;

        View popupContent = LayoutInflater.from(anchor.getContext()).inflate(LayoutRes.layout_meldeto_bubble_tips, parent, false);
        ((TextView) popupContent.findViewById(ViewIds.textview_title)).setText(titleText);
        ((TextView) popupContent.findViewById(ViewIds.textview_content)).setText(contentText);

        final ImageView imageView = (ImageView) popupContent.findViewById(ViewIds.imageview_icon);
        // android.resource URIs go straight to the ImageView, and any other URI is handed to the
        // xUtils image loader as a string. iconUri must not be null here.
        if (android.content.ContentResolver.SCHEME_ANDROID_RESOURCE.equals(iconUri.getScheme())) {
            imageView.setImageURI(iconUri);
        } else {
            x.image().bind(imageView, iconUri.toString());
        }

        popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable, so a touch outside the bubble closes it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(transparentBackground);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs make the content report its natural size before it is shown, and that
        // width drives the arrow and offset maths below.
        popupContent.measure(widthMeasureSpec, heightMeasureSpec);
        final int popupWidth = popupContent.getMeasuredWidth(), popupHeight = popupContent.getMeasuredHeight();
        // Tapping the bubble itself also closes it.
        popupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        anchor.getLocationInWindow(anchorLocation);

        // anchorY is the anchor's bottom edge in window coordinates, not its top.
        final int anchorX = anchorLocation[0], anchorY = anchorLocation[1] + anchor.getHeight();
        final int anchorWidth = anchor.getWidth(), anchorHeight = anchor.getHeight();
        final int anchorCenterX = anchorX + anchorWidth / 2;
        final Resources resources = anchor.getResources();
        // calculate root position
        parent.getLocationInWindow(anchorLocation);
        final float rootCenterX = parent.getWidth() / 2.f + anchorLocation[0];
        // Gives the anchor center's position across a popup centered on the parent, as a fraction
        // of its width. Example: width 200, parent center 300, anchor center 360 gives
        // (360-300+100)/200 = 0.8. Values outside 0.1–0.9 are clamped to the nearer bound.
        float triPosition = (anchorCenterX - rootCenterX + popupWidth / 2.f) / popupWidth;
        if (triPosition > 0.9) {
            triPosition = 0.9f;
        } else if (triPosition < 0.1) {
            triPosition = 0.1f;
        }
        ((BubbleFrameLayout) popupContent.findViewById(ViewIds.frame_layout_bubble)).setTriPosition(triPosition);
        // Puts the arrow's fraction of the width over the anchor centre. Unclamped, this reduces
        // to rootCenterX - popupWidth/2, so with the example above 360 - 200*0.8 = 200, which
        // centres the bubble on parent. Clamped, an anchor centre of 500 gives 1.5, then 0.9, and
        // 500 - 180 = 320: the bubble shifts, but the arrow stays over the anchor.
        offsetX = (int) (anchorCenterX - popupWidth * triPosition);
        // Leaves a gap of the wx13dp dimension between the anchor's bottom edge and the bubble.
        offsetY = anchorY + resources.getDimensionPixelSize(ResDimen.wx13dp);

        // Full-screen flags are applied to the host activity when the popup is first built, not on
        // later clicks.
        setImmersiveMode((Activity) anchor.getContext());
        XlogHelper.logInfo("ShowBubbleTipsOnClickLi", "ensurePopupWindowInited: anchorX=" + anchorX + ", anchorY=" + anchorY + ", anchorWidth=" + anchorWidth + ", anchorHeight=" + anchorHeight + ", popupWidth=" + popupWidth + ", popupHeight=" + popupHeight + ", rootCenterX=" + rootCenterX);
    }

    @TargetApi(16)
    public final void setImmersiveMode(Activity activity) {
        int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }
}
