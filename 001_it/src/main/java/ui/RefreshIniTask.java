/*
 * Runnable that starts editing cell (3, 1), calls the init value editor's beforeEdit, then
 * repaints that cell.
 */
package ui;

class RefreshIniTask implements Runnable {
	final CheckerPropsTable owner;

	RefreshIniTask(CheckerPropsTable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.editCellAt(3, 1);
		owner.editorIniValue.beforeEdit();
		owner.repaint(owner.getCellRect(3, 1, true));
	}
}
