package it.brilevik.gatemarket.gui.ui.table.popup;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/** describes the behaviour of a column menu item */
public interface MenuEntry {
    /**
     * @return Integer
     */
    Integer getOrder();

    /**
     * @return JMenuItem
     */
    JMenuItem getMenuItem();

    /**
     * Detaches listeners; the entry is not meant to be used afterwards.
     */
    void destroy();

    /**
     * @param header BaseOptionPanel
     * @param column String
     */
    void updateForTable(BaseOptionPanel header, String column);

    /**
     * @param column String
     * @param state boolean
     */
    void setItemVisible(String column, boolean state);

    /**
     * @param column String
     * @param evt MouseEvent
     */
    void forwardMouseEvent(String column, MouseEvent evt);

    /** True for an entry that acts on one column, which a table toolbar leaves out. */
    boolean isHidden();
}
