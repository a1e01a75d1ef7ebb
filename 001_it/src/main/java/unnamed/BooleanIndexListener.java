/*
 * Listener with a single callback that receives an index and the boolean value now set at that
 * index.
 */
package unnamed;

import java.util.EventListener;

/**
 * A toggle notification.
 */
public interface BooleanIndexListener extends EventListener {

  void onIndexToggled(int index, boolean value);

}
