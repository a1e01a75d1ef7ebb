/*
 * A submenu rebuilt from the selected instances' data-variable names each time it opens, and
 * emptied when it closes. Each distinct name becomes an item wired to the frame's
 * remove-external-link listener, followed by three shared frame items.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import unnamed.DataVariable;

class ExtLinksMenu extends JMenu {
	
	final StgyMonitorToolFrame monitorFrame;

	public ExtLinksMenu(StgyMonitorToolFrame psc, String label) {
		super(label);

		monitorFrame = psc;

	}

	/**
	 * Filling before super shows the popup makes the items visible at once, and clearing on hide
	 * makes the next opening reflect the current selection.
	 */
	public void setPopupMenuVisible(boolean yes) {
		if (yes)
			populateItems();
		else
			removeAll();

		super.setPopupMenuVisible(yes);

	}

	private void populateItems() {

		Instance[] selInstances = monitorFrame.getSelectedInstances();

		// Used as a set: a name shared by several instances becomes one key, and the values stay
		// null.
		Map<String,Object> allavses = new HashMap<String,Object>();

		for (int i = 0; i < selInstances.length; i++) {
			DataVariable[] avses = selInstances[i].getDataVariables();

			for (int s = 0; s < avses.length; s++)
				allavses.put(avses[s].getName(), null);
		}

		selInstances = null;

		String[] avsnames = new String[allavses.size()];

		allavses.keySet().toArray(avsnames);
		Arrays.sort(avsnames);

		// sort the array & fill this menu

		allavses.clear();
		allavses = null;

		JMenuItem mi = null;
		for (int i = 0; i < avsnames.length; i++) {
			mi = new JMenuItem(avsnames[i]);
			mi.addActionListener(monitorFrame.actionListenerInstancesRemExtLink);
			add(mi);
		}
		avsnames = null;

		// mi stays null only when no names were found, so an empty selection leaves the menu with
		// no separator and no shared items.
		if (mi != null) {

			addSeparator();

			add(monitorFrame.menuItemInstAndPopupRemBestExtLinks);
			add(monitorFrame.menuItemInstAndPopupRemTradeExtLinks);
			add(monitorFrame.menuItemInstAndPopupRemAllExtLinks);

		}

	}

}
