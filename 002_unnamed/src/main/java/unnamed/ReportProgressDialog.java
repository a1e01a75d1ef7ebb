/*
 * Non-modal, undecorated popup showing an indeterminate progress bar under a read-only text area
 * of current messages. Callers add and remove messages by identifier. Each change rewrites the
 * whole text from the MessageMap, and removeMessage reports when none remain. Disposing also hands
 * the map to ReportingConstants.releaseMessages.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

public class ReportProgressDialog extends JDialog {
	JPanel mainPanel;
	JPanel progBarPanel;
	JProgressBar progBar;
	JScrollPane descriptionPanel;
	JTextArea descriptionLabel;
	private MessageMap messages;
		
	public ReportProgressDialog(Frame owner, String title) {
		super(owner, title, false);

		// setUndecorated is only allowed while the dialog is not displayable, so it must come
		// before pack.
		setUndecorated(true);

		this.messages = new MessageMap(this);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		descriptionLabel = new JTextArea();
		descriptionLabel.setEditable(false);
		descriptionPanel=new JScrollPane(descriptionLabel);
		descriptionPanel.setPreferredSize(new Dimension(400,70));
		progBar = new JProgressBar();
		progBar.setIndeterminate(true);
		
		progBarPanel = new JPanel();
		progBar.setPreferredSize(new Dimension(400,15));
		progBarPanel.add(progBar);
		progBarPanel.setOpaque(true);

		mainPanel = new JPanel(new BorderLayout(2,2));
		// Blank labels on three sides act as margins; the bottom edge holds the progress bar
		// panel.
		mainPanel.add(new JLabel(" "),BorderLayout.EAST);
		mainPanel.add(new JLabel(" "),BorderLayout.WEST);
		mainPanel.add(new JLabel(" "),BorderLayout.NORTH);
		mainPanel.add(descriptionPanel,BorderLayout.CENTER);
		mainPanel.add(progBarPanel,BorderLayout.SOUTH);
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		mainPanel.setOpaque(true);
		
		Color background = UIManager.getDefaults().getColor("ToolTip.background");
		this.progBarPanel.setBackground(background);
		this.mainPanel.setBackground(background);

		this.getContentPane().add(this.mainPanel);

		// Sizes the dialog from the 400-pixel-wide preferred sizes, then centres it on the owner,
		// or on screen when the owner is null.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		ReportingConstants.releaseMessages(this.messages);
	}
		
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}
	
	
	/**
	 * Reusing an identifier replaces that identifier's message.
	 */
	public void addMessage( String identifier, String message ) {
		this.messages.put(identifier, message);
		updateMessage();
	}

	private void updateMessage() {
		this.descriptionLabel.setText(this.messages.toString());
	}

	/**
	 * Example: add "a" and "b", then remove "a" returns false and remove "b" returns true.
	 * Removing an unknown identifier just redraws the text.
	 */
	public boolean removeMessage(String identifier) {
		this.messages.remove(identifier);
		updateMessage();
		return this.messages.size()==0;
	}

}
