package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;

/** The cells of the underlying panel's table, in the odd and even row colours of the table's layout. */
class UnderlyingCellRenderer extends BaseCellRenderer2 {
}
