package it.brilevik.gatemarket.gui.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The progress of a report download, in a small window over the window that asked for it: a
 * status text and a bar (a progress of -1 runs the bar without a value). Background sends the
 * asking window to the background, Stop gives it back its requests; the handler is told of each,
 * and of the download's end when the window is hidden.
 */
public class ProgressBarPanel extends JDialog implements ActionListener {

	private final ReportingStatusHandler handler;

	private final JLabel status = new JLabel(" ");

	private final JProgressBar bar = new JProgressBar(0, 100);

	private final JButton background = new JButton("Background");

	private final JButton stop = new JButton("Stop");

	private String inquiryId;

	private boolean stopping;

	public ProgressBarPanel(JFrame owner, ReportingStatusHandler handler) {
		super(owner, false);
		this.handler = handler;
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(status, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(background);
		buttons.add(stop);
		panel.add(buttons, BorderLayout.SOUTH);
		background.addActionListener(this);
		stop.addActionListener(this);
		setContentPane(panel);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
	}

	public void setInquiryId(String inquiryId) {
		this.inquiryId = inquiryId;
	}

	/** Shows the text; with show, opens the window and tells the handler the download started. */
	public void setStatus(String text, boolean show) {
		status.setText(text);
		bar.setIndeterminate(true);
		if (show) {
			setLocationRelativeTo(getOwner());
			setVisible(true);
			handler.onStarted(inquiryId);
		}
	}

	public void setProgress(int value, String text) {
		status.setText(text);
		bar.setIndeterminate(value < 0);
		if (value >= 0)
			bar.setValue(Math.min(value, 100));
	}

	/** The download ended: the window closes and the handler is told. */
	public void hideProgress() {
		hide();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void hide() {
		boolean shown = isVisible();
		super.hide();
		if (shown && !stopping)
			handler.onFinished(inquiryId);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == background) {
			handler.onSuspended(inquiryId);
		} else {
			stopping = true;
			setVisible(false);
			stopping = false;
			handler.onResumed(inquiryId);
		}
	}
}
