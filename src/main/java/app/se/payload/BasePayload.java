/*
 * Plain holder pairing an integer code with a raw byte array.
 */
package app.se.payload;

public class BasePayload {

    public int				code;

    public byte[]			data;

}
