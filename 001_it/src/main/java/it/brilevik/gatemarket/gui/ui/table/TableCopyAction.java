/*
 * Copies the selected rows of a GTable to the system clipboard as tab-separated text when Ctrl+C
 * is pressed while the table has focus. attachTable binds the key and the clipboard and must run
 * before any copy. buildClipboardText turns the selection into text. detachTable removes the key
 * binding, and destroy drops the table reference.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Event;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Per gestire la selezione delle righe è implementata un'azione di copia della tavola.
 */
public class TableCopyAction extends AbstractAction {

    private String rowstring;
    private String value;
    private Clipboard system;
    private StringSelection stsel;
    private GTable table;
    private KeyStroke copy;
    private boolean enabled;

    private boolean headerCopy=true; // se true copia anche l'header della colonna sulla clipboard

    /**
     * Costruttore
     *
     */
    public TableCopyAction(){

        // Ctrl+C on key press; detachTable uses this same KeyStroke to remove the binding.
        copy = KeyStroke.getKeyStroke( KeyEvent.VK_C, Event.CTRL_MASK, false );
        headerCopy=true;
    }

    public GTable getTable(){

        return table ;

    }

    public void attachTable( GTable table ){

        this.table = table;
        table.registerKeyboardAction( this, "Copy", copy, JComponent.WHEN_FOCUSED );
        system = Toolkit.getDefaultToolkit().getSystemClipboard();

    }

    public void detachTable(){

        if( table == null){

        	return;

        }

        table.unregisterKeyboardAction( copy );

    }

    public void setHeaderCopyToExcelOnRowPaste(boolean headerCopy){
    	this.headerCopy=headerCopy;
    }

    public void actionPerformed( ActionEvent e ){

        // Only the "Copy" command registered by attachTable triggers a copy, and the clipboard is
        // fetched again on each copy.
        if( e.getActionCommand().compareTo( "Copy" ) == 0 ){

            StringBuilder sbf = buildClipboardText();
            stsel = new StringSelection( sbf.toString() );
            system = Toolkit.getDefaultToolkit().getSystemClipboard();
            system.setContents( stsel, stsel );

        }

    }

    public StringBuilder buildClipboardText() {

        StringBuilder sbf = new StringBuilder();
        TableColumnModel tcm = table.getColumnModel();
        List rowList = new ArrayList();
        List columnList = new ArrayList();

        // Without column selection, every column is copied in the table's own column order. With
        // it, only the selected columns are copied, mapped from view indexes to identifiers
        // through the column model.
        if( table.getColumnSelectionAllowed() == false ){

            columnList.addAll( table.getColumnsOrder() );

        } else {

            int[] col_index = table.getSelectedColumns();
            for( int i = 0 ; i < col_index.length; i++){

                TableColumn col = tcm.getColumn( col_index[i] );
                columnList.add( col.getIdentifier() );

            }

        }

        int[] row_index = table.getSelectedRows();

        for( int i = 0 ; i < row_index.length ; i++ ){

            // Selected rows are view indexes, so they are turned into row keys and values are read
            // by key, not by position.
            Object rowKey = table.getRowController().convertRowViewToRowKey( row_index[i] );
            rowList.add( rowKey );

        }

        int numCols = columnList.size();
        int numRows = rowList.size();

        // Example: columns A and B with one row holding 1 and 2 give three lines: A tab B, then a
        // single tab, then 1 tab 2, each ending in a newline.
        if( headerCopy ){

	        TableColumnModel column_model = table.getColumnModel();
	        ColumnController col=table.getColumnController();

	        for( int i = 0; i < numCols; i++ ){

	            // A title lookup that throws skips both that column's title and its tab, so the
	            // header line can have fewer fields than the rows.
	            try{

		            Object identifier = columnList.get( i );

		        	sbf.append( col.getColumnTitle((String)identifier) );

		             if( i < numCols - 1 ){

		             	sbf.append( '\t' );

		             }

	            } catch (Exception e){ }

	        }

	        sbf.append( '\n' );

	        /* Aggiunge una riga vuota */
	        for( int i = 0; i < numCols; i++ ){

	             if( i < numCols - 1 ){

	                sbf.append( '\t' );

	            }

	        }

	        sbf.append( '\n' );

        }

        for( int i = 0; i < numRows; i++ ){

            Object row = rowList.get( i );

            for( int j = 0; j < numCols; j++ ){

                // Column identifiers are cast to String here, so every copied column needs a
                // String identifier; unlike the header loop, nothing here catches a failure.
                Object rowDescr = table.getVisibleValue( row, (String)columnList.get( j ) );
                sbf.append( rowDescr );

                if( j < numCols - 1 ){

                	sbf.append( '\t' );

                }

            }

            sbf.append( '\n' );

        }

        return sbf;

    }

    public void destroy(){

        table = null;

    }

}
