/*
 * A ViewPager that turns off over-scroll effects in both constructors, so swiping past the first
 * or last page shows no edge glow.
 */
package com.tencent.belvelio.business.market.card.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CardCouponZone extends ViewPager {

    public CardCouponZone(Context context) {
        super(context);
        initOverScroll();
    }

    public CardCouponZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverScroll();
    }

    /**
     * Called from each constructor, so every instance starts with over-scroll disabled.
     */
    public final void initOverScroll() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

}
