/*
 * Copies a column setting changed in one table to the same kind of table in every other market
 * listed by the frame's instrument selector. The four settings callbacks differ only in the mode
 * byte they pass on. For the current instrument's market, types "12" and "13" instead snapshot
 * that market's column and common settings into frame fields. Each other market's matching table
 * gets the value and the mode.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.List;

import it.brilevik.gatemarket.util.Market;

class InstrumentApplyListener implements UserSettingsListener{

	/**
	 * Chooses which table of each market's set is updated; fixed at construction.
	 */
	private String tableType;

	final InstrSummaryToolFrame frame;
	public InstrumentApplyListener(final InstrSummaryToolFrame mw1, final String tableType) {
		this.frame=mw1;
		this.tableType=tableType;
	}

	@Override
	public void onApply(final String colName, final Object value) {
		applyToInstruments(colName, value, (byte) 1);
	}

	@Override
	public void onCancel(final String colName, final Object value) {
		applyToInstruments(colName, value, (byte) 3);
	}

	@Override
	public void onOk(final String colName, final Object value) {
		applyToInstruments(colName, value, (byte) 0);
	}

	@Override
	public void onTry(final String colName, final Object value) {
		applyToInstruments(colName, value, (byte) 2);
	}

	/**
	 * mode comes from the callback (onOk 0, onApply 1, onTry 2, onCancel 3) and is handed
	 * unchanged to performSettingAction.
	 */
	private void applyToInstruments(final String colName, final Object value, final byte mode) {
		// Market of the frame's current instrument; its tables get no update here, only the
		// settings snapshot below.
		final String currMarketName=frame.currInstrument.getProperty("Market");
		GTable table;
		// Example with tableType "12" and markets A (current) and B: A's bestLims column settings
		// are stored under key "A" and the common settings field is replaced; B's bestLimsTable
		// then receives colName, value and the mode.
		for (final Market m:(List<Market>) frame.instrumentSelector.getMarkets()) {
			final String marketName=m.marketName;
			final InstrSummaryTableSet tableSet=frame.getTableSet(marketName);
			// Reset on each pass so that a type matching none of the branches leaves null and the
			// market is skipped.
			table=null;
			if (marketName.equals(currMarketName)) {
				if (tableType.equals("12")) {
					final StringBuffer sb=new StringBuffer();
					tableSet.bestLimsTable.fillGTableColumnSettings(sb);
					frame.setts_BestLims_Columns.put(marketName, sb.toString());
					// A single field rather than a per-market map, so each call keeps only the
					// current market's common settings.
					frame.setts_BestLims_Common=frame.getCommonSettings(tableSet.bestLimsTable);
				} else if (tableType.equals("13")) {
					final StringBuffer sb=new StringBuffer();
					tableSet.lastExecsTable.fillGTableColumnSettings(sb);
					frame.setts_LastExecs_Columns.put(marketName, sb.toString());
					frame.setts_LastExecs_Common=frame.getCommonSettings(tableSet.lastExecsTable);
				}
				continue;
			}
			// Types "9", "10" and "4" go through the frame's getters with a null second argument;
			// "12" and "13" read the set's fields directly.
			if (tableType.equals("9")) {
				table=frame.getSumTable(tableSet, null);
			} else if (tableType.equals("10")) {
				table=frame.getDetailTable(tableSet, null);
			} else if (tableType.equals("4")) {
				table=frame.getTradeTable(tableSet, null);
			} else if (tableType.equals("12")) {
				table=tableSet.bestLimsTable;
			} else if (tableType.equals("13")) {
				table=tableSet.lastExecsTable;
			}
			// Covers an unknown type and a getter or field that yields no table.
			if (table==null) {
				continue;
			}
			// detach this listener while the settings are applied, then attach it again
			frame.removeSettingsListener(table, this);
			table.setSettingObject(colName, value);
			table.performSettingAction(mode);
			frame.addSettingsListener(table, this);
		}
	}
}
