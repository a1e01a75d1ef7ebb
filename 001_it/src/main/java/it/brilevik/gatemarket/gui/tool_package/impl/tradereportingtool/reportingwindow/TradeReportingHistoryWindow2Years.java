/*
 * Lets the user pick a past day, an optional instrument and an own-or-all OTC scope, sends one
 * streaming historical-export inquire for them, rebuilds the returned file from text segments and
 * writes it where the user chooses. requestHistory resets the shared transfer state (segNum, data,
 * fileName and the two counters) before sending. onNotifyResponse reads the first NOTIFY_HISTO
 * reply while segNum is -1 as a header giving segment count, byte size and file name, then copies
 * each later reply into data. The reply flagged last triggers exportHistoryFile, which clears data
 * on every exit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.util.ProgressBarPanel;
import it.brilevik.gatemarket.gui.util.ReportingStatusHandler;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.InstrumentSelectorPanel2;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.ToolDescriptor;

public class TradeReportingHistoryWindow2Years extends ToolFrame implements ReportingStatusHandler {
    /**
     * Service id and market that requestHistory puts into the Delivery server key of each history
     * inquire.
     */
    public static final String PTTS_SERVICE_ID = "340";
    public static final String PTTS_MARKET_ALL = "ALL";
    /**
     * Items of the OTC scope combo box; the own choice is sent as OwnOTC=Y and anything else as N,
     * and the all choice makes an instrument mandatory in validateInputs.
     */
    public static final String OTCS_OWN = "Own OTCs";
    public static final String OTCS_ALL = "All OTCs";

    /**
     * INQUIRE_HISTO is both the command sent as the first request argument and the serviceResponse
     * value _onInquireNotify reacts to; NOTIFY_HISTO marks the replies that carry the header and
     * the file segments.
     */
    public static final String INQUIRE_HISTO = "Inquire.DMS.HistoricalExporting";
    public static final String NOTIFY_HISTO = "Notify.DMS.HistoricalExporting";

    /**
     * Text form of the date field; requestHistory parses the field with it and reformats the
     * result with msgDateFormat, so a field 05/03/yyyy is sent as yyyy-03-05.
     */
    SimpleDateFormat viewDateFormat;
    private SimpleDateFormat msgDateFormat;
    private JToolBar toolbarTradingReportWindow;
    private TradeReportingTool tool;
    private JTextField selectedDate;
    private JComboBox selectedCompany; // Own OTCs or all OTCs?
    private InstrumentSelectorPanel2 selectedInstr; // Isin
    /**
     * Progress panel of this window; hidden before each error dialog and after the last segment
     * has been saved.
     */
    ProgressBarPanel progBar;

    /**
     * Set to -1 by requestHistory to mark that the header reply has not arrived yet; the header
     * then sets it to its SEG_NUM value, the divisor of the progress ratio.
     */
    private int segNum; // number of data segments expected, used by the progress bar
    /**
     * Sized from the header's SIZE and filled from the segment texts; null after an error or a
     * save, in which case further segments are dropped.
     */
    byte[] data; // binary data
    /**
     * Taken from the header's FILE_NAME and offered as the default name in the save dialog.
     */
    private String fileName;
    /**
     * Number of segments received after the header; its ratio to segNum sets the progress value.
     */
    private int tmpProgSegNum;
    /**
     * Bytes written into data so far, which is also the offset where the next segment is copied.
     */
    private int tmpProgByteCnt;
    /**
     * Folder of the last saved file, used as the save dialog's starting folder; cleared when it no
     * longer names an existing directory.
     */
    public String lastSaveDir;

    /**
     * Builds the date formats, progress panel and status bar; the visible fields come later from
     * initFrame, which must run before validateInputs or requestHistory read them.
     */
    public TradeReportingHistoryWindow2Years(TradeReportingTool tool) {
        super();
        this.tool = tool;

        this.viewDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        this.msgDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        progBar = new ProgressBarPanel(this, this);
        createStatusBar();
    }

    public void initFrame() {
        initComponents();
    }

    /**
     * Lays out a non-resizable frame: an empty menu bar, the toolbar panel at the top, and one
     * left-aligned row with date field, calendar button, instrument selector, OTC scope combo and
     * export button, then packs it.
     */
    private void initComponents() {
        setResizable(false);
        getContentPane().setLayout(new BorderLayout());

        JMenuBar mb = createMenuBar();
        setJMenuBar(mb);

        JPanel panelT = createToolbarPanel();
        getContentPane().add(panelT, BorderLayout.NORTH);

        JPanel panelC = new JPanel();
        panelC.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        JLabel labInDate = new JLabel();
        labInDate.setText(TradeReportingTool.getI18NString(getToolIdentifier(), "INDATE"));
        panelC.add(labInDate);

        // Calendar mgmt
        selectedDate = new JTextField(10);
        // The date cannot be typed; the field is handed to the CalendarDateListener below, and
        // validateInputs refuses it while it is empty.
        selectedDate.setEditable(false);
        selectedDate.setBackground(Color.RED);
        panelC.add(selectedDate);

        // openCalendar casts its event source to both JButton and CalendarDateListener, so events
        // reaching it must come from a component such as this one.
        CalendarDateListener calDateListListener = new CalendarDateListener(this, selectedDate);
        calDateListListener.setPreferredSize(new Dimension(21, 21));
        // forward event
        calDateListListener.addActionListener(new ForwardingActionListener(this));
        panelC.add(calDateListListener);

        JLabel labSpace1 = new JLabel();
        labSpace1.setPreferredSize(new Dimension(15, 20));
        panelC.add(labSpace1);

        // Instrument
        JLabel labIsin = new JLabel();
        labIsin.setText(TradeReportingTool.getI18NString(getToolIdentifier(), "INSTRUMENT"));
        panelC.add(labIsin);

        ToolDescriptor tdInstruments = new ToolDescriptor(service, null, toolFrameListener.getToolID(), true, null, null, true, true, false);
        DictionaryPickerListener dptListener = new DictionaryPickerListener(this, tdInstruments);
        selectedInstr = new InstrumentSelectorPanel2(dptListener, service, toolFrameListener.getToolID(), false);
        selectedInstr.setInstrumentPreferredSize(new Dimension(200, 20));
        selectedInstr.setEditable(false);
        panelC.add(selectedInstr);

        JLabel labSpace2 = new JLabel();
        labSpace2.setPreferredSize(new Dimension(15, 20));
        panelC.add(labSpace2);

        // Company
        selectedCompany = new JComboBox<>(new Object[] {OTCS_OWN, OTCS_ALL});
        // Defaults to own OTCs, the one scope that needs no instrument.
        selectedCompany.setSelectedItem(OTCS_OWN);
        panelC.add(selectedCompany);

        JLabel labSpace3 = new JLabel();
        labSpace3.setPreferredSize(new Dimension(15, 20));
        panelC.add(labSpace3);

        // Export button
        JButton exportButton = new JButton(TradeReportingTool.getI18NString(getToolIdentifier(), "BUTTON_EXPORT"),
                (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_logo_excel"));
        exportButton.setToolTipText("Download a compressed Excel file containing the historical data");
        exportButton.addActionListener(new RequestHistoryListener(this));
        panelC.add(exportButton);

        getContentPane().add(panelC, BorderLayout.CENTER);

        pack();
    }

    /**
     * Checks in order, stopping at the first failure with a warning: a date is set, it is before
     * today, it is no earlier than two years before today, and an instrument is chosen when all
     * OTCs are requested; returns true only when every check passes.
     */
    final boolean validateInputs() {
        if (selectedDate.getText() == null || selectedDate.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Please select a date", "Warning", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Controllo data valida
        Date today = null;
        Date selected = null;
        try {
            // Formatting the current time to dd/MM/yyyy and parsing it back drops the time of day,
            // so both dates sit at midnight and are compared by day.
            Date dateToday = viewDateFormat.parse(viewDateFormat.format(new Date())); // DataOggi
            today = dateToday;
            selected = viewDateFormat.parse(selectedDate.getText());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // selected stays null if the field text does not parse in dd/MM/yyyy form.
        int res = selected.compareTo(today);
        // res > 0 means a future day and 0 means today; both are refused, so the newest accepted
        // day is yesterday.
        if (res >= 0) {
            JOptionPane.showMessageDialog(this, "Invalid date: can't be " + (res > 0 ? "future." : "today."), "Warning",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Older than two years?
        Date today2YearsOld = subtractYears(today, 2);
        // The boundary day itself compares as 0 and passes; only days strictly earlier than two
        // years before today are refused.
        if (selected.compareTo(today2YearsOld) < 0) {
            JOptionPane.showMessageDialog(this, "Invalid date: can't be older than two years.", "Warning",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // A null selection means no instrument has been picked.
        if (OTCS_ALL.equals(selectedCompany.getSelectedItem()) && selectedInstr.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, "The selection of an instrument is mandatory if the option '" + OTCS_ALL + "' is selected",
                    "Warning", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Builds the inquire from the current field values, resets the transfer state and sends the
     * request through the tool; it does not call validateInputs itself.
     */
    public void requestHistory(ToolIdentifier toolID) {
        Delivery serverKey = new Delivery(PTTS_SERVICE_ID, PTTS_MARKET_ALL, null);

        String dateString;
        try {
            // If the field does not parse, TransactDate is sent empty instead of the request being
            // stopped.
            dateString = msgDateFormat.format(this.viewDateFormat.parse(selectedDate.getText()));
        } catch (ParseException e) {
            e.printStackTrace();
            dateString = "";
        }

        // Four key=value fields, each closed by Constants.FIELD_SEPARATOR; ISIN is empty without
        // an instrument and BaseFilename is always empty.
        StringBuilder inputRow = new StringBuilder();
        Instrument instr = selectedInstr.getSelectedItem();
        inputRow.append("ISIN=").append(instr!=null?instr.getProperty("ISIN"):"").append(Constants.FIELD_SEPARATOR);
        inputRow.append("TransactDate=").append(dateString).append(Constants.FIELD_SEPARATOR);
        inputRow.append("OwnOTC=").append(OTCS_OWN.equals(selectedCompany.getSelectedItem()) ? "Y" : "N").append(Constants.FIELD_SEPARATOR);
        inputRow.append("BaseFilename=").append(Constants.FIELD_SEPARATOR);

        // Streaming on and snapshot off: the answer arrives as a series of onNotifyResponse calls
        // rather than a single reply.
        final InquireMessage pir = new InquireMessage(toolID, new String[] {INQUIRE_HISTO, inputRow.toString()}, false);
        pir.setSnapshot(false);
        pir.setStreaming(true);
        pir.setDelivery(serverKey);

        logMessage(Level.INFO, "requesting inquire histo 2 years <" + pir.toString() + '>');
        setStatusBarText("Requesting history...");

        // Inizializzazione variabili progresso e buffer
        segNum = -1;
        data = null;
        fileName = null;
        tmpProgSegNum = -1;
        tmpProgByteCnt = -1;

        // Because the reset comes before the send, even an immediate reply finds segNum at -1 and
        // is read as the header.
        tool.sendMessageToServer(pir);
    }

    /**
     * Reacts only to the acknowledgement of INQUIRE_HISTO: a failure hides progress and shows the
     * reason, success moves the bar to 5 while the data is prepared.
     */
    public void _onInquireNotify(ToolIdentifier source, Delivery serverKey, boolean success, String reason, String serviceResponse, long requestId,
            long retrievedItems, ReceiveMessage dataListener) {
        // Inquire received
        if (INQUIRE_HISTO.equals(serviceResponse)) {
            if (!success) {
                progBar.hideProgress();
                JOptionPane.showMessageDialog(this, "Error while notifying response; reason='" + reason + "'", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            progBar.setProgress(5, "Processing request...");
        }
    }

    /**
     * Handles NOTIFY_HISTO replies. The chain value of dataListener, which must be an
     * InquireMessageData, is checked first, 3 showing responseData as an error and 2 reporting no
     * data, even when success is true. Then the first reply is parsed as the header and later ones
     * are appended to data until the reply flagged last triggers the save.
     */
    public void onNotifyResponse(ToolIdentifier toolID, Delivery serverKey, boolean success, String reason, String serviceResponse,
            String responseData, boolean isLast, long requestID, long totalItems, ReceiveMessage dataListener) {

        // Notify received
        if (NOTIFY_HISTO.equals(serviceResponse)) {
            if (((InquireMessageData) dataListener).getChain() == 3) {
                progBar.hideProgress();
                JOptionPane.showMessageDialog(this, responseData, "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (((InquireMessageData) dataListener).getChain() == 2) {
                progBar.hideProgress();
                JOptionPane.showMessageDialog(this, "No data", "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            if (!success) {
                progBar.hideProgress();
                JOptionPane.showMessageDialog(this, "Error while receiving binary data; reason='" + reason + "'", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (segNum == -1) { // first chunk of file
                // Prima chiamata per ottenere il numero di segmenti del file
                Properties p = PropertyParser.parse(responseData, ';'); // Estraggo i dati
                // SEG_NUM and SIZE must both be present and numeric, since Integer.parseInt throws
                // on null or non-numeric text.
                this.segNum = Integer.parseInt(p.getProperty("SEG_NUM"));
                int size = Integer.parseInt(p.getProperty("SIZE"));
                // A negative size ends the transfer: data stays null, so every later segment
                // returns early.
                if (size < 0) {
                    data = null;
                    progBar.hideProgress();
                    JOptionPane.showMessageDialog(this, "Error while receiving binary data; reason='invalid size " + size + "'", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // A SIZE of 0 gives an empty buffer, which any non-empty segment then overflows.
                data = new byte[size];
                fileName = p.getProperty("FILE_NAME");
                tmpProgByteCnt = 0;
                tmpProgSegNum = 0;
                // The header returns here without reaching the isLast check, so the save runs only
                // on a later segment flagged last.
                return;
            } else {
                // realizzo la rappresentazione in ascii code del contenuto estratto
                if (data == null) {
                    // data is null after an earlier error or a finished save, so remaining
                    // segments are dropped without another dialog.
                    return;
                }
                tmpProgSegNum++;
                // Progress is segments received over segNum, scaled by 105 and truncated: with
                // segNum 4, the second segment gives 2/4*105 = 52.5, shown as 52.
                double static_p = ((double) this.tmpProgSegNum / this.segNum) * 105;
                progBar.setProgress((int) static_p, "Receiving data...");

                // Refuses a segment that does not fit the remaining space: with SIZE 10 and 6
                // bytes written, a 5-character segment fails because 5 > 10 - 6.
                if (data == null || responseData.length() > data.length - tmpProgByteCnt) {
                    data = null;
                    progBar.hideProgress();
                    JOptionPane.showMessageDialog(this, "Error while receiving binary data; reason='received data exceeds the announced size'",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // for each char copy it as a byte to the data byte[]
                for (int i = 0; i < responseData.length(); i++) {
                    // Each char becomes one byte by keeping its low 8 bits, so the text carries
                    // one byte per character and values above 255 lose their high bits.
                    data[tmpProgByteCnt + i] = (byte) responseData.charAt(i);
                }
                tmpProgByteCnt += responseData.length();
            }

            // The whole buffer is saved, so if fewer bytes than SIZE arrived, the tail is written
            // as zero bytes.
            if (isLast) {
                progBar.setProgress(-1, "Saving data file...");
                exportHistoryFile();
                progBar.hideProgress();
            }

        }

    }

    /**
     * Wraps a named, empty horizontal toolbar in a left-aligned panel; the toolbar is also kept in
     * a field.
     */
    private JPanel createToolbarPanel() {
        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        toolbarTradingReportWindow = new JToolBar(JToolBar.HORIZONTAL);
        toolbarTradingReportWindow.setName(TradeReportingTool.getI18NString(getToolIdentifier(), "TRADE_REPORTING_STANDARD_TOOLBAR"));

        upperPanel.add(toolbarTradingReportWindow);

        return upperPanel;
    }

    /**
     * Opens a calendar popup just below the clicked button and registers that button as the
     * popup's date listener; the event source must be a JButton that is also a
     * CalendarDateListener.
     */
    final void openCalendar(ActionEvent event) {
        Date maxDate = null;
        Date selectedDate = null;
        final CalendarStyle style = new CalendarStyle();

        JButton sourceButton = (JButton) event.getSource();
        Dimension size = sourceButton.getPreferredSize();
        Point loc = sourceButton.getLocationOnScreen();
        // Converts the button's screen position to frame coordinates and moves down by its height:
        // a button at screen (300, 200), 21 high, in a frame at (100, 50) gives (200, 171).
        loc.translate(-getLocationOnScreen().x, -getLocationOnScreen().y + size.height);
        CalendarPopup cp = new CalendarPopup();
        cp.addListener((CalendarDateListener) event.getSource());
        cp.setResources(style);
        if (selectedDate != null)
            cp.getPanel(selectedDate);
        if (maxDate != null)
            cp.setMaxDate(maxDate);
        cp.showAt(this, loc, null);
    }


    private JMenuBar createMenuBar() {
        final JMenuBar menuBar = new JMenuBar();

        // Menu vuoto
        return menuBar;
    }

    /**
     * Writes to the Trade Reporting log with a trailing newline, and only when that level is
     * enabled.
     */
    protected void logMessage(Level priority, String message) {
        if (AppLogger.isLoggable("Trade Reporting", priority)) {
            AppLogger.log("Trade Reporting", priority, message + '\n');
        }
    }

    /**
     * Asks for a target file, proposing fileName in lastSaveDir, and writes the whole data buffer
     * to it; cancel, a null selection, a write error and success all end with data set to null.
     */
    public void exportHistoryFile() {
        if (lastSaveDir != null) {
            File f = new File(lastSaveDir);
            boolean exists = f.exists();
            // A remembered folder that no longer exists or is now a file is forgotten, so the
            // chooser is given null instead.
            if (!exists || (exists && !f.isDirectory())) {
                lastSaveDir = null;
            }
        }

        JFileChooser fileSaveDialog = new OverwriteDataFileChooser(this, lastSaveDir);
        // With lastSaveDir null, new File(null, fileName) is just fileName.
        fileSaveDialog.setSelectedFile(new File(lastSaveDir, fileName));

        if (fileSaveDialog.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            data = null;
            return;
        }

        File selectedFile = fileSaveDialog.getSelectedFile();
        if (selectedFile == null) {
            data = null;
            return;
        }

        // Kept as the starting folder for the next export.
        lastSaveDir = selectedFile.getParent();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(selectedFile);
            out.write(data);
            // Closed here on success; if opening or writing throws, the catch closes the stream
            // when it was opened and reports the error over the dialog.
            out.close();
        } catch (Exception e) {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }
            e.printStackTrace();

            JOptionPane.showMessageDialog(fileSaveDialog, "Error while saving file; reason=" + e.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        data = null;
    }

    /**
     * Moves a date back by whole years through its yyyyMMdd text, keeping month and day; when the
     * target year lacks that day, the lenient parse rolls forward and the check below steps back
     * one day.
     */
    private static Date subtractYears(Date dataAttuale, int numeroAnniDaSottrarre) {
        // Configura il formatter per il formato yyyyMMdd
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        // Formatta la data attuale come stringa nel formato yyyyMMdd
        String dataAttualeStr = formatter.format(dataAttuale);
        // Decomponi la data attuale nei suoi componenti
        int anno = Integer.parseInt(dataAttualeStr.substring(0, 4));
        String mese = dataAttualeStr.substring(4, 6);
        int giorno = Integer.parseInt(dataAttualeStr.substring(6, 8));
        // Calcola la nuova data sottraendo il numero desiderato di anni
        String giornoStr = ""+giorno;
        // The day was parsed to int, so a single digit is padded again, e.g. 5 becomes 05.
        if (giornoStr.length()<2)
            giornoStr = "0" + giornoStr;
        String dataTargetStr = (anno - numeroAnniDaSottrarre) + mese + giornoStr;
        Date dataTarget = null;
        try {
            dataTarget = formatter.parse(dataTargetStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Controllo se il giorno è variato (caso 29 febbraio)
        if (Integer.parseInt(formatter.format(dataTarget).substring(6,8)) != giorno) {
            // Example: day 29 of month 02 moved into a non-leap year parses as 1 March; day 01
            // differs from 29, and removing 24 hours gives 28 February.
            dataTarget = new Date(dataTarget.getTime() - (24 * 60 * 60 * 1000)); // Sottrai un giorno
        }

        return dataTarget;
    }

    @Override
    public void onStarted(String key) {
    }

    @Override
    public void onFinished(String key) {
        TradeReportingTool.removeHistoRx(key);
    }

    @Override
    public void onSuspended(String key) {
        this.setState(1);
    }

    @Override
    public void onResumed(String key) {
        // Resuming only hides the progress panel; the transfer state is left as it is.
        this.progBar.hideProgress();
    }

}
