package it.brilevik.gatemarket.gui.ui.table;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

import unnamed.TextSettings;

/**
 * A view of a table with the table's settings and texts.
 */
public class CellRendererWrapper {

    protected TableContext tableContext;
    protected ContainerSettings containerSettings;
    protected TextSettings textSettings;

    public CellRendererWrapper(TableContext tableContext, ContainerSettings containerSettings, TextSettings textSettings) {
        this.tableContext = tableContext;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
    }
}
