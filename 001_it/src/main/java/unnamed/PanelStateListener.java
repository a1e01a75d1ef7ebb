package unnamed;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * The holder of an order panel's floating windows, told when their content changes or shows.
 */
public interface PanelStateListener {

	void setTriggerHighlighted(boolean highlighted);

	void onComponentsChanged(JComponent newComponent, JComponent oldComponent);

	void onDialogShown(JDialog dialog);

	void refreshTreeUi();

	void onAttached();
}
