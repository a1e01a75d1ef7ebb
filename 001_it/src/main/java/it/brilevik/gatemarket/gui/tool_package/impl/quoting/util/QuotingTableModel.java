package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.CellEditorFactory;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.FieldOptions;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingRow;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.text.Format;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

/** Two-column (field, value) table model listing QuotingRow entries.
 */
class QuotingTableModel extends AbstractTableModel
{   
    /*  ............................................  */
    public QuotingTableModel( PopupTableDialog ach )
    {   super();
        // The handler is kept because addRow installs per-cell editors and renderers on its table.
        this.ach = ach;
        // String format for the name column.
        Format sf = TypeRegistry.getInstance().getType( 1 ).getFormatter();
        // Type 1's format is also the fallback type FieldRegistry gives to unknown fields.
        this.stringRenderer = new PositionData( ach, sf );
    }
        
    /*  ............................................  */
    @Override public String getColumnName(int column) {  
        return columnName[column];
    }
    
    /*  ............................................  */
    @Override 
    public int getRowCount() {
        return listOfRows.size();
    }

    /*  ............................................  */
    @Override
    public int getColumnCount() {
        return columnName.length;
    }

    //Return values for the jtable.
    /*  ............................................  */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The list is a LinkedList, so indexed access walks the list on each cell query.
        QuotingRow rowValues = (QuotingRow)listOfRows.get(rowIndex);

        if (rowValues == null) {
            return null;
        }
        
        if (columnIndex == 0)
            return rowValues.getFieldName();
        // Column 1 shows the row's value obtained with a false flag.
        return rowValues.getValue(false);
    }
    
    /*  ............................................  */
    @Override
    public Class  getColumnClass( int columnIndex )
    {   return String.class;
    }

    //Only the values column is editable.
    /*  ............................................  */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            // Column 0 holds the field name and is never edited.
            return false; // A row label
        }
        
        //Note that the data/cell address is constant,
        //no matter where the cell appears onscreen.
        QuotingRow row = (QuotingRow)listOfRows.get(rowIndex);
        
        if (row == null) return false;
        
        // Editability is decided per row by QuotingRow, not per column.
        return row.isEditable();
    }
    
    //  Change a value that a user has entered.  
    /*  ............................................  */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return;
        }
        
        QuotingRow row = (QuotingRow)listOfRows.get(rowIndex);
        
        // Should not happen.
        if (row == null){
            return;
        }
        
        //We don't need to convert the value -- all columns
        //are Strings.
        row.setValue((aValue == null) ? "" : aValue.toString());
        
        // Column 0 is the field name.
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }// setValueAt

    /*  ............................................  */
    public void addRow( QuotingRow r )
    {   if ( r == null ) return;
    
        listOfRows.add( r );
        // Index of the row just appended, e.g. size 3 gives row 2.
        int rno = listOfRows.size() - 1;
        // Listeners hear of the row before its editor and renderer are installed.
        fireTableRowsInserted( rno, rno );
          
        // All cells except column 0 (field name) will display 
        // a render which corresponds to the field type.
        String field = r.getFieldName();
        // Unknown names fall back to type {1, -1} from FieldRegistry, so ft is never null.
        int[] ft = FieldRegistry.getTypeByName( field );
        int tid = ft[0];
        int stid = ft[1];
        // A subtype of -1 means the plain type's format is used, otherwise the subtype's.
        Format sf = ( stid==-1 ? TypeRegistry.getInstance().getType( tid )
                               : TypeRegistry.getInstance().getType( tid, stid ) ).getFormatter();
        PositionData renderer = new PositionData( ach, sf );

        if ( r.isEditable() ) {
            FieldOptions single = FieldOptions.forFieldId(
                FieldRegistry.getIdByName(field)
            );
            if ( single==null )
                // 'Raw' editor
                ach.table.setCellEditor( rno, 1, CellEditorFactory.createEditor(
                    sf, ft, 0
                ));
            else
            {   List ll = single.getChoices();
                // A null choice list counts as having no choices.
                int ln = ( ll==null ) ? 0 : ll.size();
                // No choices: 'raw' editor.
                if ( ll==null || ln==0 ) {
                    ach.table.setCellEditor( rno, 1, CellEditorFactory.createEditor(
                        sf, ft, 0
                    ));
                } else {
                    // Combo box editor filled with the field's choices.
                    DefaultCellEditor aux = (DefaultCellEditor)CellEditorFactory.createEditor(
                        sf, ft, 1
                    );
                    // Editor kind 1 is cast to DefaultCellEditor with a JComboBox component, so
                    // the factory must return that shape.
                    JComboBox comb = (JComboBox)aux.getComponent();
                    for ( int l=0; l<ln; l++ )
                        comb.addItem( ll.get( l ) );
                    // Only editable rows get an editor; others keep the table's default.
                    ach.table.setCellEditor( rno, 1, aux );
                }
            }
            }// Field values are editable.
                
        // The col. 1 renderer corresponds to the field type.
        ach.table.setCellRenderer( rno, 1, renderer );
        // Col. 0 has always the same renderer, independantly from the row. 
        ach.table.setCellRenderer( rno, 0, stringRenderer );
    } // Adds a new row

    /*  ............................................  */
    public void clearRows(){
    	// Row count taken before clearing, for the deletion event.
    	int mind = listOfRows.size();
    	listOfRows.clear();
        // Clear cell editors/renderers
        ach.table.clearCellEditors();
        ach.table.clearCellRenderers();
        // Reports rows 0 to the old size minus one; with no rows nothing is reported.
        if ( mind > 0 )
            fireTableRowsDeleted( 0, mind - 1 );
    }
        
    /*  ............................................  */


    private PopupTableDialog ach;
    /**
     * Row order here is the table's row order and must match the per-cell editor indices.
     */
    List listOfRows = new LinkedList();
    
    String[] columnName = {
                           PopupTableDialog.FIELD,
                           PopupTableDialog.VALUE
    };

    private PositionData stringRenderer;
}
