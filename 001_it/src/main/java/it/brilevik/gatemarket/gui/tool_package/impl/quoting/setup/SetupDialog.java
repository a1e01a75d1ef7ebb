package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

/**
 * A setup dialog with two buttons (the first applies, the second leaves) that tidies up once it is
 * closed.
 */
interface SetupDialog {

	void firstButtonPressed();

	void secondButtonPressed();

	void dialogClosed();
}
