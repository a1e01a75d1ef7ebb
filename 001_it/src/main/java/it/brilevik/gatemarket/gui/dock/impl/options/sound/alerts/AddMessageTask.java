/*
 * Appends one alert to the dialog's table as a new row; MessageDialog.addMessage runs it on the
 * event thread.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

/**
 * Adds a message
 *
 *
 */
class AddMessageTask implements Runnable {

	final AlertEntry message;
	final MessageDialog dialog;

	AddMessageTask(MessageDialog dialog, AlertEntry m) {
		this.dialog = dialog;
		this.message = m;
	}

	@Override
	public void run() {
		// The cells go in the order type, date, detail, source, message, which is the column order
		// MessageTable.showRow reads back by index 0 to 4.
		dialog.dataModel.addRow(new String[] { message.getType(),
				message.getDate(), message.getDetail(), message.getSource(),
				message.getMessage() });

	}
}
