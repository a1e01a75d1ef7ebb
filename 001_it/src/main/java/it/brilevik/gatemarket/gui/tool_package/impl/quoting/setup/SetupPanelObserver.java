package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

/**
 * Watches the setup's data source step: told when it was cleared. refreshUI renews the looks of the
 * views holding it (a look and feel change); a change of the step's controls does not call it, as a
 * renewed look drops the listeners set on a control's parts (the instrument selector's editor and list).
 */
public interface SetupPanelObserver {

	void onReset();

	void refreshUI();
}
