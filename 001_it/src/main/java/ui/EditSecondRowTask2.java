/*
 * Runnable that starts editing cell (1, 1) of a CheckerPropertyTable when run.
 */
package ui;

class EditSecondRowTask2 implements Runnable {
	final CheckerPropertyTable owner;

	EditSecondRowTask2(CheckerPropertyTable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.editCellAt(1, 1);
	}
}
