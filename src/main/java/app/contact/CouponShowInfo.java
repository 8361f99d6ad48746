package app.contact;

/**
 * One coupon shown after a card is activated.
 */
public class CouponShowInfo {
    public String logoUrl;
    public String title;
    public String wording;
    public String amount;
    public String amountSuffix;
    public String backgroundUrl;

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWording(String wording) {
        this.wording = wording;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountSuffix(String amountSuffix) {
        this.amountSuffix = amountSuffix;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }
}
