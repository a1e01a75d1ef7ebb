/*
 * Runnable that starts editing cell (1, 1) of a checker properties table.
 */
package ui;

class EditSecondRowTask implements Runnable {
	final CheckerPropsTable owner;

	EditSecondRowTask(CheckerPropsTable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.editCellAt(1, 1);
	}
}
