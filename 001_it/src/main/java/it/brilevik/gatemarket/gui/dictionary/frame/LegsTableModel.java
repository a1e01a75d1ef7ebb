/*
 * Shows one row per leg of a multi-leg instrument. Each per-leg value is read from the
 * instrument's properties under a key built from a field name, the key separator and the 1-based
 * leg number.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.Properties;

import javax.swing.table.AbstractTableModel;

import unnamed.NumberParser;

/**
 * Lists the legs of an instrument with their description, ratio and side.
 */
class LegsTableModel extends AbstractTableModel {

	private Instrument instr;

	private int legs;

	private String[] colums;

	public LegsTableModel(String[] colums, Instrument instr) {
		this.colums = colums;
		this.instr = instr;
		// The row count is read once, here, so later changes to NoLegs are not reflected.
		legs = NumberParser.toInt(this.instr.getProperty("NoLegs"));
	}

	public String getColumnName(int column) {
		return colums[column];
	}

	public int getColumnCount() {
		return colums.length;
	}

	public int getRowCount() {
		return legs;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows are 0-based but the leg keys are 1-based, so row 0 reads the properties of leg 1.
		final String leg = String.valueOf(rowIndex + 1);
		if (columnIndex == 0) {
			// get the description, falling back to the instrument code
			Properties p = instr.getProperties();
			final String strDescr = "Description" + GuiConstants.KEY_SEPARATOR + leg;
			String keyInstrCode = "";
			boolean descrFound = true;
			// The instrument code is used only when the Description key is absent, not when it is
			// present but empty.
			if (!p.containsKey(strDescr)) {
				descrFound = false;
				keyInstrCode = "InstrumentCode" + GuiConstants.KEY_SEPARATOR + leg;
			}
			final String value = p.getProperty(descrFound ? strDescr
					: keyInstrCode);
			return value;
		}
		if (columnIndex == 1) {
			return ratioOf(instr, leg);
		}
		// Every column after the second shows the side.
		return sideOf(instr, leg);
	}

	private static String sideOf(final Instrument ins, String leg) {
		final String key = "Side" + GuiConstants.KEY_SEPARATOR + leg;
		String side = ins.getProperty(key);
		// Only B or 0 count as Buy; any other value, including a missing one, is shown as Sell.
		if (!("B".equals(side) || "0".equals(side))) {
			side = "Sell";
		} else {
			side = "Buy";
		}
		return side;
	}

	private static String ratioOf(final Instrument ins, String leg) {
		final String key = "Ratio" + GuiConstants.KEY_SEPARATOR + leg;
		ins.getProperty("Side" + GuiConstants.KEY_SEPARATOR + leg);
		String ratio = ins.getProperty(key);
		// The ratio text is passed through integer parsing and back to text before it is shown.
		return String.valueOf(NumberParser.toInt(ratio));
	}

}
