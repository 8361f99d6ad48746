/*
 * Pairs a key and value with the request callback that belongs to them; the type parameter T
 * appears in no member, and all fields are public and mutable.
 */
package ilink.message;

import iot.api.RequestCallback;

public class SignedEntry<T> {
    public String key;
    public String value;
    public RequestCallback request;

    public SignedEntry(String key, String value, RequestCallback p) {
        this.value = value;
        this.key = key;
        this.request = p;
    }

    public RequestCallback getRequest(){
        return request;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
