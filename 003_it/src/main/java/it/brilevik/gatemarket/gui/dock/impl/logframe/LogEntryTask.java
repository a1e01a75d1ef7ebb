/*
 * Adds one row to the owner's log panel when run, turning the numeric type into level text through
 * LogPanel.msgLevel.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

class LogEntryTask implements Runnable {
	final LogFrame owner;
	final String date; 
	final String time;
	final String source;
	final Integer type; 
	final String message;
	final Boolean mark;
	
	LogEntryTask(LogFrame owner, String date, String time, String source, Integer type, String message, Boolean mark) {
		super();
		this.owner = owner;
		this.date = date;
		this.time = time;
		this.source = source;
		this.type =type;
		this.message = message;
		this.mark = mark;
	}//LogEntryTask 
	
	@Override
	public void run() {
		// A null mark leaves the last cell null rather than text; type must be a valid msgLevel
		// index.
		owner.logPanel.addRow(new String[]{date, time, source, LogPanel.msgLevel[type.intValue()], message, ((mark != null) ? mark.toString() : null)});
	}
}
