package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Keeps a selection on one side of the book at a time. */
class TableFocusListener extends FocusAdapter {

    TableFocusListener(OboOrderBookPanel panel) {
        this.panel = panel;
    }

    public void focusGained(FocusEvent event) {
        GTable other = event.getSource() == panel.askTable ? panel.bidTable : panel.askTable;
        if (other != null)
            other.clearSelection();
    }

    final OboOrderBookPanel panel;
}
