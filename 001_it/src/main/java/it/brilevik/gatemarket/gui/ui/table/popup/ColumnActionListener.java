package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;

/** listen for column actions */
public interface ColumnActionListener {
    /**
     * @param ae ActionEvent
     * @param column String
     */
    public void actionPerformed(ActionEvent ae, String column);
}
