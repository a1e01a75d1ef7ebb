package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities;

import javax.swing.JCheckBoxMenuItem;

/**
 * Enables the menu item only while the counter is exactly 0, so any nonzero value disables it.
 */
public class MarketCheckBoxState {
    private int value;
    private JCheckBoxMenuItem menuItem;



    public MarketCheckBoxState(JCheckBoxMenuItem menuItem) {
        this.menuItem = menuItem;
        setValue(0);
    }

    /**
     * Set the underlying value to <code>value</code> and enable
     * the <code>JCheckBoxMenuItem</code> in this state if value is
     * 0 or disable it otherwise.
     *
     * @param value the value to assign.
     */
    public void setValue(int value) {
        this.value = value;

        // setEnabled is called only when the state really changes, which avoids redundant
        // "enabled" property events.
        if ((this.value == 0 && !menuItem.isEnabled()) ||
            (this.value != 0 && menuItem.isEnabled()))
            menuItem.setEnabled(this.value == 0);
    }


    /**
     * Decrement by 1 the local value and update the enabled state of the
     * corresponding <code>JCheckBoxMenuItem</code> in this state.
     */
    public void decrementValue() {
        // Nothing stops the value going below zero; a negative value keeps the item disabled.
        setValue(value-1);
    }

    /**
     * Return the related <code>JCheckBoxMenuItem</code>.
     * @return the menu item in this state.
     */
    public JCheckBoxMenuItem getMenuItem() {
        return menuItem;
    }

}
