package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;

/**
 * The row order of the traders table, shared by its locked and scrolling parts.
 */
class ScrollableRowController extends RowController2 {

	ScrollableRowController( GTable table ) { super( table ); }

}
