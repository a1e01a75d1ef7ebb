/*
 * Main mail window, built from a menu bar, a hidden tool bar, a central MailPanel and a status
 * bar. Tool bar buttons and menu items go through listener objects to package-private action
 * methods, which delegate to the panel or open a NewMessageDialog. Mail data arriving from the
 * service is passed to the panel. Sends, recipient lookups and log calls go to the
 * MailServiceListener given at construction. Saved settings hold the tool bar's visibility under
 * "ToggleView" plus whatever the panel collects; setFrameData routes them back the same way.
 * Request answers are written to the status bar, and rejections pile up in one reused error
 * dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.NotifyMessage;
import it.brilevik.trsp.TrspEvent;

/**
 * Mail tool frame.
 */
public class GMailFrame 
	extends OptionListenerToolFrame 
	implements MailComposeListener, MailActionHandler {
	
	private MailPanel gMailPanel;
	private MailServiceListener gMailFrameListener;
	
	private JPanel pnlToolBarPrinc;
	private HoverActionButton buttonNewMessage;
	private HoverActionButton buttonReply;
	private HoverActionButton buttonForward;
	private HoverActionButton buttonPrint;
	private HoverActionButton buttonSave;
	private HoverActionButton buttonToggleView;

	private MessageDialog myMessagePane;
	
	private JMenuBar menuBar;

	
	/**
	 * constructor.
	 * @param frameListener
	 */
	public GMailFrame(MailServiceListener frameListener) {
		// Stored first because log, sendMessage and getRecipients all delegate to it.
		gMailFrameListener = frameListener;
	
		// Menu, tool bar and panel are added before pack so the packed size includes them, and
		// centering follows pack so it uses that size.
		initMenuBar();
		initToolBar();
		initMailPanel();

		createStatusBar();
		pack();		
		setInCenterOfScreen();
		setTitle("Mail");
	}
	
	/**
	 * initToolBar. The tool bar starts hidden.
	 */		
	private void initToolBar(){	
		pnlToolBarPrinc = new JPanel();
		// Left-aligned flow with zero gaps keeps the tool bar flush with the frame's top-left
		// edge.
		pnlToolBarPrinc.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		JToolBar editToolBar = new JToolBar("Message");
		
		buttonSave = new HoverActionButton(MailTool.ICON_SAVE);
		buttonSave.setToolTipText(MailTool.TXT_SAVE);
		buttonSave.addActionListener(new SendMailListenerA(this));
		editToolBar.add(buttonSave);
		
		editToolBar.addSeparator();
		
		buttonNewMessage = new HoverActionButton(MailTool.ICON_NEW_MESSAGE);
		buttonNewMessage.setToolTipText(MailTool.TXT_NEW_MESSAGE);
		buttonNewMessage.addActionListener(new NewMailListenerA(this));
		editToolBar.add(buttonNewMessage);

		editToolBar.addSeparator();

		buttonReply = new HoverActionButton(MailTool.ICON_REPLY);
		buttonReply.setToolTipText(MailTool.TXT_REPLY);
		buttonReply.addActionListener(new ReplyMailListenerA(this));
		editToolBar.add(buttonReply);
			
		buttonForward = new HoverActionButton(MailTool.ICON_FORWARD);
		buttonForward.setToolTipText(MailTool.TXT_FORWARD);
		buttonForward.addActionListener(new ForwardMailListenerA(this));
		editToolBar.add(buttonForward);
		
		editToolBar.addSeparator();

		// The toggle button is wired to DeleteMailListenerA, just as the matching menu item below
		// uses DeleteMailListenerB.
		buttonToggleView = new HoverActionButton(MailTool.ICON_TOGLE_VIEW);
		buttonToggleView.setToolTipText("Toggle View");
		buttonToggleView.addActionListener(new DeleteMailListenerA(this));
		editToolBar.add(buttonToggleView);

		pnlToolBarPrinc.add(editToolBar);	
		// The tool bar stays hidden until toggleToolBar runs or a saved "ToggleView" setting of
		// "Y" is restored.
		pnlToolBarPrinc.setVisible(false);
		
		getContentPane().add(pnlToolBarPrinc, BorderLayout.NORTH);
	}

	
	/**
	 * initMenuBar. Initialize the MenuBar.
	 */ 
	private void initMenuBar() {
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		JMenu submenu = new JMenu("Message");

		// Only the first and last items are built through getJMenuItem with a second text
		// argument; the middle items are plain JMenuItems.
		JMenuItem menuItem = 
			getJMenuItem("Save", MailTool.TXT_SAVE);
		menuItem.addActionListener(new SendMailListenerB(this));
		submenu.add(menuItem);
		submenu.addSeparator();

		menuItem = new JMenuItem(MailTool.TXT_NEW_MESSAGE);
		menuItem.addActionListener(new NewMailListenerB(this));
		submenu.add(menuItem);
		submenu.addSeparator();

		menuItem = new JMenuItem(MailTool.TXT_REPLY);
		menuItem.addActionListener(new ReplyMailListenerB(this));
		submenu.add(menuItem);
		submenu.addSeparator();

		menuItem = new JMenuItem(MailTool.TXT_FORWARD);
		menuItem.addActionListener(new ForwardMailListenerB(this));
		submenu.add(menuItem);
		submenu.addSeparator();

		menuItem = getJMenuItem("Toggle View", "Toggle View");
		menuItem.addActionListener(new DeleteMailListenerB(this));
		submenu.add(menuItem);

		menuBar.add(submenu);
		
	}
	/**
	 * refresh
	 */
	private void refreshPanel(){
		gMailPanel.onEmpty();
	}
	/**
	 * save message 
	 */
	final void saveMessage(){
		gMailPanel.onSaveAction();
	}
	/**
	 * forward message 
	 */
	final void forwardMessage(){
		gMailPanel.onForwardAction();
	}
	/**
	 * reply to message
	 */
	final void replyToMessage(){
		gMailPanel.onReplyAction();
	}

	final void toggleToolBar(){
		// Flipping visibility here is the state that appendFrameData later saves as "Y" or "N".
		pnlToolBarPrinc.setVisible(!pnlToolBarPrinc.isVisible());
	}
	
	final void openNewMessage(){
		// Each call opens a new dialog, with this frame as both its parent and its compose
		// listener.
		NewMessageDialog compose = 
			new NewMessageDialog(this, this);
		compose.setTitle(MailTool.TXT_NEW_MESSAGE);
		compose.setVisible(true);
	}	

	/**
	 * initMailPanel. Creates the mail panel in the center of the frame.
	 */
	private void initMailPanel() {
		gMailPanel = new MailPanel(this);
		getContentPane().add(gMailPanel, BorderLayout.CENTER);
	}
	/**
	 * getFrameData is the dual method of setFrameData().
	 *
	 * @return String[]
	 */
	@Override
	public String[] getFrameData() {
		String userName = getToolFrameListener().getUserName();
		long serial = getToolFrameSerialNumber();

		// This frame's entry is added to the list first, and the panel appends its own entries and
		// builds the returned array.
		ArrayList settings = new ArrayList();
		appendFrameData(userName, serial, settings);
		return gMailPanel.collectSettings(settings, userName, serial);
	}
	/**
	 * appendFrameData. Adds the tool bar visibility setting to the list.
	 */
	public void appendFrameData(String userName, long serial, List settings) {
		// Defaults to "N", so a hidden tool bar is saved as "N" and a visible one as "Y".
		String toggleViewSelected = 
			"N"; 
		if (pnlToolBarPrinc.isVisible()) {
			toggleViewSelected =
				"Y"; 
		}

		StringBuffer stbuff = new StringBuffer();
		// Each field is written as key, open delimiter, value, close delimiter. A visible tool bar
		// yields name, serial, element "ToggleView" and visible "Y" in that order.
		stbuff.append(GuiConstants.NAME_KEY).append(Constants.OPEN_DELIMITER).append(userName).append(Constants.CLOSE_DELIMITER);

		stbuff.append(GuiConstants.SERIAL_KEY).append(Constants.OPEN_DELIMITER).append(serial).append(Constants.CLOSE_DELIMITER);

		stbuff.append(GuiConstants.ELEMENT_KEY).append(Constants.OPEN_DELIMITER).append("ToggleView").append(Constants.CLOSE_DELIMITER);
		stbuff.append(GuiConstants.VISIBLE_KEY).append(Constants.OPEN_DELIMITER).append(toggleViewSelected).append(Constants.CLOSE_DELIMITER);

		// The StringBuffer itself, not its string, is added to the untyped list.
		settings.add(stbuff);

	}
	/**
	 * setFrameData. The correspondent method of getFrameData().
	 *
	 * @param guiElement, String
	 * @param userValue, String
	 */
	@Override
	public void setFrameData( String guiElement, String userValue) {
		// Only the exact "ToggleView" element is handled here; every other element goes to the
		// panel. Any value other than "Y", including null, hides the tool bar.
		if (guiElement.equals("ToggleView")){
			pnlToolBarPrinc.setVisible("Y".equals(userValue));
		}
		else{
			gMailPanel.setFrameData(guiElement, userValue);
		}
	}
	
	/**
	 * setFrameDataSetting. 
	 * Calls the super and then the mail panel.
	 */
	@Override
	public void setFrameDataSetting() {
		super.setFrameDataSetting();	// important not to forget the super call
		// The panel applies its own settings only after the frame's inherited settings.
		gMailPanel.setFrameDataSetting();
	}	

	/**
	 * setStatusBarLocked. Just calls the super.
	 */
	@Override
	public void setStatusBarLocked(boolean linkOk, String msg) {
		super.setStatusBarLocked(linkOk, msg);
	}

	/**
	 * onLinkStatusEvent.
	 */
	public void onLinkStatusEvent(TrspEvent event) {
		// Passes true for a "LNK_DOWN" event and false for any other event id, with the event
		// description as the status message in both cases.
		if ("LNK_DOWN".equals(event.getEventId())) {
			setStatusBarLocked(true, event.getDescription());
		} else {
			setStatusBarLocked(false, event.getDescription());
		}
	}

	/**
	 * onRequestAnswer.
	 */
	public void onRequestAnswer(NotifyMessage reqResult) {
		logRequestResult(reqResult);
	}	
	
	private void logRequestResult(NotifyMessage reqResult) {
		String clazName = reqResult.getClassName();
		boolean isServed = reqResult.isResult();
		StringBuilder sb = new StringBuilder();
		String data = reqResult.getUnit().getProperty("Data");
		// Each status line starts with the current time formatted by MailController.sdf.
		sb.append(MailController.sdf.format(new Date())).append(' ');

		// A rejection adds the class name and specification, and also " [data]" when the "Data"
		// property is non-empty. The line is shown in red.
		if (!isServed) {
			sb.append("Request rejected. ").append(clazName).append(' ').append(reqResult.getSpecification());

			if (data != null && data.length() != 0) {
				sb.append(" [").append(data).append(']');
			}
			showStatusText(sb.toString(), Color.RED, 0);
			// The first rejection creates the dialog around a 400 by 150 scrolling text area, and
			// later calls reuse it.
			if (myMessagePane == null) {
				JTextArea area = new JTextArea(sb.toString());
				area.setEditable(false);
				JScrollPane pane = new JScrollPane(area);
				pane.setPreferredSize(new Dimension(400, 150));
				myMessagePane = MessageDialog.getMessagePane(this, false, "Mail", pane, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				myMessagePane.setLocationRelativeTo(this); // in center of parent
			} else {
				// This relies on the dialog's message still being the scroll pane created above,
				// with a JTextArea as its view.
				JScrollPane pane = (JScrollPane) myMessagePane.getOptionPane().getMessage();
				JTextArea area = (JTextArea) pane.getViewport().getView();
				// The newline is inserted before the text, both at offset 0, so the newest line
				// ends up on top above the older ones.
				area.insert("\n", 0);
				area.insert(sb.toString(), 0);
			}
			// The dialog is shown again on every rejection, even after the user has closed it.
			myMessagePane.setVisible(true);
		} else {
			// An accepted request gets the same optional data suffix and a black status line, and
			// no dialog.
			sb.append("Request accepted. ").append(clazName);
			if (data != null && data.length() != 0) {
				sb.append(" [").append(data).append(']');
			}
			showStatusText(sb.toString(), Color.BLACK, 0);
		}

	}

	private void showStatusText(String statusTxt, Color color, int delay) {
		super.setStatusBarText(statusTxt, color, delay);
	}

	public void setPanelMapData(Map mapData) {
		gMailPanel.onOutgoingMail(mapData);
	}
	public void setPanelNamedMap(String mail, Map mapData) {
		gMailPanel.onMailReceived(mail, mapData);		
	}

	public void setPanelMailAddress(String mail) {
		gMailPanel.removeOutgoingMail(mail);
	}
	
	@Override
	public void log(Level level, String str) {
		gMailFrameListener.log(level, str);
	}
	
	@Override
	public void showSent(Map mapData) {
		NewMessageDialog compose = 
			new NewMessageDialog(this, this);
		// The subject is read from "MailSubject", and a null or empty subject becomes "No
		// subject".
		String title = (String)mapData.get("MailSubject");
		
		compose.setTitle((title!=null && title.length()!=0 ) ? title : "No subject");
		compose.showReceived(mapData);
		compose.setVisible(true);
	}
	@Override
	public void replyMail(Map mapData) {
		NewMessageDialog compose = 
			new NewMessageDialog(this, this);
		String title = (String)mapData.get("MailSubject");
		
		// A reply adds the "Re: " prefix, so an empty subject gives "Re: No subject".
		compose.setTitle((title!=null && title.length()!=0 ) ? "Re: "+title : "Re: No subject");
		compose.showReply(mapData);
		compose.setVisible(true);
	}
	@Override
	public void forwardMail(Map mapData) {
		NewMessageDialog compose = 
			new NewMessageDialog(this, this);
		String title = (String)mapData.get("MailSubject");
		
		compose.setTitle((title!=null && title.length()!=0 ) ? "Fw: "+title : "Fw: No subject");
		// A forward fills the dialog through showSent and adds the "Fw: " prefix to the title.
		compose.showSent(mapData);
		compose.setVisible(true);
	}
	@Override
	public void sendMessage(Object[] to, String from, String message, String cc, String subject) {
		gMailFrameListener.sendMessage(to, from, message, cc, subject);
	}
	@Override
	public List getRecipients() {
		return gMailFrameListener.getRecipients();
	}
	
}
