package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import it.brilevik.gatemarket.gui.ui.table.ConfigurableTable;

import unnamed.TableColumnConfig;

/**
 * Holds one market's tables, each beside its column config; the frame keeps one set per market
 * name.
 */
class InstrSummaryTableSet {
	ConfigurableTable sumTable;
	TableColumnConfig sumTableModel;
	ConfigurableTable detailTable;
	TableColumnConfig detailTableModel;
	ConfigurableTable tradeTable;
	TableColumnConfig tradeTableModel;
	ConfigurableTable bestLimsTable;
	TableColumnConfig bestLimsTableModel;
	ConfigurableTable lastExecsTable;
	TableColumnConfig lastExecsTableModel;
}
