/*
 * Extends GTable so that editing is opt-in per column, per row key or per single cell. Editors are
 * registered in mapOfEditableColumn under keys built by composeKey. isCellEditable checks for any
 * of the three keys, and getCellEditor picks the most specific match, falling back to the
 * table-wide editor. Per-column renderers are kept in mapOfRenderer. Edit start, edit stop and
 * editor removal are reported to CellChangeListeners chained through EditorListenerMulticaster.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class EditableColumnTable extends GTable
{
	/**
	 * Keys are a column internal name, a row key, or "rowKey.columnName"; values are
	 * TableCellEditors, which may be null.
	 */
	protected Map mapOfEditableColumn = new HashMap();

	private Map mapOfRenderer = new HashMap();

	/**
	 * Fallback editor used when no registered key matches; it may be null.
	 */
	protected DefaultCellEditor editor = null;

	protected CellChangeListener editorListener;

	/**
	 * Global switch: when false, no cell is editable, whatever the map holds.
	 */
	private boolean editable = true;

	public void setMapOfEditableColumn(Map mapOfEditableColumn)
	{
		this.mapOfEditableColumn = mapOfEditableColumn;
	}

	public Map getMapOfEditableColumn()
	{
		return mapOfEditableColumn;
	}


	public EditableColumnTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings)
	{
		super(model, containerSettings, textSettings);
	}

	public boolean isEditable()
	{
		return editable;
	}

	@Override
	protected void sortRequested(String columnName)
	{
		// Any edit in progress is stopped, which commits its value, before the sort is passed on.
		TableCellEditor currEditor = getCellEditor();
		if (currEditor != null)
		{
			currEditor.stopCellEditing();
		}
		super.sortRequested(columnName);
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public void setColumnEditor(Object rowKey, String columnInternalName, boolean on, TableCellEditor editor)
	{
		// A null rowKey registers a whole column and a null column a whole row. A null editor
		// still marks the key editable, and getCellEditor then falls through to the next key.
		Object key = composeKey(rowKey, columnInternalName);
		if (key != null)
		{
			if (on)
			{
				// we didn't care if the key was already there
				mapOfEditableColumn.put(key, editor);
			}
			else
			{
				// short on the removal that the key might not be there
				mapOfEditableColumn.remove(key);
			}
		}
	}

	/**
	 * For example, row key 42 with column "price" gives "42.price". A null row key gives just
	 * "price", a null column gives the row key object 42, and both null give null.
	 */
	protected Object composeKey(Object rowKey, String columnInternalName)
	{
		Object key;
		if (rowKey != null && columnInternalName != null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(rowKey).append('.').append(columnInternalName);
			key = sb.toString();
		}
		else if (rowKey == null)
		{
			key = columnInternalName;
		}
		else
		{
			key = rowKey;
		}
		return key;
	}


	/*
	 * A cell is editable when an editor is registered for its row key,
	 * its column or the combination of both.
	 *
	 * @see javax.swing.JTable#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		boolean isEditable
				= isEditable();
		if (isEditable)
		{
			// A view column with no model column (-1) is never editable.
			column = convertColumnIndexToModel(column);
			if (column != -1)
			{
				String columnInternalName
						= getColumnController().getColumnInternalName(column);
				Object key = getRowController().convertRowViewToRowKey(row);
				isEditable = isKeyEditable(key, columnInternalName);
			}
			else
			{
				isEditable = false;
			}
		}
		return isEditable;
	}

	public boolean isKeyEditable(Object rowKey, String columnInternalName)
	{
		boolean ret = false;
		if (isEditable())
		{
			Object key = composeKey(rowKey, columnInternalName);
			// Matches a column-wide, a row-wide or a cell-specific registration, all looked up in
			// the same map.
			ret = mapOfEditableColumn.containsKey(columnInternalName)
					|| mapOfEditableColumn.containsKey(rowKey)
					|| mapOfEditableColumn.containsKey(key);
		}
		return ret;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		// Lookup order is cell, then row, then column, then the default editor; for example,
		// "42.price" wins over a "price" column editor.
		TableCellEditor editor = null;
		int modelColIndex = convertColumnIndexToModel(column);
		if (modelColIndex != -1)
		{
			String columnInternalName
					= getColumnController().getColumnInternalName(modelColIndex);
			Object rowKey = getRowController().convertRowViewToRowKey(row);
			if (rowKey != null)
			{
				// If there is an editor set for the specific cell
				Object key = composeKey(rowKey, columnInternalName);
				editor = (TableCellEditor) mapOfEditableColumn.get(key);
				if (editor == null)
				{
					editor = (TableCellEditor) mapOfEditableColumn.get(rowKey);
				}
				if (editor == null)
				{
					editor = (TableCellEditor) mapOfEditableColumn.get(columnInternalName);
				}
				if (editor == null)
				{
					editor = this.editor;
				}
			}
			else
			{
				// With no row key for the view row, even a column editor is skipped and the
				// default is returned.
				editor = this.editor;
			}
		}
		else
		{
			// default editor
			editor = this.editor;
		}
		return editor;
	}

	/**
	 * The renderer must also be a CellRenderer; otherwise the cast below throws ClassCastException
	 * after the map entry has already been stored.
	 */
	public void setColumnRenderer(String columnName, TableCellRenderer renderer)
	{
		mapOfRenderer.put(columnName, renderer);
		getViewSettings().setColumnCellRenderer(columnName, (CellRenderer) renderer);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		TableCellRenderer ret = null;
		int modelColIndex = convertColumnIndexToModel(column);
		if (modelColIndex != -1)
		{
			String columnInternalName
					= getColumnController().getColumnInternalName(modelColIndex);
			// A renderer registered for the column wins over the superclass choice.
			ret = (TableCellRenderer) mapOfRenderer.get(columnInternalName);
			if (ret == null)
			{
				ret = super.getCellRenderer(row, column);
			}
		}
		else
		{
			ret = super.getCellRenderer(row, column);
		}
		return ret;
	}


	public void setEditor(DefaultCellEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e)
	{
		// Listeners are told only when editing actually started.
		boolean ret = super.editCellAt(row, column, e);
		if (ret && editorListener != null)
		{
			editorListener.onCellEvent(this, e, row, column);
		}
		return ret;
	}

	@Override
	public void editingStopped(ChangeEvent e)
	{
		// Selection is cleared first. The editing row and column are saved before the superclass
		// call, because JTable's editingStopped removes the editor and resets both to -1.
		getSelectionModel().clearSelection();
		int editingRow = this.editingRow;
		int editingColumn = this.editingColumn;
		// This reaches the removeEditor override, so listeners get onCellIndexChange before the
		// onCellChange below.
		notifyEditingStopped(e);
		if (editorListener != null && editingRow != -1 && editingColumn != -1)
		{
			editorListener.onCellChange(this, e, editingRow, editingColumn);
		}
	}

	/**
	 * Overridable step that runs JTable's own editingStopped; editingStopped above relies on it to
	 * end the edit.
	 */
	protected void notifyEditingStopped(ChangeEvent e)
	{
		super.editingStopped(e);
	}

	@Override
	public void removeEditor()
	{
		// Saved before the superclass call resets them to -1.
		int editingRow = this.editingRow;
		int editingColumn = this.editingColumn;
		super.removeEditor();
		if (editorListener != null && editingRow != -1 && editingColumn != -1)
		{
			editorListener.onCellIndexChange(this, editingRow, editingColumn);
		}
	}


	public void addEditorListener(CellChangeListener l)
	{
		if (l == null)
		{
			return;
		}
		// A null listener is ignored; adding a second listener turns the field into a multicaster
		// chaining both.
		editorListener = EditorListenerMulticaster.addListener(editorListener, l);
	}

	public void removeEditorListener(CellChangeListener l)
	{
		if (l == null)
		{
			return;
		}
		editorListener = EditorListenerMulticaster.removeListener(editorListener, l);
	}


}
