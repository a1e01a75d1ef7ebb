package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.logger.AppLogger;
import unnamed.Constants;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.MainWindow;
import unnamed.ResourceBundleRegistry;
import unnamed.BrokerListener;

/**
 * This window shows the log events published on the 'LOG_FRAME' topic.
 * A checkbox switches the logging on or off.
 *
 * @see DialogDetails
 */
public class LogFrame extends JFrame implements BrokerListener, LogPanelListener {
	/**
	 * Window listing entries published on the LOG_FRAME topic, with a checkbox to switch logging.
	 */
	LogPanel logPanel;
	private DialogDetails detailsDialog;
	private JCheckBox check;
	private SimpleDateFormat dateFormatDate;
	private SimpleDateFormat dateFormatTime;

	private boolean boolFirstTimeForDialogDetails;

	/**
	 * Constructor.
	 */
	public LogFrame() {
		super();
		detailsDialog = new DialogDetails(this);
		boolFirstTimeForDialogDetails = true;

		// SimpleDateFormat is not thread safe; onLogEntry uses these instances from whatever
		// thread delivers the message.
		dateFormatDate = new SimpleDateFormat("dd/MM/yyyy");
		dateFormatTime = new SimpleDateFormat("HH:mm:ss.SSS");
		logPanel = new LogPanel();
		logPanel.setLogPanelListener(this);
		check = new JCheckBox("Log");
		check.addActionListener(new LogCheckListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(logPanel, BorderLayout.CENTER);
		getContentPane().add(check, BorderLayout.NORTH);
		setTitle(ResourceBundleRegistry.getString("LOG_FRAME_TITLE"));
		setIconImage(Constants.APP_ICON.getImage());
		setSize(655, 310);
	}

	/**
	 * Switches the log on or off.  When the log is switched on, this frame is subscribed to the
	 * 'LOG_FRAME' topic of the event bus; when it is switched off, it is unsubscribed.
	 * 
	 * @param yesno The new state of the log.
	 */
	public void setLogEnabled(boolean yesno) {
		// Subscribing while enabled is what makes isLogEnabled report true.
		check.setSelected(yesno);
		if (yesno) {
			EventBus.subscribe("LOG_FRAME", this);
		} else {			
			EventBus.unsubscribe("LOG_FRAME", this);
		}
	}

	/**
	 * Handles a log message: formats its date and time and adds the entry to the
	 * log panel on the event dispatch thread.
	 *
	 * @param event The message to be handled.
	 */
	@Override
	public void brokerMessage(BrokerMessage event) {
		// Date and Type are cast unchecked; a missing Date or wrong type throws here.
		Date date = (Date) event.get("Date");
		String dateStr;
		dateStr = dateFormatDate.format(date);
		String timeStr;
		timeStr = dateFormatTime.format(date);
		String source;
		source = event.getStringValue("Source");
		Integer type;
		type = (Integer) event.get("Type");
		String message;
		message = event.getStringValue("Message");
		Boolean mark;
		mark = (Boolean) event.get("Mark");
		Runnable updater = new LogEntryTask(this, dateStr, timeStr, source, type, message, mark);
		// The panel is only updated on the event dispatch thread.
		if (SwingUtilities.isEventDispatchThread()) {
			updater.run();
		} else {
			SwingUtilities.invokeLater(updater);
		}	
	}
	
	
	/**
	 * Also writes to the application logger at CONFIG, whether or not this frame is subscribed.
	 */
	public static void log(String source, Integer type, String msgData, boolean msgFlag) {
		BrokerMessage message = new BrokerMessage("LOG_FRAME");
		message.put("Date", new Date(System.currentTimeMillis()));
		message.put("Source", source);
		message.put("Type", type);
		message.put("Message", msgData);
		message.put("Mark", Boolean.valueOf(msgFlag));
		AppLogger.log(MainWindow.LOGGER_NAME, Level.CONFIG, source + " " + msgData + "\n");
		EventBus.post(message);
	}	
	
	public static boolean isLogEnabled() {
		// True when anything, not only this frame, is subscribed to LOG_FRAME.
		return EventBus.hasSubscribers("LOG_FRAME");
	}
	
	@Override
	public void showDetails(String index, String date, String time, String source, String type, String details) {
		detailsDialog.setIndex(index);
		detailsDialog.setDate(date);
		detailsDialog.setTime(time);
		detailsDialog.setSource(source);
		detailsDialog.setType(type);
		detailsDialog.setDetails(details);
		// A visible dialog is only refilled; it is centred on this frame only the first time it is
		// shown.
		if (!detailsDialog.isVisible()) {
			if (boolFirstTimeForDialogDetails) {
				detailsDialog.setLocationRelativeTo(this);
				boolFirstTimeForDialogDetails = false;
			}
			detailsDialog.setVisible(true); 
		}
	}	
	
}
