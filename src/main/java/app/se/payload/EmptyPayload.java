/*
 * Adds no fields, carrying only BasePayload's code and byte data.
 */
package app.se.payload;

public class EmptyPayload extends BasePayload {
}
