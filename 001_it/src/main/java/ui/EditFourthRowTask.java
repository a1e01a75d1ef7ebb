/*
 * Runnable that starts editing cell (4, 1) of a checker property table.
 */
package ui;

class EditFourthRowTask implements Runnable {
	final CheckerPropertyTable owner;

	EditFourthRowTask(CheckerPropertyTable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.editCellAt(4, 1);
	}
}
