package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/** A price quotation pane's component: the source of the prices its books show. */
public interface ToolComponent {

    KeyedTableModel getPriceSource();
}
