/*
 * Abstract Swing base for a two-sided buy/sell order form. It builds the labelled fields for each
 * side (customer code, customer type, customer, order reference and date, notes, portfolio) and
 * offers getters and setters for them that tolerate missing components, plus size, step and
 * reference date checks that show a warning dialog when they fail. Subclasses implement the init
 * and validateOrder methods and call the protected init helpers to create the components they use.
 * The shared crossHeaderPanel supplies instrument id, visible code, size and price. The panel is
 * registered as a CustomerCodeRegistry listener in initSellCustomerCode and unregistered, with its
 * cleanup tasks run, in destroy.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.GridBagPanel;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowApi;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public abstract class TradingOrderPanel extends JPanel implements CustomerCodeListener {
	
	 /**
	  * Display labels offered by both customer type combos; the getters turn the selected label
	  * into an order value through OrderFieldConverter.convertCustomerType.
	  */
	 protected static Object[] itemsCustomerType =
		 {
		     "Member",
		     "Institutional customer (interconnected)",
		     "Private customer (interconnected)",
		     "Organizational unit (interconnected)"
		 };
	 
	 /**
	  * Set once by the constructor and cleared by destroy.
	  */
	 TradingWindowApi tradingInterface;

	/**
	 * These sizes are public and static, so a change applies to every panel built afterwards, not
	 * only this one.
	 */
	public static Dimension comboPreferredSize = new Dimension(100,20);	
	public static Dimension textFieldPreferredSize = new Dimension(82,20);
	public static Dimension notePreferredSize = new Dimension(530,40);
	public static Dimension instrumentPreferredSize = new Dimension(138,20);
	/**
	 * Added as the first item of each customer code combo at init, giving a blank choice ahead of
	 * the registry codes.
	 */
	protected static String strEmpty = "";

	//main section panels
	protected GridBagPanel sellPanel, buyPanel, southPanel;

	protected MatchingComboBox cmbLifeTime;
	protected SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

	 protected JLabel lbBuyOrderRefernceDate;
	 protected CalendarField dateBuyOrderReferenceDate;

	 protected JLabel lbSellOrderRefernceDate;
	 protected CalendarField dateSellOrderReferenceDate;
	 /**
	  * Refreshed at each reference date check, so a panel left open past midnight compares against
	  * the current day.
	  */
	 protected Date today = new Date();

	 protected JLabel lbBuyOrderRefernce;
	 protected LimitedTextField txtBuyOrderReference;

	 protected JLabel lbSellOrderRefernce;
	 protected LimitedTextField txtSellOrderReference;

  	 protected JLabel lbBuyCustomerType;
  	 protected MatchingComboBox cmbBuyCustomerType;

     protected JLabel lbSellCustomerType;
  	 protected MatchingComboBox cmbSellCustomerType;

  	 protected JLabel lbBuyCustomerCode;
  	 protected MatchingComboBox txtBuyCustomerCode;

   	 protected JLabel lbSellCustomerCode;
  	 protected MatchingComboBox txtSellCustomerCode;

	/**
	 * Read once by each date init method to build its DatePattern, so a change made after those
	 * calls does not reach fields that already exist.
	 */
	public String datePattern = "dd/MM/yyyy";

   	protected JLabel lbFreeInfo;
  	protected LimitedTextField txtFreeInfo;

  	/**
  	 * Editor components of the two customer code combos; each stays null until its init method has
  	 * run.
  	 */
  	public Component buyCustomerCodeEditor;
  	public Component sellCustomerCodeEditor;

	//instrument pane
	protected  OrderEntryPanel crossHeaderPanel;

	protected JLabel lbBuyCustomer;
	protected MatchingComboBox cmbBuyCustomer;

	protected JLabel lbSellCustomer;
	protected MatchingComboBox cmbSellCustomer;

	/**
	 * Given the value "T" by their init methods; the account type getters return an empty string
	 * while they are still null.
	 */
	protected StgyParam buyAccountType; 
	protected StgyParam sellAccountType; 

	/**
	 * Holds Runnables that destroy runs once, in insertion order, before it drops the list.
	 */
	private ArrayList cleanupTasks;

	protected JLabel lbPortfolio;

	protected MatchingComboBox cmbPortfolio;

	/**
	 * The UIManager default is global, so every combo box created afterwards in the application,
	 * not only this panel's, shows disabled text in black. No components are built here; the
	 * subclass's init methods create them.
	 */
	public TradingOrderPanel(TradingWindowApi api, OrderEntryPanel instrument){
		super();
		UIManager.put("ComboBox.disabledForeground", Color.black);
		tradingInterface = api;
		setLayout(new BorderLayout());
		crossHeaderPanel = instrument;
		cleanupTasks = new ArrayList();
	}

	public abstract boolean validateOrder(OrderMessage order);
	public abstract void initPanels();
	public abstract void initSellPanel();
	public abstract void initBuyPanel();

	protected void initPortfolio(){
	  	lbPortfolio = new JLabel("Portfolio");
	  	// The portfolio list is read from the registry once, when this runs, and is not refreshed
	  	// later.
	  	cmbPortfolio = new MatchingComboBox(PortfolioRegistry.getPortfolios().toArray());
	  	cmbPortfolio.setPreferredSize(comboPreferredSize);
	  	cmbPortfolio.setName("Portfolio");
	}//initPortfolio

	@Override
  	public void onCustomerCodesChanged(List items) {
  		Object temp = txtBuyCustomerCode.getSelectedItem();
  		Object temp2 = txtSellCustomerCode.getSelectedItem();
  		txtBuyCustomerCode.removeAllItems();
  		txtSellCustomerCode.removeAllItems();
  		for (int i = 0; i < items.size(); i++) {
  			Object object = items.get(i);
  			txtBuyCustomerCode.addItem(object);
  			txtSellCustomerCode.addItem(object);
  		}
  		
  		if(temp != null)
  			setBuyCustomerCode(temp.toString());
  		if(temp2 != null)
  			setSellCustomerCode(temp2.toString());
  	}

	/**
	 * Does nothing here; subclasses that have such a field override it.
	 */
	protected void setBuyCustomerInfo (String str) {
	}//setBuyCustomerInfo

	protected void setBuyOrderNote (String str) {
	}//setBuyOrderNote

	protected void setSellOrderReference (String str) {
		// Returns quietly when the subclass never created the field. The tooltip copies the text
		// so the full value can be read on hover.
		if (txtSellOrderReference == null) return;
		txtSellOrderReference.setText (str);
		txtSellOrderReference.setToolTipText (str);
	}//setSellOrderReference

	protected void setSellOrderNote (String str) {
	}//setSellOrderNote

	protected void setSellCustomerInfo (String str) {
	}//setSellCustomerInfo

	protected void setBuyOrderReference (String str) {
		if (txtBuyOrderReference == null) return;
		txtBuyOrderReference.setText (str);
		txtBuyOrderReference.setToolTipText (str);
	}//setBuyOrderReference

	protected void setSellCustomerCode (String str) {
		if (txtSellCustomerCode == null) return;
		// A null code becomes an empty string, so the selection and the tooltip are both set to
		// the same blank text.
		if (str == null) str = "";
		txtSellCustomerCode.setSelectedItem (str);
		txtSellCustomerCode.setToolTipText (str);
	}//setSellCustomerCode


	protected void setBuyCustomerCode (String str) {
		if (txtBuyCustomerCode == null) return;
		if (str == null) str = "";
		txtBuyCustomerCode.setSelectedItem (str);
		txtBuyCustomerCode.setToolTipText (str);
	}//setBuyCustomerCode

	/**
	 * Builds an editable combo whose editor accepts at most 9 characters, with a blank first item
	 * and then the registry codes. Only the sell version registers for updates, and that callback
	 * refills this combo as well.
	 */
	protected void initBuyCustomerCode () {
		lbBuyCustomerCode = new JLabel("Cstm Code");
		txtBuyCustomerCode = new MatchingComboBox();
		TextFieldComboBoxEditor editor = new TextFieldComboBoxEditor();
		editor.setMaxChars(9);
		txtBuyCustomerCode.setEditor(editor);
		txtBuyCustomerCode.setEditable(true);
		txtBuyCustomerCode.addItem(strEmpty);
		ArrayList arr = CustomerCodeRegistry.getCustomerCodes();
		for (int i=0; i<arr.size(); i++) {
			txtBuyCustomerCode.addItem(arr.get(i));
		}//for
		txtBuyCustomerCode.setPreferredSize(comboPreferredSize);
		buyCustomerCodeEditor = txtBuyCustomerCode.getEditor().getEditorComponent();
	}//initBuyCustomerCode

	/**
	 * Same as the buy version, but it also registers the panel with CustomerCodeRegistry. The buy
	 * combo must exist before any callback arrives, since onCustomerCodesChanged uses both combos
	 * without a null check.
	 */
	protected void initSellCustomerCode () {
		lbSellCustomerCode = new JLabel("Cstm Code");
		txtSellCustomerCode = new MatchingComboBox();
		TextFieldComboBoxEditor editor = new TextFieldComboBoxEditor();
		editor.setMaxChars(9);
		txtSellCustomerCode.setEditor(editor);
		txtSellCustomerCode.setEditable(true);
		txtSellCustomerCode.addItem(strEmpty);
		ArrayList arr = CustomerCodeRegistry.getCustomerCodes();
		for (int i=0; i<arr.size(); i++) {
			txtSellCustomerCode.addItem(arr.get(i));
		}//for
		txtSellCustomerCode.setPreferredSize(comboPreferredSize);
		sellCustomerCodeEditor = txtSellCustomerCode.getEditor().getEditorComponent();
		// register for customer code list updates
		CustomerCodeRegistry.addListener(this);
	}//initSellCustomerCode

	protected JLabel createLabel () {
		return new JLabel ();
	}//createLabel

	protected void initSellOrderReference(){
		lbSellOrderRefernce = new JLabel("Order Ref.");
		txtSellOrderReference = new LimitedTextField();
		// Order references are capped at 8 characters. The black disabled text colour keeps a
		// disabled field as readable as the combos set up in the constructor.
		txtSellOrderReference.setMaxChars(8);
		txtSellOrderReference.setHorizontalAlignment(JTextField.LEFT);
		txtSellOrderReference.setPreferredSize(textFieldPreferredSize);
		txtSellOrderReference.setFocusable(true);
		txtSellOrderReference.setEditable(true);
		txtSellOrderReference.setDisabledTextColor(Color.BLACK);
		txtSellOrderReference.setName("Order Ref.");
	}//initSellOrderReference

	protected void initBuyOrderReference(){
			lbBuyOrderRefernce = new JLabel("Order Ref.");
			txtBuyOrderReference = new LimitedTextField();
			txtBuyOrderReference.setMaxChars(8);
			txtBuyOrderReference.setHorizontalAlignment(JTextField.LEFT);
			txtBuyOrderReference.setPreferredSize(textFieldPreferredSize);
			txtBuyOrderReference.setFocusable(true);
			txtBuyOrderReference.setEditable(true);
			txtBuyOrderReference.setDisabledTextColor(Color.BLACK);
			txtBuyOrderReference.setName("Order Ref.");
	}//initBuyOrderReference

	protected void initFreeInfo () {
  		lbFreeInfo = new JLabel ("Notes");
  		txtFreeInfo = new LimitedTextField ();
  		// Notes are capped at 9 characters.
  		txtFreeInfo.setMaxChars (9);
  		txtFreeInfo.setHorizontalAlignment (JTextField.LEFT);
  		txtFreeInfo.setPreferredSize (textFieldPreferredSize);
  		txtFreeInfo.setName("Notes");
  	}//initFreeInfo

  	/**
  	 * Unlike the other text getters, this one returns the text untrimmed.
  	 */
  	protected String getFreeInfo () {
  		if(txtFreeInfo == null)
  			return "";

  		String str = txtFreeInfo.getText();
  		if(str == null)
  			return "";
  		return str;
  	}//getFreeInfo

	protected void initBuyCustomerType(){
		lbBuyCustomerType = new JLabel("Customer Type");
		cmbBuyCustomerType = new MatchingComboBox(itemsCustomerType);
		cmbBuyCustomerType.setPreferredSize(comboPreferredSize);
	}//initBuyCustomerType

	protected void initSellCustomerType(){
		lbSellCustomerType = new JLabel("Customer Type");
		cmbSellCustomerType = new MatchingComboBox(itemsCustomerType);
		cmbSellCustomerType.setPreferredSize(comboPreferredSize);
	}//initSellCustomerType

	protected void initBuyAccountType(){
		// Every new panel starts with the account type "T" until a setter changes it.
		buyAccountType = new StgyParam();
		buyAccountType.setValue("T");
	}//initBuyAccountType

	protected void initSellAccountType(){
		sellAccountType = new StgyParam();
		sellAccountType.setValue("T");
	}//initSellAccountType

	protected void initBuyCustomer () {
		lbBuyCustomer= new JLabel("Customer");
		// Takes a snapshot of the customer registry at init time; later registry changes do not
		// reach this combo.
		cmbBuyCustomer = new MatchingComboBox(CustomerRegistry.getCustomers().toArray());
		cmbBuyCustomer.setPreferredSize(comboPreferredSize);
	}//initBuyCustomer

	protected void initSellCustomer(){
		lbSellCustomer= new JLabel("Customer");
		cmbSellCustomer = new MatchingComboBox(CustomerRegistry.getCustomers().toArray());
		cmbSellCustomer.setPreferredSize(comboPreferredSize);
	}//initSellCustomer


	protected void initBuyOrderDate(){
		lbBuyOrderRefernceDate = new JLabel ("Order Ref. Date");
		CalendarStyle cs = new CalendarStyle ();
		cs.position = 3;
		cs.verticalFill = 2;
		cs.hasShadow = true;
		cs.monthYearMode = 1;

		// The field is a BuyOrderDateField holding a reference to this panel. It starts with no
		// date, is not editable as text, and shows dates in datePattern.
		dateBuyOrderReferenceDate = new BuyOrderDateField(this);
		dateBuyOrderReferenceDate.setBorder(BorderFactory.createEtchedBorder());
		dateBuyOrderReferenceDate.setDate(null);
		dateBuyOrderReferenceDate.setDatePattern(new DatePattern(datePattern));
		dateBuyOrderReferenceDate.setStyle(cs);
		dateBuyOrderReferenceDate.setEditable(false);
		dateBuyOrderReferenceDate.setPreferredSize(new Dimension(99, 20));
		dateBuyOrderReferenceDate.setName("Order Ref. Date");
	}//initBuyOrderDate


	protected void initSellOrderDate(){

		lbSellOrderRefernceDate = new JLabel ("Order Ref. Date");
		CalendarStyle cs = new CalendarStyle ();
		cs.position = 3;
		cs.verticalFill = 2;
		cs.hasShadow = true;
		cs.monthYearMode = 1;

		// Mirrors the buy date field, but uses SellDateCalendarField.
		dateSellOrderReferenceDate = new SellDateCalendarField(this);
		dateSellOrderReferenceDate.setBorder(BorderFactory.createEtchedBorder());
		dateSellOrderReferenceDate.setDate(null);
		dateSellOrderReferenceDate.setDatePattern(new DatePattern(datePattern));
		dateSellOrderReferenceDate.setStyle(cs);
		dateSellOrderReferenceDate.setEditable(false);
		dateSellOrderReferenceDate.setPreferredSize(new Dimension(99, 20));
		dateSellOrderReferenceDate.setName("Order Ref. Date");
	}//initSellOrderDate

	/**
	 * A missing field or empty text counts as valid, so the date is optional. The text is parsed
	 * with the field's own format, and today is refreshed just before the comparison. A date that
	 * DateUtil.isAfter places after now shows an error and fails. Text that cannot be parsed also
	 * fails, but without any message.
	 */
	protected boolean isBuyOrderDateValid() {
		if (dateBuyOrderReferenceDate == null) return true;
		String str = dateBuyOrderReferenceDate.getText();
		if (str == null || str.length()==0) return true;
		try {
			Date date = dateBuyOrderReferenceDate.getDateFormat().parse(str);
			today = new Date();
			if (DateUtil.isAfter(date, today)) {
				showErrorFor (MessageUtil.invalidValueMessage("Order Reference Date", str), dateBuyOrderReferenceDate);
				return false;
			} else {
				return true;
			}//else
		} catch (ParseException e) {
			return false;
		}//catch
	}//isBuyOrderDateValid

	/**
	 * Same rules as the buy check; both write the shared today field.
	 */
	protected boolean isSellOrderDateValid() {
		if (dateSellOrderReferenceDate == null) return true;
		String str = dateSellOrderReferenceDate.getText();
		if (str == null || str.length()==0) return true;
		try {
			Date date = dateSellOrderReferenceDate.getDateFormat().parse(str);
			today = new Date();
			if (DateUtil.isAfter(date, today)) {
				showErrorFor (MessageUtil.invalidValueMessage("Order Reference Date", str), dateSellOrderReferenceDate);
				return false;
			} else {
				return true;
			}//else
		} catch (ParseException e) {
			return false;
		}//catch
	}//isSellOrderDateValid


	// labels are anchored east, all other components west
	protected void layoutComponents (Component[] comps, int row, GridBagPanel panel) {
		// Each component goes into the column equal to its array index, in the given row, spanning
		// one cell. For example, {label, field, label, field} in row 2 fills columns 0 to 3 of
		// that row.
		for (int c=0; c<comps.length; c++) {
			if (comps[c] instanceof JLabel) {
				panel.addComponentSpanning (comps[c], c, row,
						java.awt.GridBagConstraints.EAST,
						1, 1);
			} else {
				panel.addComponentSpanning (comps[c], c, row,
						java.awt.GridBagConstraints.WEST,
						1, 1);
			}//else
		}//for
	}//layoutComponents


	/**
	 * Needs initPortfolio to have run and the selected item to be a String. A null or empty
	 * selection falls back to GuiConstants.DEFAULT_PORTFOLIO.
	 */
	public String getPortfolio(){
		String str = (String)cmbPortfolio.getSelectedItem();
		if(str == null || str.length() == 0)
			str = GuiConstants.DEFAULT_PORTFOLIO;
		return str;
	}//getPortfolio

	public void showMessage(String message){
		MessageDialog dlog = null;
		// When the panel is inside a window, that window owns the dialog; otherwise the dialog is
		// created with a null frame.
		Window ancestor = SwingUtilities.getWindowAncestor(this);
		if(ancestor != null)
			dlog = ToolFrame.getMessagePane(ancestor, false, "Warning", message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		else
			dlog = ToolFrame.getMessagePane((JFrame)null, false, "Warning", message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		dlog.setVisible(true);
	}//showMessage

	//can be overrided by subclasses
	public void showErrorFor (String message, Component source){
		showMessage (message);
	}


	public String getBuyCrossHeader () {
		if (crossHeaderPanel==null){
			return "";
		}
		// The buy header is the instrument id and the sell header is the visible code, both from
		// the same header panel.
		return crossHeaderPanel.getInstrumentId();
	}//getBuyCrossHeader

	public String getSellCrossHeader () {
		if (crossHeaderPanel == null){
			return "";
		}
		return crossHeaderPanel.getVisibleCode();
	}//getSellCrossHeader

	/**
	 * An empty size fails with a missing field message only when isInit is true, and is accepted
	 * otherwise. minSize and stepSize must not be null; empty means 0. The size must not be below
	 * minSize and must be a multiple of the smaller of the two, as DecimalRounding judges.
	 * Example: size 130, min 100, step 50 passes the minimum check, then fails as a multiple of
	 * 50, and the message names stepSize. Size 250 passes.
	 */
	public boolean validateSize(String size, String minSize, String stepSize, boolean isInit) {
		if(size == null || size.length() == 0) {
			if (isInit) {
				showMessage(MessageUtil.missingFieldMessage("Size"));
				return false;
			} else {
				return true;
			}//else
		}//if

		double dMinSize = 0., dStepSize = 0., dSize = 0.0;
		try{
			dMinSize = minSize.length() == 0 ? 0. : Double.parseDouble(minSize);
		}
		catch(NumberFormatException nfe){
			showMessage(MessageUtil.invalidValueMessage("Min Size", minSize));
			return false;
		}
		try{
			dStepSize = stepSize.length() == 0 ? 0. : Double.parseDouble(stepSize);
		}
		catch(NumberFormatException nfe){
			showMessage(MessageUtil.invalidValueMessage("Size Tick", stepSize));
			return false;
		}
		try{
			dSize = Double.parseDouble(size);
		}
		catch(NumberFormatException nfe){
			showMessage(MessageUtil.invalidValueMessage("Size", size));
			return false;
		}
		if(DecimalRounding.lessThan (dSize, dMinSize)) {
			showMessage(MessageUtil.lessThan("Size", size, "Min Size", minSize));
			return false;
		}
		// When min and step are equal, the message below reports stepSize.
		if (DecimalRounding.isMultipleOf(dSize, Math.min(dMinSize, dStepSize)))
			return true;
	    // The message reports the step the check used.
	    showMessage(MessageUtil.notMultipleOf("Size", size, "Size Tick", dMinSize < dStepSize ? minSize : stepSize));
		return false;
	}


	/**
	 * Empty text is accepted; number and minValue must not be null. The check uses the absolute
	 * value, so "-0.75" with minValue "0.25" passes exactly as "0.75" would. str1 labels the
	 * number and str2 labels the step in messages. Text that does not parse leaves the try and
	 * reaches the generic invalid value message below.
	 */
	public boolean validateNumber(String number, String minValue, JTextField source, String str1, String str2){
		if(number.length() == 0)
			return true;
		double dMinValue = 0.0;
		try{
			dMinValue = minValue.length() == 0 ? 0. : Double.parseDouble(minValue);
		}
		catch(NumberFormatException nfe){
			showErrorFor(MessageUtil.invalidValueMessage(str2, minValue), source);
			return false;
		}
		try{
			double dNumber = Math.abs(Double.parseDouble(number));
			if (DecimalRounding.isMultipleOf(dNumber, dMinValue))
				return true;
			showErrorFor(MessageUtil.notMultipleOf(str1, number, str2, minValue), source);
			return false;
		}
		catch(NumberFormatException nfe){ }

		showErrorFor(MessageUtil.invalidValueMessage(str1, number), source);
		return false;
	}//validateNumber


  	/**
  	 * The code getters return an empty string when the combo is missing or has no selection, and
  	 * trim the value otherwise.
  	 */
  	protected String getBuyCustomerCode () {
  		if (txtBuyCustomerCode == null) return "";
  		String str = (String)txtBuyCustomerCode.getSelectedItem();
  		if (str == null) return "";
  		return str.trim();
  	}//getBuyCustomerCode

  	protected String getSellCustomerCode () {
  		if (txtSellCustomerCode == null) return "";
  		String str = (String)txtSellCustomerCode.getSelectedItem();
  		if (str == null) return "";
  		return str.trim();
  	}//getSellCustomerCode

  	protected String getBuyOrderReference () {
  		if (txtBuyOrderReference == null) return "";
  		String str = txtBuyOrderReference.getText();
  		if (str == null) return "";
  		return str.trim();
  	}//getBuyOrderReference

  	/**
  	 * Returns the raw trimmed text of the date field, not a parsed date.
  	 */
  	protected String getBuyOrderDate () {
  		if (dateBuyOrderReferenceDate == null) return "";
  		String str = dateBuyOrderReferenceDate.getText();
  		if (str == null) return "";
  		return str.trim();
  	}//getBuyOrderDate

  	protected String getSellOrderReference () {
  		if (txtSellOrderReference == null) return "";
  		String str = txtSellOrderReference.getText();
  		if (str == null) return "";
  		return str.trim();
  	}//getSellOrderReference

  	protected String getSellOrderDate () {
  		if (dateSellOrderReferenceDate == null) return "";
  		String str = dateSellOrderReferenceDate.getText();
  		if (str == null) return "";
  		return str.trim();
  	}//getSellOrderDate

  	/**
  	 * Converts the trimmed display label into the order value; an empty string comes back when
  	 * there is no combo or no selection.
  	 */
  	protected String getBuyCustomerType () {
  		if (cmbBuyCustomerType == null) return "";
  		Object o = cmbBuyCustomerType.getSelectedItem();
  		if (o == null) return "";
  		String str = o.toString();
  		if (str == null) return "";
  		return OrderFieldConverter.convertCustomerType(str.trim());
  	}//getBuyCustomerType

  	protected String getSellCustomerType () {
  		if (cmbSellCustomerType == null) return "";
  		Object o = cmbSellCustomerType.getSelectedItem();
  		if (o == null) return "";
  		String str = o.toString();
  		if (str == null) return "";
  		return OrderFieldConverter.convertCustomerType(str.trim());
  	}//getSellCustomerType

    	/**
    	 * Unlike the other setters there is no null guard, so initBuyCustomer must have run first.
    	 */
    	protected void setBuyCustomer (String cmr) {
  		cmbBuyCustomer.setSelectedItem(cmr);
  	}//setBuyCustomer

    	protected void setSellCustomer (String cmr) {
  		cmbSellCustomer.setSelectedItem(cmr);
  	}//setSellCustomer


    	public void setBuyAccountType (String str) {
    		if ( buyAccountType == null) return ;
  		buyAccountType.setValue(str);
  	}//setBuyAccountType

  	public String getBuyAccountType () {
    		if ( buyAccountType == null) return "";
  		return buyAccountType.getValue();
  	}//getBuyAccountType

  	public void setSellAccountType(String str) {
    		if (sellAccountType == null) return;
  		sellAccountType.setValue(str);
  	}//setSellAccountType

  	public String getSellAccountType() {
    		if (sellAccountType == null) return "";
  		return sellAccountType.getValue();
  	}//getSellAccountType


  	/**
  	 * Needs initBuyCustomer to have run; only a null selection is mapped to an empty string.
  	 */
  	public String getBuyCustomer () {
  		Object str = cmbBuyCustomer.getSelectedItem();
  		if (str == null) return "";
  		return str.toString();
  	}//getBuyCustomer

  	public String getSellCustomer () {
  		Object str = cmbSellCustomer.getSelectedItem();
  		if (str == null) return "";
  		return str.toString();
  	}//getSellCustomer

  	/**
  	 * Goes through setFreeInfo, so the tooltip is cleared along with the text.
  	 */
  	public void clearFreeInfo () {
  		setFreeInfo ("");
  	}//clearFreeInfo

  	protected void setFreeInfo (String str) {
  		if(txtFreeInfo == null) return;
  		txtFreeInfo.setText (str);
  		txtFreeInfo.setToolTipText (str);
  	}//setFreeInfo

	protected void logInfo (String str) {
		// Checks the level before forwarding, whereas logError below always forwards.
		if (TradingWindowTool.isLoggable(Level.INFO))
			TradingWindowTool.logInfo (str);
	}//logInfo

	protected void logWarning (String str) {
		if (TradingWindowTool.isLoggable(Level.WARNING))
			TradingWindowTool.logWarning (str);
	}//logWarning

	protected void logError (String str) {
		TradingWindowTool.logError (str);
	}//logError

	/**
	 * Writes the header's size, not a buy-side field; it is skipped when there is no header.
	 */
	public void setBuyCrossValue(String str){
		if(crossHeaderPanel != null){
			crossHeaderPanel.setSize(str);
		}
	}//setBuyCrossValue

	/**
	 * Writes the header's price; it is skipped when there is no header.
	 */
	public void setSellCrossValue(String str){
		if(crossHeaderPanel != null){
			crossHeaderPanel.setPrice(str);
		}
	}

	/**
	 * The base panel never allows submission; subclasses override this to allow it.
	 */
	public boolean canSubmit(OrderMessage orderMessage){
		return false;
	}

	public boolean isOrderEnabled(){
		return true;
	}

	/** The panel's own fields checked before an order is built; a panel that refuses says why. */
	public boolean validateFields(){
		return true;
	}

	/** Whether the order of the header and the panel may be sent. */
	public boolean canSendOrder(){
		return validateFields();
	}

	/** Refills the panel's lists; the base panel has none of its own. */
	public void updateList(List list){
	}

    /**
     * Has no null check, so calling it after destroy, or without a header, throws.
     */
    public Instrument getCrossHeaderInfo () {
    	return crossHeaderPanel.getInstrument();
    }

    /**
     * Clears the child components first, then runs each cleanup task in insertion order. Setting
     * the list to null means a second call skips the tasks. Clearing the two references makes the
     * header getters return an empty string afterwards.
     */
    public void destroy() {
   		removeAll();
    	if (cleanupTasks != null) {
    		for (Iterator it = cleanupTasks.iterator(); it.hasNext();) {
				Runnable task = (Runnable) it.next();
				task.run();
    		}//for
    		cleanupTasks.clear();
    		cleanupTasks = null;
    	}//if
    	tradingInterface = null;
    	crossHeaderPanel = null;
    	// Unregisters from the registry so it stops calling onCustomerCodesChanged on a discarded
    	// panel.
    	CustomerCodeRegistry.removeListener(this);
    }//destroy



    /**
     * Empty hooks for subclasses that react to customer or order changes.
     */
    public void onCustomerChanged(String cstmName, String rawCode, String cstmCode) { }

	protected void onOrderChanged(String newOrder) { }

	public String getDefaultValue() {
		return GuiConstants.DEFAULT_VALUE;
	}

	/**
	 * Returns true when getDefaultValue gives null or GuiConstants.DEFAULT_VALUE, so the base
	 * panel always answers true until a subclass overrides getDefaultValue.
	 */
	public boolean isDefaultValue() {
		String def = getDefaultValue();
		return (def == null || def.equals(GuiConstants.DEFAULT_VALUE)) ? true : false;
	}
}//TradingOrderPanel
