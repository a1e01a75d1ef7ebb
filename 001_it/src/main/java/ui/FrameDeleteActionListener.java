package ui;

/** A participant's market class (cell 1,1) edited again. */
class FrameDeleteActionListener implements Runnable {
	final CheckerTable owner;

	FrameDeleteActionListener(CheckerTable owner) {
		this.owner = owner;
	}

	public void run() {
		owner.editCellAt(1, 1);
		owner.repaint(owner.getCellRect(1, 1, true));
	}
}
