/*
 * Decides row colors from row data in a fixed order of precedence: a Boolean "Color" entry wins
 * outright, a non-empty "Result" string comes next, and only then does the base renderer choose.
 * Selection and text colors come from the current look and feel rather than from the row. Callers
 * share one instance through getInstance.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellInfo;
import it.brilevik.gatemarket.gui.ui.table.CellState;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTable;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;

/**	A renderer that determines the row's background color from the row's
	"Color" and "Result" values.  The static getInstance method returns a shared instance.
*/

public class ColorCellRenderer extends BaseCellRenderer {

	/**
	 * Creates the instance on the first call and hands back that same object on every later call.
	 */
	public static ColorCellRenderer getInstance() {

		if(colorRenderer == null) {
			colorRenderer = new ColorCellRenderer();
		}
		return(colorRenderer);
	}

	/**
	 * Holds the shared instance; null until getInstance first runs.
	 */
	protected static ColorCellRenderer colorRenderer;

	  // we override the getRowBackground method, to determine the color by examining the row contents
  @Override
  protected Color getRowBackground(
    Object value,
    boolean row_is_selected,
    boolean row_has_focus,
    int view_index,
    int model_index,
    SubscriptionTable table,
    CellState state,
    CellInfo info,
    Object row_id,
    String column_name,
    Component component ) {

    SubscriptionTableModel stm = (SubscriptionTableModel)table.getModel();
    // A "Color" entry that is not a Boolean throws ClassCastException here.
    Boolean jboolean = (Boolean) stm.getRowValue( row_id, "Color" );
    
    if ( jboolean == null ) {
      // rows with a non-empty "Result" are highlighted
      int mod_index = table.getCellInfo().toModelIndex( view_index );
      // This row is found through the model index converted from view_index, while the "Color"
      // lookup above goes by row_id.
      Object result = stm.getRow( mod_index ).get( "Result" );
      // Only a String with at least one character counts, so "ok" gives yellow, while null, "" or
      // a non-String result falls through to the base color.
      boolean new_values = ( result instanceof String && ! ((String) result).isEmpty() );
      if ( new_values ) {
        return( Color.YELLOW );
      }
      return( super.getRowBackground(
        value,
        row_is_selected,
        row_has_focus,      
        view_index,
        model_index,
        table,
        state,
        info,
        row_id,
        column_name,
        component ));
    }
    
    // TRUE maps to COLOR_TRUE and FALSE to COLOR_FALSE, whatever "Result" holds.
    if ( jboolean .booleanValue()) {
      return( ClearingConstants.COLOR_TRUE );
    }
    return( ClearingConstants.COLOR_FALSE );
  }

  @Override
  protected Color getSelectedBackground(
    Object value,
    boolean row_is_selected,
    boolean row_has_focus,
    int view_index,
    int model_index,
    SubscriptionTable table,
    CellState state,
    CellInfo info,
    Object row_id,
    String column_name,
    Component component ) {

    // Selected rows ignore the row data and take the look-and-feel selection background; other
    // rows defer to the base class.
    if( row_is_selected == true) {
      return(UIManager.getColor("Table.selectionBackground"));
    }

    return(super.getSelectedBackground( 
      value,
      row_is_selected, 
      row_has_focus,
      view_index, 
      model_index, 
      table,
      state,
      info,
      row_id,
      column_name,
      component ));
  }
  
  
  @Override
  protected Color getForeground(
    Object value,
    boolean row_is_selected,
    boolean row_has_focus,
    int view_index,
    int model_index,
    SubscriptionTable table,
    CellState state,
    CellInfo info,
    Object row_id,
    String column_name,
    Component component ) {

      // Every cell gets the same look-and-feel text color, whatever its row or value.
      return( UIManager.getColor( "Table.foreground" ));
  }
  
  
  @Override
  protected Color getSelectedForeground(
    Object value,
    boolean row_is_selected,
    boolean row_has_focus,
    int view_index,
    int model_index,
    SubscriptionTable table,
    CellState state,
    CellInfo info,
    Object row_id,
    String column_name,
    Component component ) {

    return( UIManager.getColor( "Table.selectionForeground" ));
  }
  
  
}
