package app.card.member.request;

/**
 * The identity every member-card request carries: the pay result's authinfo and the user's
 * openid and sub-openid.
 */
public class BaseRequest {

    public String authinfo = "";
    public String openid = "";
    public String subOpenid = "";

    public String getAuthinfo() {
        return authinfo;
    }

    public void setAuthinfo(String authinfo) {
        this.authinfo = authinfo;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSubOpenid() {
        return subOpenid;
    }

    public void setSubOpenid(String subOpenid) {
        this.subOpenid = subOpenid;
    }
}
