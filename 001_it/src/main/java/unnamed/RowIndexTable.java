package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import javax.swing.table.TableModel;

/**
 * A table of an order book's side, whose rows are the side's levels from the best down.
 */
public class RowIndexTable extends ConfigurableTable {

    public RowIndexTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
        super(model, containerSettings, textSettings);
    }

    /** How many levels the side shows. */
    public int getRowDepth() {
        return getRowCount();
    }
}
