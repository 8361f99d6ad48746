/*
 * Plain holder pairing an integer code with a text message.
 */
package app.se.payload;

public class CodePayload {

	public int					code;

	public String				message;

}
