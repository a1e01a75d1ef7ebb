/*
 * Builds a Swing form for entering the pricing parameters of a subscription on one instrument, and
 * turns the form into a key/value map. The constructor first builds the controls in initComponents
 * and then loads a stored map through applyValues. updateEnabledState, called with the selected
 * algorithm, enables only the inputs that algorithm uses. Edits in the date-amount table come back
 * through onCellChange, so updateYieldEnabled can switch the yield field on or off. On submission,
 * submitSubscription collects instrument and market data, putParameters adds the algorithm's keys,
 * and the map goes to the ReportListener. Each listener registration is recorded in subscriptions
 * so that dispose can run the bindings.
 */
package unnamed;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool.DateAmountTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateCellEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import test.FontAndLocaleProvider;

/**
 * The panel is also the CellChangeListener of its own date-amount table, registered in
 * initComponents, so every committed cell edit reaches onCellChange.
 */
@SuppressWarnings("unused")
public class SubscriptionParamsPanel extends JPanel implements CellChangeListener {

    /**
     * Receives the finished parameter map through onComplete and the close request through
     * onUnsubscribe. It supplies the member and user names written into each submission, and
     * dispose sets it to null.
     */
    private ReportListener listener;
    /**
     * Holds one release object per listener registered through the bind helpers and
     * addPropertyListener. dispose runs each entry as a Runnable and then drops the list.
     */
    private List subscriptions = new ArrayList();
    private NumericSpinner btVolatility;
    private TPFormattedTextField binTimeDivision;
    private JComboBox dayCounting;
    private JComboBox ULPriceType;
    private TPFormattedTextField interest;
    private TPFormattedTextField volatility;
    private JButton jButton_Clear;
    private JButton jButton_Subscribe;
    private JButton jButton_Unsubscribe;
    private JLabel jLabel_BinTimeDivision;
    private JLabel jLabel_DayCounting;
    private JLabel jLabel_ULPriceType;
    private JPanel jPanel1;
    private JPanel jPanel_Buttons;
    private JScrollPane jScrollPane_DateAmount;
    /**
     * View row 0 of this table always exists, because initComponents adds it and resetFields keeps
     * it. applyValues and resetFields reach that row by converting view index 0 to its row key.
     */
    EditableColumnTable jTable_DateAmount;
    private JLabel lbULMarket;
    private JComboBox ULMarket;
    private JLabel lbInterest;
    private JLabel lbVolatility;
    private NumericSpinner btInterest;
    private NumericSpinner btBinTimeDivision;
    private static String REFERENCE_TP_TEXT = "0.0001";
    private TPFormattedTextField cashAmount;
    private NumericSpinner btcashAmount;
    private JLabel lbcashAmount;
    private JLabel lbyield;
    private TPFormattedTextField yield;
    private NumericSpinner btyield;
    /**
     * Its selected item decides, through updateEnabledState and putParameters, which inputs are
     * active and which keys are submitted. Its choices come from getAlgorithms.
     */
    JComboBox algorithm;
    private JLabel jLabel_Algorithm;
    /**
     * Supplies the InstrType property that selects the algorithm list and the identifiers copied
     * into each submission. A null instrument yields no algorithms and makes submitSubscription
     * return without calling the listener.
     */
    private Instrument instrument;
    private JComboBox priceType;
    private JLabel jLabel_PriceType;

    /**
     * The components must exist before applyValues runs, because it writes into them and reuses
     * the table row that initComponents adds. A null map leaves the form in the reset state that
     * initComponents set up.
     */
    @SuppressWarnings("unchecked")
    public SubscriptionParamsPanel(ReportListener listener, Instrument instrument, Map subscription) {
        this.listener = listener;
        this.instrument = instrument;
        initComponents();
        applyValues(subscription);
    }

    /**
     * Copies a stored subscription map into the controls. A missing numeric or text entry becomes
     * empty text, and a missing combo entry falls back to a fixed default. Stored keys are turned
     * back into display strings through the SubscriptionConstants converters, the reverse of the
     * conversions putParameters applies on the way out.
     */
    private void applyValues(Map values) {
        if (values == null) {
            return;
        }

        // The algorithm is applied before everything else. When setSelectedItem changes the
        // selection, the item listener bound in initComponents is notified before the remaining
        // values are written.
        String k = "9853";//ALGORITHM
        String v = (String) values.get(k);
        algorithm.setSelectedItem(v == null ? SubscriptionConstants.ALGORITHM_PLAIN : SubscriptionConstants.keyToAlgorithm(v));
        //
        k = "10335";//MarketSpecifier
        v = (String) values.get(k);
        String k2 = "10336";//MarketSubSpecifier
        String v2 = (String) values.get(k2);
        // The two stored parts are joined the same way the combo labels show them, so "A" and "B"
        // become "A | B". A missing or empty first part leaves the market selection unchanged, and
        // a label that MarketRegistry cannot find is ignored.
        if (v != null && v.length() > 0) {
            if (v2 != null && v2.length() > 0) {
                v = v + " | " + v2;
            }
            Object item = MarketRegistry.findItem(ULMarket, v);
            if (item != null) {
                ULMarket.setSelectedItem(item);
            }
        }
        //
        k = SubscriptionConstants.INTEREST_KEY;
        v = (String) values.get(k);
        // Stored values pass through valueToDisplay before they are shown, while getInterestValue
        // applies displayToValue when the form is submitted. Volatility and yield below follow the
        // same round trip.
        interest.setText(v == null ? "" : SubscriptionConstants.valueToDisplay(v));
        //
        k = SubscriptionConstants.VOLATILITY_KEY;
        v = (String) values.get(k);
        volatility.setText(v == null ? "" : SubscriptionConstants.valueToDisplay(v));
        //
        k = SubscriptionConstants.DAY_COUNTING_KEY;
        v = (String) values.get(k);
        // A missing value selects DAY_COUNTING_DEFAULT, the second entry of the combo model,
        // whereas resetFields selects index 0, which is DAY_COUNTING_OTHER.
        dayCounting.setSelectedItem(v == null ? SubscriptionConstants.DAY_COUNTING_DEFAULT : SubscriptionConstants.dayCountingToDisplay(v));
        //
        k = SubscriptionConstants.UL_PRICE_TYPE_KEY;
        v = (String) values.get(k);
        // With no stored value the combo shows "Last", although resetFields selects index 0, which
        // is "Bid\\Ask". The same holds for the price type combo below.
        ULPriceType.setSelectedItem(v == null ? "Last" : SubscriptionConstants.priceTypeToDisplay(v));
        //
        k = SubscriptionConstants.PRICE_TYPE_KEY;
        v = (String) values.get(k);
        priceType.setSelectedItem(v == null ? "Last" : SubscriptionConstants.priceTypeToDisplay(v));
        //
        k = SubscriptionConstants.DATE_AMOUNT_KEY;
        v = (String) values.get(k);
        // The stored value is a list of rows split by ROW_SEPARATOR, and each row is split by
        // VALUE_SEPARATOR into a date and an amount. This is the same format that
        // getDateAmountString produces. Empty rows are skipped.
        if (v != null && v.length() > 0) {
            // index stays 0 until the fixed first row has been filled. The first non-empty pair
            // therefore lands in row 0, and each later pair gets a new row: stored pairs (D1, A1)
            // and (D2, A2) leave the table with exactly two rows. If writing row 0 throws, index
            // is not advanced and the next pair tries row 0 again.
            int index = 0;
            List rows = PropertyParser.split(v, Constants.ROW_SEPARATOR);
            for (Iterator iter = rows.iterator(); iter.hasNext(); ) {
                v = (String) iter.next();
                if (v == null || v.length() <= 0) {
                    continue;
                }
                List l = PropertyParser.split(v, Constants.VALUE_SEPARATOR);
                if (index != 0) {
                    Map m = new HashMap();
                    m.put("Date", l.get(0));
                    m.put("Amount", l.get(1));
                    addDateAmountRow(m);
                } else {
                    // the first pair goes into the row that always exists
                    try {
                        // Row 0 is written in place through the model by its key instead of being
                        // added, so loading never leaves an empty first row above the stored
                        // pairs.
                        Object key = jTable_DateAmount.getRowController().convertRowViewToRowKey(0);
                        ((KeyedTableModel) jTable_DateAmount.getModel()).setValueAt(l.get(0), key, "Date");
                        ((KeyedTableModel) jTable_DateAmount.getModel()).setValueAt(l.get(1), key, "Amount");
                        index++;
                    } catch (TableException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //
        k = "1380";//YIELD
        v = (String) values.get(k);
        // This is the same key putParameters writes yield to, so a submitted map reads back into
        // the same field.
        yield.setText(v == null ? "" : SubscriptionConstants.valueToDisplay(v));
        //
        k = SubscriptionConstants.BIN_TIME_DIVISION_KEY;
        v = (String) values.get(k);
        // Bin time division and cash amount are shown exactly as stored, without the
        // valueToDisplay step used for interest, volatility and yield, matching putParameters,
        // which sends both as raw field text.
        binTimeDivision.setText(v == null ? "" : v);
        //
        k = "10340";//CASHAMOUNT
        v = (String) values.get(k);
        cashAmount.setText(v == null ? "" : v);

    }

    /**
     * Builds all controls, lays them out on jPanel1 and registers listeners through the bind
     * helpers so that dispose can release them. It finishes with the form reset for whichever
     * algorithm is selected first.
     */
    private void initComponents() {

        lbULMarket = new JLabel("ULMarket");
        ULMarket = new JComboBox();
        jPanel1 = new JPanel();
        jLabel_BinTimeDivision = new JLabel();
        // Shared column width for every numeric text field built below.
        int col = 16;
        // Volatility, interest, cash amount and yield all use the same number formatter with at
        // most two fraction digits. Each is paired with a NumericSpinner built with "0.01" strings
        // and the same 17x10 size.
        volatility = new TPFormattedTextField(col,
                (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
        volatility.setMaximumFractionDigits(2);
        btVolatility = new NumericSpinner(volatility, "0.01", "0.01", 1, 1, new Dimension(17, 10));
        lbVolatility = new JLabel();
        interest = new TPFormattedTextField(col,
                (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
        interest.setMaximumFractionDigits(2);
        btInterest = new NumericSpinner(interest, "0.01", "0.01", 1, 1, new Dimension(17, 10));
        lbInterest = new JLabel();
        cashAmount = new TPFormattedTextField(col,
                (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
        cashAmount.setMaximumFractionDigits(2);
        // Starts disabled. Among the branches of updateEnabledState, only ALGORITHM_TYPE4_CASH
        // enables it.
        cashAmount.setEnabled(false);
        btcashAmount = new NumericSpinner(cashAmount, "0.01", "0.01", 1, 1, new Dimension(17, 10));
        lbcashAmount = new JLabel();
        yield = new TPFormattedTextField(col,
                (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
        yield.addValueChangeListener(new YieldValueListener(this));
        yield.setMaximumFractionDigits(2);
        btyield = new NumericSpinner(yield, "0.01", "0.01", 1, 1, new Dimension(17, 10));
        lbyield = new JLabel();
        //
        algorithm = new JComboBox();
        AlgorithmSelectionListener algorithmListener = new AlgorithmSelectionListener(this);
        // Registered through bindItemListener so the binding lands in subscriptions and is run by
        // dispose.
        bindItemListener(algorithm, algorithmListener);
        dayCounting = new JComboBox();
        ULPriceType = new JComboBox();
        priceType = new JComboBox();
        jLabel_DayCounting = new JLabel();
        jLabel_ULPriceType = new JLabel();
        jLabel_PriceType = new JLabel();
        //numerical format

        binTimeDivision = new TPFormattedTextField(col,
                (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
        // Zero fraction digits and "1" steps configure this field for whole numbers, unlike the
        // other numeric fields.
        binTimeDivision.setMaximumFractionDigits(0);
        btBinTimeDivision = new NumericSpinner(binTimeDivision, "1", "1", 1, 1, new Dimension(17, 10));
        jScrollPane_DateAmount = new JScrollPane();
        // Created through TableFactory with the keyed model and the column descriptor from
        // createDateAmountModel, keyed by ROW_KEY_FIELD. The cast relies on the factory returning
        // an EditableColumnTable.
        jTable_DateAmount = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, DateAmountTable.class,
                createDateAmountModel(), SubscriptionConstants.ROW_KEY_FIELD, false, null, null, false);
        // Header-click sorting and the header popup are turned off, so the view row order the
        // other methods index by follows the order in which rows were added.
        jTable_DateAmount.setSortOnClickEnabled(false);
        jTable_DateAmount.setEnabledHeaderPopupMenu(false);
        // Registers this panel for cell edits, which run updateYieldEnabled through onCellChange.
        jTable_DateAmount.addEditorListener(this);
        jPanel_Buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        jButton_Clear = new JButton();
        jButton_Subscribe = new JButton();
        // The Subscribe, Unsubscribe and Clear listeners are each handed this panel and bound
        // through bindActionListener, so dispose releases them too.
        SubscribeActionListener subscribeListener = new SubscribeActionListener(this);
        bindActionListener(jButton_Subscribe, subscribeListener);
        jButton_Unsubscribe = new JButton("Unsubscribe");
        UnsubscribeActionListener unsubscribeListener = new UnsubscribeActionListener(this);
        bindActionListener(jButton_Unsubscribe, unsubscribeListener);
        ClearActionListener clearListener = new ClearActionListener(this);
        bindActionListener(jButton_Clear, clearListener);
        // jPanel1 holds the whole form and is added to this panel as the last step of
        // initComponents.
        jPanel1.setLayout(new GridBagLayout());
        //
        jLabel_BinTimeDivision.setText("Bin. Time Division:");
        lbVolatility.setText("Volatility (%):");
        // An empty algorithm array leaves the combo without a selection. updateEnabledState then
        // takes its null branch, and the Subscribe button is disabled further down.
        String[] algs = getAlgorithms();
        algorithm.setModel(new DefaultComboBoxModel(algs));
        // Order matters here, because resetFields selects index 0. DAY_COUNTING_OTHER is therefore
        // the reset value, not DAY_COUNTING_DEFAULT.
        dayCounting.setModel(new DefaultComboBoxModel(new String[]{
                SubscriptionConstants.DAY_COUNTING_OTHER,
                SubscriptionConstants.DAY_COUNTING_DEFAULT}));
        // Index 0, "Bid\\Ask", is the value resetFields restores for both price-type combos.
        ULPriceType.setModel(new DefaultComboBoxModel(new String[]{"Bid\\Ask", "Last", "Bid", "Ask", "Mid"}));
        priceType.setModel(new DefaultComboBoxModel(new String[]{"Bid\\Ask", "Last", "Bid", "Ask", "Mid"}));
        // resetFields selects index 0 of this model. If the market list is empty,
        // JComboBox.setSelectedIndex(0) throws IllegalArgumentException during construction.
        ULMarket.setModel(new DefaultComboBoxModel(MarketRegistry.getMarketItems()));

        jLabel_Algorithm = new JLabel();
        jLabel_Algorithm.setText("Algorithm:");
        jLabel_DayCounting.setText("Day Counting:");
        jLabel_ULPriceType.setText("ULPrice Type");
        jLabel_PriceType.setText("Price Type");
        //
        jScrollPane_DateAmount.setPreferredSize(new Dimension(220, 100));
        jScrollPane_DateAmount.setViewportView(jTable_DateAmount);
        //
        jTable_DateAmount.setSurrendersFocusOnKeystroke(true);
        // With cell selection on and focus surrendered on keystroke, typing in a selected cell
        // starts its editor and moves focus into the editor component.
        jTable_DateAmount.setCellSelectionEnabled(true);
        //
        addDateAmountRow(new HashMap());
        //
        jButton_Clear.setText("Clear");
        jButton_Subscribe.setText("Subscribe");
        jPanel_Buttons.add(jButton_Clear);
        jPanel_Buttons.add(jButton_Subscribe);
        jPanel_Buttons.add(jButton_Unsubscribe);
        // A 2-pixel bottom gap used for almost every form row.
        Insets insets7 = new Insets(0, 0, 2, 0);
        lbInterest.setText("Interest (%):");
        lbcashAmount.setText("Cash Amount:");
        lbyield.setText("Yield (%):");
        //
        int row = 0;
        // Labels go in grid column 0 and inputs in column 1, one grid row per parameter. Each
        // numeric field is wrapped with its spinner in a left-aligned FlowLayout panel without
        // gaps.
        addToGrid(jPanel1, jLabel_Algorithm, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        addToGrid(jPanel1, algorithm, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        //
        row++;
        addToGrid(jPanel1, lbULMarket, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        addToGrid(jPanel1, ULMarket, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        //
        row++;
        addToGrid(jPanel1, lbInterest, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        JPanel panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel0.add(interest);
        panel0.add(btInterest);
        addToGrid(jPanel1, panel0, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        //
        row++;
        addToGrid(jPanel1, lbVolatility, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel7.add(volatility);
        panel7.add(btVolatility);
        addToGrid(jPanel1, panel7, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        //
        row++;
        addToGrid(jPanel1, jLabel_DayCounting, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        addToGrid(jPanel1, dayCounting, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        //
        row++;
        addToGrid(jPanel1, jLabel_ULPriceType, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        addToGrid(jPanel1, ULPriceType, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        //
        row++;
        addToGrid(jPanel1, jLabel_PriceType, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        addToGrid(jPanel1, priceType, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        //
        row++;
        addToGrid(jPanel1, jLabel_BinTimeDivision, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        JPanel panel71 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel71.add(binTimeDivision);
        panel71.add(btBinTimeDivision);
        // This row uses zero insets, unlike its neighbours, which keep the 2-pixel bottom gap.
        addToGrid(jPanel1, panel71, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, new Insets(0, 0, 0, 0), 0, 0);
        //
        row++;
        addToGrid(jPanel1, lbyield, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        JPanel panel72 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel72.add(yield);
        panel72.add(btyield);
        addToGrid(jPanel1, panel72, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        //
        row++;
        addToGrid(jPanel1, lbcashAmount, 0, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        JPanel panel73 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel73.add(cashAmount);
        panel73.add(btcashAmount);
        addToGrid(jPanel1, panel73, 1, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
                1, 1, insets7, 0, 0);
        //
        row++;
        //
        addToGrid(jPanel1, jScrollPane_DateAmount, 2, 0,
                GridBagConstraints.BOTH, GridBagConstraints.WEST,
                2, 10, new Insets(0, 5, 5, 0), 0, 0);
        // The form fills rows 0 to 9, so row is 10 here. The table sits at column 2, row 0,
        // spanning two columns and ten rows beside the form, and the buttons sit below it in
        // column 3, anchored bottom right.
        addToGrid(jPanel1, jPanel_Buttons, 3, row,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHEAST,
                1, 1, new Insets(5, 0, 0, 0), 0, 0);
        //
        updateEnabledState(algorithm.getSelectedItem(), true);
        // updateEnabledState has already cleared the fields through resetFields(false). This call
        // clears them once more, after the enabled states are set.
        resetFields(true);
        //
        TableEnabledListener enabledListener = new TableEnabledListener(this);
        // Watches the table's "enabled" property through addPropertyListener, so this listener is
        // also recorded for dispose.
        addPropertyListener(jTable_DateAmount, "enabled", enabledListener);
        //
        jButton_Subscribe.setEnabled(algs.length > 0);
        //
        add(jPanel1);
    }

    /**
     * Chooses the algorithm list from the instrument's InstrType property. "3" gives the two TYPE3
     * entries, and "4" gives the five PLAIN, ALT and TYPE4 entries. A null instrument, a missing
     * or empty type, or any other value gives an empty array.
     */
    private String[] getAlgorithms() {
        if (instrument == null) {
            return new String[]{};
        }
        String type = instrument.getProperty("InstrType");
        if (type == null || type.length() == 0) {
            // Logged to standard error and then treated like an instrument with no algorithms.
            System.err.println("Missing field InstrType for instrument " + instrument);
            return new String[]{};
        }
        if (type.equals("3")) {
            return new String[]{SubscriptionConstants.ALGORITHM_TYPE3_A, SubscriptionConstants.ALGORITHM_TYPE3_B};
        }
        if (type.equals("4")) {
            return new String[]{
                    SubscriptionConstants.ALGORITHM_PLAIN,
                    SubscriptionConstants.ALGORITHM_ALT,
                    SubscriptionConstants.ALGORITHM_TYPE4_DATES,
                    SubscriptionConstants.ALGORITHM_TYPE4_BIN,
                    SubscriptionConstants.ALGORITHM_TYPE4_CASH
            };
        }
        return new String[]{};
    }

    /**
     * Like the bind helpers, it keeps the binding so that dispose can run it.
     */
    private void addPropertyListener(JComponent source, String property, PropertyChangeListener l) {
        source.addPropertyChangeListener(property, l);
        subscriptions.add(ListenerBinding.bind(source, property, l));
    }

    /**
     * Sets which inputs are usable. With isReset true it first clears the values through
     * resetFields(false), then enables the controls the given algorithm uses. A null item disables
     * all inputs, and a non-null item matching no branch changes no enabled state. With isReset
     * false it leaves the values alone and disables every input except the price type combo.
     */
    final void updateEnabledState(Object item, boolean isReset) {
        if (isReset) {
            resetFields(false);
            // Across the named branches, interest, day counting and both price types are always
            // on. The table is on for PLAIN, TYPE4_DATES and the two TYPE3 algorithms, and
            // volatility is off only for the TYPE3 pair. Bin time division is on for TYPE4_BIN and
            // TYPE4_DATES, cash amount only for TYPE4_CASH, and yield is off for ALT and the TYPE3
            // pair.
            if (item == null) {
                //
                interest.setEnabled(false);
                interest.setEditable(false);
                btInterest.setEnabled(false);
                volatility.setEnabled(false);
                volatility.setEditable(false);
                volatility.setEditable(false);
                btVolatility.setEnabled(false);
                dayCounting.setEnabled(false);
                ULPriceType.setEnabled(false);
                priceType.setEnabled(false);
                binTimeDivision.setEnabled(false);
                binTimeDivision.setEditable(false);
                btBinTimeDivision.setEnabled(false);
                cashAmount.setEnabled(false);
                cashAmount.setEditable(false);
                btcashAmount.setEnabled(false);
                yield.setEnabled(false);
                yield.setEditable(false);
                btyield.setEnabled(false);
                // Disabling the table also makes getDateAmountString return an empty string. When
                // the state actually changes, it fires the "enabled" property change watched by
                // TableEnabledListener.
                jTable_DateAmount.setEnabled(false);
            } else if (item.equals(SubscriptionConstants.ALGORITHM_PLAIN)) {
                //Date-Amount pairs
                jTable_DateAmount.setEnabled(true);
                //Interest/Rate
                interest.setEnabled(true);
                interest.setEditable(true);
                btInterest.setEnabled(true);
                //Volatility
                volatility.setEnabled(true);
                volatility.setEditable(true);
                btVolatility.setEnabled(true);
                //Day Counting
                dayCounting.setEnabled(true);
                //UL Price Type
                ULPriceType.setEnabled(true);
                //Price Type
                priceType.setEnabled(true);
                //Bin Time Division
                binTimeDivision.setEnabled(false);
                binTimeDivision.setEditable(false);
                btBinTimeDivision.setEnabled(false);
                //Cash Amount
                cashAmount.setEnabled(false);
                cashAmount.setEditable(false);
                btcashAmount.setEnabled(false);
                //Yield
                yield.setEnabled(true);
                yield.setEditable(true);
                btyield.setEnabled(true);
            } else if (item.equals(SubscriptionConstants.ALGORITHM_ALT)) {
                //Date-Amount pairs
                jTable_DateAmount.setEnabled(false);
                //Interest/Rate
                interest.setEnabled(true);
                interest.setEditable(true);
                btInterest.setEnabled(true);
                //Volatility
                volatility.setEnabled(true);
                volatility.setEditable(true);
                btVolatility.setEnabled(true);
                //Day Counting
                dayCounting.setEnabled(true);
                //UL Price Type
                ULPriceType.setEnabled(true);
                //Price Type
                priceType.setEnabled(true);
                //Bin Time Division
                binTimeDivision.setEnabled(false);
                binTimeDivision.setEditable(false);
                btBinTimeDivision.setEnabled(false);
                //Cash Amount
                cashAmount.setEnabled(false);
                cashAmount.setEditable(false);
                btcashAmount.setEnabled(false);
                //Yield
                yield.setEnabled(false);
                yield.setEditable(false);
                btyield.setEnabled(false);
            } else if (item.equals(SubscriptionConstants.ALGORITHM_TYPE4_BIN)) {
                //Date-Amount pairs
                jTable_DateAmount.setEnabled(false);
                //Interest/Rate
                interest.setEnabled(true);
                interest.setEditable(true);
                btInterest.setEnabled(true);
                //Volatility
                volatility.setEnabled(true);
                volatility.setEditable(true);
                btVolatility.setEnabled(true);
                //Day Counting
                dayCounting.setEnabled(true);
                //UL Price Type
                ULPriceType.setEnabled(true);
                //Price Type
                priceType.setEnabled(true);
                //Bin Time Division
                binTimeDivision.setEnabled(true);
                binTimeDivision.setEditable(true);
                btBinTimeDivision.setEnabled(true);
                //Cash Amount
                cashAmount.setEnabled(false);
                cashAmount.setEditable(false);
                btcashAmount.setEnabled(false);
                //Yield
                yield.setEnabled(true);
                yield.setEditable(true);
                btyield.setEnabled(true);
            } else if (item.equals(SubscriptionConstants.ALGORITHM_TYPE4_DATES)) {
                //Date-Amount pairs
                jTable_DateAmount.setEnabled(true);
                //Interest/Rate
                interest.setEnabled(true);
                interest.setEditable(true);
                btInterest.setEnabled(true);
                //Volatility
                volatility.setEnabled(true);
                volatility.setEditable(true);
                btVolatility.setEnabled(true);
                //Day Counting
                dayCounting.setEnabled(true);
                //UL Price Type
                ULPriceType.setEnabled(true);
                //Price Type
                priceType.setEnabled(true);
                //Bin Time Division
                binTimeDivision.setEnabled(true);
                binTimeDivision.setEditable(true);
                btBinTimeDivision.setEnabled(true);
                //Cash Amount
                cashAmount.setEnabled(false);
                cashAmount.setEditable(false);
                btcashAmount.setEnabled(false);
                //Yield
                yield.setEnabled(true);
                yield.setEditable(true);
                btyield.setEnabled(true);
            } else if (item.equals(SubscriptionConstants.ALGORITHM_TYPE4_CASH)) {
                //Date-Amount pairs
                jTable_DateAmount.setEnabled(false);
                //Interest/Rate
                interest.setEnabled(true);
                interest.setEditable(true);
                btInterest.setEnabled(true);
                //Volatility
                volatility.setEnabled(true);
                volatility.setEditable(true);
                btVolatility.setEnabled(true);
                //Day Counting
                dayCounting.setEnabled(true);
                //UL Price Type
                ULPriceType.setEnabled(true);
                //Price Type
                priceType.setEnabled(true);
                //Bin Time Division
                binTimeDivision.setEnabled(false);
                binTimeDivision.setEditable(false);
                btBinTimeDivision.setEnabled(false);
                //Cash Amount
                cashAmount.setEnabled(true);
                cashAmount.setEditable(true);
                btcashAmount.setEnabled(true);
                //Yield
                yield.setEnabled(true);
                yield.setEditable(true);
                btyield.setEnabled(true);
            } else if (item.equals(SubscriptionConstants.ALGORITHM_TYPE3_A)) {
                //Date-Amount pairs
                jTable_DateAmount.setEnabled(true);
                //Interest/Rate
                interest.setEnabled(true);
                interest.setEditable(true);
                btInterest.setEnabled(true);
                //Volatility
                volatility.setEnabled(false);
                volatility.setEditable(false);
                btVolatility.setEnabled(false);
                //Day Counting
                dayCounting.setEnabled(true);
                //UL Price Type
                ULPriceType.setEnabled(true);
                //Price Type
                priceType.setEnabled(true);
                //Bin Time Division
                binTimeDivision.setEnabled(false);
                binTimeDivision.setEditable(false);
                btBinTimeDivision.setEnabled(false);
                //Cash Amount
                cashAmount.setEnabled(false);
                cashAmount.setEditable(false);
                btcashAmount.setEnabled(false);
                //Yield
                yield.setEnabled(false);
                yield.setEditable(false);
                btyield.setEnabled(false);
            } else if (item.equals(SubscriptionConstants.ALGORITHM_TYPE3_B)) {
                //Date-Amount pairs
                jTable_DateAmount.setEnabled(true);
                //Interest/Rate
                interest.setEnabled(true);
                interest.setEditable(true);
                btInterest.setEnabled(true);
                //Volatility
                volatility.setEnabled(false);
                volatility.setEditable(false);
                btVolatility.setEnabled(false);
                //Day Counting
                dayCounting.setEnabled(true);
                //UL Price Type
                ULPriceType.setEnabled(true);
                //Price Type
                priceType.setEnabled(true);
                //Bin Time Division
                binTimeDivision.setEnabled(false);
                binTimeDivision.setEditable(false);
                btBinTimeDivision.setEnabled(false);
                //Cash Amount
                cashAmount.setEnabled(false);
                cashAmount.setEditable(false);
                btcashAmount.setEnabled(false);
                //Yield
                yield.setEnabled(false);
                yield.setEditable(false);
                btyield.setEnabled(false);
            }
        } else {
            //Date-Amount pairs
            jTable_DateAmount.setEnabled(false);
            //Interest/Rate
            interest.setEnabled(false);
            interest.setEditable(false);
            btInterest.setEnabled(false);
            //Volatility
            volatility.setEnabled(false);
            volatility.setEditable(false);
            btVolatility.setEnabled(false);
            //Day Counting
            dayCounting.setEnabled(false);
            //UL Price Type
            ULPriceType.setEnabled(false);
            //Price Type
            priceType.setEnabled(true);
            //Bin Time Division
            binTimeDivision.setEnabled(false);
            binTimeDivision.setEditable(false);
            btBinTimeDivision.setEnabled(false);
            //Cash Amount
            cashAmount.setEnabled(false);
            cashAmount.setEditable(false);
            btcashAmount.setEnabled(false);
            //Yield
            yield.setEnabled(false);
            yield.setEditable(false);
            btyield.setEnabled(false);
        }
    }

    /**
     * Clears every value except the algorithm selection. Combos go to index 0, text fields become
     * empty, and the table is cut back to its first row, whose data is replaced.
     */
    final void resetFields(boolean isFull) {
        // We leave the Algorithm field selection
        ULMarket.setSelectedIndex(0);
        interest.setText("");
        volatility.setText("");
        dayCounting.setSelectedIndex(0);
        ULPriceType.setSelectedIndex(0);
        priceType.setSelectedIndex(0);
        binTimeDivision.setText("");
        cashAmount.setText("");
        yield.setText("");
        //
        int rows = jTable_DateAmount.getRowCount();
        // Only rows beyond the first are removed, starting at index 1; with 4 rows the call is
        // removeRow(1, 3), and a single row is left untouched.
        if (rows > 1) {
            ((KeyedTableModel) jTable_DateAmount.getModel()).removeRow(1, rows - 1);
        }
        Object key = jTable_DateAmount.getRowController().convertRowViewToRowKey(0);
        // The replacement map carries only the ROW_KEY_FIELD entry, so the row keeps its key while
        // no Date or Amount is supplied.
        Map m = new HashMap();
        m.put(SubscriptionConstants.ROW_KEY_FIELD, key);
        try {
            ((KeyedTableModel) jTable_DateAmount.getModel()).overwrite(key, m);
        } catch (TableException e) {
            // A failure is only printed, and the reset carries on without reporting it to the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * Appends a row with the given data and installs editors keyed by the new row's key. The
     * add/remove control in FIRST_COLUMN serves as both renderer and editor, Date gets a calendar
     * editor, and Amount gets a formatted number field. An empty map gives a blank row.
     */
    final void addDateAmountRow(Map data) {
        CalendarField calendarField = new CalendarField(10);
        // The yyyy/MM/dd pattern makes string order equal date order, which the TreeMap in
        // getDateAmountString relies on.
        calendarField.setDatePattern(new DatePattern("yyyy/MM/dd"));
        calendarField.setPreferredSize(new Dimension(20, 19));
        CalendarStyle calendarStyle = new CalendarStyle();
        calendarStyle.displayMode = 2;
        calendarStyle.weekStyle = 4;
        calendarStyle.monthSelectionStyle = 2;
        calendarStyle.hasShadow = true;
        calendarStyle.highlightColor = UIManager.getColor("Red");
        calendarStyle.selectionColor = UIManager.getColor("Green");
        calendarField.setDisplayOptions(true, true);
        calendarField.setStyle(calendarStyle);
        calendarField.setEditable(false);
        AddRemoveCellEditor rowCellComponent = new AddRemoveCellEditor();
        // Edits in the add/remove cell are reported to a RowEditListener tied to this panel.
        rowCellComponent.setListener(new RowEditListener(this));
        try {
            // If addRow or any editor setup throws, the stack trace is printed and the method
            // returns normally. A row can therefore exist with only some of its editors installed.
            Object key = ((KeyedTableModel) jTable_DateAmount.getModel()).addRow(data);
            jTable_DateAmount.setCellRenderer(key, SubscriptionConstants.FIRST_COLUMN, rowCellComponent);
            jTable_DateAmount.setColumnEditor(key, SubscriptionConstants.FIRST_COLUMN, true, rowCellComponent);
            jTable_DateAmount.setColumnEditor(key, "Date", true, new DateCellEditor(calendarField));
            jTable_DateAmount.setColumnEditor(key, "Amount", true,
                    new DefaultCellEditor(new TPFormattedTextField(
                            (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter())));
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    final void requestClose() {
        // Only delegates to the listener; the panel is not disposed here.
        listener.onUnsubscribe();
    }

    /**
     * Builds the submission map and hands it to listener.onComplete. The instrument identifiers
     * and the member and operator names go in first, then the algorithm key and market specifier,
     * and putParameters then adds the keys that algorithm needs.
     */
    final void submitSubscription() {
        if (instrument == null) {
            return;
        }
        Map m = new HashMap();
        m.put("InstrumentID", instrument.getProperty("InstrumentID"));
        m.put("MarketName", instrument.getProperty("Market"));
        String k = "1300";
        m.put(k, instrument.getProperty("SubMarketEx"));
        //
        m.put("Member", listener.getMemberName());
        m.put("GMOperator", listener.getUserName());
        //
        k = "9853";//Algorithm KEY
        // The display name is turned into its stored key here, and putParameters compares against
        // that key, not the display name.
        String alg = SubscriptionConstants.algorithmToKey((String) algorithm.getSelectedItem());
        m.put(k, alg);
        k = "10335";//MarketSpecifier
        // The selected market label is split into two parts, and the second part is stored only
        // when it is non-empty. applyValues reverses this by joining the two parts with " | ".
        String[] tmp = GuiConstants.splitLabel(((MarketItem) ULMarket.getSelectedItem()).name);
        m.put(k, tmp[0]);
        k = "10336";//MarketSubSpecifier
        String ss2 = tmp[1];
        if (ss2 != null && ss2.length() > 0) {
            m.put(k, ss2);
        }
        //
        putParameters(m, alg);
        // The listener receives the map only after every parameter key is in place.
        listener.onComplete(m);
    }

    /**
     * Adds the parameter keys for the algorithm key alg; a key matching no branch adds nothing.
     * Values are read from the controls as they stand, so a disabled field still contributes its
     * text. The exceptions are date-amount and yield, which read as empty strings while their
     * control is disabled.
     */
    private void putParameters(Map m, String alg) {
        // The full set is interest, volatility, day counting, both price types, date-amount pairs
        // and yield. NO_YIELD keeps the first five, and both BIN keys add bin time division to the
        // full set. CASH swaps the date-amount pairs for cash amount, and both DATES keys drop
        // volatility and yield.
        if (alg.equals(SubscriptionConstants.ALGORITHM_FULL)) {
            m.put(SubscriptionConstants.INTEREST_KEY, getInterestValue());
            m.put(SubscriptionConstants.VOLATILITY_KEY, getVolatilityValue());
            m.put(SubscriptionConstants.DAY_COUNTING_KEY, SubscriptionConstants.dayCountingToKey((String) dayCounting.getSelectedItem()));
            //UL Price Type
            m.put(SubscriptionConstants.UL_PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) ULPriceType.getSelectedItem()));
            //Price Type
            m.put(SubscriptionConstants.PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) priceType.getSelectedItem()));
            //Date-Amount pairs
            m.put(SubscriptionConstants.DATE_AMOUNT_KEY, getDateAmountString());
            //Yield
            m.put("1380", getYieldValue());
        } else if (alg.equals(SubscriptionConstants.ALGORITHM_NO_YIELD)) {
            m.put(SubscriptionConstants.INTEREST_KEY, getInterestValue());
            m.put(SubscriptionConstants.VOLATILITY_KEY, getVolatilityValue());
            m.put(SubscriptionConstants.DAY_COUNTING_KEY, SubscriptionConstants.dayCountingToKey((String) dayCounting.getSelectedItem()));
            //UL Price Type
            m.put(SubscriptionConstants.UL_PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) ULPriceType.getSelectedItem()));
            //Price Type
            m.put(SubscriptionConstants.PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) priceType.getSelectedItem()));
        } else if (alg.equals(SubscriptionConstants.ALGORITHM_BIN)) {
            m.put(SubscriptionConstants.INTEREST_KEY, getInterestValue());
            m.put(SubscriptionConstants.VOLATILITY_KEY, getVolatilityValue());
            m.put(SubscriptionConstants.DAY_COUNTING_KEY, SubscriptionConstants.dayCountingToKey((String) dayCounting.getSelectedItem()));
            //UL Price Type
            m.put(SubscriptionConstants.UL_PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) ULPriceType.getSelectedItem()));
            //Price Type
            m.put(SubscriptionConstants.PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) priceType.getSelectedItem()));
            //Date-Amount pairs
            m.put(SubscriptionConstants.DATE_AMOUNT_KEY, getDateAmountString());
            //Yield
            m.put("1380", getYieldValue());
            //Bin Time Division
            m.put(SubscriptionConstants.BIN_TIME_DIVISION_KEY, binTimeDivision.getText());
        } else if (alg.equals(SubscriptionConstants.ALGORITHM_BIN_ALT)) {
            m.put(SubscriptionConstants.INTEREST_KEY, getInterestValue());
            m.put(SubscriptionConstants.VOLATILITY_KEY, getVolatilityValue());
            m.put(SubscriptionConstants.DAY_COUNTING_KEY, SubscriptionConstants.dayCountingToKey((String) dayCounting.getSelectedItem()));
            //UL Price Type
            m.put(SubscriptionConstants.UL_PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) ULPriceType.getSelectedItem()));
            //Price Type
            m.put(SubscriptionConstants.PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) priceType.getSelectedItem()));
            //Date-Amount pairs
            m.put(SubscriptionConstants.DATE_AMOUNT_KEY, getDateAmountString());
            //Yield
            m.put("1380", getYieldValue());
            //Bin Time Division
            m.put(SubscriptionConstants.BIN_TIME_DIVISION_KEY, binTimeDivision.getText());
        } else if (alg.equals(SubscriptionConstants.ALGORITHM_CASH)) {
            // In this branch cash amount is sent as raw field text, as bin time division is in the
            // BIN branches. Interest, volatility and yield go through displayToValue.
            m.put(SubscriptionConstants.INTEREST_KEY, getInterestValue());
            m.put(SubscriptionConstants.VOLATILITY_KEY, getVolatilityValue());
            m.put(SubscriptionConstants.DAY_COUNTING_KEY, SubscriptionConstants.dayCountingToKey((String) dayCounting.getSelectedItem()));
            //UL Price Type
            m.put(SubscriptionConstants.UL_PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) ULPriceType.getSelectedItem()));
            //Price Type
            m.put(SubscriptionConstants.PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) priceType.getSelectedItem()));
            //Cash Amount
            m.put("10340", cashAmount.getText());
            //Yield
            m.put("1380", getYieldValue());
        } else if (alg.equals(SubscriptionConstants.ALGORITHM_DATES)) {
            m.put(SubscriptionConstants.INTEREST_KEY, getInterestValue());
            m.put(SubscriptionConstants.DAY_COUNTING_KEY, SubscriptionConstants.dayCountingToKey((String) dayCounting.getSelectedItem()));
            //UL Price Type
            m.put(SubscriptionConstants.UL_PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) ULPriceType.getSelectedItem()));
            //Price Type
            m.put(SubscriptionConstants.PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) priceType.getSelectedItem()));
            //Date-Amount pairs
            m.put(SubscriptionConstants.DATE_AMOUNT_KEY, getDateAmountString());
        } else if (alg.equals(SubscriptionConstants.ALGORITHM_DATES_ALT)) {
            m.put(SubscriptionConstants.INTEREST_KEY, getInterestValue());
            m.put(SubscriptionConstants.DAY_COUNTING_KEY, SubscriptionConstants.dayCountingToKey((String) dayCounting.getSelectedItem()));
            //UL Price Type
            m.put(SubscriptionConstants.UL_PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) ULPriceType.getSelectedItem()));
            //Price Type
            m.put(SubscriptionConstants.PRICE_TYPE_KEY, SubscriptionConstants.priceTypeToKey((String) priceType.getSelectedItem()));
            //Date-Amount pairs
            m.put(SubscriptionConstants.DATE_AMOUNT_KEY, getDateAmountString());
        }
    }

    /**
     * Returns "" while the yield field is disabled. Algorithms whose branch turns yield off, and
     * PLAIN-type algorithms with a complete date-amount pair entered, therefore send an empty
     * yield.
     */
    private String getYieldValue() {
        // only when the field is enabled
        String tmp = "";
        if (!yield.isEnabled()) {
            return tmp;
        }
        try {
            tmp = yield.getText();
            // getText runs before the conversion, so if displayToValue throws, the fallback is the
            // raw text rather than the initial empty string.
            tmp = SubscriptionConstants.displayToValue(tmp);
        } catch (NumberFormatException e3) {
            // keep the unconverted text
        }
        return tmp;
    }

    /**
     * Unlike getYieldValue, this reads the field even while it is disabled. The initial null is
     * always replaced by getText before the conversion can fail, so null is never returned from
     * the fallback.
     */
    private String getVolatilityValue() {
        String tmp = null;
        try {
            tmp = volatility.getText();
            tmp = SubscriptionConstants.displayToValue(tmp);
        } catch (NumberFormatException e3) {
            // keep the unconverted text
        }
        return tmp;
    }

    /**
     * Same conversion and fallback as getVolatilityValue, also with no enabled check.
     */
    private String getInterestValue() {
        String tmp = "";
        try {
            tmp = interest.getText();
            tmp = SubscriptionConstants.displayToValue(tmp);
        } catch (NumberFormatException e) {
            // keep the unconverted text
        }
        return tmp;
    }

    /**
     * Builds a single string with the complete Date-Amount pairs, sorted by date:
     * date and amount are joined by VALUE_SEPARATOR, each pair ends with ROW_SEPARATOR.
     * Returns an empty string when the table is disabled.
     */
    private String getDateAmountString() {
        if (!jTable_DateAmount.isEnabled()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Rows are walked by view index and converted to model keys, because the keyed model is
        // addressed by row key, not by position.
        int rows = jTable_DateAmount.getRowCount();
        RowController3 rowController = jTable_DateAmount.getRowController();
        KeyedTableModel model = (KeyedTableModel) jTable_DateAmount.getModel();
        String v = null;
        // The TreeMap orders the pairs by date string. With the yyyy/MM/dd pattern, lexicographic
        // order is chronological order. When two rows share a date, the later row wins. For
        // example, rows (D2, 5) and (D1, 3), with D1 before D2, give D1=3|D2=5|.
        Map alldata = new TreeMap();
        // Consider all complete rows, ordered by date
        for (int i = 0; i < rows; i++) {
            String date = (String) model.getValueAt(rowController.convertRowViewToRowKey(i), "Date");
            // Half-filled rows are skipped: a date without an amount, or an amount without a date,
            // adds no pair.
            if (date == null || date.length() == 0) {
                continue;
            }
            v = (String) model.getValueAt(rowController.convertRowViewToRowKey(i), "Amount");
            if (v == null || v.length() == 0) {
                continue;
            }
            alldata.put(date, v);
        }
        String k;
        for (Iterator iter = alldata.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry e = (Map.Entry) iter.next();
            k = (String) e.getKey();
            v = (String) e.getValue();
            // applyValues skips empty rows when reading, so the separator after the last pair
            // reads back without an extra pair.
            sb.append(k).append(Constants.VALUE_SEPARATOR).append(v).append(Constants.ROW_SEPARATOR);
        }
        return sb.toString();
    }

    // ========================
    // Helpers
    // ========================

    /**
     * Utility to add an object in the JPanel
     */
    private static void addToGrid(JPanel container, JComponent component, int gridx, int gridy, int fill, int anchor,
                                  int gridwidth, int gridheight, Insets insets, int ipadx, int ipady) {
        // Both weights are fixed at 0, so the grid keeps its preferred size and GridBagLayout
        // centres it in the container. fill only stretches a component within the space of its own
        // cell.
        GridBagConstraints c = new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 0, 0, anchor,
                fill, insets, ipadx, ipady);
        container.add(component, c);
    }

    /**
     * Detaches the panel: it drops the instrument and listener, removes the child components and
     * runs every stored binding, then clears and nulls the list. A second call skips the loop
     * because the list is already null.
     */
    public void dispose() {
        instrument = null;
        removeAll();
        listener = null;
        if (subscriptions != null) {
            for (Iterator iter = subscriptions.iterator(); iter.hasNext(); ) {
                ((Runnable) iter.next()).run();
            }
            subscriptions.clear();
            subscriptions = null;
        }
    }

    // ---
    // UI tools
    // ---
    private void bindItemListener(ItemSelectable source, ItemListener l) {
        // Each bind helper adds the listener and records the ListenerBinding result, which dispose
        // later runs as a Runnable.
        source.addItemListener(l);
        subscriptions.add(ListenerBinding.bind(source, l));
    }

    private void bindActionListener(AbstractButton source, ActionListener l) {
        source.addActionListener(l);
        subscriptions.add(ListenerBinding.bind(source, l));
    }

    @SuppressWarnings("unused")
    private void bindFocusListener(JComponent source, FocusListener l) {
        source.addFocusListener(l);
        subscriptions.add(ListenerBinding.bind(source, l));
    }

    /**
     * Describes the three table columns: FIRST_COLUMN for the add/remove control, with an empty
     * title and width 50, then Date and Amount at width 80 each. It also sets the locale and text
     * providers, the cell renderer, and the row colours.
     */
    private TableDescriptor createDateAmountModel() {
        TableDescriptor tc = new TableDescriptor();

        ServiceTool.createColumn(tc, SubscriptionConstants.FIRST_COLUMN, "",
                1, -1).setWidth(50);
        ServiceTool.createColumn(tc, "Date", "Date",
                6, -1).setWidth(80);
        ServiceTool.createColumn(tc, "Amount", "Amount",
                2, -1).setWidth(80);
        // Renderers
        tc.setContainerSettings(new FontAndLocaleProvider());
        tc.setTextSettings(new test.MessageBundleStrings());
        tc.setCellRenderer(new BaseCellRenderer2());

        // Odd and even rows get separate foreground and background colours, and selected cells
        // their own pair, all taken from GuiConstants under these "Table.*" names.
        Map im = new HashMap();
        im.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        im.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        im.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        im.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        im.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_FOREGROUND);
        im.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_BACKGROUND);
        tc.setColors(im);
        return tc;
    }

    // ======================
    // CellChangeListener methods
    // ======================

    @Override
    public void onCellEvent(EditableColumnTable component, EventObject event, int row, int column) {
    }

    /**
     * Any committed cell change re-checks whether yield may be edited, since that depends on
     * whether a complete date-amount pair exists.
     */
    @Override
    public void onCellChange(EditableColumnTable editableColumnTable, ChangeEvent changeEvent, int row, int column) {
        updateYieldEnabled();
    }

    /**
     * For algorithms in isCashAmountType, the yield controls are on exactly when
     * getDateAmountString is empty; for any other algorithm they are turned off. For example, with
     * PLAIN, filling Date and Amount in row 0 gives a non-empty string, so ban is false and yield
     * is disabled. Clearing the Amount empties the string and re-enables yield. With TYPE4_BIN the
     * table is disabled, the string is empty and yield stays on.
     */
    final void updateYieldEnabled() {
        // For these algorithms the yield is editable only while no Date-Amount pair is entered
        boolean ban = false;
        String alg = (String) algorithm.getSelectedItem();
        if (isCashAmountType(alg)) {
            String str = getDateAmountString();
            ban = str == null || str.length() == 0;
        }
        if (ban != yield.isEnabled()) {
            yield.setEnabled(ban);
        }
        if (ban != yield.isEditable()) {
            yield.setEditable(ban);
        }
        if (ban != btyield.isEnabled()) {
            btyield.setEnabled(ban);
        }
    }

    /**
     * Ignored, like onCellEvent; only value changes matter to this panel.
     */
    @Override
    public void onCellIndexChange(EditableColumnTable editableColumnTable, int row, int column) {

    }

    /**
     * True for exactly the algorithms whose updateEnabledState branch enables the date-amount
     * table. null gives false.
     */
    final boolean isPriceDerivedType(String alg) {
        if (alg == null) {
            return false;
        }
        return alg.equals(SubscriptionConstants.ALGORITHM_PLAIN) ||
                alg.equals(SubscriptionConstants.ALGORITHM_TYPE4_DATES) ||
                alg.equals(SubscriptionConstants.ALGORITHM_TYPE3_A) ||
                alg.equals(SubscriptionConstants.ALGORITHM_TYPE3_B);
    }

    /**
     * True for exactly the algorithms whose updateEnabledState branch enables yield, which is the
     * set updateYieldEnabled checks against the date-amount pairs. null gives false.
     */
    private boolean isCashAmountType(String alg) {
        if (alg == null) {
            return false;
        }
        return alg.equals(SubscriptionConstants.ALGORITHM_PLAIN) ||
                alg.equals(SubscriptionConstants.ALGORITHM_TYPE4_BIN) ||
                alg.equals(SubscriptionConstants.ALGORITHM_TYPE4_DATES) ||
                alg.equals(SubscriptionConstants.ALGORITHM_TYPE4_CASH);
    }
}
