/*
 * Copies the table's selected rows to the system clipboard as tab-separated text, one line per
 * row, optionally preceded by column titles. When column selection is not allowed, every visible
 * column is used; otherwise only the selected columns are used, in view order. Each selected view
 * row is turned into a row key, and each cell is read from the keyed model by row key and column
 * identifier.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumnModel;

public class CopyAction extends CopyActionHandler
{
	  @Override
	  public void actionPerformed(ActionEvent ae) {
		    if (ae.getActionCommand().compareTo("Copy") == 0) {
		      StringBuffer sbf = new StringBuffer();
	
		      TableColumnModel tcm = table.getColumnModel();
		      List rowKeys = new ArrayList();
		      List columnIds = new ArrayList();
	
		      // Without column selection, the whole visible width of each selected row is copied.
		      if (!table.getColumnSelectionAllowed()) {
		        columnIds.addAll(table.getVisibleIdentifiers());
		      } else {
		        int[] selectedColumns = table.getSelectedColumns();
	
		        for (int i = 0; i < selectedColumns.length; i++) {
		          columnIds.add(tcm.getColumn(selectedColumns[i]).getIdentifier());
		        }
		      }
	
		      int[] selectedRows = table.getSelectedRows();
		      for (int i = 0; i < selectedRows.length; i++) {
		        rowKeys.add(table.getRowController().getRowKey(selectedRows[i]));
		      }
	
		      int columnCount = columnIds.size();
		      int rowCount = rowKeys.size();
	
		      if (copyHeaders) {
		        ColumnController cc = table.getColumnController();
	
		        for (int i = 0; i < columnCount; i++) {
		          try {
		            sbf.append(cc.getColumnTitle((String)columnIds.get(i)));
		            if (i < columnCount - 1)
		              sbf.append("\t");
		          }
		          catch (Exception e)
		          {
		          }
		        }
		        sbf.append("\n");
	
		     
		        // This loop adds only separators, which gives a second header line of empty cells;
		        // with three columns it is two tabs.
		        for (int i = 0; i < columnCount; i++) {
		          if (i < columnCount - 1)
		            sbf.append("\t");
		        }
	
		        sbf.append("\n");
		      }
	
		      for (int i = 0; i < rowCount; i++) {
		        Object rowKey = rowKeys.get(i);
		        for (int j = 0; j < columnCount; j++) {
		          // The cast needs the table model to be a KeyedTableModel, and reading by row key
		          // ties each value to the selected row rather than to a model index.
		          sbf.append(((KeyedTableModel)table.getModel()).getValueAt(rowKey, (String)columnIds.get(j)));
		          if (j < columnCount - 1)
		            sbf.append("\t");
		        }
		        sbf.append("\n");
		      }
	
		      selection = new StringSelection(sbf.toString());
		      clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		      clipboard.setContents(selection, selection);
		    }
		  }
}
