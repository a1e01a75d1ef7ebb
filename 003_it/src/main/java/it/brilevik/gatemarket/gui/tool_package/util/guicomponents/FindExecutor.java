/*
 * Runs one find pass over the dialog's table. It reads the chosen text, adds new text to the combo
 * box history, and stops with a message if the input is empty or the table has no rows or columns.
 * It then picks one of four search routines by direction and scan order.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * Runnable that validates the text to find and runs the search on the table.
 * 
 */
class FindExecutor implements Runnable {
	final private FindFrame findFrame;
	
	/**
	 * Constructor.
	 * @param findFrame
	 */
	FindExecutor(FindFrame findFrame) {
		this.findFrame = findFrame;
	}

	/**
	 * @inheritDoc
	 */
	public void run() {
		// Every return below calls searchFinished, so it always pairs with this call.
		findFrame.searchStarted();
		Object text = findFrame.cmbFindWhat.getSelectedItem();
		if( text == null ) {
			findFrame.showMessage(findFrame.msgNoString, findFrame.cmbFindWhat);
			findFrame.searchFinished();
			return;
		}

        String s = text.toString();
		if( s.length() == 0 ) {
			findFrame.showMessage(findFrame.msgNoString, findFrame.cmbFindWhat);
			findFrame.searchFinished();
			return;
		}

		// The list keeps duplicate entries out of the combo box.
		if( ! findFrame.listOfTextToFind.contains(s) ) {
			findFrame.cmbFindWhat.addItem(s);
			findFrame.listOfTextToFind.add(s);
		}

		if( findFrame.table.getRowCount() == 0 ) {
            findFrame.showMessage(findFrame.msgEmtpyTable, findFrame.cmbFindWhat);
            findFrame.searchFinished();
            return;
        }
        
        if( findFrame.table.getColumnCount() == 0 ) {
            findFrame.showMessage(findFrame.msgEmtpyTable, findFrame.cmbFindWhat);
            findFrame.searchFinished();
            return;
        }

		// Runs only after the input and table checks pass.
		findFrame.prepareSearch();
		String selectedColumn = findFrame.cmbFindFor.getSelectedItem().toString();

		if( findFrame.radioForward.isSelected() ) {

			// Any choice other than the exact label "For columns" scans by rows.
			if( selectedColumn.equals("For columns") )
				findFrame.findForwardByColumns(s);
			else
				findFrame.findForwardByRows(s);

		} else {

			if( selectedColumn.equals("For columns") )
				findFrame.findBackwardByColumns(s);
			else
				findFrame.findBackwardByRows(s);
		}
		findFrame.searchFinished();
	}
}
