/*
 * Searches one table column for a text and selects each matching row, using a search dialog and a
 * result message dialog that ensureDialogs builds on first use and that destroy releases.
 * showSearch titles and shows the dialog and records the column that later searches read. The
 * controller registers itself as the search dialog's listener. A separate set of column tags
 * marked selectable is kept and read through isSelectable and getSelectableColumns.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.Format;
import java.util.HashSet;
import java.util.Set;

import unnamed.TextSettings;

public class SearchPopupController2 implements PopupAction
{
	private static final String EMPTY_TEXT = "";

	private TableContext table;

	private SearchDialog searchDialog;

	private String searchColumn;

	private Rectangle cellRect;

	private TextSettings textSettings;

	protected Set selectableColumns;

	private ContainerSettings containerSettings;

	private MessageDialog resultPopup;

	/**
	 * Each row's value becomes text through the cell's formatter, or through toString when there
	 * is none, and is lowercased with the container locale when case is ignored. wholeCell
	 * requires equality; otherwise containment is enough. A null search text becomes empty, and in
	 * containment mode that matches every row with a non-null value.
	 */
	@Override
	public void search(Object textSearch, boolean caseSensitive, boolean wholeCell)
	{
		ensureDialogs();
		table.clearSelectionModel();
		table.clearColumnSelectionModel();
		String textToSearch = (String) textSearch;
		if(textToSearch == null)
			textToSearch = SearchPopupController2.EMPTY_TEXT;
		if(!caseSensitive)
			textToSearch = textToSearch.toLowerCase(containerSettings.getLocale());
		int totRows = table.getRowCount();
		// Holds the lowest matching row, and it is read only when at least one row matched.
		int firstIndex = Integer.MAX_VALUE;
		boolean zeroFound = true;
		boolean testValue = false;
		// the row count is read again after each row
		for(int rowOff = 0; rowOff < totRows; rowOff++, totRows = table.getRowCount())
		{
			Object value = table.getValue(rowOff, searchColumn);
			if(value == null)
				continue;
			Format formatter = table.getFormatter(table.convertRowViewToRowKey(rowOff), searchColumn);
			String strVal;
			if(formatter != null)
				strVal = formatter.format(value);
			else
				strVal = value.toString();
			if(strVal == null)
				strVal = SearchPopupController2.EMPTY_TEXT;
			if(!caseSensitive)
				strVal = strVal.toLowerCase(containerSettings.getLocale());
			if(wholeCell)
			{
				if(strVal.equals(textToSearch))
					testValue = true;
			}
			else
			{
				if(strVal.indexOf(textToSearch) != -1)
					testValue = true;
			}
			if(testValue)
			{
				zeroFound = false;
				// Cleared so the next row starts unmatched; without this, every row after the
				// first hit would be selected.
				testValue = false;
				table.addSelectionInterval(rowOff, rowOff);
				if(firstIndex > rowOff)
					firstIndex = rowOff;
			}
		}
		if(zeroFound)
		{
			Point location = searchDialog.getLocationOnScreen();
			Rectangle bounds = searchDialog.getBounds();
			// Centers the popup on the dialog. For example, a 400x200 dialog at (100,50) with a
			// 200x80 popup gives x = 200+100-100 = 200 and y = 100+50-40 = 110.
			int deltaX = ((int) (bounds.getMaxX() - bounds.getMinX())) >> 1;
			int deltaY = ((int) (bounds.getMaxY() - bounds.getMinY())) >> 1;
			resultPopup.setLocation(deltaX + (int) location.getX() - (resultPopup.getWidth() >> 1),
					deltaY + (int) location.getY() - (resultPopup.getHeight() >> 1));
			resultPopup.setVisible(true);
		}
		else
		{
			cellRect = table.getCellRectangle(firstIndex, searchColumn, false);
			table.scrollRectToVisible(cellRect);
		}
	}

	public SearchPopupController2(TableContext table, ContainerSettings contSetts, TextSettings textSetts)
	{
		super();
		this.table = table;
		this.containerSettings = contSetts;
		this.textSettings = textSetts;
		selectableColumns = new HashSet();
		cellRect = new Rectangle();
	}

	/**
	 * Builds both dialogs once, and later calls return at once because searchDialog is already
	 * set. If the table has no Frame ancestor, the search dialog gets a null owner.
	 */
	private void ensureDialogs()
	{
		if(searchDialog != null)
			return;

		// locate parent frame
		Component parent = table.getParent();
		while(parent != null && !(parent instanceof Frame))
			parent = parent.getParent();

		searchDialog = new SearchDialog((Frame) parent, containerSettings, textSettings);
		searchDialog.setListener(this);
		resultPopup = new MessageDialog(searchDialog, containerSettings, textSettings);
	}

	@Override
	public void cancel()
	{
		ensureDialogs();
		searchDialog.setVisible(false);
	}

	public void showSearch(String columnID, String title)
	{
		ensureDialogs();
		searchDialog.setSearchTitle(title);
		searchDialog.setVisible(true);
		searchColumn = columnID;
	}

	public boolean isSelectable(String tag)
	{
		return selectableColumns.contains(tag);
	}

	public Set getSelectableColumns()
	{
		return selectableColumns;
	}

	public void setSelectionable(String tag, boolean ok)
	{
		if(ok)
			selectableColumns.add(tag);
		else
			selectableColumns.remove(tag);
	}

	/**
	 * Each part is null-checked, so a second call changes nothing further.
	 */
	public void destroy()
	{
		table = null;
		if(searchDialog != null)
		{
			searchDialog.destroy();
			searchDialog = null;
		}
		if(selectableColumns != null)
		{
			selectableColumns.clear();
			selectableColumns = null;
		}
		if(resultPopup != null)
		{
			resultPopup.destroy();
			resultPopup = null;
		}
	}
}
