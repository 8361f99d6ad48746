/*
 * Contract for objects that return a textual description of themselves.
 */
package d.d.u.a.state;

public interface Describable {
    String describe();
}
