/*
 * Builds the CHI-X order entry panel, a grid of customer, settlement, peg, display-size, currency
 * and flag fields that are read and written by string field keys. The constructor calls
 * initComponents once to lay out the rows. setInstrument resets fields and copies lot and currency
 * data from the instrument. buildOrderFields turns the current values plus the caller's map into a
 * new order-field map. A peg choice in the exec-instruction combo drives ExecInstListener, which
 * enables the peg offset and relabels the price through the OrderPanelListener held here; that
 * listener also receives PegCapPrice values as the price.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.CHIX;

import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import unnamed.CustomerFieldNames;
import unnamed.UiSizes;
import unnamed.NumericSpinner;
import unnamed.FixValueEncoder;
import unnamed.FieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;

public class CHIXOrderPanel extends AbstractOrderPanel {

    // order properties
    private OrderPanelListener gPanelListner;
    private JPanel           pnExecInst;
    private JLabel           lbExeInst;
    private MatchingComboBox execInst;
    /**
     * Display labels for the exec-instruction combo; index 0, the empty string, means no peg, and
     * ExecInstListener compares against that entry, so it must stay first.
     */
    static String[] execInstrs = {"", "Market Peg", "Mid-Price Peg", "Primary Peg"};

    private JPanel    pnPegOffset;
    private TPFormattedTextField pegOffset;
    private JLabel    lbPegOffset;

    // peg offset related...
    private TPFormattedTextField pegOffsetTick;
    /**
     * Filled by setPegOffset together with pegOffsetTick; both are handed to btPegOffset and are
     * not placed on screen.
     */
    private TPFormattedTextField referencePegOffset;

    private NumericSpinner btPegOffset;
    /**
     * Shared preferred size for the combos in the grid, so the columns line up at 118 by 21
     * pixels.
     */
    private Dimension mPreferredSize = new Dimension(118, 21);

    private JPanel           pnSettlementAccount;
    private JLabel           lbSettlementAccount;
    private MatchingComboBox cmbSettlementAccount;
    private TextFieldComboBoxEditor     settlementAccountEditor;

    private JPanel           pnCurrency;
    private JLabel           lbCurrency;
    private MatchingComboBox currency;
    private TextFieldComboBoxEditor     currencyEditor;

    /**
     * Key for the currency field and for the entry buildOrderFields removes from the caller's map
     * and re-adds from the panel.
     */
    private static final String ID_CURRENCY = "Currency";

    protected TPFormattedTextField dispSize;
    protected JLabel               lbDispSize;
    protected JPanel               pnDispSize;
    private NumericSpinner         btDisplaySize;


    public CHIXOrderPanel(String side, OrderPanelListener gPanelL)
    {
        super(side);
        // Stored before initComponents so the listener is in place once the exec-instruction combo
        // and its item listener exist.
        gPanelListner = gPanelL;
        initComponents();
    }

    @Override
    protected void setDefaultValues()
    {
        // Clears the text and combo fields and sets the two flags: AutomaticRemoval "N" leaves its
        // box unticked and Active "Y" ticks it, so a fresh order starts active.
        String empty = "";
        setFieldValue("MinSize", empty);
        setFieldValue("DisplayedSize", empty);
        setFieldValue("Note", empty);
        setFieldValue("Portfolio", empty);
        setFieldValue("AutomaticRemoval", "N");
        setFieldValue("Customer", empty);
        setFieldValue("Active", "Y");
    }

    @Override
    public String getFieldValue(String fieldName)
    {
        // Unknown keys fall through and return null; the other branches map a null widget value to
        // an empty string.
        String value = null;

        if ( fieldName.equals("DisplayedSize"))
        {
            String displaySize = dispSize.getText();
            value = (displaySize == null) ? "" : displaySize;
        }
        else if ( fieldName.equals("Note") )
        {
            String nt = note.getText();
            value = (nt == null) ? "" : nt;
        }
        else if ( fieldName.equals("CustomerCode") )
        {
            Object o = cstmCodeEditor.getItem();
            value = (o == null) ? "" : o.toString().trim();
        }
        else if ( fieldName.equals("Portfolio") )
        {
            Object pf = portfolio.getSelectedItem();
            if ( pf == null || pf.toString().length() == 0 )
            {
                // A blank portfolio selection is sent as the shared default portfolio rather than
                // as an empty string.
                value = GuiConstants.DEFAULT_PORTFOLIO;
            }
            else
            {
                value = pf.toString();
            }
        }
        else if ( fieldName.equals("AutomaticRemoval") )
        {
            // Returned as "1" or "0"; setFieldValue accepts "Y" or "1" for a ticked box, so a
            // value read here can be written back unchanged.
            value = autoRemoval.isSelected() ? "1" : "0";
        }
        else if ( fieldName.equals("Active") )
        {
            value = activationflag.isSelected() ? "Y" : "N";
        }
        else if ( fieldName.equals("Customer") )
        {
            Object c = null;
            // An editable combo reports the text typed in its editor, which need not be one of the
            // list items; otherwise the chosen item is used.
            if ( customer.isEditable() )
            {
                c = customerEditor.getItem();
            }
            else
            {
                c = customer.getSelectedItem();
            }
            value = (c == null) ? "" : c.toString();
        }
        else if (fieldName.equals("ExecInst"))
        {
            String exInst = (String)execInst.getSelectedItem();
            // The combo holds display labels, which are converted to FIX values before they leave
            // the panel, the reverse of the mapping in setFieldValue.
            value = (exInst == null) ? "" : FixValueEncoder.toFixValue(exInst);
        }
        else if (fieldName.equals("PegOffset"))
        {
            String pOff =pegOffset.getText();
            value = (pOff == null) ? "" : pOff;
        }
        else if ( fieldName.equals("SettlementAccount") )
        {
            Object c = null;
            if ( cmbSettlementAccount.isEditable() )
            {
                c = settlementAccountEditor.getItem();
            }
            else
            {
                c = cmbSettlementAccount.getSelectedItem();
            }
            value = (c == null) ? "" : c.toString();
        }
        else if (fieldName.equals(ID_CURRENCY))
        {
            // Currency is always read from the editor text, since addCurrency makes the combo
            // editable.
            Object c = currencyEditor.getItem();
            value = (c == null) ? "" : c.toString();
        }        
        return value;
    }
    @Override
    public void setFieldEnabled(String name, boolean enabled)
    {
        // Keys without a branch are ignored; display size and peg offset lock their spinner
        // together with the text field so neither can be stepped while locked.
        if ( name.equals("DisplayedSize") )
        {
            dispSize.setEditable(enabled);
            btDisplaySize.setEnabled(enabled);
        }
        else if ( name.equals("Note") )
        {
            // Note is made read-only rather than disabled.
            note.setEditable(enabled);
        }
        else if ( name.equals("CustomerCode") )
        {
            cstmCode.setEnabled(enabled);
        }
        else if ( name.equals("Portfolio") )
        {
            portfolio.setEnabled(enabled);
        }
        else if ( name.equals("AutomaticRemoval") )
        {
            autoRemoval.setEnabled(enabled);
        }
        else if ( name.equals("Customer") )
        {
            customer.setEnabled(enabled);
        }
        else if ( name.equals("Active") )
        {
            activationflag.setEnabled(enabled);
        }
        else if ( name.equals("PegOffset") )
        {
            pegOffset.setEnabled(enabled);
            btPegOffset.setEnabled(enabled);
        }
        else if ( name.equals("SettlementAccount") )
        {
            cmbSettlementAccount.setEnabled(enabled);
        }
        else if (name.equals(ID_CURRENCY))
        {
            currency.setEnabled(enabled);
        }
    }

    @Override
    public void setFieldValue(String fieldName, String value)
    {
        if ( fieldName.equals("DisplayedSize"))
        {
            dispSize.setText(value);
        }
        else if ( fieldName.equals("Note") )
        {
            note.setText(value);
        }
        else if ( fieldName.equals("CustomerCode") )
        {
            cstmCode.setSelectedItem(value);
        }
        else if ( fieldName.equals("Portfolio") )
        {
            portfolio.setSelectedItem(value);
        }
        else if ( fieldName.equals("AutomaticRemoval") )
        {
            // Both "Y" and "1" tick the box; null or anything else clears it.
            autoRemoval.setSelected(value != null && (value.equals("Y") || value.equals("1")));
        }
        else if ( fieldName.equals("Customer") )
        {
            customer.setSelectedItem(value);
        }
        else if ( fieldName.equals("Active") )
        {
            // Only an exact "Y" ticks the box, and the value must be non-null here.
            activationflag.setSelected(value.equals("Y"));
        }
        else if ( fieldName.equals("PegOffset") )
        {
            pegOffset.setText(value);
        }
        else if ( fieldName.equals("ExecInst") )
        {
            // Incoming FIX values are mapped back to display labels; changing the selection fires
            // ExecInstListener, which also updates peg-offset enablement and the price label.
            String mappedValue = FieldFormatter.toDisplayValue(value);
            execInst.setSelectedItem(mappedValue);
        }
        else if ( fieldName.equals("SettlementAccount") )
        {
            cmbSettlementAccount.setSelectedItem(value);
        }
        else if (fieldName.equals(ID_CURRENCY))
        {
            currency.setSelectedItem(value);
        }
        else if ( fieldName.equals("PegCapPrice") )
        {
            // PegCapPrice has no field here; a non-empty value goes to the listener as the order's
            // Price, and an empty one is dropped.
            if ( value != null && value.length() != 0 )
            {
                gPanelListner.setValue("Price", value);
            }
        }

    }

    @Override
    public void setInstrument(Instrument instrument, boolean clear)
    {
        // A null instrument is stored and the fields reset before the equality check, so the next
        // real instrument is always treated as new.
        if ( instrument == null )
        {
            this.instrument = instrument;
            setDefaultValues();
            return;
        }

        // Setting the same instrument again returns at once, so the clear flag has no effect and
        // typed values are kept.
        if ( instrument.equals(this.instrument) ) return;

        this.instrument = instrument;

        if (clear)
        {
            setDefaultValues();
        }

        String minLotStr = instrument.getProperty("MinimumOrderLot");
        // Without a minimum order lot, the lot-based fields, the currency and applyInstrument are
        // all skipped.
        if ( minLotStr == null || minLotStr.length() == 0 )
        {
            return;
        }

        // The lot text sets the fraction digits of the size fields, and sizeTick and minLot, which
        // btDisplaySize was built over, take the lot value itself.
        dispSize.setMaximumFractionDigitsFromTextOnly(minLotStr);
        sizeTick.setMaximumFractionDigitsFromTextOnly(minLotStr);
        minLot.setMaximumFractionDigitsFromTextOnly(minLotStr);

        sizeTick.setText(minLotStr);
        minLot.setText(minLotStr);
        setFieldValue(ID_CURRENCY, instrument.getProperty("Currency"));
        applyInstrument(instrument);
    }

    @Override
    public void initComponents()
    {
        setLayout(new FlowLayout());
        initRootPane();

        // Each row ends with a ypos++ call that moves to the next row, after which xOffset
        // restarts at 0.
        int ypos = 0;  // row position

        setGridSize(3, 0);
        int xOffset = 0;


        layoutCustomerCode(xOffset++, ypos);                    // [CustomerCode]
        addSettlementAccount(xOffset++, ypos);                  // [SettlementAccount]
        layoutPortfolio(xOffset, ypos++);                       // [Portfolio]

        // restart the x orientation
        xOffset = 0;

        addExecInst(xOffset++, ypos);                           // [ExecInst]         (Peg/etc) [col 1]
        addPegOffset(xOffset++, ypos);                          // [PegOffset]        [col 2]
        addDisplaySize(xOffset, ypos++);                        // [DisplayedSize]    [col3]

        // row 2...
        xOffset = 0;
        addCurrency(xOffset++,ypos);                            // currency         row 2 col 1
        layoutCustomer(xOffset++, ypos);                        // [Customer]       row 2 col 2
        layoutActivationFlag(xOffset, ypos++);                      // [Active]         // row 2 col 3

        xOffset = 0;
        layoutNote(xOffset, ypos++, 3,new Dimension(300,21));  // row 3...messages
        layoutAutoRemoval(xOffset, ypos);                       // [AutomaticRemoval] row 4
        
        // The root pane is added only after all rows are filled.
        add(rootPane);
    }

    protected void addSettlementAccount(int xpos, int ypos)
    {
        pnSettlementAccount = new JPanel();
        lbSettlementAccount = new JLabel();

        pnSettlementAccount.setLayout( new GridBagLayout());

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;

        // Offers the two items C and H, with a text editor attached for typed input.
        cmbSettlementAccount = new MatchingComboBox(new String[]{"C", "H"});
        settlementAccountEditor = new TextFieldComboBoxEditor();
        cmbSettlementAccount.setEditor(settlementAccountEditor);
        cmbSettlementAccount.setPreferredSize( mPreferredSize );

        pnSettlementAccount.add( cmbSettlementAccount, gridBagConstraints2 );

        lbSettlementAccount.setHorizontalAlignment(SwingConstants.CENTER);
        lbSettlementAccount.setText(CustomerFieldNames.SETTLEMENT_ACCOUNT_LABEL);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill      = GridBagConstraints.HORIZONTAL;
        pnSettlementAccount.add( lbSettlementAccount, gridBagConstraints1 );

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = xpos;
        gridBagConstraints.gridy = ypos;

        rootPane.add( pnSettlementAccount, gridBagConstraints );
    }

    @Override
    protected void layoutPortfolio(int xpos, int ypos)
    {
        super.layoutPortfolio(xpos, ypos);
        // Resizes the inherited portfolio combo to the shared size after the base layout creates
        // it.
        portfolio.setPreferredSize(mPreferredSize);
    }

    protected void addDisplaySize(int xpos, int ypos)
    {
        pnDispSize = new JPanel();
        lbDispSize = new JLabel();

        // The same formatter serves the display-size field and, when the base panel has not
        // created them, sizeTick and minLot.
        NumberFormatter2 orderSizeFormatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter();
        dispSize = new TPFormattedTextField(orderSizeFormatter);
        dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
        dispSize.setHorizontalAlignment(JTextField.RIGHT);

        pnDispSize.setLayout(new GridBagLayout());
        lbDispSize.setText("Disp Size");
        pnDispSize.add(lbDispSize, new GridBagConstraints());
        dispSize.setPreferredSize(UiSizes.FIELD_SIZE);

        // add the components to the display
        GridBagConstraints gridCons = new GridBagConstraints();

        gridCons.gridx = 0;
        gridCons.gridy = 1;
        gridCons.fill  = GridBagConstraints.HORIZONTAL;
        pnDispSize.add(dispSize, gridCons);

        // Any sizeTick or minLot that already exists is reused, so setInstrument updates the same
        // instances the spinner holds.
        if ( sizeTick == null ) sizeTick = new TPFormattedTextField(orderSizeFormatter);
        if ( minLot == null ) minLot = new TPFormattedTextField(orderSizeFormatter);

        btDisplaySize = new NumericSpinner(dispSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE );
        gridCons.gridx = 1;
        gridCons.gridy = 1;
        gridCons.fill  = GridBagConstraints.BOTH;
        pnDispSize.add(btDisplaySize, gridCons);

        gridCons = new GridBagConstraints();

        gridCons.gridx = xpos;
        gridCons.gridy = ypos;
        rootPane.add(pnDispSize, gridCons);
        // Starts locked until the controller's updateDisplaySizeState sees a time in force; it
        // must run after btDisplaySize exists, because setFieldEnabled touches the spinner too.
        setFieldEnabled("DisplayedSize", false);       
    }

    @Override
    protected void addNoteRow(int xpos, int ypos)
    {
        // no note field on this panel
    }

    private void addPegOffset(int xpos, int ypos)
    {
        pnPegOffset = new JPanel();
        pegOffset = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
        pegOffset.setHorizontalAlignment(JTextField.RIGHT);
        pegOffset.setNegativeValue(true);

        lbPegOffset = new JLabel("Peg Offset");
        pnPegOffset.setLayout(new GridBagLayout());
        pegOffset.setPreferredSize(UiSizes.FIELD_SIZE);

        // add the components to the display
        GridBagConstraints gridCons = new GridBagConstraints();

        pnPegOffset.add(lbPegOffset, gridCons);
        gridCons = new GridBagConstraints();

        // offset
        gridCons.gridx = 0;
        gridCons.gridy = 1;
        gridCons.fill  = GridBagConstraints.HORIZONTAL;
        pnPegOffset.add(pegOffset, gridCons);
        
        // pegOffsetTick and referencePegOffset start empty and are filled by setPegOffset.
        pegOffsetTick = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2, 19).getFormatter());
        referencePegOffset = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2, 19).getFormatter());

        btPegOffset = new NumericSpinner(pegOffset, pegOffsetTick, referencePegOffset, 1, 1, UiSizes.SPINNER_SIZE );
        gridCons = new GridBagConstraints();
        gridCons.gridx = 1;
        gridCons.gridy = 1;
        gridCons.fill  = GridBagConstraints.HORIZONTAL;
        pnPegOffset.add(btPegOffset, gridCons);


        gridCons = new GridBagConstraints();
        gridCons.gridx = xpos;
        gridCons.gridy = ypos;
        // Peg offset starts disabled until ExecInstListener sees a peg instruction; this call
        // needs btPegOffset already built.
        setFieldEnabled("PegOffset", false);
        rootPane.add(pnPegOffset, gridCons);
    }

    private void addExecInst(int xpos, int ypos)
    {
        pnExecInst = new JPanel();
        lbExeInst= new JLabel();
        execInst = new MatchingComboBox(execInstrs);
        // The listener is attached before any selection, so later changes, including those made
        // through setFieldValue, update the peg offset and price label.
        execInst.addItemListener( new ExecInstListener(this) );

        pnExecInst.setLayout(new GridBagLayout());

        lbExeInst.setText("Exec Inst");
        pnExecInst.add(lbExeInst, new GridBagConstraints());

        execInst.setPreferredSize(mPreferredSize);
        GridBagConstraints gridCons = new GridBagConstraints();

        gridCons.gridx = 0;
        gridCons.gridy = 1;
        pnExecInst.add(execInst, gridCons);

        gridCons = new GridBagConstraints();

        gridCons.gridx = xpos;
        gridCons.gridy = ypos;
        rootPane.add(pnExecInst, gridCons);
    }

    /**
     * Package-level hook for ExecInstListener; the controller behind the listener passes the label
     * on to the order context.
     */
    final void setPriceLabel(String s)
    {
        gPanelListner.setPriceLabel(s);
    }

    public void setPegOffset(String pegOffsetStr)
    {
        // A null offset becomes an empty string for the tick and reference fields, while the raw
        // value sets the fraction digits of the visible field.
        String stringValue = (pegOffsetStr == null) ? "" : pegOffsetStr;
        pegOffsetTick.setText( stringValue );
        referencePegOffset.setText(stringValue);
        pegOffset.setMaximumFractionDigitsFromText(pegOffsetStr);
    }

    @Override
    protected void layoutCustomerCode(int xpos, int ypos)
    {
        super.layoutCustomerCode(xpos, ypos);
        cstmCode.setPreferredSize(mPreferredSize);
    }

    protected void addCurrency(int xpos, int ypos)
    {

        pnCurrency = new JPanel();
        lbCurrency = new JLabel();
        currency = new MatchingComboBox();
        currencyEditor = new TextFieldComboBoxEditor();

        // Editable with nine columns and no items; setInstrument writes the instrument's Currency
        // property into it.
        currencyEditor.setColumns( 9 );
        currency.setEditor(currencyEditor);
        currency.setEditable(true);

        pnCurrency.setLayout(new GridBagLayout());
        lbCurrency.setText("Currency");
        pnCurrency.add(lbCurrency, new GridBagConstraints());

        currency.setPreferredSize(mPreferredSize);
        GridBagConstraints gridCons = new GridBagConstraints();

        gridCons.gridx = 0;
        gridCons.gridy = 1;
        pnCurrency.add(currency, gridCons);

        gridCons = new GridBagConstraints();

        gridCons.gridx = xpos;
        gridCons.gridy = ypos;
        rootPane.add(pnCurrency, gridCons);
    }

    @Override
    public void setCustomerCodes(List customerCodes)
    {
        // The current selection is read before the list is cleared and applied again afterwards,
        // so a refresh keeps the chosen code.
        String selected = (String)cstmCode.getSelectedItem();
        cstmCode.removeAllItems();
        for ( int i = 0; i < customerCodes.size(); i++ )
        {
            String value = (String)customerCodes.get(i);
            // Codes longer than six characters are cut to six, so ABCDEFGH becomes ABCDEF; null
            // entries are added unchanged.
            if ( value != null && value.length() > 6 )
            {
                value = value.substring(0,6);
            }
            cstmCode.addItem(value);
        }
        if ( selected != null )
            setFieldValue("CustomerCode", selected);
    }

    @Override
    public Map buildOrderFields(Instrument i, Map m)
    {
        // first remove the currency...
        m.remove(ID_CURRENCY);

        // The caller's map is changed in place (Currency and ExpireDate are removed, and for pegs
        // Price and PegCapPrice are rewritten), while the panel's own values go into this new map,
        // which is returned.
        Map mV = new HashMap();
        String execInstVal = getFieldValue("ExecInst");
        // The FIX codes P, M and R select a pegged order: the order type becomes "P", and the exec
        // instruction and peg offset are sent.
        if ( execInstVal != null && (execInstVal.equals("P") || execInstVal.equals("M")) || execInstVal.equals("R") )
        {
            mV.put(GuiConstants.ORDER_TYPE, "P");
            // The limit price moves to PegCapPrice in the caller's map and Price stays present but
            // blank; PegCapPrice is not copied into the returned map.
            String mPrice = (String)m.remove("Price");
            if ( mPrice != null )
            {
                m.put("Price", "");     // keep the price key with a blank value
                m.put("PegCapPrice", mPrice);
            }
            mV.put("ExecInst", execInstVal);
            mV.put("PegOffset", getFieldValue("PegOffset"));
        }
        else
        {
            String priceValue = (String)m.get("Price");
            // Without a peg, a non-empty price gives a limit order and an empty one a market
            // order, so "10.5" is limit and "" is market.
            mV.put(GuiConstants.ORDER_TYPE, ( priceValue != null && priceValue.length() != 0 ) ? GuiConstants.ORDER_TYPE_LIMIT : GuiConstants.ORDER_TYPE_MARKET);
        }

        // check the expire date...
        String expire = (String) m.remove("ExpireDate");
        // The expiry is removed from the caller's map and sent as ExpireTime only when it is
        // non-empty.
        if ( expire != null && expire.length() != 0 )
        {
            mV.put("ExpireTime", expire);
        }

        // Every order gets these panel values, read through getFieldValue so the portfolio default
        // and flag encodings apply.
        mV.put("Portfolio", getFieldValue("Portfolio"));
        mV.put("DisplayedSize", getFieldValue("DisplayedSize"));
        mV.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
        mV.put("Note", getFieldValue("Note"));
        mV.put("Active", getFieldValue("Active"));
        mV.put("Customer", getFieldValue("Customer"));
        mV.put("SettlementAccount", getFieldValue("SettlementAccount"));
        mV.put("CustomerCode", getFieldValue("CustomerCode"));
        mV.put("Currency", getFieldValue("Currency"));

        return mV;
    }
}
