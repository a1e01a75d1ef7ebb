package it.brilevik.gatemarket.gui.util;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A small window that asks the user to wait while a long job runs; it closes when the job
 * disposes it or the application ends.
 */
public class WaitDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public WaitDialog(Frame owner, String title, String message) {
		super(owner, title, false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JLabel label = new JLabel(message);
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(label, BorderLayout.CENTER);
		getContentPane().add(bar, BorderLayout.SOUTH);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		pack();
		setLocationRelativeTo(owner);
	}
}
