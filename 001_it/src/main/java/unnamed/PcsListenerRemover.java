/*
 * Runnable that detaches one listener from the dialog's pcs when run, so the removal can be kept
 * and performed later.
 */
package unnamed;

import java.beans.PropertyChangeListener;

class PcsListenerRemover implements Runnable {
  PcsListenerRemover(
      ExpireDateDialog topCollection, PropertyChangeListener listener) {
    this.topCollection = topCollection;
    this.listener = listener;
  }

  PropertyChangeListener listener = null;
  ExpireDateDialog topCollection = null;

  public void run() {
    topCollection.pcs
        .removePropertyChangeListener(listener);
  }
}
