/*
 * Builds and drives an abstract Swing edit dialog for risk limits. createFieldsPanel lays out an
 * upper key panel (markets, limit name, ABI code) and a lower criteria panel, and initFields then
 * gives those widgets their models, so it must run after they exist. Choices cascade through
 * listeners: a market selection reloads ABI codes and product groups via loadMarketData, and a
 * product group selection refreshes expiry dates and strike prices via refreshExpiryAndStrikes,
 * each reading the shared ClearingDataStore instance. getFieldValues flattens the widgets into a
 * map with multi-selections joined by "|", setValues applies such a map back, and onFieldChanged
 * enables the confirm button only when the required fields are filled.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import unnamed.ActionType;
import unnamed.DialogHandler;
import unnamed.EditDialog;
import unnamed.FieldChangeListener;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.ResourceBundleRegistry;
import unnamed.RestrictedTextDocument;
import unnamed.ToolHost;
import unnamed.TreeItem;

/**
 * Dialog che contiene i campi per l'inserimento dei limiti di rischio.
 */

public abstract class AbstractRiskLimitEditor extends EditDialog {
	protected JLabel				limitNameLbl;
	protected JTextField			limitName;
	protected GridBagConstraints	gridBagConstraints;
	protected Dimension				preferredSize;
	protected JPanel				fields;
	/**
	 * Multi-selection list of enabled markets; package-private so the listeners in this package
	 * can read its selection.
	 */
	JList 							market;
	private JComboBox				abiCode;
	/**
	 * Model for ABI codes, rebuilt by loadMarketData and emptied by MarketSelectionListener when
	 * no market is selected; setValues may add a code that is missing from it.
	 */
	DefaultComboBoxModel			abiCodeComboModel;
	private JComboBox	            accountType;
	public JComboBox	            productType;
	JComboBox                       productGroup;
	protected JComboBox             putCall;
	private JList                   expiryDayList;
	private JList                   strikePriceList;
	protected JComboBox             limitIndicator;
	private JTextField              limit1;
	private JTextField              limit2;
	private JTextField              limit3;
	/**
	 * Created in initFields; loadMarketData and refreshExpiryAndStrikes refill these models, and
	 * MarketSelectionListener empties them.
	 */
	DefaultComboBoxModel			productGroupModel;
	DefaultListModel				expiryDateModel;
	DefaultListModel				strikePriceModel;
	protected Dimension                     preferredSizeLabel;
	
	
	public AbstractRiskLimitEditor(ToolHost parent, String bundleInitFile, boolean modal, DialogHandler dialogHandler, ActionType action) {
	    super(parent, bundleInitFile, modal, dialogHandler, action);
	}

	@Override
	protected JPanel createFieldsPanel() {
		// Shared sizes: 240x24 for input widgets and 120x18 for labels; the three list panes set
		// their own sizes with a height of 90.
		this.preferredSize = new Dimension(240, 24);	
		this.preferredSizeLabel = new Dimension(120, 18);		
		
		// One constraints object is reused for every add, so each value set for one cell
		// (gridheight above all) carries over until reset; GridBagLayout copies the constraints on
		// add, which is why the reuse works.
		this.gridBagConstraints = new GridBagConstraints();
		this.gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		GridBagLayout gridBagLayout = new GridBagLayout();
		JPanel upperPanel = new JPanel(gridBagLayout);
		upperPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		JPanel fieldPanel = new JPanel(new BorderLayout());
		this.fields = new JPanel(gridBagLayout);
		JLabel marketLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "MARKET"));
		this.limitNameLbl = new JLabel();
		this.limitNameLbl.setPreferredSize(preferredSizeLabel);
		JLabel abiCodeLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "ABI_CODE"));
		abiCodeLbl.setPreferredSize(preferredSizeLabel);
		JLabel productGroupLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "PRODUCT_GROUP"));
		productGroupLbl.setPreferredSize(preferredSizeLabel);
		JLabel accountTypeLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "ACCOUNT_TYPE"));
		accountTypeLbl.setPreferredSize(preferredSizeLabel);		
		JLabel productTypeLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "PRODUCT_TYPE"));
		productTypeLbl.setPreferredSize(preferredSizeLabel);		
		JLabel putCallLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "PUT_CALL"));
		putCallLbl.setPreferredSize(preferredSizeLabel);		
		JLabel expiryDayLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "EXPIRY_DAY_LIST"));
		expiryDayLbl.setPreferredSize(preferredSizeLabel);		
		JLabel strikePriceLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "STRIKE_PRICE_LIST"));
		strikePriceLbl.setPreferredSize(preferredSizeLabel);		
		JLabel limitIndicatorLbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "LIMIT_INDICATOR"));
		limitIndicatorLbl.setPreferredSize(preferredSizeLabel);		
		JLabel limit1Lbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "LIMIT1"));
		limit1Lbl.setPreferredSize(preferredSizeLabel);		
		JLabel limit2Lbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "LIMIT2_PERCENTAGE"));
		limit2Lbl.setPreferredSize(preferredSizeLabel);		
		JLabel limit3Lbl = new JLabel(ResourceBundleRegistry.getString(getBundleName(), "LIMIT3_PERCENTAGE"));
		limit3Lbl.setPreferredSize(preferredSizeLabel);		
		this.market = new JList();
		// Several markets can be picked at once; getFieldValues later joins their ids with "|".
		this.market.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
	    this.market.setLayoutOrientation(JList.VERTICAL);
	    this.market.setVisibleRowCount(4);
	    
		this.limitName = new JTextField();
		this.limitName.setPreferredSize(this.preferredSize);		
		// The limit name is given a length of 20 and a pattern that allows any text without ';' or
		// '='.
		this.limitName.setDocument(new RestrictedTextDocument(20, "[^;=]*"));		
		this.abiCode = new JComboBox();
		this.abiCode.setPreferredSize(this.preferredSize);
		this.productGroup = new JComboBox();
		this.productGroup.setPreferredSize(this.preferredSize);		
		this.accountType =new JComboBox();
		this.accountType.setPreferredSize(this.preferredSize);		
		this.accountType.setPreferredSize(this.preferredSize);		
		this.productType =new JComboBox();
		this.productType.setPreferredSize(this.preferredSize);		
		this.putCall = new JComboBox();
		this.putCall.setPreferredSize(this.preferredSize);		
		this.expiryDayList = new JList();
		this.expiryDayList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
	    this.expiryDayList.setLayoutOrientation(JList.VERTICAL);
	    this.expiryDayList.setVisibleRowCount(4);		
	    this.strikePriceList = new JList();
	    this.strikePriceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
	    this.strikePriceList.setLayoutOrientation(JList.VERTICAL);
	    this.strikePriceList.setVisibleRowCount(4);
		this.limitIndicator = new JComboBox();
		this.limitIndicator.setPreferredSize(this.preferredSize);		
		this.limit1 = new JTextField();
		this.limit1.setPreferredSize(this.preferredSize);
		// Limit1 gets length 19 and a pattern for a positive amount: a first digit 1-9, up to 15
		// more integer digits and an optional point with up to two decimals, so 16 digits plus
		// point plus 2 decimals make the 19; "1500.25" matches, while "0.5" and "12.345" do not.
		this.limit1.setDocument(new RestrictedTextDocument(19, "[1-9][0-9]{0,15}(\\.[0-9]{0,2})?"));				
		this.limit2 = new JTextField();
		this.limit2.setPreferredSize(this.preferredSize);
		// Limit2 and limit3 take whole numbers 1 to 999 with no leading zero: "7", "45" and "100"
		// match, "0" and "045" do not.
		this.limit2.setDocument(new RestrictedTextDocument(3, "[1-9]|[1-9][0-9]|[1-9][0-9][0-9]"));				
		this.limit3 = new JTextField();		
		this.limit3.setPreferredSize(this.preferredSize);		
		this.limit3.setDocument(new RestrictedTextDocument(3, "[1-9]|[1-9][0-9]|[1-9][0-9][0-9]"));				
		
		// The lists are wrapped in fixed-size scroll panes, and the panes, not the lists, are
		// added to the grid.
		JScrollPane marketPane = new JScrollPane(this.market);
		marketPane.setPreferredSize(new Dimension(320, 90));
		
		JScrollPane expiryDayPane = new JScrollPane(this.expiryDayList);
		expiryDayPane.setPreferredSize(new Dimension(240, 90));
		
		JScrollPane strikePricePane = new JScrollPane(this.strikePriceList);
		strikePricePane.setPreferredSize(new Dimension(240, 90));

		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 0;
		this.gridBagConstraints.gridy = 1;
		// Upper panel: the market label sits in row 1 beside the market pane, which spans rows 0-3
		// of column 1, while columns 2-3 hold the limit name (row 0) and ABI code (row 1).
		upperPanel.add(marketLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 1;
		this.gridBagConstraints.gridy = 0;
		this.gridBagConstraints.gridheight = 4;		
		upperPanel.add(marketPane, this.gridBagConstraints);		

		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 2;
		this.gridBagConstraints.gridy = 0;
		// Reset to 1 after the four-row market pane; without it every later cell would also span
		// four rows.
		this.gridBagConstraints.gridheight = 1;		
		upperPanel.add(this.limitNameLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 3;
		this.gridBagConstraints.gridy = 0;
		upperPanel.add(this.limitName, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 2;
		this.gridBagConstraints.gridy = 1;
		upperPanel.add(abiCodeLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 3;
		this.gridBagConstraints.gridy = 1;
		upperPanel.add(this.abiCode, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 0;
		this.gridBagConstraints.gridy = 0;
		// Lower panel: product group and account type in row 0, product type and limit indicator
		// in row 1, put/call in row 2.
		this.fields.add(productGroupLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 1;
		this.gridBagConstraints.gridy = 0;
		this.fields.add(this.productGroup, this.gridBagConstraints);

		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 2;
		this.gridBagConstraints.gridy = 0;
		this.fields.add(accountTypeLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 3;
		this.gridBagConstraints.gridy = 0;
		this.fields.add(this.accountType, this.gridBagConstraints);

		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 0;
		this.gridBagConstraints.gridy = 1;
		this.fields.add(productTypeLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 1;
		this.gridBagConstraints.gridy = 1;
		this.fields.add(this.productType, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 2;
		this.gridBagConstraints.gridy = 1;
		this.fields.add(limitIndicatorLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 3;
		this.gridBagConstraints.gridy = 1;
		this.fields.add(this.limitIndicator, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 0;
		this.gridBagConstraints.gridy = 2;
		this.fields.add(putCallLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 1;
		this.gridBagConstraints.gridy = 2;
		this.fields.add(this.putCall, this.gridBagConstraints);

		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 0;
		this.gridBagConstraints.gridy = 3;
		// The expiry and strike lists and their labels span rows 3-6, so the limits start at row
		// 7.
		this.gridBagConstraints.gridheight = 4;
		this.fields.add(expiryDayLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 1;
		this.gridBagConstraints.gridy = 3;
		this.gridBagConstraints.gridheight = 4;
		this.fields.add(expiryDayPane, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 2;
		this.gridBagConstraints.gridy = 3;
		this.gridBagConstraints.gridheight = 4;
		this.fields.add(strikePriceLbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 3;
		this.gridBagConstraints.gridy = 3;
		this.gridBagConstraints.gridheight = 4;
		this.fields.add(strikePricePane, this.gridBagConstraints);		
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 0;
		this.gridBagConstraints.gridy = 7;
		// Back to one row per cell for the three limit rows 7, 8 and 9.
		this.gridBagConstraints.gridheight = 1;		
		this.fields.add(limit1Lbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 1;
		this.gridBagConstraints.gridy = 7;
		this.fields.add(this.limit1, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 0;
		this.gridBagConstraints.gridy = 8;
		this.fields.add(limit2Lbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 1;
		this.gridBagConstraints.gridy = 8;
		this.fields.add(this.limit2, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 0;
		this.gridBagConstraints.gridy = 9;
		this.fields.add(limit3Lbl, this.gridBagConstraints);
		
		this.gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.gridBagConstraints.gridx = 1;
		this.gridBagConstraints.gridy = 9;
		this.fields.add(this.limit3, this.gridBagConstraints);
				
		// When modifying, market, limit name and ABI code are disabled as soon as they are built.
		if (this.action == ActionType.MODIFY) {
		    lockKeyFields();
		}

		// Key fields go on top (NORTH) and the criteria panel fills the rest (CENTER).
		fieldPanel.add(upperPanel, BorderLayout.NORTH);
		fieldPanel.add(this.fields, BorderLayout.CENTER);
		return fieldPanel;
	}
	
	/**
	 * Disables the three fields that identify an existing limit; it runs when the panel is built
	 * and again after submit for MODIFY.
	 */
	private void lockKeyFields() {
	    this.market.setEnabled(false);
	    this.limitName.setEnabled(false);
	    this.abiCode.setEnabled(false);
	}
		 
	@Override
    protected void initFields() {
	    // One FieldChangeListener built on this editor is attached below to the documents of the
	    // name and the three limit fields.
	    FieldChangeListener listener = new FieldChangeListener(this);
		this.abiCodeComboModel = new DefaultComboBoxModel();
		this.abiCode.setModel(this.abiCodeComboModel);
		this.productGroupModel = new DefaultComboBoxModel();
		this.productGroup.setModel(this.productGroupModel);
		this.expiryDateModel = new DefaultListModel();
		this.expiryDayList.setModel(this.expiryDateModel);
		this.strikePriceModel = new DefaultListModel();
		this.strikePriceList.setModel(this.strikePriceModel);				
		// Markets come from the data store's enabled products, each cast to Market, and appear in
		// the collection's iteration order.
		DefaultListModel marketModel = new DefaultListModel();
		Collection products = ClearingDataStore.getInstance().getEnabledProducts();
		marketModel.removeAllElements();
		for(Iterator i = products.iterator(); i.hasNext(); ) {
		    Market m = (Market)i.next();
		    marketModel.addElement(m);
		}
		this.market.setModel(marketModel);		
		DefaultComboBoxModel accountTypeComboModel = new DefaultComboBoxModel();
		// Each combo starts with an empty-key entry at index 0, then its real choices, then "A"
		// for any where offered; index 3 is that "A" entry, so account type, product type and
		// put/call start on any.
		accountTypeComboModel.addElement(new TreeItem("", ""));
		accountTypeComboModel.addElement(new TreeItem( "P", ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR")));
		accountTypeComboModel.addElement(new TreeItem("C", ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR")));
		accountTypeComboModel.addElement(new TreeItem("A", ResourceBundleRegistry.getString("ANY")));
		this.accountType.setModel(accountTypeComboModel);
		this.accountType.setSelectedIndex(3);
		DefaultComboBoxModel productTypeComboModel = new DefaultComboBoxModel();
		productTypeComboModel.addElement(new TreeItem("", ""));
		productTypeComboModel.addElement(new TreeItem("F", "Future"));
		productTypeComboModel.addElement(new TreeItem("O", "Options"));
		productTypeComboModel.addElement(new TreeItem("A", ResourceBundleRegistry.getString("ANY")));
		this.productType.setModel(productTypeComboModel);
		this.productType.setSelectedIndex(3);
		DefaultComboBoxModel putCallComboModel = new DefaultComboBoxModel();
		putCallComboModel.addElement(new TreeItem("", ""));
		putCallComboModel.addElement(new TreeItem("P", "Put"));
		putCallComboModel.addElement(new TreeItem("C", "Call"));
		putCallComboModel.addElement(new TreeItem("A", ResourceBundleRegistry.getString("ANY")));
		this.putCall.setModel(putCallComboModel);
		this.putCall.setSelectedIndex(3);
		DefaultComboBoxModel limitIndicatorComboModel = new DefaultComboBoxModel();
		// The limit indicator has no "A" entry, so its selection stays on the first, blank item.
		limitIndicatorComboModel.addElement(new TreeItem("", ""));
		limitIndicatorComboModel.addElement(new TreeItem("P", "Premium"));
		limitIndicatorComboModel.addElement(new TreeItem("S", "Strike Price"));
		this.limitIndicator.setModel(limitIndicatorComboModel);
		// Listeners are attached only after the models are set, so filling the models above fires
		// none of them.
		this.market.addListSelectionListener(new MarketSelectionListener(this));
		this.productGroup.addItemListener(new ProductGroupItemListener(this));
		this.productType.addItemListener(new ReloadingSelectionListener(this));
		this.putCall.addItemListener(new SelectionListener(this));
				
		this.limit1.getDocument().addDocumentListener(listener);
		this.limitName.getDocument().addDocumentListener(listener);
		this.limit2.getDocument().addDocumentListener(listener);
		this.limit3.getDocument().addDocumentListener(listener);
			
		// Selecting the first market runs MarketSelectionListener, which loads ABI codes and
		// product groups for it; this comes last so every model and listener already exists.
		this.market.setSelectedIndex(0);			
	    }
		
	/**
	 * Enables the strike list, put/call and limit indicator unless the product key is "F"; for "F"
	 * it first resets them to no strikes and the blank entry, in line with getFieldValues storing
	 * empty values for futures. When deleting it returns at once and leaves the fields as they
	 * are.
	 */
	void setOptionFieldsEnabled (String product){
		if (this.action == ActionType.DELETE)
			return;
		boolean enabled = !"F".equals(product); 
		if (!enabled) {
			this.strikePriceList.clearSelection();
			this.putCall.setSelectedIndex(0);
			this.limitIndicator.setSelectedIndex(0);
		}		
		this.strikePriceList.setEnabled(enabled);
		this.putCall.setEnabled(enabled);
		this.limitIndicator.setEnabled(enabled);
	}
	
	@Override
    protected JButton createConfirmButton() {
	    // The button starts disabled; onFieldChanged enables it once the required fields are
	    // filled.
	    JButton button = new JButton();
	    button.setEnabled(false);
	    String text = null;
	    // The action picks the caption; any action other than ADD, MODIFY or DELETE throws while
	    // the button is being built.
	    switch (action) {
		case ADD:
		    text = ResourceBundleRegistry.getString(getBundleName(), "ADD");
		    break;
		case MODIFY:
		    text = ResourceBundleRegistry.getString(getBundleName(), "MULTIPLE_MODIFY_DIALOG_TITLE");
		    break;
		case DELETE:
		    text = ResourceBundleRegistry.getString(getBundleName(), "DELETE");
		    break;
		default:
		    throw new RuntimeException("Invalid value for action type dialog\n Must be one of ADD,MODIFY,DELETE");
	    }
	    button.setText(text);			
	    button.addActionListener(new SubmitActionListener(this, button));
	    return button;
	}	

	@Override
    protected Map getFieldValues() {
		// The keys written here are the same ones setValues reads back.
		HashMap map = new HashMap();
		List selectedProducts = this.market.getSelectedValuesList();
		String selected = "";
		for(Iterator i = selectedProducts.iterator(); i.hasNext();) {
		    Market m = (Market)i.next();
		    // Ids are joined with "|" and the trailing one is cut, e.g. markets M1 and M2 give
		    // "M1|M2"; no selection gives "".
		    selected = selected + m.getId() + "|"; 
		}
		if(selected.endsWith("|"))
			selected = selected.substring(0,selected.length()-1);
		map.put("MarketId", selected);
		map.put("AbiCode", (String)this.abiCode.getSelectedItem());
		String group =(String)this.productGroup.getSelectedItem(); 
		// The localized any label is stored as "*"; setValues maps "*" back to the label.
		map.put("ProductGroup",group.equals(ResourceBundleRegistry.getString("ANY")) ? "*" : group );
		map.put("AccountType", ((TreeItem)this.accountType.getSelectedItem()).getKey());
		map.put("ProductType", ((TreeItem)this.productType.getSelectedItem()).getKey());
		// For futures ("F") put/call and limit indicator are stored empty whatever the combos
		// show.
		if("F".equals(map.get("ProductType"))){
			map.put("PutCall", "");
			map.put("LimitIndicator", "");
		}
		else{
			map.put("PutCall",((TreeItem)this.putCall.getSelectedItem()).getKey());
			map.put("LimitIndicator", ((TreeItem)this.limitIndicator.getSelectedItem()).getKey());
		}
		// Limits are stored as raw text, so an empty field gives an empty string.
		map.put("Limit1", this.limit1.getText());
		map.put("Limit2", this.limit2.getText());
		map.put("Limit3", this.limit3.getText());
		List daysSelected = this.expiryDayList.getSelectedValuesList();
		// expiryDateSelected holds the strike price selection.
		List	expiryDateSelected = this.strikePriceList.getSelectedValuesList();
		// Selected expiry days are joined with "|" like the markets, e.g. two days d1 and d2 give
		// "d1|d2"; none gives "".
		if(daysSelected!=null && daysSelected.size()>0){
		    StringBuilder sb = new StringBuilder();
		    for(Iterator i = daysSelected.iterator(); i.hasNext();) {
		        String s = (String)i.next(); 
		        sb.append(s);
		        sb.append("|");
		    }
            if (sb.toString().endsWith("|")) {
                sb.deleteCharAt(sb.length() - 1);
            }
		    map.put("ExpirationDate", sb.toString());		    
		}
		else{
			map.put("ExpirationDate", "");
		}
		// Strike prices use the same "|" joining, and an empty selection stores "".
		if(expiryDateSelected!=null && expiryDateSelected.size()>0){
            StringBuilder sb = new StringBuilder();
		    for(Iterator i = expiryDateSelected.iterator(); i.hasNext();) {
                String s = (String)i.next(); 
                sb.append(s);
		        sb.append("|");
            }
		    if(sb.toString().endsWith("|")){
		        sb.deleteCharAt(sb.length()-1);
		    }
		    map.put("StrikePrice", sb.toString()); 
		}
		else{
			map.put("StrikePrice", "");
		}
		return map;
    }

	/**
	 * Applies a map in the getFieldValues format. The market selection is set first because it
	 * fires MarketSelectionListener, which rebuilds the ABI code and product group models; setting
	 * those values earlier would have them wiped.
	 */
	@Override
	public void setValues (Map map) {		
		List products = new ArrayList();
		String id = (String)map.get("MarketId");
		// Pattern.quote is needed because a bare "|" is regex alternation and would split between
		// every character; "M1|M2" gives ["M1", "M2"].
		String[] splittedId = id.split(Pattern.quote("|"));
		for(String s: splittedId) {
		    // Ids not found in the market list are skipped, and only the indexes actually found
		    // are selected.
		    Market p = ClearingDataStore.getInstance().findProduct(s);
		    products.add(p);
		}
		DefaultListModel model = (DefaultListModel)this.market.getModel();
		// Sized for every id but filled only with found indexes; copyOf trims to the i found, e.g.
		// three ids with two present in the list select two rows.
		int[] indexes = new int[products.size()];
		int i=0;
		for(Iterator j = products.iterator(); j.hasNext();) {
		    int index = model.indexOf((Market)j.next());
		    if (index>=0) {
		        indexes[i++] = index;
		    }
		}
		this.market.setSelectedIndices(Arrays.copyOf(indexes, i));
		// Scrolls so the first selected market is visible.
		this.market.ensureIndexIsVisible(this.market.getSelectedIndex());		
		String select = (String)map.get("AbiCode");
		// An ABI code not among the loaded ones is added so the combo can still show it.
		if(this.abiCodeComboModel.getIndexOf(select)==-1) {
		    this.abiCodeComboModel.addElement(select);
		}
		this.abiCode.setSelectedItem(select);
		select = (String)map.get("ProductGroup"); 
		this.productGroup.setSelectedItem(select.equals("*") ? ResourceBundleRegistry.getString("ANY") : select);
		// Selections are made with a new TreeItem built from the stored key and its FieldLabels
		// text, not by index.
		this.accountType.getModel().setSelectedItem(new TreeItem((String)map.get("AccountType"), FieldLabels.getValue("AccountType", (String)map.get("AccountType"))));
		this.productType.getModel().setSelectedItem(new TreeItem((String)map.get("ProductType"), FieldLabels.getValue("ProductType", (String)map.get("ProductType"))));
		// Futures reset put/call and limit indicator to the blank item, as getFieldValues stores
		// them empty.
		if("F".equals(map.get("ProductType"))){
			this.putCall.getModel().setSelectedItem(new TreeItem("", ""));
			this.limitIndicator.getModel().setSelectedItem(new TreeItem("", ""));
		}
		else{
			this.putCall.getModel().setSelectedItem(new TreeItem((String)map.get("PutCall"), FieldLabels.getValue("PutCall", (String)map.get("PutCall"))));
			this.limitIndicator.getModel().setSelectedItem(new TreeItem((String)map.get("LimitIndicator"), FieldLabels.getValue("LimitIndicator", (String)map.get("LimitIndicator"))));
		}
		this.limit1.setText((String)map.get("Limit1"));
		this.limit2.setText((String)map.get("Limit2"));
		this.limit3.setText((String)map.get("Limit3"));
		// The expiry and strike strings, still "|"-joined, are passed to selectValues with their
		// lists.
		selectValues(this.expiryDayList, (String)map.get("ExpirationDate"));
		selectValues(this.strikePriceList, (String)map.get("StrikePrice"));		
	}


	/**
	 * Rebuilds ABI codes and product groups for the given markets: ABI codes are the ids of the
	 * series common to them, and the common product groups are headed by the any label, so index 0
	 * selects any. A null group set leaves the product group list empty.
	 */
	protected void loadMarketData(List marketIds) {			   
	    this.abiCodeComboModel.removeAllElements();
        this.productGroupModel.removeAllElements();

        Collection<MarketEntry> abicodes = ClearingDataStore.getInstance().getCommonSeries(marketIds);
        for (Object element : abicodes) {
            this.abiCodeComboModel.addElement(((MarketEntry)element).getId());
        }

        Set<String> products = ClearingDataStore.getInstance().getCommonProductGroups(marketIds);
        if (products != null) {
            this.productGroupModel.addElement(ResourceBundleRegistry.getString("ANY"));
            for (Iterator<String> i = products.iterator(); i.hasNext();) {
                this.productGroupModel.addElement(i.next());
            }
            if (this.productGroup.getItemCount() >= 1) {
                // A change of product group selection fires ProductGroupItemListener, which
                // refreshes expiries and strikes.
                this.productGroup.setSelectedIndex(0);
                this.productGroupModel.setSelectedItem(this.productGroup.getSelectedItem());
            }
        }
        // The first ABI code, if there is one, becomes the selection.
        if (this.abiCode.getItemCount() >= 1) {
            this.abiCode.setSelectedIndex(0);
            this.abiCodeComboModel.setSelectedItem(this.abiCode.getSelectedItem());
        }
	}

    /**
     * Reloads the expiry and strike lists from the data store for the markets and filters.
     * Wildcards become empty strings first: "A" for product or put/call and the any label for
     * group, e.g. product "A", put/call "P", group any are passed as "", "P", "". Both lists are
     * cleared before refilling, and a null set leaves its list empty.
     */
    final void refreshExpiryAndStrikes(List markets, String group, String product, String putcall) {
        if("A".equals(product))
            product = "";
        if("A".equals(putcall))
            putcall = "";
        if (ResourceBundleRegistry.getString("ANY").equals(group))
            group = "";
        Set expiries = ClearingDataStore.getInstance().getCommonExpirationDates(markets, group, product, putcall);
        Set strikes = ClearingDataStore.getInstance().getCommonStrikePrices(markets, group, product, putcall);
        
        this.expiryDateModel.removeAllElements();
        this.strikePriceModel.removeAllElements();
        if (expiries != null) {
            for (Iterator i = expiries.iterator(); i.hasNext();) {
                this.expiryDateModel.addElement((String) i.next());
            }
        }
        if (strikes != null) {
            for (Iterator i = strikes.iterator(); i.hasNext();) {
                this.strikePriceModel.addElement((String) i.next());
            }
        }
    }		        		   

    /**
     * Enables the confirm button only when markets are selected and ABI code, product group,
     * limit1 and the limit name (held in the local limit2) are all non-empty.
     */
    @Override
    protected void onFieldChanged() {
        String productGroup = (String)  this.productGroup.getSelectedItem();
        String limit1 = this.limit1.getText();
        String limit2 = this.limitName.getText();
        String abiCode = (String) this.abiCode.getSelectedItem();
        String limit2Text = this.limit2.getText();
        String limit3Text = this.limit3.getText();

        boolean enabled = !this.market.isSelectionEmpty() && abiCode != null && !abiCode.isEmpty() && productGroup != null && !productGroup.isEmpty()
                && limit1 != null && !limit1.isEmpty() && limit2 != null && !limit2.isEmpty();
        // limit 3 requires limit 2
        if (limit3Text != null && !limit3Text.isEmpty()) {
            // E.g. limit3 "50" with limit2 empty keeps the button disabled even when everything
            // else is filled.
            enabled &= limit2Text != null && !limit2Text.isEmpty();
        }
        this.confirmButton.setEnabled(enabled);
    }
	    
	/**
	 * Re-checks the button, then for MODIFY runs lockKeyFields after enableFields so market, name
	 * and ABI code end up disabled whatever enableFields turned on; ADD only calls enableFields,
	 * and DELETE does neither.
	 */
	@Override
	public void submit() {
	    onFieldChanged();
	    if(this.action==ActionType.MODIFY) {
	        enableFields();
	        lockKeyFields();
	    }
	    else if(this.action==ActionType.ADD) {
	        enableFields();
	    }	    
	}		
}
