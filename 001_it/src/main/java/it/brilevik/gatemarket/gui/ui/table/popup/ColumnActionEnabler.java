package it.brilevik.gatemarket.gui.ui.table.popup;

/**
 * A column action whose menu item is shown only while the action is enabled.
 */
public interface ColumnActionEnabler extends ColumnActionListener {

    boolean isEnabled();
}
