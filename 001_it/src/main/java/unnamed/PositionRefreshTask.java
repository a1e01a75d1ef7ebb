package unnamed;

/**
 * Repaints a position view's tree table.
 */
class PositionRefreshTask implements Runnable {
	final PositionTreePanel positionTreePanel;

	PositionRefreshTask(PositionTreePanel positionTreePanel) {
		this.positionTreePanel = positionTreePanel;
	}

	public void run() {
		TreeTable table = positionTreePanel.getTable();
		if (table != null) {
			table.repaintTree();
			table.repaint();
		}
	}
}
