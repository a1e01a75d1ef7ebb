/*
 * Order entry panel that adds minimum size, displayed size, execution instruction, account,
 * counterparty and trader ID widgets to the common fields inherited from AbstractOrderPanel. The
 * constructor builds every widget through initComponents. After that, callers read, write and
 * enable them by string field name through getFieldValue, setFieldValue and setFieldEnabled, and
 * buildOrderFields packs the current values into a map. The MinSize and DisplayedSize fields each
 * get a NumericSpinner, and both spinners share the sizeTick and minLot fields, which
 * setInstrument fills from the instrument's MinimumOrderLot property. ExecInstListener responds to
 * execution instruction changes by asking the PanelListener for the order size and then filling,
 * locking or enabling MinSize.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EGX;

import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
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
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import unnamed.FixValueEncoder;
import unnamed.FieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.NumericSpinner;
import unnamed.MarketOperatorsComponent;
import unnamed.UiSizes;

public class EgxOrderPanel
  extends AbstractOrderPanel
{

  /**
   * Controller passed to the constructor. It is package visible so that ExecInstListener can read
   * the order's "Size" value through it.
   */
  PanelListener gPanelListner;

  private JPanel pnMinSize;

  private JLabel lbMinsize;

  private NumericSpinner btMinSize;

  private TPFormattedTextField minQty;

  private JPanel pnAccount;

  private JLabel lbAccount;

  private LimitedTextField account;

  private JPanel pnExecInst;

  private JLabel lbExecInst;

  /**
   * Package visible because ExecInstListener reads its selected item directly.
   */
  MatchingComboBox execInst;

  /**
   * The blank first entry means no instruction. ExecInstListener compares the selection against
   * these exact strings, so renaming an entry changes how MinSize behaves.
   */
  private Object[] itemsExceInst = {"", "All or none"};
  
  private JPanel pnDispSize;

  private JLabel lbDispSize;

  private TPFormattedTextField dispSize;

  private NumericSpinner btDisplaySize;
  
  private JPanel pnTraderID;
  
  /**
   * Editable combo box seeded with a single entry. getFieldValue falls back to the typed editor
   * text when nothing is selected.
   */
  private InstrComboBox traderID;
  
  private JLabel lbTraderID;

  private DefaultComboBoxModel traderIDModel ;
  
  private JPanel pnCounterparty;
  private JLabel lbCounterparty;
  private LimitedTextField counterparty;
  

  @Override
	public void setInstrument(Instrument i, boolean setDef) {
	  // A null instrument is stored and the defaults are reset, with no fraction-digit or lot
	  // handling.
	  if (i == null)
	    {
	      this.instrument = i;
	      setDefaultValues();
	      return;
	    }
	  // Re-selecting the current instrument returns here, so defaults and lot settings are not
	  // applied a second time.
	  if (i.equals (super.instrument)) return;
	  this.instrument = i;
	  if (setDef)
	    setDefaultValues();
	  String minOrderLot = i.getProperty("MinimumOrderLot");
	  
	  // Only a non-empty MinimumOrderLot reshapes the size fields. All four formatted fields take
	  // their fraction digits from it, and sizeTick and minLot, which both spinners share, are
	  // seeded with the lot text itself.
	  if (minOrderLot != null && minOrderLot.length() != 0) {
		  this.dispSize.setMaximumFractionDigitsFromText(minOrderLot);
		  this.minQty.setMaximumFractionDigitsFromText(minOrderLot);
		  this.minLot.setMaximumFractionDigitsFromText(minOrderLot);
		  this.sizeTick.setMaximumFractionDigitsFromText(minOrderLot);
		  this.sizeTick.setText(minOrderLot);
		  this.minLot.setText(minOrderLot);
	  }
	  applyInstrument(i);
	}

  @Override
  protected void setDefaultValues()
  {
    setFieldValue ("Note", ""); //$NON-NLS-1$
    setFieldValue ("CustomerCode", ""); //$NON-NLS-1$
    setFieldValue ("Portfolio", ""); //$NON-NLS-1$
    // setFieldValue treats only "Y" or "1" as checked, so "N" clears the auto-removal box.
    setFieldValue ("AutomaticRemoval", "N"); //$NON-NLS-1$
    setFieldValue ("Customer", ""); //$NON-NLS-1$
    // New orders start active. validateFields in the controller rejects inactive orders that have
    // no price.
    setFieldValue ("Active", "Y"); //$NON-NLS-1$
    setFieldValue ("Account", ""); //$NON-NLS-1$
    setFieldValue ("ExecInst", ""); //$NON-NLS-1$
  }

  @Override
  public void initComponents()
  {
    FlowLayout flowLayout2 = new FlowLayout();
    setLayout(flowLayout2);
    // rootPane has to exist before any add or layout call below, because each one places its panel
    // into it.
    initRootPane();

    int row = 0;
    layoutActivationFlag(0, row);
    // Whichever of addMinSizeField and addDispSizeField runs first creates the shared sizeTick and
    // minLot fields. The second reuses them, so both spinners step by the same values.
    addMinSizeField(0,row );
    addDispSizeField(1, row );
    addExecInstField(2, row );
    // the trader id panel is created here but not placed in the root pane
    addTraderIdField(1, row);

    //new row
    addAccountField(0, ++row);
    // Row 1 holds account, portfolio and customer. Row 2 holds counterparty, note and auto
    // removal.
    layoutPortfolio(1, row);
    layoutCustomer(2, row);
    ++row;
    layoutAutoRemoval(2, row);
    addCounterpartyField(0, row);
    
    layoutNote(1, row, 1, UiSizes.FIELD_SIZE);
    
    // rootPane is added to this panel only after all its child panels are placed.
    add(rootPane);
  }

  protected void addDispSizeField(int col, int row)
  {
    pnDispSize = new JPanel();
    lbDispSize = new JLabel();

    // Uses the same registry formatter as minQty, so both size fields format values alike.
    NumberFormatter2 f = (NumberFormatter2)TypeRegistry.getInstance()
        .getType(2, 20).getFormatter();
    dispSize = new TPFormattedTextField(f);
    dispSize.setSizeType(DisplaySettings.useSizeMultiplier);
    dispSize.setHorizontalAlignment(SwingConstants.RIGHT);

    pnDispSize.setLayout(new GridBagLayout());
    lbDispSize.setText("Disp Size");
    pnDispSize.add(lbDispSize, new GridBagConstraints());
    dispSize.setPreferredSize(UiSizes.FIELD_SIZE);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    pnDispSize.add(dispSize, c);
    // The lazy creation lets this method run before or after addMinSizeField without replacing
    // fields the other spinner already holds.
    if (sizeTick == null)
      sizeTick = new TPFormattedTextField(f);
    if (minLot == null)
      minLot = new TPFormattedTextField(f);
    btDisplaySize = new NumericSpinner(dispSize, sizeTick,
                                       minLot, 1, 1,
                                       UiSizes.SPINNER_SIZE);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 1;
    c.fill = GridBagConstraints.BOTH;
    pnDispSize.add(btDisplaySize, c);

    c = new GridBagConstraints();
    c.gridx = col;
    c.gridy = row;
    c.anchor = GridBagConstraints.WEST;
    rootPane.add (pnDispSize, c);
  }
  
  protected void addTraderIdField(int col, int row) {
		pnTraderID = new JPanel();
	    lbTraderID = new JLabel();
	    String trader_id = GuiConstants.TRADER_ID_LABEL;
	    
	    // The model gets exactly one element, the user's market operator for "EGX". The selection
	    // of index 0 below therefore always finds an item.
	    String myMarket = MarketOperatorsComponent.getUserMarketOperator("EGX");
	    
	    traderID = new InstrComboBox();
	    traderIDModel = new  DefaultComboBoxModel();
	    traderIDModel.addElement(myMarket);
	    traderID.setModel (traderIDModel);

	    traderID.setPatternMatch (new EditorMatcher (this));
	    if (traderID.getItemCount()  > 0) traderID.setSelectedIndex(0);
	    // Editing is allowed so a trader ID that is not in the list can be typed. EditorMatcher
	    // matches the typed regex against the whole item text.
	    traderID.setEditable(true);

	    pnTraderID.setLayout(new GridBagLayout());
	    lbTraderID.setText (trader_id);
	    pnTraderID.add(lbTraderID, new GridBagConstraints());
	    traderID.setPreferredSize(new Dimension (80, 21));
	    GridBagConstraints c = new GridBagConstraints();
	    c.gridx = 0;
	    c.gridy = 1;

	    pnTraderID.add(traderID, c);
	  }


  private void addExecInstField(int col, int row)
  {
    pnExecInst = new JPanel();
    lbExecInst = new JLabel();
    
    // Starts on the blank item. Selecting an entry fires ExecInstListener, which drives the
    // MinSize field.
    execInst = new MatchingComboBox(itemsExceInst);
    
    execInst.addItemListener(new ExecInstListener(this));
    
    pnExecInst.setLayout(new GridBagLayout());
    lbExecInst.setText("Exec Instr");
    pnExecInst.add(lbExecInst, new GridBagConstraints());

    execInst.setPreferredSize(UiSizes.FIELD_SIZE);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;

    pnExecInst.add(execInst, c);

    c = new GridBagConstraints();
    c.gridx = col;
    c.gridy = row;
    rootPane.add(pnExecInst, c);
  }
  
  private void addCounterpartyField(int col, int row) {
	  	pnCounterparty = new JPanel();
	    lbCounterparty = new JLabel();
	    counterparty = new LimitedTextField();
	    
	    pnCounterparty.setLayout(new GridBagLayout());
	    lbCounterparty.setText("Counterparty");
	    pnCounterparty.add(lbCounterparty, new GridBagConstraints());
	    counterparty.setPreferredSize(UiSizes.FIELD_SIZE);
	    GridBagConstraints c = new GridBagConstraints();
	    c.gridx = 0;
	    c.gridy = 1;

	    pnCounterparty.add(counterparty, c);
	    
	    c = new GridBagConstraints();
	    c.gridx = col;
	    c.gridy = row;
	    c.anchor = GridBagConstraints.WEST;
	    rootPane.add(pnCounterparty, c);  
  }
  
  @Override
  protected void layoutPortfolio(int col, int row)
  {
    // The inherited step runs first. This override then adds pnPortfolio to rootPane at the
    // requested cell, anchored west.
    super.layoutPortfolio(col, row);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = col;
    c.gridy = row;
    c.anchor = GridBagConstraints.WEST;
    rootPane.add(pnPortfolio, c);
  }
  
  private void addAccountField(int col, int row) {
	  pnAccount = new JPanel();
	    lbAccount = new JLabel();
	    account = new LimitedTextField();
	    
	    // The account text is capped at 12 characters as the user types.
	    account.setMaxChars(12);
	    pnAccount.setLayout(new GridBagLayout());
	    lbAccount.setText("Account");
	    pnAccount.add(lbAccount, new GridBagConstraints());
	    account.setPreferredSize(UiSizes.FIELD_SIZE);
	    GridBagConstraints c = new GridBagConstraints();
	    c.gridx = 0;
	    c.gridy = 1;

	    pnAccount.add(account, c);
	    
	    c = new GridBagConstraints();
	    c.gridx = col;
	    c.gridy = row;
	    c.anchor = GridBagConstraints.WEST;
	    rootPane.add(pnAccount, c);  
  }

  protected void addMinSizeField(int col, int row)
  {
    pnMinSize = new JPanel();
    lbMinsize = new JLabel();

    NumberFormatter2 f = (NumberFormatter2)TypeRegistry.getInstance()
        .getType(2, 20).getFormatter();
    minQty = new TPFormattedTextField(f);
    minQty.setSizeType(DisplaySettings.useSizeMultiplier);
    minQty.setHorizontalAlignment(SwingConstants.RIGHT);

    pnMinSize.setLayout(new GridBagLayout());
    lbMinsize.setText("MinSize");
    pnMinSize.add(lbMinsize, new GridBagConstraints());
    minQty.setPreferredSize(UiSizes.FIELD_SIZE);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    pnMinSize.add(minQty, c);
    if (sizeTick == null)
      sizeTick = new TPFormattedTextField(f);
    if (minLot == null)
      minLot = new TPFormattedTextField(f);
    btMinSize = new NumericSpinner(minQty, sizeTick,
                                   minLot, 1, 1,
                                   UiSizes.SPINNER_SIZE);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 1;
    c.fill = GridBagConstraints.BOTH;
    pnMinSize.add(btMinSize, c);

    c = new GridBagConstraints();
    c.gridx = col;
    c.gridy = row;
    rootPane.add (pnMinSize, c);
    // btMinSize must already exist, because setFieldEnabled disables both the text field and its
    // spinner. MinSize therefore starts locked until ExecInstListener or the controller enables
    // it.
    setFieldEnabled("MinSize", false);
  }

  @Override
  public String getFieldValue(String fieldName)
  {
    // Field names that match no branch return null rather than an empty string.
    String result = null;
    if (fieldName.equals("Note")) 
    {
      String s = note.getText();
      result = (s == null ? "" : s);
    }
    else if (fieldName.equals("Portfolio"))
    {
      Object o = portfolio.getSelectedItem();
      // A missing or empty portfolio is reported as GuiConstants.EMPTY_PORTFOLIO instead of "".
      result = (o == null || o.toString().length()==0 ? GuiConstants.EMPTY_PORTFOLIO : o.toString());
    }
    else if (fieldName.equals("AutomaticRemoval"))
    {
      // Reports "1" or "0". setFieldValue accepts "1" as checked, so a read value can be written
      // back unchanged.
      result = autoRemoval.isSelected() ? "1" : "0";
    }
    else if (fieldName.equals("Active"))
    {
      result = (activationflag.isSelected() ? "Y" : "N");
    }
    else if (fieldName.equals("Customer"))
    {
      // When the customer combo box is editable, the editor's item is read, so typed text that is
      // not yet a selection still counts.
      Object o = customer.isEditable() ?  customerEditor.getItem() : customer.getSelectedItem();
      result = o == null ? "" : o.toString();
    }
    else if (fieldName.equals("MinSize"))
    {
      String s = minQty.getText();
      result = (s == null ? "" : s);
    }
    else if (fieldName.equals("Account"))
    {
      String s = account.getText();
      // Surrounding spaces are trimmed, so "  AB12 " is returned as "AB12".
      result = (s == null ? "" : s.toString().trim());
    }
    else if (fieldName.equals("ExecInst"))
    {
      Object o = execInst.getSelectedItem();
      // The trimmed selection, with null treated as "", goes through FixValueEncoder.
      // setFieldValue applies FieldFormatter.format on the way back in.
      result =      FixValueEncoder.encode(o == null ? "" : o.toString().trim()); 
    }
    else if (fieldName.equals("DisplayedSize"))
    {
      String s = dispSize.getText();
      result = (s == null ? "" : s);
    }
    else if (fieldName.equals("TraderID"))
    {
      // falls back to the edited value when nothing is selected
      Object o = traderID.getSelectedItem();
      if (o == null) {
    	  o = traderID.getEditorText();
      }
      result = o == null ? "" : o.toString();
    }
    else if (fieldName.equals("Counterparty"))
    {
    	String s = counterparty.getText();
    	result = (s == null ? "" : s.toString());
    }
    return result;
  }

  @Override
  public void setFieldEnabled(String fieldName, boolean b)
  {
    // Note and MinSize switch editability, but the other fields switch enabled state. Unknown
    // names are ignored.
    if (fieldName.equals("Note")) note.setEditable(b);
    else if (fieldName.equals("Portfolio")) portfolio.setEnabled(b);
    else if (fieldName.equals("AutomaticRemoval"))
    {
      autoRemoval.setEnabled(b);
    }
    else if (fieldName.equals("Customer")) customer.setEnabled(b);
    else if (fieldName.equals("Active"))
    {
      activationflag.setEnabled(b);
    }
    else if (fieldName.equals("MinSize"))
    {
      // The spinner is switched as well so it cannot change a value the user may not edit.
      minQty.setEditable(b);
      btMinSize.setEnabled(b);
    }
    else if (fieldName.equals("Account"))
    {
      account.setEnabled(b);
    }
    else if (fieldName.equals("ExecInst"))
    {
      execInst.setEnabled(b);
    }
    else if (fieldName.equals("DisplayedSize"))
    {
      dispSize.setEnabled(b);
      btDisplaySize.setEnabled(b);
    }
    else if (fieldName.equals("TraderID"))
    {
      traderID.setEnabled(b);
    }
    else if (fieldName.equals("Counterparty"))
    {
    	counterparty.setEnabled(b);
    }
  }

  @Override
  public void setFieldValue(String fieldName, String value)
  {
    // A null value changes nothing, so a field can only be cleared by passing "".
    if (value == null) return;
    if (fieldName.equals("Note"))
    {
      note.setText(value);
    }
    else if (fieldName.equals("Portfolio"))
    {
      portfolio.setSelectedItem(value);
    }
    else if (fieldName.equals("AutomaticRemoval"))
    {
      // Only "Y" or "1" checks the box. Any other value, such as "N" or "0", clears it.
      autoRemoval.setSelected( (value != null && (value.equals("Y") || value.equals("1"))) ? true : false);
    }
    else if (fieldName.equals("Customer"))
    {
      customer.setSelectedItem(value);
    }
    else if (fieldName.equals("Active"))
    {
      // Only the exact string "Y" marks the order active.
      activationflag.setSelected(value.equals("Y"));
    }
    else if (fieldName.equals("MinSize"))
    {
      minQty.setText(value);
    }
    else if (fieldName.equals("Account"))
    {
      account.setText(value);
    }
    
    else if (fieldName.equals("ExecInst"))
    {
      execInst.setSelectedItem(FieldFormatter.format(value));
    }
    else if (fieldName.equals("DisplayedSize"))
    {
      dispSize.setText(value);
    }
    else if (fieldName.equals("TraderID"))
    {
      traderID.setSelectedItem(value);
    }
    else if (fieldName.equals("Counterparty"))
    {
    	counterparty.setText(value);
    }
    
  }

  public EgxOrderPanel(String side, PanelListener listener)
  {
     super(side);
     // The listener is stored before initComponents builds the widgets that ExecInstListener will
     // later read it through.
     gPanelListner = listener;
     initComponents();
  }

  @Override
  public Map buildOrderFields(Instrument instrument, Map values)
  {
    // Every value is read from this panel's own widgets, giving 11 keys. The controller adds the
    // order type and may remove keys afterwards.
    Map result = new HashMap();
    result.put ("Portfolio", getFieldValue ("Portfolio"));
    result.put ("AutomaticRemoval", getFieldValue ("AutomaticRemoval"));
    result.put ("Note", getFieldValue ("Note"));
    result.put ("Active", getFieldValue ("Active"));
    result.put ("Customer", getFieldValue ("Customer"));
    result.put ("MinSize", getFieldValue ("MinSize"));
    result.put ("DisplayedSize", getFieldValue ("DisplayedSize"));
    result.put ("ExecInst", getFieldValue ("ExecInst"));
    result.put ("Account", getFieldValue ("Account"));
    result.put ("TraderID", getFieldValue ("TraderID"));
    result.put ("Counterparty", getFieldValue ("Counterparty"));
    return result;
  }

 
  
	@Override
	public JPanel getTraderIdPanel() { 
	  // Returns the trader ID panel that initComponents builds, for the caller to place, since
	  // initComponents does not add it to rootPane.
	  return pnTraderID;
  }
}
