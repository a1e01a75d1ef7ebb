package unnamed;

import javax.swing.JComponent;

/**
 * Enables or disables a component of a {@link QuestionDialog} on the event dispatch thread.
 */
class EnableRunnable implements Runnable {

	final QuestionDialog owner;
	final boolean enabled;
	final JComponent component;

	EnableRunnable(QuestionDialog owner, boolean enabled, JComponent component) {
		this.owner = owner;
		this.enabled = enabled;
		this.component = component;
	}

	public void run() {
		component.setEnabled(enabled);
	}
}
