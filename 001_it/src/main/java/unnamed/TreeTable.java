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

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

/**
 * <p>
 * Tabella gerarchica che costruisce un albero che interagisce con il model.
 * </p>
 */
public class TreeTable extends GTable {
	protected TableTree tree;

	protected int treeColumnModelIdx = -1;

	protected String treeColumnInternalName;

	protected TableCellEditor treeCellEditor;

	public TreeTable(TableModel model, ContainerSettings containerSettings,
			TextSettings textSettings) {
		super(model, containerSettings, textSettings);
		TreeSelectionSync tmp;
		// The tree and the table share one selection: the handler wraps the tree selection and
		// exposes a list-selection model for the table, so both views stay in step.
		tree.setSelectionModel(tmp = new TreeSelectionSync(this));
		setSelectionModel(tmp.getListSelectionModel());
		// Editing of the tree column is always routed to this adapter; see isCellEditable and
		// getCellEditor.
		treeCellEditor = new TreeCellEditorAdapter(this);
	}

	/**
	 * <p>
	 * Stabilisce il TableModel (Compatibile con TreeTable) da mostrare.
	 * </p>
	 */
	public void setModel(TableModel tableModel) {
		// Rows already present in a new model are replayed below as one INSERT event so the tree
		// builds its nodes; an empty model or one that is not a TreeTableModel gets no event.
		super.setModel_(tableModel);
		if (tableModel.getRowCount() != 0 && rowController != null
				&& tableModel instanceof TreeTableModel) {
			TreeTableModel columnModel = (TreeTableModel) tableModel;
			List ids = new LinkedList();
			List rows = new LinkedList();
			List nodes = new LinkedList();
			// evento di modifica della tabella che porta in piu' chiavi, righe e nodi
			NodeRowModel event = new NodeRowModel(columnModel);
			// Keys, rows and nodes are collected in row order, so the three lists in the event
			// stay index-aligned.
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				Object id = columnModel.getRowKey(i);
				ids.add(id);
				rows.add(columnModel.getRow(id));
				nodes.add(columnModel.nodeForKey(id));
			}
			event.setColumn(TableModelEvent.ALL_COLUMNS);
			event.setFirstRow(0);
			// For 5 rows the event covers rows 0 to 4.
			event.setLastRow(tableModel.getRowCount() - 1);
			event.setType(TableModelEvent.INSERT);
			event.getRowKeys().addAll(ids);
			event.getValues().addAll(rows);
			event.getNodes().addAll(nodes);

			tableChanged(event);
		}
	}

	protected RowController3 createDefaultRowController() {
		return createDefaultTreeRowController(new TreeTableRowModel(this));
	}

	/**
	 * Reuses the existing tree if there is one and only swaps its model, so listeners and settings
	 * on the tree survive a controller change.
	 */
	protected RowController3 createDefaultTreeRowController(
			TreeTableRowModel treeRowController) {
		if (tree == null)
			tree = new TableTree(this, treeRowController);
		else
			tree.setModel(treeRowController);
		tree.setFont(getFont());
		treeRowController.setTree(tree);
		return treeRowController;
	}

	/**
	 * Ritorna l'internal name della colonna in cui viene mostrato l'albero.
	 */
	public String getTreeColumnInternalName() {
		return treeColumnInternalName;
	}

	/**
	 * Ordinamento sequenziale su piu' colonne. Il parametro "sortList"
	 * alterna internal name della colonna e verso di ordinamento; il primo
	 * elemento rappresenta il primo elemento nella lista di ordinamento.
	 */
	public void sort(List sortList) {
		gTableModel.lock();
		synchronized (this) {
			try {
				this.getRowController().setSpecialSortData(sortList);
				if (sortList == null || sortList.size() == 0) {
					gTableModel.unlock();
					return;
				}

				if (this.columnController == null) {
					gTableModel.unlock();
					return;
				}

				// An odd-length list only logs a warning; the trailing column name without a
				// direction is ignored by the loop bound.
				if (sortList.size() % 2 != 0) {
					System.err.println("Dati non coerenti");
				}

				// Insertion order keeps the priority given in sortList; a column named twice keeps
				// its first position but the last direction.
				LinkedHashMap toBeSorted = new LinkedHashMap();
				String firstColumn = null;
				Byte firstDirection = null;

				// The loop reads pairs: i points at the name, the inner increment moves it to the
				// direction. For ["A", d1, "B", d2] it visits i=1 and i=3.
				for (int i = 0; i < sortList.size() - 1; ++i) {
					try {
						String colInternalName = (String) sortList.get(i);
						++i;
						if (colInternalName != null) {
							SortableColumn column = (SortableColumn) columnController
									.getComparator(colInternalName);
							if (column != null) {
								Byte direction = (Byte) sortList.get(i);
								// The first column in the list that has a comparator starts the
								// actual sort.
								if (firstColumn == null) {
									firstColumn = colInternalName;
									firstDirection = direction;
								}
								column.setNextComparator(null);
								column.setColumnName(colInternalName);
								column.setSortDirection(direction);
								toBeSorted.put(colInternalName, column);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				System.out.println(toBeSorted);

				List sortColumnsTemp = new ArrayList(toBeSorted.values());

				// Chains each comparator to the next one so ties on a column fall through to the
				// following column.
				for (int i = 0; i < sortColumnsTemp.size() - 1; ++i) {
					((SortableColumn) sortColumnsTemp.get(i))
							.setNextComparator((SortableColumn) sortColumnsTemp
									.get(i + 1));
				}

				if (firstColumn != null && firstDirection != null) {
					this.sort(firstColumn, firstDirection.byteValue());
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		gTableModel.unlock();
	}

	/**
	 * Richiesta ordinamento su una colonna per l'internal name indicato.
	 */
	protected void sortRequested(String internalName) {
		BaseComparator toBeSorted = this.columnController
				.getComparator(internalName);
		// Any previous chain is cleared so a single-column request sorts by that column alone.
		if (toBeSorted != null && toBeSorted.comparator != null) {
			if (toBeSorted instanceof SortableColumn) {
				((SortableColumn) toBeSorted).setNextComparator(null);
			}

			gTableModel.lock();
			synchronized (this) {
				try {
					// Selection is saved before reordering rows.
					this.saveSelection();
					this.rowController.sort(internalName, toBeSorted);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			gTableModel.unlock();
			this.getTableHeader().repaint();
			repaintTable(false, true);
		}
	}

	/**
	 * The controller must be a TreeTableRowModel, otherwise the cast fails.
	 */
	public void setRowController(RowController3 r) {
		TreeTableRowModel treeRowController = (TreeTableRowModel) r;
		if (tree == null)
			tree = new TableTree(this, treeRowController);
		else
			tree.setModel(treeRowController);
		treeRowController.setTree(tree);
		super.setRowController(r);
	}

	/**
	 * <p>
	 * Configura la colonna come 'colonna dell'albero'.
	 * </p>
	 * Viene applicato il seguente renderer: TreeTableCellRenderer2
	 */
	public void setTreeColumn(ColumnInfo treeColumn) {
		super.addColumn(treeColumn);
		TreeTableCellRenderer2 rndr = new TreeTableCellRenderer2();
		setColumnCellRenderer(treeColumn.getKey(), rndr);
		// Stored as a model index so the check in isCellEditable and getCellEditor still matches
		// after columns are moved.
		treeColumnModelIdx = columnController.getColumnModelIndex(treeColumn.getKey());
		treeColumnInternalName = treeColumn.getKey();
		rndr.bindTree(treeColumnInternalName, tree, this);
	}

	/**
	 * @see it.brilevik.gatemarket.gui.ui.table.GTable#setColumnCellRenderer(java.lang.String,
	 *      it.brilevik.gatemarket.gui.ui.table.CellRenderer)
	 */
	public void setColumnCellRenderer(String columnInternalName,
			CellRenderer cellRenderer) {
		// A tree renderer set on the tree column is reconfigured so it keeps drawing the shared
		// tree.
		super.setColumnCellRenderer(columnInternalName, cellRenderer);
		if (columnInternalName.equals(treeColumnInternalName)
				&& cellRenderer instanceof TreeTableCellRenderer2)
			((TreeTableCellRenderer2) cellRenderer).bindTree(treeColumnInternalName,
					tree, this);
	}

	public synchronized void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (tree == null)
			return;
		Object root;
		if ((root = tree.getModel().getRoot()) != null) {
			TreePath path = new TreePath(root);
			// When the root is hidden it is kept expanded, otherwise no rows below it would show.
			if (!tree.isRootVisible() && !tree.isExpanded(path))
				tree.expandPath(path);
		}
	}

	public void showTreeRoot(boolean b) {
		tree.setRootVisible(b);
	}

	/**
	 * Sets the key whose child rows are shown at the top of the tree.
	 */
	public void setRootObject(Object key) {
		((TreeTableRowModel) rowController).setRootObject(key);
	}

	/**
	 * The nodes right under the root of the tree.
	 */
	public List getRootNodes() {
		Object root = tree.getModel().getRoot();
		List nodes = new ArrayList();
		for (int i = 0; i < tree.getModel().getChildCount(root); i++)
			nodes.add(tree.getModel().getChild(root, i));
		return nodes;
	}

	public void expandNode(Object elementKey) {
		((TreeTableRowModel) super.rowController).expandNode(elementKey);
	}

	public void collapseNode(Object elementKey) {
		((TreeTableRowModel) super.rowController)
				.collapseNode(elementKey);
	}

	public List getExpandedNodes() {
		return ((TreeTableRowModel) super.rowController)
				.getExpandedObjects();
	}

	public void repaintTree() {
		repaintColumn(treeColumnInternalName);
	}

	public void repaintTreeCell(Object id) {
		// Rows the model held before setTreeColumn come in with no tree column to repaint.
		if (treeColumnInternalName != null)
			repaintCell(id, treeColumnInternalName);
	}

	public void setFont(Font font) {
		super.setFont(font);
		if (tree != null) {
			tree.setFont(font);
		}

	}

	public void setRowHeight(int height) {
		super.setRowHeight(height);
		if (tree != null) {
			tree.setRowHeight(height);
		}

	}

	protected BaseComparator createComparator(Comparator comparator) {
		return new SortableColumn(gTableModel, comparator);
	}

	/**
	 * The tree column is always editable so the tree editor can receive clicks, whatever the base
	 * table says.
	 */
	public boolean isCellEditable(int rowIndex, int colIndex) {
		if (getColumnModel().getColumn(colIndex).getModelIndex() == treeColumnModelIdx)
			return true;
		return super.isCellEditable(rowIndex, colIndex);
	}

	public TableCellEditor getCellEditor(int rowIndex, int colIndex) {
		if (getColumnModel().getColumn(colIndex).getModelIndex() == treeColumnModelIdx)
			return treeCellEditor;
		return super.getCellEditor(rowIndex, colIndex);
	}

	public JTree getTree() {
		return tree;
	}

	public void setTransferHandler(TransferHandler handler) {
		super.setTransferHandler(handler);
		if (tree != null) {
			tree.setTransferHandler(handler);
		}
	}
}
