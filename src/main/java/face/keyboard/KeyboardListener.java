package face.keyboard;

/**
 * Callback interface that receives a flag saying whether clicking is now enabled.
 */
public interface KeyboardListener {

  void onClickableChanged(boolean enabled);

}
