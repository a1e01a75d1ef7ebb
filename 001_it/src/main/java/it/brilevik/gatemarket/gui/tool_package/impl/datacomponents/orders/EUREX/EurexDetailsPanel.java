/*
 * Swing panel holding the EUREX-specific order fields: position effect, price instruction,
 * clearing member and account type. It also holds the customer, portfolio, auto-removal,
 * activation flag and note widgets inherited from AbstractOrderPanel. The constructor runs
 * initComponents, which lays the field panels into a GridBagLayout rootPane and adds rootPane to
 * this FlowLayout panel. Fields are addressed by string name. setFieldValue decodes incoming
 * values into combo items, getFieldValue encodes the current widget state back into strings, and
 * buildOrderFields collects nine of those strings into a fresh map. The account type panel is not
 * placed into rootPane; getLayoutSlots hands it to the caller.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EUREX;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderComponentSlot;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.FieldFormatter;
import unnamed.FixFieldDecoder;
import unnamed.FixValueEncoder;
import unnamed.OrderFieldConverter;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.UiSizes;

public class EurexDetailsPanel extends AbstractOrderPanel
{
	/**
	 * Display labels for the account type combo. getFieldValue encodes the chosen label with
	 * FixValueEncoder.encodeAccountType, and setFieldValue maps incoming values to a label with
	 * FieldFormatter.formatAccountType.
	 */
	private static Object[] itemsAccountType={"Agent Account","Explicit Give-up","Automatic Give-up","Market Maker","Market Maker 2","Proprietary 1","Proprietary 2"};


	/**
	 * Labels for the position effect combo. setDefaultValues selects "Open" through
	 * FixFieldDecoder.decodePositionEffect.
	 */
	private static Object[] positionEffectItems={"Open","Close","Rolled"};
	
	 private PanelListener gPanelListner;

	private JPanel pnPositionEffect;
	private JLabel lbPositionEffect;
	private MatchingComboBox positionEffect;
	private JTextField priceTick;
	private JTextField referencePrice;
	  

	private JPanel pnPriceInstr;
	  private JLabel lbPriceInstr;
	  private MatchingComboBox priceInstr;
	  /**
	   * Labels for the price instruction combo. getFieldValue encodes the chosen label with
	   * FixValueEncoder.encodePriceInstr. setDefaultValues does not reset this combo.
	   */
	  private static Object[] itemsPriceIstr={"No Price Check","Price Check"};
	
	  private JPanel pnClearingMember;
	  private JLabel lbClearingMember;
	  /**
	   * Capped at 5 characters by addClearingMemberPanel.
	   */
	  private LimitedTextField clearingMember;
	  
	  /**
	   * Protected so subclasses can reach the account type widgets. pnAccountType is the only
	   * component getLayoutSlots returns.
	   */
	  protected MatchingComboBox accountType;
	  protected JLabel lbAccountType;
	  protected JPanel pnAccountType;

	  
	/**
	 * A null instrument is stored and always resets defaults, whatever resetDefaults says. An
	 * instrument equal to the current one returns at once, so neither defaults nor the minimum lot
	 * are applied again. Otherwise defaults are reset only when resetDefaults is true.
	 * applyMinimumOrderLot runs only when the MinimumOrderLot property is present and non-empty.
	 */
	@Override public void setInstrument(Instrument instrument, boolean resetDefaults) 
	{
		
		if( instrument==null ) 
		{ 
		     this.instrument=instrument; 
		     setDefaultValues(); 
		     return; 
		}
		
		else if (instrument.equals(this.instrument)) return;
		
		// The instrument is stored before defaults and the lot are applied, so those steps see the
		// new instrument.
		this.instrument=instrument;
		
		if (resetDefaults) 
		{
			setDefaultValues();
		}
		
		String sMinLot = instrument.getProperty("MinimumOrderLot");
		// A missing or empty MinimumOrderLot leaves the lot settings as they were.
		if(sMinLot == null || sMinLot.length()==0 ) return;
		
		else 
		{
			applyMinimumOrderLot(instrument);
			return;
		}	  
	}
	
	/**
	 * Every value goes through setFieldValue. So "N" unchecks auto removal, "Y" checks Active,
	 * "Open" is decoded before it is selected, and the account type label passes through
	 * FieldFormatter.formatAccountType.
	 */
	@Override	protected void setDefaultValues() 
	{
		String s="";
		setFieldValue("Note", s);
		setFieldValue("Portfolio", s);
		setFieldValue("AutomaticRemoval", "N");
		setFieldValue("Customer", s);
		setFieldValue("Active", "Y");
		setFieldValue("PositionEffect", "Open");
		setFieldValue("AccountType", "Agent Account");
	    setFieldValue("ClearingMember", s);
	}
	
	@Override public void initComponents() 
	{
		// initRootPane has to run before the add*Panel methods below, because they add straight
		// into rootPane.
		setLayout(new FlowLayout());
		initRootPane( );
		// The resulting rootPane grid is as follows. Row 0 holds position effect, price
		// instruction and clearing member at x 0 to 2. Row 1 holds customer, auto removal and the
		// active flag. Row 2 holds portfolio, and row 3 holds the note.
		layoutCustomer(0, 1);
		addPositionEffectPanel(0, 0);
		addPriceInstrPanel(1, 0);
		addClearingMemberPanel(2,0);

	    // Portfolio takes its own cell at (0, 2), below Customer.
	    layoutPortfolio(0, 2); 
	    layoutAutoRemoval(1, 1); 
	    layoutActivationFlag(2, 1);
	    
	    // addAccountTypePanel does not add its panel to rootPane; getLayoutSlots hands it out at
	    // (0, 3) instead.
	    addAccountTypePanel(0,1); 
	    layoutNote(0, 3, 4, new Dimension(340, 21));
	    
		// rootPane is added only after all its children are in place.
		add(rootPane);    
		
	}
	
	/**
	 * super.layoutPortfolio creates portfolio, so the width override has to come after that call.
	 */
	@Override protected void layoutPortfolio(int x, int y) 
	{ 
		super.layoutPortfolio( x, y);
		portfolio.setPreferredSize( UiSizes.dimLT );
	}

	/**
	 * The label sits at the default cell and the field below it at row 1. HORIZONTAL fill
	 * stretches the panel across the width of its rootPane cell.
	 */
	private void addClearingMemberPanel(int x, int y) 
	{
		pnClearingMember = new JPanel();
		lbClearingMember = new JLabel();
		clearingMember = new LimitedTextField();
		clearingMember.setMaxChars(5);
		
	    pnClearingMember.setLayout(new GridBagLayout());
	    lbClearingMember.setText( "Clearing Member" );
	    pnClearingMember.add(lbClearingMember, new GridBagConstraints());
	    clearingMember.setPreferredSize(UiSizes.FIELD_SIZE);
	    GridBagConstraints constraints2=new GridBagConstraints();
	    constraints2.gridx=0;
	    constraints2.gridy=1;
	    pnClearingMember.add(clearingMember, constraints2);
	    GridBagConstraints constraints3=new GridBagConstraints();
	    constraints3.gridx=x;
	    constraints3.gridy=y;
	    constraints3.fill=GridBagConstraints.HORIZONTAL;
	    rootPane.add(pnClearingMember, constraints3);
	} 
	/**
	 * No anchor is set, so the panel keeps GridBagConstraints' default CENTER anchor in its cell.
	 */
	private void addPriceInstrPanel(int x, int y) 
	{
		pnPriceInstr=new JPanel();
	    lbPriceInstr=new JLabel();
	    priceInstr=new MatchingComboBox(itemsPriceIstr);
		
	    pnPriceInstr.setLayout(new GridBagLayout());
	    lbPriceInstr.setText("Price Instr");
	    pnPriceInstr.add(lbPriceInstr, new GridBagConstraints());
	    priceInstr.setPreferredSize(UiSizes.dimLT);
	    GridBagConstraints constraints=new GridBagConstraints();
	    constraints.gridx=0;
	    constraints.gridy=1;
	    pnPriceInstr.add(priceInstr, constraints);
	    GridBagConstraints constraints4=new GridBagConstraints();
	    constraints4.gridx=x;
	    constraints4.gridy=y;
	  
	    rootPane.add(pnPriceInstr, constraints4); 
	}
	
	/**
	 * An unknown field name returns the empty string. Each branch turns widget state into the
	 * encoded string used in order maps. For example, an empty portfolio selection yields
	 * GuiConstants.DEFAULT_PORTFOLIO, auto removal yields "1" or "0", and Active yields "Y" or
	 * "N".
	 */
	@Override public String getFieldValue( String sField ) {
		String str=""; 
		
		    if (sField.equals("Note")) { 
		     String note = this.note.getText(); 
		     str = (note == null) ? "" : note; 
		    } 
		    
		    else if( sField.equals("AccountType") )
		    {
		    	Object item=accountType.getSelectedItem();
		 	    // A null selection becomes "", and the result is trimmed; encodeAccountType is
		 	    // still called in both cases.
		 	    str = (item == null) ? "" : item.toString();  str=str.trim();
		 	   str = FixValueEncoder.encodeAccountType( str);	
		    }
		    
		    else if (sField.equals("Portfolio")) {
		    	
		    	Object item = portfolio.getSelectedItem();
			    // A null selection and an empty-string selection both fall back to
			    // GuiConstants.DEFAULT_PORTFOLIO.
			    str = (item!=null && item.toString().length()!=0) ? item.toString(): GuiConstants.DEFAULT_PORTFOLIO; 
		    } 
		   
		  else if (sField.equals("AutomaticRemoval")) 
		    {
		      boolean state = autoRemoval.isSelected();
		      str = state ? "1" : "0";
		    } 
		    
		    else if (sField.equals("Active")) 
		    {
		      boolean state = activationflag.isSelected();
		      str = state ? "Y"  : "N";
		    } 
		    
		    else if (sField.equals("Customer")) 
		    {
		    	Object customer=null;
		    	// When the customer combo is editable, the value is read from customerEditor
		    	// instead of the selected item, so text typed in the editor is picked up.
		    	if (this.customer.isEditable()) customer= this.customerEditor.getItem();
		    	else customer=this.customer.getSelectedItem();
		    	str=(customer==null)?"":customer.toString(); 
		    } 
		    
		    else if (sField.equals("PositionEffect")) 
		    {
		    	Object item=positionEffect.getSelectedItem();
		 	    // A null selection yields "" without calling the converter.
		 	    str = (item == null) ? "" : OrderFieldConverter.convertPositionEffect(item.toString());
		    }
		    
		    else if (sField.equals("PriceInstr")) 
		    {
		    	Object item=priceInstr.getSelectedItem();
		 	    str = (item == null) ? "" : FixValueEncoder.encodePriceInstr(item.toString());
		    } 
		    
		    else if (sField.equals("ClearingMember")) 
		    {
		    	String str2=clearingMember.getText();
		    	str=(str2==null)?"":str2.toString();
		    } 
		    return str;
	 }


	@Override
	public void setFieldEnabled(String field, boolean enabled) 
	{
		// Note is made read-only through setEditable, while every other field is enabled or
		// disabled. Unknown field names are ignored.
		if (field.equals("Note")) note.setEditable(enabled); 
		else if (field.equals("AccountType") )   accountType.setEnabled(enabled);
		else if (field.equals("Portfolio")) portfolio.setEnabled(enabled);
		else if (field.equals("AutomaticRemoval")) autoRemoval.setEnabled(enabled);
		else if (field.equals("Customer")) customer.setEnabled(enabled);
		else if (field.equals("Active")) activationflag.setEnabled(enabled);
		else if (field.equals("PositionEffect")) positionEffect.setEnabled(enabled);
		else if (field.equals("PriceInstr")) priceInstr.setEnabled(enabled);
		else if (field.equals("ClearingMember")) clearingMember.setEnabled(enabled);
	}

  
	/**
	 * A null value is ignored, so it never clears a field, and unknown names are ignored too. Auto
	 * removal is checked for "Y" or "1", so it accepts getFieldValue's "1" as well. Active is
	 * checked only for "Y". Account type, position effect and price instruction values are decoded
	 * into display labels before they are selected.
	 */
	@Override public void setFieldValue(String sField, String sValue) 
	{
		if (sValue == null) return; 
		    if (sField.equals("Note")) note.setText(sValue);  
		    
		    else if ( sField.equals( "AccountType" ) ) accountType.setSelectedItem( FieldFormatter.formatAccountType(sValue) ); 
		    else if (sField.equals("Portfolio")) portfolio.setSelectedItem(sValue);
		    else if (sField.equals("AutomaticRemoval")) autoRemoval.setSelected((sValue!=null) && (sValue.equals("Y") || sValue.equals("1")));
		    else if (sField.equals("Customer")) customer.setSelectedItem(sValue);
		    else if (sField.equals("Active")) activationflag.setSelected(sValue.equals("Y"));
		    else if (sField.equals("PositionEffect")) positionEffect.setSelectedItem(FixFieldDecoder.decodePositionEffect(sValue));
		    else if (sField.equals("PriceInstr")) priceInstr.setSelectedItem(FieldFormatter.formatPriceInstr(sValue));
		    else if (sField.equals("ClearingMember")) clearingMember.setText(sValue);
	}
	
	/**
	 * Builds the label and combo panel but does not add it to rootPane. This method must run
	 * before getLayoutSlots, or the slot would carry a null pnAccountType.
	 */
	protected void addAccountTypePanel(int x, int y) 
	{
		pnAccountType=new JPanel();
	    lbAccountType=new JLabel();
	    accountType=new MatchingComboBox(itemsAccountType);
		
	    pnAccountType.setLayout(new GridBagLayout());
	    lbAccountType.setText("Account Type");
	    pnAccountType.add(lbAccountType, new GridBagConstraints());
	    accountType.setPreferredSize(UiSizes.FIELD_SIZE);
	    GridBagConstraints constraints=new GridBagConstraints();
	    constraints.gridx=0;
	    constraints.gridy=1;
	    pnAccountType.add(accountType, constraints);
	}
	
	
	protected void addPositionEffectPanel(int x, int y) 
	{
		pnPositionEffect=new JPanel();
	    lbPositionEffect=new JLabel();
	    positionEffect=new MatchingComboBox(positionEffectItems);
		
	    pnPositionEffect.setLayout(new GridBagLayout());
	    lbPositionEffect.setText("PosEffect");
	    pnPositionEffect.add(lbPositionEffect, new GridBagConstraints());
	    positionEffect.setPreferredSize(UiSizes.dimLT);
	    GridBagConstraints constraints=new GridBagConstraints();
	    constraints.gridx=0;
	    constraints.gridy=1;
	    pnPositionEffect.add(positionEffect, constraints);
	    GridBagConstraints constraints4=new GridBagConstraints();
	    constraints4.gridx=x;
	    constraints4.gridy=y;
	    // 17 is the value of GridBagConstraints.WEST, so this panel sits at the left of its cell.
	    constraints4.anchor=17;
	    rootPane.add(pnPositionEffect, constraints4); 
	}

	/**
	 * The listener is stored before initComponents, and initComponents runs last, so all widgets
	 * exist once construction ends.
	 */
	public EurexDetailsPanel(String sSide, PanelListener gPanelListner) 
	{
		super(sSide);
		 this.gPanelListner=gPanelListner;
		initComponents();
	}
	
	/**
	 * instrument and baseData are not read. Each call returns a new HashMap of nine encoded
	 * values, so a caller can remove entries without touching the panel.
	 */
	@Override
	public Map buildOrderFields(Instrument instrument, Map baseData) 
	{
		Map parameters = new HashMap();
		parameters.put("AccountType", getFieldValue("AccountType"));
		parameters.put("PositionEffect", getFieldValue("PositionEffect"));
		parameters.put("Note", getFieldValue("Note"));
		parameters.put("Active", getFieldValue("Active"));
		parameters.put("Customer", getFieldValue("Customer"));
		parameters.put("Portfolio", getFieldValue("Portfolio"));
		parameters.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
		parameters.put("PriceInstr", getFieldValue("PriceInstr"));
		parameters.put("ClearingMember", getFieldValue("ClearingMember"));
		return parameters;
	}
	
	/**
	 * Field updates need no reaction on this panel.
	 */
	public void onFieldUpdate (int nType, String tag) { }
	
	/**
	 * layoutNo is not read. Every call returns a one-element list holding the account type panel
	 * at (0,3), anchored WEST.
	 */
	@Override public List getLayoutSlots(int layoutNo) 
	{
	    List components = new ArrayList();
	    GridBagConstraints cns = null;
	    cns = new GridBagConstraints();
	    cns.gridx = 0;
	    cns.gridy = 3;
	    cns.anchor = GridBagConstraints.WEST;
	    components.add(new OrderComponentSlot(pnAccountType, cns));
	    return components;
	}
}
