/*
 * Plain holder pairing an integer code with an array of strings.
 */
package app.se.payload;

public class ListPayload {

	public int					code;

	public String[]				items;
}
