/*
 * Non-modal compose dialog. It builds a compose panel from the listener's recipient list and adds
 * a Send button to a toolbar. On send it checks the sender, the addressees and the subject, passes
 * the message to the listener and disposes itself. The show methods reuse the dialog to display an
 * existing message, with Send either enabled or disabled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import unnamed.MarketMemberKey;

public class NewMessageDialog extends JDialog{
	

	private JPanel pnlToolBarPrinc;
	private JButton buttonSend;
	
	private MailComposeListener listener;
	
	private MailComposePanel msgPanel;
	
	public NewMessageDialog(Frame parent, MailComposeListener listener) {
		super(parent);
		this.listener = listener;
		setupDialog(parent);
	}
	
	private void setupDialog(Frame parent){
		// The list must be non-null; an empty list leaves Send disabled.
		List list = listener.getRecipients();
		msgPanel = new MailComposePanel(list);
		
		
		Container cont = getContentPane();
		cont.setLayout(new BorderLayout());
		cont.add(msgPanel, BorderLayout.CENTER);
		// The toolbar must exist before the empty check below, which uses buttonSend.
		initToolBar();
		if (list.isEmpty())
			buttonSend.setEnabled(false);

		setSize(new Dimension(400, 400));
		setLocationRelativeTo(parent);
	}
	
	private void initToolBar(){
		pnlToolBarPrinc = new JPanel();
		pnlToolBarPrinc.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JToolBar toolbar = new JToolBar();

		buttonSend = new JButton(MailTool.ICON_SEND);
		buttonSend.setText(MailTool.TXT_SEND);
		buttonSend.setToolTipText(MailTool.TXT_SEND);
		buttonSend.addActionListener(new ActionDelegateListener(this));
		
		
		toolbar.add(buttonSend);
		toolbar.addSeparator();
		
		pnlToolBarPrinc.add(toolbar);


		getContentPane().add(pnlToolBarPrinc, BorderLayout.NORTH);
	}
	
	final void sendMessage(){
		String message = msgPanel.messageArea.getText();
		Object from = msgPanel.jTextField_From.getSelectedItem();
		
		// The sender must be a MarketMemberKey, whose market becomes the message's market.
		if ((from==null)||(!(from instanceof MarketMemberKey))) {
			JOptionPane.showMessageDialog(this,"It is impossible to send message. Please specify your account");
			return;
		}
		
		Object[] addresses = msgPanel.addresses;
		
		// A null and an empty addressee array both stop the send with the same message.
		if (addresses==null){
			JOptionPane.showMessageDialog(this,"It is impossible to send message. Please specify message addressees");
			return;
		}

		if (addresses.length==0){
			JOptionPane.showMessageDialog(this,"It is impossible to send message. Please specify message addressees");
			return;
		}

		// Stays null unless the first addressee is a String or an AddresseeType; only the first
		// element is checked.
		String addresseeMarketID = null;
	    if (addresses[0] instanceof String){
	    	addresseeMarketID = msgPanel.getAddresseeMarketId();
	    }else if(addresses[0] instanceof AddresseeType){
	    	addresseeMarketID = msgPanel.getAddresseeMarketId();
	    }


		
		String msgTitle = msgPanel.jTextField_Subject.getText();
		// A null or empty subject asks for confirmation; any answer but Yes, including closing the
		// box, cancels the send.
		if ((msgTitle==null)||(msgTitle.length()==0)){
			int opt = JOptionPane.showOptionDialog(this, "The message does not have subject. Do you want to continue?", "Mail Manager", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
			if (opt!=JOptionPane.YES_OPTION)
				return;
		}
		
		MarketMemberKey mmk = (MarketMemberKey)from;
		
		listener.sendMessage(addresses, msgTitle, message, mmk.getMarket(), addresseeMarketID);
		
		// The dialog is single-use: after a send the listener reference is cleared and the window
		// disposed.
		listener = null;
		dispose();
	}
	
	
	
	/**
	 * Ignores the argument and always passes false, so the dialog can never become modal through
	 * this method.
	 */
	@Override
	public void setModal(boolean modal) {
		super.setModal(false);
	}
	
	/**
	 * Shows the message through the panel's showSent view with Send disabled; showSent below uses
	 * the panel's showForward view with Send enabled.
	 */
	public void showReceived(Map msgInfo){
		buttonSend.setEnabled(false);
		msgPanel.showSent(msgInfo);
	}
	
	public void showSent(Map msgInfo){
		buttonSend.setEnabled(true);
		msgPanel.showForward(msgInfo);
	}
	
	public void showReply(Map msgInfo){
		buttonSend.setEnabled(true);
		msgPanel.showReply(msgInfo);
	}


}
