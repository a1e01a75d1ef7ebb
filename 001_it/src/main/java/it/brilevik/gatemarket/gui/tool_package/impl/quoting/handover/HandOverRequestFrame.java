package it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover;

import it.brilevik.gatemarket.util.PropertyParser;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import unnamed.Constants;

/**
 * A quote hand-over asked of the user (INBOUND: another operator hands quotes over) or offered by
 * the user's quotes (OUTBOUND: another operator asks for them): who asks, which quotes, and the
 * user's answer (accept or refuse, with a note). Answered or closed, it leaves the tool.
 */
public class HandOverRequestFrame extends JFrame implements ActionListener {

	private final HandOverListener listener;

	private final String kind;

	private final Map request;

	private final JButton acceptButton = new JButton("Accept");

	private final JButton refuseButton = new JButton("Refuse");

	private final JTextField noteField = new JTextField(30);

	private final JLabel statusLabel = new JLabel(" ");

	public HandOverRequestFrame(HandOverListener listener, String data, String kind) {
		super(HandOverKind.INBOUND.equals(kind) ? "Inbound Hand-Over" : "Outbound Hand-Over");
		this.listener = listener;
		this.kind = kind;
		this.request = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR);
		JPanel text = new JPanel(new GridLayout(0, 1));
		text.add(new JLabel("Operator: " + request.get("GMOperator")));
		text.add(new JLabel("Quotes: " + request.get("QID")));
		text.add(new JLabel("Market: " + request.get("MarketName")));
		JPanel note = new JPanel(new FlowLayout(FlowLayout.LEFT));
		note.add(new JLabel("Note"));
		note.add(noteField);
		text.add(note);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(statusLabel);
		buttons.add(acceptButton);
		buttons.add(refuseButton);
		acceptButton.addActionListener(this);
		refuseButton.addActionListener(this);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				HandOverRequestFrame.this.listener.removeHandOverFrame(HandOverRequestFrame.this.kind,
						(String) request.get("MessageID"));
			}
		});
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/** Whether the user may still answer. */
	public void setActive(boolean active) {
		acceptButton.setEnabled(active);
		refuseButton.setEnabled(active);
	}

	public void setStatusText(String text) {
		statusLabel.setText(text);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean accepted = e.getSource() == acceptButton;
		String answer = response(accepted ? HandOverMessages.USER_ACCEPTED : HandOverMessages.USER_REFUSED);
		if (HandOverKind.INBOUND.equals(kind)) {
			listener.sendInboundHandOverResponse(answer);
			if (accepted)
				// the tool hands these on as the inquiry's server, QID and sub-market
				listener.requestQuoteInquiry((String) request.get("ServerName"), (String) request.get("QID"),
						(String) request.get("SubMarketEx"));
		} else {
			listener.sendOutboundHandOverResponse(answer);
		}
		setActive(false);
		dispose();
	}

	/** The request's ids, the answering operator, the user's answer and note. */
	String response(String userResponse) {
		StringBuilder sb = new StringBuilder();
		String[] copied = { "MessageID", "QID", "WndID", "MarketName", "SubMarketEx", "ServerName" };
		for (int i = 0; i < copied.length; i++) {
			Object value = request.get(copied[i]);
			if (value != null)
				field(sb, copied[i], value);
		}
		field(sb, "RequestedGMOperator", request.get("GMOperator"));
		field(sb, "GMOperator", listener.getUserName());
		field(sb, "ResponseCode", HandOverMessages.RESPONSE_ANSWERED);
		field(sb, "UserResponse", userResponse);
		field(sb, "Note", noteField.getText());
		return sb.toString();
	}

	private static void field(StringBuilder sb, String key, Object value) {
		sb.append(key).append(Constants.KEY_VALUE_SEPARATOR).append(value).append(Constants.UNIT_FIELD_SEPARATOR);
	}
}
