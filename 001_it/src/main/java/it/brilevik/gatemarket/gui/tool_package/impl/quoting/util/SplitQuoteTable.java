/*
 * Extends SplitTable over two QuotingTable halves, a locked one and a scrollable one, and routes
 * quoting operations to them. Listener registration goes to both halves. Column-specific work goes
 * to the half that has the column, and the locked half is checked first.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.CellChangeListener;

public class SplitQuoteTable extends SplitTable {

    public SplitQuoteTable(TableModel gridModel, QuotingTable locked, QuotingTable scroll, List columnsToUpdate) {
	super(gridModel, locked, scroll, columnsToUpdate);
    }

    /**
     * Registering on both halves lets edits in either part reach the listener.
     */
    public void addColumnListener(CellChangeListener listener) {
	((QuotingTable) gLockedTable).addEditorListener(listener);
	((QuotingTable) gScrollableTable).addEditorListener(listener);
    }

    public void removeColumnListener(CellChangeListener listener) {
	((QuotingTable) gLockedTable).removeEditorListener(listener);
	((QuotingTable) gScrollableTable).removeEditorListener(listener);
    }

    /**
     * Each half holds a single link listener, so this replaces any earlier one.
     */
    public void addCellListener(LinkListener listener) {
	((QuotingTable) gLockedTable).setLinkListener(listener);
	((QuotingTable) gScrollableTable).setLinkListener(listener);
    }

    /**
     * If neither half has the column, the call does nothing.
     */
    public void setColumnEditor(String strategy, String column, boolean isDealer, TableCellEditor editor) {
	if (gLockedTable.existColumn(column)) {
	    ((QuotingTable) gLockedTable).setColumnEditor(strategy, column, isDealer, editor);
	} else if (gScrollableTable.existColumn(column)) {
	    ((QuotingTable) gScrollableTable).setColumnEditor(strategy, column, isDealer, editor);
	}
    }

    /**
     * Returns false when neither half has the column. Otherwise the result comes from that half's
     * isKeyEditable for the key.
     */
    public boolean validateCell(Object key, String column) {
	QuotingTable table = null;
	if (gLockedTable.existColumn(column)) {
	    table = (QuotingTable) gLockedTable;
	} else if (gScrollableTable.existColumn(column)) {
	    table = (QuotingTable) gScrollableTable;
	}
	if (table == null) {
	    return false;
	}
	return table.isKeyEditable(key, column);
    }
}
