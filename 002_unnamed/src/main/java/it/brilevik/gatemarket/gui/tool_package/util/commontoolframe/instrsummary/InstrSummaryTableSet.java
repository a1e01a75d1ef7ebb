/*
 * Groups the five tables shown for one market, each paired with its TableDescriptor model; the
 * frame looks a set up by market name and reads these fields directly.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import unnamed.TableDescriptor;

class InstrSummaryTableSet {
	GTable sumTable;
	TableDescriptor sumTableModel;
	GTable detailTable;
	TableDescriptor detailTableModel;
	GTable tradeTable;
	TableDescriptor tradeTableModel;
	GTable bestLimsTable;
	TableDescriptor bestLimsTableModel;
	GTable lastExecsTable;
	TableDescriptor lastExecsTableModel;
}
