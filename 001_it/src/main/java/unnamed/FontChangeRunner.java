package unnamed;

import java.awt.Window;

/**
 * After a font change the order panel is laid out again and its window fits it.
 */
class FontChangeRunner implements Runnable {
	final OrderEntryPanel2 owner;

	FontChangeRunner(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void run() {
		owner.refreshLayout();
		Window window = owner.getParentWindow();
		if (window != null) {
			window.pack();
		}
	}
}
