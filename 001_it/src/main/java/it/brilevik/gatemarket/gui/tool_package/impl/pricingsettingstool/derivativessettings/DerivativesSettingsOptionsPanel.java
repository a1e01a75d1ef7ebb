/*
 * Builds a Swing panel that edits option pricing settings for one put or call side, and exchanges
 * those settings with a server through the EnterKeyListener given to the constructor. When
 * onKeyChanged receives a new market, underlying and period, it resets the form and requests the
 * stored settings. onInquireData checks each reply against the last requested key and applies its
 * parameters on the event thread, and buildInquires packs the form through getData for submission.
 * The selected algorithm decides which fields updateFieldStates enables and which keys getData
 * writes. Each listener the panel registers is also kept as a disposer runnable in one shared
 * list, and dispose runs that list to detach them.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateCellEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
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
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

import unnamed.CellChangeListener;
import unnamed.Constants;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool.DateAmountTable;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DictionaryListener;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.EnterKeyListener;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.InquireData;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.InquireNotify;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.PrincipalKey;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import unnamed.AddRemoveCellEditor;
import unnamed.MarketItem;
import unnamed.MarketRegistry;
import unnamed.NumericSpinner;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.TableDescriptor;

public class DerivativesSettingsOptionsPanel extends JPanel implements CellChangeListener, DictionaryListener, InquireData {
	
	/** Runnables that remove the listeners registered by this panel. */
	private List disposers = new ArrayList();
	/** Amount editor bindings of the date/amount rows, by row key. */
	private Map rowBindings = new HashMap();
	private TPFormattedTextField binTimeDivision;
	private JComboBox dayCounting;
	private JComboBox ULPriceType;
	private JButton jButton_Clear;
	private JLabel jLabel_BinTimeDivision;
	private JLabel jLabel_DayCounting;
	private JLabel jLabel_ULPriceType;
	private JPanel jPanel1;
	private JPanel jPanel_Buttons;
	private JScrollPane jScrollPane_DateAmount;
	/**
	 * Date/amount table. initComponents creates its row 0, and every later reset blanks that row
	 * in place rather than removing it, so code that reads view row 0 can rely on it existing.
	 */
	EditableColumnTable jTable_DateAmount;
	
	private JLabel lbULMarket;
	private JComboBox ULMarket;
	private NumericSpinner btBinTimeDivision;
	private TPFormattedTextField cashAmount ;
	private NumericSpinner btcashAmount;
	private JLabel lbcashAmount;
	private JLabel lbyield;
	private TPFormattedTextField yield;
	private NumericSpinner btyield;
	/**
	 * Holds display names from getAlgorithmOptions; getData turns the selected name into a code
	 * only when it builds the outgoing map.
	 */
	JComboBox algorithm;
	private JLabel jLabel_Algorithm;
	
	private JComboBox priceType;
	private JLabel jLabel_PriceType;
	
	/**
	 * Set by the constructor and nulled by dispose; it serves settings requests, the log level
	 * check and logging in every server callback.
	 */
	EnterKeyListener listener;
	/**
	 * Sent with every settings request and compared with the PutCall field of each reply, so
	 * replies for the other side are dropped.
	 */
	String putorcall;
	/**
	 * Only onKeyChanged sets this key; onInquireData discards replies for any other key, and
	 * onSubmitNotify requests this key's settings again.
	 */
	private PrincipalKey lastDerivativesSettingsPrincipalKey;
	
	/**
	 * Prefix for every log line and for the id returned by getID.
	 */
	private static String className = "DerivativesSettingsOptionsDetailsPanel";
	/**
	 * False while the constructor runs initComponents and while resetToDefaults runs, true
	 * otherwise; it changes only through setFireChanges.
	 */
	boolean fireChanges;
	
	/**
	 * fireChanges stays false while initComponents builds and resets the widgets, and becomes true
	 * only after construction has finished.
	 */
	public DerivativesSettingsOptionsPanel(EnterKeyListener listener, String putorcall) {
		this.setFireChanges(false);
		this.putorcall=putorcall;
		this.listener=listener;
		initComponents();
		this.setFireChanges(true);
	}
	final void setFireChanges(boolean fireChanges) {
		this.fireChanges=fireChanges;
	}
	
	/**
	 * Loads combo selections, text fields and date/amount rows from a property set; missing keys
	 * fall back to the same defaults that resetToDefaults uses.
	 */
	final void applyProperties(Properties props) {
		// A null set returns at once and leaves every field as it is.
		if (props==null)
			return;
		// A present algorithm code is turned into its display name for the combo; a missing key
		// selects the dividends entry, which is also the first option.
		String value = props.getProperty("9853");
		if (value==null)
			value=ToolConstants.ALGORITHM_DIVIDENDS;
		else
			value=ToolConstants.algorithmCodeToName(value);
		this.algorithm.setSelectedItem(value);

		/* MarketName e SubMarket */
		String marketName = props.getProperty("10335");
		String subMarket = props.getProperty("10336");
		// The combo key joins name and submarket with " | ", for example name M and submarket S
		// give "M | S", and a name alone is used as is. If the registry finds no match, the
		// current market selection stays.
		if((marketName != null) && (marketName.length() > 0)){
			String key;
			if((subMarket!=null) && (subMarket.length()>0))
				key=marketName +" | "+subMarket;
			else
				key=marketName;
			Object item = MarketRegistry.findItem(this.ULMarket, key);
			if (item != null)
				this.ULMarket.setSelectedItem(item);
		}
		value = props.getProperty(ToolConstants.KEY_DAY_COUNTING);
		if (value==null)
			value=ToolConstants.DAY_COUNTING_DEFAULT;
		else
			value=ToolConstants.dayCountingFromCode(value);
		this.dayCounting.setSelectedItem(value);
		value = props.getProperty(ToolConstants.KEY_UL_PRICE_TYPE);
		// A missing price type falls back to "Last", one of the five entries both price type
		// combos contain.
		if (value==null)
			value="Last";
		else
			value=ToolConstants.priceTypeFromCode(value);
		this.ULPriceType.setSelectedItem(value);
		value = props.getProperty(ToolConstants.KEY_PRICE_TYPE);
		if (value==null)
			value="Last";
		else
			value=ToolConstants.priceTypeFromCode(value);
		this.priceType.setSelectedItem(value);
		
		String s_dateAmounts=props.getProperty(ToolConstants.KEY_DATE_AMOUNTS);
		// Rows are replaced only when the key holds a non-empty list; otherwise the table keeps
		// its current rows.
		if((s_dateAmounts != null) && (s_dateAmounts.length() > 0)) {
			// The table first shrinks to its single first row, and the next step blanks that row,
			// so stale entries cannot mix with the loaded ones.
			int count = this.jTable_DateAmount.getRowCount();
			if(count>1)
				removeDateAmountRows(count);
			//reset prima riga:
			Object rowKey = this.jTable_DateAmount.getRowController().convertRowViewToRowKey(0);
			// Overwriting with a map that holds only the row key clears the row's Date and Amount
			// cells.
			Map rowData = new HashMap();
			rowData.put(ToolConstants.ROW_KEY, rowKey);
			try {
				((KeyedTableModel)(this.jTable_DateAmount.getModel())).overwrite(rowKey, rowData);
			} catch (TableException e) {
				e.printStackTrace();
			}
			// Each list token is a date and an amount joined by the value separator. With two
			// tokens, the first fills row 0 and the second gets a new row from addDateAmountRow.
			List list= PropertyParser.split(s_dateAmounts, Constants.LIST_SEPARATOR);
			// the first entry fills the existing first row, the others get new rows
			boolean first = true;
			Iterator i = list.iterator();
			while(i.hasNext()) {
				String token =(String)i.next();
				// Empty tokens, such as one after a trailing list separator, add no row.
				if((token != null) && (token.length()>0)){
					List entry = PropertyParser.split(token, Constants.VALUE_SEPARATOR);
					if (first==true) {
						try {
							// Row 0 is looked up again by view index, because rowKey was last set
							// before the model was overwritten.
							rowKey = this.jTable_DateAmount.getRowController().convertRowViewToRowKey(0);
							((KeyedTableModel)this.jTable_DateAmount.getModel()).setValueAt(entry.get(0), rowKey, "Date");
							((KeyedTableModel)this.jTable_DateAmount.getModel()).setValueAt(entry.get(1), rowKey, "Amount");
							first = false;
						} catch (TableException e) {
							e.printStackTrace();
						}
					}
					else {
						rowData = new HashMap();
						rowData.put("Date", entry.get(0));
						rowData.put("Amount", entry.get(1));
						addDateAmountRow(rowData);
					}
				}
			}
		}
		
		// A present yield goes through ToolConstants.formatYield; a missing one leaves the field
		// empty.
		value = props.getProperty("1380");
		if (value==null)
			value="";
		else
			value=ToolConstants.formatYield(value);
		this.yield.setText(value);

		// Bin time division and cash amount text are applied as stored, with no conversion.
		value = props.getProperty(ToolConstants.KEY_BIN_TIME_DIVISION);
		if (value==null)
			value="";
		this.binTimeDivision.setText(value);
		
		value = props.getProperty("10340");
		if (value==null)
			value="";
		this.cashAmount.setText(value);		
	}
	
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// The market combo gets its listener before its model is set further down.
		this.lbULMarket = new JLabel("ULMarket");
		this.ULMarket = new JComboBox();
		ULMarketListener ULMarketListener = new ULMarketListener(this);
		addItemBinding(this.ULMarket, ULMarketListener);

		jPanel1 = new JPanel();
		jLabel_BinTimeDivision = new JLabel();
		
		// The cash amount starts disabled with two fraction digits; updateFieldStates enables it
		// only for the cash amount algorithm.
		this.cashAmount = new TPFormattedTextField(16, (NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
			CashAmountFocusListener cashAmountFocusListener = new CashAmountFocusListener(this);
			// addFocusBinding both attaches the listener and records a disposer for it.
			addFocusBinding(this.cashAmount, cashAmountFocusListener);
			this.cashAmount.setMaximumFractionDigits(2);
			this.cashAmount.setEnabled(false);
		this.btcashAmount = new NumericSpinner(this.cashAmount, "0.01", "0.01", 1, 1, new Dimension(17, 10));
		this.lbcashAmount = new JLabel();
		
		this.yield = new TPFormattedTextField(16, (NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
			YieldFocusListener yieldFocusListener = new YieldFocusListener(this);
			addFocusBinding(this.yield, yieldFocusListener);
			this.yield.setMaximumFractionDigits(2);
		this.btyield = new NumericSpinner(this.yield, "0.01", "0.01", 1, 1, new Dimension(17, 10));
		this.lbyield = new JLabel();
		
		algorithm = new JComboBox();
		AlgorithmItemListener algorithmItemListener = new AlgorithmItemListener(this);
		addItemBinding(algorithm, algorithmItemListener);
		dayCounting = new JComboBox();
		DayCountingItemListener dayCountingItemListener = new DayCountingItemListener(this);
		addItemBinding(dayCounting, dayCountingItemListener);
		ULPriceType = new JComboBox();
		ULPriceTypeItemListener uLPriceTypeItemListener = new ULPriceTypeItemListener(this);
		addItemBinding(ULPriceType, uLPriceTypeItemListener);
		priceType = new JComboBox();
		PriceTypeItemListener priceTypeItemListener = new PriceTypeItemListener(this);
		addItemBinding(priceType, priceTypeItemListener);

		jLabel_DayCounting = new JLabel();
		jLabel_ULPriceType = new JLabel();
		jLabel_PriceType = new JLabel();
		binTimeDivision = new TPFormattedTextField( 16, (NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
		BinTimeDivisionFocusListener binTimeDivisionFocusListener = new BinTimeDivisionFocusListener(this);
		addFocusBinding(this.binTimeDivision, binTimeDivisionFocusListener);
			// Zero fraction digits keep the bin time division a whole number.
			this.binTimeDivision.setMaximumFractionDigits(0);
		this.btBinTimeDivision = new NumericSpinner(this.binTimeDivision, "1", "1", 1, 1, new Dimension(17, 10));
		
		jScrollPane_DateAmount = new JScrollPane();
		// The factory builds a keyed table from the descriptor below, with ToolConstants.ROW_KEY
		// as the key column; the result is cast to EditableColumnTable, which the rest of the
		// class requires.
		jTable_DateAmount = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, DateAmountTable.class, GE_createDateAmountTableModel(),
				ToolConstants.ROW_KEY, false, null, null, false);
			jTable_DateAmount.setSortOnClickEnabled(false);
			jTable_DateAmount.setEnabledHeaderPopupMenu(false);
			// Registering this panel as editor listener is what routes cell events to onCellEvent,
			// onCellChange and onCellIndexChange.
			jTable_DateAmount.addEditorListener(this);            
		
		jPanel_Buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		jButton_Clear = new JButton();
		ClearButtonListener clearButtonListener = new ClearButtonListener(this);
		addActionBinding(jButton_Clear, clearButtonListener);
		
		jPanel1.setLayout(new GridBagLayout());

		jLabel_BinTimeDivision.setText("Bin. Time Division:");
		// Combo models are filled after their item listeners are attached.
		algorithm.setModel(new DefaultComboBoxModel(getAlgorithmOptions()));
		
		dayCounting.setModel(new DefaultComboBoxModel(new String[] { ToolConstants.DAY_COUNTING_DEFAULT, ToolConstants.DAY_COUNTING_ALTERNATE }));
		ULPriceType.setModel(new DefaultComboBoxModel(new String[] { "Bid\\Ask", "Last", "Bid", "Ask", "Mid" }));
		priceType.setModel(new DefaultComboBoxModel(new String[] { "Bid\\Ask", "Last", "Bid", "Ask", "Mid" }));
		// The market entries come from MarketRegistry.getMarketItems; resetToDefaults casts each
		// of them to MarketItem.
		ULMarket.setModel(new DefaultComboBoxModel(MarketRegistry.getMarketItems()));

		jLabel_Algorithm = new JLabel();
		jLabel_Algorithm.setText("Algorithm:");
		jLabel_DayCounting.setText("Day Counting:");
		jLabel_ULPriceType.setText("ULPrice Type");
		jLabel_PriceType.setText("Price Type");
		jScrollPane_DateAmount.setPreferredSize(new Dimension(220, 100));
		jScrollPane_DateAmount.setViewportView(jTable_DateAmount);

		jTable_DateAmount.setSurrendersFocusOnKeystroke(true);
		jTable_DateAmount.setCellSelectionEnabled(true);
		
		//primaRiga:
		Map rowData = new HashMap();
		// Creates row 0 with no values. resetToDefaults, applyProperties and removeDateAmountRows
		// all assume this row exists.
		addDateAmountRow(rowData);
		
		jButton_Clear.setText("Clear");
		jPanel_Buttons.add(jButton_Clear);
		Insets insets=new Insets(0, 0, 2, 0);
		lbcashAmount.setText("Cash Amount:");
		lbyield.setText("Yield (%):");
		// Labels go in column 0 and their fields in column 1, one row each from 0 to 7. The fill
		// value 2 is GridBagConstraints.HORIZONTAL.
		int y = 0;
		this.addGridComponent(this.jPanel1, jLabel_Algorithm, 0, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		this.addGridComponent(this.jPanel1, algorithm, 1, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		y += 1; 
		this.addGridComponent(this.jPanel1,lbULMarket, 0, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		this.addGridComponent(this.jPanel1,ULMarket, 1, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		y += 1;
		this.addGridComponent(this.jPanel1, jLabel_DayCounting, 0, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		this.addGridComponent(this.jPanel1, dayCounting, 1, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		y += 1;
		this.addGridComponent(this.jPanel1, jLabel_ULPriceType, 0, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		this.addGridComponent(this.jPanel1, ULPriceType, 1, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		y += 1;
		this.addGridComponent(this.jPanel1, jLabel_PriceType, 0, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		this.addGridComponent(this.jPanel1, priceType, 1, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		y += 1;
		this.addGridComponent(this.jPanel1, jLabel_BinTimeDivision, 0, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		JPanel tmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tmp.add(this.binTimeDivision);
		tmp.add(this.btBinTimeDivision);
		this.addGridComponent(this.jPanel1, tmp, 1, y, 2, GridBagConstraints.WEST, 1, 1, new Insets(0, 0, 0, 0), 0, 0);
		
		y += 1;
		this.addGridComponent(this.jPanel1, lbyield, 0, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		tmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tmp.add(this.yield);
		tmp.add(this.btyield);
		this.addGridComponent(this.jPanel1, tmp, 1, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		
		y += 1;
		this.addGridComponent(this.jPanel1, lbcashAmount, 0, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		tmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tmp.add(this.cashAmount);
		tmp.add(this.btcashAmount);
		this.addGridComponent(this.jPanel1, tmp, 1, y, 2, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		
		y += 1;
		
		
		// The table sits at column 2, row 0, spanning two columns and eight rows, so it runs
		// beside all eight label rows. The Clear button panel goes in column 3 at row 8, below
		// them.
		this.addGridComponent(this.jPanel1,jScrollPane_DateAmount , 2, 0, 1, GridBagConstraints.WEST, 2, 8, new Insets(0, 5, 5, 0), 0, 0);
		this.addGridComponent(this.jPanel1,jPanel_Buttons ,3, y, 2, GridBagConstraints.SOUTHEAST, 1, 1, new Insets(5, 0, 0, 0), 0, 0);
		//end panel1

		updateFieldStates(this.algorithm.getSelectedItem(), true);
		resetToDefaults(true);

		TableEnabledListener tableEnabledListener = new TableEnabledListener(this);
		// Listening on the table's "enabled" property lets TableEnabledListener react to every
		// setEnabled call that updateFieldStates makes on the table.
		addPropertyBinding(jTable_DateAmount, "enabled", tableEnabledListener);
		this.add(jPanel1);
	}

    /**
     * The disposer added here is always the list's last element when this method returns, and
     * addDateAmountRow depends on that to find it.
     */
    private void bindFormattedField(TPFormattedTextField field, 
        ValueChangeListener valueChangeListener) {
        field.addValueChangeListener(valueChangeListener);
        this.disposers.add(ListenerBinding.bind(field, valueChangeListener));
    }
    
	/**
	 * Runs an EventThreadRunnable at once when already on the event dispatch thread, otherwise
	 * queues it with invokeLater; isLastAction is passed through unchanged.
	 */
	final void invokeUpdate(boolean isLastAction) {
		Runnable runnable = new EventThreadRunnable(this, isLastAction);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}
	/**
	 * The array order becomes the combo order, so index 0, the dividends algorithm, is what
	 * resetToDefaults(true) selects.
	 */
	private static String[] getAlgorithmOptions() {
		String [] a_opt = new String[5];
		a_opt[0]=ToolConstants.ALGORITHM_DIVIDENDS;
		a_opt[1]=ToolConstants.ALGORITHM_NO_DIVIDENDS;
		a_opt[2]=ToolConstants.ALGORITHM_BINOMIAL_DIVIDENDS;
		a_opt[3]=ToolConstants.ALGORITHM_BINOMIAL;
		a_opt[4]=ToolConstants.ALGORITHM_CASH_AMOUNT;
		return a_opt;
		
	}	
	/**
	 * Same pattern as the other bindings: attach the listener for the named property only, then
	 * record a disposer.
	 */
	private void addPropertyBinding(JComponent component, String prop, 
        PropertyChangeListener propChangeListener) {
        component.addPropertyChangeListener(prop, propChangeListener);
        this.disposers.add(ListenerBinding.bind(component, prop , propChangeListener));
    }
	/**
	 * Enables the fields used by the given algorithm.
	 */
	final void updateFieldStates(Object currentAlgorithm, boolean first) {
		// Every call clears the yield before it changes any field state.
		this.yield.setText("");
		if (first){
			// resetToDefaults(false) keeps the current algorithm but restores the other defaults
			// and trims the table to its blank row 0.
			resetToDefaults(false);
			if (currentAlgorithm == null) {
				dayCounting.setEnabled(false);
				ULPriceType.setEnabled(false);
				priceType.setEnabled(false);
				binTimeDivision.setEnabled(false);
				binTimeDivision.setEditable(false);
				this.btBinTimeDivision.setEnabled(false);
				this.cashAmount.setEnabled(false);
				this.cashAmount.setEditable(false);
				this.btcashAmount.setEnabled(false);
				this.yield.setEnabled(false);
				this.yield.setEditable(false);
				this.btyield.setEnabled(false);
				this.jTable_DateAmount.setEnabled(false);
				
			} else if (currentAlgorithm.equals(ToolConstants.ALGORITHM_DIVIDENDS)) {
				this.jTable_DateAmount.setEnabled(true);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				priceType.setEnabled(true);
				binTimeDivision.setEnabled(false);
				binTimeDivision.setEditable(false);
				this.btBinTimeDivision.setEnabled(false);
				this.cashAmount.setEnabled(false);
				this.cashAmount.setEditable(false);
				this.btcashAmount.setEnabled(false);
				this.yield.setEnabled(true);
				this.yield.setEditable(true);
				this.btyield.setEnabled(true);

			} else if (currentAlgorithm.equals(ToolConstants.ALGORITHM_NO_DIVIDENDS)) {
				this.jTable_DateAmount.setEnabled(false);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				priceType.setEnabled(true);
				binTimeDivision.setEnabled(false);
				binTimeDivision.setEditable(false);
				this.btBinTimeDivision.setEnabled(false);
				this.cashAmount.setEnabled(false);
				this.cashAmount.setEditable(false);
				this.btcashAmount.setEnabled(false);
				this.yield.setEnabled(false);
				this.yield.setEditable(false);
				this.btyield.setEnabled(false);
			} else if (currentAlgorithm.equals(ToolConstants.ALGORITHM_BINOMIAL)) {
				this.jTable_DateAmount.setEnabled(false);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				priceType.setEnabled(true);
				binTimeDivision.setEnabled(true);
				binTimeDivision.setEditable(true);
				this.btBinTimeDivision.setEnabled(true);
				this.cashAmount.setEnabled(false);
				this.cashAmount.setEditable(false);
				this.btcashAmount.setEnabled(false);
				this.yield.setEnabled(true);
				this.yield.setEditable(true);
				this.btyield.setEnabled(true);
			} else if (currentAlgorithm.equals(ToolConstants.ALGORITHM_BINOMIAL_DIVIDENDS)) {
				this.jTable_DateAmount.setEnabled(true);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				priceType.setEnabled(true);
				binTimeDivision.setEnabled(true);
				binTimeDivision.setEditable(true);
				this.btBinTimeDivision.setEnabled(true);
				this.cashAmount.setEnabled(false);
				this.cashAmount.setEditable(false);
				this.btcashAmount.setEnabled(false);
				this.yield.setEnabled(true);
				this.yield.setEditable(true);
				this.btyield.setEnabled(true);
			} else if (currentAlgorithm.equals(ToolConstants.ALGORITHM_CASH_AMOUNT)) {
				this.jTable_DateAmount.setEnabled(false);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				priceType.setEnabled(true);
				binTimeDivision.setEnabled(false);
				binTimeDivision.setEditable(false);
				this.btBinTimeDivision.setEnabled(false);
				this.cashAmount.setEnabled(true);
				this.cashAmount.setEditable(true);
				this.btcashAmount.setEnabled(true);
				// The cash amount algorithm starts the yield at "0" instead of the empty text the
				// reset left.
				this.yield.setText("0");
				this.yield.setEnabled(true);
				this.yield.setEditable(true);
				this.btyield.setEnabled(true);

			}
		}
		else {
			// With first false, every input, the table included, is disabled whatever the
			// algorithm.
			this.jTable_DateAmount.setEnabled(false);
			dayCounting.setEnabled(false);
			ULPriceType.setEnabled(false);
			priceType.setEnabled(false);
			binTimeDivision.setEnabled(false);
			binTimeDivision.setEditable(false);
			this.btBinTimeDivision.setEnabled(false);
			this.cashAmount.setEnabled(false);
			this.cashAmount.setEditable(false);
			this.btcashAmount.setEnabled(false);
			this.yield.setEnabled(false);
			this.yield.setEditable(false);
			this.btyield.setEnabled(false);
		}
		
	}
	final void resetToDefaults(boolean first) {
		// fireChanges stays false for the whole reset and is set back to true at the end.
		this.setFireChanges(false);
		// The algorithm returns to its first option only when first is true; updateFieldStates
		// passes false so the selection it is handling is kept.
		if (first)
			algorithm.setSelectedIndex(0);
		
		// select the QUANTHOUSE market if present, otherwise the first one
		boolean found = false;
		Object item;
		int index=0;
		MarketItem mItem;
		// Linear search for the market whose name matches the constant below. The first match wins
		// and index 0 is used when none matches.
		for (int j = this.ULMarket.getItemCount(), i = 0; i < j; i++) {
			item = this.ULMarket.getItemAt(i); 
			mItem =(MarketItem)item;
			if (!found) {
				String name = mItem.name;
				if (name != null) {
					if("QUANTHOUSE".equals(name)) {
						index = i;
						found = true;
						break;
					}
				}
			}
		}
		this.ULMarket.setSelectedIndex(index);
		
		dayCounting.setSelectedIndex(0);
		ULPriceType.setSelectedIndex(0);
		priceType.setSelectedIndex(0);
		// Defaults: bin time division 30, cash amount 1, and an empty yield.
		this.binTimeDivision.setText("30");
		this.cashAmount.setText("1");
		this.yield.setText("");
		// Extra rows are removed and row 0 is blanked in the same way as in applyProperties.
		int row_count = this.jTable_DateAmount.getRowCount();
		if(row_count>1)
			removeDateAmountRows(row_count);
		//reset prima riga:
		Object rowKey = this.jTable_DateAmount.getRowController().convertRowViewToRowKey(0);
		Map rowData = new HashMap();
		rowData.put(ToolConstants.ROW_KEY, rowKey);
		try {
			((KeyedTableModel)(this.jTable_DateAmount.getModel())).overwrite(rowKey, rowData);
		} catch (TableException e) {
			e.printStackTrace();
		}
		this.setFireChanges(true);
	}
	
	/**
	 * Adds a row to the date/amount table with its date and amount editors.
	 */
	final void addDateAmountRow(Map rowData) {
		CalendarField field = new CalendarField(10);
		field.setDatePattern(new DatePattern("yyyy/MM/dd"));
		field.setPreferredSize(new Dimension(20, 19));
		CalendarStyle cs = new CalendarStyle();
		cs.displayMode = 2;
		cs.weekStyle = 4;
		cs.monthSelectionStyle = 2;
		cs.hasShadow = true;
		cs.highlightColor = UIManager.getColor("Red");
		cs.selectionColor = UIManager.getColor("Green");
		field.setDisplayOptions(true, true);
		field.setStyle(cs);
		// Typing into the date field is turned off, so dates come only from the calendar popup in
		// yyyy/MM/dd form, which getDateAmountsString relies on for sorting.
		field.setEditable(false);
		
		AddRemoveCellEditor dateValueListener = new AddRemoveCellEditor();
		CalendarValueListener calendarValueListener = new CalendarValueListener(this);
		dateValueListener.setListener(calendarValueListener);
		
		try {
			
			// The model assigns the row key, and the per-row renderer and editors below are all
			// registered under it.
			Object rowKey = ((KeyedTableModel)(this.jTable_DateAmount.getModel())).addRow(rowData);			
			jTable_DateAmount.setCellRenderer(rowKey, ToolConstants.ACTION_COLUMN, dateValueListener);
			jTable_DateAmount.setColumnEditor(rowKey, ToolConstants.ACTION_COLUMN, true, dateValueListener);
			jTable_DateAmount.setColumnEditor(rowKey, "Date", true, new DateCellEditor(field));

			TPFormattedTextField amount = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
			AmountValueListener amountValueListener = new AmountValueListener(this);
			// bindFormattedField appends the amount listener's disposer last, so the next line can
			// store that exact runnable under this row's key for removeDateAmountRows.
			bindFormattedField(amount, amountValueListener);
			rowBindings.put(rowKey, this.disposers.get(this.disposers.size()-1));
			jTable_DateAmount.setColumnEditor(rowKey, "Amount", true, new DefaultCellEditor(amount));
		} 
		catch (TableException e) {
			// A TableException is only printed, so a row may be left without some of its editors.
			e.printStackTrace();
		}
	}
	/**
	 * Disposes the amount listener of every view row from 1 to count-1, and removes it from the
	 * shared list, before the rows go. Row keys are read while the rows still exist. For example,
	 * count 3 disposes rows 1 and 2, and the model call then receives 1 and 2. Row 0's binding is
	 * kept until dispose.
	 */
	private void removeDateAmountRows(int count) {
		RowController3 rc = this.jTable_DateAmount.getRowController();
		for (int i = 1; i < count; i++) {
			Runnable r = (Runnable) rowBindings.remove(rc.convertRowViewToRowKey(i));
			if (r != null) {
				r.run();
				this.disposers.remove(r);
			}
		}
		((KeyedTableModel)this.jTable_DateAmount.getModel()).removeRow(1, count-1);
	}
	/**
	 * Returns "" when the yield field is disabled. Otherwise it returns the text after
	 * ToolConstants.parseYield, or the raw text when parsing throws NumberFormatException.
	 */
	private String getYieldValue() {
		String yield="";
		if (!this.yield.isEnabled())
			return yield;
		try {
			yield = this.yield.getText();
			yield = ToolConstants.parseYield(yield);
		}
		catch (NumberFormatException e) {
			// keep the unparsed text
		}
		return yield;
	}
    /**
     * Writes the algorithm code and market keys, then the keys for that algorithm. Dividends adds
     * the three combo codes, the date list and the yield. No dividends adds only the combo codes.
     * Binomial and binomial dividends add the combo codes, the date list, the yield and the bin
     * time division. Cash amount adds the combo codes, the cash amount and the yield. A code
     * outside these five gets only the algorithm and market keys.
     */
    private Map getData() {
    	Map retval = new HashMap();
    	
	    String algo =(String)this.algorithm.getSelectedItem();
	    algo = ToolConstants.algorithmNameToCode(algo);
	    retval.put("9853", algo);

	    // The selected market's name is split into name and submarket, and the submarket key is
	    // written only when it is non-empty; applyProperties rebuilds the combo key from the same
	    // two keys.
	    String [] a_marketName = GuiConstants.splitMarketName(((MarketItem) this.ULMarket.getSelectedItem()).name);
	    retval.put("10335", a_marketName[0]);
		String submarket = a_marketName[1];
	    	if ((submarket!=null)&&(submarket.length()>0))
	    		retval.put("10336", submarket);
	    
	    // From here on the branches compare codes, not display names, because algo was converted
	    // above.
	    if (algo.equals(ToolConstants.ALGORITHM_CODE_DIVIDENDS)) {
	    	retval.put(ToolConstants.KEY_DAY_COUNTING, ToolConstants.dayCountingToCode((String)this.dayCounting.getSelectedItem()));
	    	retval.put(ToolConstants.KEY_UL_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.ULPriceType.getSelectedItem()));
	    	retval.put(ToolConstants.KEY_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.priceType.getSelectedItem()));

	    	String dateAmounts = this.getDateAmountsString();
	    	retval.put(ToolConstants.KEY_DATE_AMOUNTS, dateAmounts);
	    	
	    	retval.put("1380", this.getYieldValue());

	    }
	    else
	    	if (algo.equals(ToolConstants.ALGORITHM_CODE_NO_DIVIDENDS)) {
		    	retval.put(ToolConstants.KEY_DAY_COUNTING, ToolConstants.dayCountingToCode((String)this.dayCounting.getSelectedItem()));
		    	retval.put(ToolConstants.KEY_UL_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.ULPriceType.getSelectedItem()));
		    	retval.put(ToolConstants.KEY_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.priceType.getSelectedItem()));
		    }
	    	else
	    		if (algo.equals(ToolConstants.ALGORITHM_CODE_BINOMIAL)) {
	    			retval.put(ToolConstants.KEY_DAY_COUNTING, ToolConstants.dayCountingToCode((String)this.dayCounting.getSelectedItem()));
	    			retval.put(ToolConstants.KEY_UL_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.ULPriceType.getSelectedItem()));
	    			retval.put(ToolConstants.KEY_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.priceType.getSelectedItem()));

	    			String dateAmounts = this.getDateAmountsString();
	    			retval.put(ToolConstants.KEY_DATE_AMOUNTS, dateAmounts);
	    			
	    			retval.put("1380", this.getYieldValue());

	    			retval.put(ToolConstants.KEY_BIN_TIME_DIVISION, this.binTimeDivision.getText());
	    		}
	    		else
	    			if (algo.equals(ToolConstants.ALGORITHM_CODE_BINOMIAL_DIVIDENDS)) {
	    				retval.put(ToolConstants.KEY_DAY_COUNTING, ToolConstants.dayCountingToCode((String)this.dayCounting.getSelectedItem()));
	    				retval.put(ToolConstants.KEY_UL_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.ULPriceType.getSelectedItem()));
	    				retval.put(ToolConstants.KEY_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.priceType.getSelectedItem()));

	    				String dateAmounts = this.getDateAmountsString();
	    				retval.put(ToolConstants.KEY_DATE_AMOUNTS, dateAmounts);
	    				
	    				retval.put("1380", this.getYieldValue());

	    				retval.put(ToolConstants.KEY_BIN_TIME_DIVISION, this.binTimeDivision.getText());
	    			}
	    			else
	    				if (algo.equals(ToolConstants.ALGORITHM_CODE_CASH_AMOUNT)) {
			    			retval.put(ToolConstants.KEY_DAY_COUNTING, ToolConstants.dayCountingToCode((String)this.dayCounting.getSelectedItem()));
			    			retval.put(ToolConstants.KEY_UL_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.ULPriceType.getSelectedItem()));
			    			retval.put(ToolConstants.KEY_PRICE_TYPE, ToolConstants.priceTypeToCode((String)this.priceType.getSelectedItem()));

			    			retval.put("10340", this.cashAmount.getText());
				    		retval.put("1380", this.getYieldValue());
			    		}
	    			
	    return retval;
    }
	/**
	 * Builds the date/amount list from the table rows, sorted by date.
	 */
	private String getDateAmountsString() {
		// A disabled table gives "". That applies to algorithms that do not use it, so their maps
		// carry an empty list, and refreshYieldState sees no entries.
		if (!this.jTable_DateAmount.isEnabled())
			return "";
		
		StringBuilder buffy = new StringBuilder();
		int itemCount = this.jTable_DateAmount.getRowCount();
		RowController3 rc = jTable_DateAmount.getRowController();
		KeyedTableModel kModel = (KeyedTableModel) jTable_DateAmount.getModel();
		// The TreeMap orders pairs by date text, which is chronological for the yyyy/MM/dd
		// pattern. If two rows share a date, the later row's amount replaces the earlier one. Rows
		// with an empty date or an empty amount are skipped.
		TreeMap data = new TreeMap();
		for (int i = 0; i < itemCount; i++) {
			String date = (String)kModel.getValueAt(rc.convertRowViewToRowKey(i), "Date");
			if ((date==null)||(date.length()==0))
				continue;
			String amount = (String)kModel.getValueAt(rc.convertRowViewToRowKey(i), "Amount");
			if ((amount ==null)||(amount.length()==0))
				continue;
			data.put(date, amount);
		}
		Iterator i = data.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry pairs = (Map.Entry)i.next();
			// Each pair, the last one included, ends with the list separator. For two rows where
			// the later date is listed first, the output puts the earlier date's pair first.
			buffy.append((String)pairs.getKey()).append(Constants.VALUE_SEPARATOR).append((String)pairs.getValue()).append(Constants.LIST_SEPARATOR);
		}
		return buffy.toString();
	}
	/**
	 * Both weights are 0, so a resized panel gives no extra space to any cell. The parameter order
	 * differs from the GridBagConstraints constructor, and fill comes third here.
	 */
	private static void addGridComponent(JPanel panel, JComponent comp,
			int x, int y, int fill, int anchor, int gridwidth,
			int gridheight, Insets insets, int ipadx, int ipady) {
		panel.add(comp,
				new GridBagConstraints(x, y, gridwidth, gridheight, 0d, 0d,
						anchor, fill, insets, ipadx, ipady));
	}
	/**
	 * Clears the key and the listener, removes all children, then runs every recorded disposer
	 * once. The list is then set to null, so a second call skips the loop.
	 */
	public void dispose() {
		this.lastDerivativesSettingsPrincipalKey=null;
	    this.listener = null;
	    removeAll();
	    if (disposers != null) {
	      Iterator i = disposers.iterator();
	      while (i.hasNext()) {
	        ((Runnable) i.next()).run();
	      }
	      disposers.clear();
	      disposers = null;
	    }
	}
    /**
     * Attaches the item listener and records a disposer that dispose will run.
     */
    private void addItemBinding(ItemSelectable itemSelectable, 
            ItemListener itemListener) {
            itemSelectable.addItemListener(itemListener);
            this.disposers.add(ListenerBinding.bind(itemSelectable, 
                itemListener));
        }
    private void addActionBinding(AbstractButton abstractButton, 
            ActionListener actionListener) {
            abstractButton.addActionListener(actionListener);
            this.disposers.add(ListenerBinding.bind(abstractButton, 
                actionListener));
        }
    private void addFocusBinding(JComponent component, 
            FocusListener focusListener) {
            component.addFocusListener(focusListener);
        this.disposers.add(ListenerBinding.bind(component, 
                    focusListener));
        }
    
	/**
	 * Describes the action, Date and Amount columns with widths 50, 80 and 80, the shared cell
	 * renderer, and the colours for odd, even and selected rows.
	 */
	private static TableDescriptor GE_createDateAmountTableModel() {
		TableDescriptor model = new TableDescriptor();
		ServiceTool.createColumn(model, ToolConstants.ACTION_COLUMN, "", 1, -1).setWidth(50);
		ServiceTool.createColumn(model, "Date", "Date", 6, -1).setWidth(80);
		ServiceTool.createColumn(model, "Amount", "Amount", 2, -1).setWidth(80);
		model.setContainerSettings(new test.FontAndLocaleProvider());
		model.setTextSettings(new test.MessageBundleStrings());
		model.setCellRenderer(new BaseCellRenderer2());
		Map colorMap = new HashMap();
	    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
	    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
	    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
	    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
	    colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_FOREGROUND);
	    colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_BACKGROUND);
	    model.setColors(colorMap);

		return model;
	}
	/**
	 * Any cell event from the table starts a deferred update with isLastAction true.
	 */
	@Override
	public void onCellEvent(EditableColumnTable table, EventObject e, int row, int column) {
			invokeUpdate(true);

	}
	@Override
	public void onCellChange(EditableColumnTable table, ChangeEvent changeEvent, int row, int column) {
		this.refreshYieldState();
	}

	/**
	 * The yield is editable only when no date/amount entry is given.
	 */
	final void refreshYieldState() {
		boolean isEnabled=false;
		String algo = (String) this.algorithm.getSelectedItem();
		if (isYieldEnabledAlgorithm(algo)) {
			String dateAmounts = this.getDateAmountsString();
			isEnabled = (dateAmounts==null)||(dateAmounts.length()==0);
		}
		// Each component is touched only when its state really differs.
		if (isEnabled!=this.yield.isEnabled())
			this.yield.setEnabled(isEnabled);
		if (isEnabled!=this.yield.isEditable())
			this.yield.setEditable(isEnabled);
		if (isEnabled!=this.btyield.isEnabled())
			this.btyield.setEnabled(isEnabled);
			
	}
	/**
	 * True only for the dividends and binomial dividends names; null gives false.
	 */
	static boolean isYieldEditableAlgorithm(String algo) {
		boolean b = (algo != null);
		if (b)
			b = (algo.equals(ToolConstants.ALGORITHM_DIVIDENDS))||(algo.equals(ToolConstants.ALGORITHM_BINOMIAL_DIVIDENDS));
		return b;
	}
	/**
	 * Tells whether the given algorithm uses a yield.
	 */
	private static boolean isYieldEnabledAlgorithm(String algo) {
		boolean b = (algo != null);
		if (b)
			b = (algo.equals(ToolConstants.ALGORITHM_DIVIDENDS))||(algo.equals(ToolConstants.ALGORITHM_BINOMIAL))
			||(algo.equals(ToolConstants.ALGORITHM_BINOMIAL_DIVIDENDS))||(algo.equals(ToolConstants.ALGORITHM_CASH_AMOUNT));
		return b;
	}
	@Override
	public void onCellIndexChange(EditableColumnTable table, int row,int column) {
	}
	/** {@inheritDoc} */
	@Override
	public void onKeyChanged(Market market, String instrType, String period) {
		PrincipalKey principalDerivativesSettingsTypeKey = 
			new PrincipalKey(market, instrType, period);
		if (principalDerivativesSettingsTypeKey.equals(this.lastDerivativesSettingsPrincipalKey))
	      return;
		this.lastDerivativesSettingsPrincipalKey = principalDerivativesSettingsTypeKey;

		// The reset runs even when market or instrType is null, but no request is sent in that
		// case. The key is still stored, so the same null key later is ignored.
		this.resetToDefaults(true);

		if ((market==null)||(instrType==null))
			return;
		// The instrument type "O" sent here is the only InstrType that onInquireData accepts in a
		// reply, and this panel is passed as the callback.
		this.listener.requestDerivatives(market, instrType, period, "O", putorcall, this);
	}

	@Override
	public List buildInquires(Market market, String instrType, String period) {
		ArrayList retval;
		retval = new ArrayList();
		
		PrincipalKey dKey = new PrincipalKey(market, instrType, period);
		Map data = this.getData();
		retval.add(new InquireNotify(this, dKey, data));
		return retval;
	}

	@Override
	public String getID() {
		return className+"\\"+hashCode();
	}
	
	@Override
	public void onSubmitNotify(SubmitMessageNotify response) {
	   	if (this.listener.isLog(Level.CONFIG)) {
                StringBuilder msgLog = new StringBuilder();
		msgLog.append(className).append(":onSubmitNotify received <")
			.append(response).append('>');
		this.listener.log(Level.CONFIG, msgLog.toString());
	   	}
		// The reload happens whether or not the submit succeeded, so the form shows the server's
		// stored values afterwards.
		if (this.lastDerivativesSettingsPrincipalKey!=null) {
			this.listener.requestDerivatives(this.lastDerivativesSettingsPrincipalKey.getMarket(), 
				this.lastDerivativesSettingsPrincipalKey.getUnderlying(), 
				this.lastDerivativesSettingsPrincipalKey.getPeriod(), "O", putorcall, this);
		}
	    
		if (!response.isResult()) {
			String mex_error = response.getSpecification();
			mex_error = ToolConstants.formatError(response.getClassName(), mex_error);
			// The window ancestor is cast to JFrame for the error dialog.
			ToolConstants.showError((JFrame)SwingUtilities.getWindowAncestor(this), mex_error);
		}	
	 }

	@Override
	public void onInquireData(InquireMessageData inquireData) {
	   	if (this.listener.isLog(Level.CONFIG)) {
                StringBuilder msgLog = new StringBuilder();
		msgLog.append(className).append(":onInquireData received <")
			.append(inquireData).append('>');
		this.listener.log(Level.CONFIG, msgLog.toString());
	   	}
	   	String s_data = inquireData.getData();
	   	// An empty payload is ignored without logging.
	   	if ((s_data==null)||(s_data.length()==0))
	   		return;
		
		Properties p = PropertyParser.parse(s_data,Constants.DATA_VALUE_SEPARATOR, Constants.DATA_FIELD_SEPARATOR);
		String marketName=(String) p.get("MarketName");
    	if ((marketName==null)||(marketName.length()==0)) {
    	   	StringBuilder msgLog = new StringBuilder();
    			msgLog.append(className).append(":onInquireData MISSING FIELD  <")
    				.append("MarketName").append('>');
    			this.listener.log(Level.SEVERE, msgLog.toString());
    			return;
    	}
		String subMarket=(String)p.get("SubMarket");
    	// SubMarket must be present but may be empty, unlike the other fields.
    	if (subMarket==null) {
       	   	StringBuilder msgLog = new StringBuilder();
    			msgLog.append(className).append(":onInquireData MISSING FIELD  <")
    				.append("SubMarket").append('>');
    			this.listener.log(Level.SEVERE, msgLog.toString());
    			return;
    	}

		String underlying=(String) p.get("Underlying");
    	if ((underlying==null)||(underlying.length()==0)) {
    	   	StringBuilder msgLog = new StringBuilder();
    			msgLog.append(className).append(":onInquireData MISSING FIELD  <")
    				.append("Underlying").append('>');
    			this.listener.log(Level.SEVERE, msgLog.toString());
    			return;
    	}
		
		String instrType=(String) p.get("InstrType");
    	if ((instrType==null)||(instrType.length()==0)) {
    	   	StringBuilder msgLog = new StringBuilder();
    			msgLog.append(className).append(":onInquireData MISSING FIELD  <")
    				.append("InstrType").append('>');
    			this.listener.log(Level.SEVERE, msgLog.toString());
    			return;
    	}
    	// Only the "O" instrument type that onKeyChanged requests is accepted.
    	if (!instrType.equals("O")) {
    	   	StringBuilder msgLog = new StringBuilder();
    			msgLog.append(className).append(":onInquireData Invalid InstrTYpe value <")
    				.append(instrType).append('>');
    			this.listener.log(Level.SEVERE, msgLog.toString());
    			return;
    	}

    	
		String putCall=(String) p.get("PutCall");
    	if ((putCall==null)||(putCall.length()==0)) {
    	   	StringBuilder msgLog = new StringBuilder();
    			msgLog.append(className).append(":onInquireData MISSING FIELD  <")
    				.append("InstrumentID").append('>');
    			this.listener.log(Level.SEVERE, msgLog.toString());
    			return;
    	}		
    	// Replies for the other put/call side are dropped.
    	if (!putCall.equals(putorcall)) {
    	   	StringBuilder msgLog = new StringBuilder();
    			msgLog.append(className).append(":onInquireData Invalid InstrTYpe value  <")
    				.append(putCall).append('>');
    			this.listener.log(Level.SEVERE, msgLog.toString());
    			return;
    	}
				
		String period=(String) p.get("Period");
		Market market = InstrumentRegistry.getMarket(marketName, subMarket);
		PrincipalKey dKey = new PrincipalKey(market, underlying, period);
		// A reply for an older or different selection is dropped, so a slow answer cannot
		// overwrite the current key's form.
		if (!dKey.equals(this.lastDerivativesSettingsPrincipalKey)){
		   	StringBuilder msgLog = new StringBuilder();
			msgLog.append(className).append(":onInquireData.  receivedkey <").append(dKey)
				.append("> != currentKey <")
				.append(this.lastDerivativesSettingsPrincipalKey).append('>');
			this.listener.log(Level.SEVERE, msgLog.toString());
			return;
		}
		String s_params=(String) p.get("Params");
		if ((s_params==null)||(s_params.length()==0)) {
    	   	StringBuilder msgLog = new StringBuilder();
    			msgLog.append(className).append(":onInquireData MISSING FIELD  <")
    				.append("Params").append('>');
    			this.listener.log(Level.SEVERE, msgLog.toString());
    			return;
		}
		// Params uses its own value and field separators, separate from the outer payload's.
		Properties params = PropertyParser.parse(s_params,Constants.PARAM_VALUE_SEPARATOR, Constants.PARAM_FIELD_SEPARATOR);
		if (params==null) {
    	   	StringBuilder msgLog = new StringBuilder();
    			msgLog.append(className).append(":onInquireData Properties params==null");
    			this.listener.log(Level.SEVERE, msgLog.toString());
    			return;
		}
		
		// applyProperties changes Swing components, so the parameters are applied at once on the
		// event dispatch thread or queued to it otherwise.
		Runnable runnable = new ParamsApplyRunnable(this, params);
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
		
	}

	@Override
	public void onInquireNotify(InquireMessageNotify inquire) {
	   	if (this.listener.isLog(Level.CONFIG)) {
                StringBuilder msgLog = new StringBuilder();
		msgLog.append(className).append(":onInquireNotify received <")
			.append(inquire).append('>');
		this.listener.log(Level.CONFIG, msgLog.toString());
	   	}
	    
		if (!inquire.isResult()) {
			String mex_error = inquire.getSpecification();
			mex_error = ToolConstants.formatError(inquire.getClassName(), mex_error);
			ToolConstants.showError((JFrame)SwingUtilities.getWindowAncestor(this), mex_error);
		}	
	 }

}//end class
