/*
 * A listener that does nothing: it returns null for dictionary settings and ignores both
 * preselected and committed items.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

import unnamed.ItemSelectionListener2;
import unnamed.ToolDescriptor;

final class NullDictionaryListener implements ItemSelectionListener2 {
	public ToolDescriptor getDictionarySettings() {
		return null;
	}
	public void itemPreselected (Instrument instr, Map meta) {}
	public void itemsCommitted (Instrument[] instr, Map meta) {}
}
