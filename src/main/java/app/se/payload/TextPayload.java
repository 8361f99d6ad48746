/*
 * Extends BasePayload's code and byte data with one text field.
 */
package app.se.payload;

public class TextPayload extends BasePayload {

    public String			text;

}
