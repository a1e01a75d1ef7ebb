/*
 * Hosts one service's three reporting data components in a panel, with a transparent busy overlay
 * stacked on top, and follows the service's status. The constructor registers the panel as a
 * status listener and then calls buildLayout, which subclasses fill with the components' viewers.
 * Status changes update the window's status bar, the overlay and a lost-connection dialog. Server
 * changes and destruction are wrapped in commands handed to the ReportingListener. Connection and
 * upload progress updates always run on the event dispatch thread, directly when already on it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.AbstractReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe.AbstractReportingToolFrame;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

public abstract class AbstractMemberPanel extends JPanel implements ServiceStatusListener {
	Service member;
	protected AbstractReportingDataComponent	transactionsActivity;
	protected AbstractReportingDataComponent	transactions;
	protected AbstractReportingDataComponent	files;
	private boolean	selected=false;
	public  GlassPane glassPanel;
	protected JPanel mainPanel;
	private ReportingListener listener;
	public MessageDialog connectionMessagePane;
	
	/**
	 * The panel is registered with the service before its layout exists, and buildLayout runs
	 * before any subclass constructor body.
	 */
	public AbstractMemberPanel(
			Service member, 
			AbstractReportingDataComponent	transactionsActivity,
			AbstractReportingDataComponent	transactions,
			AbstractReportingDataComponent	files,
			ReportingListener listener ) {
		this.listener=listener;
		this.member = member;
		this.member.addListener(this);
		this.transactionsActivity = transactionsActivity;
		this.transactions = transactions;
		this.files = files;
		
		initialize();
	}
	
	public Service getMember() {
		return member;
	}
	
	private void initialize() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		// glass pane stacked over the main panel
		setLayout(new OverlayLayout(this));
		glassPanel=new GlassPane();
		// Added first, the glass pane has the lowest index, so Swing paints it above the main
		// panel.
		add( glassPanel );
		add( mainPanel ); 
		buildLayout();
	}

	public void destroy() {
		// the listener runs the release, which removes all listeners
		DestroyMemberCommand destroyCommand = new DestroyMemberCommand(this);
		listener.handleEvent(destroyCommand);
	}
	
	/**
	 * The null checks make a second call do nothing but clearLayout, because every resource is
	 * nulled once it is released.
	 */
	final void release() {

		// close pop up
		if (connectionMessagePane!=null) {
			connectionMessagePane.dispose();
			connectionMessagePane=null;
		}
		
		// stop listener
		if (member!=null) {
			member.removeListener(this);
			// Pushes the current server's status into the three components. This must stay ahead
			// of their destroy calls below, since setServerStatus uses them.
			String server = member.getServer();
			setServerStatus(server,member.getStatus(server));
			member = null;
		}

		// destroy data components
		if (transactionsActivity!=null) {
			transactionsActivity.destroy();
			transactionsActivity=null;
		}
		if (transactions!=null) {
			transactions.destroy();
			transactions=null;
		}
		if (files!=null) {
			files.destroy();
			files=null;
		}

		listener = null;
		clearLayout();
	}

	/** TO OVERRIDE TO CREATE THE MEMBER PANEL LOOK */
	abstract protected void buildLayout();
	/** TO OVERRIDE TO DESTROY THE MEMBER PANEL LOOK */
	abstract protected void clearLayout(); 

	/**
	 * The lost-connection dialog is shown only while this panel is selected, and the selection
	 * flag is forwarded to every component that has not been released.
	 */
	public void setSelected(boolean selected) {
		this.selected=selected;
		if( connectionMessagePane != null )	// show or hide the connection message
			this.connectionMessagePane.setVisible(selected);
		if (transactionsActivity!=null)
			transactionsActivity.setSelected(selected);
		if (transactions!=null)
			transactions.setSelected(selected);
		if (files!=null)
			files.setSelected(selected);
	}

	@Override
	public void onStatusRequested(Service member, String managerName) {
	}

	/**
	 * A visible glass pane takes input and shows the wait cursor. The text reaches a status bar
	 * only when the enclosing window is an AbstractReportingToolFrame; otherwise only the overlay
	 * changes.
	 */
	public void showStatus( final String status, final boolean isBusy ) {
		// show wait cursor
		this.glassPanel.setVisible(isBusy);
		
		// show status in our frame
		Window windowAncestor = SwingUtilities.getWindowAncestor(this);
		if (windowAncestor!=null && windowAncestor instanceof AbstractReportingToolFrame){
			((AbstractReportingToolFrame)windowAncestor).setStatusBarText(status);
		}
		
	}
	
	/**
	 * Listen when server changes status
	 */
	@Override
	public void onStatusChanged( 
			final Service member, 
			final String managerName, 
			final String newStatus ) {
		// update status bar
		Integer integer = member.getStatus(managerName);
		// When getStatus returns 4 for this manager, the lost-connection text appears with the
		// busy overlay. Any other value, including null, clears both.
		if (integer!=null && integer.intValue() == 4)
			showStatus("The connection to Transaction Reporting service has been lost.",true);
		else
			showStatus("", false);
		// The notifier reads the status from the service again when it runs, rather than using
		// newStatus.
		notifyOnEdt(member, managerName, newStatus);
	}	
	
	public void notifyOnEdt(
			final Service member, 
			final String managerName, 
			final String newStatus ) {
		
		Runnable task = new ConnectionLostNotifier(this, member, managerName);
		
		if (SwingUtilities.isEventDispatchThread()) 
			task.run();
		else SwingUtilities.invokeLater(task);
	}

	/**
	 * Listen when server changes name
	 */
	@Override
	public void onServerChanged( final String oldServer, final String newServer, final Integer oldStatus, final Integer newStatus ) {
		// Deferred to the listener: when performed, the command gives the old server its old
		// status and then sets the new server as the components' title.
		ServerChangedCommand serverChangedCommand = new ServerChangedCommand(this,oldServer,oldStatus,newServer,newStatus);
		listener.handleEvent(serverChangedCommand);
	}
	/**
	 * A null server is ignored. Otherwise all three components must still exist, so this must not
	 * be called after release has nulled them.
	 */
	public void setServerStatus(String server, Integer status) {
		if (server==null)
			return;
		transactionsActivity.setIntValue(server, status);
		transactions.setIntValue(server, status);
		files.setIntValue(server, status);
	}
	/**
	 * Only the server name is used, set as the title of each component.
	 */
	public void clearServerStatus(String server, Integer status) {
		if (server==null)
			return;
		transactionsActivity.setTitle(server);
		transactions.setTitle(server);
		files.setTitle(server);
	}
	
	/**
	 * Each component writes its own entries into the same shared map.
	 */
	public void saveState(Map<String,Object> treeMap, String queue, long maxload ) {
		transactionsActivity.setViewerMap(treeMap);
		transactions.setViewerMap(treeMap);
		files.setViewerMap(treeMap);
	}
	
	public void loadState(Map<String,Object> treeMap) {
		transactionsActivity.setViewerData(treeMap);
		transactions.setViewerData(treeMap);
		files.setViewerData(treeMap);
	}
	
    /**
     * Only percent and done reach the task, which changes the overlay and status text on the event
     * dispatch thread.
     */
    public void updateProgress(Long total, Long maxLoad, Double percent, boolean done) {
        Runnable task = new UploadProgressTask(this, percent, done);
    	if (SwingUtilities.isEventDispatchThread()) 
    		task.run();
    	else SwingUtilities.invokeLater(task);
    }
}
