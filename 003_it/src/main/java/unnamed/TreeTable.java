package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.gui.ui.table.CellValueRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.RowData;
import it.brilevik.gatemarket.gui.ui.table.SortableTableModel;

/**
 * Extends the custom JTable class to provide features needed for a JTree displays row objects
 * 
 */
public class TreeTable extends FilterableTable {

    // The tree is used to draw the cells in a single column
    protected TableTree tree;

    // Model index of the tree column
    protected int treeColumnModelIdx;

    // Internal name of the tree column
    protected String treeColumnInternalName;

    // Editor della colonna dell'albero
    protected TableCellEditor treeCellEditor;

    /**
     * Costruttore
     * 
     * @param tModel
     * @param c
     * @param ts
     */
    public TreeTable(TableModel tModel, ContainerSettings c, TextSettings ts) {
	// The tree must already exist after super, because createRowController builds it during
	// super's construction.
	super(tModel, c, ts);

	// One selection model serves both tree and table, so a row selected in one is selected in the
	// other.
	TreeSelectionSync sync = new TreeSelectionSync(this);
	tree.setSelectionModel(sync);
	setSelectionModel(sync.getListSelectionModel());

	this.treeCellEditor = new TreeCellEditor(this);

    }

    @Override
    public void setModel(TableModel newModel) {

	// The model is set without super's own change propagation, which is replaced below.
	super.setModelSuper(newModel);

	// Gestisci la propagazione della variazione
	if (newModel.getRowCount() != 0) {
	    // Existing rows are sent to the row controller as one INSERT event, but only for a
	    // non-empty keyed model once a row controller exists.
	    if (this.rowController != null) {
		if (newModel instanceof KeyedTreeTableModel) {
		    KeyedTreeTableModel newModel2 = (KeyedTreeTableModel) newModel;

		    List keys = new LinkedList();
		    List beans = new LinkedList();
		    List nodes = new LinkedList();
		    NodeListTableModel nm = new NodeListTableModel(newModel2);
		    Object key = null;
		    for (int row = 0; row < newModel.getRowCount(); row++) {
			key = newModel2.getRowKey(row);
			keys.add(key);
			// An element of bean List is associated to an element of
			// the keys
			// List (SAME INDEX!)
			beans.add(newModel2.getRowMapByKey(key));
			// keys, beans and nodes must stay index-aligned; entry i of each belongs to row i.
			nodes.add(newModel2.getNodeForKey(key));
		    }
		    nm.setColumn(-1);
		    nm.setFirstRow(0);
		    // Covers every row, e.g. 5 rows give first row 0 and last row 4.
		    nm.setLastRow(newModel.getRowCount() - 1);
		    // First rows inserted: row type
		    nm.setType(TableModelEvent.INSERT);
		    // Now update the model
		    nm.getKeyList().addAll(keys);
		    nm.getValueList().addAll(beans);
		    nm.getNodes().addAll(nodes);
		    tableChanged(nm);
		}
	    }
	}
    }

    @Override
    protected RowData createRowController() {
	return initTreeModel(new TreeRowCounter(this));
    }

    protected RowData initTreeModel(TreeRowCounter tmodel) {
	// The tree is reused when it exists, so listeners and settings attached to it are kept.
	if (this.tree == null) {
	    this.tree = new TableTree(this, tmodel);
	} else {
	    this.tree.setModel(tmodel);
	}
	this.tree.setFont(getFont());

	tmodel.setTree(this.tree);
	return tmodel;
    }

    public String getTreeColumnName() {
	return this.treeColumnInternalName;
    }

    @Override
    public void sort(List columnAndSortList) {

	// sort LOCK
	gTableModel.lock();
	// The model lock is always taken first and the table monitor second; TreeCellEditor takes them
	// in the same order.
	synchronized (this) {
	    try {

		getColumnModel2().applySort(columnAndSortList);

		// Se NON ordinata, non fare niente
		if (columnAndSortList == null || columnAndSortList.size() == 0) {
		    // sort UNLOCK
		    gTableModel.unlock();
		    return;
		}
		if (columnController == null) {
		    // sort UNLOCK
		    gTableModel.unlock();
		    return;
		}
		// The list alternates name and order; with an odd length the last name is ignored.
		if (columnAndSortList.size() % 2 != 0) {
		    System.err.println("Dati non coerenti");
		}

		LinkedHashMap map = new LinkedHashMap();
		CustomComparatorColumn column = null;
		String colName = null;
		Byte sortOrder = null;
		String colNameFirst = null;
		Byte sortOrderFirst = null;
		// La lista alterna nome colonna e verso di ordinamento
		for (int index = 0; index < columnAndSortList.size() - 1; index++)
		{
		    try {

			// index is advanced here as well as in the loop, so each pass reads one name and order
			// pair.
			colName = (String) columnAndSortList.get(index++);
			if (colName != null) {
			    // A name without a sorter is skipped, together with the order that follows it.
			    column = (CustomComparatorColumn) columnController.getColumnSorter(colName);
			    if (column == null) {
				continue;
			    }
			    sortOrder = (Byte) columnAndSortList.get(index);
			    // The first column in the list that has a sorter is the primary sort.
			    if (colNameFirst == null) {
				// PRIMA COLONNA
				colNameFirst = colName;
				sortOrderFirst = sortOrder;
			    }
			    column.setComparator(null);
			    column.setSortKey(colName);
			    column.setSortOrder(sortOrder);
			    map.put(colName, column);
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
		System.out.println(map);
		// Columns are chained in list order: each one falls back to the next on ties, and the last
		// has none.
		List cols = new ArrayList(map.values());
		for (int i = 0; i < cols.size() - 1; i++) {
		    ((CustomComparatorColumn) cols.get(i)).setComparator((CustomComparatorColumn) cols.get(i + 1));
		}
		// Only the first column is sorted directly; the others act through the comparator chain.
		if (colNameFirst != null && sortOrderFirst != null) {
		    sortByColumn(colNameFirst, sortOrderFirst
			    .byteValue());
		}
	    } catch (Throwable e) {
		e.printStackTrace();
	    }
	}
	// sort UNLOCK
	gTableModel.unlock();
    }

    /**
     *
     * Cancella l'ordinamento ascendente/discentente da una colonna
     */
    @Override
    protected void clearColumnSort(String columnName) {
	// Returns early, without locking, when the column has no sorter or no comparator.
	SortableTableModel stm = columnController.getColumnSorter(columnName);
	if (stm == null || stm.comparator == null) {
	    return;
	}

	// Se ho inserito una colonna "leader"
	if (stm instanceof CustomComparatorColumn) {
	    ((CustomComparatorColumn) stm).setComparator(null);
	}

	// sort LOCK
	gTableModel.lock();

	// Same lock order as sort: the model lock first, then the table monitor.
	synchronized (this) {
	    try {
		saveSelection();
		rowController.clearSort(columnName, stm);
	    } catch (Throwable e) {
		e.printStackTrace();
	    }
	}
	// sort UNLOCK
	gTableModel.unlock();
	getTableHeader().repaint();
	refresh(false, true);

    }

    /**
     * Sostituisce il RowController in uso
     * 
     * @param tm
     */
    @Override
    public void setColumnModel2(RowData tm) {
	// Only TreeRowCounter controllers are accepted; any other type throws ClassCastException.
	TreeRowCounter trc = (TreeRowCounter) tm;

	// Assegna la tabella di riferimento alle righe
	if (this.tree == null) {
	    this.tree = new TableTree(this, trc);
	} else {
	    this.tree.setModel(trc);
	}

	// Assegna l'albero al nuovo row controller
	trc.setTree(this.tree);

	super.setColumnModel2(tm);
    }

    /**
     * Aggiunge la colonna dell'albero
     */
    public void addTreeColumn(ColumnInfo colInfo) {
	super.addColumnFrom(colInfo);

	TreeCellRenderer cRend = new TreeCellRenderer();
	this.setColumnRenderer(colInfo.getInternalName(), cRend);
	// The model index is fixed when the column is added; it is used later to decide editability
	// and the cell editor.
	this.treeColumnModelIdx = this.columnController.indexOfColumn(colInfo.getInternalName());
	this.treeColumnInternalName = colInfo.getInternalName();

	// Assegna il necessario al renderer
	cRend.attachTree(this.treeColumnInternalName, this.tree, this);
    }

    /**
     * Override to enable the tree renderer of the table
     */
    @Override
    public void setColumnRenderer(final String columnName, final CellValueRenderer renderer) {
	super.setColumnRenderer(columnName, renderer);

	// Replacing the tree column renderer with another TreeCellRenderer attaches the tree to it
	// again.
	if (columnName.equals(this.treeColumnInternalName) && renderer instanceof TreeCellRenderer) {
	    ((TreeCellRenderer) renderer).attachTree(this.treeColumnInternalName, this.tree, this);
	}
    }

    @Override
    public synchronized void tableChanged(TableModelEvent e) {
	// super non lockato LOCK
	super.tableChanged(e);
	// super UNLOCK

	if (this.tree == null) return;

	// With a hidden root the tree is kept expanded at the root after every change; otherwise the
	// top-level nodes would not be shown.
	Object o = this.tree.getModel().getRoot();
	if (o != null) {
	    TreePath tp = new TreePath(o);
	    if (!this.tree.isRootVisible() && !this.tree.isExpanded(tp)) {
		this.tree.expandPath(tp);
	    }
	}
    }

    /**
     * Imposta l'attributo <code>rootVisible</code>
     *
     * @param rootVisible valore
     */
    public void setRootVisible(boolean rootVisible) {

	this.tree.setRootVisible(rootVisible);
    }

    /**
     * Puo' essere visto come una OBSERVATION
     * 
     * Imposta l'oggetto chiave che rappresenta la root dell'albero.
     * 
     * @param o la root
     */
    public void setRootObject(Object o) {
	((TreeRowCounter) rowController).setRootObject(o);
    }

    /**
     * Non visto come una OBSERVATION
     * 
     * @param o
     *            Root node del JTree
     */
    public void setRootNode(Object o) {
	((TreeRowCounter) rowController).setRootNode(o);
    }

    public List getRootNodes() {
	return ((TreeRowCounter) rowController).getRootNodes();
    }

    /**
     * Ridisegna l'intera colonna che rappresenta l'albero
     */
    public void refreshTreeColumn() {
	refreshColumn(this.treeColumnInternalName);
    }

    /**
     * Ridisegna la cella di riferimento
     * 
     * @param row
     */
    public void refreshTreeCell(Object row) {
	refreshCell(row, this.treeColumnInternalName);

    }

    /**
     * Imposta l'attributo <code>font</code>
     * 
     * @param font
     *            new value for font attribute
     */
    @Override
    public void setFont(Font font) {
	super.setFont(font);
	if (this.tree != null) {
	    this.tree.setFont(font);
	}
    }

    /**
     * Imposta l'attributo <code>rowHeight</code>
     * 
     * @param rowHeight
     *            new value for rowHeight attribute
     */
    @Override
    public void setRowHeight(int rowHeight) {
	super.setRowHeight(rowHeight);
	if (this.tree != null) {
	    this.tree.setRowHeight(rowHeight);
	}
    }

    /**
     * Crea l'ordinatore di colonna con comparatore secondario
     */
    @Override
    protected SortableTableModel createColumnSorter(Comparator comparator) {
	return new CustomComparatorColumn(this.gTableModel, comparator);
    }

    /**
     * Override to return true for the Tree Column
     */
    @Override
    public boolean isCellEditable(int row, int column) {
	// The tree column is always editable, so clicks reach TreeCellEditor, which passes them on to
	// the tree.
	if (getColumnModel().getColumn(column).getModelIndex() == this.treeColumnModelIdx) {
	    return true;
	} else {
	    return super.isCellEditable(row, column);
	}
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
	if (getColumnModel().getColumn(column).getModelIndex() == this.treeColumnModelIdx) {
	    return this.treeCellEditor;
	} else {
	    return super.getCellEditor(row, column);
	}
    }

    public JTree getTree() {
	return this.tree;
    }

    @Override
    public void setTransferHandler(TransferHandler newHandler) {
	super.setTransferHandler(newHandler);
	if (this.tree != null)
	    this.tree.setTransferHandler(newHandler);
    }
}
