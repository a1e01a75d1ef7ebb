/*
 * Shared table cell renderer that keeps the base font styling but left-aligns column 0 and
 * right-aligns every other column; the legs dialog uses it.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

class ColumnAlignRenderer extends FontStyleCellRenderer {
	private static ColumnAlignRenderer instance;
	
	/**
	 * Lazily builds the one instance; synchronized so two callers can't both see null and create
	 * two.
	 */
	public static synchronized ColumnAlignRenderer getInstance() {
		if (instance == null) {
			instance = new ColumnAlignRenderer();
		}
		return instance;
	}
	
	private ColumnAlignRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		super.getTableCellRendererComponent(table, value,
				 isSelected,  hasFocus,  row,  column);
		
        // Set on every call because the single shared component is reused for each cell.
        if(column==0) {
            setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            setHorizontalAlignment(SwingConstants.RIGHT);
        } 
		return this;
	}
}
