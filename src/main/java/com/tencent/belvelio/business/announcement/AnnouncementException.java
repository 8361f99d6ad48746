/*
 * Checked exception that carries only a message string, passed unchanged to Exception.
 */
package com.tencent.belvelio.business.announcement;

public class AnnouncementException extends Exception {
    public AnnouncementException(String s) {
        super(s);
    }
}
