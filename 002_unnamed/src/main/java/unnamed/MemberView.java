/*
 * Base panel showing one ServiceMember's three reporting components, with a glass panel stacked
 * over the main panel that blocks input and shows a wait cursor while busy. It registers as the
 * member's TaskCallback. Server changes are queued as actions and applied later, while status
 * changes are moved onto the event thread, where they toggle the glass panel and the
 * lost-connection window. destroy queues a release that unregisters from the member, disposes the
 * window and destroys the components. Subclasses supply only buildLayout and clearLayout.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.AbstractReportingToolFrame;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

public abstract class MemberView extends JPanel implements TaskCallback{

	ServiceMember member;
	
	private boolean selected = false;
	
	public GlassPanel glassPanel;
	protected JPanel mainPanel;
	protected ReportingDataComponent transactionsActivity;
	protected ReportingDataComponent transactions;
	protected ReportingDataComponent files;
	private ReportingDataListener listener;
	/**
	 * Lost-connection window, non-null only while open. It is opened and disposed by
	 * ConnectionLostTask and hidden when the view is not selected.
	 */
	public MessageDialog connectionMessagePane;
	
	public MemberView(ServiceMember member, ReportingDataComponent transactionsActivity, ReportingDataComponent transactions, 
								ReportingDataComponent files, ReportingDataListener listener) {
		
		this.listener = listener;
		this.member = member;
		
		this.member.addListener(this);
		
		this.transactionsActivity = transactionsActivity;
		this.transactions = transactions;
		this.files = files;
		// initialize calls the subclass's buildLayout from this constructor, so subclass field
		// initializers have not run yet and would overwrite anything buildLayout assigns.
		initialize();
	}
	
	public ServiceMember getMember(){
		return member;
	}
	
	private void initialize() {
		
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		
		//At end layout panels
		setLayout(new OverlayLayout(this));
		glassPanel = new GlassPanel();
		// Added first, the glass panel takes the lowest index and so paints above mainPanel under
		// OverlayLayout.
		add(glassPanel);
		add(mainPanel);
		
		buildLayout();
	}
	
	public void destroy() {
		DestroyMemberViewAction action = new DestroyMemberViewAction(this);
		// Release is queued through the listener rather than done here;
		// DestroyMemberViewAction.perform calls releaseResources when the queue handles it.
		listener.addMessageFromServerToQueue(action);
	}
	
	final void releaseResources() {
		if(connectionMessagePane != null){
			connectionMessagePane.dispose();
			connectionMessagePane = null;
		}
		
		if(member != null){
			member.removeListener(this);
			String s = member.getServer();
			// Resets the components' limit for the member's current server. It must run before the
			// components are destroyed below, since applyServerStatus dereferences all three; a
			// null server skips it.
			applyServerStatus(s, new Integer(member.getStatus(s)));
			member = null;
		}
		if(transactionsActivity != null){
			transactionsActivity.destroy();
			transactionsActivity = null;
		}
		if(transactions != null){
			transactions.destroy();
			transactions = null;
		}
		if(files != null){
			files.destroy();
			files = null;
		}
		listener = null;
		clearLayout();
	}
	
	protected abstract void buildLayout();
	
	protected abstract void clearLayout();
	
	public void setSelected(boolean selected){
		this.selected = selected;
		if(connectionMessagePane != null){
			// The lost-connection window follows selection, so only the selected view's window is
			// shown.
			connectionMessagePane.setVisible(selected);
		}
		if(transactionsActivity != null){
			transactionsActivity.setToolbarVisible(selected);
		}
		if(transactions != null){
			transactions.setToolbarVisible(selected);
		}
		if(files != null){
			files.setToolbarVisible(selected);
		}
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void removeTask(ServiceMember member, String server) {}
	
	public void setStatusText(String text, boolean visible){
		// Showing the glass panel also switches to the wait cursor; the text only reaches windows
		// that are an AbstractReportingToolFrame.
		glassPanel.setVisible(visible);
		
		Window frame = SwingUtilities.getWindowAncestor(this);
		if(frame != null && frame instanceof AbstractReportingToolFrame){
			((AbstractReportingToolFrame)frame).setStatusBarText(text);
		}
	}
	
	@Override
	public void updateTask(ServiceMember member, String server, String message) {
		// A status change comes on the reply's thread: the panel is updated on the event thread.
		if(!SwingUtilities.isEventDispatchThread()){
			// Re-enters on the event thread with the same arguments, so the code below only runs
			// there.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateTask(member, server, message);
				}
			});
			return;
		}
		Integer i = member.getStatus(server);
		if(i != null && i.intValue() == ServiceMember.CRASH){
			// A crash keeps the glass panel up with this text; any other status, -1 included,
			// clears both the text and the panel.
			setStatusText("The connection to Transaction Reporting service has been lost.", true);
		}else{
			setStatusText("", false);
		}
		updateConnectionMessage(member, server, message);
	}
	
	/**
	 * Shows or hides the connection lost message on the event dispatch thread.
	 */
	public void updateConnectionMessage(ServiceMember member, String server, String message) {
		Runnable run = new ConnectionLostTask(this, member, server);
		if(SwingUtilities.isEventDispatchThread()){
			run.run();
		}else{
			SwingUtilities.invokeLater(run);	
		}
	}
	
	@Override
	public void addTask(String oldServer, String newServer, Integer oldStatus, Integer newStatus) {
		MemberServerChangedAction action = new MemberServerChangedAction(this, oldServer, oldStatus, newServer, newStatus);
		// Server changes are queued like destroy, and MemberServerChangedAction applies them when
		// the listener's queue handles them.
		listener.addMessageFromServerToQueue(action);
	}
	
	public void applyServerStatus(String server, Integer status){
		if(server == null){
			return;
		}
		transactionsActivity.setLimit(server, status);
		transactions.setLimit(server, status);
		files.setLimit(server, status);
	}
	
	public void clearServerStatus(String newServer, Integer newStatus){
		if(newServer == null){
			return;
		}
		transactionsActivity.setCaption(newServer);
		transactions.setCaption(newServer);
		files.setCaption(newServer);
	}
	
	/**
	 * windowType and windowId are not read here; each component saves its own values into props.
	 */
	public void saveSettings(Map props, String windowType, long windowId){
		transactionsActivity.applyValues(props);
		transactions.applyValues(props);
		files.applyValues(props);
	}
	
	public void loadSettings(Map props){
		transactionsActivity.applyChanges(props);
		transactions.applyChanges(props);
		files.applyChanges(props);
	}
	
	/**
	 * Updates the status text with the progress of a file being sent.
	 */
	public void onFileProgress(Long bytesSent, Long totalBytes, Double percentage, boolean end) {
		// Only the percentage and the end flag are used; the byte counts are ignored.
		Runnable run = new FileProgressTask(this, percentage, end);
		if(SwingUtilities.isEventDispatchThread()){
			run.run();
		}else{
			SwingUtilities.invokeLater(run);	
		}
	}
}
