/*
 * Handles reset and row removal for the panel's date/amount table. A reset rebuilds the table
 * through the panel. A removal works on the row key rather than the view index, and it never
 * leaves the table with no rows.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;

import unnamed.AddRemoveEditorListener;

class DateAmountTableListener implements AddRemoveEditorListener
{
	final OptionsCalculatorPanel panel;

	/**
	 * @param optionsCalculatorPanel
	 */
	DateAmountTableListener(OptionsCalculatorPanel optionsCalculatorPanel)
	{
		this.panel = optionsCalculatorPanel;
	}

	/******************************************
	 * Method reset 
	 */
	public void reset()
	{
		this.panel.initDateAmountTable();		
	}

	/******************************************
	 * Method removeRow 
	 */
	public void removeRow(final int row)
	{
		// The view index is turned into the model's row key, because the keyed model removes and
		// overwrites rows by key, not by position.
		Object rowKey = this.panel.jTable_DateAmount.getRowController().convertRowViewToRowKey(row);

		// With one row left, the row is not deleted. It is overwritten with a map that holds only
		// its key, so its values are cleared and the table keeps a single, empty row.
		if (this.panel.jTable_DateAmount.getRowCount() == 1)
		{
			/***********************************************************************************************
			 * Simulate removing last Row 
			 */
			HashMap newGenericRow = new HashMap();
			newGenericRow.put(OptionsCalculatorConstants.ROW_KEY, rowKey);

			try
			{
				/*
				 * Don't change row key 
				 */
				((KeyedTableModel)this.panel.jTable_DateAmount.getModel()).overwrite(rowKey, newGenericRow);
			}
			catch (TableException e)
			{
				// should not happen
				e.printStackTrace();
			}
		}
		else
		{
			/*
			 * Simply removing row from model 
			 */
			((KeyedTableModel)this.panel.jTable_DateAmount.getModel()).removeRow(rowKey);
		}
	}
}
