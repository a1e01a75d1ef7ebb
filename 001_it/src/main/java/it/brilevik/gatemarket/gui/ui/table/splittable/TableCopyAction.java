/*
 * Copies the split table's selected rows as tab-separated text to the system clipboard when Ctrl+C
 * is pressed. buildCopyText lists column identifiers, the locked table's first and then the
 * scrollable table's, and turns the selected view rows into row keys. It can write a line of
 * column titles and a blank line, then one line of visible values per row. install must run first,
 * since both public methods read the table it sets.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.GTable;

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
import javax.swing.table.TableColumnModel;

/**
 * Copy action for a {@link SplitTable}. Activate this Action by typing Ctrl+C
 * on the table. This Action copies the display values to the
 * system clipboard.
 */
public class TableCopyAction extends AbstractAction {
	
	private String rowstring;
	private String value;
	private Clipboard system;
	private StringSelection stsel;
	private SplitTable table;
	private KeyStroke copy;
	/**
	 * When true, the copied text starts with a line of column titles followed by an empty line.
	 */
	private boolean headerCopy=true;

	/**
	 * Constructor.
	 */
	public TableCopyAction() {
		super();
		// Ctrl+C on key press, since the last argument false means the stroke fires on press, not
		// release.
		copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK,
				false);
		this.headerCopy=true;
	}

	/**
	 * Returns the table this Action is installed to.
	 */
	public SplitTable getTable() {
		return table;
	}

	/**
	 * Installs this Action to a SplitTable.
	 */
	public void install(SplitTable splitTable) {
		table = splitTable;
		// The same stroke and command go on the outer component and both inner tables, each active
		// while that one has focus, so Ctrl+C works wherever the focus is.
		table.registerKeyboardAction(this, "Copy", copy,
				JComponent.WHEN_FOCUSED);
		table.getLockedTable().registerKeyboardAction(this, "Copy", copy,
				JComponent.WHEN_FOCUSED);
		table.getScrollableTable().registerKeyboardAction(this, "Copy", copy,
				JComponent.WHEN_FOCUSED);

		system = Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	public void uninstall() {		
		// Does nothing if install was never called; table stays set, so uninstall can be repeated.
		if( null == table ) return ;
		table.unregisterKeyboardAction(copy);
		table.getLockedTable().unregisterKeyboardAction(copy);
		table.getScrollableTable().unregisterKeyboardAction(copy);

	}
	
	public void setHeaderCopyToExcelOnRowPaste(boolean issueCopyHeader) {
		this.headerCopy=issueCopyHeader;
	}



	/**
	 * Called if this action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the Copy command registered in install is handled.
		if (e.getActionCommand().compareTo("Copy") == 0) {
		StringBuilder sw = buildCopyText();
			stsel = new StringSelection(sw.toString());
			system = Toolkit.getDefaultToolkit().getSystemClipboard();
			// The selection is both the clipboard contents and its own owner.
			system.setContents(stsel, stsel);
		}
	}
	public StringBuilder buildCopyText() {
		StringBuilder sw = new StringBuilder();            
			GTable lockedTable = this.getTable().getLockedTable() ; 
			GTable tbl2 =        this.getTable().getScrollableTable();

			List<Object> rows = new ArrayList<Object>();
			List<String> cols = new ArrayList<String>();

	        // Without column selection every column is copied in the table's column order; with it
	        // only the selected columns are, by identifier.
	        if(!this.getTable().getLockedTable().getColumnSelectionAllowed() ) {
	        	List<String> orderedCols = lockedTable.getColumnsOrder();
				cols.addAll(orderedCols);
	        } else {
	            TableColumnModel columnModel = this.getTable().getLockedTable().getColumnModel();
	            int[] selectedColumnIndices = this.getTable().getLockedTable().getSelectedColumns();
	            for (int i = 0; i < selectedColumnIndices.length; i++) {
	                cols.add((String)columnModel.getColumn(selectedColumnIndices[i]).getIdentifier());
	            }
	        }
	        if(!this.getTable().getScrollableTable().getColumnSelectionAllowed() ) {
	        	List<String> orderedCols = tbl2.getColumnsOrder();
				cols.addAll(orderedCols);
	        } else {
	            TableColumnModel columnModel = this.getTable().getScrollableTable().getColumnModel();
	            int[] selectedColumnIndices = tbl2.getSelectedColumns();
	            for (int i = 0; i < selectedColumnIndices.length; i++) {
	                cols.add((String)columnModel.getColumn(selectedColumnIndices[i]).getIdentifier());
	            }
	        }
	        // Selected rows come from the split table and are turned into row keys, so values are
	        // read by key rather than by view index.
	        int [] selectedRows = this.getTable().getSelectedRows();
	        for (int i = 0; i < selectedRows.length; i++) {
	        	Object key = this.getTable().getRowController().convertRowViewToRowKey(selectedRows[i]);
				rows.add(key);
			}
			
			int numColumns = cols.size();
	        int numRows = rows.size();
	        ColumnController cc = null;

	        if(headerCopy) {
	            cc = lockedTable.getColumnController();
	            int lastCol=-1;
	            for (int j = 0; j < numColumns; j++) {
	            	try {
			            String col = cols.get(j);
	            		// Titles come from the locked table's controller until the first column it
	            		// does not know. lastCol marks where that run ended, so the scrollable
	            		// controller starts at the next column and skips unknown ones. A column
	            		// whose lookup throws gets neither a title nor a tab. Example: columns Id,
	            		// Name then Price give the header Id, Name and Price joined by tabs, then
	            		// a newline.
	            		if(!cc.existColumn(col)) {
							break ;
						}
	            		sw.append(cc.getColumnTitle(col));
	            		if (j < numColumns - 1)
	            			sw.append('\t');
	            		lastCol=j;
					} catch (Exception e) {
					}
	            }        
	            cc= tbl2.getColumnController();
	            for (int j = lastCol+1; j < numColumns; j++) {
	            	try {
			            String col = cols.get(j);
	            		if(!cc.existColumn(col)) {
							continue;
						}
	            		sw.append(cc.getColumnTitle(col));
	            		if (j < numColumns - 1)
	            			sw.append('\t');
						
					} catch (Exception ee) {
					}
	            }
	            // The first newline ends the title line, and the second leaves an empty line
	            // before the data.
	            sw.append('\n');
	            sw.append('\n');            
	        }
	        for (int i = 0; i < numRows; i++) {
	        	String colName ;
	        	Object o;
	        	for (int j = 0; j < numColumns; j++) {
	            	colName = cols.get(j);	            	
	            	o = this.getTable().getVisibleValue(rows.get(i), colName);
	                // StringBuilder.append(Object) writes the text null for a missing value.
	                sw.append(o);
	                if (j < numColumns - 1)
	                	sw.append('\t');
	            }
	        	sw.append('\n');
			
		}
        return sw;

	}
	
}
