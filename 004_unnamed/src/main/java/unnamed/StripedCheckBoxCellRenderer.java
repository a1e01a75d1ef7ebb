/*
 * Draws each cell with this very checkbox, so every call restyles and returns the same component.
 * getTableCellRendererComponent casts the table to GTable and delegates to prepare. prepare
 * resolves the row key and column name, picks selected or unselected colors, and applies font,
 * alignment, colors and checked state. getVisibleValue runs the same lookups for an unselected
 * cell but only returns the Boolean the box would show. Backgrounds come from the table's color
 * properties and text colors from the look and feel.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

/**	A renderer for Boolean cells; it shows a centered checkbox.
	A null value is shown as unchecked.
*/
public class StripedCheckBoxCellRenderer extends JCheckBox implements CellRenderer
{
    // constants --------------------------------------------------------------------------------------------------

    protected static final String empty_string = "";

    // constructors -----------------------------------------------------------------------------------------------

    public StripedCheckBoxCellRenderer()
    {

        // This alignment is only a default; applyStyle replaces it with the column's alignment on
        // each render.
        setHorizontalAlignment( SwingConstants.CENTER );

    }

  // methods from CellRenderer -------------------------------------------------------------------------------

  @Override
  public Object getVisibleValue(
    Object value,
    int viewIndex,
    int modelIndex,
    Object rowId,
    String columnName,
    GTable table) {

    // The returned value is the Boolean the cell shows, not the component.
    return renderValue( getComponent(), value, viewIndex, modelIndex, rowId, columnName, table );
  }

    protected Object renderValue(
      Component comp,
      Object value,
      int viewIndex,
      int modelIndex,
      Object rowId,
      String columnName,
      GTable table) {

      TableRenderContext state = table.getViewSettings();

      Font font = state.getFont( rowId, columnName );
      int alignment = state.getAlignment( rowId, columnName);
      RowController3 info = table.getRowController();

      // Colors are worked out as for an unselected, unfocused cell, but toBoolean does not read
      // them, so only value and format decide the result.
      Color background = getRowBackground( value, false, false, viewIndex, modelIndex, table, state,
        info, rowId, columnName, comp );

      Color foreground = getForeground( value, false, false, viewIndex, modelIndex, table, state,
        info, rowId, columnName, comp );

      return( toBoolean( comp, font, alignment, background, foreground, value,
                          state.getFormat( rowId, columnName ), viewIndex, modelIndex, false, false ));
    }

    /**	Returns the background for a non-selected row, alternating
        between the even and odd row colors.
    */
    protected Color getRowBackground( 
      Object value,
      boolean isSelected,
      boolean cellHasFocus,
      int viewIndex, 
      int modelIndex,
      GTable table,
      TableRenderContext state,
      RowController3 info,
      Object rowId,
      String columnName,
      Component comp ) {
      
      // Row position counts from one: view row 0 gives 1, which is odd and takes
      // "Table.BackgroundOdd"; view row 1 gives 2 and takes "Table.BackgroundEven".
      if( (viewIndex+1) % 2 == 0 )
        return( (Color) state.getColorProperties().get( "Table.BackgroundEven" ));
      else
        return( (Color) state.getColorProperties().get( "Table.BackgroundOdd" ));
    }

    /** Converts the cell value to a Boolean; a null value counts as false.
    */

    protected Boolean toBoolean(
      Component h_header, 
      Font font,
      int alignment,
      Color background,
      Color foreground,
      Object value,
      Format format,
      int viewIndex,
      int modelIndex,
      boolean isSelected,
      boolean hasFocus ) {
      
      // If a format is set, its output is a String, read as a Boolean ("true" checks the box).
      if ( format != null )
        value = Boolean.valueOf( format.format( value ) );

      // Null arrives here only when no format is set, since Boolean.valueOf never returns null;
      // for example, a null value with no format shows an unchecked box.
      if(value == null) {
        value = false;
      }

      // Without a format, any value that is not a Boolean throws ClassCastException here.
      return( ((Boolean)value).booleanValue() );
    }

    /**	Returns the background for a selected row.
    */
    protected Color getSelectedBackground(
      Object value,
      boolean isSelected,
      boolean cellHasFocus,
      int h_row,
      int h_column,
      GTable h_table,
      TableRenderContext state,
      RowController3 cell_info,
      Object row_id,
      String column_id,
      Component comp ) {

      // The selection background comes from the table's color properties, not from the look and
      // feel as the foregrounds do.
      return( (Color) state.getColorProperties().get( "Table.SelectedCellBackground" ));
    }

    protected Color getForeground(
      Object value,
      boolean isSelected,
      boolean cellHasFocus,
      int h_row,
      int h_column,
      GTable h_table,       
      TableRenderContext state,
      RowController3 cell_info,
      Object row_id,
      String column_id,
      Component comp ) {

      // Every unselected cell gets the same look-and-feel text color.
      return( UIManager.getColor( "Table.foreground" ));
    }

    protected Color getSelectedForeground(
      Object value,
      boolean isSelected,
      boolean cellHasFocus,
      int h_row,
      int h_column,
      GTable h_table,
      TableRenderContext state,
      RowController3 cell_info,
      Object row_id,
      String column_id,
      Component comp ) {

      // Every selected cell gets the same look-and-feel selection text color.
      return( UIManager.getColor( "Table.selectionForeground" ));
    }

      // implementing TableCellRenderer -----------------------------------------------------------------------------------

      @Override
      public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int viewIndex, int modelIndex ) {

        // The table must be a GTable; any other JTable fails this cast.
        return( 
          prepare( 
            value, 
            isSelected, 
            hasFocus, 
            viewIndex, 
            modelIndex, 
            ((GTable)table) ));
      }

      // this is the public method to be called
      public Component prepare(
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int viewIndex,
        int modelIndex,
        GTable table ) {

        // getComponent returns this, so comp and the checkbox being styled are one object.
        Component comp = getComponent();

        TableRenderContext state = table.getViewSettings();
        RowController3 info = table.getRowController();
        // The row controller maps the view row to the key used for per-cell font, alignment and
        // format lookups.
        Object rowId = info.convertRowViewToRowKey( viewIndex );
        // The sixth argument goes through convertColumnIndexToModel, so it is treated as a view
        // column index and mapped to the model column whose internal name keys the settings.
        String columnName = table.getColumnController().getColumnInternalName( table.convertColumnIndexToModel( modelIndex ));
        Font font = state.getFont( rowId, columnName );
        int alignment = state.getAlignment( rowId, columnName );
        Color background;
        Color foreground;
      
        // Selected cells use both selected colors and unselected cells both plain colors; focus is
        // only passed along.
        if ( isSelected )       
        {
          background = getSelectedBackground( value, isSelected, hasFocus, viewIndex, modelIndex, table, state,
            info, rowId, columnName, comp );
          foreground = getSelectedForeground( value, isSelected, hasFocus, viewIndex, modelIndex, table, state,
            info, rowId, columnName, comp );
        } else
        {
          background = getRowBackground( value, isSelected, hasFocus, viewIndex, modelIndex, table, state,
            info, rowId, columnName, comp );
          foreground = getForeground( value, isSelected, hasFocus, viewIndex, modelIndex, table, state,
            info, rowId, columnName, comp );
        }

        // set the column's font, alignment and colors
        applyStyle( comp, font, alignment, background, foreground, value,
                      state.getFormat( rowId, columnName ), viewIndex, modelIndex, isSelected, hasFocus );

        // The same checkbox is returned on every call, so its state holds only until the next cell
        // is prepared.
        return( comp );
      }

      private Component getComponent()
      {
        return( this );
      }

      /**	Applies font, alignment, colors and the checked state.
      */

      protected void applyStyle(
        Component comp, 
        Font font,
        int alignment,
        Color background,
        Color foreground,
        Object value,
        Format form,
        int viewIndex,
        int modelIndex,
        boolean isSelected,
        boolean hasFocus ) {

        // Styles this checkbox directly; comp is read only by toBoolean, which ignores it.
        setFont( font );
        setHorizontalAlignment( alignment );
        setBackground( background );
        setForeground( foreground );
        // The checked state is set last, from the value after any column format is applied.
        setSelected( 
          toBoolean( 
            comp, 
            font, 
            alignment, 
            background, 
            foreground, 
            value, 
            form, 
            viewIndex, 
            modelIndex, 
            isSelected, 
            hasFocus ));       
      
      }

}
