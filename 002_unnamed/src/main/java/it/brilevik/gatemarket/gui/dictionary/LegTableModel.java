/*
 * Read-only table model listing the legs of a structured instrument: one row per leg, counted from
 * the NoLegs property, and one column per key passed in. Each cell reads the key,
 * TradeConstants.HASH_SEPARATOR and the 1-based leg number. Column 0 shows the raw property,
 * column 1 the ratio as an integer, and any later column the side.
 */
package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import javax.swing.table.AbstractTableModel;

import unnamed.NumberUtils;
import unnamed.TradeConstants;

    class LegTableModel extends AbstractTableModel {
    	public LegTableModel(String[] _colums, Instrument _instr) { 
			String str_no_legs;
			colums = _colums;
			instr = _instr;
			str_no_legs = instr.getProperty("NoLegs"); 
			// Whatever NumberUtils.toInt returns for NoLegs, including for a missing or
			// non-numeric value, becomes the row count.
			legs = NumberUtils.toInt(str_no_legs);
    	} // LegTableModel()
    	
		@Override
		public String getColumnName(int column) { 
			return(colums[column]); 
		} // getColumnName()
    	
	    @Override
	    public int getColumnCount() { 
	    	return(colums.length); 
	    } // getColumnCount()
    	
	    @Override
	    public int getRowCount() { 
	    	return(legs); // non abbiamo colonna 0 predefinita
	    } // getRowCount()
	    
		@Override
		public Object getValueAt(int row, int column) { 
			String prop;
			// Row 0 is leg 1, so row 2 reads properties ending in 3.
			String suffix = String.valueOf(row + 1);
			String key = getColumnName(column);
			
			if (column == 0) {
			    prop = instr.getProperty(key + TradeConstants.HASH_SEPARATOR + suffix);
			} else if (column == 1) {
				prop = formatRatio(instr, suffix);
			} else {
				prop = formatSide(instr, suffix);
			} // if	    	
			return (prop);
		} // getValueAt()

		/**
		 * Decodifica il lato (Side) del leg.
		 * @param suffix numero del leg
		 */
		private static String formatSide(Instrument instrument, String suffix) {
			String side = instrument.getProperty("Side" + TradeConstants.HASH_SEPARATOR + suffix);
			// Anything other than exactly "B", including a missing value, is shown as Sell.
			return ("B".equals(side) ? "Buy" : "Sell");
		} // formatSide()
		
		private static String formatRatio(Instrument instrument, String suffix) {
			instrument.getProperty("Side" + TradeConstants.HASH_SEPARATOR + suffix);
			// The stored ratio text is passed through NumberUtils.toInt and printed back as a
			// plain integer.
			return (String.valueOf(NumberUtils.toInt(instrument.getProperty("Ratio" + TradeConstants.HASH_SEPARATOR + suffix))));
		} // formatRatio()
				
	    
		private String[] colums;
		private int legs;
		private Instrument instr;
    } // LegTableModel
