package app.contact;

/**
 * The coupon a member obtains on activating a card.
 */
public class Header2 {
    public String title;
    public String couponValue;
    public String couponWord;
    public String couponMinimum;
    public String couponName;
    public String obtainBackgroundUrl;
    public String couponBackgroundUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public void setCouponWord(String couponWord) {
        this.couponWord = couponWord;
    }

    public void setCouponMinimum(String couponMinimum) {
        this.couponMinimum = couponMinimum;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setObtainBackgroundUrl(String obtainBackgroundUrl) {
        this.obtainBackgroundUrl = obtainBackgroundUrl;
    }

    public void setCouponBackgroundUrl(String couponBackgroundUrl) {
        this.couponBackgroundUrl = couponBackgroundUrl;
    }
}
