/*
 * Builds the query bar for the intraday trades window: an instrument selector, member, trader and
 * order-reference text fields, from and to time fields, and Clear and Query buttons. submitQuery
 * walks the fixed fields list and asks getValue for each value; empty text becomes the "*"
 * wildcard and times get ".000" appended. The values are joined with the Constants separators and
 * handed, with the selected instrument, to the row model's applyFilter; if any field fails
 * validation, a dialog is shown instead. getParameters and applyFilters save and restore the same
 * values. dispose runs each recorded listener binding and drops the panel's parts.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ListenerBinding;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.AbstractButton;
import javax.swing.ListModel;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import unnamed.Constants;
import unnamed.InstrumentRegistry;
import unnamed.InstrumentSelectorPanel2;
import unnamed.MemberConfig;
import unnamed.ItemSelectionListener2;
import unnamed.ToolDescriptor;
import unnamed.ValidationException;
import javax.swing.JComponent;

public class IntradayTradesQueryPanel extends JPanel implements ItemSelectionListener2 {

    /**
     * Row model that supplies the identifier, service and tool ID used to build the fields, and
     * that receives applyFilter and resetFilter; dispose sets it to null.
     */
    private RowDataModel listener;
    private JPanel pnInstrument;
    private JPanel pnTradeTime;
    private JPanel pnTraderID;
    private JPanel pnMember;
    private JPanel pnFreeInfo;
    private TimeField fromTradeTime;
    private JTextField traderID;
    private JTextField member;
    private JTextField freeInfo;
    private InstrumentSelectorPanel2 instrumentSelector;
    private JButton jButton_ok;
    private JButton jButton_reset;
    private JPanel pnButtons;
    private TimeField toTradeTime;
    private ToolDescriptor dictionarySettings;
    /**
     * Fixed field order of the query: member, trader, order reference, start time, end time,
     * market, instrument. submitQuery, clearFields and getParameters all walk this array, so a
     * field missing here is never sent, cleared or saved.
     */
    private static String[] fields;
    /**
     * Placeholder shown in the time fields; buildTimeValue treats text equal to it as no time.
     */
    private static String nullTime = "--:--:--";
    private static String TradeTimeI = "StartTime";
    private static String TradeTimeF = "EndTime";
    private static String InstrumentId = "InstrumentID";
    private static String TraderID = "Trader";
    private static String Market = "Market";
    private static String MemberID = "MktMember";
    private static String FreeInfo = "OrderRef";
    private String fieldInstrument = "Instrument";
    /**
     * Runnables returned by ListenerBinding.bind, one for each listener added through the add
     * helpers; dispose runs and discards them.
     */
    private List disposables = new ArrayList();
    /**
     * Sent for an empty text or time field, and turned back into an empty field by setFieldValue.
     */
    private static String WILDCARD = "*";

    static {
        fields = new String[]{MemberID, TraderID, FreeInfo, TradeTimeI, TradeTimeF, Market, InstrumentId};
    }

    public IntradayTradesQueryPanel(RowDataModel listenerIn) {
        listener = listenerIn;
        initComponents();
    }

    private void initComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        traderID = new JTextField();
        member = new JTextField();
        freeInfo = new JTextField();
        // Label-over-field panels: one shared GridLayout(2, 1) puts the label in the top row and
        // the field below it.
        GridLayout layout = new GridLayout(2, 1);
        pnTradeTime = new JPanel(new GridLayout(2, 2, 0, 0));
        pnInstrument = new JPanel(layout);
        pnTraderID = new JPanel(layout);
        pnMember = new JPanel(layout);
        pnFreeInfo = new JPanel(layout);
        CalendarStyle style = new CalendarStyle();
        style.displayMode = 2;
        style.weekStyle = 3;
        style.hasShadow = true;
        style.selectionMode = 1;
        style.highlightColor = UIManager.getColor("Red");
        style.selectionColor = UIManager.getColor("Green");
        // Both time fields use the row model's identifier and show the placeholder while empty.
        // Their names appear in the validation messages from buildTimeValue.
        fromTradeTime = new TimeField(true, null, listener.getIdentifier());
        this.fromTradeTime.setPlaceholder(nullTime);
        this.fromTradeTime.setName("From MktTime");
        this.toTradeTime = new TimeField(true, null, this.listener.getIdentifier());
        this.toTradeTime.setPlaceholder(nullTime);
        this.toTradeTime.setName("To MktTime");
        // The selector is built with this panel as its ItemSelectionListener2, together with the
        // row model's service and tool ID.
        this.instrumentSelector = new InstrumentSelectorPanel2(this, this.listener.getService(), this.listener.getToolID(), false);
        this.instrumentSelector.setInstrumentPreferredSize(new Dimension(240, 21));
        this.instrumentSelector.setButtonPreferredSize(new Dimension(0, 0));
        this.traderID.setPreferredSize(new Dimension(70, 20));
        this.member.setPreferredSize(new Dimension(70, 20));
        this.freeInfo.setPreferredSize(new Dimension(70, 20));
        this.pnButtons = new JPanel(new GridLayout(1, 2, 2, 2));
        this.jButton_ok = new JButton();
        this.jButton_reset = new JButton();
        // GridLayout fills row by row, so the two labels form the top row and the from and to
        // fields the bottom row.
        this.pnTradeTime.add(new JLabel("From MktTime:"));
        this.pnTradeTime.add(new JLabel("To MktTime:"));
        this.pnTradeTime.add(this.fromTradeTime);
        this.pnTradeTime.add(this.toTradeTime);
        JLabel label = new JLabel(this.fieldInstrument);
        this.pnInstrument.add(label);
        this.pnInstrument.add(this.instrumentSelector);
        JLabel label1 = new JLabel("Member");
        this.pnMember.add(label1);
        this.pnMember.add(this.member);
        JLabel label2 = new JLabel("Trader");
        this.pnTraderID.add(label2);
        this.pnTraderID.add(this.traderID);
        JLabel label3 = new JLabel("OrderRef");
        this.pnFreeInfo.add(label3);
        this.pnFreeInfo.add(this.freeInfo);
        this.jButton_ok.setText("Query");
        // Query gets a CancelEvent and Clear a GroupTableModel, each built on this panel;
        // addButtonListener records the binding for dispose.
        this.addButtonListener(this.jButton_ok, new CancelEvent(this));
        this.jButton_reset.setText("Clear");
        this.addButtonListener(this.jButton_reset, new GroupTableModel(this));
        // Clear is added first, so it sits left of Query in the one-row grid.
        this.pnButtons.add(this.jButton_reset);
        this.pnButtons.add(this.jButton_ok);
        this.add(this.pnInstrument);
        this.add(this.pnMember);
        this.add(this.pnTraderID);
        this.add(this.pnFreeInfo);
        this.add(this.pnTradeTime);
        // Vertical glue fills the top cell, so the buttons line up with the fields in the second
        // row of the neighbouring panels.
        JPanel panel = new JPanel(new GridLayout(2, 1));
        panel.add(Box.createVerticalGlue());
        panel.add(this.pnButtons);
        this.add(panel);
        this.setBorder(BorderFactory.createEtchedBorder());
        InputMap inputmap = this.getInputMap();
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        ActionMap actionmap = this.getActionMap();
        // The Enter binding fires on key release (the true argument), and through
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT it also fires while any child field has focus.
        KeyStroke keystroke1 = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        String actionKey = "Enter";
        inputmap.put(keystroke1, actionKey);
        EnterKeyAction enterkeyaction = new EnterKeyAction(this, actionKey);
        actionmap.put(actionKey, enterkeyaction);
        this.registerKeyboardAction(enterkeyaction, keystroke1, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    private void addCheckBoxListener(JCheckBox cb, ItemListener l) {
        cb.addItemListener(l);
        this.disposables.add(ListenerBinding.bind(cb, l));
    }

    /**
     * Attaches the listener and keeps the binding from ListenerBinding.bind, which dispose later
     * runs as a Runnable.
     */
    private void addButtonListener(AbstractButton b, ActionListener l) {
        b.addActionListener(l);
        this.disposables.add(ListenerBinding.bind(b, l));
    }

    /**
     * Blanks each field in fields order, then asks the row model to reset its filter. Market has
     * no branch in clearField; the instrument selection is cleared under InstrumentID.
     */
    final void clearFields() {
        String[] fields1 = fields;
        int i = 0;
        for (int len = fields1.length; i < len; ++i) {
            String field = fields1[i];
            this.clearField(field);
        }

        this.listener.resetFilter();
    }

    /**
     * Inverse of getValue for one field, used by applyFilters: "*" becomes an empty field, and a
     * time loses everything from ".000" on, so "09:30:00.000" shows as "09:30:00". InstrumentID
     * and Market have no branch here, because applyFilters handles them before calling this.
     */
    private void setFieldValue(String field, String value) {
        if (value != null && value.equals(WILDCARD)) {
            value = null;
        }

        if (field.equals(TradeTimeI)) {
            if (value != null && value.length() > 0) {
                int i = value.indexOf(".000");
                if (i != -1) {
                    value = value.substring(0, i);
                }
            } else {
                value = null;
            }

            this.fromTradeTime.setText(value);
        } else if (field.equals(TradeTimeF)) {
            if (value != null && value.length() > 0) {
                int i = value.indexOf(".000");
                if (i != -1) {
                    value = value.substring(0, i);
                }
            } else {
                value = null;
            }

            this.toTradeTime.setText(value);
        } else if (field.equals(TraderID)) {
            this.traderID.setText(value);
        } else if (field.equals(MemberID)) {
            this.member.setText(value);
        } else if (field.equals(FreeInfo)) {
            this.freeInfo.setText(value);
        }

    }

    private void clearField(String field) {
        if (field.equals(TradeTimeI)) {
            this.fromTradeTime.setText(null);
        } else if (field.equals(TradeTimeF)) {
            this.toTradeTime.setText(null);
        } else if (field.equals(InstrumentId)) {
            this.instrumentSelector.setSelectedItems(null, null, true);
        } else if (field.equals(TraderID)) {
            this.traderID.setText(null);
        } else if (field.equals(MemberID)) {
            this.member.setText(null);
        } else if (field.equals(FreeInfo)) {
            this.freeInfo.setText(null);
        }
    }

    /**
     * Appends field, VALUE_SEPARATOR, value and ENTRY_SEPARATOR for each field in order; an empty
     * member field, for example, contributes MktMember, the value separator, "*" and the entry
     * separator. The first ValidationException stops the loop and shows its message, and
     * applyFilter is then not called.
     */
    final void submitQuery() {
        StringBuffer s = new StringBuffer();
        String[] fields1 = fields;
        int i = 0;
        for (int len = fields1.length; i < len; ++i) {
            String field = fields1[i];

            try {
                String value = this.getValue(field);
                s.append(field).append(Constants.VALUE_SEPARATOR).append(value).append(Constants.ENTRY_SEPARATOR);
            } catch (ValidationException e) {
                // The window ancestor is cast to JFrame, so the panel must sit inside a JFrame
                // when a field fails validation.
                Window w = SwingUtilities.getWindowAncestor(this);
                MessageDialog md = ToolFrame.getMessagePane((JFrame) w, false, ((JFrame) w).getTitle(), e.getMessage(), 0, -1);
                md.setLocationRelativeTo(w);
                md.setVisible(true);
                return;
            }
        }
        // The selected instrument is passed as an object, in addition to its ID and market inside
        // the string.
        this.listener.applyFilter(s.toString(), this.instrumentSelector.getSelectedItem());
        s.delete(0, s.length() - 1);
        s = null;
    }

    /**
     * Returns one field's value as the query sends it; a field name not handled below yields "*".
     */
    private String getValue(String field) throws ValidationException {
        String value = WILDCARD;
        if (field.equals(TradeTimeI)) {
            // The end field is built by the same method with the two fields swapped, so each time
            // is parsed from its own side and the range check runs for both fields.
            value = buildTimeValue(this.fromTradeTime, this.toTradeTime, true);
        } else if (field.equals(TradeTimeF)) {
            value = buildTimeValue(this.toTradeTime, this.fromTradeTime, false);
        } else if (field.equals(InstrumentId)) {
            Instrument i = this.instrumentSelector.getSelectedItem();
            // No instrument, or one without an ID, fails validation and names the Instrument
            // field. Market below reports the same field, since both values come from the
            // selector.
            value = i == null ? null : i.getProperty("InstrumentID");
            boolean emptyInstrument = value == null || value.length() == 0;
            if (emptyInstrument) {
                throw new ValidationException(MessageUtil.missingFieldMessage(this.fieldInstrument));
            }
        } else if (field.equals(Market)) {
            Instrument i = this.instrumentSelector.getSelectedItem();
            value = i == null ? null : i.getProperty("Market");
            boolean emptyMarket = value == null || value.length() == 0;
            if (emptyMarket) {
                throw new ValidationException(MessageUtil.missingFieldMessage(this.fieldInstrument));
            }
        } else if (field.equals(TraderID)) {
            // Empty text fields become the wildcard; any other text is sent as typed, without
            // trimming.
            value = this.traderID.getText();
            if (value == null || value.length() == 0) {
                value = WILDCARD;
            }
        } else if (field.equals(MemberID)) {
            value = this.member.getText();
            if (value == null || value.length() == 0) {
                value = WILDCARD;
            }
        } else if (field.equals(FreeInfo)) {
            value = this.freeInfo.getText();
            if (value == null || value.length() == 0) {
                value = WILDCARD;
            }
        }

        return value;
    }

    // Returns the wildcard for an empty time, otherwise the time with milliseconds appended.
    private static String buildTimeValue(TimeField startTF, TimeField endTF, boolean isStart) throws ValidationException {
        boolean bias = false;
        String startStr = startTF.getText();
        // A time counts as empty when it is null, blank or equal to the placeholder.
        boolean emptyStartTime = startStr == null || startStr.length() == 0 || startStr.equals(nullTime);
        String endStr = endTF.getText();
        boolean emptyEndTime = bias || endStr == null || endStr.length() == 0 || endStr.equals(nullTime);
        if (!emptyStartTime) {
            // Only checks that this field's own text parses; the parsed Date is discarded.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            try {
                sdf.parse(startStr);
            } catch (ParseException e) {
                throw new ValidationException(MessageUtil.invalidValueMessage(startTF.getName(), startStr));
            }
        }

        if (!emptyStartTime && !emptyEndTime) {
            // With the arguments getValue passes, isStart restores the real order, so start0 is
            // the from time and end0 the to time whichever field is being built.
            String startStr0 = isStart ? startStr : endStr;
            String endStr0 = isStart ? endStr : startStr;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            Date start0;
            try {
                start0 = sdf.parse(startStr0);
            } catch (ParseException e) {
                throw new ValidationException(MessageUtil.invalidValueMessage(isStart ? startTF.getName() : endTF.getName(), startStr0));
            }

            Date end0;
            try {
                end0 = sdf.parse(endStr0);
            } catch (ParseException e) {
                throw new ValidationException(MessageUtil.invalidValueMessage(isStart ? endTF.getName() : startTF.getName(), endStr0));
            }

            // Both strings parse onto the same day, so DateUtil.isAfter compares times of day; a
            // from time it reports as after the to time fails with a range message.
            if (DateUtil.isAfter(start0, end0, true)) {
                throw new ValidationException(MessageUtil.invalidRangeMessage("From MktTime", "To MktTime"));
            }
        }

        // For example "09:30:00" is sent as "09:30:00.000"; the end time's own text is parsed when
        // the end field is built.
        return emptyStartTime ? WILDCARD : startStr + ".000";
    }

    @Override
    public void itemPreselected(Instrument instrument, Map parameters) {
    }

    @Override
    public void itemsCommitted(Instrument[] instruments, Map parameters) {
    }

    @Override
    public ToolDescriptor getDictionarySettings() {
        // Built on the first request from the row model's service and tool ID, and reused until
        // dispose clears it.
        if (this.dictionarySettings == null) {
            this.dictionarySettings = new ToolDescriptor(this.listener.getService(), null, this.listener.getToolID(), true, null, null, true, true);
        }

        return this.dictionarySettings;
    }

    /**
     * The member field offers, as its tip, the members of the markets the user trades on.
     */
    public void configure(MemberConfig configMember) {
        ListModel members = configMember.getMemberListModel();
        StringBuffer tip = new StringBuffer();
        for (int i = 0; i < members.getSize(); i++) {
            // Items are joined by their string form with ", ", so members A and B give "A, B"; an
            // empty list removes the tip.
            tip.append(i == 0 ? "" : ", ").append(members.getElementAt(i));
        }
        this.member.setToolTipText(tip.length() == 0 ? null : tip.toString());
    }

    /**
     * The filter shown, field by field as the query sends it, for the window's saved layout;
     * applyFilters takes it back. A field that does not validate is left out.
     */
    public Map getParameters() {
        Map parameters = new HashMap();
        for (int i = 0; i < fields.length; i++) {
            try {
                // Values are saved in query form, so empty text is saved as "*" and times end in
                // ".000"; setFieldValue undoes both on restore.
                parameters.put(fields[i], this.getValue(fields[i]));
            } catch (ValidationException e) {
            }
        }
        return parameters;
    }

    /**
     * Restores a saved filter and runs the query at once. The instrument and market entries are
     * removed from the given map, so the caller's map loses them. They are restored together
     * through InstrumentRegistry only when both are non-empty and the instrument is found. Every
     * other entry goes through setFieldValue, which ignores unknown keys.
     */
    public void applyFilters(Map filters) {
        String instrumentID = (String) filters.remove(InstrumentId);
        String market = (String) filters.remove(Market);
        if (market != null && instrumentID != null && market.length() > 0 && instrumentID.length() > 0) {
            Instrument instrument = InstrumentRegistry.getInstrument(market, instrumentID);
            if (instrument != null) {
                this.instrumentSelector.setSelectedItems(new Instrument[]{instrument}, null, false);
            }
        }

        Iterator iter = filters.entrySet().iterator();

        while (iter.hasNext()) {
            Entry ent = (Entry) iter.next();
            this.setFieldValue((String) ent.getKey(), (String) ent.getValue());
        }

        // A restored filter that fails validation shows the same dialog as a query started by
        // hand.
        this.submitQuery();
    }

    /**
     * Runs each recorded listener binding, empties the sub-panels and drops the references to
     * them. A second call finds them null and skips those steps. Afterwards the panel must not be
     * queried again, because the row model and the selector are gone.
     */
    public void dispose() {
        this.listener = null;
        Iterator i;
        if (this.disposables != null) {
            i = this.disposables.iterator();

            while (i.hasNext()) {
                Runnable ld = (Runnable) i.next();
                ld.run();
            }

            this.disposables.clear();
            this.disposables = null;
        }

        if (this.pnInstrument != null) {
            this.pnInstrument.removeAll();
            this.pnInstrument = null;
        }

        if (this.pnTradeTime != null) {
            this.pnTradeTime.removeAll();
            this.pnTradeTime = null;
        }

        if (this.pnTraderID != null) {
            this.pnTraderID.removeAll();
            this.pnTraderID = null;
        }

        if (this.pnMember != null) {
            this.pnMember.removeAll();
            this.pnMember = null;
        }

        if (this.pnFreeInfo != null) {
            this.pnFreeInfo.removeAll();
            this.pnFreeInfo = null;
        }

        this.instrumentSelector = null;
        this.dictionarySettings = null;
    }

    /**
     * Reads the selector directly, so it needs a panel that has not been disposed.
     */
    public Instrument getSelectedInstrument() {
        return this.instrumentSelector.getSelectedItem();
    }
}
