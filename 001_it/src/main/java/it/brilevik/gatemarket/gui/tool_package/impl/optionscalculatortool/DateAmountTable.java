/*
 * A date/amount table that, when rows are deleted, first drops the editable-column entries
 * belonging to those rows and then runs the normal deletion of the base table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

import unnamed.EditableColumnTable;
import unnamed.TextSettings;

public class DateAmountTable extends EditableColumnTable
{
	/**
	 * @param model
	 * @param dndSettings
	 * @param buttSettings
	 */
	public DateAmountTable(
			TableModel model,
			ContainerSettings dndSettings,
			TextSettings buttSettings)
	{
		super(model, dndSettings, buttSettings);
	}

	/**
	 * Editable-column keys have the form rowKey + "." + suffix, so row key "3" removes "3.Date"
	 * but keeps "30.Date", because "30.Date" does not start with "3.".
	 */
	protected boolean fireTableRowsDeleted(GTableModelEvent e)
	{
		List keys = e.getRowKeys();
		// Matches are collected first and removed in a second loop, because removing from the key
		// set while iterating it would throw ConcurrentModificationException.
		List toRemove = new ArrayList();

		for (Iterator k = keys.iterator(); k.hasNext();)
		{
			Object key = k.next();

			for (Iterator _k = mapOfEditableColumn.keySet().iterator(); _k.hasNext();)
			{
				// The cast means every key in mapOfEditableColumn must be a String, or this throws
				// ClassCastException.
				String _key = (String) _k.next();

				if (_key.startsWith(key + "."))
				{
					toRemove.add(_key);
				}
			}
		}

		for (Iterator i = toRemove.iterator(); i.hasNext();)
		{
			mapOfEditableColumn.remove(i.next());
		}

		return super.fireTableRowsDeleted(e);
	}
}
