package unnamed;

import android.view.KeyEvent;

/**
 * An interface for listening to KeyEvents.
 */
public interface KeyEventListener extends gu {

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
