/*
 * Action of the add button; it passes the screen point at the button's lower-left corner to
 * showAddMenu, e.g. a button at (100, 40) that is 20 high gives (100, 60).
 */
package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

class ShowAddMenuAction extends AbstractAction {

	final JButton button;
	final AddableTabbedPane tabbedPane;

	ShowAddMenuAction(AddableTabbedPane tabbedPane0, JButton b) {
		super();
		tabbedPane = tabbedPane0;
		button = b;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Point p = button.getLocationOnScreen();
		tabbedPane.showAddMenu(new Point(p.x, p.y + button.getHeight()));
	}
}
