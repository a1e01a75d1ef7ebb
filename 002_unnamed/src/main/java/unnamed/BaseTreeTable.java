package unnamed;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class BaseTreeTable extends TreeTable {

	/**
	 * Keys are a column key, a row object, or the "row.column" string built by buildKey; values
	 * are the editor to use for that key.
	 */
	protected Map mapOfEditableColumn = new HashMap();
	private Map mapOfRenderer = new HashMap();
	protected DefaultCellEditor editor = null;
	protected TreeTableEditListener editorListener;
	private boolean editable = true;

	public BaseTreeTable(TableModel model, ContainerSettings settings, TextSettings textSettings) {
		super(model, settings, textSettings);
	}

	/**
	 * Ritorna false se la tabella e' in sola lettura.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Stops any cell edit in progress first, so the pending value is committed before rows move
	 * under the sort.
	 */
	@Override
	protected void sortRequested(String col) {
		// stoppa l'edit in corso
		TableCellEditor cellEditor = getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
		super.sortRequested(col);
	}

	public void setEditable(boolean bEditable) {
		editable = bEditable;
	}

	/**
	 * Configura l'editor per la chiave specificata da rowObject e/o column.
	 */
	public void putCellEditor(Object rowObject, String column, boolean editable, TableCellEditor editor) {
		// With both arguments null there is no key, so the call does nothing.
		Object key = buildKey(rowObject, column);
		if (key == null) {
			return;
		}

		// Passing editable false removes the key, so the editor argument is ignored in that case.
		if (editable) {
			mapOfEditableColumn.put(key, editor);
		} else {
			mapOfEditableColumn.remove(key);
		}
	}

	/**
	 * Builds the lookup key: "row.column" when both are given, otherwise whichever one is not
	 * null, or null when both are null. For example, row "A12" and column "qty" give "A12.qty".
	 */
	protected Object buildKey(Object rowObject, String column) {
		Object key = null;
		if (rowObject != null && column != null) {
			key = new StringBuffer().append(rowObject).append(".").append(column).toString();
		} else
			if (rowObject == null) {
				key = column;
			} else if (column == null) {
				key = rowObject;
			}
		return key;
	}

	/**
	 * @see BaseTreeTable#isValueEditable(Object, String) che e' il vero punto di
	 *      controllo per i campi.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {

		// The tree column keeps the tree's own editing rules, even when the table is set
		// read-only.
		if (getColumnModel().getColumn(column).getModelIndex() == treeColumnModelIdx) {
			return super.isCellEditable(row, column);
		}

		if (!isEditable()) {
			return false;
		}

		int idx = convertColumnIndexToModel(column);
		if (idx == -1) {
			return false;
		}

		// The view index is converted to a model index first, so reordered columns still map to
		// the right key.
		String column_ = getColumnController().getColumnInternalName(idx);
		Object data = getRowController().convertRowViewToRowKey(row);
		return isValueEditable(data, column_);
	}

	/**
	 * @return false se il campo non e' editabile.
	 */
	public boolean isValueEditable(Object o, String column) {

		// For the tree column, the check goes back through the row index and the view column,
		// reaching the same rule that isCellEditable uses.
		if (column.equals(treeColumnInternalName)) {
			// browse nodi dell'albero
			int row = getRowController().convertRowKeyToRowView(o);
			int col = getColumnController().getColumnModelIndex(column);
			col = convertColumnIndexToView(col);
			return super.isCellEditable(row, col);
		}

		if (!isEditable()) {
			return false;
		}

		// A cell is editable if its column, its row object, or that exact pair was registered. A
		// null row object is never editable.
		if (o != null) {
			Object key = buildKey(o, column);
			return (mapOfEditableColumn.containsKey(column) ||
					mapOfEditableColumn.containsKey(o) ||
					mapOfEditableColumn.containsKey(key)); // editor specifico
															// per un campo
		}

		return false;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor ce = null;

		int idx = convertColumnIndexToModel(column);
		if (idx != -1) {

			if (idx == treeColumnModelIdx)
				return super.getCellEditor(row, column);

			String columnKey = getColumnController().getColumnInternalName(idx);
			Object rowObject = getRowController().convertRowViewToRowKey(row);
			if (rowObject != null) {
				// Lookup order runs from most to least specific: the pair, then the row, then the
				// column, then the default editor. The default editor may be null.
				Object zKey = buildKey(rowObject, columnKey); // chiave tupla
				ce = (TableCellEditor) mapOfEditableColumn.get(zKey);
				if (ce == null)
					ce = (TableCellEditor) mapOfEditableColumn.get(rowObject);
				if (ce == null)
					ce = (TableCellEditor) mapOfEditableColumn.get(columnKey);
				if (ce == null)
					ce = editor;
			} else
				ce = editor;
		} else
			ce = editor;

		return ce;
	}

	public void putCellRenderer(String column, TableCellRenderer trc) {
		mapOfRenderer.put(column, trc);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer ce = null;

		int idx = convertColumnIndexToModel(column);
		if (idx != -1) {
			String column_ = getColumnController().getColumnInternalName(idx);

			// Renderers are looked up by column key only; a column with none registered falls back
			// to the standard renderer.
			ce = (TableCellRenderer) mapOfRenderer.get(column_);
			if (ce == null) {
				ce = super.getCellRenderer(row, column);
			}

		} else {
			ce = super.getCellRenderer(row, column);
		}

		return ce;
	}

	public void setDefaultEditor(DefaultCellEditor dce) {
		editor = dce;
	}

	/**
	 * Spara un event ad un listener subito dopo l'editCellAt().
	 */
	@Override
	public boolean editCellAt(int row, int column, EventObject event) {

		// Listeners are notified only when editing actually started.
		boolean s = super.editCellAt(row, column, event);
		if (s && editorListener != null) {
			editorListener.onEditCellAt(this, event, row, column);
		}
		return s;
	}

	/**
	 * Spara un event ad un listener subito dopo l'editingStopped().
	 */
	@Override
	public void editingStopped(ChangeEvent e) {

		// clear selection
		ListSelectionModel lsm = getSelectionModel();
		// The selection is cleared before the edit is committed.
		lsm.clearSelection();

		// The edit coordinates are saved first, because super.editingStopped removes the editor
		// and resets them to -1.
		int zRow = editingRow;
		int zCol = editingColumn;
		super.editingStopped(e);

		// if there listeners then passes the event
		if ((editorListener != null) && (zRow != -1) && (zCol != -1)) {
			editorListener.onEditingStopped(this, e, zRow, zCol);
		}
	}

	/**
	 * Spara un event ad un listener subito dopo il removeEditor().
	 */
	@Override
	public void removeEditor() {

		// The coordinates are saved before super.removeEditor resets them, so listeners still
		// learn which cell was being edited.
		int zRow = editingRow;
		int zCol = editingColumn;
		// killa l'editor
		super.removeEditor();

		// if there listeners then passes the event
		if ((editorListener != null) && (zRow != -1) && (zCol != -1)) {
			editorListener.onRemoveEditor(this, zRow, zCol);
		}
	}

	/**
	 * Aggiunge un listener per gli eventi di editing.
	 */
	public void addEditorListener(TreeTableEditListener aListener) {
		// check existence
		if (aListener == null)
			return;

		// Listeners are chained in a multicaster, so the field stays null, a single listener, or a
		// chain of them.
		editorListener = TableEditListenerMulticaster.addListener(editorListener, aListener);
	}

	/**
	 * Rimuove un listener per gli eventi di editing.
	 */
	public void removeEditorListener(TreeTableEditListener aListener) {
		// check existence
		if (aListener == null)
			return;

		editorListener = TableEditListenerMulticaster.removeListener(editorListener, aListener);
	}
}
