package app.contact;

import java.util.ArrayList;

/**
 * A member card as the card API returns it.
 */
public class Event {
    public String brandName;
    public String title;
    public String logoUrl;
    public ArrayList<Reporter> customFields;
    public String cardId;
    public String code;
    public String backgroundPicUrl;
    public String codeType;
    public String backgroundColor;
    public String memberTagUrl;

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setCustomFields(ArrayList<Reporter> customFields) {
        this.customFields = customFields;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setMemberTagUrl(String memberTagUrl) {
        this.memberTagUrl = memberTagUrl;
    }
}
