package unnamed;

import java.beans.PropertyChangeListener;

/** Detaches a listener of the protection data dialog on destroy. */
class RemovePropertyListenerTask2 implements Runnable {

	final ProtectionDataDialog dialog;
	final PropertyChangeListener listener;

	RemovePropertyListenerTask2(ProtectionDataDialog dialog, PropertyChangeListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public void run() {
		dialog.removePropertyChangeListener(listener);
	}
}
