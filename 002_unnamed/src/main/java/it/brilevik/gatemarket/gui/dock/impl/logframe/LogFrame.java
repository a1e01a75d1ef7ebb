/*
 * Shows broker log messages in a table, and the static log method lets any code post them. The
 * checkbox subscribes or unsubscribes the frame under the LOG_FRAME topic. While the frame is
 * subscribed, each posted message is formatted into a row of display strings and added to the
 * panel. Double-clicking a row makes the panel call back showDetails, which fills one reused
 * details dialog and shows it if it is hidden.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

import it.brilevik.gatemarket.logger.AppLogger;
import unnamed.Constants;
import unnamed.MainFrame;
import unnamed.BrokerMessage;
import unnamed.MessageBroker;
import unnamed.BrokerListener;
import unnamed.Messages2;

/**
 * Frame di log.
 */
public class LogFrame extends JFrame implements BrokerListener, LogPanelListener {
    private LogPanel logPanel;
    private JCheckBox check;
    private SimpleDateFormat dateFormatDate, dateFormatTime;
    private DialogDetails dialogDetails = new DialogDetails(this);
    private boolean boolFirstTimeForDialogDetails = true;

    public LogFrame() {
        dateFormatDate = new SimpleDateFormat("dd/MM/yyyy");
        dateFormatTime = new SimpleDateFormat("HH:mm:ss.SSS");

        logPanel = new LogPanel();
        logPanel.setLogPanelListener(this);
        check = new JCheckBox("Log");
        
        check.addActionListener(new LogCheckListener(this));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(logPanel, BorderLayout.CENTER);
        getContentPane().add(check, BorderLayout.NORTH);
        setTitle(Messages2.translate("LOG_FRAME_TITLE"));
        setIconImage(Constants.windowLogoIcon.getImage());
        setSize(655, 310);
    }

    /**
     * Attivo o disattivo la ricezione delle informazioni di log.
     */
    public void setLogEnabled(boolean enabled) {
        // Keeps the checkbox in step when called directly; setSelected fires no action event, so
        // LogCheckListener is not re-entered.
        check.setSelected(enabled);
        if (enabled)
            MessageBroker.addListener("LOG_FRAME", this);
        else
            MessageBroker.removeListener("LOG_FRAME", this);
    }

    /**
     * Callback da implementare come MessageListener.
     * Mi arrivano i messaggi di log dal MessageBroker.
     * @param msg  messaggio di log.
     */
    @Override
    public void brokerMessage(BrokerMessage msg) {
        Date date = (Date) msg.get(LogPanel.DATE);
        // The same instant is split into a day/month/four-digit-year string and a 24-hour time
        // with milliseconds.
        String dateTxt = dateFormatDate.format(date);
        String timeTxt = dateFormatTime.format(date);
        String sourceTxt = msg.getStringValue(LogPanel.SOURCE);
        // The level indexes msgLevel, so only 0 to 3 are accepted, e.g. WARNING (1) becomes
        // "Warning".
        Integer type = (Integer) msg.get(LogPanel.TYPE);
        String messageTxt = msg.getStringValue(LogPanel.MESSAGE);
        Boolean mark = (Boolean) msg.get(LogPanel.MARK);

        // Row order matches LogTableModel's columns after Index: date, time, source, level label,
        // message, mark; the mark is stored as "true" or "false", or null when absent.
        logPanel.addRow(new String[]{
            dateTxt,
            timeTxt,
            sourceTxt,
            LogPanel.msgLevel[type.intValue()],
            messageTxt,
            (mark != null) ? mark.toString() : null
        });

    }

    /**
     * Posso scrivere un messaggio di log nel framework.
     */
    public static void log(final String source, final Integer type, final String message, final boolean mark) {
        // Posts under LOG_FRAME, reaching this frame only while logging is enabled. The mark flag is
        // put under MARK, so received rows carry it.
        BrokerMessage msg = new BrokerMessage("LOG_FRAME");

        msg.put(LogPanel.DATE, new Date(System.currentTimeMillis()));
        msg.put(LogPanel.SOURCE, source);
        msg.put(LogPanel.TYPE, type);
        msg.put(LogPanel.MESSAGE, message);
        msg.put(LogPanel.MARK, Boolean.valueOf(mark));
	
	// Every call also reaches the application logger at CONFIG level, with source and message
	// joined by a space, even when no frame is listening.
	AppLogger.log(MainFrame.LOGGER_NAME, Level.CONFIG, source+" "+message+"\n");
	
        MessageBroker.post(msg);
    }

    public static boolean isLogActive() {
        // Asks the broker whether anything listens on LOG_FRAME; a frame registers itself there
        // through setLogEnabled(true).
        return MessageBroker.hasListeners("LOG_FRAME");
    }

    /**
     * Dal Log panel ricevo una richiesta di visualizzarne un
     * particolare dettaglio.
     */
    @Override
    public void showDetails(final String index, final String date, final String time,
                            final String source, final String type, final String message) {
        // Fields are refreshed even while the dialog is open, so a second double click updates it
        // in place.
        dialogDetails.setIndex(index);
        dialogDetails.setDate(date);
        dialogDetails.setTime(time);
        dialogDetails.setSource(source);
        dialogDetails.setType(type);
        dialogDetails.setMessage(message);
        if (!dialogDetails.isVisible()) {
            // Cleared after the first showing, so the dialog is centred on this frame only once,
            // and later shows keep the position the user left it at.
            if (boolFirstTimeForDialogDetails) {
                dialogDetails.setLocationRelativeTo(this);
                boolFirstTimeForDialogDetails = false;
            }
            dialogDetails.setVisible(true);
        }
    }
}
