/*
 * Opens or closes the lost-connection window for one member view, and is run on the Swing event
 * thread. A CRASH status for the server opens a tool window whose close button does nothing. Any
 * other status, including -1 for an unknown server, disposes the open window. Exceptions are
 * printed and swallowed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class ConnectionLostTask implements Runnable{
	final ServiceMember member;
	final String server;
	final MemberView memberView;
	
	ConnectionLostTask(MemberView memberView, ServiceMember member, String server){
		this.memberView = memberView;
		this.member = member;
		this.server = server;
	}
	
	@Override
	public void run(){
		try{
			Integer i = member.getStatus(server);
			if(i != null && i.intValue() == ServiceMember.CRASH){
				//Open the connection message pane unless it is already open
				Map props = new HashMap();
				props.put(ServiceMember.MEMBER, member.getName());
				// The view's field is the shared state that keeps repeated crash updates from
				// opening a second window.
				if(memberView.connectionMessagePane == null){
					memberView.connectionMessagePane = TransactionReportingConfig.openToolWindow((JFrame) SwingUtilities.getWindowAncestor(memberView), 
							"Transaction Reporting", props, "The connection to Transaction Reporting service has been lost.", 
							JDialog.DO_NOTHING_ON_CLOSE, -1);
				}
			}else{
				if(memberView.connectionMessagePane != null){
					memberView.connectionMessagePane.dispose();
					memberView.connectionMessagePane = null;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
