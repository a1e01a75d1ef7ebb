package ui;

class EditCellRunnable
	implements Runnable {

	final FunctionPanel functionPanel;

	EditCellRunnable(
		final FunctionPanel functionPanel) {
		super();
		this.functionPanel = functionPanel;
	}

	/** 
	 * Starts editing the function cell of the first row.
	 */
	public void run() {
		// Runs later on the event thread so editing starts after the table is laid out; row 0,
		// column 1 holds the function.
		functionPanel.editCellAt(0, 1);

		functionPanel.editorFunction.focusText();
		functionPanel.repaint(functionPanel.getCellRect(0, 1, true));
	}

} /* class EditCellRunnable */
