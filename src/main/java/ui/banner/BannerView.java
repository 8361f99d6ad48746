/*
 * Floating banner view that shows an image loaded from a URL, with a close button, and lets the
 * user drag the whole window. dispatchTouchEvent turns finger movement into window moves through
 * BannerWindowManager, then still passes each event on so child views get their clicks. Clicking
 * close removes the window and starts the close re-show countdown in the manager.
 */
package ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.mars.xlog.Log;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.report3.StatisticReporter;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BannerView extends FrameLayout implements View.OnClickListener,View.OnLongClickListener{

    public Context context;
    public ImageView contentImage;
    public ImageView closeButton;
    /**
     * View-local coordinates at ACTION_DOWN; subtracting them from raw screen coordinates keeps
     * the grab point under the finger instead of snapping the window's corner to it.
     */
    public float downX;//触摸点的坐标
    public float downY;
    /**
     * Screen coordinates at ACTION_DOWN, used only to decide whether the finger has moved far
     * enough to count as a drag.
     */
    public float rawDownX;//触摸点的坐标
    public float rawDownY;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; moves only reposition the window while it is
     * set.
     */
    public boolean dragging = false;
    public boolean canDrag = true;//是否支持拖动

    public BannerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(LayoutRes.banner_window_layout, this);
        contentImage = (ImageView)view.findViewById(ResourceIds.banner_image_content);
        closeButton = (ImageView)view.findViewById(ResourceIds.banner_close_button);
        closeButton.setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!canDrag) {
            // With dragging off, touches pass straight through untouched.
            return super.dispatchTouchEvent(event);
        }

        final float rawX = event.getRawX();
        final float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                rawDownX = rawX;
                rawDownY = rawY;
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves under 5 pixels on both axes are treated as a tap and do not move the
                    // window; e.g. a shift of 3,2 is ignored, 6,0 moves it.
                    if (!(Math.abs(rawX - rawDownX) < 5f && Math.abs(rawY - rawDownY) < 5f)) {
                        //是拖动
                        BannerWindowManager.updateBannerPosition((int) (rawX - downX), (int) (rawY - downY));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = 0f;
                downY = 0f;
                dragging = false;
                break;
        }
        // Every event still reaches super, so the close button keeps receiving clicks while drag
        // handling runs.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.banner_close_button) {
            StatisticReporter.reportItem("face.app.banner.close.count");
            BannerWindowManager.removeContainerWindow();
            // Starts the countdown with the close interval, after which the manager may show the
            // banner again.
            BannerWindowManager.resetShowTimeCountDown(BannerWindowManager.TYPE_CLOSE);
        }
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setCloseButtonSize(int baseX, int baseY, int width, int height) {
        // Zero width or height hides the button; the manager passes 0,0 when the close button is
        // disabled in config.
        if (width == 0 || height == 0) {
            closeButton.setVisibility(GONE);
            return;
        }
        closeButton.setVisibility(View.VISIBLE);
        // The cast requires the button's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        params.width = width;
        params.height = height;
    }

    public void bindBannerImage(String imgUrl, int width, int height) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setSize(width, height);
        // Loads the image through xUtils into contentImage, sized to the banner's configured width
        // and height.
        x.image().bind(contentImage, imgUrl, builder.build());
        Log.d("BannerView", "bindBannerImage,imgUrl = " + imgUrl);
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
