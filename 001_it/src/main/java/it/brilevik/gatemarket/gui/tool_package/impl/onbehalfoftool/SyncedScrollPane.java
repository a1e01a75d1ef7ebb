package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * A {@link JScrollPane} whose viewport is a {@link SyncedViewport}.
 */
class SyncedScrollPane extends JScrollPane {

	final OboOrderBookPanel2 owner;

	SyncedScrollPane(OboOrderBookPanel2 owner) {
		super();
		this.owner = owner;
	}

	/**
	 * JScrollPane's constructor calls this before owner is assigned, so SyncedViewport must not
	 * read owner while it is being built.
	 */
	@Override
	protected JViewport createViewport() {
		return new SyncedViewport(this);
	}
}
