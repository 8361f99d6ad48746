package app.contact;

/**
 * Pairs a title and subtitle with one Profile2 reference, each set and read directly; applyIndex
 * ignores its argument and stores nothing.
 */
public class Group {
    public String title;
    public String subtitle;
    public Profile2 profile;

    public void applyIndex(int index) {
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public Profile2 getProfile() {
        return this.profile;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public void setSubtitle(String subtitle2) {
        this.subtitle = subtitle2;
    }

    public void setProfile(Profile2 profile2) {
        this.profile = profile2;
    }
}
