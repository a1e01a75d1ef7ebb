package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

/**
 * The Apply button's To All item: the edits go to the listeners as Apply sends them (each
 * listener applies them to all its quotes), then the popup hides.
 */
class ColumnGroup extends CellRendererWrapper {

	ColumnGroup(PopupTableDialog dialog) {
		super(dialog);
	}
}
