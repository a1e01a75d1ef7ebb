package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/*
 * Run on the event thread once a view is bound to its tool unit: the Rename item of the view's
 * popup is enabled while a unit is bound (the menu's labels and icons are the unit's).
 */
class UnitBindingTask implements Runnable {
	final EditableTitleView view;
	final ToolIdentifier unit;

	UnitBindingTask(EditableTitleView view, ToolIdentifier unit) {
		this.view = view;
		this.unit = unit;
	}

	public void run() {
		view.setBool(unit != null);
	}
}
