package it.brilevik.gatemarket.gui.ui.matchingcombobox;

/**
 * An entry of a matching combo box as its data model (unnamed.GateTypeModel) finds it by key, code or label.
 */
public interface EntryMatcher {
}
