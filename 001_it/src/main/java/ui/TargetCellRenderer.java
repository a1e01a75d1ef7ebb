/*
 * Draws a table of targets and their values and highlights rows that match a searched value.
 * markRowsForValue scans the owner's table, records each row whose column 5 or 6 matches, and
 * records the target that owns that row. When drawing, the renderer shows those targets in bold
 * italic and those cells in bold green or bold red. Rows whose column 0 holds a MetaType are drawn
 * grey and are never marked. reset clears every mark.
 */
package ui;

import it.brilevik.gatemarket.typedef.MetaType;
import it.brilevik.gatemarket.typedef.ParamType;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import unnamed.ParamUiFactory;

class TargetCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Targets that own at least one marked row. Only the keys are used, and every value is null.
	 */
	private Map targetTypeMap;
	/**
	 * Row indexes whose column 5 cell matched the searched value.
	 */
	private Map firedMap; // Integer keys
	/**
	 * Row indexes whose column 6 cell matched the searched value.
	 */
	private Map listenedMap; // ditto
	
	private Font fontNormal;
	private Font fontItalic;
	private Font fontItalicBold;
	private Font fontBold;
	
	private Color normalFore;
	private Color normalBck;
	private Color firedFore = new Color(48, 159, 9);
	private Color listenedFore = Color.RED;
	final CalendarListener outer;

	public TargetCellRenderer(CalendarListener outer) {
		super();
		this.outer = outer;
		targetTypeMap = new HashMap();
		firedMap = new HashMap();
		listenedMap = new HashMap();
		
		// Fonts and colors are derived once from the renderer's defaults, so each call can switch
		// back to them.
		fontNormal = this.getFont();
		fontItalic = this.getFont().deriveFont(Font.ITALIC);
		fontItalicBold = this.getFont().deriveFont(Font.ITALIC | Font.BOLD);
		fontBold = this.getFont().deriveFont(Font.BOLD);
		
		normalFore = this.getForeground();
		normalBck = this.getBackground();
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// Column 0 may be null on rows that markRowsForValue treats as belonging to the nearest
		// target above.
		TypeDefinition myType = (TypeDefinition) table.getValueAt(row, 0);
		
		// first column
		if (column == 0) {
			// In column 0 the value is the row's type itself, so it is the key looked up in
			// targetTypeMap.
			setIcon(value == null ? null : ParamUiFactory.iconFor(value.getClass()));

			if (targetTypeMap.containsKey(value)) {
				setFont(fontItalicBold);
				setForeground(normalFore);
			} else {
				setFont(fontItalic);
				setForeground(normalFore);
			}
			if (myType instanceof MetaType) setBackground(Color.LIGHT_GRAY);
			else setBackground(normalBck);
			return this;
		
		// all other columns
		} else if (myType instanceof MetaType) {
			// left blank:
			setIcon(null);
			setText(null);
			setBackground(Color.LIGHT_GRAY);
			return this;
			
		} else if (column == 2) {
			
			if (myType == null) {
				setIcon(null);
				setText(null);
			} else {
				setIcon(myType.getIcon(value));
				ParamType param = ParamUiFactory.getParamType(myType);
				// Column 2 formats with the type's param type and column 4 with paramTypeOfAlt.
				// Without a param type the text is empty.
				setText(param == null ? null : ParamType.format(value, myType, param.getMode())); 
			}
			
		} else if (column == 4) {
			
			if (myType == null) {
				setIcon(null);
				setText(null);
			} else {
				setIcon(myType.getIcon(value));
				ParamType param = ParamUiFactory.paramTypeOfAlt(myType);
				setText(param == null ? null : ParamType.format(value, myType, param.getMode())); 
			}
			
		} else if (column == 5) {
			
			setIcon(null);
			// The boxed Integer key matches the keys stored by markRowsForValue because Integer
			// equality compares values.
			if (firedMap.containsKey(new Integer(row))) {
				setFont(fontBold);
				setForeground(firedFore);
			} else {
				setFont(fontNormal);
				setForeground(normalFore);
			}
			
		} else if (column == 6) {
			
			setIcon(null);
			if (listenedMap.containsKey(new Integer(row))) {
				setFont(fontBold);
				setForeground(listenedFore);
			} else {
				setFont(fontNormal);
				setForeground(normalFore);
			}
			
		} else {
			
			setIcon(null);
			setFont(fontNormal);
			setForeground(normalFore);
			
		}
		// All non-MetaType cells outside column 0 end with the normal background, which replaces
		// the grey a previous cell may have set.
		setBackground(normalBck);
		return this;
	}

	public void reset() {
		targetTypeMap.clear();
		firedMap.clear();
		listenedMap.clear();
	}
	
	public void markRowsForValue(String value) {
		
		// For each row whose column 5 or 6 equals value, the owning target is found by walking up
		// to the first non-null column 0, e.g. a match in row 3 when only row 1 has column 0
		// filled marks row 3 and the target in row 1. value must not be null, because equals is
		// called on it.
		for (int row = 0; row < ((DefaultTableModel)outer.table.getModel()).getRowCount(); row++) {
			if (value.equals(outer.table.getValueAt(row, 5))) {
				TypeDefinition target = null;
				int i = row;
				while (target == null && i >= 0) {
					target = (TypeDefinition) outer.table.getValueAt(i, 0);
					i--;
				}
				if (target instanceof MetaType) continue; // MetaType targets are not marked
				targetTypeMap.put(target, null);
				firedMap.put(new Integer(row), null);
			}
			if (value.equals(outer.table.getValueAt(row, 6))) {
				TypeDefinition target = null;
				int i = row;
				while (target == null && i >= 0) {
					target = (TypeDefinition) outer.table.getValueAt(i, 0);
					i--;
				}
				if (target instanceof MetaType) continue; // MetaType targets are not marked
				targetTypeMap.put(target, null);
				listenedMap.put(new Integer(row), null);
			}
		}
	}
	
}
