/*
 * Builds a Swing panel for defining a general collateral basket: a filterable instruments table on
 * the left of a split pane, an editable basket table on the right, a read-only detail header on
 * top and action buttons at the bottom. Instruments are copied from the left table into the
 * basket, where the user types a size per row. Each size edit recalculates the residual amount
 * (total size minus the sum of row sizes), refreshes that row's nominal value and asks the
 * GcDefinitionListener for a spot price. The listener is told about additions, removals, clearing,
 * selection and send requests, and it pushes priced rows back through addInstrumentRow,
 * addGcRowForKey and updateGcRow. setGeneralCollateral must run before any method that reads the
 * generalCollateral field, such as sending, pricing or populating rows.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

import unnamed.CellChangeListener;
import unnamed.Constants;
import unnamed.ColumnFilter2;
import unnamed.DescriptorException;
import unnamed.EditableColumnTable;
import unnamed.NumberParser;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;

/**
 * Implements CellChangeListener so that the basket table's size editor reports each committed edit
 * to onCellChange.
 */
public class GeneralCollateralPanel extends JPanel implements CellChangeListener {

	private JButton jButton_Close;
	private JButton jButton_GCBasket;
	private JButton jButton_Import;
	private JButton jButton_Print;
	private JButton jButton_Send;
	private JComboBox jComboBox_Sort;
	private JLabel jLabel_ClearingHouse;
	private JLabel jLabel_Counterparty;
	private JLabel jLabel_Instrument;
	private JLabel jLabel_NominalValue;
	private JLabel jLabel_Rate;
	private JLabel jLabel_ResidualAmount;
	private JLabel jLabel_SettlementAmount;
	private JLabel jLabel_Side;
	private JLabel jLabel_Size;
	private JLabel jLabel_TerminationAmount;
	private JPanel jPanel_Buttons;
	private JPanel jPanel_ClearingHouse;
	private JPanel jPanel_Counterparty;
	private JPanel jPanel_GCDetail;
	private JPanel jPanel_Instrument;
	private JPanel jPanel_NominalValue;
	private JPanel jPanel_North;
	private JPanel jPanel_Rate;
	private JPanel jPanel_ResidualAmount;
	private JPanel jPanel_SettlementAmount;
	private JPanel jPanel_Size;
	private JPanel jPanel_TerminationAmount;
	private JScrollPane jScrollPane_Instruments;
	
	/**
	 * Basket table, keyed by the COL_GC_TABLE_KEY column whose values have the form instrument
	 * code, "#", counter suffix, so one instrument can appear in several rows.
	 */
	private SplitTable jTable_GCDefinition;
	/**
	 * Instruments table, keyed by instrument code, with extra ExcludedCode and Instr columns added
	 * in buildInstrumentsPanel to hold the exclusion mark and the Instrument object.
	 */
	GTable jTable_Instruments;
	
	private JTextField jTextField_Counterparty_ClearingHouse_Descr;
	private JTextField jTextField_Counterparty_MemberDescription;
	private JTextField jTextField_Counterparty_MemberCode;
	
	private JTextField jTextField_Instrument;
	private JTextField jTextField_FloatRate;
	private JTextField jTextField_StartDuration;

	private JTextField jTextField_EndDuration;
	
	private TPFormattedTextField jTextField_NominalValue;
	private TPFormattedTextField jTextField_Rate;
	private TPFormattedTextField jTextField_ResidualAmount;
	private TPFormattedTextField jTextField_SettlementAmount;
	private TPFormattedTextField jTextField_Size;
	private TPFormattedTextField jTextField_TerminationAmount;
	/**
	 * Basket descriptor and the instruments-table descriptor below are created once per class in
	 * the static block; either may stay null if descriptor creation throws, and the build methods
	 * then return early.
	 */
	private static TableDescriptor orderTableDescriptor;
	private static TableDescriptor fxOrdersTD;
	private static final String COL_INSTRUMENT_TABLE_KEY = "InstrumentCode";
	JPopupMenu gcPopup;
	GcDefinitionListener gcDefinitionPanelListener;
	/**
	 * Last TOTAL_SIZE received from the collateral; recalcResidualAmount subtracts the sum of row
	 * sizes from it, so it starts at "0" until setGeneralCollateral supplies a value.
	 */
	private String totalSize = "0";
	private String F_GC_SIZE = GeneralCollateral.SIZE;
	private JTextField jTextField_Counterparty_ClearingHouse_Code;
	private JSplitPane splitPane;
	private GcCellEditor tableCellEditor;
	
	/**
	 * The filter currently applied to the instruments table, kept so that a new filter text
	 * replaces it in place instead of stacking another filter on top.
	 */
	public ColumnFilter2 textValuesFilter;
	private JPanel leftPanel;
	JTextField textField;
	ButtonGroup buttonGroup;
	private InstrumentsBorder instrumentsBorder;
	private String F_ExcludedCode = "ExcludedCode";

	private String COL_INSTR = "Instr";
	private GeneralCollateral generalCollateral;
	
	static {
		// Locals are assigned first so each static field gets either its descriptor or null;
		// because the first descriptor is created before the second, a failure on the second still
		// leaves fxOrdersTD set while orderTableDescriptor stays null.
		TableDescriptor ordersTD = null;
		TableDescriptor generalCollateralTD = null;
		try {
			List fxCols = TableLayoutCache
					.getCachedColumns(TableLayoutCache.FX_GENERAL_COLLATERAL_DEFINITION);
			List gckCols = TableLayoutCache
					.getCachedColumns(TableLayoutCache.GENERAL_COLLATERAL_DEFINITION);
			ordersTD = TableFactory.createDescriptor(fxCols);
			generalCollateralTD  = TableFactory.createDescriptor(gckCols);
		} catch (DescriptorException e) {
			e.printStackTrace();
		}
		fxOrdersTD = ordersTD;
		orderTableDescriptor = generalCollateralTD;
	}

	/**
	 * Stores the listener used by every notification method, then builds the whole component tree.
	 */
	public GeneralCollateralPanel(GcDefinitionListener panelListener) {
		gcDefinitionPanelListener = panelListener;
		initComponents();
	}

	/**
	 * The instruments panel and basket table are built before being placed in the split pane; the
	 * popup is built here too because setGeneralCollateral enables and disables popup_delete and
	 * gcPopup.
	 */
	private void initComponents() {
		setLayout(new BorderLayout());
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		buildInstrumentsPanel();
		buildGcTable();
		splitPane.setLeftComponent(leftPanel);
		splitPane.setRightComponent(jTable_GCDefinition);
		add(splitPane, BorderLayout.CENTER);
		buildButtonPanel();
		buildDetailPanel();
		buildPopupMenu();
	}	

	private JMenuItem popup_delete;

	
	private void buildPopupMenu() {
		gcPopup = new JPopupMenu();
		popup_delete = new JMenuItem("Delete");
		popup_delete.addActionListener(new DeleteMenuListener(this));
		gcPopup.add(popup_delete);
	}
	
	/**
	 * The selected view row is converted to its model key because sorting can make view order
	 * differ from model order; after removal both the residual amount and the settlement totals
	 * are recomputed from the remaining rows.
	 */
	final void removeSelectedGc(){
		int rowViewIndex = jTable_GCDefinition.getSelectedRow();
		if (rowViewIndex == -1) return;
		Object rowKey = jTable_GCDefinition.getRowController().convertRowViewToRowKey(rowViewIndex);
		removeGcRow(jTable_GCDefinition.getModel(), (String) rowKey);
		recalcResidualAmount();
		recalcSettlementTotals();
	}

	/**
	 * Lays out the header grid: the side label spans two rows at the first cell, row 0 holds
	 * Instrument (columns 1-2), Size (3), Residual Amount (4) and Termination Amount (5), and row
	 * 1 holds Counterparty (1), Clearing House (2), Rate (3), Nominal Value (4) and Settlement
	 * Amount (5).
	 */
	private void buildDetailPanel() {
		int x = 0;
		int y = 0;
		jPanel_North = new JPanel();
		jPanel_GCDetail = new JPanel();
		jLabel_Side = new JLabel();
		jLabel_Side.setOpaque(true);
		Font sideFont = jLabel_Side.getFont().deriveFont(30f);
		jLabel_Side.setFont(sideFont);			
		jPanel_Size = new JPanel();
		jLabel_Size = new JLabel(F_GC_SIZE);
		// Size and nominal value share one number formatter from the registry, while the residual,
		// settlement, rate and termination fields use the formatter fetched next.
		TypeDefinition numericType = TypeRegistry.getInstance().getType(2, 26);
		jTextField_Size = new TPFormattedTextField((NumberFormatter2) numericType.getFormatter());
		jTextField_NominalValue = new TPFormattedTextField((NumberFormatter2) numericType.getFormatter());
		jPanel_ResidualAmount = new JPanel();
		jLabel_ResidualAmount = new JLabel("Residual Amount");
		numericType = TypeRegistry.getInstance().getType(2, 25);
		jTextField_ResidualAmount = new TPFormattedTextField(
				(NumberFormatter2) numericType.getFormatter());
		jPanel_NominalValue = new JPanel();
		jLabel_NominalValue = new JLabel("Nominal Value");
		jPanel_SettlementAmount = new JPanel();
		jLabel_SettlementAmount = new JLabel("Settlement Amount");
		jTextField_SettlementAmount = new TPFormattedTextField(
				(NumberFormatter2) numericType.getFormatter());
		jPanel_Rate = new JPanel();
		jLabel_Rate = new JLabel("Rate");
		jTextField_Rate = new TPFormattedTextField((NumberFormatter2) numericType.getFormatter());
		jPanel_TerminationAmount = new JPanel();
		jLabel_TerminationAmount = new JLabel("Termination Amount");
		jTextField_TerminationAmount = new TPFormattedTextField((NumberFormatter2) numericType.getFormatter());
		jPanel_Instrument = new JPanel();
		jLabel_Instrument = new JLabel("Instrument");
		jTextField_Instrument = new JTextField();
		jTextField_FloatRate = new JTextField();
		jTextField_StartDuration = new JTextField();
		jTextField_EndDuration = new JTextField();			
		jPanel_Counterparty = new JPanel();
		jLabel_Counterparty = new JLabel("Counterparty");
		jTextField_Counterparty_MemberDescription = new JTextField();
		jTextField_Counterparty_MemberCode = new JTextField();
		jPanel_ClearingHouse = new JPanel();
		jLabel_ClearingHouse = new JLabel("Clearing House");
		jTextField_Counterparty_ClearingHouse_Descr = new JTextField();
		jTextField_Counterparty_ClearingHouse_Code = new JTextField();
		jPanel_North.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPanel_GCDetail.setLayout(new GridBagLayout());	
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridheight = 2;
		gbc.fill = GridBagConstraints.VERTICAL;
		jPanel_GCDetail.add(jLabel_Side, gbc);
		jPanel_Size.setLayout(new GridBagLayout());
		jPanel_Size.add(jLabel_Size, new GridBagConstraints());
		jTextField_Size.setEditable(false);
		// Base size 200x20; the amount fields use 75 pixels less, so each is 125x20.
		Dimension d = new Dimension(200,20);
		Dimension dd = new Dimension(d.width - 75,d.height);
		jTextField_Size.setPreferredSize(dd);
		gbc = new GridBagConstraints();
		gbc.gridx = x;		
		gbc.gridy = 0 + y;
		gbc.gridy = 1 + y;
		jPanel_Size.add(jTextField_Size, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 3 + x;
		gbc.gridy = 0 + y;
		gbc.insets = new Insets(0, 5, 5, 0);
		jPanel_GCDetail.add(jPanel_Size, gbc);
		jPanel_ResidualAmount.setLayout(new GridBagLayout());
		jPanel_ResidualAmount.add(jLabel_ResidualAmount, new GridBagConstraints());
		jTextField_ResidualAmount.setEditable(false);
		jTextField_ResidualAmount.setPreferredSize(dd);
		gbc = new GridBagConstraints();
		gbc.gridx = x;		
		gbc.gridy = 0 + y;
		gbc.gridy = 1 + y;
		jPanel_ResidualAmount.add(jTextField_ResidualAmount, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 4 + x;	
		gbc.gridy = 0 + y;
		gbc.insets = new Insets(0, 5, 5, 0);
		jPanel_GCDetail.add(jPanel_ResidualAmount, gbc);	
		jPanel_NominalValue.setLayout(new GridBagLayout());
		jPanel_NominalValue.add(jLabel_NominalValue, new GridBagConstraints());
		jTextField_NominalValue.setEditable(false);
		jTextField_NominalValue.setPreferredSize(dd);
		gbc = new GridBagConstraints();
		gbc.gridx = x;	
		gbc.gridy = 1 + y;
		gbc.gridy = 1 + y;
		jPanel_NominalValue.add(jTextField_NominalValue, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 4 + x;	
		gbc.gridy = 1 + y;
		gbc.insets = new Insets(0, 5, 5, 0);
		jPanel_GCDetail.add(jPanel_NominalValue, gbc);	
		jPanel_SettlementAmount.setLayout(new GridBagLayout());
		jPanel_SettlementAmount.add(jLabel_SettlementAmount,
				new GridBagConstraints());
		jTextField_SettlementAmount.setEditable(false);
		jTextField_SettlementAmount.setPreferredSize(dd);
		gbc = new GridBagConstraints();
		gbc.gridx = x;		
		gbc.gridy = 1 + y;
		gbc.gridy = 1 + y;
		jPanel_SettlementAmount.add(jTextField_SettlementAmount, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 5 + x;	
		gbc.gridy = 1 + y;
		gbc.insets = new Insets(0, 5, 5, 0);
		jPanel_GCDetail.add(jPanel_SettlementAmount, gbc);	
		jPanel_Rate.setLayout(new GridBagLayout());
		jPanel_Rate.add(jLabel_Rate, new GridBagConstraints());
		jTextField_Rate.setEditable(false);
		jTextField_Rate.setPreferredSize(dd);
		gbc = new GridBagConstraints();
		gbc.gridx = x;	
		gbc.gridy = 1 + y;
		gbc.gridy = 1 + y;	
		jPanel_Rate.add(jTextField_Rate, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 3 + x;	
		gbc.gridy = 1 + y;
		gbc.insets = new Insets(0, 5, 5, 0);
		jPanel_GCDetail.add(jPanel_Rate, gbc);	
		jPanel_TerminationAmount.setLayout(new GridBagLayout());
		jPanel_TerminationAmount.add(jLabel_TerminationAmount, new GridBagConstraints());
		jTextField_TerminationAmount.setEditable(false);
		jTextField_TerminationAmount.setPreferredSize(dd);
		gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = 1 + y;
		gbc.gridy = 1 + y;
		jPanel_TerminationAmount.add(jTextField_TerminationAmount, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 5 + x;
		gbc.gridy = 0 + y;
		gbc.insets = new Insets(0, 5, 5, 0);
		jPanel_GCDetail.add(jPanel_TerminationAmount, gbc);	
		jPanel_Instrument.setLayout(new GridBagLayout());	
		gbc = new GridBagConstraints();
		gbc.gridwidth = 4;
		jPanel_Instrument.add(jLabel_Instrument, gbc);
		jTextField_Instrument.setEditable(false);
		// With d.width 200 this gives (400 + 5) >> 2 = 101, so the instrument field is 102 wide
		// and the float rate and two duration fields are 101 wide each.
		int floatFieldWidth = ((2 * d.width) + 5) >> 2;
		jTextField_Instrument.setPreferredSize(new Dimension(floatFieldWidth + 1,20));
		gbc = new GridBagConstraints();
		gbc.gridx = 0 + x;
		gbc.gridy = 1 + y;
		jPanel_Instrument.add(jTextField_Instrument, gbc);
		jTextField_FloatRate.setEditable(false);
		Dimension d2 = new Dimension(floatFieldWidth,20);
		jTextField_FloatRate.setPreferredSize(d2);
		gbc = new GridBagConstraints();
		gbc.gridx = 1 + x;
		gbc.gridy = 1 + y;
		jPanel_Instrument.add(jTextField_FloatRate, gbc);
		jTextField_StartDuration.setEditable(false);
		jTextField_StartDuration.setPreferredSize(d2);
		gbc = new GridBagConstraints();
		gbc.gridx = 2 + x;
		gbc.gridy = 1 + y;
		jPanel_Instrument.add(jTextField_StartDuration, gbc);	
		jTextField_EndDuration.setEditable(false);
		jTextField_EndDuration.setPreferredSize(d2);
		gbc = new GridBagConstraints();
		gbc.gridx = 3 + x;
		gbc.gridy = 1 + y;
		jPanel_Instrument.add(jTextField_EndDuration, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1 + x; 
		gbc.gridy = 0 + y;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 5, 0);
		jPanel_GCDetail.add(jPanel_Instrument, gbc);			
		jPanel_Counterparty.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		jPanel_Counterparty.add(jLabel_Counterparty, gbc);
		jTextField_Counterparty_MemberDescription.setEditable(false);
		// Half the base width, 100x20, shared by the counterparty and clearing house code and
		// description fields.
		Dimension dDims = new Dimension(d.width >> 1,d.height);
		jTextField_Counterparty_MemberDescription.setPreferredSize(dDims);
		gbc = new GridBagConstraints();
		gbc.gridx = 0 + x;
		gbc.gridy = 1 + y;
		jPanel_Counterparty.add(jTextField_Counterparty_MemberDescription, gbc);
		jTextField_Counterparty_MemberCode.setEditable(false);
		jTextField_Counterparty_MemberCode.setPreferredSize(dDims);
		gbc = new GridBagConstraints();
		gbc.gridx = 1 + x;
		gbc.gridy = 1 + y;
		jPanel_Counterparty.add(jTextField_Counterparty_MemberCode, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1 + x;
		gbc.gridy = 1 + y;
		gbc.insets = new Insets(0, 5, 5, 0);		
		jPanel_GCDetail.add(jPanel_Counterparty, gbc);	
		


		jPanel_ClearingHouse.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		jPanel_ClearingHouse.add(jLabel_ClearingHouse, gbc);	
		jTextField_Counterparty_ClearingHouse_Descr.setEditable(false);
		jTextField_Counterparty_ClearingHouse_Descr.setPreferredSize(dDims);
		gbc = new GridBagConstraints();
		gbc.gridx = 0 + x;
		gbc.gridy = 1 + y;
		jPanel_ClearingHouse.add(jTextField_Counterparty_ClearingHouse_Descr, gbc);
		jTextField_Counterparty_ClearingHouse_Code.setEditable(false);
		jTextField_Counterparty_ClearingHouse_Code.setPreferredSize(dDims);
		gbc = new GridBagConstraints();
		gbc.gridx = 1 + x;
		gbc.gridy = 1 + y;
		jPanel_ClearingHouse.add(jTextField_Counterparty_ClearingHouse_Code, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 2 + x;
		gbc.gridy = 1 + y;
		gbc.insets = new Insets(0, 5, 5, 0);
		jPanel_GCDetail.add(jPanel_ClearingHouse, gbc);	
		jPanel_North.add(jPanel_GCDetail);
		add(jPanel_North, BorderLayout.NORTH);
	}
	
	/**
	 * Returns without building anything when the instruments descriptor is missing, leaving
	 * jTable_Instruments, jScrollPane_Instruments and leftPanel null.
	 */
	private void buildInstrumentsPanel(){
		if (fxOrdersTD == null) return;
		jTable_Instruments = TableFactory.createTable(KeyedTableModel.class, GTable.class,
				fxOrdersTD, COL_INSTRUMENT_TABLE_KEY, false, null,
				null, true);
		((KeyedTableModel) jTable_Instruments.getModel()).addColumn(F_ExcludedCode);
		((KeyedTableModel) jTable_Instruments.getModel()).addColumn(COL_INSTR);
		jTable_Instruments.setEnabledHeaderPopupMenu(false);
		// RowController2 maps view rows to row keys, which addSelectedInstrument relies on.
		jTable_Instruments.setRowController(new RowController2(jTable_Instruments));
		jTable_Instruments.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable_Instruments.packAllColumns();
		jTable_Instruments.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane_Instruments = new JScrollPane();
		jScrollPane_Instruments.setPreferredSize(new Dimension(170, 300));	
		jScrollPane_Instruments.setViewportView(jTable_Instruments);
		jTable_Instruments.addMouseListener(new InstrumentsMouseListener(this));
		JPanel nordPanel = new JPanel();
		nordPanel.setLayout(new BoxLayout(nordPanel, BoxLayout.X_AXIS));

		leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		leftPanel.add(nordPanel, BorderLayout.NORTH );
		textField = new JTextField();
		textField.setPreferredSize(new Dimension(90,24));
		buttonGroup = new ButtonGroup();
		nordPanel.add(new JLabel("Filter..."));
		JPanel subPanel = new JPanel();
		subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
		subPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		JPanel panelInternal = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JRadioButton radioButton = new JRadioButton("Instrument");
		radioButton.setActionCommand("InstrumentCode");
		JRadioButton radioButton2 = new JRadioButton("Description");
		radioButton2.setActionCommand("Description");
		buttonGroup.add(radioButton);
		buttonGroup.add(radioButton2);
		FilterTypeListener radioButtonListener = new FilterTypeListener(this);
		radioButton.addItemListener(radioButtonListener);
		radioButton2.addItemListener(radioButtonListener);
		// Clicked after the item listeners are registered so the listener sees the initial
		// selection and the filter starts on the InstrumentCode column.
		radioButton.doClick();
		panelInternal.add(radioButton);
		panelInternal.add(radioButton2);
		subPanel.add(panelInternal);
		subPanel.add(textField);
		nordPanel.add(subPanel);
		// Typing in the filter field drives FilterTextListener, which in turn reaches
		// filterInstrumentsByText.
		FilterTextListener textListener = new FilterTextListener(this);
		textField.addKeyListener(textListener);
		leftPanel.add(jScrollPane_Instruments, BorderLayout.CENTER);
	}

	/**
	 * The 30-row cap is checked before the selection, so a full basket shows the message even when
	 * nothing is selected.
	 */
	final void addSelectedInstrument() {
		if (jTable_GCDefinition.getRowCount() >= 30) {
			JOptionPane.showMessageDialog(this,
					"Maximum Number Of Allocated Bond Exceeded");
			return;
		}
		int rowViewIndex = jTable_Instruments.getSelectedRow();
		if (rowViewIndex == -1)
			return;
		Object rowKey = jTable_Instruments.getRowController().convertRowViewToRowKey(rowViewIndex);
		KeyedTableModel instrumentsModel = (KeyedTableModel) jTable_Instruments
				.getModel();
		// A non-empty ExcludedCode, set by markExcludedInstrument, blocks the instrument from the
		// basket.
		String excludedCode = (String) instrumentsModel.getValueAt(rowKey,
				F_ExcludedCode);
		if (excludedCode != null && excludedCode.length() != 0) {
			JOptionPane.showMessageDialog(this, "Instrument <" + excludedCode
					+ "> is excluded from GCBasket");
			return;
		}
		Map row = instrumentsModel.getRow(rowKey);
		// The row is copied so that adding the basket key to it leaves the instruments table's row
		// map unchanged; the copy is shallow, so the Instr object is shared between both tables.
		Map rowCopy = new HashMap(row);
		String instrument = (String) row.get(COL_INSTRUMENT_TABLE_KEY);
		// For instrument "ABC" and a counter at 3 the basket key is "ABC#3", and the counter moves
		// on to 4.
		String internalKey = instrument + SEP + nextRowSuffix();
		rowCopy.put(COL_GC_TABLE_KEY, internalKey);
		KeyedTableModel gcTableModel = jTable_GCDefinition.getModel();
		try {
			gcTableModel.addRow(rowCopy);
		} catch (TableException tEx) {
		}
		// The listener is told the instrument and its new basket key after the add attempt,
		// whatever its outcome.
		gcDefinitionPanelListener.instrumentAdded(instrument,
				internalKey);
	}

	/**
	 * Returns the current counter and then increments it; the counter is static, so suffixes keep
	 * growing across all panels of this class.
	 */
	private synchronized int nextRowSuffix() {
		return count++;
	}

	@SuppressWarnings("unchecked")
	private void applyInstrumentFilter(String columnName, String filterText) {
		GTable instrTable = jTable_Instruments;
		if (instrTable == null)
			return;
		ColumnFilter2 currentFilter = textValuesFilter;
		textValuesFilter = new InstrumentTextFilter(filterText);
		textValuesFilter.setColumnName(columnName);
		if (currentFilter != null) {
			TableFilter[] filters = instrTable.getAppliedFilters();
			int fIndex = indexOfFilter(filters, currentFilter);
			if (fIndex != -1) {
				filters[fIndex] = textValuesFilter;
				instrTable.applyFilter(filters);
			} else {
				instrTable.addFilter(textValuesFilter);
			}
		} else {
			instrTable.addFilter(textValuesFilter);
		}
	}

	final void filterInstrumentsByText(String columnName, JTextComponent textField) {
		String txt = textField.getText();
		applyInstrumentFilter(columnName, txt);
	}

	/**
	 * Matches by identity, not equals, and returns the index of the first match or -1, so only the
	 * exact filter object this panel created is found.
	 */
	private int indexOfFilter(TableFilter[] filters, ColumnFilter2 theFilter) {
		int fIndex = -1;
		boolean found = false;
		for (int i = 0; i < filters.length && !found; i++) {
			TableFilter filter = filters[i];
			found = filter == theFilter;
			if (found) {
				fIndex = i;
			}
		}
		if (found) {
			return fIndex;
		}
		return -1;
	}

	/**
	 * Adds a list of Instrument to the Table.
	 */
	@SuppressWarnings("unchecked")
	public void addInstruments(List instruments) {
		// Each Instrument becomes a row holding its code, description and the object itself; rows
		// the model rejects with TableException are skipped and the loop continues.
		Iterator iterator = instruments.iterator();
		while (iterator.hasNext()) {
			Instrument ins = (Instrument) iterator.next();
			Map row = new HashMap();
			row.put(COL_INSTRUMENT_TABLE_KEY, ins
					.getProperty(COL_INSTRUMENT_TABLE_KEY));
			row.put("Description", ins.getProperty("Description"));
			row.put(COL_INSTR, ins);
			try {
				((KeyedTableModel) jTable_Instruments.getModel()).addRow(row);
			} catch (TableException e) {
			}
		}
		// Passing true removes the highlight border from the instruments scroll pane once the list
		// is filled.
		setInstrumentsHighlighted(true);
	}

	/**
	 * Creates the panel containing the buttons.
	 */
	private void buildButtonPanel() {
		// The Send button starts disabled; only updateResidualAmount enables it, when the residual
		// parses to zero.
		jPanel_Buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jButton_Import = new JButton("Import");
		jButton_GCBasket = new JButton("GCBasket");
		jButton_Print = new JButton("Print");
		jButton_Send = new JButton("Send");
		jButton_Close = new JButton("Close");
		jComboBox_Sort = new JComboBox();
		jPanel_Buttons.add(jButton_GCBasket);
		jComboBox_Sort
				.setModel(new DefaultComboBoxModel(new String[] {
						"Sort By Maturity Date", "Sort By End Validity Date" }));
		
		jPanel_Buttons.add(jButton_Print);
		jPanel_Buttons.add(jButton_Send);
		jPanel_Buttons.add(jButton_Close);
		jButton_Send.setEnabled(false);
		registerButtonListeners();
		add(jPanel_Buttons, BorderLayout.SOUTH);
	}

	private void registerButtonListeners() {
		jButton_Close.addActionListener(new CloseButtonListener(this));
		jButton_Send.addActionListener(new SendButtonListener(this));
		jButton_GCBasket.addActionListener(new BasketButtonListener(this));
		jButton_Print.addActionListener(new PrintButtonListener(this));
	}

	/**
	 * Prints the basket table with a fixed header and a page-numbered footer; printer errors are
	 * only printed to the console.
	 */
	final void printGcTable() {
		try {
			MessageFormat header = new MessageFormat("GeneralCollateral ");
			MessageFormat footer = new MessageFormat("Page {0}");
			jTable_GCDefinition.print(JTable.PrintMode.NORMAL, header, footer);
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the Instruments table rows and notifies the listener.
	 */
	final void resetInstrumentList() {
		clearInstrumentTable();
		gcDefinitionPanelListener.instrumentsCleared();
	}
	
	/**
	 * Builds a key-value message from four header attributes of the collateral data and the item
	 * count, then one instrument entry per row numbered from 1 in view order; requires
	 * setGeneralCollateral to have run.
	 */
	final void sendGeneralCollateral(){
		int rowCount = jTable_GCDefinition.getRowCount();
		RowController3 rowController = jTable_GCDefinition.getRowController();
		StringBuffer gcBuffer = new StringBuffer();
		Map gcValues = generalCollateral.getData();
		String attr = GeneralCollateral.INSTRUMENT;
		String val = (String) gcValues.get(attr);
		gcBuffer.append(attr).append(Constants.KEY_VALUE_SEPARATOR).append(val).append(Constants.FIELD_SEPARATOR);
		attr = GeneralCollateral.HEADER_ATTRIBUTE;
		val = (String) gcValues.get(attr);
		gcBuffer.append(attr).append(Constants.KEY_VALUE_SEPARATOR).append(val).append(Constants.FIELD_SEPARATOR);
		attr = GeneralCollateral.HEADER_DETAIL_ATTRIBUTE;
		val = (String) gcValues.get(attr);
		gcBuffer.append(attr).append(Constants.KEY_VALUE_SEPARATOR).append(val).append(Constants.FIELD_SEPARATOR);
		attr = GeneralCollateral.MEMBER_CODE;
		val = (String) gcValues.get(attr);
		gcBuffer.append(attr).append(Constants.KEY_VALUE_SEPARATOR).append(val).append(Constants.FIELD_SEPARATOR);
		gcBuffer.append(GeneralCollateral.ITEM_COUNT).append(Constants.KEY_VALUE_SEPARATOR).append(rowCount).append(Constants.FIELD_SEPARATOR);
		KeyedTableModel gcModel = jTable_GCDefinition.getModel();
		for (int i = 0; i < rowCount; i++){
			int lineNr = i + 1;
			Object rowKey = rowController.convertRowViewToRowKey(i);
			Instrument instr = (Instrument) gcModel.getValueAt(rowKey, COL_INSTR);
			String iCode = instr.getProperty(COL_INSTRUMENT_TABLE_KEY);
			gcBuffer.append(GeneralCollateral.ITEM_INSTRUMENT).append('#').append(lineNr).append(Constants.KEY_VALUE_SEPARATOR).append(iCode).append(Constants.FIELD_SEPARATOR);
			String gcItemQty = (String) gcModel.getValueAt(rowKey, GeneralCollateral.SIZE);
			// A size entry is written only when it is non-empty, parses and is not zero; with
			// sizes "5" and "" the message has an item count of 2, two instrument entries and only
			// size #1.
			if (gcItemQty == null || gcItemQty.length() == 0) continue;
			try {
				double qty = Double.parseDouble(gcItemQty);
				if (qty == 0) continue;
			} catch (NumberFormatException e){
				e.printStackTrace();
				continue;
			}
			gcBuffer.append(GeneralCollateral.ITEM_SIZE).append('#').append(lineNr).append(Constants.KEY_VALUE_SEPARATOR).append(gcItemQty).append(Constants.FIELD_SEPARATOR);
		}
		gcDefinitionPanelListener.sendRequest(gcBuffer);
	}
	

	/**
	 * Creates the general collateral definition table.
	 */
	@SuppressWarnings("unchecked")
	private void buildGcTable() {
		// Needs both descriptors: the basket table is built from the instruments layout plus the
		// basket layout, keyed on COL_GC_TABLE_KEY.
		if (fxOrdersTD == null || orderTableDescriptor == null) return;
		List gccFilters = new ArrayList();
		gccFilters.add(F_GC_SIZE);
		jTable_GCDefinition = TableFactory.createTable(
				KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class,
				fxOrdersTD, orderTableDescriptor, COL_GC_TABLE_KEY,
				false, null,
				null, false, true, true, true, true, true, false, false, gccFilters);
		jTable_GCDefinition.setEnabledHeaderPopupMenu(false);
		// Adds the Instr and key columns to the model so rows can carry the Instrument object and
		// their own basket key.
		jTable_GCDefinition.getModel().addColumn(COL_INSTR);
		jTable_GCDefinition.getModel().addColumn(COL_GC_TABLE_KEY);
		// Size cells are edited with a formatted numeric field, and this panel listens to the
		// editor so every size change reaches onCellChange.
		tableCellEditor = new GcCellEditor(this, new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2,
					26).getFormatter()));
		((EditableColumnTable) jTable_GCDefinition.getScrollableTable()).setColumnEditor(null, F_GC_SIZE, true, tableCellEditor);
		((EditableColumnTable) jTable_GCDefinition.getScrollableTable()).addEditorListener(this);
		jTable_GCDefinition.setRowController(new RowController2(jTable_GCDefinition.getScrollableTable()));
		jTable_GCDefinition.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable_GCDefinition.packAllColumns();
		jTable_GCDefinition.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable_GCDefinition.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The yellow background marks the size column as the one the user fills in.
		jTable_GCDefinition.getScrollableTable().setColumnBackgroundColor(F_GC_SIZE, Color.YELLOW);
		jTable_GCDefinition.addMouseListener(new GcTableMouseListener(this));
	}

	/**
	 * Sets the General Collateral values.
	 */
	@SuppressWarnings("unchecked")
	public void setGeneralCollateral(GeneralCollateral generalCollateral, boolean selected) {
		this.generalCollateral = generalCollateral;
		clearGcTable();
		Map generalCollateralMap = generalCollateral.getData();
		Set entrySet = generalCollateralMap.entrySet();
		Iterator iter = entrySet.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			setFieldValue((String) key, (String) value);
		}
		Instrument instr = generalCollateral.getInstrument();
		if (instr != null){
			String qMult = instr.getProperty("PKQtyMultiplier");
			String qStr = jTextField_Size.getText();
			if (qMult != null && qMult.length() != 0 &&
					qStr != null && qStr.length() != 0){
				// Nominal value is the instrument's PKQtyMultiplier times the size text, computed
				// at the larger of the two decimal scales, so scales 0 and 2 give a product at
				// scale 2.
				int size = Math.max(NumberParser.scale(qMult), NumberParser.scale(qStr));
				String nominalValue = NumberParser.multiply(qMult, qStr, size);
				setFieldValue(GeneralCollateral.NOMINAL_VALUE, nominalValue);
			}
		}
		// Read-only mode hides the instruments panel, removes the size editor and disables the
		// editing controls before notifying the listener of the selection.
		if (!selected) {
			splitPane.setLeftComponent(null);
			((EditableColumnTable) jTable_GCDefinition.getScrollableTable()).setColumnEditor(null, F_GC_SIZE, false, null);
			jButton_Import.setEnabled(false);
			jButton_GCBasket.setEnabled(false);
			jComboBox_Sort.setEnabled(false);
			popup_delete.setEnabled(false);
			gcPopup.setEnabled(false);
			notifyGcSelected(generalCollateral);
			// Setting the residual to "0" turns the field green and enables Send, so Send is
			// disabled again at the end of this branch; that order must be kept.
			updateResidualAmount("0");			
			String val = "";
			setSettlementAmountText(val);
			setTerminationAmountText(val);
			jButton_Send.setEnabled(false);
		} else {
			splitPane.setLeftComponent(leftPanel);
			((EditableColumnTable) jTable_GCDefinition.getScrollableTable()).setColumnEditor(null, F_GC_SIZE, true, tableCellEditor);
			jButton_Import.setEnabled(true);
			jButton_GCBasket.setEnabled(true);
			jComboBox_Sort.setEnabled(true);
			popup_delete.setEnabled(true);
			gcPopup.setEnabled(true);
		    // The programmatic click runs the GCBasket button's listener as soon as an editable
		    // collateral is shown.
		    jButton_GCBasket.doClick();
		}
	}

	/**
	 * Any value that parses to zero, such as "0.00", is shown blank; unparseable text is shown
	 * unchanged.
	 */
	private void setSettlementAmountText(String val) {
		try {
			double sAmt = Double.parseDouble(val);
			if (sAmt == 0) val = "";
		} catch (NumberFormatException e){}
		jTextField_SettlementAmount.setText(val);
	}

	private void notifyGcSelected(GeneralCollateral gc) {
		notifyGcIdChanged(gc);
	}

	/**
	 * Reports only the collateral's ID to the listener.
	 */
	private void notifyGcIdChanged(GeneralCollateral gc) {
		String gcId = gc.getID();
		gcDefinitionPanelListener.generalCollateralSelected(gcId);
	}

	/**
	 * Passing false shows a red and yellow InstrumentsBorder, created once and reused; passing
	 * true removes the border.
	 */
	public void setInstrumentsHighlighted(
			boolean allInstrumentsInGcMustBeRemoved) {
		if (!allInstrumentsInGcMustBeRemoved) {
			if (instrumentsBorder == null){
				instrumentsBorder = new InstrumentsBorder(2, true, jScrollPane_Instruments, Color.RED, Color.YELLOW);
			} 
			jScrollPane_Instruments.setBorder(instrumentsBorder);
		} else {
			jScrollPane_Instruments.setBorder(null);
		}
	}

	/**
	 * Always removes view row 0 and converts it again each time, because keys shift as rows go;
	 * totals are recomputed only when the table had rows.
	 */
	public void clearGcTable() {
		KeyedTableModel gcModel = jTable_GCDefinition.getModel();
		RowController3 rController = jTable_GCDefinition.getRowController();
		int rows = jTable_GCDefinition.getRowCount();
		if (rows != 0) {
			while (jTable_GCDefinition.getRowCount() > 0){
				Object rowKey = rController.convertRowViewToRowKey(0);
				removeGcRow(gcModel, (String) rowKey);
			}
			recalcResidualAmount();
			recalcSettlementTotals();
		}
	}
	
	/**
	 * Every basket removal goes through here so the listener learns each removed key.
	 */
	private void removeGcRow(KeyedTableModel gcModel, String rowKey) {
		gcModel.removeRow(rowKey);
		gcDefinitionPanelListener.gcRowRemoved(rowKey);
	}

	/**
	 * Removes all rows in one range call and empties the filter text field; does nothing to the
	 * rows when the table is already empty.
	 */
	public void clearInstrumentTable() {
		int rows = jTable_Instruments.getRowCount();
		if (rows != 0) {
			((KeyedTableModel) jTable_Instruments.getModel()).removeRow(0, rows - 1);
		} 
		textField.setText("");
	}

	/**
	 * Unknown field names are ignored; TOTAL_SIZE also updates totalSize and the residual, whereas
	 * SIZE writes the same field without changing totalSize.
	 */
	private void setFieldValue(String field, String value) {
		if (field.equals(GeneralCollateral.TOTAL_SIZE)) {
			jTextField_Size.setText(value);
			totalSize = value;
			updateResidualAmount(totalSize);
		} else if (field.equals(GeneralCollateral.RATE)) {
			jTextField_Rate.setText(value);
		} else if (field.equals(GeneralCollateral.SIZE)) {
			jTextField_Size.setText(value);
		} else if (field.equals(GeneralCollateral.MEMBER_DESCRIPTION)) {
			jTextField_Counterparty_MemberDescription.setText(value);
		} else if (field.equals(GeneralCollateral.MEMBER_CODE)) {
			jTextField_Counterparty_MemberCode.setText(value);
		} else if (field.equals(GeneralCollateral.CLEARING_HOUSE_DESCRIPTION)) {
			jTextField_Counterparty_ClearingHouse_Descr.setText(value);
		} else if (field.equals(GeneralCollateral.CLEARING_HOUSE_CODE)) {
			jTextField_Counterparty_ClearingHouse_Code.setText(value);
		} else if (field.equals(GeneralCollateral.INSTRUMENT)) {
			jTextField_Instrument.setText(value);
		} else if (field.equals(GeneralCollateral.FLOAT_RATE)) {
			jTextField_FloatRate.setText(value);
		} else if (field.equals(GeneralCollateral.START_DURATION)) {
			jTextField_StartDuration.setText(value);
		} else if (field.equals(GeneralCollateral.END_DURATION)) {
			jTextField_EndDuration.setText(value);
		} else if (field.equals(GeneralCollateral.SIDE)) {
			// "S" and "B" become "Sell" and "Buy"; any other side text is shown as is with the buy
			// color.
			if (value.equals("S"))
				value = "Sell";
			else if (value.equals("B"))
				value = "Buy";
			jLabel_Side.setText(value);
			if (value.equals("Sell")) {
				jLabel_Side.setBackground(GuiConstants.SELL_COLOR);
			} else {
				jLabel_Side.setBackground(GuiConstants.BUY_COLOR);
			}
		} else if (field.equals(GeneralCollateral.SETTLEMENT_AMOUNT)) {
			setSettlementAmountText(value);
		} else if (field.equals(GeneralCollateral.TERMINATION_AMOUNT)) {
			setTerminationAmountText(value);
		} else if (field.equals(GeneralCollateral.NOMINAL_VALUE)) {
			jTextField_NominalValue.setText(value);
		}
	}

	/**
	 * The text is set first even if it is not numeric; a non-numeric value leaves the background
	 * and the Send button as they were.
	 */
	private void updateResidualAmount(String residualAmount) {
		jTextField_ResidualAmount.setText(residualAmount);
		try {
			double rAmount = Double.parseDouble(residualAmount);
			// Zero is green, negative red and positive yellow, and Send is enabled only at exactly
			// zero.
			if (rAmount == 0) {
				jTextField_ResidualAmount.setBackground(Color.GREEN);
			} else if (rAmount < 0) {
				jTextField_ResidualAmount.setBackground(Color.RED);
			} else {
				jTextField_ResidualAmount.setBackground(Color.YELLOW);
			}
			jButton_Send.setEnabled(rAmount == 0);
		} catch (NumberFormatException nfE){
			// expected
		}
	}



	@Override
	public void onCellEvent(EditableColumnTable table, EventObject editEvent,
			int rowViewIndex, int columnViewIndex) {

	}

	/**
	 * After a size edit the residual is recomputed, the edited row's nominal value refreshed, and
	 * a spot price requested for that row, in that order.
	 */
	@Override
	public void onCellChange(EditableColumnTable table, ChangeEvent changeEvent,
			int rowViewIndex, int columnViewIndex) {
		recalcResidualAmount();
		onRowSelected(rowViewIndex);
		requestSpotPrice((String) jTable_GCDefinition.getRowController()
				.convertRowViewToRowKey(rowViewIndex));
	}

	/**
	 * Empty sizes are skipped, zero shows a warning and unparseable text only prints a trace, so a
	 * request goes out only for a non-zero numeric size.
	 */
	private void requestSpotPrice(String rowKey) {
		KeyedTableModel gcModel = jTable_GCDefinition.getModel();
		String cellValue = (String) gcModel.getValueAt(rowKey, F_GC_SIZE);
		if (cellValue == null || cellValue.length() == 0)
			return;
		try {
			double val = Double.parseDouble(cellValue);
			if (val == 0) {
				JOptionPane.showMessageDialog(this, MessageUtil.invalidValueMessage("Size", cellValue, "0"), "GC", JOptionPane.WARNING_MESSAGE);
				return;
			}
		} catch (NumberFormatException nfex) {
			nfex.printStackTrace();
			return;
		}
		// A missing spot price is sent as an empty value rather than skipped.
		String priceStr = (String) gcModel.getValueAt(rowKey, "SpotPrice");
		if (priceStr == null || priceStr.length() == 0)
			priceStr = "";
		// Relies on the row's Instr column being set, as addSelectedInstrument and populateGcRow
		// do when the instrument is known.
		Instrument instrument = (Instrument) gcModel.getValueAt(rowKey,
				COL_INSTR);
		StringBuffer instructionBuffer = new StringBuffer();
		String iCode = instrument.getProperty(COL_INSTRUMENT_TABLE_KEY);
		Map gcMap = generalCollateral.getData();
		instructionBuffer.append(GeneralCollateral.INSTRUMENT).append(Constants.KEY_VALUE_SEPARATOR)
				.append(iCode).append(Constants.FIELD_SEPARATOR);
		instructionBuffer.append(GeneralCollateral.FLOAT_RATE).append(Constants.KEY_VALUE_SEPARATOR)
				.append((String) gcMap.get(GeneralCollateral.FLOAT_RATE)).append(
						Constants.FIELD_SEPARATOR);
		instructionBuffer.append(GeneralCollateral.START_DURATION).append(Constants.KEY_VALUE_SEPARATOR)
				.append((String) gcMap.get(GeneralCollateral.START_DURATION)).append(
						Constants.FIELD_SEPARATOR);
		instructionBuffer.append(GeneralCollateral.END_DURATION).append(Constants.KEY_VALUE_SEPARATOR)
				.append((String) gcMap.get(GeneralCollateral.END_DURATION)).append(
						Constants.FIELD_SEPARATOR);
		instructionBuffer.append(GeneralCollateral.RATE).append(Constants.KEY_VALUE_SEPARATOR)
				.append((String) gcMap.get(GeneralCollateral.RATE)).append(
						Constants.FIELD_SEPARATOR);
		instructionBuffer.append("Qty").append(Constants.KEY_VALUE_SEPARATOR).append(
				cellValue).append(Constants.FIELD_SEPARATOR);
		instructionBuffer.append("SpotPrice").append(Constants.KEY_VALUE_SEPARATOR).append(
				priceStr).append(Constants.FIELD_SEPARATOR);
		// The price time comes from the collateral data's UPDATE_TIME entry, sent empty when
		// absent.
		String updateTimeStr = (String) gcMap.get("UPDATE_TIME");
		updateTimeStr = updateTimeStr == null ? "" : updateTimeStr;
		instructionBuffer.append("SpotPriceTime").append(Constants.KEY_VALUE_SEPARATOR).append(
				updateTimeStr).append(Constants.FIELD_SEPARATOR);
		instructionBuffer.append("GKMarket").append(Constants.KEY_VALUE_SEPARATOR).append(
				"MMF").append(Constants.FIELD_SEPARATOR);
		// The listener receives the message together with the row key, so the priced answer can be
		// written back through updateGcRow.
		gcDefinitionPanelListener.requestSpotPrice(instructionBuffer, rowKey);
	}
	
	/**
	 * Converts the view index to a row key before the nominal value lookup, since the model is
	 * addressed by key.
	 */
	final void onRowSelected(int rowViewIndex) {
		Object rowKey = jTable_GCDefinition.getRowController()
				.convertRowViewToRowKey(rowViewIndex);
		updateNominalValue(rowKey);
	}
	
	/**
	 * The finally block always writes nominalValue, so every early return stores "" and clears a
	 * stale nominal value for that row.
	 */
	private void updateNominalValue(Object rowKey) {
		String nominalValue = "";
		KeyedTableModel gcModel = jTable_GCDefinition.getModel();
		try {
			String cellValue = (String) gcModel.getValueAt(rowKey, F_GC_SIZE);
			if (cellValue == null || cellValue.length() == 0){
				return;
			} 
			Instrument instrument = (Instrument) gcModel.getValueAt(rowKey, COL_INSTR);
			if (instrument == null) return;
			String qtyMult = instrument.getProperty("PKQtyMultiplier");
			if (qtyMult == null || qtyMult.length() == 0) return;
			// The product uses the larger of the two decimal scales, matching the header
			// calculation in setGeneralCollateral.
			int size = Math.max(NumberParser.scale(qtyMult), NumberParser.scale(cellValue));
			nominalValue = NumberParser.multiply(qtyMult, cellValue, size);
		} finally {
			try {
				gcModel.setValueAt(nominalValue, rowKey, GeneralCollateral.NOMINAL_VALUE);
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Sums all non-empty sizes and subtracts the sum by adding it with a leading minus sign;
	 * totalSize 100 with sizes 30 and 70 gives 0, a green field and an enabled Send.
	 */
	private void recalcResidualAmount() {
		RowController3 rController = jTable_GCDefinition
				.getRowController();
		KeyedTableModel gcModel = jTable_GCDefinition.getModel();
		String amount = "0";
		for (int i = 0; i < jTable_GCDefinition.getRowCount(); i++) {
			Object rowKey = rController.convertRowViewToRowKey(i);
			String cellValue = (String) gcModel.getValueAt(rowKey, F_GC_SIZE);
			if (cellValue == null || cellValue.length() == 0)
				continue;
			int size = Math.max(NumberParser.scale(amount), NumberParser.scale(cellValue));
			amount = NumberParser.add(amount, cellValue, size);
		}
		int size = Math.max(NumberParser.scale(totalSize), NumberParser.scale(amount));
		String residualAmount = NumberParser.add(totalSize, '-' + amount, size);
		updateResidualAmount(residualAmount);
	}

	@Override
	public void onCellIndexChange(EditableColumnTable table, int viewIndex,
			int modelIndex) {

	}

	/**
	 * Shared suffix counter for basket keys, read and advanced only through nextRowSuffix.
	 */
	private static int count = 0;

	private static String SEP = "#";

	/**
	 * Basket key column name, "InstrumentCode#", kept distinct from the instruments table's
	 * "InstrumentCode" so basket rows carry their own unique key.
	 */
	private static final String COL_GC_TABLE_KEY = "InstrumentCode" + SEP;

	public void markExcludedInstrument(Map orderMap, boolean excluded,
			boolean selected) {
		KeyedTableModel iModel = (KeyedTableModel) jTable_Instruments
				.getModel();
		// The excluded code doubles as the instruments-table row key; an unknown code leaves the
		// table untouched.
		String excludedInstrument = (String) orderMap.get(F_ExcludedCode);
		try {
			Object row = iModel.getRow(excludedInstrument);
			if (row == null)
				return;
			// Writing the code into ExcludedCode is what makes addSelectedInstrument refuse the
			// instrument, and the black and white colors mark it visibly.
			iModel.setValueAt(excludedInstrument, excludedInstrument,
					F_ExcludedCode);
			jTable_Instruments.setRowBackgroundColor(excludedInstrument,
					Color.BLACK);
			jTable_Instruments.setRowForegroundColor(excludedInstrument,
					Color.WHITE);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Makes a fresh basket key from the order's instrument code and the shared counter, so the row
	 * is added rather than updated.
	 */
	public void addInstrumentRow(Map orderMap) {
		String instrument = (String) orderMap.get(COL_INSTRUMENT_TABLE_KEY);
		String internalKey = instrument + SEP + nextRowSuffix();
		populateGcRow(internalKey,orderMap);
	}
	
	/**
	 * Reuses a key the caller already knows, so an existing row with that key is updated in place.
	 */
	public void addGcRowForKey(String internalKey, Map gcValues) {
		populateGcRow(internalKey,gcValues);
	}
	
	private void populateGcRow(String internalKey, Map orderMap) {
		// Nothing is added when the collateral has no GC type or its type is the ignored one; the
		// type then picks the prefix used to read the amount and price fields.
		String btcType = (String) generalCollateral.getData().get(GeneralCollateral.GC_TYPE);
		if (btcType == null || btcType.equals(GeneralCollateral.TYPE_IGNORED)) return;
		String attrPrefix = null;
		if (btcType.equals(GeneralCollateral.TYPE_CLASSIC)){
			attrPrefix = "Classic_";
		} else if (btcType.equals(GeneralCollateral.TYPE_BUY_SELL_BACK)){
			attrPrefix = "BuySellBack_";
		}
		Map rowMap = new HashMap();
		String qtyStr = (String) orderMap.get("Qty");
		String instrument = (String) orderMap.get(COL_INSTRUMENT_TABLE_KEY);
		rowMap.put(GeneralCollateral.SIZE, qtyStr);
		rowMap.put(GeneralCollateral.INSTRUMENT, instrument);
		rowMap.put(GeneralCollateral.COPIED_ORDER_FIELD, orderMap.get(GeneralCollateral.COPIED_ORDER_FIELD));
		rowMap.put(COL_GC_TABLE_KEY, internalKey);
		// The Instrument object and description are filled only when the listener can resolve the
		// code; otherwise those cells stay empty.
		Instrument instrument2 = gcDefinitionPanelListener.findInstrument(instrument);
		if (instrument2 != null) {
			rowMap.put(COL_INSTR, instrument2);
			rowMap.put("Description", instrument2.getProperty("Description"));
		}
		rowMap.put("SettlementAmount", orderMap.get(attrPrefix + "SpotCollLoan"));
		rowMap.put("TerminationAmount", orderMap.get(attrPrefix + "EndCollLoan"));
		rowMap.put("SettlementCleanPrice", orderMap.get(attrPrefix + "SpotPrice"));
		rowMap.put("TerminationCleanPrice", orderMap.get(attrPrefix + "EndPrice"));
		rowMap.put("SettlementDirtyPrice", orderMap.get(attrPrefix + "SpotTelQuel"));
		rowMap.put("TerminationDirtyPrice", orderMap.get(attrPrefix + "EndTelQuel"));
		KeyedTableModel gcModel = jTable_GCDefinition.getModel();
		int index = gcModel.getRowByKey(internalKey);
		try {
			// New rows also get their nominal value computed from their size; updated rows keep
			// their current nominal value.
			if (index == -1) {
				gcModel.addRow(rowMap);
				updateNominalValue(internalKey);
			}
			else
				gcModel.update(internalKey, rowMap);
		} catch (TableException e) {
		}
		// Totals are recomputed after every add or update attempt, including one that failed with
		// TableException.
		recalcSettlementTotals();
	}
	
	/**
	 * Sums settlement and termination amounts independently over all rows, skipping empty cells,
	 * so a row with only one of the two still counts for it.
	 */
	private void recalcSettlementTotals() {
		RowController3 rController = jTable_GCDefinition.getRowController();
		KeyedTableModel gcModel = jTable_GCDefinition.getModel();
		String amount = "0";
		String termAmount = "0";
		for (int i = 0; i < jTable_GCDefinition.getRowCount(); i++) {
			Object rowKey = rController.convertRowViewToRowKey(i);
			String cellValue = (String) gcModel.getValueAt(rowKey, "SettlementAmount");
			if (cellValue != null && cellValue.length() != 0) {
				int size = Math.max(NumberParser.scale(amount), NumberParser.scale(cellValue));
				amount = NumberParser.add(amount, cellValue, size);
			}
			cellValue = (String) gcModel.getValueAt(rowKey, "TerminationAmount");
			if (cellValue == null || cellValue.length() == 0) continue;
			int size = Math.max(NumberParser.scale(termAmount), NumberParser.scale(cellValue));
			termAmount = NumberParser.add(termAmount, cellValue, size);
		}
		setSettlementAmountText(amount);
		setTerminationAmountText(termAmount);
	}
	
	/**
	 * Same rule as the settlement field: a zero total is shown blank.
	 */
	private void setTerminationAmountText(String val) {
		try {
			double sAmt = Double.parseDouble(val);
			if (sAmt == 0) val = "";
		} catch (NumberFormatException e){}
		jTextField_TerminationAmount.setText(val);
	}
	
	/**
	 * Writes the key into the caller's map so update finds the row; a missing row returns before
	 * any spot price is requested.
	 */
	public void updateGcRow(String rowKey, Map values) {
		values.put(COL_GC_TABLE_KEY, rowKey);
		try {
			KeyedTableModel gcModel = jTable_GCDefinition.getModel();
			Object row = gcModel.getRow(rowKey);
			if (row == null) return;
			gcModel.update(rowKey, values);
		} catch (TableException e) {
			e.printStackTrace();
		}
		requestSpotPrice(rowKey);
	}
}
