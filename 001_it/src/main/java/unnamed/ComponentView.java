package unnamed;

import java.awt.Component;

/**
 *
 * A basic interface for anything that is capable of displaying
 * information.
 *
 */
public interface ComponentView {

	/**
	 * Returns the component that shows the information.
	 */
	Component getComponent();

	void showMessage(String message, String title, String status);

	void showError(String message, String title, String status);

}
