/*
 * Tab header panel holding a styled title label with the icon and, for closable tabs, a close
 * button. The same close action is bound to Ctrl+W on the tab's content component.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

class TabHeader extends JPanel {
	String title;
	JLabel lblTitle;
	final AddableTabbedPane tabbedPane;

	TabHeader(AddableTabbedPane tabbedPane0, String title0, boolean closable, Icon icon,
			final JComponent c) {
		super(new FlowLayout(FlowLayout.CENTER, 5, 0));
		tabbedPane = tabbedPane0;
		title = title0;
		setName(title0);
		setOpaque(false);
		lblTitle = new JLabel(title0);

		LSEGLafControl.get().setStyle(lblTitle, ":lseglaf:SecondaryTabLabel");

		lblTitle.setIcon(icon);
		add(lblTitle);

		if (closable) {
			CloseTabAction ctAction = new CloseTabAction(this, tabbedPane, c);
			JButton button = new TabButton(ctAction);
			LSEGLafControl.get().setStyle(button, ":lseglaf:TabCloseButton");
			button.setRolloverEnabled(true);
			button.setBorder(null);
			button.setFocusable(false);
			add(button);

			KeyStroke keyStroke = KeyStroke.getKeyStroke("control W");

			// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Ctrl+W close this tab whenever focus is
			// anywhere inside its content, not only when the content itself has focus.
			c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, "closeTab");
			c.getActionMap().put("closeTab", ctAction);
		}
		setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
	}

	public JLabel getLblTitle() {
		return lblTitle;
	}
}
