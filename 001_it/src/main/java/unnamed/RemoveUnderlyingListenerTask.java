package unnamed;

import java.awt.event.ItemListener;

/** Detaches the protection data dialog's underlying listener on destroy. */
class RemoveUnderlyingListenerTask implements Runnable {

	final ProtectionDataDialog dialog;
	final ItemListener listener;

	RemoveUnderlyingListenerTask(ProtectionDataDialog dialog, ItemListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	public void run() {
		dialog.component.underlying.removeSelectionListener(listener);
	}
}
