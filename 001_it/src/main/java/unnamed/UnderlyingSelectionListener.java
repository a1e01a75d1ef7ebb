package unnamed;

import it.brilevik.gatemarket.util.EntryKey;
import it.brilevik.gatemarket.util.MarketEntry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.AbstractButton;

/**
 * An underlying chosen in the protection data dialog: its instrument group kinds become the
 * dialog's options, and OK's state follows.
 */
class UnderlyingSelectionListener implements ItemListener {

	final ProtectionDataDialog dialog;

	UnderlyingSelectionListener(ProtectionDataDialog dialog) {
		this.dialog = dialog;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		for (Iterator it = dialog.lsChechBoxContainer.iterator(); it.hasNext();)
			dialog.bg.remove((AbstractButton) ((ProtectionTypeOption) it.next()).button);
		dialog.lsChechBoxContainer.clear();
		dialog.component.pTypes.removeAll();
		EntryKey[] keys = EntryKey.values();
		for (int i = 0; i < keys.length; i++)
			dialog.addOptionButton((MarketEntry) e.getItem(), keys[i]);
		dialog.component.pTypes.revalidate();
		dialog.component.pTypes.repaint();
		dialog.updateOkState();
	}
}
