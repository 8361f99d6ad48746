/*
 * Marks which of two server domains is in use, each with a numeric code and a display label
 * returned by toString.
 */
package com.tencent.belvelio.business.environment.domain;

public enum ServerDomainType {
    OLD(1),
    NEW(2);

    public final int value;

    ServerDomainType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return this == NEW ? "新域名" : "旧域名";
    }

    /**
     * Any code other than 1 maps to NEW, so unknown values such as 0 or 3 resolve to NEW rather
     * than failing.
     */
    public static ServerDomainType valueOf(int value) {
        return value == OLD.getValue() ? OLD : NEW;
    }
}
