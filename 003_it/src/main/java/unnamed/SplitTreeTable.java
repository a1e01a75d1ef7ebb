package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;


/**
 * Split table where at least one half is a TreeTable; the tree column is never hidden and is left
 * out of row and column keys.
 */
public class SplitTreeTable extends SplitTable {

    /**
     * Costruttore.
     * 
     * @param tableModel
     *            Modello dati
     * @param lockedTable
     *            Tabella a sinistra che non scrolla
     * @param scrollTable
     *            Tabella a destra che scrolla
     * @param lockedColumns
     *            Lista delle colonne visualizzate nella tabella sinistra
     */
    public SplitTreeTable(TableModel tableModel, GTable lockedTable, GTable scrollTable,
	    List lockedColumns) {

	super(tableModel, lockedTable, scrollTable, lockedColumns);

	// The check runs after super has built both halves, so a bad argument is rejected only after
	// construction work has already happened.
	if (!((lockedTable instanceof TreeTable) || (scrollTable instanceof TreeTable))) {
	    throw new IllegalArgumentException("Invalid class type");
	}

	// Rendi visibile la colonna dell'albero
	if (this.gScrollableTable instanceof TreeTable) {
	final TreeTable scrollableTable = (TreeTable) this.gScrollableTable;
	// Only applied when the scrollable half is a TreeTable, since the check above accepts
	// either half.
	scrollableTable.show(scrollableTable.getTreeColumnInternalName(),
		false);
	}

	// Listener sull'albero
	if (this.getLockedTable() instanceof TreeTable) {
	((TreeTable) this.getLockedTable()).getTree().addTreeExpansionListener(new TreeExpansionListener() {
	    @Override
	    public void treeCollapsed(TreeExpansionEvent arg0) {
		// Cancella la selezione completamente
		getScrollableTable().repaintTable();
	    }

	    @Override
	    public void treeExpanded(TreeExpansionEvent arg0) {
		// Cancella la selezione completamente
		getScrollableTable().repaintTable();
	    }
	});
	}
    }

    /**
     * Non nasconde mai la colonna dell'albero, a prescindere dalla configurazione!
     */
    @Override
    protected void collectHiddenColumns(final GTable table, String hiddenColumnsID, List hiddenColumns) {

	// Takes the hidden list built by super and removes the tree column from it, so configuration
	// can never hide that column.
	super.collectHiddenColumns(table, hiddenColumnsID, hiddenColumns);
	final Iterator i = hiddenColumns.iterator();
	final String colName = ((TreeTable) table).getTreeColumnInternalName();
	TableColumn col = null;
	boolean found = false;

	while (i.hasNext()) {
	    col = (TableColumn) i.next();
	    // Only the first column whose identifier matches the tree column name is removed.
	    if (col.getIdentifier().equals(colName)) {
		found = true;
		break;
	    }
	}
	// Se presente, rimuovi dall'elenco delle colonne
	// nascoste
	if (found && col != null) {
	    hiddenColumns.remove(col);
	}
    }

    /**
     * Identity pass-through: it returns the same list it is given.
     */
    private List unfiltered(List list) {
	return list;
    }

    /**
     * Copies the list and removes the first entry equal to the tree column name; the caller's list
     * is not changed.
     */
    private List withoutTreeColumn(List list) {
	TreeTable table = (TreeTable) this.gScrollableTable;
	List lst = new ArrayList(list);
	lst.remove(table.getTreeColumnInternalName());
	return lst;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getLockedWidths() {
	// The locked getters return a new copy of super's list, so callers can modify the result
	// without touching the parent's state.
	List w = super.getLockedWidths();
	return unfiltered(new ArrayList(w));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getLockedKeys() {
	List keys = super.getLockedKeys();
	return unfiltered(new ArrayList(keys));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getLockedColumns() {
	List keys = super.getLockedColumns();
	return unfiltered(new ArrayList(keys));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getScrollableColumns() {

	return super.getScrollableColumns();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getScrollableKeys() {
	return super.getScrollableKeys();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getScrollableWidths() {
	return super.getScrollableWidths();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getRowKeys() {
	// Row and column keys drop the tree column name, so callers iterating data keys never see it.
	return withoutTreeColumn(unfiltered(super.getRowKeys()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getAllColumnKeys() {
	return withoutTreeColumn(unfiltered(super.getAllColumnKeys()));
    }

    public void setColumnRenderer(String column, TreeTableCellRenderer2 renderer) {
	((TreeTable) gLockedTable).setColumnCellRenderer(column, renderer);
    }

    /**
     * Both halves get the same root so their rows stay aligned.
     */
    public void setRootObject(Object oKey) {
	((TreeTable) gLockedTable).setRootObject(oKey);
	((TreeTable) gScrollableTable).setRootObject(oKey);
    }

    /**
     * Read only from the locked half, which is assumed to mirror the scrollable one.
     */
    public List getRootNodes() {
	return ((TreeTable) gLockedTable).getRootNodes();
    }

    public void setRootVisible(boolean root) {
	((TreeTable) gLockedTable).showTreeRoot(root);
	((TreeTable) gScrollableTable).showTreeRoot(root);
    }

    /**
     * Imposta l'attributo <code>selectionMode</code>
     * 
     * @param selectionMode2
     *            new value for selectionMode attribute
     */
    public void setSelectionMode(int selectionMode2) {

	((TreeTable) gLockedTable).setSelectionMode(selectionMode2);
	((TreeTable) gScrollableTable).setSelectionMode(selectionMode2);
    }

    @Override
    protected void applyScrollableState() {
	// The scrollable half needs a TreeTableRowModel; a plain row controller would fail the cast in
	// TreeTable.setRowController.
	setRowController(new TreeTableRowModel(gScrollableTable));
    }

    @Override
    public void show(String sColumn, boolean visible) {

	// Requests to hide the tree column of either half are ignored; showing it or any other change
	// is passed to super.
	if (gScrollableTable.existColumn(sColumn) == true) {
	    if (visible == false) {
		if (sColumn.equals(((TreeTable) gScrollableTable).treeColumnInternalName)) return;

	    }

	} else if (gLockedTable.existColumn(sColumn) == true) {
	    if (visible == false) {
		if (sColumn.equals(((TreeTable) gLockedTable).treeColumnInternalName)) return;
	    }

	}
	super.show(sColumn, visible);
    }

    public void setShowsRootHandles(boolean newValue) {

	((TreeTable) gLockedTable).getTree().setShowsRootHandles(newValue);
	((TreeTable) gScrollableTable).getTree().setShowsRootHandles(newValue);

    }

    @Override
    public String getTreeColumnInternalName(int viewIndex) {
	// View indexes 0 and 1 are the tree columns of the locked and scrollable halves; other indexes
	// come from super.
	if (viewIndex == 0) {
	    return ((TreeTable) gLockedTable).getTreeColumnInternalName();
	}
	if (viewIndex == 1) {
	    return ((TreeTable) gScrollableTable).getTreeColumnInternalName();
	}
	return super.getTreeColumnInternalName(viewIndex);
    }

    /**
     * The row's status colour key: its text takes the key's foreground from the colour settings.
     */
    public void setRowStatusKey(Object rowKey, String statusKey) {
	Object color = getColorProperties().get(statusKey + " Foreground");
	if (color != null) {
	    setRowForegroundColor(rowKey, color);
	}
    }

    /**
     * The row's background, the colour of its status.
     */
    public void setRowStatusColor(Object rowKey, Object color) {
	if (color != null) {
	    setRowBackgroundColor(rowKey, color);
	}
    }

}
