/*
 * Callbacks for reporting sheet selection, value and refresh changes, and for switching
 * editability.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

public interface SheetSelectionListener {
    public void onSelectionChanged(String newValue);

    public void onValueChanged(String newFieldName);

    public void onRefresh();

    public void setEditable(boolean enable);
}
