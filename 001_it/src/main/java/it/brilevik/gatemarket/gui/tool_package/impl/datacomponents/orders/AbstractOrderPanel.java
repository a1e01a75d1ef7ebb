package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;
import unnamed.OrderMessage;
import unnamed.PortfolioRegistry;
import unnamed.UiSizes;

/**
 * Base of the market order panels: the fields every market shows (portfolio, customer, customer
 * code, order reference, note, automatic removal, active flag) laid out on a GridBag rootPane, and
 * the field access the order controllers call by FIX field name.
 */
public abstract class AbstractOrderPanel extends JPanel {

    protected static String LB_PORTFOLIO = "Portfolio";
    private static String LB_CUSTOMER = "Customer";
    private static String LB_AUTOREMOVAL = "AutoRemoval";
    protected static String LB_ACTIVE = "Active";

    public final Color defaulColor = UIManager.getColor("Label.foreground");

    protected String side;
    protected Instrument instrument;

    protected JPanel rootPane;

    protected TPFormattedTextField sizeTick;
    protected TPFormattedTextField minLot;

    protected JPanel pnPortfolio;
    protected JLabel lbPortfolio;
    protected MatchingComboBox portfolio;

    protected JPanel pnCustomer;
    protected JLabel lbCustomer;
    protected MatchingComboBox customer;
    protected TextFieldComboBoxEditor customerEditor;

    protected JPanel pnCstmCode;
    protected JLabel lbCstcode;
    protected MatchingComboBox cstmCode;
    protected TextFieldComboBoxEditor cstmCodeEditor;

    protected JPanel pnOrdRef;
    protected JLabel lbOrderRef;
    protected LimitedTextField orderRef;

    protected JPanel pnNote;
    protected JLabel lbNote;
    protected LimitedTextField note;

    protected JPanel pnAutoRemoval;
    protected JLabel lbAutoRemoval;
    protected JCheckBox autoRemoval;

    protected JPanel pnActivationFlag;
    protected JLabel lbActivationFlag;
    protected JCheckBox activationflag;

    private List changedElements = new ArrayList();
    private final Map originalValues = new java.util.HashMap();

    protected AbstractOrderPanel(String side) {
        super();
        this.side = side;
        // the order's customer, kept by a market's panel that shows no field of it (layoutCustomer places it)
        createCustomer();
    }

    private void createCustomer() {
        customer = new MatchingComboBox();
        customerEditor = new TextFieldComboBoxEditor();
        customer.setEditor(customerEditor);
        customer.setEditable(true);
    }

    public abstract void initComponents();

    protected abstract void setDefaultValues();

    public abstract void setInstrument(Instrument instrument, boolean reset);

    public abstract String getFieldValue(String fieldName);

    public abstract void setFieldValue(String fieldName, String value);

    public abstract void setFieldEnabled(String fieldName, boolean enabled);

    /**
     * Adds this market's fields to the order fields and returns the map the order is sent with.
     */
    public abstract Map buildOrderFields(Instrument instrument, Map orderFields);

    /**
     * Must run before the layout helpers, which place their panels on rootPane.
     */
    protected void initRootPane() {
        rootPane = new JPanel();
        rootPane.setLayout(new GridBagLayout());
    }

    /** The root pane, and the entry's layout mode and number of columns told to the panel (onLayoutChanged). */
    protected void initRootPane(int layoutMode, int nColumns) {
        initRootPane();
        onLayoutChanged(layoutMode, nColumns);
    }

    /** Places a labelled field panel at (col, row) of rootPane. */
    private void place(JPanel panel, JLabel label, String text, java.awt.Component field, int col, int row) {
        panel.setLayout(new GridBagLayout());
        label.setText(text);
        panel.add(label, new GridBagConstraints());

        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldConstraints.gridx = 0;
        fieldConstraints.gridy = 1;
        panel.add(field, fieldConstraints);

        GridBagConstraints cellConstraints = new GridBagConstraints();
        cellConstraints.gridx = col;
        cellConstraints.gridy = row;
        rootPane.add(panel, cellConstraints);
    }

    protected void layoutPortfolio(int col, int row) {
        pnPortfolio = new JPanel();
        lbPortfolio = new JLabel();
        portfolio = new MatchingComboBox(PortfolioRegistry.getPortfolios().toArray());
        portfolio.setEditable(true);
        portfolio.setSelectedItem("");
        portfolio.setPreferredSize(UiSizes.FIELD_SIZE);
        place(pnPortfolio, lbPortfolio, LB_PORTFOLIO, portfolio, col, row);
    }

    protected void layoutCustomer(int col, int row) {
        pnCustomer = new JPanel();
        lbCustomer = new JLabel();
        createCustomer();
        customer.setPreferredSize(UiSizes.dimLT);
        place(pnCustomer, lbCustomer, LB_CUSTOMER, customer, col, row);
    }

    protected void layoutCustomerCode(int col, int row) {
        pnCstmCode = new JPanel();
        lbCstcode = new JLabel();
        cstmCode = new MatchingComboBox();
        cstmCodeEditor = new TextFieldComboBoxEditor();
        cstmCode.setEditor(cstmCodeEditor);
        cstmCode.setEditable(true);
        List codes = CustomerCodeRegistry.getCustomerCodes();
        for (int i = 0; i < codes.size(); i++) {
            cstmCode.addItem(codes.get(i));
        }
        cstmCode.setSelectedItem("");
        cstmCode.setPreferredSize(UiSizes.FIELD_SIZE);
        place(pnCstmCode, lbCstcode, "Cstm Code", cstmCode, col, row);
    }

    protected void layoutOrderRef(int col, int row) {
        pnOrdRef = new JPanel();
        lbOrderRef = new JLabel();
        orderRef = new LimitedTextField();
        orderRef.setPreferredSize(UiSizes.FIELD_SIZE);
        place(pnOrdRef, lbOrderRef, "Ord Ref", orderRef, col, row);
    }

    /**
     * The note spans width grid columns of rootPane; size is the text field's preferred size.
     */
    protected void layoutNote(int col, int row, int width, Dimension size) {
        pnNote = new JPanel();
        lbNote = new JLabel();
        note = new LimitedTextField();
        note.setMaxChars(200);
        note.setPreferredSize(size);
        place(pnNote, lbNote, "Notes", note, col, row);
        GridBagConstraints cellConstraints = ((GridBagLayout) rootPane.getLayout()).getConstraints(pnNote);
        cellConstraints.gridwidth = width;
        cellConstraints.anchor = GridBagConstraints.WEST;
        ((GridBagLayout) rootPane.getLayout()).setConstraints(pnNote, cellConstraints);
    }

    /** The columns of rootPane's grid that a row across the panel spans (setGridSize; 0 rows: as many as placed). */
    protected int gridColumns = 1;

    protected void setGridSize(int columns, int rows) {
        gridColumns = columns;
    }

    /** The note on a row of its own at (col, row), across the grid's columns. */
    protected void addNoteRow(int col, int row) {
        layoutNote(col, row, gridColumns, new Dimension(100 * gridColumns, 21));
    }

    protected void layoutAutoRemoval(int col, int row) {
        pnAutoRemoval = new JPanel();
        lbAutoRemoval = new JLabel();
        autoRemoval = new JCheckBox();
        autoRemoval.setSelected(false);
        place(pnAutoRemoval, lbAutoRemoval, LB_AUTOREMOVAL, autoRemoval, col, row);
    }

    protected void layoutActivationFlag(int col, int row) {
        pnActivationFlag = new JPanel();
        lbActivationFlag = new JLabel();
        activationflag = new JCheckBox();
        activationflag.setSelected(true);
        place(pnActivationFlag, lbActivationFlag, LB_ACTIVE, activationflag, col, row);
    }

    /**
     * The size step and minimum (sizeTick, minLot) of the market's size fields, as sizes (type 2,20),
     * for a market whose panel places its size fields from (col, row); the instrument sets them.
     */
    protected void addPriceSizePanel(int col, int row) {
        it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2 sizes = (it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2)
            it.brilevik.gatemarket.typedef.TypeRegistry.getInstance().getType(2, 20).getFormatter();
        sizeTick = new TPFormattedTextField(sizes);
        minLot = new TPFormattedTextField(sizes);
    }

    /** The order's options at (col, row): automatic removal (off) and active (on), each a check box with its label. */
    protected void addOptionsPanel(int col, int row) {
        JPanel options = new JPanel();
        autoRemoval = new JCheckBox(LB_AUTOREMOVAL);
        activationflag = new JCheckBox(LB_ACTIVE, true);
        options.add(autoRemoval);
        options.add(activationflag);
        GridBagConstraints cellConstraints = new GridBagConstraints();
        cellConstraints.gridx = col;
        cellConstraints.gridy = row;
        rootPane.add(options, cellConstraints);
    }

    /** The order's options as the panel's footer at (col, row): addOptionsPanel's check boxes. */
    protected void buildFooterPanel(int col, int row) {
        addOptionsPanel(col, row);
    }

    /** The note field at (col, row), of a field's size. */
    protected void buildNotePanel(int col, int row) {
        layoutNote(col, row, 1, unnamed.UiSizes.FIELD_SIZE);
    }

    /** The window that shows the panel (the panel itself while it is in none). */
    protected java.awt.Component getOwnerComponent() {
        java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
        return window != null ? window : this;
    }

    /** Tells a market's panel the width the entry gives it and the width it has; the base keeps its layout. */
    protected void resizeLayout(int totalWidth, int currentWidth) {
    }

    /** Tells a market's panel the order entry's layout mode and its number of columns; the base keeps its grid. */
    protected void onLayoutChanged(int layoutMode, int nColumns) {
    }

    /** An empty panel of the given size spanning width columns: keeps the grid's width. */
    /** A market's optional fields at the cell given; a panel with none adds nothing. */
    protected void createOptionalPanel(int col, int row) {
    }

    protected void addPanel(int col, int row, int width, Dimension size) {
        JPanel filler = new JPanel();
        filler.setPreferredSize(size);
        GridBagConstraints cellConstraints = new GridBagConstraints();
        cellConstraints.gridx = col;
        cellConstraints.gridy = row;
        cellConstraints.gridwidth = width;
        rootPane.add(filler, cellConstraints);
    }

    /**
     * Sets the size step and minimum (sizeTick, minLot, created by the markets that show sizes) to
     * the instrument's MinimumOrderLot, with as many decimals as the lot has.
     */
    protected void applyMinimumOrderLot(Instrument instrument) {
        String lot = instrument.getProperty("MinimumOrderLot");
        if (lot == null || lot.length() == 0) {
            return;
        }
        if (sizeTick != null) {
            sizeTick.setMaximumFractionDigitsFromText(lot);
            sizeTick.setText(lot);
        }
        if (minLot != null) {
            minLot.setMaximumFractionDigitsFromText(lot);
            minLot.setText(lot);
        }
    }

    /**
     * Fills the fields with the instrument's saved order defaults. The panel serves both sides, so
     * the Buy defaults are used; when they are switched off (Active "N") nothing is applied. Empty
     * values are skipped.
     */
    protected void applyInstrument(Instrument instrument) {
        if (instrument == null) {
            return;
        }
        DataSet defaults = DataSet.getDataSet(instrument, "Buy");
        if (defaults == null || "N".equals(defaults.getSavedValue(DataSet.ACTIVE))) {
            return;
        }
        Map values = defaults.getSavedData();
        for (Iterator keys = values.keySet().iterator(); keys.hasNext();) {
            String key = (String) keys.next();
            String value = (String) values.get(key);
            if (value != null && value.length() != 0) {
                setFieldValue(OrderMessage.toFieldName(key), value);
            }
        }
    }

    /**
     * Refills the customer code list, keeping the selected code.
     */
    public void setCustomerCodes(List customerCodes) {
        if (cstmCode == null) {
            return;
        }
        Object selected = cstmCode.getSelectedItem();
        cstmCode.removeAllItems();
        for (int i = 0; i < customerCodes.size(); i++) {
            cstmCode.addItem(customerCodes.get(i));
        }
        if (selected != null) {
            setFieldValue("CustomerCode", selected.toString());
        }
    }

    /** The list the controller hands on (setItems); markets that show none ignore it. */
    public void setItems(List items) {
    }

    /** The trader id panel a market shows outside rootPane; none by default. */
    public JPanel getTraderIdPanel() {
        return null;
    }

    public void close() {
    }

    /** Resets the fields to this market's defaults and clears the change marks. */
    public void resetPanel() {
        setDefaultValues();
        clearPanel();
    }

    /** Reset to the initial panel state. */
    public void reset() {
        resetPanel();
    }

    /** Clears the change marks of the labels; the fields' values now are the ones changes are seen against. */
    public void clearPanel() {
        for (int i = 0; i < changedElements.size(); i++) {
            ((JLabel) changedElements.get(i)).setForeground(defaulColor);
        }
        changedElements.clear();
        originalValues.clear();
        if (rootPane != null) {
            recordValues(rootPane);
        }
    }

    /** The value the field of the label had when the panel was last cleared, null if none. */
    public Object getOriginalValue(String label) {
        return originalValues.get(label);
    }

    /** Records each field under the text of the first label of its panel, as the order panel reads it. */
    private void recordValues(java.awt.Container container) {
        String label = null;
        java.awt.Component[] comps = container.getComponents();
        for (int i = 0; i < comps.length; i++) {
            java.awt.Component c = comps[i];
            if (label == null && c instanceof JLabel) {
                label = ((JLabel) c).getText();
            } else if (label != null && c instanceof javax.swing.JTextField) {
                originalValues.put(label, ((javax.swing.JTextField) c).getText());
            } else if (label != null && c instanceof javax.swing.JComboBox) {
                originalValues.put(label, ((javax.swing.JComboBox) c).getSelectedItem());
            } else if (label != null && c instanceof javax.swing.JRadioButton) {
                if (((javax.swing.JRadioButton) c).isSelected()) {
                    originalValues.put(label, ((javax.swing.JRadioButton) c).getText());
                }
            } else if (label != null && c instanceof JCheckBox) {
                originalValues.put(label, Boolean.valueOf(((JCheckBox) c).isSelected()));
            }
            if (c instanceof java.awt.Container && !(c instanceof javax.swing.JComboBox)) {
                recordValues((java.awt.Container) c);
            }
        }
    }

    /** Enables or disables every field of the panel. */
    public void setPanelEnabled(boolean enabled) {
        if (rootPane != null) {
            setEnabled(rootPane, enabled);
        }
    }

    private static void setEnabled(Container container, boolean enabled) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            children[i].setEnabled(enabled);
            if (children[i] instanceof Container) {
                setEnabled((Container) children[i], enabled);
            }
        }
    }

    /** Shows or hides the market's advanced fields; the common fields have none. */
    public void showAdvancedFields(boolean show) {
    }

    /**
     * The market panels this panel hands to the order entry's root panel for an order type; null
     * when it has none.
     */
    public List getLayoutSlots(int orderType) {
        return null;
    }

    /**
     * Adds the slots' components not yet on rootPane; true when one was added.
     */
    public boolean placeComponents(List orderComponents) {
        boolean placed = false;
        for (int i = 0; i < orderComponents.size(); i++) {
            OrderComponentSlot slot = (OrderComponentSlot) orderComponents.get(i);
            if (slot != null && slot.getComponent() != null && slot.getComponent().getParent() != rootPane) {
                rootPane.add(slot.getComponent(), slot.getConstraints());
                placed = true;
            }
        }
        if (placed) {
            repaint();
        }
        return placed;
    }

    /** The header panel a market shows above the fields; none by default. */
    public JPanel getHeaderPanel() {
        return null;
    }

    /** Shows or hides the market's extra fields; the common fields have none. */
    public void setExtraVisible(boolean visible) {
    }

    /** True when the order is an interbank order; only interbank markets have them. */
    public boolean isInterbankOrder() {
        return false;
    }

    /** Locks or unlocks the minimum and displayed size fields. */
    public void setSizeFieldsLocked(boolean locked) {
        setFieldEnabled("MinSize", !locked);
        setFieldEnabled("DisplayedSize", !locked);
    }

    /** Marks a field's label as changed from the order's value. */
    public void markChanged(JLabel label) {
        if (label == null) {
            return;
        }
        if (!changedElements.contains(label)) {
            changedElements.add(label);
            label.setForeground(UIManager.getColor("Red"));
        }
    }

    public void markUnchanged(JLabel label) {
        if (label == null) {
            return;
        }
        changedElements.remove(label);
        label.setForeground(defaulColor);
    }

    public boolean hasChanges() {
        return !changedElements.isEmpty();
    }
}
