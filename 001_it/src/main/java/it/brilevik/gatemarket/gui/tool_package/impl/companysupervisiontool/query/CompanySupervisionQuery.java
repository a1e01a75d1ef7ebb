package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.CompanyOrderListener;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.OrderBookCallback;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.InstrumentSelectorPanel2;
import unnamed.ItemSelectionListener2;
import unnamed.ToolDescriptor;

/**
 * The company supervision query windows: a user code and an instrument are typed, the query goes to
 * the tool (the company listener) and its replies come back through OrderBookCallback. While a
 * request is out the frame is not ready: input is blocked and the status bar tells what it waits
 * for. The status bar warns when the fields no longer match the data shown.
 */
public abstract class CompanySupervisionQuery extends OptionListenerToolFrame
        implements OrderBookCallback, ItemSelectionListener2 {

    /** Values of the last query sent. */
    protected String typedUserCode;
    protected String instrumentCode;
    protected Instrument selectedInstrument;
    protected String market;

    protected InstrumentSelectorPanel2 instrumentSelector;
    protected CompanyOrderListener companyListener;
    /** The last result dialog, closed before the next request. */
    protected MessageDialog dialog;

    private int toolID;
    private ToolDescriptor dictionarySettings;

    protected CompanySupervisionQuery() {
        createStatusBar();
    }

    /** Sets the tool id and builds the window. */
    public abstract void initTool(int toolID);

    protected abstract String getUserCodeText();

    /** The warning shown while the fields differ from the data on screen, or null. */
    protected abstract String getStatusBarText();

    /** Builds the panel that shows the results; it is added to the window on the first reply. */
    protected abstract void buildResultsPanel();

    public void setCompanyListener(CompanyOrderListener companyListener) {
        this.companyListener = companyListener;
    }

    public void setToolID(int toolID) {
        this.toolID = toolID;
    }

    /** A panel with the instrument label and the selector of the instruments of the tool's markets. */
    protected JPanel createInstrumentSelectorPanel(Dimension fieldSize) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        JLabel label = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "LABEL_INSTRUMENT"));
        label.setFont(new Font("Dialog", Font.PLAIN, 11));
        label.setPreferredSize(new Dimension(76, 20));
        panel.add(label);
        instrumentSelector = new InstrumentSelectorPanel2(this);
        instrumentSelector.setInstrumentPreferredSize(fieldSize);
        instrumentSelector.configure(service, toolID);
        panel.add(instrumentSelector);
        return panel;
    }

    /** The instrument part of a request, as the server reads it: MktInstrID=code. */
    protected String getInstrumentCode(Instrument instrument) {
        String code = instrument.getProperty(Instrument.INSTRUMENT_ID);
        return code == null ? null : "MktInstrID=" + code;
    }

    /** Side codes become their texts; other values are shown as sent, trimmed. */
    protected String formatValue(String key, String value) {
        if ("Side".equals(key)) {
            if ("0".equals(value.trim())) {
                return ToolInstance.getI18NString(getToolIdentifier(), "BUY");
            }
            if ("1".equals(value.trim())) {
                return ToolInstance.getI18NString(getToolIdentifier(), "SELL");
            }
        }
        return value.trim();
    }

    /** Not ready blocks the input while a request is out; ready frees it and clears the text. */
    protected void setReady(boolean ready, String waitingText) {
        setWaitState(ready);
        setStatusBarText(ready || waitingText == null ? "" : waitingText);
    }

    /** Shows the warning of getStatusBarText in red, or clears the status bar. */
    void handleKeyReleased() {
        String warning = getStatusBarText();
        if (warning == null) {
            setStatusBarText("");
        } else {
            setStatusBarText(warning, Color.RED, Font.BOLD);
        }
    }

    protected void showMissingFields(List missingFields) {
        StringBuilder sb = new StringBuilder(ToolInstance.getI18NString(getToolIdentifier(), "MISSING_FIELDS"));
        for (int i = 0; i < missingFields.size(); i++) {
            sb.append(i == 0 ? " " : ", ").append(missingFields.get(i));
        }
        ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                sb.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
    }

    /** After pack() the window keeps at least the width it had. */
    protected void restoreSize(Dimension previous) {
        setSize(Math.max(previous.width, getWidth()), getHeight());
    }

    protected void log(Level level, String message) {
        AppLogger.log("Company Supervision", level, message + '\n');
    }

    // -- OrderBookCallback

    /** A failed reply is shown in a message; the frame is ready again. */
    @Override
    public void onOrderResult(ToolIdentifier id, boolean result, String data, String message, boolean checkForQuery) {
        setReady(true, null);
        if (!result) {
            dialog = ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(getToolIdentifier(), "ERROR"),
                    message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            dialog.setVisible(true);
        }
    }

    @Override
    public void notifyRemoveResult(ToolIdentifier id, boolean result, String message) {
        setReady(true, null);
    }

    @Override
    public boolean handleDataMessage(ReceiveMessage data) {
        return false;
    }

    // -- ItemSelectionListener2

    @Override
    public void itemPreselected(Instrument instrument, Map parsedToken) {
        handleKeyReleased();
    }

    @Override
    public void itemsCommitted(Instrument[] instruments, Map parsedToken) {
        if (instruments != null && instruments.length != 0) {
            itemPreselected(instruments[0], parsedToken);
        }
    }

    @Override
    public ToolDescriptor getDictionarySettings() {
        if (dictionarySettings == null) {
            dictionarySettings = new ToolDescriptor(service, null, toolID, true, null, null, false, true, false);
        }
        return dictionarySettings;
    }
}
