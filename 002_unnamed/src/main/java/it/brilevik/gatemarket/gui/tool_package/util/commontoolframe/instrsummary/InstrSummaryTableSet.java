package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import unnamed.TableColumnConfig;

/**
 * Holds one market's tables, each beside its column config; the frame keeps one set per market
 * name.
 */
class InstrSummaryTableSet {
	GTable sumTable;
	TableColumnConfig sumTableModel;
	GTable detailTable;
	TableColumnConfig detailTableModel;
	GTable tradeTable;
	TableColumnConfig tradeTableModel;
	GTable bestLimsTable;
	TableColumnConfig bestLimsTableModel;
	GTable lastExecsTable;
	TableColumnConfig lastExecsTableModel;
}
