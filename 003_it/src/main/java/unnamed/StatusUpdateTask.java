/*
 * Applies one connection's state to the server status table. If the model has no row for the key,
 * it adds a full row. Otherwise it overwrites only the Status cell, and the member, server and
 * service values from the first add stay as they were.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.HashMap;
import java.util.Map;

class StatusUpdateTask implements Runnable {
	final String key;
	final String memberName;
	final String server;
	final String serviceName;
	final String memberCode;
	final ServerStatusPanel panel;
	final MarketConnection entry;

	StatusUpdateTask(ServerStatusPanel panel, final String key, final String memberName, final String server, final String serviceName, final String memberCode, MarketConnection entry) {
		this.panel = panel;
		this.key = key;
		this.memberName = memberName;
		this.server = server;
		this.serviceName = serviceName;
		this.memberCode = memberCode;
		this.entry = entry;
	}

	@Override
	public void run() {
		
		final Map record = panel.model.getRow(key);
		final Map map = new HashMap(5);

		if (record == null) {
			map.put("Key", key);
			map.put("Member", memberName);
			map.put("Server", server);
			map.put(GuiConstants.SERVICE_ID_TAG, serviceName);
			map.put("MemberCode", memberCode);
			// The status text is read from the connection when the task runs, not when the task
			// was created.
			map.put("Status", entry.getStatusText());
			try {
				panel.model.addRow(map);
			} catch (TableException e) {
				// A failure is printed and the update is dropped.
				e.printStackTrace();
			}
			
		} else {
			try {
				panel.model.setValueAt(entry.getStatusText(), key, "Status");
				
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
		
	}
}
