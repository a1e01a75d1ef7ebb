/*
 * Runnable that detaches a listener registered for one named property from the dialog's pcs. The
 * name must match the one used at registration, because named listeners are kept apart from
 * general ones.
 */
package unnamed;

import java.beans.PropertyChangeListener;

class PcsNamedListenerRemover implements Runnable {
  PcsNamedListenerRemover(
      ExpireDateDialog topCollection, String propertyName,
      PropertyChangeListener listener) {
    this.topCollection = topCollection;
    this.propertyName = propertyName;
    this.listener = listener;
  }

  String propertyName = null;
  PropertyChangeListener listener = null;
  ExpireDateDialog topCollection = null;

  public void run() {
    topCollection.pcs
        .removePropertyChangeListener(propertyName,
            listener);
  }
}
