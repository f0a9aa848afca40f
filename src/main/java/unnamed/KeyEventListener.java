package unnamed;

import android.view.KeyEvent;
import androidx.compose.ui.node.DelegatableNode;

/**
 * An interface for listening to KeyEvents.
 */
public interface KeyEventListener extends DelegatableNode {

  /**
   * Dispatches a KeyEvent to the listener.
   *
   * @param event the KeyEvent to dispatch.
   */
  boolean dispatchKeyEvent(KeyEvent event);

  /**
   * Handles a KeyEvent.
   *
   * @param event the KeyEvent to handle.
   */
  boolean onKeyEvent(KeyEvent event);

}
