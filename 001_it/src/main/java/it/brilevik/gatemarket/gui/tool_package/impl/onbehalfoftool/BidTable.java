package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import javax.swing.table.TableModel;

import unnamed.RowIndexTable;
import unnamed.TextSettings;

/** The book's bid side. */
class BidTable extends RowIndexTable {

    BidTable(OboOrderBookPanel panel, TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
        super(model, containerSettings, textSettings);
        this.panel = panel;
    }

    final OboOrderBookPanel panel;
}
