package unnamed;

import java.awt.Component;

/**
 * Shows or hides a component of a {@link QuestionDialog} on the event dispatch thread.
 */
class VisibleRunnable implements Runnable {

	final QuestionDialog owner;
	final Component component;
	final boolean visible;

	VisibleRunnable(QuestionDialog owner, Component component, boolean visible) {
		this.owner = owner;
		this.component = component;
		this.visible = visible;
	}

	public void run() {
		component.setVisible(visible);
	}
}
