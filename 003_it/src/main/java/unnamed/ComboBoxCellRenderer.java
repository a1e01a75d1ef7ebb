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
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

/**
 * Combo box used as a table cell renderer: the displayed item is chosen by a string index taken
 * from the cell value.
 */
public class ComboBoxCellRenderer extends JComboBox implements CellRenderer {
	
	/**
	 * Only a DefaultComboBoxModel is copied item by item; any other argument leaves the combo
	 * empty. When the copy holds items, the first one starts selected.
	 */
	public ComboBoxCellRenderer(Object model) {
		if (model instanceof DefaultComboBoxModel){
			for (int i = 0; i < ((DefaultComboBoxModel) model).getSize(); i++) {
				addItem(((DefaultComboBoxModel) model).getElementAt(i));
			}
			if (((DefaultComboBoxModel) model).getSize() != 0)
				setSelectedIndex(0);
		}
	}

	private Component getComponent() {
		return this;
	}

	@Override
	public Object getVisibleValue(Object value, 
			int row, 
			int column,
			Object rowValue, 
			String columnKey, 
			GTable table) {
		return prepareValue(
				getComponent(), 
				value, 
				row, 
				column, 
				rowValue, 
				columnKey, 
				table);
	}
	
	/**
	 * Restituisce il valore da usare per la stampa della cella (corretto con il font e la formattazione)
	 * @param label Il componente-stringa
	 * @param value Il valore originale
	 * @param row La riga della cella
	 * @param col La colonna della cella
	 * @param rowValue Il valore del modello per la riga
	 * @param attribute La chiave per recuperare il valore nel modello
	 * @param view Il puntatore all'oggetto visuale
	 * @return Il valore corretto (formattato)
	 */
	protected Object prepareValue(Component label, 
			Object value, 
			int row, 
			int col,
			Object rowValue,
			String attribute,
			GTable view)
	{
		final TableRenderContext formatSettings = view.getViewSettings();
		final Font f = formatSettings.getFont(rowValue, attribute);
		final int style = formatSettings.getAlignment(rowValue, attribute);
		final RowController3 columnModel = view.getRowController();
		
		Color bg=null;
		Color fg=null;
		// The value is computed as for an unselected, unfocused cell, so selection colours never
		// apply here.
		boolean selected=false;
		boolean focused=false;

		bg = cellBackground(
				value, selected, focused, row, col, view,
				formatSettings, 
				columnModel, 
				rowValue, 
				attribute, 
				label);
		fg = normalForeground(
				value, selected, focused, row, col, view,
				formatSettings, 
				columnModel, 
				rowValue,
				attribute, 
				label);
		
		return resolveSelectedItem(
				label, f, style, bg, fg, value,
				formatSettings.getFormat(rowValue, attribute),
				row, col, selected, focused);
	}
	
	/**
	 * Restituisce il colore dello sfondo della cella.
	 * 
	 * @param value Valore della cella
	 * @param isSelected true se la riga selezionata
	 * @param hasFocus true se ha il focus
	 * @param row Riga della cella
	 * @param column Colonna della cella
	 * @param table Il table view
	 * @param formatSettings Le impostazioni di formattazione
	 * @param columnModel Il column model
	 * @param rowValue Il valore per la riga
	 * @param columnKey Il nome della cella
	 * @param comp Il componente
	 * @return Bianco se la riga non ha il valore "Color", altrimenti verde o corallo.
	 */
	protected Color cellBackground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp)
	{
	    KeyedTableModel adaptedModel = ((KeyedTableModel) table.getModel());
	    // The row value is taken again from the view row here, and the comp argument is ignored.
	    Object tableRow = table.getRowController().convertRowViewToRowKey(row);
	    Object aColor = adaptedModel.getValueAt(tableRow, "Color");
	    // Each branch sets the combo opaque so the returned background is actually painted.
	    if (aColor == null){
            setOpaque(true);
	        return Color.WHITE;
	    }
	    if ((Boolean) aColor){
            setOpaque(true);
            return ClearingConstants.COLOR_PALE_GREEN;
	    }
	    if (!(Boolean) aColor){
            setOpaque(true);
	        return ClearingConstants.COLOR_CORAL;
	    }
	    // Reached only if "Color" is a Boolean that is neither true nor false, which cannot
	    // happen; a non-Boolean makes the casts above throw instead.
	    return null;
	}

	/**
	 * A combo model given as the value selects nothing. Any other non-null value must be a String
	 * holding a valid item index, such as "2" for the third item. Otherwise the cast, the parse or
	 * the index check throws.
	 */
	protected String resolveSelectedItem(Component component, Font font, int style, Color bg, Color fg, Object value, Format formatter, int row, int column, boolean selected, boolean focused) {
		if (value instanceof DefaultComboBoxModel)
			return null;
		if (value != null)
			setSelectedIndex(Integer.parseInt((String) value));
		return (String)getSelectedItem();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean selected, boolean focused, int row, int col)
	{
		return getRendererComponent(value, selected, focused, row, col, (GTable) table);
	}

	/**
	 * Restituisce il pannello che sostituirà nel modello quello normalmente preposto.
	 * 
	 * @param value Il valore della cella
	 * @param selected true se la riga selezionata
	 * @param focused true se la cella e' focussed
	 * @param row Riga
	 * @param col Colonna
	 * @param view La tabella
	 * @return Il pannello
	 */
	public Component getRendererComponent(Object value, boolean selected, boolean focused,
			int row, int col, GTable view)
	{
		final Component label = getComponent();
		final TableRenderContext formatSettings = view.getViewSettings();
		final RowController3 columnModel = view.getRowController();	
		final Object rowValue = columnModel.convertRowViewToRowKey(row);
		// The view column is converted to the model column before looking up its key, so moving
		// columns does not change which attribute is used.
		final String attribute = view.getColumnController().getColumnInternalName(view.convertColumnIndexToModel(col));
		final Font f = formatSettings.getFont(rowValue, attribute);
		final int style = formatSettings.getAlignment(rowValue, attribute);
		
		
		Color bg=null;
		Color fg=null;
		
		// Selected cells use the row selection colours; the rest use the per-cell colours.
		if(selected){
			bg = rowBackground(value, true, focused, row, col, view,
					formatSettings, 
					columnModel, 
					rowValue, 
					attribute, 
					label);
			fg = selectedForeground(value, true, focused, row, col, view,
					formatSettings, 
					columnModel, 
					rowValue, 
					attribute, 
					label);
		}else{
			bg = cellBackground(value,false, focused, row, col, view,
					formatSettings, 
					columnModel, 
					rowValue, 
					attribute, 
					label);
			fg = normalForeground(value,false, focused, row, col, view,
					formatSettings, 
					columnModel, 
					rowValue, 
					attribute, 
					label);
		}
		
		// shaping
		applyRendering(label, f, style, bg, fg, value,
				formatSettings.getFormat(rowValue, attribute),
				row, col, selected, focused);
		
		return label;
	}

	protected Color rowBackground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp)
	{
		if(isSelected){
			return  UIManager.getColor("Table.selectionBackground");
		}else{
			// Reached only when this is called with isSelected false; getRendererComponent calls
			// it only for selected cells.
			return formatSettings.getSelectionBackground();
		}
	}
	
	/**
	 * Restituisce il colore del testo della cella.
	 * 
	 * @param value Valore della cella
	 * @param isSelected true se la riga selezionata
	 * @param hasFocus true se ha il focus
	 * @param row Riga della cella
	 * @param column Colonna della cella
	 * @param table Il table view
	 * @param formatSettings Le impostazioni di formattazione
	 * @param columnModel Il column model
	 * @param rowValue Il valore per la riga
	 * @param columnKey Il nome della cella
	 * @param comp Il componente
	 * @return Colore foreground del LookAndFeel.
	 */
	protected Color normalForeground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp) 
	{
		return UIManager.getColor("Table.foreground");
	}
	
	/**
	 * Restituisce il colore del testo della cella in caso della riga selezionata.
	 * 
	 * @param value Valore della cella
	 * @param isSelected true se la riga selezionata
	 * @param hasFocus true se ha il focus
	 * @param row Riga della cella
	 * @param column Colonna della cella
	 * @param table Il table view
	 * @param formatSettings Le impostazioni di formattazione
	 * @param columnModel Il column model
	 * @param rowValue Il valore per la riga
	 * @param columnKey Il nome della cella
	 * @param comp Il componente
	 * @return Colore foreground di selezione del LookAndFeel.
	 */
	protected Color selectedForeground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp) 
	{
		return UIManager.getColor("Table.selectionForeground");
	}
	
	/**
	 * Renderizza il componente, impostando font, sfondo e voce selezionata.
	 */
	protected void applyRendering(Component label, Font f, int style,
			Color bg, Color fg, Object value, 
			Format formatter,
			int row, int col, boolean selected, boolean focused) 
	{
		
		// The font comes from the cell style; the style and foreground values are not applied
		// here.
		setFont(f);
		setBackground(bg);
		setSelectedItem(resolveSelectedItem(label, f, style, bg, fg, value, formatter, row,
				col, selected, focused));
		
	}
	
}
