/*
 * On any item state change, clears the tree panel and reloads the editor's design, the reload only
 * when auto check is enabled.
 */
package ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {
	final TreePanel owner;

	ItemChangeListener(TreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		owner.clear();
		if (owner.isAutoCheckEnabled()) owner.editor.reloadDesign();
	}
}
