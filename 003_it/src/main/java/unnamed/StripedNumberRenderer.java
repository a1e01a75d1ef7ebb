package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * Right-aligned number renderer with darker alternating row backgrounds that shows only numeric or
 * empty values.
 */
public class StripedNumberRenderer extends BaseCellRenderer {
	public StripedNumberRenderer() {
		super();
		setHorizontalAlignment(RIGHT);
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
	 * @return Il colore alternato della riga, scurito.
	 */
	@Override
	protected Color getBackground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp)
	{
		// The stripe depends only on the view row index, so rows keep alternating colours after
		// sorting or filtering.
		return stripeColor(row);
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
	 * @return Un colore in caso di selezione, altrimenti da profilo.
	 */
	@Override
	protected Color getSelectionBackground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp)
	{
		//Se la cella e' selezionata espone il colore per la riga selezionata
		if(isSelected){
			return  UIManager.getColor("Table.selectionBackground");
		}
		else return super.getSelectionBackground(value,isSelected,hasFocus,row,column,table,formatSettings,columnModel,rowValue,columnKey,comp);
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
	 * @return Colore foreground del LookAndFeel
	 */
	@Override
	protected Color getForeground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp) 
	{
		Color selected
			= UIManager.getColor("Table.foreground");
		return selected; 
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
	@Override
	protected Color getSelectionForeground(Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column,
			GTable table,
			TableRenderContext formatSettings,
			RowController3 columnModel,
			Object rowValue,
			String columnKey,
			Component comp) 
	{
		Color selected
			= UIManager.getColor("Table.selectionForeground");
		return selected; 
	}
	
	@Override
	public String getVisibleObject(Component component, Font font, int style, Color bg, Color fg, Object value, Format formatter, int row, int column, boolean selected, boolean focused)
	{
		// Null is shown as an empty string.
		if (value == null)
			value = "";
		if (value.equals(""))
	    	return value.toString();
	    // una stringa non numerica non viene mostrata
	    try{
	    	if(value instanceof String)	
	    		new Double((String)value);
	    }catch(NumberFormatException e){
	    	return null;
	    }
	    
	    	// A numeric String is passed to a number formatter as a number, not as text.
	    	if (formatter instanceof NumberFormat && value instanceof String)
	    		value = Double.valueOf((String)value);
	    	if (formatter != null) value = formatter.format(value);
	    	if (value == null) value = "";
	    	return value.toString();
	}
    
    private Color stripeColor(int row) {
        // Odd view rows, with index 1, 3 and so on, take the alternate colour; even rows take the
        // default colour. Both are darkened.
        if ((row + 1) % 2 == 0) {
            return GuiConstants.ALTERNATE_ROW_BACKGROUND_COLOR.darker();
        }
        else {
            return  GuiConstants.DEFAULT_BACKGROUND_COLOR.darker();
        }
    }
	
}
