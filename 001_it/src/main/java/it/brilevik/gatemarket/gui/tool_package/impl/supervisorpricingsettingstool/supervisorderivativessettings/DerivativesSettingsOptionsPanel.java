/*
 * Swing panel that edits one set of settings for a market, underlying and period, where the chosen
 * algorithm decides which inputs and the date/amount table are enabled. A key change resets the
 * widgets and sends a request through the EnterKeyListener. The reply reaches onInquireData, which
 * checks it against the current key and put/call side before loadProperties applies it on the
 * event thread. buildInquires goes the other way, reading the widgets through getData into a map
 * that uses the same property keys loadProperties reads. Every listener is added through a bind
 * helper that also stores an unbind task, which dispose runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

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

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.CellChangeListener;
import unnamed.AddRemoveCellEditor;
import unnamed.Constants;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import unnamed.InstrumentRegistry;
import unnamed.MarketItem;
import unnamed.MarketRegistry;
import unnamed.NumericSpinner;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.TableDescriptor;

public class DerivativesSettingsOptionsPanel extends JPanel implements CellChangeListener,InquireData, DictionaryListener 
{
	/**
	 * Holds one task per listener added through a bind helper, including one per added date/amount
	 * row. dispose runs each task once, then clears the list and sets it to null, so no bind
	 * helper may be called after dispose.
	 */
	private List unbindTasks = new ArrayList();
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
	 * Both resetToDefaults and loadProperties remove rows only from view index 1 on and then
	 * rewrite row view 0. Row 0, created in initComponents, therefore survives both.
	 */
	EditableColumnTable jTable_DateAmount;
	private JLabel lbULMarket;
	private JComboBox ULMarket;
	private NumericSpinner  btBinTimeDivision;

	private TPFormattedTextField cashAmount;
	private NumericSpinner      btcashAmount;
	private JLabel lbcashAmount;

	private JLabel lbyield;
	private TPFormattedTextField yield;
	private NumericSpinner      btyield;
	/**
	 * Holds display names from getAlgorithmNames. getData turns the selection into a code, and
	 * loadProperties turns a stored code back into a name.
	 */
	JComboBox algorithm;
	private JLabel jLabel_Algorithm;
	/**
	 * Receives derivative requests and log calls. dispose sets it to null, so callbacks that log
	 * or request must not arrive after that.
	 */
	EnterKeyListener listener;
	/**
	 * Sent with every request and compared with the PutCall field of each reply.
	 */
	String putorcall;

	/**
	 * Key from the latest onKeyChanged call. onInquireData drops replies for any other key, and
	 * onSubmitNotify re-requests settings for this one.
	 */
	private PrincipalKey lastTradesDerivativesSettingsPrincipalKey;

	private static String className = "TradesDerivativesSettingsOptionsDetailsPanel";

	/**
	 * Cleared while resetToDefaults fills widgets from code and set true again when it ends, so
	 * after any reset it is true whatever it was before.
	 */
	boolean fireChanges;

	public DerivativesSettingsOptionsPanel(EnterKeyListener listener,String putorcall)
	{
		super();

		// Cleared before the widgets are built; resetToDefaults, reached from initComponents,
		// already sets it back to true before the constructor's own final call.
		setFireChanges(false);

		this.putorcall = putorcall;
		this.listener = listener;

		initComponents();

		setFireChanges(true);
	}

	final void setFireChanges(boolean fireChanges)
	{
		this.fireChanges = fireChanges;
	}

	/**
	 * Applies a parsed settings reply to the widgets; a null argument leaves them untouched. An
	 * absent key gives a fixed fallback: the first algorithm, the default day count, Last, and
	 * empty yield, bin time and cash texts. An absent market, or an absent date-amount list,
	 * leaves that widget as it was.
	 */
	final void loadProperties(Properties pp)
	{
		if(pp==null)
		{
			return;
		}

		String stemp;

		//-----------------------------------------------------------------
		// ALGORITHM

		stemp = pp.getProperty("9853");
		// When the item differs from the current selection, setting it fires the algorithm item
		// listener bound in initComponents.
		algorithm.setSelectedItem(stemp==null ? SettingsConstants.ALGO_DATE_AMOUNTS : SettingsConstants.toAlgorithmName(stemp));

		//-----------------------------------------------------------------

		//-----------------------------------------------------------------
		// ULMARKET - SUB MARKET

		String msg1 = pp.getProperty("10335");
		String msg2 = pp.getProperty("10336");
		// The market is searched as the first value alone, or as first + " | " + second when the
		// second is non-empty. For values A and B the search text is "A | B". When nothing
		// matches, the current selection stays.
		if((msg1 != null )&&(msg1.length()>0))
		{

			if((msg2 == null )||(msg2.length()==0))
			{
				stemp = msg1;
			}
			else
			{
				stemp = msg1 + " | " + msg2;
			}
			Object o = MarketRegistry.findItem(ULMarket,stemp);

			if(o != null)

				ULMarket.setSelectedItem(o);
		}

		//-----------------------------------------------------------------
		// DAYCOUNTING
		stemp = pp.getProperty(SettingsConstants.DAY_COUNTING_KEY);
		dayCounting.setSelectedItem(stemp==null ? SettingsConstants.DAY_COUNTING_DEFAULT : SettingsConstants.toDayCountingName(stemp));

		//-----------------------------------------------------------------
		// ULPRICETYPE
		stemp = pp.getProperty(SettingsConstants.UL_PRICE_TYPE_KEY);
		// The Last fallback is index 0 of the price-type model, the same item resetToDefaults
		// selects.
		ULPriceType.setSelectedItem(stemp==null ? "Last" : SettingsConstants.toULPriceTypeName(stemp));

		//-----------------------------------------------------------------
		// Date Amount
		stemp = pp.getProperty(SettingsConstants.DATE_AMOUNTS_KEY);
		stemp = (stemp==null) ? "" : stemp;

		// Only a non-empty list touches the table.
		if(stemp.length()>0)
		{


			// Before the list is read, the table is cut back to row view 0, and that row is
			// overwritten with a map holding only its row key. This is the same clearing step
			// resetToDefaults uses.
			int rowCount = jTable_DateAmount.getRowCount();
			if(rowCount > 1)
			{
				KeyedTableModel ktm = (KeyedTableModel)jTable_DateAmount.getModel();
				ktm.removeRow(1, rowCount -1);
			}
			RowController3 rc = jTable_DateAmount.getRowController();
			Object key = rc.convertRowViewToRowKey(0);
			Map map = new HashMap();
			map.put(SettingsConstants.ROW_KEY, key);
			try
			{
				((KeyedTableModel)jTable_DateAmount.getModel()).overwrite(key, map);
			}catch(TableException x){x.printStackTrace();}


			// Entries are split by LIST_SEPARATOR and the fields inside each entry by
			// VALUE_SEPARATOR. The first field is the date and the second is the amount. Empty
			// entries, such as the one after a trailing separator, are skipped.
			List listDateAmount = PropertyParser.split(stemp,Constants.LIST_SEPARATOR);

			// the first entry goes into the existing row, the others get new rows
			boolean firstRead = true;
			for(Iterator i=listDateAmount.iterator();i.hasNext();)
			{
				stemp = (String)i.next();

				if( (stemp!=null) && (stemp.length()>0) )
				{
					List l = PropertyParser.split(stemp,Constants.VALUE_SEPARATOR);

					if(firstRead)
					{
						try
						{
							key = rc.convertRowViewToRowKey(0);

							((KeyedTableModel)jTable_DateAmount.getModel()).setValueAt(l.get(0), key, "Date");
							((KeyedTableModel)jTable_DateAmount.getModel()).setValueAt(l.get(1), key, "Amount");
							firstRead = false;

						}catch(TableException x){x.printStackTrace();}
					}

					else
					{
						// Later entries get a fresh row through addDateAmountRow, which also
						// attaches the per-row editors that row 0 already has.
						map = new HashMap();
						map.put("Date",l.get(0));
						map.put("Amount",l.get(1));
						addDateAmountRow(map);
					}

				}
			}
		}

		//-----------------------------------------------------------------
		// YIELD
		stemp = pp.getProperty("1380");
		// The yield text passes through toYieldText here, while getYieldText sends the field back
		// through fromYieldText when saving.
		yield.setText(stemp==null ? "" : SettingsConstants.toYieldText(stemp));

		//-----------------------------------------------------------------
		// Bin Time
		stemp = pp.getProperty(SettingsConstants.BIN_TIME_DIVISION_KEY);
		// Bin time and cash amount are shown as stored, with no conversion, matching getData,
		// which saves the raw field text.
		binTimeDivision.setText(stemp==null ? "" : stemp);

		//-----------------------------------------------------------------
		// Cash Amount
		stemp = pp.getProperty("10340");
		cashAmount.setText(stemp==null ? "" : stemp);

	}

	private void initComponents( ) 
	{


		//-----------------------------------------------------------------
		lbULMarket = new JLabel("ULMarket");
		ULMarket		= new JComboBox();

		ULMarketItemListener ml = new ULMarketItemListener(this);
		bindItemListener(ULMarket, ml);


		jPanel1 = new JPanel();
		jLabel_BinTimeDivision = new JLabel();
		// All three numeric fields use the formatter of registry type 2. Cash amount and yield
		// keep two decimals; bin time keeps none.
		cashAmount = new TPFormattedTextField(16,(NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
		CashAmountFocusListener calf = new CashAmountFocusListener(this);
		bindFocusListener(cashAmount,calf);
		cashAmount.setMaximumFractionDigits(2);
		// Starts disabled; updateFieldStates enables it only for the cash-amount algorithm.
		cashAmount.setEnabled(false);

		btcashAmount = new NumericSpinner(cashAmount, "0.01", "0.01", 1, 1, new Dimension(17, 10));
		lbcashAmount = new JLabel();


		yield = new TPFormattedTextField(16,(NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
		YieldValueListener ycl = new YieldValueListener(this);
		bindFormattedField(yield, ycl);
		yield.setMaximumFractionDigits(2);

		btyield = new NumericSpinner(yield, "0.01", "0.01", 1, 1, new Dimension(17, 10));
		lbyield = new JLabel();


		algorithm = new JComboBox();
		AlgorithmItemListener aa = new AlgorithmItemListener(this);
		bindItemListener(algorithm, aa);
		dayCounting = new JComboBox();

		DayCountingItemListener dc = new DayCountingItemListener(this);
		bindItemListener(dayCounting, dc);

		ULPriceType = new JComboBox();
		ULPriceTypeItemListener ul = new ULPriceTypeItemListener(this);
		bindItemListener(ULPriceType, ul);


		jLabel_DayCounting = new JLabel();
		jLabel_ULPriceType = new JLabel();

		binTimeDivision = new TPFormattedTextField(16,(NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
		BinTimeValueListener btl = new BinTimeValueListener(this);
		bindFormattedField(binTimeDivision, btl);

		binTimeDivision.setMaximumFractionDigits(0);



		btBinTimeDivision = new NumericSpinner(binTimeDivision, "1", "1", 1, 1, new Dimension(17, 10));
		jScrollPane_DateAmount = new JScrollPane();
		// The table uses ROW_KEY as its key column. Because this panel is registered as its editor
		// listener, cell events come back through onCellEvent and onCellChange.
		jTable_DateAmount = (EditableColumnTable)TableFactory.createTable(KeyedTableModel.class, it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool.DateAmountTable.class, createDateAmountTableModel(), SettingsConstants.ROW_KEY, false, null, null, false);
		jTable_DateAmount.setSortOnClickEnabled(false);
		jTable_DateAmount.setEnabledHeaderPopupMenu(false);
		jTable_DateAmount.addEditorListener(this);


		jPanel_Buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		jButton_Clear = new JButton();
		ClearActionListener bl = new ClearActionListener(this);
		bindActionListener(jButton_Clear, bl);

		jPanel1.setLayout(new GridBagLayout());

		jLabel_BinTimeDivision.setText("Bin. Time Division:");

		// The order of this model fixes index 0, which resetToDefaults selects when its toggle is
		// true.
		String[] algorithmsArray = getAlgorithmNames();
		DefaultComboBoxModel algorithmModel = new javax.swing.DefaultComboBoxModel(algorithmsArray);
		algorithm.setModel(algorithmModel);

		//------------------------------------------------------------------
		// Day Counting
		DefaultComboBoxModel dayCountingModel = new javax.swing.DefaultComboBoxModel
		(
			new String[]
		    {
				SettingsConstants.DAY_COUNTING_ALTERNATIVE,
				SettingsConstants.DAY_COUNTING_DEFAULT,
		    }
		);
		// DAY_COUNTING_DEFAULT is second in the model, so resets and fallbacks select it by item,
		// not by index.
		dayCounting.setModel(dayCountingModel);


		//------------------------------------------------------------------
		//   ultimo,bid,ask,mid
		DefaultComboBoxModel ulPriceTypeModel = new javax.swing.DefaultComboBoxModel
		(
			new String[]
		    {
				"Last",
				"Bid",
				"Ask",
				"Mid"
		    }
		);
		// Index 0, Last, is the price type resetToDefaults selects.
		ULPriceType.setModel(ulPriceTypeModel);

		//------------------------------------------------------------------
		// ULMarket

		ULMarket.setModel
		(
			new DefaultComboBoxModel(MarketRegistry.getMarketItems())
		);



		//------------------------------------------------------------------

		jLabel_Algorithm = new JLabel();
		jLabel_Algorithm.setText("Algorithm:");

		jLabel_DayCounting.setText("Day Counting:");
		jLabel_ULPriceType.setText("ULPrice Type");

		jScrollPane_DateAmount.setPreferredSize(new java.awt.Dimension(220, 100));
		jScrollPane_DateAmount.setViewportView(jTable_DateAmount);
		jTable_DateAmount.setSurrendersFocusOnKeystroke(true);

		jTable_DateAmount.setCellSelectionEnabled(true);

		HashMap map = new HashMap();
		// Creates row view 0, the row the table keeps through every reset; the empty map leaves
		// its Date and Amount blank.
		addDateAmountRow(map);


		jButton_Clear.setText("Clear");
		jPanel_Buttons.add(jButton_Clear);

		Insets insets = new Insets(0,0,2,0);

		//------------------------------------------------------------------
		// lbcashAmount

		lbcashAmount.setText("Cash Amount:");

		//------------------------------------------------------------------
		// lbyield

		lbyield.setText("Yield (%):");


		// Column 0 holds the labels and column 1 the inputs, one per grid row from 0 to 6. After
		// the last increment row is 7, the row used for the button panel.
		int row = 0;

		///////////////////////////////////////////// LINE 1
		addToGridBag(jPanel1,jLabel_Algorithm,0,row,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1, insets, 0, 0);
		addToGridBag(jPanel1,algorithm,       1,row,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST,1,1, insets, 0, 0);


		///////////////////////////////////////////// LINE 2
		row++;
		addToGridBag(jPanel1,lbULMarket,    0, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets,0, 0);
		addToGridBag(jPanel1,ULMarket,      1, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets,0, 0);


		///////////////////////////////////////////// LINE 3
		row++;
		addToGridBag(jPanel1,jLabel_DayCounting,	0, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		addToGridBag(jPanel1,dayCounting,			1, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets, 0, 0);

		///////////////////////////////////////////// LINE 4
		row++;
		addToGridBag(jPanel1,jLabel_ULPriceType,    0, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets, 0, 0);
		addToGridBag(jPanel1,ULPriceType,           1, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets, 0, 0);


		///////////////////////////////////////////// LINE 5
		row++;
		addToGridBag(jPanel1,jLabel_BinTimeDivision,  0, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets, 0, 0);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(binTimeDivision);
		panel.add(btBinTimeDivision);
		addToGridBag(jPanel1,panel, 1, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, new Insets(0,0,0,0), 0, 0);


		///////////////////////////////////////////// LINE 6
		row++;
		addToGridBag(jPanel1,lbyield, 0, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets, 0, 0);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(yield);
		panel.add(btyield);
		addToGridBag(jPanel1,panel, 1, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets, 0, 0);


		///////////////////////////////////////////// LINE 7

		row++;
		addToGridBag(jPanel1,lbcashAmount, 0, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets, 0, 0);

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(cashAmount);
		panel.add(btcashAmount);
		addToGridBag(jPanel1,panel, 1, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, insets, 0, 0);


		///////////////////////////////////////////// LINE 8
		row++;


		///////////////////////////////////////////// COLUMN 2


		insets = new Insets(0,5,5,0);
		// The table spans columns 2 and 3 and rows 0 to 6, beside all seven input rows. The Clear
		// button panel sits below its right half, in column 3, row 7.
		addToGridBag(jPanel1, jScrollPane_DateAmount, 2, 0, GridBagConstraints.BOTH, GridBagConstraints.WEST, 2, 7, insets, 0, 0);


		insets = new Insets(5,0,0,0);
		addToGridBag(jPanel1, jPanel_Buttons, 3, row, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTHEAST, 1, 1, insets, 0, 0);




		boolean emptyCandidate = true;
		// A DefaultComboBoxModel built from an array selects its first item, so this passes the
		// first algorithm name. With emptyCandidate true, updateFieldStates takes its
		// per-algorithm branch.
		updateFieldStates(algorithm.getSelectedItem(), emptyCandidate);

		boolean setListeners = true;
		// Reselects index 0, the item already chosen, and fills the default values.
		resetToDefaults(setListeners);


		TableEnabledListener ul2 = new TableEnabledListener(this);
		// Bound last, so the enable changes made above do not reach this listener.
		bindPropertyListener(jTable_DateAmount, "enabled", ul2);



		///////////////////////////////////////////////////////////////////
		add(jPanel1);

	}


	/**
	 * Adds the value listener and stores the task returned by ListenerBinding.bind for dispose to
	 * run. Every bind helper below follows the same two steps.
	 */
	private void bindFormattedField(TPFormattedTextField component,ValueChangeListener listener) 
	{
	    component.addValueChangeListener(listener);
	    unbindTasks.add
	    (
	       ListenerBinding.bind(component,listener)
	    );
	}
	
	//Thread utils--------------------------------------------------------

	final void runOnEventThread(boolean toggle)
	{
		// ResetRunnable runs at once when already on the event thread; otherwise it is queued with
		// invokeLater, so widgets are only touched from the event thread.
		Runnable runnable = new ResetRunnable(this,toggle);
		if (SwingUtilities.isEventDispatchThread())
		{
			runnable.run();
		}else
		{
			SwingUtilities.invokeLater(runnable);
		}
	}


	private static String[] getAlgorithmNames() 
	{
		// The trailing index comments mark each name's position in the model. resetToDefaults
		// depends on position 0 being the date-amounts algorithm.
		String[] algorithmsArray = new String[] 
        {
				SettingsConstants.ALGO_DATE_AMOUNTS,//0
				SettingsConstants.ALGO_PLAIN,//1
				SettingsConstants.ALGO_BIN_TIME_DATE_AMOUNTS,//2
				SettingsConstants.ALGO_BIN_TIME,//3
				SettingsConstants.ALGO_CASH_AMOUNT//4
		};
		return algorithmsArray;
	}



	private void bindPropertyListener(JComponent component, String name, PropertyChangeListener listener) 
	{
		// Listens only to the named property; it is used for "enabled" on the table.
		component.addPropertyChangeListener(name, listener);

		unbindTasks.add
		(
				ListenerBinding.bind( component, name, listener)
		);
	}



	/**
	 * Sets which inputs are enabled for an algorithm name. With emptyCandidate true it first
	 * resets the values while keeping the algorithm, then picks a branch. The table is on for the
	 * two date-amount algorithms, bin time for the two bin-time ones, cash amount only for cash
	 * amount, and yield for all except plain. With emptyCandidate false or a null name, every
	 * input below the algorithm and market combos is disabled. An unknown name changes no enabled
	 * state.
	 */
	final void updateFieldStates(Object newItem, boolean emptyCandidate) 
	{
		// Blanked even when emptyCandidate is false and no reset runs.
		yield.setText("");
		if(emptyCandidate) 
		{
			// false keeps the current algorithm. The reset still restores market, day count, price
			// type, bin time, cash, yield and table rows, and leaves fireChanges true.
			resetToDefaults(false);

			if (newItem == null) 
			{
				dayCounting.setEnabled(false);
				ULPriceType.setEnabled(false);
				binTimeDivision.setEnabled(false);
				binTimeDivision.setEditable(false);
				btBinTimeDivision.setEnabled(false);

				cashAmount.setEnabled(false);
				cashAmount.setEditable(false);
				btcashAmount.setEnabled(false);

				yield.setEnabled(false);
				yield.setEditable(false);
				btyield.setEnabled(false);

				jTable_DateAmount.setEnabled(false);


			} else if (newItem.equals(SettingsConstants.ALGO_DATE_AMOUNTS)) 
			{

				jTable_DateAmount.setEnabled(true);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				binTimeDivision.setEnabled(false);
				binTimeDivision.setEditable(false);
				btBinTimeDivision.setEnabled(false);

				cashAmount.setEnabled(false);
				cashAmount.setEditable(false);
				btcashAmount.setEnabled(false);

				yield.setEnabled(true);
				yield.setEditable(true);
				btyield.setEnabled(true);

			} else if (newItem.equals(SettingsConstants.ALGO_PLAIN))
			{
				jTable_DateAmount.setEnabled(false);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				binTimeDivision.setEnabled(false);
				binTimeDivision.setEditable(false);
				btBinTimeDivision.setEnabled(false);

				cashAmount.setEnabled(false);
				cashAmount.setEditable(false);
				btcashAmount.setEnabled(false);

				yield.setEnabled(false);
				yield.setEditable(false);
				btyield.setEnabled(false);

			} else if (newItem.equals(SettingsConstants.ALGO_BIN_TIME)) 
			{
				jTable_DateAmount.setEnabled(false);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				binTimeDivision.setEnabled(true);
				binTimeDivision.setEditable(true);
				btBinTimeDivision.setEnabled(true);

				cashAmount.setEnabled(false);
				cashAmount.setEditable(false);
				btcashAmount.setEnabled(false);

				yield.setEnabled(true);
				yield.setEditable(true);
				btyield.setEnabled(true);

			} else if (newItem.equals(SettingsConstants.ALGO_BIN_TIME_DATE_AMOUNTS)) 
			{
				jTable_DateAmount.setEnabled(true);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				binTimeDivision.setEnabled(true);
				binTimeDivision.setEditable(true);
				btBinTimeDivision.setEnabled(true);

				cashAmount.setEnabled(false);
				cashAmount.setEditable(false);
				btcashAmount.setEnabled(false);

				yield.setEnabled(true);
				yield.setEditable(true);
				btyield.setEnabled(true);

			} else if (newItem.equals(SettingsConstants.ALGO_CASH_AMOUNT)) 
			{
				jTable_DateAmount.setEnabled(false);
				dayCounting.setEnabled(true);
				ULPriceType.setEnabled(true);
				binTimeDivision.setEnabled(false);
				binTimeDivision.setEditable(false);
				btBinTimeDivision.setEnabled(false);

				cashAmount.setEnabled(true);
				cashAmount.setEditable(true);
				btcashAmount.setEnabled(true);

				// The only branch that fills the yield, with 0, after the reset blanked it.
				yield.setText("0");
				yield.setEnabled(true);
				yield.setEditable(true);
				btyield.setEnabled(true);
			}
		}
		else
		{
			jTable_DateAmount.setEnabled(false);
			dayCounting.setEnabled(false);
			ULPriceType.setEnabled(false);
			binTimeDivision.setEnabled(false);
			binTimeDivision.setEditable(false);
			btBinTimeDivision.setEnabled(false);

			cashAmount.setEnabled(false);
			cashAmount.setEditable(false);
			btcashAmount.setEnabled(false);

			yield.setEnabled(false);
			yield.setEditable(false);
			btyield.setEnabled(false);
		}
	}



	/**
	 * Restores default values while fireChanges is cleared; toggle true also selects algorithm
	 * index 0. The market list must hold at least one item and every item must be a MarketItem,
	 * because each item is cast and the fallback index is 0.
	 */
	final void resetToDefaults(boolean toggle) 
	{
		setFireChanges(false);

		if(toggle) algorithm.setSelectedIndex(0);

		int max = this.ULMarket.getItemCount();
		int i=0;

		// Finds the first item whose code equals the fixed preferred code. If none matches, i ends
		// equal to max and index 0 is used. For items [A, preferred, B], i stops at 1.
		for(i=0;i<max;i++)
		{
			if("QUANTHOUSE".equals(((MarketItem)ULMarket.getItemAt(i)).code)) break;
		}

		ULMarket.setSelectedIndex(i < max ? i : 0);



		dayCounting.setSelectedItem(SettingsConstants.DAY_COUNTING_DEFAULT);
		ULPriceType.setSelectedIndex(0);
		// These defaults differ from the loadProperties fallbacks: bin time 30 and cash 1 here,
		// empty text there.
		binTimeDivision.setText("30");

		cashAmount.setText("1");
		yield.setText("");

		// Cuts the table back to row view 0 and overwrites that row with a map holding only its
		// key, as loadProperties does before reading a list.
		int rowCount = jTable_DateAmount.getRowCount();
		if(rowCount > 1)
		{
			KeyedTableModel ktm = (KeyedTableModel)jTable_DateAmount.getModel();
			ktm.removeRow(1, rowCount -1);
		}
		RowController3 rc = jTable_DateAmount.getRowController();
		Object key = rc.convertRowViewToRowKey(0);
		Map map = new HashMap();
		map.put(SettingsConstants.ROW_KEY,key);
		try
		{
			((KeyedTableModel)jTable_DateAmount.getModel()).overwrite(key, map);
		}catch(TableException x){x.printStackTrace();}


		// Always ends with fireChanges true, whatever it was on entry.
		setFireChanges(true);
	}



	/**
	 * Appends one row built from the map and gives that row its own editors. These are the
	 * add/remove editor and renderer in the action column, a non-editable calendar field for Date,
	 * and a formatted field for Amount. Each call binds a new AmountValueListener, so unbindTasks
	 * gains one task per added row, kept until dispose. A TableException is printed and ends the
	 * setup at the step that threw.
	 */
	final void addDateAmountRow(Map map)
	{



		CalendarField cf = new CalendarField(10);
		// With this zero-padded year/month/day pattern, the string order of date texts matches
		// calendar order. The TreeMap in getDateAmountsText sorts on exactly that string order.
		cf.setDatePattern(new DatePattern("yyyy/MM/dd"));

		cf.setPreferredSize(new Dimension(20,19));
		//-----------------------------------------------------------------
		CalendarStyle stile = new CalendarStyle();
		stile.displayMode  = 2;
		stile.weekStyle = 4;
		stile.monthSelectionStyle = 2;
		stile.hasShadow     = true;
		stile.highlightColor = UIManager.getColor("Red");
		stile.selectionColor = UIManager.getColor("Green");
		//-----------------------------------------------------------------
		cf.setDisplayOptions(true,true);
		cf.setStyle(stile);
		cf.setEditable(false);


		AddRemoveCellEditor cre = new AddRemoveCellEditor();
		cre.setListener(new ColumnListener(this));

		try
		{
			// The key returned by addRow addresses this row in each per-cell editor call below.
			Object newRowKey = ((KeyedTableModel)jTable_DateAmount.getModel()).addRow(map);

			jTable_DateAmount.setCellRenderer(newRowKey, SettingsConstants.ACTION_COLUMN, cre);
			jTable_DateAmount.setColumnEditor(newRowKey, SettingsConstants.ACTION_COLUMN, true, cre);


			jTable_DateAmount.setColumnEditor(newRowKey, "Date", true, new DateCellEditor(cf));
			// A new formatted field for each row, so rows never share an Amount editor.
			TPFormattedTextField fc = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());

			AmountValueListener av = new AmountValueListener(this);
			bindFormattedField(fc,av);
			jTable_DateAmount.setColumnEditor(newRowKey, "Amount", true, new DefaultCellEditor(fc));

		}
		catch(TableException x){x.printStackTrace();}
	}

	/**
	 * Returns "" while the yield field is disabled; otherwise it returns the field text passed
	 * through fromYieldText. If that call throws NumberFormatException, the raw field text already
	 * held in the local is returned.
	 */
	private String getYieldText()
	{
		String yield = "";

		if(!this.yield.isEnabled()) return yield;

		try
		{
			//---------------------------------------------------------
			yield = this.yield.getText();
			yield = SettingsConstants.fromYieldText(yield);
		}catch(NumberFormatException x)
		{

		}



		return yield;
	}

	/**
	 * Reads the widgets into a map for an inquiry, using the keys loadProperties reads. The
	 * algorithm and market are always stored. The other keys depend on the algorithm code, so
	 * inputs that do not belong to it are left out, and an unknown code stores just those two.
	 */
	private Map getData() 
	{
		Map map = new HashMap();

		String stemp,algo;

		//-----------------------------------------------------------------
		// ALGORITHM

		stemp = SettingsConstants.toAlgorithmCode((String)algorithm.getSelectedItem());
		// The map carries the algorithm code while the combo holds the display name, so the
		// branches below compare against the *_CODE constants.
		map.put("9853",stemp);
		algo = stemp;

		//-----------------------------------------------------------------
		// ULMARKET - SUB MARKET

		stemp = ((MarketItem)ULMarket.getSelectedItem()).code;



		// A market must be selected. Its code is split in two; the second part is stored only when
		// non-empty, matching loadProperties, which treats an empty second value as absent.
		String[] aa = GuiConstants.splitMarket(stemp);

		map.put("10335",aa[0]);


		if((aa[1] != null) &&(aa[1].length()>0))
			map.put("10336",aa[1]);


		//-----------------------------------------------------------------
		// DAYCOUNTING

		if(algo.equals(SettingsConstants.ALGO_DATE_AMOUNTS_CODE))
		{

			stemp = SettingsConstants.toDayCountingCode((String)dayCounting.getSelectedItem());
			map.put(SettingsConstants.DAY_COUNTING_KEY,stemp);

			//---------------------------------------------------------
			stemp = SettingsConstants.toULPriceTypeCode((String)ULPriceType.getSelectedItem());
			map.put(SettingsConstants.UL_PRICE_TYPE_KEY,stemp);

			//---------------------------------------------------------
			stemp = getDateAmountsText();
			map.put(SettingsConstants.DATE_AMOUNTS_KEY,stemp);

		    //---------------------------------------------------------
			stemp = getYieldText();
			map.put("1380",stemp);

		}

		else if(algo.equals(SettingsConstants.ALGO_PLAIN_CODE))
		{

			//---------------------------------------------------------
			stemp = SettingsConstants.toDayCountingCode((String)dayCounting.getSelectedItem());
			// The plain algorithm stores only day count and price type.
			map.put(SettingsConstants.DAY_COUNTING_KEY,stemp);

			//---------------------------------------------------------
			stemp = SettingsConstants.toULPriceTypeCode((String)ULPriceType.getSelectedItem());
			map.put(SettingsConstants.UL_PRICE_TYPE_KEY,stemp);

		}


		else if(algo.equals(SettingsConstants.ALGO_BIN_TIME_CODE))
		{

			//---------------------------------------------------------
			stemp = SettingsConstants.toDayCountingCode((String)dayCounting.getSelectedItem());
			map.put(SettingsConstants.DAY_COUNTING_KEY,stemp);

			//---------------------------------------------------------
			stemp = SettingsConstants.toULPriceTypeCode((String)ULPriceType.getSelectedItem());
			map.put(SettingsConstants.UL_PRICE_TYPE_KEY,stemp);

			//---------------------------------------------------------
			stemp = this.getDateAmountsText();
			// updateFieldStates disables the table for this algorithm, so getDateAmountsText gives
			// "" here and the key is stored empty.
			map.put(SettingsConstants.DATE_AMOUNTS_KEY,stemp);

		    //---------------------------------------------------------
			stemp = this.getYieldText();
			map.put("1380",stemp);


			//---------------------------------------------------------
			stemp = binTimeDivision.getText();
			// Stored as raw field text, the form loadProperties puts back unchanged.
			map.put(SettingsConstants.BIN_TIME_DIVISION_KEY,stemp);

		}


		else if(algo.equals(SettingsConstants.ALGO_BIN_TIME_DATE_AMOUNTS_CODE))
		{

			//---------------------------------------------------------
			stemp = SettingsConstants.toDayCountingCode((String)dayCounting.getSelectedItem());
			map.put(SettingsConstants.DAY_COUNTING_KEY,stemp);

			//---------------------------------------------------------
			stemp = SettingsConstants.toULPriceTypeCode((String)ULPriceType.getSelectedItem());
			map.put(SettingsConstants.UL_PRICE_TYPE_KEY,stemp);

			//---------------------------------------------------------
			stemp = getDateAmountsText();
			map.put(SettingsConstants.DATE_AMOUNTS_KEY,stemp);

		    //---------------------------------------------------------
			stemp = getYieldText();
			map.put("1380",stemp);


			//---------------------------------------------------------
			stemp = binTimeDivision.getText();
			map.put(SettingsConstants.BIN_TIME_DIVISION_KEY,stemp);

		}



		else if(algo.equals(SettingsConstants.ALGO_CASH_AMOUNT_CODE))
		{

			//---------------------------------------------------------
			stemp = SettingsConstants.toDayCountingCode((String)dayCounting.getSelectedItem());
			map.put(SettingsConstants.DAY_COUNTING_KEY,stemp);

			//---------------------------------------------------------
			stemp = SettingsConstants.toULPriceTypeCode((String)ULPriceType.getSelectedItem());
			map.put(SettingsConstants.UL_PRICE_TYPE_KEY,stemp);

			//---------------------------------------------------------
            stemp = cashAmount.getText();
            // Stored as raw field text, with no conversion.
            map.put("10340",stemp);


			//---------------------------------------------------------
			stemp = getYieldText();
			map.put("1380",stemp);

		}



		return map;
	}

	/**
	 * Returns "" while the table is disabled. Otherwise it builds the stored list with one entry
	 * for each row that has both a date and an amount, sorted by date string.
	 */
	private String getDateAmountsText()
	{
		if(!jTable_DateAmount.isEnabled()) return "";

		//--------------------------------------------------------------
		StringBuilder sb = new StringBuilder();
		String stemp,stemp1,stemp2;

		//--------------------------------------------------------------
		int max=jTable_DateAmount.getRowCount();

		RowController3 rc = jTable_DateAmount.getRowController();
		KeyedTableModel ktm = (KeyedTableModel)jTable_DateAmount.getModel();

		// sorted by date
		Map map = new TreeMap();


		// Rows missing either value are skipped. Two rows with the same date leave one entry
		// holding the later row's amount: rows (d, 5) then (d, 7) give d with 7.
		for(int i=0;i<max;i++)
		{
			// Cell values are cast to String, so both columns must hold text.
			stemp =	(String)ktm.getValueAt(rc.convertRowViewToRowKey(i), "Date");

			if((stemp == null) || (stemp.length()==0)) continue;

			stemp1 = (String)ktm.getValueAt(rc.convertRowViewToRowKey(i), "Amount");
			if((stemp1 == null) || (stemp1.length()==0)) continue;

			map.put(stemp,stemp1);
		}



		for
		(
				Iterator j=map.entrySet().iterator();
		j.hasNext();
		)
		{
			Map.Entry entry = (Map.Entry)j.next();

			stemp1 = (String)entry.getKey();
			stemp2 = (String)entry.getValue();
			// Every entry, including the last, ends with LIST_SEPARATOR. Two rows give
			// "d1=a1,d2=a2,". loadProperties skips the empty
			// tail this leaves.
			sb.append(stemp1).append(Constants.VALUE_SEPARATOR).append(stemp2).append(Constants.LIST_SEPARATOR);
		}

		return sb.toString();
	}


	/**
	 * Both weights are 0, so no cell grows when the panel grows; fill and anchor only place each
	 * component inside its own cell.
	 */
	private static void addToGridBag(JPanel panel, JComponent component, int gridx, int gridy, int fill, int anchor, int gridwidth, int gridheight, Insets insets, int ipadx, int ipady) 
	{
		GridBagConstraints gridBagConstraints = new GridBagConstraints(
				gridx, gridy, gridwidth, gridheight, 0.0, 0.0, 
				anchor, 
				fill,
				insets, 
				ipadx, 
				ipady);
		panel.add(component, gridBagConstraints);
	}

	/**
	 * Drops the stored key and listener, removes all child components, then runs each stored
	 * unbind task once. The list is then set to null, so a second call skips the loop.
	 */
	public void dispose() 
	{
		lastTradesDerivativesSettingsPrincipalKey = null;
		listener = null;
		removeAll();

		if (unbindTasks != null) 
		{
			Runnable runnable;
			for (Iterator i = unbindTasks.iterator(); i.hasNext();) 
			{
				runnable = (Runnable) i.next();
				runnable.run();
			}
			unbindTasks.clear();
			unbindTasks = null;
		}
	}

	/**
	 * Used for all four combo boxes.
	 */
	private void bindItemListener(ItemSelectable component, ItemListener listener) 
	{
		component.addItemListener(listener);

		unbindTasks.add
		(
				ListenerBinding.bind
				(
						component,
						listener
				)
		);
	}

	/**
	 * Used for the Clear button only.
	 */
	private void bindActionListener(AbstractButton component, ActionListener listener) 
	{
		component.addActionListener(listener);
		unbindTasks.add
		(
				ListenerBinding.bind
				(
						component,
						listener
				)
		);
	}

	/**
	 * Used for the cash-amount field only.
	 */
	private void bindFocusListener(JComponent component, FocusListener listener) 
	{
		component.addFocusListener(listener);

		unbindTasks.add
		(
				ListenerBinding.bind
				(
						component,
						listener
				)
		);
	}


	/**
	 * Describes the three table columns: the action column, Date and Amount, with widths 50, 80
	 * and 80. The Date and Amount ids must match the strings passed to setValueAt, getValueAt and
	 * setColumnEditor elsewhere in this panel.
	 */
	private static TableDescriptor createDateAmountTableModel() 
	{
		TableDescriptor tableDescriptor = new TableDescriptor();

		ServiceTool.addColumn(tableDescriptor,SettingsConstants.ACTION_COLUMN,"",1,-1).setWidth(50);

		ServiceTool.addColumn(tableDescriptor,"Date","Date",6,-1).setWidth(80);

		ServiceTool.addColumn(tableDescriptor,"Amount","Amount",2,-1).setWidth(80);



		tableDescriptor.setContainerSettings(new FontAndLocaleProvider());
		tableDescriptor.setTextSettings(new MessageBundleStrings());
		tableDescriptor.setCellRenderer(new BaseCellRenderer2());

		Map map = new HashMap();
		map.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		map.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		map.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		map.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		map.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_FOREGROUND);
		map.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_BACKGROUND);
		tableDescriptor.setColors(map);

		return tableDescriptor;
	}



	@Override
	public void onCellEvent(EditableColumnTable editableColumnTable, final EventObject eventObject, int rowView, int columnView) 
	{
		// Any cell event hands ResetRunnable, with toggle true, to runOnEventThread.
		runOnEventThread(true);
	}

	@Override
	public void onCellChange(EditableColumnTable editableColumnTable, final ChangeEvent changeEvent, int rowView, int columnView) 
	{
		// A cell value change rechecks whether the yield may be edited.
		updateYieldState();
	}

	// the yield is editable only while no date/amount entries are set
	final void updateYieldState()
	{
		// An algorithm without a yield field, or no selection, keeps enable false. For bin time or
		// cash amount the table is disabled, the list text is "", and the yield stays on. For date
		// amounts with one filled row, the text is non-empty and the yield turns off.
		String algo = (String)algorithm.getSelectedItem();

		boolean enable = false;
		
		if(hasYieldField(algo))
        {
           String stemp = getDateAmountsText();
           enable = ((stemp==null) || (stemp.length()==0));
        }
		
        // Each setter is called only when the state actually differs.
        if(enable != yield.isEnabled())
        {
        	yield.setEnabled(enable);
        }
        
        if(enable != yield.isEditable())
        {
        	yield.setEditable(enable);
        }
        
        if(enable != btyield.isEnabled())
        {
        	btyield.setEnabled(enable);
        }
		
	}

	/**
	 * True for the two algorithms whose branch in updateFieldStates enables the table; null gives
	 * false.
	 */
	static boolean isTableAlgorithm(String algo)
	{
		return ((algo != null) && (algo.equals(SettingsConstants.ALGO_DATE_AMOUNTS) || algo.equals(SettingsConstants.ALGO_BIN_TIME_DATE_AMOUNTS)));
	}

	
	/**
	 * True for the four algorithms whose branch in updateFieldStates enables the yield; plain and
	 * null give false.
	 */
	private static boolean hasYieldField(String algo)
	{
		return ((algo != null) && 
		         (
		        	   algo.equals(SettingsConstants.ALGO_DATE_AMOUNTS) || 
		        	   algo.equals(SettingsConstants.ALGO_BIN_TIME) || 
		        	   algo.equals(SettingsConstants.ALGO_BIN_TIME_DATE_AMOUNTS) || 
		        	   algo.equals(SettingsConstants.ALGO_CASH_AMOUNT)
		        )
		        );
	}


	@Override
	public void onCellIndexChange(EditableColumnTable editableColumnTable, final int rowView, int columnView) {
	}

	//###############################################################################
	//KEY
	//###############################################################################
	@Override
	public void onKeyChanged(Market market, String underlying, String period) 
	{
		// A key equal to the stored one returns at once, so repeated notices keep the current
		// edits. A new key is stored even when market or underlying is null, and it resets every
		// widget including the algorithm. A request is sent only when both are set, and its reply
		// comes back to this panel through onInquireData.
		PrincipalKey principalKey = new PrincipalKey(market,underlying,period);

		if(principalKey.equals(lastTradesDerivativesSettingsPrincipalKey)) return;

		lastTradesDerivativesSettingsPrincipalKey = principalKey;

		boolean toggle = true;
		resetToDefaults(toggle);

		if((market != null) && (underlying != null))
		{
			// "O" is the instrument type onInquireData requires in every reply.
			listener.requestDerivatives(market, underlying, period,"O",putorcall,this);
		}
	}

	@Override
	public List buildInquires(Market market, String underlying, String period) 
	{
		// Returns a one-item list holding an InquireNotify for the given key, not the stored one,
		// with the current widget values from getData.
		List list = new ArrayList();
		PrincipalKey pkey = new PrincipalKey(market, underlying, period);
		Map map = getData();
		InquireNotify actionEntry = new InquireNotify(this,pkey,map);
		list.add(actionEntry);
		return list;
	}

	@Override
	public String getID() 
	{
		// The Java literal "\\" is a single backslash between the fixed class label and this
		// panel's hashCode.
		return className + "\\" + this.hashCode();
	}

	@Override
	public void onSubmitNotify(SubmitMessageNotify response) 
	{
		// Builds and logs the message only when CONFIG is enabled on the listener.
		if (listener.isLog(Level.CONFIG)) 
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onSubmitNotify received").append(" <").append(response).append('>');
			listener.log(Level.CONFIG, sb.toString());
		}
		
		//load
		if (lastTradesDerivativesSettingsPrincipalKey!=null)
		{
			// Runs whatever the result, so the widgets are refilled by the reply to this request.
			// The error dialog, if any, follows the request.
			listener.requestDerivatives(lastTradesDerivativesSettingsPrincipalKey.getMarket(),lastTradesDerivativesSettingsPrincipalKey.getUnderlying(), lastTradesDerivativesSettingsPrincipalKey.getPeriod(), "O", putorcall,this);
		}
		
		if(!response.isResult()) 
		{
			// The window ancestor is cast to JFrame, so the panel must sit inside a JFrame
			// whenever an error is shown; the same holds in onInquireNotify.
			JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
			String stemp = response.getSpecification();
			SettingsConstants.showError(frame, SettingsConstants.formatMessage(response.getClassName(),stemp));
		}

	}

	@Override
	public void onInquireData(InquireMessageData inquireData) 
	{
		if (listener.isLog(Level.CONFIG)) 
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData received").append(" <").append(inquireData).append('>');
			listener.log(Level.CONFIG, sb.toString());
		}

		String data = inquireData.getData();

		// Absent or empty data returns without a log entry.
		if ((data == null) || (data.length() == 0)) return;

		//-----------------------------------------------------------------------------
		Properties msgProperties = PropertyParser.parse(data,Constants.DATA_VALUE_SEPARATOR, Constants.DATA_PAIR_SEPARATOR);
		// Each required field is checked in turn. The first missing or wrong one is logged at
		// SEVERE and the reply is dropped without changing any widget.
		String stemp;

		//-----------------------------------------------------------------------------
		// MARKET
		stemp = (String) msgProperties.get("MarketName");

		if ((stemp== null ) || (stemp.length() == 0)) 
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData MISSING FIELD ").append(" <").append("MarketName").append('>');
			listener.log(Level.SEVERE, sb.toString());
			return;
		}

		String marketName = stemp;

		//-----------------------------------------------------------------------------
		// SUBMARKET
		stemp = (String) msgProperties.get("SubMarket");

		// SubMarket must be present but may be empty, unlike MarketName and Underlying.
		if (stemp== null)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData MISSING FIELD ").append(" <").append("SubMarket").append('>');
			listener.log(Level.SEVERE, sb.toString());
			return;
		}

		String subMarketName = stemp;

		//-----------------------------------------------------------------------------
		// UNDERLYNG
		stemp = (String) msgProperties.get("Underlying");

		if ((stemp== null) || (stemp.length() == 0))
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData MISSING FIELD ").append(" <").append("Underlying").append('>');
			listener.log(Level.SEVERE, sb.toString());
			return;
		}

		String underlying = stemp;

		//-----------------------------------------------------------------------------
		// INSTRUMENT TYPE
		stemp = (String) msgProperties.get("InstrType");

		if ((stemp== null) || (stemp.length() == 0))
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData MISSING FIELD ").append(" <").append("InstrType").append('>');
			listener.log(Level.SEVERE, sb.toString());
			return;
		}

		// instrument type for derivatives settings query it's always "O";
		if(!stemp.equals("O"))
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData Invalid InstrTYpe value").append(" <").append(stemp).append('>');
			listener.log(Level.SEVERE, sb.toString());
			return;
		}


		//-----------------------------------------------------------------------------
		// PUT CALL
		stemp = (String) msgProperties.get("PutCall");

		if ((stemp== null) || (stemp.length() == 0))
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData MISSING FIELD ").append(" <").append("InstrumentID").append('>');
			listener.log(Level.SEVERE, sb.toString());
			return;
		}

		// The side must equal the one this panel was built with, so a reply for the other side is
		// ignored.
		if(!stemp.equals(putorcall))
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData Invalid InstrTYpe value ").append(" <").append(stemp).append('>');
			listener.log(Level.SEVERE, sb.toString());
			return;
		}


		//-----------------------------------------------------------------------------
		// PERIOD
		stemp = (String) msgProperties.get("Period");

		// Period is not checked and may be null; it takes part in the key comparison as it is.
		String period = stemp;

		//-----------------------------------------------------------------------------
		Market mm = InstrumentRegistry.getMarket(marketName,subMarketName);
		PrincipalKey msgKey = new PrincipalKey(mm, underlying, period);

		// The rebuilt key must equal the stored one. This drops replies to an earlier key that
		// arrive after the key has changed.
		if(!msgKey.equals(lastTradesDerivativesSettingsPrincipalKey))
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData.  receivedkey").append(" <").append(msgKey).append("> != currentKey").append(" <").append(lastTradesDerivativesSettingsPrincipalKey).append('>');
			listener.log(Level.SEVERE, sb.toString());
			return;
		}


		//-----------------------------------------------------------------------------
		// option algorithm properties
		stemp = (String) msgProperties.get("Params");

		if ((stemp== null) || (stemp.length() == 0)) 
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData MISSING FIELD ").append(" <").append("Params").append('>');
			listener.log(Level.SEVERE, sb.toString());
			return;
		}

		// Params is parsed with the params separators rather than the ones used for the outer
		// data.
		Properties params = PropertyParser.parse(stemp, Constants.PARAMS_VALUE_SEPARATOR, Constants.PARAMS_PAIR_SEPARATOR);

		if(params==null)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireData Properties params==null");
			listener.log(Level.SEVERE, sb.toString());
			return;
		}
		else
		{
			// loadProperties runs on the event thread: at once if already there, otherwise through
			// invokeLater.
			Runnable runnable = new LoadPropertiesRunnable(this,params);
			if (SwingUtilities.isEventDispatchThread())
			{
				runnable.run();
			}else
			{
				SwingUtilities.invokeLater(runnable);
			}
		}
	}

	@Override
	public void onInquireNotify(InquireMessageNotify response) 
	{
		if (listener.isLog(Level.CONFIG)) 
		{
			StringBuilder sb = new StringBuilder();
			sb.append(className).append(":").append("onInquireNotify received").append(" <").append(response).append('>');
			listener.log(Level.CONFIG, sb.toString());
		}

		// Unlike onSubmitNotify, a failed inquiry shows an error but sends no new request.
		if (!response.isResult()) 
		{
			JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
			String stemp = response.getSpecification();
			SettingsConstants.showError(frame, SettingsConstants.formatMessage(response.getClassName(),stemp));
		}
	}
}
