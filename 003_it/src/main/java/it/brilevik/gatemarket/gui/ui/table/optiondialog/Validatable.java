package it.brilevik.gatemarket.gui.ui.table.optiondialog;

/**
 * Implemented by option pages whose state must pass a check before it is accepted.
 */
public interface Validatable {
	/**
	 * Validates the state.
	 * @return true if state is valid, false if state is invalid.
	 */
	public boolean isValid();
}
