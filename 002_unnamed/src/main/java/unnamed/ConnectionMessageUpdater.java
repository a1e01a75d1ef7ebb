/*
 * Runnable that keeps one member panel's lost-connection message in step with a member's service
 * status. When the service is at CRASH it opens the message frame through the reporting tool, but
 * only if the panel has none open; otherwise it disposes any open frame and clears the panel's
 * field. RemitMemberPanel.scheduleStatusUpdate runs it on the event dispatch thread.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;

class ConnectionMessageUpdater implements Runnable {
	final RemitMember member;
	final String serviceName;
	final RemitMemberPanel panel;

	ConnectionMessageUpdater(RemitMemberPanel panel, RemitMember member, String serviceName) {
		this.panel = panel;
		this.member = member;
		this.serviceName = serviceName;
	}

	@Override
	public void run() {	
		try {
    	 
        Integer status = member.getStatus(serviceName);
        if (status != null && status.intValue() == RemitMember.CRASH) {
            Map fields = new HashMap();
            fields.put("Member",member.getName());                    
            // The null check keeps repeated CRASH updates from opening a second frame; the field
            // is shared with the panel, which also disposes it in release.
            if (panel.connectionMessagePane == null)    	
				panel.connectionMessagePane = RemitTransactionReportingTool.openToolFrame((JFrame)SwingUtilities.getWindowAncestor(panel),  "Transaction Reporting",
	                     fields,
	                     "The connection to Transaction Reporting service has been lost.", 
	                     0,
	                     -1);
        } else if (panel.connectionMessagePane != null ) {
            panel.connectionMessagePane.dispose();
            panel.connectionMessagePane = null;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
