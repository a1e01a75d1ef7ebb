package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

/**
 * The tree panel a confirmation answer acts on: its tree's selection and its owner frame.
 */
class TreePanelContext {

	final TreePanel state;

	TreePanelContext(TreePanel state) {
		this.state = state;
	}
}
