/*
 * Abstract Swing panel for one RemitMember that listens to it and drives three reporting data
 * components: transaction activity, transactions and files. A wait-cursor glass panel overlays the
 * main panel; subclasses fill the main panel in buildContent and free their parts in
 * releaseComponents. Status changes update the status bar and, through ConnectionMessageUpdater,
 * the lost-connection message; server changes and destruction are handed to the ReportController
 * as actions, and release undoes the wiring.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe.AbstractReportingToolFrame;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

public abstract class RemitMemberPanel extends JPanel implements MemberListener {

	RemitMember member;
	protected ReportingDataComponent transactionsActivity;
	protected ReportingDataComponent transactions;
	protected ReportingDataComponent files;
	
	private boolean selected = false;
	public WaitCursorPanel glassPanel;
	protected JPanel mainPanel;
	private ReportController listener;
	
	/**
	 * Open lost-connection message, or null; ConnectionMessageUpdater opens and disposes it, and
	 * release and setSelected use it.
	 */
	public MessageDialog connectionMessagePane;
	
	public RemitMemberPanel(RemitMember member, 
			       ReportingDataComponent transactionActivity,
			       ReportingDataComponent transactions,
			       ReportingDataComponent files,
			       ReportController listener) {
		this.listener = listener;
		this.member = member;
		this.member.addListener(this);
		this.transactionsActivity = transactionActivity;
		this.transactions = transactions;
		this.files = files;
		initialize();
	}

	public RemitMember getMember() {
		return member;
	}
	
	private void initialize() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		
		// In OverlayLayout the glass panel, added first, sits above the main panel, so showing it
		// covers the content with the wait cursor.
		this.setLayout(new OverlayLayout(this));		
		glassPanel = new WaitCursorPanel();
		this.add(glassPanel);		
		this.add(mainPanel);
		// buildContent runs from this constructor, before any subclass field initializers.
		buildContent();

	}
	
	/**
	 * Release is not done here: the controller handles the DestroyMemberAction, which calls
	 * release.
	 */
	public void destroy() {
		DestroyMemberAction dma = new DestroyMemberAction(this);
		listener.handle(dma);
	}

	final void release() {
		if (connectionMessagePane != null) {
			connectionMessagePane.dispose();
			connectionMessagePane = null;
		}
		// The active server's status is pushed to the components before they are destroyed below,
		// since setServiceStatus needs all three.
		if (member != null) {
            member.removeListener(this);
            String activeServer = member.getServer();
            setServiceStatus(activeServer, member.getStatus(activeServer));
			member = null;
		}

		if (transactionsActivity != null) {
			transactionsActivity.destroy();
		    transactionsActivity = null;
		}
		
		if (transactions != null) {
			transactions.destroy();
			transactions = null;
		}
		
		if (files != null) {
			files.destroy();
			files = null;
		}
		
		listener = null;
		
		releaseComponents();
	}

	protected abstract void buildContent();
	
	protected abstract void releaseComponents();

	/**
	 * The message frame and the component footers are shown only while this panel is selected.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (this.connectionMessagePane != null)
			this.connectionMessagePane.setVisible(selected);
		if (transactionsActivity != null)
			transactionsActivity.setFooterVisible(selected);
		if (transactions != null)
			transactions.setFooterVisible(selected);
		if (files != null)
			files.setFooterVisible(selected);
	}

	public void setStatusMessage(String message, boolean showWaitCursor) {
		glassPanel.setVisible(showWaitCursor);
		Window dialog = SwingUtilities.getWindowAncestor(this);
		if (dialog != null && dialog instanceof AbstractReportingToolFrame) {
			((AbstractReportingToolFrame)dialog).setStatusBarText(message);
		}
	}
	
	@Override
	public void onWaiting(RemitMember member, String serviceName) {
		// noop
		}
    @Override
    public void onStatusChanged(RemitMember member, String serviceName, String message)
	{
		// Calls from other threads are re-posted to the event dispatch thread with the same
		// arguments and handled there.
		if (!SwingUtilities.isEventDispatchThread()) {
			final RemitMember m = member;
			final String s = serviceName;
			final String msg = message;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					onStatusChanged(m, s, msg);
				}
			});
			return;
		}
		Integer status = member.getStatus(serviceName);
		// CRASH shows the lost-connection text with the wait cursor; any other status clears the
		// bar and hides the cursor.
		if (status != null && status.intValue() == RemitMember.CRASH) {
			setStatusMessage("The connection to Transaction Reporting service has been lost.", true);
		} else {
			setStatusMessage("", false);
		}
        scheduleStatusUpdate(member, serviceName, message);
	}
    
    public void scheduleStatusUpdate(RemitMember member, String serviceName, String message) {
		 Runnable r = new ConnectionMessageUpdater(this, member, serviceName);		 
		 // Already on the event dispatch thread it runs at once, otherwise it is queued.
		 if (SwingUtilities.isEventDispatchThread())
			 r.run();
		 else
			 SwingUtilities.invokeLater(r);		
	}
    
	
	@Override
	public void onServerChanged(String oldServer, String newServer, Integer oldServerStatus, Integer newServerStatus) {
		ServerChangeAction sa = new ServerChangeAction(this, oldServer, oldServerStatus, newServer, newServerStatus);
		listener.handle(sa);
	}
    
	/**
	 * A null server is ignored; otherwise all three components must still be set, as they are
	 * before release.
	 */
	public void setServiceStatus(String server, Integer serverStatus) {    	
        if (server == null)
        	return;
        transactionsActivity.updateCounter(server, serverStatus);   
        transactions.updateCounter(server, serverStatus);  
        files.updateCounter(server, serverStatus);  
	}
	
	public void removeService(String server, Integer serverStatus) {    	
        if (server == null)
        	return;
        transactionsActivity.setDisplayName(server);   
        transactions.setDisplayName(server);  
        files.setDisplayName(server);  
	}
	
    /**
     * key and time are not used; only params reach the components.
     */
    public void applyMapWithTime(Map params, String key, long time)
    {
    	transactionsActivity.applyValues(params);
    	transactions.applyValues(params);
    	files.applyValues(params);
    }
    
    public void applyMap(Map params)
    {
    	transactionsActivity.applyParameters(params);
    	transactions.applyParameters(params);
    	files.applyParameters(params);
    }
}
