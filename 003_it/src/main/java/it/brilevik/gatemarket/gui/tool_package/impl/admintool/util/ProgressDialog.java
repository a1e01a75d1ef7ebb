/*
 * A modeless, non-resizable dialog that shows a description above an indeterminate progress bar,
 * centred on its owner frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog {
	JPanel mainPanel, progBarPanel;
	JProgressBar progBar;
	JPanel descriptionPanel;
	JLabel descriptionLabel;
	
	public ProgressDialog(Frame frame, String title, String description) {
		super(frame, title, false);
		
		// Closing the window does nothing; the calling code must hide or dispose the dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		descriptionLabel = new JLabel(description);
		descriptionPanel = new JPanel();
		descriptionPanel.add(descriptionLabel);
		
		progBar= new JProgressBar();
		progBar.setIndeterminate(true);
		progBarPanel =new JPanel();
		progBarPanel.add(progBar);

		// Each part sits in its own default FlowLayout panel, so it keeps its preferred size
		// instead of filling its grid cell.
		mainPanel= new JPanel(new GridLayout(2, 1));
		mainPanel.add(descriptionPanel);
		mainPanel.add(progBarPanel);

		getContentPane().add(mainPanel);

		setResizable(false);
		pack();
		setLocationRelativeTo(frame);
	}
	
}
