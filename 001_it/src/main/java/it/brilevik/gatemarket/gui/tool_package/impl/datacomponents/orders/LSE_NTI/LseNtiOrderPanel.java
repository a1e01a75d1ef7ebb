/*
 * Builds and drives a Swing order-entry panel for the LSE_NTI type on top of AbstractOrderPanel,
 * adding combo boxes and text fields for sub type, anonymity, passive-only constraint, displayed
 * size, account type, account and trader id. initComponents places every widget on rootPane by
 * grid cell once, from the constructor, and later calls assume those widgets exist. setFieldValue
 * decodes incoming codes into combo display labels, and getFieldValue encodes the selected labels
 * back into codes. buildOrderFields gathers those encoded values into a fresh map for sending.
 * setInstrument resets defaults and copies the instrument's minimum lot into the size fields the
 * displayed-size spinner was built with.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSE_NTI;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ.PlaceholderComboBox;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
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
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.UiSizes;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumericSpinner;
import unnamed.FixValueEncoder;
import unnamed.OrderFieldConverter;
import unnamed.FieldFormatter;
import unnamed.FixFieldDecoder;
import unnamed.OrderMessage;
import unnamed.PortfolioRegistry;

public class LseNtiOrderPanel extends AbstractOrderPanel {
	
    private JPanel pnTraderID;
    public JLabel lbTraderID;
    private LimitedTextField traderID;
    
    private JPanel pnPassiveOnlyOrder;
    private JLabel lbPassiveOnlyOrder;
    private MatchingComboBox passiveOnlyOrder;
    
    private JPanel pnDispSize;
    private JLabel lbDispSize;
    private TPFormattedTextField dispSize;
    private NumericSpinner btDisplaySize;
    
    private JPanel pnAccountType;
    private JLabel lbAccountType;
    private MatchingComboBox accountType;
    /**
     * Display labels only; getFieldValue passes the selected label through
     * OrderFieldConverter.convertAccountType, so the map never carries these strings as they
     * stand.
     */
    private static String [] itemsAccountType =  {                	
		"Client Order",
		"House Trader",
	};
    /**
     * Each label is encoded by FixValueEncoder.encodePassiveOnlyOrder when read, and decoded back
     * from a code by FieldFormatter.decodePassiveOnlyOrder when set.
     */
    private static String [] passiveOnlyOrderItems =  {
    	"No constraint",
    	"No match with visible contra order",
    	"Setting/joining BBO",
    	"Setting new visible BBO",
    	"Within 1 visible price-point",
    	"Within 2 visible price-points"
    };
    
	private JPanel pnAccount;
    private JLabel lbAccount;
    private LimitedTextField account;
    
    private JPanel pnOrderSubType;
    private JLabel lbOrderSubType;
    private MatchingComboBox orderSubType;
    /**
     * The leading empty entry is the "no sub type" choice: getFieldValue turns it into "" and
     * buildOrderFields then leaves the OrderSubType key out of the map entirely.
     */
    private static String [] itemsOrderSubType =  {
    		"",
    		GuiConstants.PRIMARY_ORDER_SUB_TYPE,
    		GuiConstants.SECONDARY_ORDER_SUB_TYPE,
	};
    
    private JPanel pnAnonymity;
    private JLabel lbAnonymity;
    private MatchingComboBox anonymity;
    private static String [] itemsAnonymity = {
    		GuiConstants.DEFAULT_ANONYMITY,
    		GuiConstants.ALTERNATE_ANONYMITY,
    };
    
    /**
     * Set before initComponents runs and read by buildOrderFields; close sets it to null, so
     * buildOrderFields must not be called on a closed panel.
     */
    protected PanelListener gPanelListner;
    
    public LseNtiOrderPanel(String name, PanelListener listner) {
        super(name);
        gPanelListner=listner;
        initComponents();
    }
    
    @Override
    protected void setDefaultValues() {
    	// Every value goes through setFieldValue, so combo defaults pass through the same decoders
    	// used for incoming orders rather than being selected directly.
    	String defaultValue = "";
    	
        setFieldValue("SecondaryOrderID", defaultValue);
        setFieldValue("Customer", defaultValue);
        setFieldValue("Portfolio", defaultValue);
        // "N" matches neither "Y" nor "1" in setFieldValue, so this unchecks auto-removal, while
        // "Y" below checks the active flag.
        setFieldValue("AutomaticRemoval", "N");
        setFieldValue("Note", defaultValue);
        setFieldValue("Active", "Y");
        
        setFieldValue("PassiveOnlyOrder", "");
        setFieldValue("Account", "");
        setFieldValue("OrderSubType", itemsOrderSubType[0]);
        setFieldValue(OrderMessage.ANONYMITY, itemsAnonymity[0]);
        setFieldValue("DisplayedSize", "");
        setFieldValue("AccountType", itemsAccountType[0]);
    }
    
    @Override
    public void setFieldEnabled(String key, boolean enabled) {
        // Keys with no branch are ignored. The order reference and note use setEditable, so their
        // text stays visible and selectable in plain Swing, while every other widget is greyed out
        // with setEnabled.
        if(key.equals("SecondaryOrderID")) {
            orderRef.setEditable(enabled);
        } else if(key.equals("Note")) {
            note.setEditable(enabled);
        } else if(key.equals("Portfolio")) {
            portfolio.setEnabled(enabled);
        } else if(key.equals("AutomaticRemoval")) {
            autoRemoval.setEnabled(enabled);
        } else if(key.equals("Customer")) {
            customer.setEnabled(enabled);
        } else if(key.equals("Active")) {
            activationflag.setEnabled(enabled);
        } else if(key.equals("TraderID")) {
            traderID.setEnabled(enabled);
        } else if (key.equals("PassiveOnlyOrder")){
        	passiveOnlyOrder.setEnabled(enabled);
        } else if (key.equals("DisplayedSize")){
            // The displayed-size field and its spinner are toggled together so the spinner cannot
            // step a field the user may not edit.
            dispSize.setEnabled(enabled);
            btDisplaySize.setEnabled(enabled);
        } else if (key.equals("AccountType")){
        	accountType.setEnabled(enabled);
        } else if (key.equals("Account")){
        	account.setEnabled(enabled);
        } else if (key.equals("OrderSubType")){
        	orderSubType.setEnabled(enabled);
        } else if (key.equals(OrderMessage.ANONYMITY)){
            anonymity.setEnabled(enabled);
        }   
    }
    
    @Override
    public Map buildOrderFields(Instrument instrument, Map args) {
        // This mutates the caller's map. Currency is dropped, and the order type is taken out so
        // it can be re-added under OrderMessage.ORDER_TYPE in the new map. Only the returned map
        // carries the arguments forward.
        args.remove("Currency");

        // The key's value is removed from args and looked up in the same step. It may be null if
        // absent, and with no conversion, or with an unmatched type, it is passed through
        // unchanged. Example: with conversion on, SIZE_TYPE_LIMIT_ORDER or TYPE_LIMIT_ORDER both
        // become LIMIT_ORDER.
        String orderType = (String)args.remove(GuiConstants.ORDER_TYPE);
        if(gPanelListner.needsOrderTypeConversion()) {
            if(GuiConstants.SIZE_TYPE_MARKET_ORDER.equals(orderType) || GuiConstants.TYPE_MARKET_ORDER.equals(orderType)) { 
                orderType = GuiConstants.MARKET_ORDER;
            } else if(GuiConstants.SIZE_TYPE_LIMIT_ORDER.equals(orderType) || GuiConstants.TYPE_LIMIT_ORDER.equals(orderType) ) {
                orderType = GuiConstants.LIMIT_ORDER;
            }
        }
        
        // Apart from the order type, every value is read back from the widgets through
        // getFieldValue, so they are the encoded codes, not the display labels.
        Map ret = new HashMap();
        ret.put("Portfolio", getFieldValue("Portfolio"));
        ret.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
        ret.put("Note", getFieldValue("Note"));
        ret.put("Active", getFieldValue("Active"));
        ret.put("Customer", getFieldValue("Customer"));
        ret.put(OrderMessage.ORDER_TYPE, orderType);
        ret.put("SecondaryOrderID", getFieldValue("SecondaryOrderID"));
        
        ret.put("TraderID",getFieldValue("TraderID"));
    	ret.put("PassiveOnlyOrder",getFieldValue("PassiveOnlyOrder"));
    	// Null or empty means no sub type was chosen; the key is then absent rather than mapped to
    	// "".
    	String orderSub = getFieldValue("OrderSubType");
    	if ( (orderSub != null) && (orderSub.length() > 0))
    		ret.put("OrderSubType", orderSub);    	
    	ret.put("Account", getFieldValue("Account"));    	
    	// Read under OrderMessage.ANONYMITY but stored under GuiConstants.ANONYMITY_ORDER_KEY, so
    	// consumers of this map must look up the latter.
    	ret.put(GuiConstants.ANONYMITY_ORDER_KEY, getFieldValue(OrderMessage.ANONYMITY));
    	ret.put("DisplayedSize",getFieldValue("DisplayedSize"));
    	ret.put("AccountType",getFieldValue("AccountType"));
        
        return ret;
    }
    
    @Override
    public void setInstrument(Instrument instrument, boolean forceDefault) {
    	
        // A null instrument is stored and the fields reset on every call. Re-sending the same
        // instrument returns before anything else, so forceDefault has no effect then.
        if(instrument == null) {
            this.instrument = instrument;
            setDefaultValues();
            return;
        } else if(instrument.equals(this.instrument)) {
            return;
        }
        
        // Defaults are applied before the new instrument is stored and before the lot is copied,
        // so the lot values below are not overwritten by the reset.
        if(forceDefault) {
            setDefaultValues();
        }
        
        this.instrument = instrument;
        
        // When the property is missing or empty, the three size fields keep whatever precision and
        // text the previous instrument left in them.
        String minimumOrderLot = instrument.getProperty("MinimumOrderLot");
        if((minimumOrderLot != null) && (minimumOrderLot.length() != 0)) {
        	dispSize.setMaximumFractionDigitsFromTextOnly(minimumOrderLot);
            // sizeTick and minLot are the same field objects handed to btDisplaySize's
            // constructor, and they share its formatter, so updating them here is what carries the
            // instrument's lot to that spinner.
            sizeTick.setMaximumFractionDigitsFromTextOnly(minimumOrderLot);
            minLot.setMaximumFractionDigitsFromTextOnly(minimumOrderLot);
            sizeTick.setText(minimumOrderLot);
            minLot.setText(minimumOrderLot);
        }
        applyInstrument(instrument);
    }
    
    @Override
    protected void layoutOrderRef(int selectedTypeLen, int selectedIdx) {
    	super.layoutOrderRef( selectedTypeLen,  selectedIdx);
    	// Applied after the superclass layout, this caps the secondary order reference at 10
    	// characters, the same limit used for trader id and account.
    	orderRef.setMaxChars(10);
    }    
    
    @Override
    public String getFieldValue(String key) {
        // Stays null for any key without a branch, so callers get null rather than "" for unknown
        // keys.
        String fieldValue=null;
        
        if(key.equals("SecondaryOrderID")) {
            fieldValue=orderRef.getText();
            if(fieldValue==null) {
            	fieldValue="";
            }
	    } else if(key.equals("Note")) {
	        fieldValue=note.getText();
	        if(fieldValue==null) {
	        	fieldValue="";
	        } else {
	        	fieldValue = GuiConstants.sanitizeText(fieldValue);
	        }
	    } else if(key.equals("Portfolio")) {
	    	Object val = portfolio.getSelectedItem();
            // An empty or missing selection falls back to GuiConstants.DEFAULT_PORTFOLIO instead
            // of "", so the Portfolio entry is never blank.
            if(val==null || val.toString().length()==0) {
            	fieldValue=GuiConstants.DEFAULT_PORTFOLIO;
            } else {
            	fieldValue=val.toString();
            }
	    } else if(key.equals("AutomaticRemoval")) {
	        // Returns "1"/"0", which setFieldValue accepts back because it treats both "Y" and "1"
	        // as checked.
	        fieldValue=(autoRemoval.isSelected()?"1":"0");
	    } else if(key.equals("Active")) {
	        fieldValue=(activationflag.isSelected()?"Y":"N");
	    } else if(key.equals("Customer")) {
	        // When the combo is editable, the editor's item is read so typed text counts even if
	        // it was never committed as the selection.
	        Object custom = customer.isEditable() ? customerEditor.getItem() : customer.getSelectedItem();
	        fieldValue = custom == null ? "" : custom.toString();
	    } else if(key.equals("TraderID")) {
            fieldValue=traderID.getText();
	        if((fieldValue == null) || (fieldValue.length() == 0)) {
	        	fieldValue="";
	        }
	    } else if(key.equals("PassiveOnlyOrder")) {
	    	Object val = passiveOnlyOrder.getSelectedItem();
	    	if (val == null || val.toString().length()== 0) {
	    		fieldValue="";
	    		
	    	} else {
	    		fieldValue=FixValueEncoder.encodePassiveOnlyOrder(val.toString());
	    		
	    	}
	    } else if (key.equals(OrderMessage.ANONYMITY)) {
	    	Object val=anonymity.getSelectedItem();
    		if (val == null || val.toString().length() == 0) {
    			fieldValue = "";
    		} else {
    			fieldValue = FixValueEncoder.encodeAnonymity(val.toString());
    		}
    	} else if(key.equals("OrderSubType")) {
    		Object val = orderSubType.getSelectedItem();
	    	if (val == null || val.toString().length()== 0) {
	    		fieldValue="";
	    		
	    	} else {
	    		fieldValue=FixValueEncoder.encodeOrderSubType(val.toString());
	    	}
    	} else if(key.equals("DisplayedSize")) {
    		fieldValue = dispSize.getText();
    		if(fieldValue == null) {
    			fieldValue = "";
    		}
    	} else if(key.equals("AccountType")) {
    		Object val = accountType.getSelectedItem();
    		// Unlike the other combos, only null is caught here; an empty label would still be
    		// passed to the converter.
    		if (val == null) {
    			fieldValue = "";
    		} else {
    			fieldValue = OrderFieldConverter.convertAccountType(val.toString());
    		}
    	} else if (key.equals("Account")) {
    		fieldValue = account.getText();
    		if (fieldValue == null) {
    			fieldValue = "";
    		}
    	}
        return fieldValue;
    }
    
    
    @Override
    public void setFieldValue(String key, String value) {
    	// Null leaves the widget unchanged. The one exempt key has no branch below, so for every
    	// key handled here value is non-null, which is why the Active branch can call value.equals
    	// safely.
    	if((value == null) && !key.equals("SecondaryOrderIDDate")) {
    		return;
    	}
    	if(key.equals("SecondaryOrderID")) {
    		orderRef.setText(value);
    	} else if(key.equals("Note")) {
    		note.setText(value);
    	} else if(key.equals("Portfolio")) {
    		portfolio.setSelectedItem(value);
    	} else if(key.equals("AutomaticRemoval")) {
    		autoRemoval.setSelected((value!=null && (value.equals("Y") || value.equals("1"))));
    	} else if(key.equals("Customer")) {
    		customer.setSelectedItem(value);
    	} else if(key.equals("Active")) {
    		activationflag.setSelected(value.equals("Y"));
    	} else if(key.equals("TraderID")) {
    		traderID.setText(value);
    	} else if(key.equals("OrderSubType")) {
    		// The combo branches decode a code into a display label before selecting it, the
    		// reverse of the encoding in getFieldValue.
    		orderSubType.setSelectedItem(FieldFormatter.decodeOrderSubType(value));
    	} else if(key.equals("Account")) {
    		account.setText(value);
    	} else if(key.equals(OrderMessage.ANONYMITY)) {
    		anonymity.setSelectedItem(FieldFormatter.decodeAnonymity(value));
    	} else if(key.equals("PassiveOnlyOrder")) {
    		passiveOnlyOrder.setSelectedItem(FieldFormatter.decodePassiveOnlyOrder(value));
    	} else if(key.equals("DisplayedSize")) {
    		dispSize.setText(value);
    	} else if(key.equals("AccountType")) {
    		accountType.setSelectedItem(FixFieldDecoder.decodeAccountType(value));
    	}
    }
    
    @Override
    public void initComponents() {
    	// The outer panel only wraps rootPane. Each helper below adds its sub-panel to rootPane,
    	// so rootPane must exist before they run, and each helper's two numbers give its cell as
    	// column and row.
    	setLayout(new FlowLayout());
		
		initRootPane();
		layoutCustomer(2, 0);
		
		// Column 0 holds sub type, passive-only and account type in rows 0 to 2. Column 1 holds
		// anonymity, displayed size, account and note in rows 0 to 3.
		buildOrderSubTypePanel( 0 , 0 );
		buildAnonymityPanel(1 , 0 );
		layoutOrderRef( 2 , 0 );
		// Builds the trader id widgets here because setFieldValue, getFieldValue and the border
		// copy below dereference traderID.
		buildTraderIdPanel(2 , 0);
		
		buildPassiveOnlyOrderPanel(0 , 1 );
		buildDispSizePanel(1 , 1 );
		
		buildAccountTypePanel(0 , 2 );
		buildAccountPanel(1 , 2) ;
		layoutPortfolio(2 , 1);
		
		buildNotePanel(1 , 3);
		buildFooterPanel(2 , 3);
		
		// The active and auto-removal check boxes share one left-aligned row placed in cell (2,
		// 2), below the portfolio in (2, 1).
		JPanel ta=new JPanel();
		ta.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		ta.add(activationflag);
		ta.add(autoRemoval);
		GridBagConstraints gbc = new GridBagConstraints();
	    gbc.gridx = 2;
	    gbc.gridy = 2;
	    rootPane.add(ta, gbc);
		
	    // Needs both buildTraderIdPanel and buildAccountTypePanel to have run first, so it gives
	    // the trader id field the account type combo's border.
	    traderID.setBorder(accountType.getBorder());
	    
	    layoutNote(0, 3, 3, new Dimension(335, 21));
	    add(rootPane);
    }
    @Override
    protected void layoutNote(int mWidth, int rowWidth, int mHeight, Dimension d) {
        super.layoutNote(mWidth, rowWidth, mHeight, d);

    }
    
    @Override
    public void close() {
        super.close();
        // Drops the listener reference once the superclass has finished closing.
        gPanelListner = null;
    }
    
    
    // The trader id panel is built here but not added to the root pane
    protected void buildTraderIdPanel(int x, int y) {
        pnTraderID = new JPanel();
        lbTraderID = new JLabel("TraderID");
        traderID = new LimitedTextField(); 
        traderID.setMaxChars(10);
    	pnTraderID.setLayout(new GridBagLayout());
    	pnTraderID.add(lbTraderID, new GridBagConstraints());
    	// Only traderID gets this fixed 80 by 21 size, not the UiSizes.FIELD_SIZE used by the
    	// other fields.
    	traderID.setPreferredSize(new Dimension(80, 21));
    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
        
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
    	pnTraderID.add(traderID, gridBagConstraints);   
    }
    
    protected String getTypeName() {
        // The order type this panel handles.
        return "LSE_NTI";
    }
    
    

    protected void buildPassiveOnlyOrderPanel(int x, int y) {
        pnPassiveOnlyOrder = new JPanel();
        lbPassiveOnlyOrder = new JLabel();
        passiveOnlyOrder = new MatchingComboBox(passiveOnlyOrderItems);
   	 	pnPassiveOnlyOrder.setLayout(new GridBagLayout());
        lbPassiveOnlyOrder.setText("PassiveOnlyOrder");
        pnPassiveOnlyOrder.add(lbPassiveOnlyOrder, new GridBagConstraints());
        passiveOnlyOrder.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints g = new GridBagConstraints();
       
        g.gridx = 0;
        g.gridy = 1;
        pnPassiveOnlyOrder.add(passiveOnlyOrder, g);        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.anchor = GridBagConstraints.WEST;
        rootPane.add(pnPassiveOnlyOrder, gbc);
    }
    
    protected void buildDispSizePanel(int x, int y) {
        pnDispSize = new JPanel();
        lbDispSize = new JLabel();
        
        // A single formatter from the type registry is shared by the displayed-size field and,
        // when this method creates them, by sizeTick and minLot, so all three format numbers the
        // same way.
        NumberFormatter2 formatter = (NumberFormatter2)TypeRegistry.getInstance().getType(2, 20).getFormatter();
        dispSize = new TPFormattedTextField(formatter);
        // Follows the global DisplaySettings.useSizeMultiplier value as read when the panel is
        // built.
        dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
        dispSize.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);

        pnDispSize.setLayout(new GridBagLayout());
        lbDispSize.setText("Disp Size");
        pnDispSize.add(lbDispSize, new GridBagConstraints());
        dispSize.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints g = new GridBagConstraints();
        
        g.gridx = 0;
        g.gridy = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        pnDispSize.add(dispSize, g);
        
        // These two fields are created only when the superclass has not already created them, so
        // existing instances and their text are kept.
        if(sizeTick == null) {
        	sizeTick = new TPFormattedTextField(formatter);
        }
        if(minLot == null) {
        	minLot = new TPFormattedTextField(formatter);
        }
        
        // Must come after sizeTick and minLot exist, since the spinner is constructed with both of
        // them and with dispSize.
        btDisplaySize = new NumericSpinner(dispSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);

        // The constraints object g is reused, so gridx, gridy and fill are all reset before the
        // spinner is added beside the field.
        g.gridx = 1;
        g.gridy = 1;
        g.fill = GridBagConstraints.BOTH;
        pnDispSize.add(btDisplaySize, g);        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.anchor = GridBagConstraints.WEST;
        rootPane.add(pnDispSize, gbc);
    }
    
    protected void buildAccountTypePanel(int x, int y) {
        pnAccountType = new JPanel();
        lbAccountType = new JLabel();
        accountType = new MatchingComboBox(itemsAccountType);
   	 	pnAccountType.setLayout(new GridBagLayout());
        lbAccountType.setText("Account Type");
        pnAccountType.add(lbAccountType, new GridBagConstraints());
        accountType.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints g = new GridBagConstraints();
       
        g.gridx = 0;
        g.gridy = 1;
        pnAccountType.add(accountType, g);        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.anchor = GridBagConstraints.WEST;
        rootPane.add(pnAccountType, gbc);
    }
    
    protected void buildAnonymityPanel(int x, int y) {
        pnAnonymity = new JPanel();
        lbAnonymity = new JLabel();
        anonymity = new MatchingComboBox(itemsAnonymity);
   	 	pnAnonymity.setLayout(new GridBagLayout());
        lbAnonymity.setText("Anonymity");
        pnAnonymity.add(lbAnonymity, new GridBagConstraints());
        anonymity.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints g = new GridBagConstraints();
       
        g.gridx = 0;
        g.gridy = 1;
        pnAnonymity.add(anonymity, g);        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.anchor = GridBagConstraints.WEST;
        rootPane.add(pnAnonymity, gbc);
    }
    
    protected void buildOrderSubTypePanel(int x, int y) {
        pnOrderSubType = new JPanel();
        lbOrderSubType = new JLabel();
        orderSubType = new MatchingComboBox(itemsOrderSubType);
   	 	pnOrderSubType.setLayout(new GridBagLayout());
        lbOrderSubType.setText("Order Sub Type");
        pnOrderSubType.add(lbOrderSubType, new GridBagConstraints());
        orderSubType.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints g = new GridBagConstraints();
       
        g.gridx = 0;
        g.gridy = 1;
        pnOrderSubType.add(orderSubType, g);        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.anchor = GridBagConstraints.WEST;
        rootPane.add(pnOrderSubType, gbc);
    }
    
    @Override
    protected void resizeLayout(int totalWidth, int currentWidth) {}
    
    @Override
    public void setItems(List instruments) {
    }
    
    @Override
    protected void layoutPortfolio(int x, int y) {
        pnPortfolio = new JPanel();
        lbPortfolio = new JLabel();
        // The portfolio list is read from PortfolioRegistry and copied to an array at build time;
        // this combo replaces whatever the superclass's own portfolio layout would create.
        portfolio = new PlaceholderComboBox(this, PortfolioRegistry.getPortfolios().toArray());
        
        pnPortfolio.setLayout(new GridBagLayout());
        lbPortfolio.setText(LB_PORTFOLIO);
        pnPortfolio.add(lbPortfolio, new GridBagConstraints());
        portfolio.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints g = new GridBagConstraints();
       
        g.gridx = 0;
        g.gridy = 1;
        pnPortfolio.add(portfolio, g);        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.anchor = GridBagConstraints.WEST;
        rootPane.add(pnPortfolio, gbc);
    }
    
    @Override
    public JPanel getTraderIdPanel() {
    	// The trader id panel is never added to rootPane, so this getter is the only way it is
    	// handed out, and it stays null until initComponents has run.
    	return pnTraderID;
    }
    protected void buildAccountPanel(int x, int y) {
        pnAccount = new JPanel();
        lbAccount = new JLabel();
        account = new LimitedTextField();
        // Account input is capped at 10 characters; getFieldValue returns the text as typed, with
        // no encoding.
        account.setMaxChars(10);
   	 	pnAccount.setLayout(new GridBagLayout());
        lbAccount.setText("Account");
        pnAccount.add(lbAccount, new GridBagConstraints());
        account.setPreferredSize(UiSizes.FIELD_SIZE);
        GridBagConstraints g = new GridBagConstraints();
       
        g.gridx = 0;
        g.gridy = 1;
        pnAccount.add(account, g);        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.anchor = GridBagConstraints.WEST;
        rootPane.add(pnAccount, gbc);
    }
    
}
