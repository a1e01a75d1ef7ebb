package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The window of a calendar popup: the date panel, and the buttons asked for, whose action
 * commands ("today", "ok", "cancel") go to the popup. The title is the caller's, or the settings'
 * default title when the caller gives none. Under a dialog it is modal.
 */
public class CalendarDialog extends JDialog {

	private final DatePanel panel;

	public CalendarDialog(JDialog owner, DatePanel panel, ActionListener listener, ResourceBundle rb,
			DateFormat format, String defaultTitle, String title, boolean header, boolean todayButton,
			boolean weekNo, boolean cancelButton, boolean okButton, boolean showHelp) {
		super(owner, true);
		this.panel = panel;
		build(listener, rb, defaultTitle, title, header, todayButton, weekNo, cancelButton, okButton, showHelp);
	}

	public CalendarDialog(JFrame owner, DatePanel panel, ActionListener listener, ResourceBundle rb,
			DateFormat format, String defaultTitle, String title, boolean header, boolean todayButton,
			boolean weekNo, boolean cancelButton, boolean okButton, boolean showHelp) {
		super(owner, false);
		this.panel = panel;
		build(listener, rb, defaultTitle, title, header, todayButton, weekNo, cancelButton, okButton, showHelp);
	}

	private void build(ActionListener listener, ResourceBundle rb, String defaultTitle, String title,
			boolean header, boolean todayButton, boolean weekNo, boolean cancelButton, boolean okButton,
			boolean showHelp) {
		setTitle(title != null && title.length() > 0 ? title : defaultTitle);
		panel.setHeaderVisible(header);
		panel.setWeekNumbersVisible(weekNo);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		if (todayButton)
			buttons.add(button(rb, "today", listener));
		if (okButton)
			buttons.add(button(rb, "ok", listener));
		if (cancelButton)
			buttons.add(button(rb, "cancel", listener));
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.CENTER);
		if (showHelp)
			south.add(new JLabel(rb.getString("help"), JLabel.CENTER), BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
	}

	private static JButton button(ResourceBundle rb, String command, ActionListener listener) {
		JButton b = new JButton(rb.getString(command));
		b.setActionCommand(command);
		b.addActionListener(listener);
		return b;
	}
}
