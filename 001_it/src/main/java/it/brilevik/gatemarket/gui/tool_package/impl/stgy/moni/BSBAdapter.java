/*
 * Callback pair reporting a success or a failure, each with a source, item, name and detail.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

public interface BSBAdapter {
	void onSuccess(Object source, Object item, String name, String detail);

	void onFailure(Object source, Object item, String name, String detail);
}
