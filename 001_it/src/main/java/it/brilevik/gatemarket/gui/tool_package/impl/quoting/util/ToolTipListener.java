package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

/**
 * Told what became of a quote's popup table (PopupTableDialog): its edits applied or cancelled, or
 * the popup hidden. key is the row the popup was opened for, type the popup's type.
 */
public interface ToolTipListener {

	void onApplied(Object key, int type);

	void onCancelled(Object key, int type);

	void onHidden(Object key, int type);
}
