/*
 * Abstract, left-aligned flow panel wrapping a given panel; subclasses must implement
 * onEnableChanged from Toggleable.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public abstract class ToggleablePanel extends JPanel implements Toggleable {

	public ToggleablePanel(JPanel p) {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(p);
	}

	@Override
	public abstract void onEnableChanged(boolean b);

}
