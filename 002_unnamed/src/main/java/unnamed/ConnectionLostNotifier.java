/*
 * Shows or closes the lost-connection dialog on the event dispatch thread. The dialog is stored in
 * the owning panel's field, and other code checks that field.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

class ConnectionLostNotifier implements Runnable {

	final Service member;
	final String managerName;
	final AbstractMemberPanel owner;
	
	ConnectionLostNotifier(AbstractMemberPanel owner, Service member, String managerName) {
		super();
		this.owner = owner;
		this.member = member;
		this.managerName = managerName;
	}

	@Override
	public void run() {
		try {
			// update content message
			Integer integer = member.getStatus(managerName);
			// Status 4 opens the dialog, with the member name as a parameter and the panel's
			// window as parent. Any other status disposes an open dialog and clears the field.
			if (integer!=null && integer.intValue() == 4) {

				Map<String,String> params = new HashMap<String,String>();
				params.put("Member", member.getName());

				// The null check keeps repeated lost-connection events from stacking dialogs.
				if( this.owner.connectionMessagePane==null )
					this.owner.connectionMessagePane = ReportingConstants.showOptionDialog(
							(JFrame) SwingUtilities.getWindowAncestor(owner),
							"Transaction Reporting",
							params,
							"The connection to Transaction Reporting service has been lost.",
							0, 
							-1);
			} else {
				if( this.owner.connectionMessagePane!=null ) {
					this.owner.connectionMessagePane.dispose();
					this.owner.connectionMessagePane=null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
