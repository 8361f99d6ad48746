package app.contact;

import java.util.ArrayList;

/**
 * Holds an Address, a list of CouponShowInfo items and two flags, active and ready, each read and
 * written directly. The apply methods ignore their argument and change no field.
 */
public class Session {
    public Address address;
    public boolean active;
    public ArrayList<CouponShowInfo> items;
    public boolean ready;

    public void applyEvent(Event event) {
    }

    public void applyText(String text) {
    }

    public void applyLabel(String label) {
    }

    public Address getAddress() {
        return this.address;
    }

    public boolean isActive() {
        return this.active;
    }

    public ArrayList<CouponShowInfo> getItems() {
        return this.items;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setAddress(Address address2) {
        this.address = address2;
    }

    public void setActive(boolean active2) {
        this.active = active2;
    }

    /**
     * The caller's list itself is stored, not a copy, so later changes made through either
     * reference show up through getItems.
     */
    public void setItems(ArrayList<CouponShowInfo> items2) {
        this.items = items2;
    }

    public void setReady(boolean ready2) {
        this.ready = ready2;
    }
}
