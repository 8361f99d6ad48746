/*
 * Callback interface that receives a finished input string together with its length.
 */
package face.keyboard;

public interface FullInputListener {
    void onFullInput(String input, int length);
}
