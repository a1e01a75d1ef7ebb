/*
 * Builds the XETRA order entry form as a grid of labelled sub-panels on the inherited rootPane,
 * and converts between those widgets and string-keyed order fields. The constructor calls
 * initComponents, which lays out three rows of fields. After that, setFieldValue and getFieldValue
 * move values in and out by name, using FieldFormatter, FixFieldDecoder, FixValueEncoder and
 * OrderFieldConverter to translate between display labels and encoded values. buildOrderFields
 * reads nine named values into a new map, and setInstrument decides when a newly chosen instrument
 * resets the form through setDefaultValues. MaxPrice and FuturePrice are built disabled and have
 * no name in the get or set methods.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.XETRA;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import unnamed.FieldFormatter;
import unnamed.FixFieldDecoder;
import unnamed.FixValueEncoder;
import unnamed.OrderFieldConverter;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumericSpinner;
import unnamed.UiSizes;

public class XetraOrderPanel extends AbstractOrderPanel {

    /**
     * Labels shown in the account type combo. When read, the selected label is trimmed and passed
     * to FixValueEncoder.encodeAccountType. When written, incoming values go through
     * FieldFormatter.formatAccountType before being selected.
     */
    private static Object[] itemsAccountType = { "Automatic Give-up", "Agent Account", "Explicit Give-up", "Market Maker", "Market Maker 2", "Proprietary 1", "Proprietary 2" };
    /**
     * Position effect labels. Reads convert the selection with
     * OrderFieldConverter.convertPositionEffect, and writes decode the incoming value with
     * FixFieldDecoder.decodePositionEffect before selecting it.
     */
    private static Object[] positionEffectItems = {
            "Close", "Open", "Rolled"
    };

    private PanelListener gPanelListner;

    private javax.swing.JPanel pnPositionEffect;
    private javax.swing.JLabel lbPositionEffect;
    private MatchingComboBox positionEffect;
    private javax.swing.JPanel pnMatchType;
    private javax.swing.JLabel lbMatchType;
    private MatchingComboBox matchType;
    private javax.swing.JPanel pnMaxPrice;
    private TPFormattedTextField maxPrice;
    private javax.swing.JLabel lbMaxPrice;
    private NumericSpinner btMaxPrice;
    /**
     * Both start as "1" and are handed to btMaxPrice together with maxPrice, and both are kept as
     * fields. The future price spinner instead gets new text fields that nothing keeps.
     */
    private javax.swing.JTextField priceTick;
    private javax.swing.JTextField referencePrice;

    private javax.swing.JPanel pnFuturePrice;
    private TPFormattedTextField futurePrice;
    private javax.swing.JLabel lbFuturePrice;
    private NumericSpinner btFuturePrice;

    private javax.swing.JPanel pnPriceInstr;
    private javax.swing.JLabel lbPriceInstr;
    private MatchingComboBox priceInstr;
    /**
     * Two price instruction labels. getFieldValue encodes the chosen one with
     * FixValueEncoder.encodePriceInstr, and setFieldValue maps an incoming value back with
     * FieldFormatter.formatPriceInstr.
     */
    private static Object[] itemsPriceIstr = { "No Price Check", "Price Check" };

    private javax.swing.JPanel pnClearingMember;
    private javax.swing.JLabel lbClearingMember;
    private LimitedTextField clearingMember;

    /**
     * Protected, unlike the other widgets here, and created by the protected addAccountTypeField.
     */
    protected MatchingComboBox accountType;
    protected javax.swing.JLabel lbAccountType;
    protected javax.swing.JPanel pnAccountType;

    @Override
    public void setItems(List items) {
    }

    /**
     * Resets the form through setFieldValue, so each default goes through the same conversion as a
     * value set from outside. AccountType, PriceInstr and ClearingMember are not set here and keep
     * their current selection or text.
     */
    @Override
    protected void setDefaultValues() {
        String empty = "";

        this.setFieldValue("Note", empty);
        this.setFieldValue("Portfolio", empty);
        // "N" unselects the checkbox, since only "Y" or "1" select it, and getFieldValue then
        // reports "0" for this field.
        this.setFieldValue("AutomaticRemoval", "N");
        this.setFieldValue("Customer", empty);
        this.setFieldValue("Active", "Y");
        // An empty string is passed rather than null, because setFieldValue returns early on null;
        // so "" is what actually reaches decodePositionEffect.
        this.setFieldValue("PositionEffect", "");
    }

    /**
     * The first argument of every add call becomes gridx and the second gridy, so (2, 1) puts a
     * field in column 2 of the second row. Customer gets (4, 1), at the end of the second row, so
     * each cell holds one component.
     */
    @Override
    public void initComponents() {
        // FlowLayout applies to the panel itself. The field grid lives inside rootPane, which is
        // added last as this panel's single child.
        setLayout(new java.awt.FlowLayout());
        // rootPane must exist before any add or layout call below, since each of them adds its
        // sub-panel into it.
        initRootPane();
        layoutCustomer(4, 1);
        addSpacer(0, 0);
        // First row: match type, max price, future price and price instruction in columns 0 to 3.
        addMatchTypeField(0, 0);
        addMaxPriceField(1,0);
        addFuturePriceField(2,0);
        addPriceInstrField(3,0);

        // Second row: account type, portfolio, position effect and clearing member in columns 0 to
        // 3, with Customer already placed at column 4.
        addAccountTypeField(0, 1);
        layoutPortfolio(1, 1);
        addPositionEffectField(2, 1);
        addClearingMemberField(3,1);

        // Third row: Note starts at column 0 with the extra argument 2 and a 250x21 size.
        // AutoRemoval follows at column 2 and the activation flag at column 3.
        layoutNote(0, 2, 2, new java.awt.Dimension(250, 21));
        layoutAutoRemoval(2, 2);
        layoutActivationFlag(3, 2);
        add(rootPane);
    }

    /**
     * Builds the label-over-field sub-panel used by most add methods. The label's default
     * constraints put it in the first cell (0,0), and the field at gridy 1 sits beneath it. The
     * sub-panel then goes into rootPane at gridx=row, gridy=col and stretches horizontally.
     */
    private void addClearingMemberField(int row, int col) {
        pnClearingMember = new javax.swing.JPanel();
        lbClearingMember = new javax.swing.JLabel();
        clearingMember = new LimitedTextField();
        // Set to 5 through setMaxChars. getFieldValue returns the raw text, with null turned into
        // an empty string.
        clearingMember.setMaxChars(5);

        pnClearingMember.setLayout(new java.awt.GridBagLayout());

        lbClearingMember.setText("Clearing Member");
        pnClearingMember.add(lbClearingMember, new java.awt.GridBagConstraints());

        clearingMember.setPreferredSize(UiSizes.FIELD_SIZE);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        pnClearingMember.add(clearingMember, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = row;
        gridBagConstraints.gridy = col;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        rootPane.add(pnClearingMember, gridBagConstraints);

    }

    /**
     * Same label-over-combo pattern as the clearing member, but with the default fill, so this
     * sub-panel keeps its preferred width inside its cell.
     */
    private void addPriceInstrField(int row, int col) {
        pnPriceInstr = new javax.swing.JPanel();
        lbPriceInstr = new javax.swing.JLabel();
        priceInstr = new MatchingComboBox(itemsPriceIstr);


        pnPriceInstr.setLayout(new java.awt.GridBagLayout());

        lbPriceInstr.setText("Price Instr");
        pnPriceInstr.add(lbPriceInstr, new java.awt.GridBagConstraints());

        priceInstr.setPreferredSize(UiSizes.FIELD_SIZE);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        pnPriceInstr.add(priceInstr, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = row;
        gridBagConstraints.gridy = col;
        rootPane.add(pnPriceInstr, gridBagConstraints);        

        
    }

    private void addSpacer(int row, int col) {
    }

    /**
     * Same three-cell layout as addMaxPriceField. Its spinner is wired to futurePrice plus two new
     * "1" text fields that are not stored anywhere.
     */
    private void addFuturePriceField(int row, int col) {
        pnFuturePrice = new javax.swing.JPanel();
        // The registry formatter is cast to NumberFormatter2, so a type that supplies another
        // formatter class makes this throw ClassCastException during construction.
        final TypeDefinition type = TypeRegistry.getInstance().getType(2, 19);
        futurePrice = new TPFormattedTextField((NumberFormatter2) type.getFormatter());
        futurePrice.setHorizontalAlignment(SwingConstants.RIGHT);
        lbFuturePrice = new JLabel();

        pnFuturePrice.setLayout(new GridBagLayout());

        futurePrice.setPreferredSize(UiSizes.FIELD_SIZE);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;

        pnFuturePrice.add(futurePrice, gridBagConstraints1);
        
        btFuturePrice = new NumericSpinner(futurePrice, new JTextField("1"), new JTextField("1"), 1, 1, UiSizes.SPINNER_SIZE);
        java.awt.GridBagConstraints gridBagConstraints1c = new GridBagConstraints();
        gridBagConstraints1c.gridx = 1;
        gridBagConstraints1c.gridy = 1;
        gridBagConstraints1c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        pnFuturePrice.add(btFuturePrice, gridBagConstraints1c);
        
        lbFuturePrice.setText("FuturePrice");
        
        GridBagConstraints gridBagConstraints1a = new GridBagConstraints();
        gridBagConstraints1a.gridx = 0;
        gridBagConstraints1a.gridy = 0;
        gridBagConstraints1a.gridwidth = 2;
        gridBagConstraints1a.anchor = GridBagConstraints.CENTER;
        pnFuturePrice.add(lbFuturePrice, gridBagConstraints1a);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = row;
        gridBagConstraints.gridy = col;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        // Display-only: the field is disabled and not editable, and no name in getFieldValue or
        // setFieldValue reaches it.
        futurePrice.setEnabled(false);
        futurePrice.setEditable(false);
        btFuturePrice.setEnabled(false);

        rootPane.add(pnFuturePrice, gridBagConstraints);

    }

    /**
     * Builds a three-cell sub-panel: the label spans both columns of row 0, the right-aligned
     * price field sits at (0,1) and its spinner at (1,1). In rootPane the sub-panel fills
     * horizontally and is anchored to the bottom of its cell.
     */
    private void addMaxPriceField(int row, int col) {
        pnMaxPrice = new javax.swing.JPanel();
        final TypeDefinition type = TypeRegistry.getInstance().getType(2, 19);
        maxPrice = new TPFormattedTextField((NumberFormatter2) type.getFormatter());
        maxPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        lbMaxPrice = new JLabel();

        pnMaxPrice.setLayout(new GridBagLayout());

        maxPrice.setPreferredSize(UiSizes.FIELD_SIZE);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;

        pnMaxPrice.add(maxPrice, gridBagConstraints1);
        
        priceTick= new javax.swing.JTextField("1");
        referencePrice= new javax.swing.JTextField("1");
        // Apart from maxPrice, the spinner is also given priceTick, referencePrice, the two 1
        // values and the shared spinner size.
        btMaxPrice = new NumericSpinner(maxPrice, priceTick, referencePrice, 1, 1, UiSizes.SPINNER_SIZE);
        java.awt.GridBagConstraints gridBagConstraints1c = new GridBagConstraints();
        gridBagConstraints1c.gridx = 1;
        gridBagConstraints1c.gridy = 1;
        gridBagConstraints1c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        pnMaxPrice.add(btMaxPrice, gridBagConstraints1c);

        lbMaxPrice.setText("MaxPrice");
        
        GridBagConstraints gridBagConstraints1a = new GridBagConstraints();
        gridBagConstraints1a.gridx = 0;
        gridBagConstraints1a.gridy = 0;
        gridBagConstraints1a.gridwidth = 2;
        gridBagConstraints1a.anchor = GridBagConstraints.CENTER;
        pnMaxPrice.add(lbMaxPrice, gridBagConstraints1a);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = row;
        gridBagConstraints.gridy = col;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        // The field and its spinner both start disabled, so the max price cannot be changed from
        // this panel as built.
        maxPrice.setEnabled(false);
        maxPrice.setEditable(false);
        btMaxPrice.setEnabled(false);

        rootPane.add(pnMaxPrice, gridBagConstraints);
    }

    /**
     * The match type combo is created with no items and is neither editable nor enabled. It has no
     * branch in the get, set or enable methods.
     */
    private void addMatchTypeField(int row, int col) {
        pnMatchType = new javax.swing.JPanel();
        lbMatchType = new javax.swing.JLabel();
        matchType = new MatchingComboBox();
        matchType.setEditable(false);
        matchType.setEnabled(false);

        pnMatchType.setLayout(new java.awt.GridBagLayout());

        lbMatchType.setText("MatchType");
        pnMatchType.add(lbMatchType, new java.awt.GridBagConstraints());

        matchType.setPreferredSize(UiSizes.FIELD_SIZE);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        pnMatchType.add(matchType, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = row;
        gridBagConstraints.gridy = col;
        rootPane.add(pnMatchType, gridBagConstraints);

    }

    /**
     * Reads one widget by name and returns its string form, encoding AccountType, PositionEffect
     * and PriceInstr. Names not listed fall through and return null.
     */
    @Override
    public String getFieldValue(String name) {
        String value = null;

        if (name.equals("Note")) {
            value = note.getText();
            value = (value == null ? "" : value);
        } else if (name.equals("AccountType")) {
            Object selected = accountType.getSelectedItem();
            // The label is trimmed before encoding, so surrounding spaces do not reach the
            // encoder. With nothing selected, "" is encoded.
            value = (selected == null ? "" : selected.toString().trim());
            value = FixValueEncoder.encodeAccountType(value);
        } else if (name.equals("Portfolio")) {
            Object selected = portfolio.getSelectedItem();
            value = (selected == null ? null : selected.toString());
            // Both a null and an empty selection are replaced by GuiConstants.EMPTY_SELECTION
            // instead of being returned as they are.
            if ((value == null) || (value.length() == 0)) {
                value = GuiConstants.EMPTY_SELECTION;
            }
        } else if (name.equals("AutomaticRemoval")) {
            // Reported as "1" or "0", while Active below uses "Y" or "N". setFieldValue accepts
            // both "Y" and "1" for this field.
            value = autoRemoval.isSelected() ? "1" : "0";
        } else if (name.equals("Active")) {
            value = activationflag.isSelected() ? "Y" : "N";
        } else if (name.equals("Customer")) {
            Object item;
            // When the customer combo is editable, the value comes from customerEditor rather than
            // from the selection, so the editor's item is what gets reported.
            if (customer.isEditable()) {
                item = customerEditor.getItem();
            } else {
                item = customer.getSelectedItem();
            }
            value = (item == null ? "" : item.toString());
        } else if (name.equals("PositionEffect")) {
            Object selected = positionEffect.getSelectedItem();
            // With no selection, "" is returned without calling the converter.
            value = (selected == null ? "" : OrderFieldConverter.convertPositionEffect(selected.toString()));
        } else if (name.equals("PriceInstr")) {
            Object selected = priceInstr.getSelectedItem();
            value = (selected == null ? "" : FixValueEncoder.encodePriceInstr(selected.toString()));
        } else if (name.equals("ClearingMember")) {
            value = clearingMember.getText();
            value = (value == null ? "" : value.toString());
        }

        return value;
    }

    /**
     * Names not listed are ignored. Note is switched through setEditable rather than setEnabled,
     * unlike every other field here.
     */
    @Override
    public void setFieldEnabled(String name, boolean state) {
        if (name.equals("Note")) {
            note.setEditable(state);
        } else if (name.equals("AccountType")) {
            accountType.setEnabled(state);
        } else if (name.equals("Portfolio")) {
            portfolio.setEnabled(state);
        } else if (name.equals("AutomaticRemoval")) {
            autoRemoval.setEnabled(state);
        } else if (name.equals("Customer")) {
            customer.setEnabled(state);
        } else if (name.equals("Active")) {
            activationflag.setEnabled(state);
        } else if (name.equals("PositionEffect")) {
            positionEffect.setEnabled(state);
        } else if (name.equals("PriceInstr")) {
            priceInstr.setEnabled(state);
        } else if (name.equals("ClearingMember")) {
            clearingMember.setEnabled(state);
        }
    }

    /**
     * Pushes one named value into its widget, converting encoded values to display labels for
     * AccountType, PositionEffect and PriceInstr. Names not listed are ignored.
     */
    @Override
    public void setFieldValue(String name, String value) {
        // A null value leaves every field unchanged, so null cannot clear a field.
        // setDefaultValues clears fields with "" instead.
        if (value == null) {
            return;
        }

        if (name.equals("Note")) {
            note.setText(value);
        } else if (name.equals("AccountType")) {
            accountType.setSelectedItem(FieldFormatter.formatAccountType(value));
        } else if (name.equals("Portfolio")) {
            portfolio.setSelectedItem(value);
        } else if (name.equals("AutomaticRemoval")) {
            // Example: "Y" or "1" selects the box, while "N", "0" or "" unselect it.
            autoRemoval.setSelected((value != null) && (value.equals("Y") || value.equals("1")));
        } else if (name.equals("Customer")) {
            customer.setSelectedItem(value);
        } else if (name.equals("Active")) {
            // Only an exact "Y" selects the flag; "1" or "y" leave it unselected.
            activationflag.setSelected(value.equals("Y"));
        } else if (name.equals("PositionEffect")) {
            positionEffect.setSelectedItem(FixFieldDecoder.decodePositionEffect(value));
        } else if (name.equals("PriceInstr")) {
            priceInstr.setSelectedItem(FieldFormatter.formatPriceInstr(value));
        } else if (name.equals("ClearingMember")) {
            clearingMember.setText(value);
        }
    }   

    /**
     * Builds the label-over-combo sub-panel, anchored to the west of its rootPane cell at
     * gridx=row, gridy=col. It also creates accountType, so AccountType calls made before this
     * runs would hit a null field.
     */
    protected void addAccountTypeField(int row, int col) {
        pnAccountType = new javax.swing.JPanel();
        lbAccountType = new javax.swing.JLabel();
        accountType = new MatchingComboBox(itemsAccountType);


        pnAccountType.setLayout(new java.awt.GridBagLayout());

        lbAccountType.setText("Account Type");
        pnAccountType.add(lbAccountType, new java.awt.GridBagConstraints());

        accountType.setPreferredSize(UiSizes.FIELD_SIZE);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        pnAccountType.add(accountType, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = row;
        gridBagConstraints.gridy = col;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        rootPane.add(pnAccountType, gridBagConstraints);
    }

    /**
     * The superclass is built with the venue first, then the listener is stored. initComponents
     * runs last and creates the widgets that every name-based method reads or writes.
     */
    public XetraOrderPanel(String venue, PanelListener aListener) {
        super(venue);
        gPanelListner = aListener;

        initComponents();
    }

    /**
     * Same pattern as the account type field, using the three position effect labels and a west
     * anchor.
     */
    protected void addPositionEffectField(int row, int col) {
        pnPositionEffect = new javax.swing.JPanel();
        lbPositionEffect = new javax.swing.JLabel();
        positionEffect = new MatchingComboBox(positionEffectItems);


        pnPositionEffect.setLayout(new java.awt.GridBagLayout());

        lbPositionEffect.setText("PosEffect");
        pnPositionEffect.add(lbPositionEffect, new java.awt.GridBagConstraints());

        positionEffect.setPreferredSize(UiSizes.FIELD_SIZE);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        pnPositionEffect.add(positionEffect, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = row;
        gridBagConstraints.gridy = col;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        rootPane.add(pnPositionEffect, gridBagConstraints);
    }

    /**
     * Returns a new map with nine entries, each read through getFieldValue so it carries the
     * encoded form under the same name setFieldValue accepts. MaxPrice, FuturePrice and MatchType
     * have no entry.
     */
    @Override
    public Map buildOrderFields(Instrument item,  Map fields) {
        Map vals = new HashMap();
        vals.put("AccountType", getFieldValue("AccountType"));
        vals.put("PositionEffect", getFieldValue("PositionEffect"));
        vals.put("Note", getFieldValue("Note"));
        vals.put("Active", getFieldValue("Active"));
        vals.put("Customer", getFieldValue("Customer"));
        vals.put("Portfolio", getFieldValue("Portfolio"));
        vals.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
        vals.put("PriceInstr", getFieldValue("PriceInstr"));
        vals.put("ClearingMember", getFieldValue("ClearingMember"));

        return vals;
    }

    /**
     * A null item clears the instrument and resets the defaults. The same instrument again is a
     * no-op, so current values survive reselection. A different instrument is stored, resets the
     * defaults only when onActiveBook is true, and then applies its minimum order lot if it has
     * one.
     */
    @Override
    public void setInstrument(Instrument item, boolean onActiveBook) {
        if (item == null) {
            this.instrument = item;
            setDefaultValues();
            return;
        }
        // Checked after the null case, so equals is only called on a non-null item.
        if (item.equals(instrument)) {
            return;
        }

        this.instrument = item;
        if (onActiveBook) {
            setDefaultValues();
        }

        // A missing or empty MinimumOrderLot property skips applyMinimumOrderLot. For example, ""
        // returns here, while "100" goes on to apply it.
        final String moq = item.getProperty("MinimumOrderLot");
        if ((moq == null) || (moq.length() == 0)) {

            return;
        }

        applyMinimumOrderLot(item);
    }

    public void handleSelection(int row, String col) {
    }

}
