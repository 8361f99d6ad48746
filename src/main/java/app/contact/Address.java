/*
 * Holds city, zip and region as plain fields read and written by getters and setters; the apply
 * methods ignore their argument and change no field.
 */
package app.contact;

public class Address {
    public String city;
    public String zip;
    public String region;

    public String getRegion() {
        return this.region;
    }

    public String getZip() {
        return this.zip;
    }

    public String getCity() {
        return this.city;
    }

    public void setZip(String zip2) {
        this.zip = zip2;
    }

    public void applyRegion(String region2) {
    }

    public void applyZip(String zip2) {
    }

    public void applyCity(String city2) {
    }

    public void setCity(String city2) {
        this.city = city2;
    }

    public void setRegion(String region2) {
        this.region = region2;
    }
}
