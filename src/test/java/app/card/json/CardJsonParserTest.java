package app.card.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.contact.CouponShowInfo;
import app.contact.Event;
import app.contact.Header2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardJsonParserTest {

    @Test
    public void activationReplyPartsAreParsedAndAMissingCouponValueGivesNoCoupon() {
        CardJsonParser parser = CardJsonParser.getInstance();

        Event card = parser.parseMemberCardInfo(
                "{\"brand_name\":\"Shop\",\"card_id\":\"c1\",\"code\":\"123\",\"custom_field_list\":[]}");
        assertNotNull(card);
        assertEquals("Shop", card.brandName);
        assertEquals("c1", card.cardId);
        assertEquals("123", card.code);
        assertEquals(0, card.customFields.size());

        Header2 coupon = parser.parseObtainCouponInfo("{\"title\":\"t\",\"coupon_value\":\"5\"}");
        assertEquals("5", coupon.couponValue);
        assertEquals("t", coupon.title);
        // coupon_value is required: without it there is no coupon.
        assertNull(parser.parseObtainCouponInfo("{\"title\":\"t\"}"));

        ArrayList<CouponShowInfo> shown = parser.parseShowCouponInfo(
                "{\"field\":[{\"title\":\"a\",\"amount\":\"3\"},{\"title\":\"b\"}]}");
        assertEquals(2, shown.size());
        assertEquals("3", shown.get(0).amount);
        assertEquals("", shown.get(1).amount);
        // A bare array (no "field" key) gives no list.
        assertNull(parser.parseShowCouponInfo("[{\"title\":\"a\"}]"));
    }
}
