package it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata;

/** What the protection data dialog does with an entry. */
public enum ProtectionOperation {
	add, modify, remove
}
