/*
 * Holds a fixed snapshot of counterparty details and, when run, hands them to the frame's
 * counterparties dialog in one update call. Every value is set in the constructor and never
 * changes. A task run later therefore shows exactly what its creator passed, even if the frame has
 * changed in the meantime.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

class CounterpartiesDialogUpdateTask implements Runnable {

	final boolean readOnly;
	final String  userName;
	final String  title;
	final String  description;
	final String  marketName;
	final String  serverName;
	final String  code;
	final String  email;
	final String  phone;

	final DeskAdminToolFrame frame;

	CounterpartiesDialogUpdateTask(final DeskAdminToolFrame frame,
									final boolean readOnly,
									final String userName, final String title,
									final String description,
									final String marketName,
									final String serverName,
									final String code,
									final String email,
									final String phone) {
		this.frame       = frame;
		this.readOnly    = readOnly;
		this.userName    = userName;
		this.title       = title;
		this.description = description;
		this.marketName  = marketName;
		this.serverName  = serverName;
		this.code        = code;
		this.email       = email;
		this.phone       = phone;
	}

	@Override
	public void run() {
		// The dialog field can be null when the task runs, for instance when no dialog is open. In
		// that case the update is simply dropped.
		if(this.frame.counterpartiesDialog != null) {
			this.frame.counterpartiesDialog.update(this.readOnly, this.userName,
													this.title, this.description,
													this.marketName, this.serverName,
													this.code, this.email, this.phone);
		}
	}
}
