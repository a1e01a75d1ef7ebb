package unnamed;

import java.beans.PropertyChangeListener;

/** Detaches a listener of one property of the protection data dialog on destroy. */
class RemoveNamedListenerTask implements Runnable {

	final ProtectionDataDialog dialog;
	final String propertyName;
	final PropertyChangeListener listener;

	RemoveNamedListenerTask(ProtectionDataDialog dialog, String propertyName, PropertyChangeListener listener) {
		this.dialog = dialog;
		this.propertyName = propertyName;
		this.listener = listener;
	}

	public void run() {
		dialog.removePropertyChangeListener(propertyName, listener);
	}
}
