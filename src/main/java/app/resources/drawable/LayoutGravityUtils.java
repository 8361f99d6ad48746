/*
 * Stores, reads, describes and applies an android.view.Gravity value for a root view placed in a
 * FrameLayout. setLayoutGravity writes the value to shared preferences under
 * "remote_layout_gravity". getLayoutGravity prefers a nonzero value under "layout_gravity" and
 * otherwise falls back to that remote value, which defaults to 0. applyGravityToView turns a
 * gravity into FrameLayout margins and gravity on the view, and describeGravity renders the flags
 * as text for the logs.
 */
package app.resources.drawable;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;

public class LayoutGravityUtils {
    /**
     * Logs the readable form first, then stores the raw int. It never writes the "layout_gravity"
     * key, so a nonzero local value still wins in getLayoutGravity.
     */
    public static void setLayoutGravity(int gravityrmLayoutGravity) {
        XlogHelper.logInfo("SdkLayoutUtils", "setLayoutGravity: gravity=" + describeGravity(gravityrmLayoutGravity));
        SharePrefUtils.putInt(AppGlobal.getContext(), "remote_layout_gravity", gravityrmLayoutGravity);
    }

    /**
     * Builds a space-separated list of flag names, testing combined flags before their parts. FILL
     * therefore hides the per-axis names, and CENTER hides CENTER_VERTICAL and CENTER_HORIZONTAL.
     * For example, 0 yields "NO GRAVITY" and Gravity.CENTER (0x11) yields "CENTER".
     */
    public static String describeGravity(int gravity) {
        StringBuilder sb = new StringBuilder();

        if (Gravity.FILL == (gravity & Gravity.FILL)) {
            sb.append("FILL");
            sb.append(' ');
        } else {
            if ((gravity & Gravity.FILL_VERTICAL) ==
                    Gravity.FILL_VERTICAL) {
                sb.append("FILL_VERTICAL");
                sb.append(' ');
            } else {
                if ((gravity & Gravity.TOP) == Gravity.TOP) {
                    sb.append("TOP");
                    sb.append(' ');
                }
                if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    sb.append("BOTTOM");
                    sb.append(' ');
                }
            }

            if ((gravity & Gravity.FILL_HORIZONTAL) ==
                    Gravity.FILL_HORIZONTAL) {
                sb.append("FILL_HORIZONTAL");
                sb.append(' ');
            } else {
                // START is LEFT plus the relative-direction bit, so it is tested first and LEFT is
                // named only when that bit is absent; END and RIGHT follow the same rule.
                if ((gravity & Gravity.START) == Gravity.START) {
                    sb.append("START");
                    sb.append(' ');
                } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                    sb.append("LEFT");
                    sb.append(' ');
                }
                if ((gravity & Gravity.END) == Gravity.END) {
                    sb.append("END");
                    sb.append(' ');
                } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    sb.append("RIGHT");
                    sb.append(' ');
                }
            }
        }

        if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
            sb.append("CENTER");
            sb.append(' ');
        } else {
            if ((gravity & Gravity.CENTER_VERTICAL) ==
                    Gravity.CENTER_VERTICAL) {
                sb.append("CENTER_VERTICAL");
                sb.append(' ');
            }
            if ((gravity & Gravity.CENTER_HORIZONTAL) ==
                    Gravity.CENTER_HORIZONTAL) {
                sb.append("CENTER_HORIZONTAL");
                sb.append(' ');
            }
        }

        // A value matching none of the positioning names gets the NO GRAVITY fallback, so the
        // buffer is never empty when the final character is removed below.
        if (sb.length() == 0) {
            sb.append("NO GRAVITY");
            sb.append(' ');
        }

        if ((gravity & Gravity.DISPLAY_CLIP_VERTICAL) ==
                Gravity.DISPLAY_CLIP_VERTICAL) {
            sb.append("DISPLAY_CLIP_VERTICAL");
            sb.append(' ');
        }
        if ((gravity & Gravity.DISPLAY_CLIP_HORIZONTAL) ==
                Gravity.DISPLAY_CLIP_HORIZONTAL) {
            sb.append("DISPLAY_CLIP_HORIZONTAL");
            sb.append(' ');
        }
        // Drops the trailing space left after the last appended name.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public static int getLayoutGravity() {
        // 0 here means no local override, since 0 is also the default when the key is absent. A
        // nonzero value is logged and returned without reading the remote key.
        int gravity = SharePrefUtils.getInt(AppGlobal.getContext(), "layout_gravity", 0);
        if (gravity != 0) {
            XlogHelper.logInfo("SdkLayoutUtils","getLayoutGravity: overrided with local gravity=" + gravity);
            return gravity;
        }
        return SharePrefUtils.getInt(AppGlobal.getContext(), "remote_layout_gravity", 0);
    }

    /**
     * Expects rootView to already carry FrameLayout.LayoutParams, since the cast fails otherwise.
     * All four margins are cleared first, then marginInPt goes on the side each axis points to.
     * For example, Gravity.BOTTOM|Gravity.RIGHT with 20 gives rightMargin 20, bottomMargin 20 and
     * 0 for the rest. Setting the params again makes the view pick up the change.
     */
    public static void applyGravityToView(int gravity, View rootView, int marginInPt) {
        FrameLayout.LayoutParams rootLp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        rootLp.rightMargin = 0;
        rootLp.leftMargin = 0;
        rootLp.bottomMargin = 0;
        rootLp.topMargin = 0;
        // The mask keeps the low three bits, so START lands on LEFT and END on RIGHT.
        // FILL_HORIZONTAL or no horizontal gravity reaches the default and gets a left margin.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                rootLp.leftMargin = marginInPt;
                break;
            case Gravity.RIGHT:
                rootLp.rightMargin = marginInPt;
                break;
            case Gravity.CENTER_HORIZONTAL:
                rootLp.leftMargin = 0;
                rootLp.rightMargin = 0;
                break;
            default:
                rootLp.leftMargin = marginInPt;
                break;
        }
        // Likewise, FILL_VERTICAL or no vertical gravity reaches the default and gets a top
        // margin.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                rootLp.topMargin = marginInPt;
                break;
            case Gravity.BOTTOM:
                rootLp.bottomMargin = marginInPt;
                break;
            case Gravity.CENTER_VERTICAL:
                rootLp.topMargin = 0;
                rootLp.bottomMargin = 0;
                break;
            default:
                rootLp.topMargin = marginInPt;
                break;
        }
        rootLp.gravity = gravity;
        rootView.setLayoutParams(rootLp);
    }
}
