/*
 * Holds a fixed tag string and a mutable enabled flag that starts false.
 */
package d.d.v.log;

public class LogTag {

	public final String tag;
    public boolean enabled = false;

	public LogTag(String tag, long timeLimit) {
		this.tag = tag;
	}
	
}
