/*
 * Undecorated, non-modal dialog that shows an indeterminate progress bar below a read-only text
 * area listing pending messages, one per id. putMessage and removeMessage edit the shared
 * MessageMap2 and rebuild the text from its toString. removeMessage reports whether any messages
 * remain. dispose closes the dialog and then passes the map to
 * RemitTransactionReportingTool.release.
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

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;

public class ProgressDialog2 extends JDialog{
	JPanel mainPanel;
	JPanel progBarPanel;
	JProgressBar progBar;
	JScrollPane descriptionPanel;
	JTextArea descriptionLabel;
	
	private MessageMap2 messages;
	
	public ProgressDialog2(Frame parent,String title){
		super(parent,title,false);
		this.setUndecorated(true);
		messages = new MessageMap2(this);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		descriptionLabel = new JTextArea();
		//set up labels and panels
		
		descriptionLabel.setEditable(false);
		descriptionPanel = new JScrollPane(descriptionLabel);
		descriptionPanel.setPreferredSize(new Dimension(400,70));
		
		progBar = new JProgressBar();
		// Indeterminate mode animates without a percentage, and the dialog sets no progress
		// values.
		progBar.setIndeterminate(true);
		progBarPanel = new JPanel();
		progBar.setPreferredSize(new Dimension(400,15));
		progBarPanel.add(progBar);
		progBarPanel.setOpaque(true);
		
		mainPanel = new JPanel(new BorderLayout(2,2));
		// Blank labels act as spacers on the east, west and north edges.
		mainPanel.add(new JLabel(" "), BorderLayout.EAST);
		mainPanel.add(new JLabel(" "), BorderLayout.WEST);
		mainPanel.add(new JLabel(" "), BorderLayout.NORTH);
		mainPanel.add(descriptionPanel, BorderLayout.CENTER);
		mainPanel.add(progBarPanel, BorderLayout.SOUTH);
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		mainPanel.setOpaque(true);
		// Both panels use the look and feel's tooltip background color.
		final Color color = UIManager.getDefaults().getColor("ToolTip.background");
		progBarPanel.setBackground(color);
		mainPanel.setBackground(color);
				
		this.getContentPane().add(mainPanel);
		//Sets a suitable size and freezes the dialog there, without allowing it
		//to shrink or enlarge itself in response to changes in the graphics content.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(parent);
	}
	
	@Override
	public void dispose(){
		super.dispose();
		RemitTransactionReportingTool.release(messages);
	}
	
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
	}
	
	public void putMessage(String id, String description){
		// Reusing an id replaces its text instead of adding a line.
		messages.put(id, description);
		updateMessage();
	}
	
	private void updateMessage(){
		descriptionLabel.setText(messages.toString());
	}
	
	public boolean removeMessage(String id){
		// Removing an unknown id changes nothing, but the text is still refreshed.
		messages.remove(id);
		updateMessage();
		return messages.size()==0;
	}
}
