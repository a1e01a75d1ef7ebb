/*
 * Builds a Swing order-entry panel that lays out display size, customer code, order reference,
 * trader group and ID, settlement account and venue, activation and removal flags in a grid, and
 * turns their values into an order field map. setInstrument loads per-instrument properties
 * (minimum lot, peak size, settlement venues) and then refreshes the trader groups. Those groups
 * depend on the instrument's segment and on the selected member, and a member selection change
 * triggers the same refresh through an item listener. Fields are read, written and enabled by
 * string name, and buildOrderFields collects them all through getFieldValue. The member combo and
 * its autocompletion exist only when the tool functionality check passes, so every access to them
 * first checks for null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.LSE;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupMember;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import unnamed.AutoCompletion;
import unnamed.ComboBoxMatcher;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;
import unnamed.CustomerFieldNames;
import unnamed.NumericSpinner;
import unnamed.SecurityMarketLookup;
import unnamed.UiSizes;

public class LseOrderPanel extends AbstractOrderPanel {
	protected TPFormattedTextField dispSize;
	protected JLabel lbDispSize;
	protected JPanel pnDispSize;
	/**
	 * Spinner stepping the display size field; setFieldEnabled("DisplayedSize") enables and
	 * disables it together with dispSize.
	 */
	private NumericSpinner btDisplaySize;
	/**
	 * Supplies the market code used both for the trader ID lookup at construction and for each
	 * trader group refresh.
	 */
	private OrderPanelListener gPanelListner;
	
	private JPanel pnTraderID;
	private JLabel lbTraderID;
	private MatchingComboBox cmbTraderID;
	private TextFieldComboBoxEditor traderIDEditor;

	private javax.swing.JPanel pnTraderGroup;
	private javax.swing.JLabel lbTraderGroup;
	private MatchingComboBox cmbTraderGroup;
	private TextFieldComboBoxEditor traderGroupEditor;

	private JPanel pnSettlementVenue;
	private JLabel lbSettlementVenue;
	private MatchingComboBox cmbSettlementVenue;
	private TextFieldComboBoxEditor settlementVenueEditor;

	private JPanel pnSettlementAccount;
	private JLabel lbSettlementAccount;
	private MatchingComboBox cmbSettlementAccount;
	private TextFieldComboBoxEditor settlementAccountEditor;
		
	/**
	 * Shared preferred size for the trader group and settlement account combos; the other combos
	 * use UiSizes.FIELD_SIZE.
	 */
	private static Dimension mPrefSize = new Dimension(117,21);
	/**
	 * Holds the instrument's MinimumPeakSize; it is not added to any panel here, only handed to
	 * the display-size spinner.
	 */
	private TPFormattedTextField txtMinPeakLot;
	
	//parametrizzazione CustomerCode
	private int customerCodeLenght =  15;
	
	private JPanel pnMember;
	private JLabel lbMember;
	/**
	 * Stays null unless createMemberPanel passes both of its tool checks; getFieldValue,
	 * setFieldEnabled, setFieldValue and refreshTraderGroups test it before use.
	 */
	protected MatchingComboBox member;
	private AutoCompletion autoCompl;
	
	/**
	 * gPanelListner must be assigned before initComponents, because createTraderIdPanel calls
	 * getMarket on it while building the trader ID combo.
	 */
	public LseOrderPanel(String name, OrderPanelListener gPanelListner) {
        super(name);
        this.gPanelListner = gPanelListner;
        initComponents();
    }
		
	@Override
	public void setInstrument(Instrument i, boolean assignDefaults) {
		if (i==null){
			instrument = i;
			setDefaultValues();
			refreshTraderGroups();
			return;
		}
		// Re-selecting the same instrument returns before anything is reloaded, so values the user
		// has entered survive.
		if (i.equals(instrument)) return;
		instrument = i;
		if (assignDefaults) setDefaultValues();

		String minqty = i.getProperty("MinimumOrderLot");
		// A missing or empty MinimumOrderLot leaves the previous tick text and fraction digits in
		// place.
		if (minqty != null && minqty.length() != 0){
			dispSize.setMaximumFractionDigitsFromText(minqty);
			sizeTick.setMaximumFractionDigitsFromText(minqty);
			sizeTick.setText(minqty);
		}
		String minPeakLot = i.getProperty("MinimumPeakSize");
		// This runs after the MinimumOrderLot step, so the peak size's fraction digits are the
		// ones dispSize ends up with.
		setMinPeakLot(minPeakLot);
		loadSettlementVenues(instrument);
		refreshTraderGroups();
		applyInstrument(instrument);
	}

	/**
	 * Reads SettlementVenue#1, #2, … until the first missing or blank key and stops there, even if
	 * later keys exist. For example, #1=A, #2=B, #3=A and no #4 gives the model ["", A, B]. The
	 * leading "" matches the empty default that setDefaultValues selects.
	 */
	private void loadSettlementVenues(final Instrument inst) {
		final List lst = new ArrayList();
		int i =1;
		lst.add("");
		String venue = null;

		while(true) {
			final String key = "SettlementVenue#"+i;
			venue = inst.getProperty(key);
			if (venue==null || venue.trim().length()==0) {
				break;
			}
			// The index advances before the duplicate check, so a repeated venue is skipped but
			// scanning continues.
			i++;
			if (!lst.contains(venue))
				lst.add(venue);
		}
		// The whole model is replaced, so any earlier venue selection is lost.
		cmbSettlementVenue.setModel(new DefaultComboBoxModel(lst.toArray()));
	} 
	
	
	@Override
	protected void setDefaultValues() {
		String defValue = "";
		setFieldValue("DisplayedSize",defValue);
		setFieldValue("SecondaryOrderID",defValue);
		setFieldValue("Note",defValue); //note
		setFieldValue("CustomerCode",defValue); //cstmCode
		setFieldValue("Portfolio",defValue); //portfolio
		setFieldValue("AutomaticRemoval","N"); //autoremoval
		setFieldValue("Customer",defValue);
		setFieldValue("Active","Y");
		setFieldValue("TargetMember","");

		setFieldValue("SettlementAccount", (String)GuiConstants.SETTLEMENT_ACCOUNTS[0]);
		setFieldValue("SettlementVenue", ""); 
		setFieldValue("TraderID","");
		setFieldValue("TraderGroup","");

	}

	@Override
	public void initComponents() {
       // Every panel builder adds to rootPane, so initRootPane must run first. The grid arguments
       // are (column, row), giving four rows of up to four cells.
       setLayout (new java.awt.FlowLayout ());
       initRootPane();
       
	   layoutPortfolio(3, 0);
	   createDisplaySizePanel(0,0);
	   layoutCustomerCode(1,0);
       layoutOrderRef(2,0);
       
   	  createTraderGroupPanel(0, 1); 
   	  createTraderIdPanel(1, 1);
      layoutCustomer(2, 1);
   	  
   	  createSettlementAccountPanel(0, 2);
   	  createSettlementVenuePanel(1, 2);
   	  layoutActivationFlag(2, 2);
   	  
 	 // The coordinates are ignored by createMemberPanel.
 	 createMemberPanel(-1, -1); 
 	  layoutNote(0, 3, 2, new Dimension(210, 21)); 
 	 layoutAutoRemoval(2, 3);
		
		this.add(rootPane);
	}

	@Override
	protected void layoutCustomerCode(final int gridx, final int gridy) {
		pnCstmCode  = new JPanel();
		lbCstcode = new JLabel();
		cstmCode = new MatchingComboBox();
		cstmCodeEditor = new TextFieldComboBoxEditor();
		cstmCodeEditor.setMaxChars(customerCodeLenght);
		cstmCode.setEditor(cstmCodeEditor);
		cstmCode.setEditable(true);
	
		ArrayList lst =CustomerCodeRegistry.getCustomerCodes();
		for (int i=0;i<lst.size();i++)
			cstmCode.addItem(lst.get(i));
		cstmCode.setSelectedItem("");

		pnCstmCode.setLayout(new java.awt.GridBagLayout());
		lbCstcode.setText("Cstm Code");
		pnCstmCode.add(lbCstcode, new java.awt.GridBagConstraints());
		cstmCode.setPreferredSize(UiSizes.FIELD_SIZE);
		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		pnCstmCode.add(cstmCode, gridBagConstraints6);
		java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = gridx;
		gridBagConstraints4.gridy = gridy;
		rootPane.add( pnCstmCode, gridBagConstraints4);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setCustomerCodes(List customercodes) {
		// The current selection is saved before the items are cleared and is restored at the end
		// through setFieldValue; a null selection is not restored.
		Object k =cstmCode.getSelectedItem();
		cstmCode.removeAllItems();	
		for (int i=0;i<customercodes.size();i++)
		{	String t= (String)customercodes.get(i);
		// gestire lunghezza codice
		if (t!=null&&t.length()>customerCodeLenght)
					{
						// Codes longer than 15 characters are cut to their first 15, e.g. an
						// 18-character code loses its last 3; null entries are added unchanged.
						t=t.substring(0,customerCodeLenght);
					}
		cstmCode.addItem(t);
		}
		if (k!=null)			
			setFieldValue("CustomerCode",(String)k);
	}
	
	@Override
	protected void layoutOrderRef(final int gridx, final int gridy) {
		super.layoutOrderRef(gridx, gridy);
		// The secondary order ID is limited to 8 characters.
		orderRef.setMaxChars(8);
	}

	@Override
	public String getFieldValue(final String fieldName) {
		// Most branches turn a null widget value into "". An unknown field name returns null, and
		// so does TargetMember when there is no member combo; buildOrderFields relies on that to
		// omit the key.
		String value = null;

		if(fieldName.equals("DisplayedSize")){
			String str = dispSize.getText();
			value = (str == null) ? "" : str;
		}else if(fieldName.equals("SecondaryOrderID")){
			String str = orderRef.getText();
			value = (str == null) ? "" : str;
		}else if(fieldName.equals("Note")){
			String str = note.getText();
			value = (str == null) ? "" : str;
		}else if(fieldName.equals("CustomerCode")){
			// Reads the editor rather than the selection, so typed but uncommitted text is
			// returned, trimmed.
			final Object o= cstmCodeEditor.getItem();
			value = (o == null) ? "" : o.toString().trim();
		}else if(fieldName.equals("Portfolio")){
			Object item = portfolio.getSelectedItem();
			// An empty or unselected portfolio is reported as GuiConstants.DEFAULT_PORTFOLIO,
			// never as "".
			value =(item==null||item.toString().length()==0)?GuiConstants.DEFAULT_PORTFOLIO:item.toString();
		}else if(fieldName.equals("AutomaticRemoval")){
			// Returns "1"/"0" while Active returns "Y"/"N"; setFieldValue accepts both "1" and "Y"
			// for this field.
			value = autoRemoval.isSelected() ? "1":"0";
		}else if(fieldName.equals("Active")){
			value = activationflag.isSelected() ? "Y":"N";
		}else if(fieldName.equals("Customer")){
			Object item;
			// Editable combos are read from their editor so typed text counts.
			// cmbSettlementAccount is never made editable here, so its selected item is what gets
			// read.
			if (customer.isEditable())
				item=customerEditor.getItem();
			else item = customer.getSelectedItem();
			value = (item == null) ? "" : item.toString();
		}else if(fieldName.equals("TraderID")){
			Object item;
			if (cmbTraderID.isEditable())
				item=traderIDEditor.getItem();
			else item = cmbTraderID.getSelectedItem();
			value = (item == null) ? "" : item.toString();
		}else if(fieldName.equals("TraderGroup")){
			/*
			 * gestione combo editabile
			 */
			Object item;
			if (cmbTraderGroup.isEditable())
			 item=traderGroupEditor.getItem();
			else item = cmbTraderGroup.getSelectedItem();
			value = (item == null) ? "" : item.toString();
		}else if(fieldName.equals("SettlementAccount")){
			Object item;
			if (cmbSettlementAccount.isEditable())
				item=settlementAccountEditor.getItem();
			else item = cmbSettlementAccount.getSelectedItem();
			value = (item == null) ? "" : item.toString();
		}else if(fieldName.equals("SettlementVenue")){
			Object item; 
			if (cmbSettlementVenue.isEditable())
				item=settlementVenueEditor.getItem();
			else item = cmbSettlementVenue.getSelectedItem();
			value = (item == null) ? "" : item.toString();
		}else if(fieldName.equals("TargetMember")){
			if (member != null) {
				TraderGroupMember traderGroupMember = (TraderGroupMember)member.getSelectedItem();
				
				// Both no selection and the emptyMember placeholder map to "".
				if (traderGroupMember==null || traderGroupMember == TraderGroupsDataComponent.emptyMember)
					value = "";
				else
					value = traderGroupMember.getCode();
			}
		}
		return value;
	}
	

	/**
	 * set the enablement on field active
	 * @param name
	 * @param active
	 */
	@Override
	public void setFieldEnabled(final String name,final boolean active){
		// Text fields switch with setEditable, and combos and check boxes with setEnabled.
		// DisplayedSize also toggles the spinner, and unknown names are ignored.
		if(name.equals("DisplayedSize")){
			dispSize.setEditable(active);
			btDisplaySize.setEnabled(active);
		}else if(name.equals("SecondaryOrderID")){
			orderRef.setEditable(active);
		}else if(name.equals("Note")){
			note.setEditable(active);
		}else if(name.equals("CustomerCode")){
			cstmCode.setEnabled(active);
		}else if(name.equals("Portfolio")){
			portfolio.setEnabled(active);
		}else if(name.equals("AutomaticRemoval")){
			autoRemoval.setEnabled(active);
		}else if(name.equals("Customer")){
			customer.setEnabled(active);
		}else if(name.equals("Active")){
			activationflag.setEnabled(active);
		}else if(name.equals("TraderGroup")){
			cmbTraderGroup.setEnabled(active);
		}else if(name.equals("TraderID")){
			cmbTraderID.setEnabled(active);
		}else if(name.equals("SettlementAccount")) {
			cmbSettlementAccount.setEnabled(active);
		}else if(name.equals("SettlementVenue")) {
			cmbSettlementVenue.setEnabled(active);
		}else if(name.equals("TargetMember")) {
			if (member != null) {
				member.setEnabled(active);
			}
		}
	}

	/**
	 * Set the value on the given field
	 * @param fieldName the field name
	 * @param value the value
	 */
	@Override
	public void setFieldValue(final String fieldName,final String value){
		// A null value is ignored entirely, so a field can only be cleared by passing "".
		if(value == null)
			return;
		if(fieldName.equals("DisplayedSize")){
			dispSize.setText(value);
		}else if(fieldName.equals("SecondaryOrderID")){
			orderRef.setText(value);
		}else if(fieldName.equals("Note")){
			note.setText(value);
		}else if(fieldName.equals("CustomerCode")){
			cstmCode.setSelectedItem(value);
		}else if(fieldName.equals("Portfolio")){
			portfolio.setSelectedItem(value);
		}else if(fieldName.equals("AutomaticRemoval")){
			// Accepting "1" lets this read back getFieldValue's own output, while the "N" default
			// unchecks the box.
			autoRemoval.setSelected(value != null && (value.equals("Y") || value.equals("1")));
		}else if(fieldName.equals("Customer")){
			customer.setSelectedItem(value);
		}else if(fieldName.equals("Active")){
			// Only "Y" checks the box; anything else, including "1", clears it.
			activationflag.setSelected(value.equals("Y"));
		}else if(fieldName.equals("TraderGroup")) 
			cmbTraderGroup.setSelectedItem(value);
		else if(fieldName.equals("TraderID")) 
			cmbTraderID.setSelectedItem(value);
		else if(fieldName.equals("SettlementAccount"))
			cmbSettlementAccount.setSelectedItem(value);
		else if(fieldName.equals("SettlementVenue"))
			cmbSettlementVenue.setSelectedItem(value);
		else if(fieldName.equals("TargetMember")) {
			if (member != null) {
				// Strict mode is switched off only around the direct write to the editor text and
				// then restored to the setting createMemberPanel gave it.
				autoCompl.setStrictMode(false);
				((JTextField)member.getEditor().getEditorComponent()).setText(value);
				autoCompl.setStrictMode(true);
			}
		}
			
	}

	
	
	/**
	 * The trader ID list is looked up once, at construction, for the service's member name and the
	 * listener's market. It is not refreshed when the instrument or member changes. The label in
	 * row 0 spans two columns above the combo.
	 */
	protected void createTraderIdPanel(final int gridx, final int gridy) {
		pnTraderID = new JPanel();
		lbTraderID = new JLabel();
		pnTraderID.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		String name = ToolFrame.service.getMemberName();
		List l = SecurityMarketLookup.getTraderIds(name, gPanelListner.getMarket());
		cmbTraderID = new MatchingComboBox(l.toArray());		
		traderIDEditor = new TextFieldComboBoxEditor();
		cmbTraderID.setEditor(traderIDEditor);
		cmbTraderID.setEditable(true);
		cmbTraderID.setPreferredSize(UiSizes.FIELD_SIZE);
		pnTraderID.add(cmbTraderID, gridBagConstraints6);
		lbTraderID.setHorizontalAlignment(SwingConstants.CENTER);
		lbTraderID.setText(CustomerFieldNames.TRADER_ID_LABEL);
		GridBagConstraints gridBagConstraint100 = new GridBagConstraints();
		gridBagConstraint100.gridwidth = 2;
		gridBagConstraint100.fill = GridBagConstraints.HORIZONTAL;
		pnTraderID.add(lbTraderID, gridBagConstraint100);
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = gridx;
		gridBagConstraints12.gridy = gridy;
		rootPane.add(pnTraderID, gridBagConstraints12);	
	}
	
	/**
	 * With no instrument the group list is emptied. Otherwise the member code comes from the
	 * member combo (or "" when nothing is selected), or from the service's member name when that
	 * combo does not exist. Without a SegmentCode property the previous model is left as it was.
	 */
	final void refreshTraderGroups(){
		if (instrument==null) {
			cmbTraderGroup.setModel(new DefaultComboBoxModel(new Object[]{}));
			return;
		}
		String memberCode = null;
		if (member != null) {
		TraderGroupMember tgMember =(TraderGroupMember) member.getSelectedItem();
			if (tgMember != null)
				memberCode = tgMember.getCode();
			else
				memberCode = "";		
		} else
			memberCode = ToolFrame.service.getMemberName();
		
		String key = "SegmentCode";
		String segment = instrument.getProperty(key);			
		
		if (segment != null) {
			// The segment is trimmed before the lookup, so surrounding spaces in the property do
			// not change the result.
			List l = TraderGroupsDataComponent.getTraderGroups(memberCode, gPanelListner.getMarket(), segment.trim(), 1L);
			cmbTraderGroup.setModel(new DefaultComboBoxModel(l.toArray()));
		}
		
	}

	protected void createTraderGroupPanel(final int gridx, final int gridy) {
		pnTraderGroup = new JPanel();
		lbTraderGroup = new JLabel();
		pnTraderGroup.setLayout(new GridBagLayout());		
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		// Starts with no items; refreshTraderGroups fills it once an instrument is set.
		cmbTraderGroup = new MatchingComboBox();		
		traderGroupEditor = new TextFieldComboBoxEditor();
		cmbTraderGroup.setEditor(traderGroupEditor);
		cmbTraderGroup.setEditable(true);
		cmbTraderGroup.setPreferredSize(mPrefSize);
		pnTraderGroup.add(cmbTraderGroup, gridBagConstraints6);
		lbTraderGroup.setHorizontalAlignment(SwingConstants.CENTER);
		lbTraderGroup.setText(CustomerFieldNames.TRADER_GROUP_LABEL);
		GridBagConstraints gridBagConstraint105 = new GridBagConstraints();
		gridBagConstraint105.gridwidth = 2;
		gridBagConstraint105.fill = GridBagConstraints.HORIZONTAL;
		pnTraderGroup.add(lbTraderGroup, gridBagConstraint105);
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = gridx;
		gridBagConstraints12.gridy = gridy;
		rootPane.add(pnTraderGroup, gridBagConstraints12);		
	}

	
	
	protected void createDisplaySizePanel(final int gridx, final int gridy) {
		pnDispSize = new JPanel();
		lbDispSize = new JLabel();
		// One formatter instance is shared by dispSize, sizeTick and txtMinPeakLot.
		NumberFormatter2 displayFormatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter();
		dispSize = new TPFormattedTextField(displayFormatter);
		dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
		dispSize.setHorizontalAlignment(SwingConstants.RIGHT);

		pnDispSize.setLayout(new GridBagLayout());

		lbDispSize.setText("Disp Size");
		pnDispSize.add(lbDispSize, new GridBagConstraints());

		dispSize.setPreferredSize(UiSizes.FIELD_SIZE);
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		pnDispSize.add(dispSize, gridBagConstraints5);

		if(sizeTick == null) // il field sizeTick appartiene a AbstractOrderPanel
			sizeTick = new TPFormattedTextField(displayFormatter);
		if (txtMinPeakLot == null)
			txtMinPeakLot = new TPFormattedTextField(displayFormatter);
		
		
		// The spinner is built from dispSize, sizeTick and txtMinPeakLot, which is why the last
		// two are created above when still null.
		btDisplaySize = new NumericSpinner(dispSize, sizeTick,txtMinPeakLot, 1, 1, UiSizes.SPINNER_SIZE);

		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		pnDispSize.add(btDisplaySize, gridBagConstraints5);

		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = gridx;
		gridBagConstraints12.gridy = gridy;
		rootPane.add(pnDispSize, gridBagConstraints12);

		// Display size starts read-only with its spinner disabled; it stays so until
		// setFieldEnabled("DisplayedSize", true) is called.
		setFieldEnabled("DisplayedSize", false);

	}

	public void setMinPeakLot(String minPeakSize) {
		// This is a no-op before createDisplaySizePanel has created the peak-lot field. After
		// that, the value becomes both the text and the tooltip.
		if (txtMinPeakLot ==null ) return;
			txtMinPeakLot.setText(minPeakSize);
			txtMinPeakLot.setToolTipText(minPeakSize);
			if (dispSize != null) dispSize.setMaximumFractionDigitsFromText(minPeakSize);
	}

	
	/**
	 * Converte gli attributi della GUI in attributi validi per la creazione del
	 * nuovo ordine.
	 */
	@Override
	public Map buildOrderFields(Instrument instrument, Map rawOrder) {
		// Copies each panel field into a new map under its field name. TargetMember is added only
		// when a member combo exists. SIZE_TYPE comes from resolveSizeType, which also removes
		// that key from rawOrder.
		String size = (String)rawOrder.get("Size");
		final Map result = new HashMap();
		result.put(GuiConstants.SIZE_TYPE, resolveSizeType(rawOrder));
		result.put("Portfolio", getFieldValue("Portfolio"));
		result.put("DisplayedSize", getFieldValue("DisplayedSize"));
		result.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
		result.put("CustomerCode", getFieldValue("CustomerCode"));
		result.put("SecondaryOrderID", getFieldValue("SecondaryOrderID"));
		result.put("Note", getFieldValue("Note"));
		result.put("Active", getFieldValue("Active"));
		result.put("Customer", getFieldValue("Customer"));
		result.put("TraderGroup", getFieldValue("TraderGroup"));
		result.put("TraderID", getFieldValue("TraderID"));
		result.put("SettlementVenue", getFieldValue("SettlementVenue"));
		result.put("SettlementAccount", getFieldValue("SettlementAccount"));
		String member = getFieldValue("TargetMember");
		if (member != null)
			result.put("TargetMember", member);

		String valid = (String)rawOrder.get("LifeTime");
		
		// Se e' previsto l'expiration time
		if ( (valid != null) && (valid.equals("6") ||  valid.equals("GTD")) ) {
			// The expiry is removed from the caller's rawOrder, so it does not stay in that map
			// for this order.
			String expirationDate = (String) rawOrder.remove("ExpireDate");
			if (expirationDate == null || expirationDate.length() == 0)
				return result;
			
			// The value must be at least 11 characters long. The first 10 become the date, index
			// 10 is skipped as a separator, and the rest becomes the time, so a 19-character value
			// gives a 10-character date and an 8-character time.
			String time = expirationDate.substring(11);
			String date = expirationDate.substring(0, 10);

			result.put("ExpireTime", time);
			result.put("ExpireDate", date);
		}
	
		return result;
	}

	/**
	 * Verifica quale sia il tipo di size da utilizzare.
	 * Nel caso si inserisca una display size, viene usato il tipo di size esplicita,
	 * altrimenti quello presente nell'ordine.
	 */
	private String resolveSizeType(Map rawOrder) {
	
		final String ds = getFieldValue("DisplayedSize");
		String type;
		// The key is always removed from rawOrder, even when an explicit size type overrides it
		// below.
		type = (String)rawOrder.remove(GuiConstants.SIZE_TYPE);
		if(ds != null && ds.length()>0){  // ci son size esplicite
			type = GuiConstants.EXPLICIT_SIZE_TYPE;
		}
		return type;
	}

	/**
	 * Crea il ComboBox per il settlementAccount.
	 */
	protected void createSettlementAccountPanel(final int gridx, final int gridy) {
		pnSettlementAccount = new JPanel();
		lbSettlementAccount = new JLabel();
		pnSettlementAccount.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		// The items are GuiConstants.SETTLEMENT_ACCOUNTS and the combo is not editable; its first
		// entry is the default chosen in setDefaultValues.
		cmbSettlementAccount = new MatchingComboBox(GuiConstants.SETTLEMENT_ACCOUNTS);
		settlementAccountEditor = new TextFieldComboBoxEditor();
		cmbSettlementAccount.setEditor(settlementAccountEditor);
		cmbSettlementAccount.setPreferredSize(mPrefSize);
		pnSettlementAccount.add(cmbSettlementAccount, gridBagConstraints6);
		lbSettlementAccount.setHorizontalAlignment(SwingConstants.CENTER);
		lbSettlementAccount.setText(CustomerFieldNames.SETTLEMENT_ACCOUNT_LABEL);
		GridBagConstraints gridBagConstraint105 = new GridBagConstraints();
		gridBagConstraint105.gridwidth = 2;
		gridBagConstraint105.fill = GridBagConstraints.HORIZONTAL;
		pnSettlementAccount.add(lbSettlementAccount, gridBagConstraint105);
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = gridx;
		gridBagConstraints12.gridy = gridy;
		rootPane.add(pnSettlementAccount, gridBagConstraints12);
	}

	
	protected void createSettlementVenuePanel(final int gridx, final int gridy) {
		pnSettlementVenue = new JPanel();
		lbSettlementVenue = new JLabel();
		pnSettlementVenue.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		// loadSettlementVenues later swaps in a new model for each instrument.
		cmbSettlementVenue = new MatchingComboBox(new String[]{""}); // lista vuota: dovrà essere popolata
		settlementVenueEditor = new TextFieldComboBoxEditor();
		cmbSettlementVenue.setEditor(settlementVenueEditor);
		cmbSettlementVenue.setEditable(true);
		cmbSettlementVenue.setPreferredSize(UiSizes.FIELD_SIZE);
		pnSettlementVenue.add(cmbSettlementVenue, gridBagConstraints6);
		lbSettlementVenue.setHorizontalAlignment(SwingConstants.CENTER);
		lbSettlementVenue.setText(CustomerFieldNames.SETTLEMENT_VENUE_LABEL);
		GridBagConstraints gridBagConstraint105 = new GridBagConstraints();
		gridBagConstraint105.gridwidth = 2;
		gridBagConstraint105.fill = GridBagConstraints.HORIZONTAL;
		pnSettlementVenue.add(lbSettlementVenue, gridBagConstraint105);
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = gridx;
		gridBagConstraints12.gridy = gridy;
		rootPane.add(pnSettlementVenue, gridBagConstraints12);
	}

	// il pannello non viene aggiunto al rootPane: e' esposto tramite getTraderIdPanel()
	protected void createMemberPanel(int gridx, int gridy) {
		// The member panel is built only when the tool is available and its ToolFunctionalityLevel
		// property equals FUNCTIONALITY_LEVEL_SYSTEM_OBOM. Otherwise pnMember, member and
		// autoCompl stay null and getTraderIdPanel returns null.
		if (!ToolFrame.service.isToolAvailable(50)) //filtra in base regole
			return;
		
	    Integer funtionalityLevel = (Integer) ToolFrame.service.getToolProperty("ToolFunctionalityLevel", 50);
		
    	if(funtionalityLevel == null || funtionalityLevel.intValue() != ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM) 
    		return;
    	
    	pnMember = new JPanel();
		lbMember = new JLabel();
		pnMember.setLayout(new GridBagLayout());
		member = new MatchingComboBox(TraderGroupsDataComponent.getMembers().toArray());
		// Each new member selection refreshes the trader groups, so the group list follows the
		// chosen member.
		member.addItemListener(
				new ItemChangeListener(this));
		autoCompl = new AutoCompletion(member);
		// Strict matching with filtering is the normal state; setFieldValue relaxes it only
		// briefly to write TargetMember text.
		autoCompl.setStrictMode(true);
		((ComboBoxMatcher)autoCompl.getMatcher()).setFilterEnabled(true);
		member.setEditable(true);
		member.setPreferredSize(new Dimension(80,21));
		lbMember.setHorizontalAlignment(SwingConstants.CENTER);
		lbMember.setText("Member");
		GridBagConstraints gridBagConstraint105 = new GridBagConstraints();
		pnMember.add(lbMember, gridBagConstraint105);
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 1;
		pnMember.add(member, gridBagConstraints12);

	}
	
	@Override
	public JPanel getTraderIdPanel() {
		return pnMember;
	}
}
