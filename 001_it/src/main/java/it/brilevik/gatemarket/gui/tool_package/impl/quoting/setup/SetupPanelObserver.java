package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

/**
 * Watches the setup's data source step: told when it was cleared and when its controls changed, so
 * the views holding it are drawn again.
 */
public interface SetupPanelObserver {

	void onReset();

	void refreshUI();
}
