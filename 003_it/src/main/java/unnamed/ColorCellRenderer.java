package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

/**
 * Cell renderer that colours a row's background from its "Color" flag, falls back to yellow for
 * rows with a non-empty "Result", and uses the look-and-feel table colours for text.
 */
public class ColorCellRenderer extends ColorCellRendererBase
{

    // singleton
    protected static ColorCellRenderer colorRenderer = null;
    
    /**
     * Lazily creates the shared instance on first call; there is no synchronization, so it assumes
     * callers on a single thread such as the Swing event thread.
     */
    public static ColorCellRenderer getInstance() 
    {
	    if (colorRenderer == null)
	    	colorRenderer = new ColorCellRenderer();
        return colorRenderer;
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
	 * @return Verde o corallo in base al valore "Color" della riga; se assente, giallo
	 *         quando la riga ha un "Result" non vuoto, altrimenti il default.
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
        KeyedTableModel adaptedModel = ((KeyedTableModel) table.getModel());
	    // "Color" is read through the row value, not the view index, so the lookup follows the row
	    // whatever the sorting or filtering.
	    Object aColor = adaptedModel.getValueAt(rowValue, "Color");
	    if (aColor == null) {
	        Object superResult = null;
	        // "Result" is read through the row value too: the row index is a view row when the cell is
	        // painted but a model row when a filter asks for the visible value, while the rows are rebuilt.
	        Object modelResult = adaptedModel.getValueAt(rowValue, "Result");
	        // Only a non-empty String counts: null, an empty string or a non-String "Result" fall
	        // through to the base colour.
	        if ((modelResult instanceof String) && !((String) modelResult).isEmpty()){
	            superResult = Color.YELLOW;
	        }
	        else {
	            superResult = super.getBackground(value,isSelected, hasFocus,
	                    row, column,
	                    table,
	                    formatSettings,
	                    columnModel,
	                    rowValue,
	                    columnKey,
	                    comp);
	        }
	        return (Color) superResult;
	    }
	    // A present "Color" must be a Boolean, or the cast throws: true gives pale green, false
	    // gives coral.
	    return (boolean) aColor ?  ClearingConstants.COLOR_PALE_GREEN : ClearingConstants.COLOR_CORAL;
    }
    
	/**
	 * Selected rows take the look-and-feel selection background; every other row keeps the base
	 * class colour.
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
			Component comp) {
		Color bkSelected = UIManager.getColor("Table.selectionBackground");
		Color row_Background = null;
		if(isSelected){
			row_Background =  bkSelected;
		}else{
			row_Background = super.getSelectionBackground(value, isSelected, hasFocus, row, column, table, formatSettings, columnModel, rowValue, columnKey, comp);	
		}
		return row_Background;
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
		// Always the look-and-feel table foreground, whatever the row content.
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
	
}
