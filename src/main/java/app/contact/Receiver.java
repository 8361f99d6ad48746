package app.contact;

import java.util.ArrayList;

/**
 * Offers four dispatch callbacks for events, headers, coupon lists and text, each with an empty
 * body.
 */
public class Receiver {
    public void dispatchEvent(Event event) {
    }

    public void dispatchHeader(Header2 header) {
    }

    public void dispatchList(ArrayList<CouponShowInfo> list) {
    }

    public void dispatchText(String str) {
    }
}
