/*
 * Swing panel for editing per-underlying derivative price settings: a market, underlying and
 * period chosen in combo boxes key a row in an editable table holding four numeric adjustment and
 * override columns. Choosing a market clears the table and asks the DataSourceListener for every
 * underlying. Each answer arrives in onInquireData and is turned into a keyed row on the event
 * dispatch thread. Selecting a row pushes its market, underlying and period to the registered
 * ChainDataProvider children, after first offering to save unsaved edits of the previous row.
 * Saving or removing builds a Submit.CS.SetUnderlyingParams SubmitMessage and sends it, together
 * with any pending submits from the children on save. The fireChanges flag is shared state that
 * mutes setSaveEnabled while the panel is built or children are being notified.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.PricingSettingsTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.CellChangeListener;
import unnamed.Constants;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.TableDescriptor;

public class DerivativesSettingsPanel extends JPanel implements CellChangeListener, DataSourceProvider
{
    /**
     * Backend gateway used for requests, logging, busy state and user details; set by the
     * constructor and nulled by dispose.
     */
    DataSourceListener listener;
	/**
	 * ChainDataProvider children that are told of each selection change and asked for pending
	 * submits on save; filled by addChild.
	 */
	private List children;
	/**
	 * Prefix for log lines and for the ID built by getID, so every request this panel sends
	 * carries "DerivativesSettingsUnderlyingPanel\" followed by its hash code.
	 */
	private static String className = "DerivativesSettingsUnderlyingPanel";
	/**
	 * Key of the row whose data was last sent to the children; null when nothing is selected. It
	 * is compared with the next key to decide whether to prompt for a save and re-notify the
	 * children.
	 */
	public String lastSelectedRowKey;
	/**
	 * When false, setSaveEnabled does nothing, so Save changes caused by setup or by children
	 * reacting to a selection do not enable the button.
	 */
	boolean fireChanges = false;
	
	public DerivativesSettingsPanel(DataSourceListener listener)
	{
		this.listener = listener;
		children = new ArrayList();
		// Keeps fireChanges off while components and listeners are built so that setup cannot
		// enable Save; it is turned on only once initComponents returns.
		fireChanges = false;
		initComponents();
		fireChanges = true;
	}
	
	private void initComponents() {

		jPanel1 = new JPanel();
		lbMarket = new JLabel();
		cmbMarket = new ComponentBase();
		// fixedSize keeps the preferred height of a fresh combo but forces a width of 150, and it
		// is shared by all three combos.
		Dimension d = cmbMarket.getPreferredSize();
		Dimension fixedSize = new Dimension(150 ,(int) d.height);
		cmbMarket.addSelectionListener(new MarketComboListener(this));
		lbUnderlying = new JLabel();
		cmbUnderlying = new ComponentBase();
		cmbUnderlying.setEditable(true);
		cmbUnderlying.setPreferredSize(fixedSize);
		cmbUnderlying.addSelectionListener(new UnderlyingComboListener(this));
		lbPeriod = new JLabel();
		cmbPeriod = new ComponentBase();
		cmbPeriod.setEditable(true);
		cmbPeriod.setPreferredSize(fixedSize);
		cmbPeriod.addSelectionListener(new PeriodComboListener(this));

		btAdd = new JButton();
		this.addTrackedActionListener(btAdd, new AddButtonListener(this));
		btRemove = new JButton();
		// Remove and Save start disabled; Remove is enabled by a row selection, and Save by an
		// edit or a newly added row.
		btRemove.setEnabled(false);
		this.addTrackedActionListener(btRemove, new RemoveButtonListener(this));
		btSave = new JButton();
		btSave.setEnabled(false);
		this.addTrackedActionListener(btSave, new SaveButtonListener(this));
		scrollPane = new JScrollPane();
		// Rows are keyed by the "UND_KEY" column, which holds the string from
		// DerivativesSettingsUtils.buildRowKey, so each market, underlying and period combination
		// appears at most once.
		gTableUnderlying = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, UnderlyingRow.class, DerivativesSettingsPanel.createTableModel(),
				"UND_KEY", false, null, null, false);

		gTableUnderlying.setCellSelectionEnabled(true);
		gTableUnderlying.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		gTableUnderlying.setSortOnClickEnabled(true);
		gTableUnderlying.setEnabledHeaderPopupMenu(false);
		gTableUnderlying.setDefaultCellRenderer(new SubscriptionStatusMonitor());

		// Each numeric column gets its own text field built on the formatter of type 2 from the
		// TypeRegistry; the two adjustment fields accept negative values, while the two override
		// fields keep the field's default.
		TPFormattedTextField adjAskField = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
		adjAskField.setNegativeValue(true);
		gTableUnderlying.setColumnEditor(null, "10344", true, new DefaultCellEditor(adjAskField));

		TPFormattedTextField adjBidField = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
		adjBidField.setNegativeValue(true);
		gTableUnderlying.setColumnEditor(null, "10343", true, new DefaultCellEditor(adjBidField));

		TPFormattedTextField overrideAskField = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
		gTableUnderlying.setColumnEditor(null, "10346", true, new DefaultCellEditor(overrideAskField));

		TPFormattedTextField overrideBidField = new TPFormattedTextField((NumberFormatter2)TypeRegistry.getInstance().getType(2).getFormatter());
		gTableUnderlying.setColumnEditor(null, "10345", true, new DefaultCellEditor(overrideBidField));

		// Registers this panel as CellChangeListener so that edits reach onCellEvent, onCellChange
		// and onCellIndexChange.
		gTableUnderlying.addEditorListener(this);
		
		this.addTrackedSelectionListener(gTableUnderlying.getSelectionModel(), new TableSelectionListener(this));

		setLayout(new BorderLayout());

		jPanel1.setLayout(new GridBagLayout());

		lbMarket.setText("Market:");
		jPanel1.add(lbMarket, new GridBagConstraints());

		ArrayList marketList = new ArrayList();
		// A leading null entry gives the market combo an empty choice. Every real market is
		// wrapped in a ConfirmDialogListener, whose market field addUnderlyingRow reads back.
		marketList.add(null);
		List markets = listener.getMarkets();
		for (int i = 0; i < markets.size(); i++)
			marketList.add(new ConfirmDialogListener((Market) markets.get(i)));
		cmbMarket.setModel(new DefaultComboBoxModel(marketList.toArray()));
		cmbMarket.setEditable(true);
		cmbMarket.setPreferredSize(fixedSize);
		MarketSelectionListener marketSelectionListener = new MarketSelectionListener(this);
		this.addTrackedComboListener(cmbMarket, marketSelectionListener);
		
		UnderlyingSelectionListener underlyingSelectionListener = new UnderlyingSelectionListener(this);
		this.addTrackedComboListener(cmbUnderlying, underlyingSelectionListener);

		GridBagConstraints constraint = new GridBagConstraints();
		constraint.insets = new java.awt.Insets(0, 0, 0, 10);
		jPanel1.add(cmbMarket, constraint);

		lbUnderlying.setText("Underlying:");
		jPanel1.add(lbUnderlying, new GridBagConstraints());
		
		constraint = new GridBagConstraints();
		constraint.insets = new java.awt.Insets(0, 0, 0, 10);
		jPanel1.add(cmbUnderlying, constraint);

		lbPeriod.setText("Period:");
		jPanel1.add(lbPeriod, new GridBagConstraints());
		jPanel1.add(cmbPeriod, new GridBagConstraints());

		btAdd.setText("Add");
		btAdd.setIcon(PricingSettingsTool.ICON_ADD);
		constraint = new GridBagConstraints();
		constraint.insets = new java.awt.Insets(0, 30, 0, 0);
		jPanel1.add(btAdd, constraint);

		btRemove.setText("Remove");
		btRemove.setIcon(PricingSettingsTool.ICON_REMOVE);
		jPanel1.add(btRemove, new GridBagConstraints());

		btSave.setText("Save");
		btSave.setIcon(PricingSettingsTool.SAVE);
        
        // The three buttons share one 100 by 28 size so they line up in the GridBagLayout row.
        d = new Dimension(100, 28);
        btAdd.setPreferredSize(d);
        btRemove.setPreferredSize(d);
        btSave.setPreferredSize(d);
        
		jPanel1.add(btSave, new GridBagConstraints());

		add(jPanel1, BorderLayout.NORTH);

		scrollPane.setPreferredSize(new Dimension(100, 100));

		scrollPane.setViewportView(gTableUnderlying);

		add(scrollPane, BorderLayout.CENTER);

	}

	/**
	 * Handles a table selection change. It first offers to save the row being left; then, only if
	 * the key really changed, it enables Remove and pushes the new row's market, underlying and
	 * period to the children while the listener shows busy. The save prompt must come first
	 * because notifyChildrenSelection disables Save, which would make confirmSaveOfPreviousRow
	 * skip the question. Any exception is printed and busy is still cleared.
	 */
	final void onRowSelectionChanged()
	{
		int viewRow = gTableUnderlying.getSelectedRow();

		// With no row selected, the prompt still runs, and clearEditorState then resets the
		// buttons and sends nulls to the children.
		if (viewRow == -1)
		{
			confirmSaveOfPreviousRow(null);
			clearEditorState();
			return;
		}

		// The view row is converted to the model key because sorting by column header changes the
		// view order.
		String nextRowKey = (String) gTableUnderlying.getRowController().convertRowViewToRowKey(viewRow);

		confirmSaveOfPreviousRow(nextRowKey);

		// Reselecting the same key, as happens when only the selected column changes, does not
		// re-notify the children.
		if (lastSelectedRowKey == null || !lastSelectedRowKey.equals(nextRowKey))
		{
			listener.setBusy(true);
			try
			{
				btRemove.setEnabled(true);
				lastSelectedRowKey = nextRowKey;
				KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
				Market market = (Market) model.getValueAt(nextRowKey, "Market");
				String underlying = (String) model.getValueAt(nextRowKey, "Underlying");
				String period = (String) model.getValueAt(nextRowKey, "Period");
				notifyChildrenSelection(market, underlying, period);
			} catch (Exception e) {e.printStackTrace();}
			listener.setBusy(false);
		}
	}

	/**
	 * Asks whether to save the row identified by lastSelectedRowKey before moving to nextRowKey.
	 * It returns at once when there is no previous row, when the key is unchanged, or when Save is
	 * disabled, meaning there are no unsaved edits. A dialog result of 0 saves that row; a closed
	 * dialog or any other answer only disables Save and leaves the edited values in the table
	 * unsent.
	 */
	private void confirmSaveOfPreviousRow(String nextRowKey)
	{
		if (lastSelectedRowKey == null || lastSelectedRowKey.equals(nextRowKey) || !btSave.isEnabled())
			return;

		String selRowKey = lastSelectedRowKey;

		KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
		Market market = (Market) model.getValueAt(selRowKey, "Market");
		String underlying = (String) model.getValueAt(selRowKey, "Underlying");
		String period = (String) model.getValueAt(selRowKey, "Period");

		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);

		StringBuilder sb = new StringBuilder();
		// For market M, underlying U and period P the text reads "Do you want to save changes for
		// <M UP>", since the period is appended straight after the underlying; without a period it
		// ends "<M U>".
		sb.append("Do you want to save changes for <").append(market).append(" ").append(underlying);
		if (period == null || period.length() == 0)
			sb.append(">");
		else sb.append(period).append(">");

		String body = sb.toString();

		MessageDialog fd = ToolFrame.getMessagePane(frame, true, frame.getTitle(), body, 3, 0);
		fd.setLocationRelativeTo(frame);
		fd.setVisible(true);

		Object result = fd.getValue();
		if (result == null)
			setSaveEnabled(false);
		else if (((Integer) result).intValue() == 0)
			save(selRowKey);
		else setSaveEnabled(false);
	}

	/**
	 * Resets to the no-selection state; clearing lastSelectedRowKey makes the next selection
	 * always count as a change.
	 */
	final void clearEditorState()
	{
		btSave.setEnabled(false);
		btRemove.setEnabled(false);
		lastSelectedRowKey = null;
		notifyChildrenSelection(null, null, null);
	}

	private void addTrackedMouseListener(Component component, MouseListener listener)
	{
		component.addMouseListener(listener);
		disposables.add(ListenerBinding.bind(component, listener));
	}

	private void addTrackedKeyListener(Component component, KeyListener listener)
	{
		component.addKeyListener(listener);
		disposables.add(ListenerBinding.bind(component, listener));
	}

	/**
	 * Saves the currently selected row and does nothing if no row is selected.
	 */
	final void saveSelectedRow() {
		int viewRow = gTableUnderlying.getSelectedRow();
		if (viewRow == -1)
			return;
		String rowKey = (String) gTableUnderlying.getRowController().convertRowViewToRowKey(viewRow);
		save(rowKey);
	}
	/**
	 * Asks for confirmation and, on a result of 0, submits a delete (command "1") for the selected
	 * row with all four parameter values empty, then tells the listener the underlying changed.
	 * The table row itself is not removed here. Rows without a market or with an empty underlying
	 * are ignored.
	 */
	final void removeSelectedRow() {
		try {
			int viewRow = gTableUnderlying.getSelectedRow();
			if (viewRow == -1)
				return;
			String rowKey = (String) gTableUnderlying.getRowController().convertRowViewToRowKey(viewRow);
			
			if(rowKey == null)
				return ;
			
			listener.setBusy(true);
			KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
			
			Market market = (Market) model.getValueAt(rowKey, "Market");
			String period = (String) model.getValueAt(rowKey, "Period");
			String underlying = (String) model.getValueAt(rowKey, "Underlying");
			if(market != null && market instanceof Market && underlying != null && underlying.length() != 0){
				JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
				
				StringBuilder sb = new StringBuilder();
				sb.append("Do you want to remove the selected item <").append(market).append(" ").append(underlying);
				if (period == null || period.length() == 0)
					sb.append(">");
				else sb.append(period).append(">");
				String body = sb.toString();
				
				MessageDialog fd = ToolFrame.getMessagePane(frame, true, frame.getTitle(), body, 3, 0);
				fd.setLocationRelativeTo(frame);
				fd.setVisible(true);
				Object result = fd.getValue();
				if(result != null){
					if (((Integer)result).intValue() == 0){
						
						SubmitMessage sRequest = buildSettingsRequest(market, underlying, period, null, null, null, null, "1");
						listener.submitRequest(sRequest, this);
						listener.notifyUnderlyingChanged(market, underlying, period);
					}
				}
			}
			
		}catch(Exception e){e.printStackTrace();}
		listener.setBusy(false);
	}

	/**
	 * find the_unique_key and if exists select the row
	 * else add the the_unique_key to the table 
	 */
	final void addUnderlyingRow()
	{
		listener.setBusy(true);
		try
		{
			Object item = cmbMarket.getSelectedItem();
			Market market = item instanceof ConfirmDialogListener ? ((ConfirmDialogListener)item).market : null;
			String period = (String) cmbPeriod.getSelectedItem();
			String underlying = (String)cmbUnderlying.getSelectedItem();
			
			if(market != null && market instanceof Market && underlying != null && underlying.length() != 0){

				String unique_key = DerivativesSettingsUtils.buildRowKey(market, underlying, period);
				KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
				// getRowByKey returns -1 when no row has this key, which is the case that adds a
				// row.
				int viewRow = model.getRowByKey(unique_key);
				if(viewRow == -1){
					//add table's row
					Map row = new HashMap();

					row.put("UND_KEY", unique_key);
					row.put("Market", market);
					row.put("Underlying", underlying);
					row.put("Period", period);
					
					try {
						
						model.addRow(row);
						viewRow = model.getRowByKey(unique_key);
						gTableUnderlying.getSelectionModel().setSelectionInterval(viewRow, viewRow);
						gTableUnderlying.setColumnSelectionInterval(1, 1);
						setSaveEnabled(true);
					}catch (TableException e) {e.printStackTrace();}

				}else{
					gTableUnderlying.getSelectionModel().setSelectionInterval(viewRow, viewRow);
					gTableUnderlying.setColumnSelectionInterval(1, 1);
				}
			}

		}catch(Exception e){e.printStackTrace();}
		listener.setBusy(false);
	}

	/**
	 * Replaces the underlying combo's items and empties both its editor text and its selection, so
	 * a value from the previous model does not stay in the editable field.
	 */
	private void setUnderlyingModel(DefaultComboBoxModel model) {	
		cmbUnderlying.setModel(model);
		((JTextField)cmbUnderlying.getEditor().getEditorComponent()).setText(null);
		cmbUnderlying.setSelectedItem(null);
	}

	/**
	 * Performs the same reset as setUnderlyingModel, but for the period combo.
	 */
	final void setPeriodModel(DefaultComboBoxModel model) {
		cmbPeriod.setModel(model);
		((JTextField)cmbPeriod.getEditor().getEditorComponent()).setText(null);
		cmbPeriod.setSelectedItem(null);
	}

	/**
	 * Clears the children's selection and every table row. For a non-null market it then asks for
	 * all underlyings, passing "*" for underlying and period, and the answers arrive in
	 * onInquireData. Choosing the empty entry just leaves the table empty.
	 */
	final void onMarketChanged(Market market) 
	{
		
		notifyChildrenSelection(null, null, null);
		clearRows();
		if (market != null)
		{
			listener.requestUnderlyings(market, "*", "*", this);
		}
		
	}
	
	/**
	 * Removes every row with one range call from 0 to rowCount - 1; an empty table is left alone.
	 */
	public void clearRows()
	{
		KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
		int rows = model.getRowCount(); 
		if (rows > 0)
		{
			model.removeRow(0, rows-1);
		}
	}

	/**
	 * Disables Save, reads the row's key columns and four parameter columns, and submits an update
	 * (command "0") for the row. Each child's pending submits for the same market, underlying and
	 * period follow, each unpacked from a two-element array of SubmitMessage and
	 * DataSourceProvider. The listener is told the underlying changed and busy is cleared only
	 * when the row has a market and a non-empty underlying.
	 */
	private void save(String rowKey)
	{
		listener.setBusy(true);
		setSaveEnabled(false);

		KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();

		Market market = (Market) model.getValueAt(rowKey, "Market");
		String period=(String) model.getValueAt(rowKey, "Period");
		String underlying = (String) model.getValueAt(rowKey, "Underlying");
		String ADJ_BID_FIELD = (String) model.getValueAt(rowKey, "10343");
		String ADJ_ASK_FIELD = (String) model.getValueAt(rowKey, "10344");
		String OVERRIDE_BID_FIELD = (String) model.getValueAt(rowKey, "10345");
		String OVERRIDE_ASK_FIELD = (String) model.getValueAt(rowKey, "10346");
		
		if(market != null && market instanceof Market && underlying != null && underlying.length() != 0){
			try
			{
				SubmitMessage sRequest = buildSettingsRequest(market, underlying, period, ADJ_BID_FIELD, ADJ_ASK_FIELD, OVERRIDE_BID_FIELD, OVERRIDE_ASK_FIELD, "0");
				this.listener.submitRequest(sRequest, this);
				for (Iterator itChildren = this.children.iterator(); itChildren.hasNext();)
				{
					final ChainDataProvider child = (ChainDataProvider) itChildren.next();
					final List submits = child.getPendingSubmits(market, underlying, period);
					if (submits != null)
					{
						for (final Iterator itSubmits = submits.iterator(); itSubmits.hasNext();)
						{
							final PendingSubmit pendingSubmit = (PendingSubmit) itSubmits.next();
							Object[] reqListener = pendingSubmit.toSubmitArray();
							listener.submitRequest((SubmitMessage) reqListener[0], (DataSourceProvider) reqListener[1]);
						}
					}
				}
			}catch(Exception e){e.printStackTrace();}

			listener.notifyUnderlyingChanged(market, underlying, period);
			listener.setBusy(false);
		}
	}
	
	/**
	 * Builds the SetUnderlyingParams submit. The four parameters are packed with the PARAM
	 * separators, with nulls becoming empty values, and that string becomes the value of the
	 * "Params" field among fields joined with the FIELD separators. OBJ_ID is the market text, a
	 * backslash and the underlying, plus a backslash and the period when it is non-null: market M,
	 * underlying U and no period give "M\U". The ID property comes from getID.
	 */
	private SubmitMessage buildSettingsRequest(Market market,String underlying,String period,String ADJ_BID_FIELD,String ADJ_ASK_FIELD,String OVERRIDE_BID_FIELD,String OVERRIDE_ASK_FIELD,String _command) {
		StringBuilder mParams = new StringBuilder();
		mParams.append("10343").append(Constants.PARAM_KEY_VALUE_SEPARATOR).append(ADJ_BID_FIELD != null ? ADJ_BID_FIELD : "").append(Constants.PARAM_SEPARATOR);
		mParams.append("10344").append(Constants.PARAM_KEY_VALUE_SEPARATOR).append(ADJ_ASK_FIELD != null ? ADJ_ASK_FIELD : "").append(Constants.PARAM_SEPARATOR);
		mParams.append("10345").append(Constants.PARAM_KEY_VALUE_SEPARATOR).append(OVERRIDE_BID_FIELD != null ? OVERRIDE_BID_FIELD : "").append(Constants.PARAM_SEPARATOR);
		mParams.append("10346").append(Constants.PARAM_KEY_VALUE_SEPARATOR).append(OVERRIDE_ASK_FIELD != null ? OVERRIDE_ASK_FIELD : "").append(Constants.PARAM_SEPARATOR);
		
		
		ToolIdentifier toolIdentifier = listener.newToolIdentifier();
		toolIdentifier.setProperty("ID" , this.getID());
		StringBuilder id = new StringBuilder().append(market.toString());
		id.append("\\").append(underlying);
		if(period != null)
		    id.append("\\").append(period);
		toolIdentifier.setProperty("OBJ_ID", id.toString());
		toolIdentifier.setProperty("Command", _command);// 0=Update, 1=Delete
		StringBuilder mSubmit = new StringBuilder();

		mSubmit.append("RequestedMember").append(Constants.FIELD_KEY_VALUE_SEPARATOR).append(listener.getMemberName()).append(Constants.FIELD_SEPARATOR);
		mSubmit.append("RequestedGMOperator").append(Constants.FIELD_KEY_VALUE_SEPARATOR).append(listener.getUserName()).append(Constants.FIELD_SEPARATOR);
		mSubmit.append("MarketName").append(Constants.FIELD_KEY_VALUE_SEPARATOR).append(market.marketName).append(Constants.FIELD_SEPARATOR);
		mSubmit.append("SubMarket").append(Constants.FIELD_KEY_VALUE_SEPARATOR).append(market.subMarketName).append(Constants.FIELD_SEPARATOR);
		mSubmit.append("Underlying").append(Constants.FIELD_KEY_VALUE_SEPARATOR).append(underlying).append(Constants.FIELD_SEPARATOR);
		mSubmit.append("Period").append(Constants.FIELD_KEY_VALUE_SEPARATOR).append(period != null ? period : "").append(Constants.FIELD_SEPARATOR);
		mSubmit.append("Command").append(Constants.FIELD_KEY_VALUE_SEPARATOR).append(_command).append(Constants.FIELD_SEPARATOR);
		mSubmit.append("Params").append(Constants.FIELD_KEY_VALUE_SEPARATOR).append(mParams.toString()).append(Constants.FIELD_SEPARATOR);

		final String[] commandAndParams = {"Submit.CS.SetUnderlyingParams", mSubmit.toString()};
		
		SubmitMessage mSubmitRequest = new SubmitMessage(toolIdentifier, commandAndParams);
		mSubmitRequest.setDelivery(new Delivery());
		return mSubmitRequest;
	}
	
	/**
	 * Sends a selection to every child with fireChanges off, so any setSaveEnabled calls the
	 * children trigger are ignored. Save is left disabled because the newly shown data has no
	 * edits yet.
	 */
	private void notifyChildrenSelection(Market market, String underlying, String period) {
		fireChanges = false;
		btSave.setEnabled(false);
		for (Iterator itChildren = children.iterator(); itChildren.hasNext();)
			((ChainDataProvider) itChildren.next()).onSelectionChanged(market, underlying, period);
		fireChanges = true;
	}

	private void addTrackedSelectionListener(ListSelectionModel selectionModel, javax.swing.event.ListSelectionListener listener)
	{
		selectionModel.addListSelectionListener(listener);
		disposables.add(ListenerBinding.bind(selectionModel, listener));
	}

	private void addTrackedActionListener(AbstractButton button, ActionListener listener)
	{
		button.addActionListener(listener);
		disposables.add(ListenerBinding.bind(button, listener));
	}

	private void addTrackedComboListener(ComponentBase component, MarketMakerSelectionListener listener)
	{
		component.addSelectionListener(listener);
		disposables.add(ListenerBinding.bind(component, listener));
	}

	/**
	 * Clears and drops the children, removes all components and drops the listener. It then runs
	 * each Runnable returned by ListenerBinding.bind for the listeners added through the
	 * addTracked methods, and empties that list. Later calls to methods that use listener or
	 * children would find them null.
	 */
	public void dispose() {

		if (children != null)
		{
			children.clear();
			children = null;
		}
		removeAll();
		listener = null;
		
        if (disposables != null)
        {
            for (Iterator it = disposables.iterator(); it.hasNext();)
            {
                ((Runnable)it.next()).run();
            }
            disposables.clear();
            disposables = null;
        }
	}

	private javax.swing.JButton btAdd;
	private javax.swing.JButton btSave;
	private javax.swing.JButton btRemove;
	
	ComponentBase cmbMarket;
	private ComponentBase cmbPeriod;
	ComponentBase cmbUnderlying;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane scrollPane;
	EditableColumnTable  gTableUnderlying;
	private javax.swing.JLabel lbMarket;
	private javax.swing.JLabel lbPeriod;
	private javax.swing.JLabel lbUnderlying;

	/**
	 * Runnables returned by ListenerBinding.bind for each tracked listener; dispose runs them in
	 * order.
	 */
	private List disposables = new ArrayList();
	
	/**
	 * Describes the seven table columns: the key columns Market, Underlying and Period with type
	 * 1, and the columns keyed 10343 to 10346, shown as AdjBid, AdjAsk, OverrideBid and
	 * OverrideAsk, with type 2. These keys are the ones save reads, buildSettingsRequest writes
	 * and the parsed Params fill.
	 */
	private static TableDescriptor createTableModel()
    {
        TableDescriptor gModel2 = new TableDescriptor();

        ServiceTool.createColumn(gModel2,"Market",1,-1);
        ServiceTool.createColumn(gModel2,"Underlying",1,-1);
        ServiceTool.createColumn(gModel2,"Period",1,-1);
        ServiceTool.createColumn(gModel2,"10343","AdjBid",2,-1);
        ServiceTool.createColumn(gModel2,"10344","AdjAsk",2,-1);
        ServiceTool.createColumn(gModel2,"10345","OverrideBid",2,-1);
        ServiceTool.createColumn(gModel2,"10346","OverrideAsk",2,-1);
        
        gModel2.setContainerSettings(new FontAndLocaleProvider());
        gModel2.setTextSettings(new MessageBundleStrings());
        gModel2.setCellRenderer(new BaseCellRenderer2());
        HashMap colors = new HashMap();
        colors.put("Table.ForegroundOdd",GuiConstants.FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd",GuiConstants.BACKGROUND_ODD);
        colors.put("Table.ForegroundEven",GuiConstants.FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven",GuiConstants.BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground",GuiConstants.SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground",GuiConstants.SELECTED_CELL_BACKGROUND);
        gModel2.setColors(colors);
        
        return gModel2;
    }
	/**
	 * Children must be added before selections or saves for them to take part; they are kept until
	 * dispose.
	 */
	public void addChild(ChainDataProvider child) 
	{
		children.add(child);
	}
	/**
	 * Changes Save only while fireChanges is true; during construction or child notification the
	 * call is dropped.
	 */
	public void setSaveEnabled(boolean saveEnabled) {
		if (fireChanges)
			btSave.setEnabled(saveEnabled);
	}


	/************************************************************************************************************************
	 * 	DataSourceProvider
	 ************************************************************************************************************************/
	@Override
	public String getID() {
		// Built from className and this object's hashCode, and set as the "ID" property of every
		// request from buildSettingsRequest.
		return className + "\\" + this.hashCode();
	}

	/**
	 * After any submit answer, re-requests the data of whatever row is now selected, which may
	 * differ from the row that was submitted, so that its values are refreshed. If the response
	 * reports failure, an error dialog is shown as well.
	 */
	@Override
	public void onSubmitNotify(SubmitMessageNotify response) 
	{
		if (listener.isLog(Level.CONFIG))listener.log(Level.CONFIG, className + ":onSubmitNotify received <" + response + '>');

		int viewRow = gTableUnderlying.getSelectedRow();
		if (viewRow != -1)
		{
			Object nextRowKey = gTableUnderlying.getRowController().convertRowViewToRowKey(viewRow);
			KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();

			Object market = model.getValueAt(nextRowKey,"Market");
			String period=(String) model.getValueAt(nextRowKey,"Period");
			String underlying = (String)model.getValueAt(nextRowKey,"Underlying");
			if(market != null && market instanceof Market && underlying != null && underlying.length() != 0){
				listener.requestUnderlyings((Market)market, underlying, period, this);
			}
		}

		if (!response.isResult()) 
		{
			String text = response.getSpecification();
			String body = DerivativesSettingsUtils.formatErrorMessage(response.getClassName(), text);
			JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
			DerivativesSettingsUtils.showErrorDialog(frame, body);
		}
	}
	/**
	 * Receives inquiry answers. Non-empty data is parsed into fields: MarketName, Underlying and
	 * Params must be non-empty and SubMarket must be present, though it may be empty, or the
	 * record is logged as SEVERE and dropped. Period is optional. Work on the table runs on the
	 * event dispatch thread, directly if already there and otherwise through invokeLater.
	 */
	@Override
	public void onInquireData(InquireMessageData msg) 
	{
		if (listener.isLog(Level.CONFIG))listener.log(Level.CONFIG, className + ":onInquireData received <" + msg + '>');

		String data = msg.getData();
		if (data != null && data.length() != 0)
		{
			Properties prop = PropertyParser.parse(data, Constants.FIELD_KEY_VALUE_SEPARATOR, Constants.FIELD_SEPARATOR);
			String marketName = (String) prop.get("MarketName");
			if (marketName == null || marketName.length() == 0)
			{
				listener.log(Level.SEVERE, className + ":onInquireData MISSING FIELD  <" + "MarketName" + '>');
				return;
			}

			String subMarket = (String) prop.get("SubMarket");
			if (subMarket == null)
			{
				listener.log(Level.SEVERE, className + ":onInquireData MISSING FIELD  <" + "SubMarket" + '>');
				return;
			}

			String underlying = (String) prop.get("Underlying");
			if (underlying == null || underlying.length() == 0)
			{
				listener.log(Level.SEVERE, className + ":onInquireData MISSING FIELD  <" + "Underlying" + '>');
				return;
			}

			String params = (String) prop.get("Params");
			if (params == null || params.length() == 0)
			{
				listener.log(Level.SEVERE, className + ":onInquireData MISSING FIELD  <" + "Params" + '>');
				return;
			}

			Properties properties = PropertyParser.parse(params, Constants.PARAM_KEY_VALUE_SEPARATOR, Constants.PARAM_SEPARATOR);
			if (properties == null)
			{
				listener.log(Level.SEVERE, className + ":onInquireData Properties params==null");
				return;
			}

			String period = (String) prop.get("Period");

			// A market name and submarket unknown to InstrumentRegistry give null, and the record
			// is then skipped without logging.
			Market market = InstrumentRegistry.getMarket(marketName, subMarket);
			try
			{
				if (market != null)
				{
					Map row = new HashMap();
					
					String unique_key = DerivativesSettingsUtils.buildRowKey(market, underlying, period);
					
					row.put("UND_KEY", unique_key);
					row.put("Market", market);
					row.put("Underlying", underlying);
					row.put("Period", period);
					
					// Copying the parsed Params into the row map lets keys 10343 to 10346 fill the
					// matching table columns.
					row.putAll(properties);
					
					boolean isComplete = msg.isLastOne() || !msg.isResult();
					
					Runnable runnable = new TradingWindowTask(this, unique_key, row);
					if (SwingUtilities.isEventDispatchThread()) 
					{
						runnable.run();
					}
					else
					{
						SwingUtilities.invokeLater(runnable);
					}
				}
			}catch(Exception e){e.printStackTrace();}
		}
		else// no data: select the row named by the tool identifier
		{
			try
			{
				// With empty data, the row key is rebuilt from the tool identifier: its Market
				// property is split by GuiConstants.splitMarketName into market and submarket
				// names, and its Underlying and Period are added. The key is then handed to a
				// SelectRowTask.
				ToolIdentifier toolIdentifier = msg.getUnit();
				final String[] marketName = GuiConstants.splitMarketName(toolIdentifier.getProperty("Market"));
				String underlying = toolIdentifier.getProperty("Underlying");
				String period = toolIdentifier.getProperty("Period");
				String unique_key = DerivativesSettingsUtils.buildRowKey(InstrumentRegistry.getMarket(marketName[0], marketName[1]), underlying, period);
				Runnable runnable = new SelectRowTask(this, unique_key);

				if (SwingUtilities.isEventDispatchThread()) 
				{
					runnable.run();
				}
				else
				{
					SwingUtilities.invokeLater(runnable);
				}
			}catch(Exception e){e.printStackTrace();}

		}
	}

	/**
	 * Only reports failures; a successful inquire notify needs no action here.
	 */
	@Override
	public void onInquireNotify(InquireMessageNotify msg) 
	{
		if (listener.isLog(Level.CONFIG))listener.log(Level.CONFIG, className + ":onInquireNotify received <" + msg + '>');
		if (!msg.isResult()) 
		{
			String text = msg.getSpecification();
			String body = DerivativesSettingsUtils.formatErrorMessage(msg.getClassName(), text);
			JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(this);
			DerivativesSettingsUtils.showErrorDialog(frame, body);
		}
	}
	
	/**
	 * A cell event disables Save through setSaveEnabled, so the call is muted while fireChanges is
	 * false.
	 */
	@Override
	public void onCellEvent(EditableColumnTable table, EventObject e, int viewRow, int viewColumn) 
	{
		setSaveEnabled(false);
	}
	/**
	 * After an edit changes a cell, that cell is reselected and Save is enabled, so leaving the
	 * row will prompt for a save.
	 */
	@Override
	public void onCellChange(EditableColumnTable table, ChangeEvent e, int viewRow, int viewColumn) 
	{
		gTableUnderlying.getSelectionModel().setSelectionInterval(viewRow, viewRow);
		gTableUnderlying.setColumnSelectionInterval(viewColumn, viewColumn);
		setSaveEnabled(true);
	}
	/**
	 * Moving the edit position also selects the new cell and enables Save.
	 */
	@Override
	public void onCellIndexChange(EditableColumnTable table, int viewRow, int viewColumn) 
	{
		gTableUnderlying.getSelectionModel().setSelectionInterval(viewRow, viewRow);
		gTableUnderlying.setColumnSelectionInterval(viewColumn, viewColumn);
		setSaveEnabled(true);
	}
}
