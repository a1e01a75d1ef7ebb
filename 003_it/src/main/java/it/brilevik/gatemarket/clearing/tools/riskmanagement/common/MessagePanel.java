package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Placeholder panel of the risk frames: one centered message shown where a limit's info or graph
 * goes until a limit is selected.
 */
public class MessagePanel extends JPanel {

	private final JLabel messageLabel = new JLabel("", SwingConstants.CENTER);

	public MessagePanel() {
		super(new BorderLayout());
		add(messageLabel, BorderLayout.CENTER);
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}
}
