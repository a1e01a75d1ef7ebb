/*
 * Implements a combo box that serves as a table cell renderer and as a CellValueSource. The cell
 * value is read as a string holding an item index, and the item at that index is selected and
 * shown. prepareTableCell picks colours by selection state, from the look and feel or from the
 * row's boolean "Color" field. applyRender then sets the font and background and passes the text
 * from selectAndGetText to setSelectedItem. renderCell runs the unselected path for getCellValue
 * and returns that text instead of the component. Every call changes the combo's own selection,
 * which is the state these methods share.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.UIManager;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.CellInfo;
import it.brilevik.gatemarket.gui.ui.table.CellState;
import it.brilevik.gatemarket.gui.ui.table.CellValueSource;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTable;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;

public class ColoredComboBox extends JComboBox implements CellValueSource {
	/**
	 * Items are copied only from a DefaultComboBoxModel, and the first is selected when there is
	 * one; any other argument leaves the combo empty.
	 */
	public ColoredComboBox(Object model) {
		if( model instanceof DefaultComboBoxModel ) {
			for (int i=0;i<((DefaultComboBoxModel)model).getSize();i++ )
				addItem(((DefaultComboBoxModel)model).getElementAt(i));
			if ( ((DefaultComboBoxModel)model).getSize() != 0 )
				setSelectedIndex(0); 
		}
	}
	/**
	 * Returns the combo itself, so the Component passed through the helpers is always this
	 * instance.
	 */
	private Component getComponent() {
		return (Component) this;
	}

	@Override
	public Object getCellValue(Object obj, int modelRow, int modelCol, Object aValue,
			String field, SubscriptionTable sTable) {

		Component c = getComponent();
		
		return renderCell(c, obj, modelRow, modelCol, aValue, field, sTable);
		
	}

	/**
	 * Computes the cell text outside of a table rendering pass, treating the cell as unselected and without focus.
	 */
	protected Object renderCell(Component c, Object obj, int modelRow,
			int modelCol, Object aValue, String field, SubscriptionTable sTable) {

		// Fixing isSelected and hasFocus to false below means getCellValue always takes the
		// unselected colour path.
		CellState cellState = sTable.getCellState();
		Font font = cellState.getCellFont(aValue, field);
		int fontStyle = cellState.getFontStyle(aValue, field);
		CellInfo cInfo = sTable.getCellInfo();
		Color background = null;
		Color foreground = null;
		 int selRow=modelRow;
		 int selCol=modelCol;
		 boolean isSelected=false;
		 boolean hasFocus=false;
		
		// resolveBackground also calls setOpaque(true) as a side effect whenever it returns a
		// colour.
		background = resolveBackground(obj, isSelected, hasFocus, selRow, selCol, sTable, cellState, cInfo, aValue, field, c);
		foreground = pickForeground(obj, isSelected, hasFocus, selRow, selCol, sTable, cellState, cInfo, aValue, field, c);

		// selectAndGetText moves the combo's selection to the indexed item, so computing a cell
		// value also changes what the renderer shows.
		String text = this.selectAndGetText(c, font, fontStyle, background, foreground, obj, cellState.getFormat(aValue, field),  selRow, selCol, isSelected, hasFocus);
		return text;
	}
	
	
	 /**
	 * applied in prepareTableCell to select the background for an unselected cell from the row's "Color" flag
	 */
	protected Color resolveBackground(Object obj, boolean isSelected,
			boolean hasFocus, int selRow, int selCol, SubscriptionTable sTable,
			CellState cst, CellInfo cInfo, Object aValue, String field,
			Component c) {
		Color color;
		// The row key for selRow is fetched from the cell info, and the row's "Color" field is
		// read with it.
		Object data = ((SubscriptionTableModel)sTable.getModel()).getFieldValue (sTable.getCellInfo().getRowKey(selRow), "Color");
		// A missing flag gives white, true gives FLAG_TRUE_COLOR and false gives FLAG_FALSE_COLOR;
		// a value that is not a Boolean makes the cast throw ClassCastException.
		if ( data==null )  {
			this.setOpaque(true);
			color=Color.WHITE;
		} else {
			if ( (Boolean)data==true ){
				this.setOpaque(true);
				color=ClearingConstants.FLAG_TRUE_COLOR;
			} else if ( (Boolean)data==false ){
				this.setOpaque(true);
				color=ClearingConstants.FLAG_FALSE_COLOR;
			} else {
				color=null;
			}
		}

		
		return color;
	}

	/**
	 * applied in prepareTableCell to select the item at the index given by the value and return the selected text
	 */
	protected String selectAndGetText(Component c, Font font, int fontStyle, Color background,
			Color foreground, Object obj, Format format, int modelRow, int modelCol,
			boolean isSelected, boolean hasFocus) {
		// A DefaultComboBoxModel passed as the value yields null text and leaves the selection as
		// it was.
		if ( obj instanceof DefaultComboBoxModel )
			return null;
		if ( obj != null )
			setSelectedIndex(Integer.parseInt((String)obj));
		// The result is the selected item cast to String, or null when nothing is selected.
		return (String)getSelectedItem();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Row and column are passed on as the table supplied them; prepareTableCell converts only
		// the column to model order.
		return prepareTableCell(value, isSelected, hasFocus, row, column, (SubscriptionTable) table) ;
	} 
	
	public Component prepareTableCell(Object obj, boolean isSelected, boolean hasFocus, int modelRow, int modelCol, SubscriptionTable sTable) {
		Component c = getComponent();


		CellState cellState = sTable.getCellState();
		CellInfo cInfo = sTable.getCellInfo();
		// The row key identifies the row for the cell state lookups of font, style and format.
		Object aValue = cInfo.getRowKey(modelRow);
		// The column index is converted from view to model order before the field name is looked
		// up.
		String field = sTable.getColumnInfo().getFieldName( sTable.convertColumnIndexToModel( modelCol));
		Font font = cellState.getCellFont(aValue, field);
		int fontStyle = cellState.getFontStyle(aValue, field);
		Color background = null;
		Color foreground = null;
		int selRow=modelRow;
		int selCol=modelCol;

		// Selected cells take the look-and-feel selection colours, and unselected cells take the
		// row's flag colour with the table foreground.
		if ( isSelected) {
			background = pickSelectionBackground(obj, isSelected, hasFocus, selRow, selCol, sTable, cellState, cInfo, aValue, field, c);
			foreground = pickSelectionForeground(obj, isSelected, hasFocus, selRow, selCol, sTable, cellState, cInfo, aValue, field, c);
		} else {


			 background=resolveBackground(obj, isSelected, hasFocus, selRow, selCol, sTable, cellState, cInfo, aValue, field, c);
			 foreground=pickForeground(obj, isSelected, hasFocus, selRow, selCol, sTable, cellState, cInfo, aValue, field, c);

			
		}
		
	
		 
		applyRender(c, font, fontStyle, background, foreground, obj, cellState.getFormat(aValue, field), selRow, selCol, isSelected, hasFocus);
		return c;
	}

	
	/**
	 * applied in prepareTableCell to select the background for a selected cell: the look and feel selectionBackground, or the cell state's selection background otherwise
	 */
	protected Color pickSelectionBackground(Object obj, boolean isSelected,
			boolean hasFocus, int selRow, int selCol, SubscriptionTable sTable,
			CellState cst, CellInfo cInfo, Object aValue, String fieldName,
			Component c) {
		Color color;
		// prepareTableCell calls this only when isSelected is true, so the UIManager colour is
		// chosen there; the cell state's selection background is used only for a false argument.
		color = (isSelected) ? UIManager.getColor("Table.selectionBackground")
				: cst.getSelectionBackground();
		return color;
	}

	
	/**
	 * applied in prepareTableCell to select the right foreground for the rendered cell
	 */
	protected Color pickForeground(Object obj, boolean isSelected,
			boolean hasFocus, int selRow, int selCol, SubscriptionTable sTable,
			CellState cst, CellInfo cInfo, Object aValue, String fieldName,
			Component c) {
		return (Color) UIManager.getColor("Table.foreground") ;
	}

	/**
	 * applied in prepareTableCell to select the foreground for a selected cell, the look and feel selectionForeground
	 */
	protected Color pickSelectionForeground(Object obj, boolean isSelected,
			boolean hasFocus, int selRow, int selCol, SubscriptionTable sTable,
			CellState cst, CellInfo cInfo, Object aValue, String fieldName,
			Component c) {

		return (Color) UIManager.getColor("Table.selectionForeground");
	}
	
	protected void applyRender(Component c, Font font, int fontStyle, Color background,
			Color foreground, Object obj, Format format, int modelRow, int modelCol,
			boolean isSelected, boolean hasFocus) {
		
		// The font and background are set on the combo before the selection is updated with the
		// text from selectAndGetText.
		setFont (font);
		setBackground(background); 
		// Re-selecting the item that selectAndGetText just chose leaves it selected; a null text
		// is passed to setSelectedItem as null.
		this.setSelectedItem(selectAndGetText(c, font, fontStyle, background, foreground, obj, format, modelRow, modelCol, isSelected, hasFocus));

	}

}
