package unnamed;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Focus of a text field whose edit was refused.
 */
public class FocusHelper {

	/** The look and feel's error feedback (a beep), and the focus back in the field. */
	public static void restoreFocus(JComponent component) {
		UIManager.getLookAndFeel().provideErrorFeedback(component);
		if (!component.isFocusOwner()) {
			component.requestFocusInWindow();
		}
	}
}
