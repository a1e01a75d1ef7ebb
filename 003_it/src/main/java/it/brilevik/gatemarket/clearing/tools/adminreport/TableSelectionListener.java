/*
 * Listener on the report table's selection that copies the chosen row into the panel's form: type,
 * description and tooltip go into the text fields, and the yyyyMMdd available-since string is
 * parsed into a date for the picker. After filling the form it calls updateButtonStates. It holds
 * the panel, table and model so the row is read by key from the model rather than by view
 * position.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener
{

	final ReportTypePanel adminReportToolPanel;
	final GTable table;
	final KeyedTableModel model;

	TableSelectionListener (ReportTypePanel adminReportToolPanel,
			GTable table, KeyedTableModel model)
	{
		this.adminReportToolPanel = adminReportToolPanel;
		this.table = table;
		this.model = model;
	}

	/**
	 * Called whenever the value of the selection changes.
	 *
	 * @param e the event that characterizes the change.
	 */
	@Override
	public void valueChanged (final ListSelectionEvent e)
	{

		// Events fired while a selection is still changing are skipped; only the final selection
		// fills the form.
		if (!e.getValueIsAdjusting())
		{
			// An empty selection, such as after clearForm, leaves the form fields unchanged.
			if (table.getSelectedRowCount() != 0)
			{
				// The view row index need not match the model position when the table is sorted,
				// so it is converted to the row key first.
				Object key = table.getRowController().convertRowViewToRowKey(
						table.getSelectedRow());
				try
				{
					Map rowMap = this.model.getRow(key);
					adminReportToolPanel.txtRepType.setText((String) rowMap.get("ReportType"));
					adminReportToolPanel.txtRepDesc.setText((String) rowMap.get("Description"));
					adminReportToolPanel.txtRepTooltip.setText((String) rowMap.get("Tooltip"));
					String availableSince = (String) rowMap.get("AvailableSince");
					// Characters 0 to 3 hold the year, 4 to 5 the month and 6 to 7 the day; a
					// month field of 03 becomes Calendar.MONTH 2.
					int year = Integer.parseInt(availableSince.substring(0, 4));
					int month = Integer.parseInt(availableSince.substring(4, 6));
					int day = Integer.parseInt(availableSince.substring(6, 8));
					GregorianCalendar cal = new GregorianCalendar();
					cal.set (Calendar.YEAR, year);
					// Calendar months are zero-based
					cal.set (Calendar.MONTH, month - 1);
					cal.set (Calendar.DAY_OF_MONTH, day);
					adminReportToolPanel.dateEntryField.setDate(cal.getTime());
					adminReportToolPanel.updateButtonStates();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
}
