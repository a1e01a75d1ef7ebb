package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

/**
 * Once the changes asked about are dropped, the tree node chosen is selected.
 */
class ApplyChangedRunnable extends ApplyCompleteRunnable {

	ApplyChangedRunnable(PropertyChangeHandler handler) {
		super(handler);
	}
}
