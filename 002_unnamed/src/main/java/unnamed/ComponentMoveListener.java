/*
 * Repositions the date chooser beside the instrument panel whenever the owning window moves or
 * resizes; showDateChooser registers it on that window and DateChooserHider removes it. Failures,
 * such as asking for the screen location of a panel that is not showing, are only printed.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentMoveListener extends ComponentAdapter {
	final InstrumentSelectorPanel panel;

	ComponentMoveListener(InstrumentSelectorPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		try {
			panel.positionDateChooser(panel.getLocationOnScreen());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void componentResized(ComponentEvent e) {
		try {
			panel.positionDateChooser(panel.getLocationOnScreen());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
