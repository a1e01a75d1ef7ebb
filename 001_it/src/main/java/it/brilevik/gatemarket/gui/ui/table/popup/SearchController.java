/*
 * Answers find requests for a table through the PopupCallback interface and builds its FindDialog
 * and InfoDialog on first need. openSearch picks the column and resets the scan position. Each
 * select call then steps row by row from the last hit in the chosen direction. It looks for a cell
 * whose text contains the query, ignoring case by locale lowercasing when asked. A hit selects and
 * scrolls to that cell; a miss clears the selection and shows the InfoDialog centred over the find
 * dialog. Because position persists between calls, repeated finds continue past the previous hit.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

public class SearchController implements PopupCallback {
	private static final String EMPTY_STRING = "";

	private TableContext table;
	private FindDialog searchDialog;

	/**
	 * Row of the last hit, or -1 before the first row; it can also sit at getRowCount() after a
	 * failed forward scan.
	 */
	private int position;
	private String columnKey;
	private Rectangle cellBounds;

	/**
	 * Raw set of column keys; the controller only records membership here and does not consult it
	 * in select.
	 */
	protected Set searchableColumns;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	private InfoDialog notFoundDialog;

	public SearchController(TableContext table, ContainerSettings containerSettings, TextSettings uishadows) {
		this.table = table;
		this.containerSettings = containerSettings;
		this.textSettings = uishadows;

		searchableColumns = new HashSet();
		cellBounds = new Rectangle();

		position = -1;
	}

	/**
	 * Builds the dialogs once. The owner is the nearest Frame above the table's parent, or null
	 * when there is none; casting null to Frame is allowed.
	 */
	private void ensureDialog() {
		if (searchDialog != null) {
			return;
		}

		Component parent = table.getParent();
		while (parent != null && !(parent instanceof Frame)) {
			parent = parent.getParent();
		}

		searchDialog = new FindDialog((Frame) parent, containerSettings, textSettings);
		searchDialog.setSearchListener(this);
		notFoundDialog = new InfoDialog(searchDialog, containerSettings, textSettings);
	}

	@Override
	public void cancel() {
		ensureDialog();
		searchDialog.setVisible(false);
	}

	@Override
	public void select(Object obj, boolean forward, boolean matchCase) {
		ensureDialog();

		boolean found = false;

		String searchedStr = (String) obj;
		String cellText = null;

		if (searchedStr == null) {
			searchedStr = EMPTY_STRING;
		}

		if (!matchCase) {
			// Lowercases with the table's locale, so matching follows that locale's case rules;
			// cell text gets the same treatment below.
			searchedStr = searchedStr.toLowerCase(containerSettings.getLocale());
		}

		// cycle to the beginning or end of the model
		if (forward && position >= table.getRowCount()) {
			position = -1;
		}

		if (!forward && position < 0) {
			position = table.getRowCount();
		}

		// searches for the searched string
		while (!found) {
			if (forward) {
				position++;
			} else {
				position--;
			}

			// The first out-of-range row ends the scan with found still false, so one call never
			// wraps past the table end.
			if (position < 0 || position >= table.getRowCount()) {
				break;
			}

			// Cell values must be Strings for this cast; null cells match like empty text.
			cellText = (String) table.getValue(position, columnKey);
			if (cellText == null) {
				cellText = EMPTY_STRING;
			}

			if (!matchCase) {
				cellText = cellText.toLowerCase(containerSettings.getLocale());
			}

			// An empty query matches at index 0, so it hits the very next row.
			if (cellText.indexOf(searchedStr) != -1) {
				found = true;
			}
		}

		// Cleared on both outcomes, so a miss leaves nothing selected.
		table.clearSelectionModel();
		table.clearColumnSelectionModel();

		// if string not found a dialog stating so pops up
		if (!found) {
			Point ownerLocation = searchDialog.getLocationOnScreen();
			Rectangle ownerBounds = searchDialog.getBounds();
			// Half the find dialog's size, using >>1. For a 300-wide dialog, marginX is 150; a
			// 100-wide notice then goes to x = ownerX + 150 - 50, centred on the find dialog.
			// getLocationOnScreen requires the find dialog to be showing.
			int marginX = (int) (ownerBounds.getMaxX() - ownerBounds.getMinX()) >> 1;
			int marginY = (int) (ownerBounds.getMaxY() - ownerBounds.getMinY()) >> 1;

			notFoundDialog.setLocation(marginX + (int) ownerLocation.getX() - (notFoundDialog.getWidth() >> 1), marginY + (int) ownerLocation.getY()
					- (notFoundDialog.getHeight() >> 1));
			notFoundDialog.setVisible(true);
		} else {
			// Selects the single matching cell, since the row range and the column range each have
			// one end.
			table.setSelectionInterval(position, position);
			table.setColumnSelectInterval(columnKey, columnKey);

			cellBounds = table.getCellRectangle(position, columnKey, false);
			table.scrollRectToVisible(cellBounds);
		}
	}

	/**
	 * The column key is set after the dialog is shown. Resetting position to -1 makes the next
	 * forward search start at row 0 and a backward one at the last row.
	 */
	public void openSearch(String key, String name) {
		ensureDialog();
		searchDialog.setColumnName(name);
		searchDialog.setVisible(true);

		this.columnKey = key;
		position = -1;
	}

	public boolean isSearchable(String key) {
		return searchableColumns.contains(key);
	}

	public void setSearchable(String key, boolean isSearchable) {
		if (isSearchable) {
			searchableColumns.add(key);
		} else {
			searchableColumns.remove(key);
		}
	}

	/**
	 * Returns the live set, so callers' changes alter it.
	 */
	public Set getSearchableColumns() {
		return searchableColumns;
	}

	/**
	 * Drops the table and the find dialog's callback. After this, select or cancel would fail on
	 * the null fields, so the controller must not be reused.
	 */
	public void destroy() {
		table = null;

		if (searchDialog != null) {
			searchDialog.destroy();
			searchDialog = null;
		}

		if (searchableColumns != null) {
			searchableColumns.clear();
			searchableColumns = null;
		}
	}

}
