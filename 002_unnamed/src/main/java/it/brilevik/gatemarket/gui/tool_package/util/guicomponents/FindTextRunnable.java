/*
 * Runs one search pass on the find frame. It first validates the search text and records a new
 * term in the combo box history. It rejects a table with no rows or no columns. It then dispatches
 * to one of four search methods, chosen by direction and by row or column order. Every exit path
 * ends with cancelSearch, which pairs with the setSearchingState call at the start.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

// Does the actual finding
class FindTextRunnable implements Runnable {
	/**
	 * the frame where search text
	 */
	private final FindFrame frame;
	
	FindTextRunnable(final FindFrame frame) {
		this.frame = frame;
	}
	
	public void run() {
		frame.setSearchingState();
		final Object tmp = frame.cmbFindWhat.getSelectedItem();
		if ( tmp == null ) {
			frame.showWarning(frame.msgNoString, frame.cmbFindWhat);
			frame.cancelSearch();
			return;
		}

		final String search = tmp.toString();
		if (search.length() == 0) {
			frame.showWarning(frame.msgNoString, frame.cmbFindWhat);
			frame.cancelSearch();
			return;
		}

		// Duplicates are skipped, so each term appears only once in the history list and the combo
		// box.
		if (!frame.listOfTextToFind.contains(search)) {
			frame.cmbFindWhat.addItem(search);
			frame.listOfTextToFind.add(search);
		}

		if (frame.table.getRowCount() == 0) {
			frame.showWarning(frame.msgEmtpyTable, frame.cmbFindWhat);
			frame.cancelSearch();
			return;
		}

		if (frame.table.getColumnCount() == 0) {
			frame.showWarning(frame.msgEmtpyTable, frame.cmbFindWhat);
			frame.cancelSearch();
			return;
		}

		frame.pause();

		// The mode is matched against the literal text "For columns"; any other selection searches
		// by row.
		final String findFor = frame.cmbFindFor.getSelectedItem().toString();
		if (frame.radioForward.isSelected()) {
			if (findFor.equals("For columns"))
				frame.searchForwardInColumn(search);
			else
				frame.searchForwardInRow(search);
		} else { 		// Backward			
			if (findFor.equals("For columns"))
				frame.searchBackwardInColumn(search);
			else
				frame.searchBackwardInRow(search);
		}
		frame.cancelSearch();
	}

}
