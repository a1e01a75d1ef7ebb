/*
 * Swing panel for maintaining report types: a form with type name, description, tooltip and an
 * available-since date picker sits above a table whose model is keyed on the report type. Button
 * clicks pass through small listener classes into createReport, modifyReport, deleteReport and
 * clearForm; the first three hand the trimmed form values to the AdminReportTool taken from the
 * frame's context. Table rows are changed only through addRow, updateRow, removeRow and loadRow,
 * which are public for callers such as AddReportRowTask. Text edits, date popups and table
 * selection all end in updateButtonStates, which enables buttons by comparing the form with the
 * selected row. Dates are carried as yyyyMMdd strings.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXDatePicker;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import unnamed.DateOnlyFormat;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;

public class ReportTypePanel extends GTableToolPanel<GTable>
{
	/**
	 * These fields are package-visible because TableSelectionListener and DatePopupListener read
	 * and write them directly.
	 */
	JTextField txtRepType;
	JTextField txtRepDesc;
	JTextField txtRepTooltip;
	JXDatePicker dateEntryField;

	private JButton clearButton;
	private JButton addButton;
	private JButton modButton;
	private JButton remButton;

	/**
	 * One listener instance serves all three text documents. Field initializers run before the
	 * constructor body, so it exists by the time buildFormPanel attaches it.
	 */
	private DocumentListener documentListener = new DocumentChangeListener(this);

	/**
	 * outFormatter turns the picker date into the compact yyyyMMdd string that is sent to the tool
	 * and that updateButtonStates and TableSelectionListener parse back.
	 */
	SimpleDateFormat outFormatter = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyyMMdd");

	public ReportTypePanel (final AdminReportToolFrame frame, Date initDate)
	{
		super (frame, initDate);

		this.setLayout (new BorderLayout());

		// The form takes the north edge and the table container fills the centre, so extra height
		// on resize goes to the table.
		add (buildFormPanel(), BorderLayout.NORTH);

		add (getTableContainer(), BorderLayout.CENTER);
	}

	/**
	 * Deselects the table and puts the picker back to ClearingConstants.today, then refreshes the
	 * buttons; unlike clearForm it leaves the three text fields as they are.
	 */
	public void reset()
	{
		myGTable.clearSelection();
		dateEntryField.setDate(ClearingConstants.today);

		updateButtonStates();
	}

	/**
	 * Builds the header: a vertical stack of three left-aligned rows (name with date, description,
	 * tooltip) in the centre and a column of four buttons on the east. It also installs the
	 * length-limited documents and attaches every listener, so it must run before any method that
	 * reads the buttons or fields.
	 */
	private JPanel buildFormPanel()
	{
		/* LAF control */
		LSEGLafControl laf = LSEGLafControl.get();

		Dimension labelSmall = new Dimension(80, 24);
		Dimension labelMedium = new Dimension(120, 20);
		Dimension labelLarge = new Dimension(100, 20);

		Dimension textSmall = new Dimension(450, 22);
		Dimension textMedium = new Dimension(200, 22);

		Insets inset = new Insets(0, 10, 0, 10);

		JPanel tmpHeaderPnl = new JPanel();
		tmpHeaderPnl.setLayout(new GridBagLayout());
		tmpHeaderPnl.setOpaque(false);

		/* BUTTON PANE */
		clearButton = new JButton("Reset");
		clearButton.setPreferredSize(labelSmall);
		// Each button goes into column 0 at the next gridy (Reset 0, Create 1, Remove 2, Modify
		// 3), stretched horizontally with 10-pixel side insets.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = inset;
		c.fill = GridBagConstraints.HORIZONTAL;
		tmpHeaderPnl.add (clearButton, c);

		addButton = new JButton("Create");
		addButton.setPreferredSize(labelSmall);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.insets = inset;
		c.fill = GridBagConstraints.HORIZONTAL;
		tmpHeaderPnl.add (addButton, c);

		remButton = new JButton("Remove");
		remButton.setPreferredSize(labelSmall);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.insets = inset;
		c.fill = GridBagConstraints.HORIZONTAL;
		tmpHeaderPnl.add (remButton, c);

		modButton = new JButton("Modify");
		modButton.setPreferredSize(labelSmall);
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 3;
		c.insets = inset;
		c.fill = GridBagConstraints.HORIZONTAL;
		tmpHeaderPnl.add (modButton, c);

		/* buttons actions */
		clearButton.addActionListener (new ClearButtonListener(this));
		addButton.addActionListener (new CreateButtonListener(this));
		modButton.addActionListener (new ModifyButtonListener(this));
		remButton.addActionListener (new RemoveButtonListener(this));

		JLabel tmpLbl00 = new JLabel ("Report type name");
		tmpLbl00.setPreferredSize (labelMedium);
		tmpLbl00.setMinimumSize (labelMedium);
		JLabel tmpLbl01 = new JLabel ("Description");
		tmpLbl01.setPreferredSize (labelMedium);
		tmpLbl01.setMinimumSize (labelMedium);
		JLabel tmpLbl02 = new JLabel ("Tooltip");
		tmpLbl02.setPreferredSize (labelMedium);
		tmpLbl02.setMinimumSize (labelMedium);
		JLabel tmpLbl05 = new JLabel ("Available since");
		tmpLbl05.setPreferredSize (labelLarge);
		tmpLbl05.setMinimumSize (labelLarge);

		this.txtRepType = new JTextField ("");
		this.txtRepType.setPreferredSize (textMedium);
		this.txtRepType.setMinimumSize (textMedium);

		this.txtRepDesc = new JTextField ("");
		this.txtRepDesc.setPreferredSize (textSmall);
		this.txtRepDesc.setMinimumSize (textSmall);

		this.txtRepTooltip = new JTextField ("");
		this.txtRepTooltip.setPreferredSize (textSmall);
		this.txtRepTooltip.setMinimumSize (textSmall);

		// The documents are replaced before the document listener is attached below; attaching it
		// first would leave the listener on the old documents, which the fields no longer show.
		this.txtRepType.setDocument(new LengthLimitedDocument(100));

		this.txtRepDesc.setDocument(new LengthLimitedDocument(250));

		this.txtRepTooltip.setDocument(new LengthLimitedDocument(250));

		this.dateEntryField = new JXDatePicker();
		// The picker's text editor is read-only, so a date can only come from the popup, which is
		// where DatePopupListener refreshes the buttons.
		this.dateEntryField.getEditor().setEditable (false);
		// Starts at today's date, the same value clearForm and reset restore.
		this.dateEntryField.setDate(ClearingConstants.today);
		this.dateEntryField.addPopupMenuListener(new DatePopupListener(this));

		JPanel tmpPnl0 = new JPanel();
		tmpPnl0.setLayout (new BoxLayout(tmpPnl0, BoxLayout.Y_AXIS));
		tmpPnl0.setOpaque(false);

		// Blank label used only as a spacer between the name field and the date label.
		JLabel line = new JLabel ("   ");

		JPanel dpnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dpnl.add (tmpLbl00);
		dpnl.add (txtRepType);
		dpnl.add (line);
		dpnl.add (tmpLbl05);
		dpnl.add (dateEntryField);
		dpnl.setOpaque(false);
		tmpPnl0.add (dpnl);

		JPanel dpnl2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dpnl2.add (tmpLbl01);
		dpnl2.add (txtRepDesc);
		dpnl2.setOpaque(false);
		tmpPnl0.add (dpnl2);

		JPanel dpnl3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dpnl3.add (tmpLbl02);
		dpnl3.add (txtRepTooltip);
		dpnl3.setOpaque(false);
		tmpPnl0.add (dpnl3);

		JPanel tmpHeaderPnl0 = new JPanel();
		tmpHeaderPnl0.setLayout (new BorderLayout());
		tmpHeaderPnl0.add (tmpPnl0, BorderLayout.CENTER);
		tmpHeaderPnl0.add (tmpHeaderPnl, BorderLayout.EAST);

		txtRepType.getDocument().addDocumentListener(documentListener);
		txtRepDesc.getDocument().addDocumentListener(documentListener);
		txtRepTooltip.getDocument().addDocumentListener(documentListener);

		// Styles the whole assembled header through the look-and-feel control obtained at the top
		// of this method.
		laf.setStyle (tmpHeaderPnl0, ":bizlaf:Main");
		return tmpHeaderPnl0;
	}


	@Override
	public void applyFilters (Map filter)
	{
		/* not_used */
	}

	/**
	 * Filters NOT USED .
	 *
	 */
	@Override
	protected FilterPanel createFilterPanel()
	{

		return null;
	}

	@Override
	protected KeyedTableModel createTableModel()
	{

		// The model is keyed on the ReportType column; updateRow and removeRow pass a report type
		// as the row key.
		return new KeyedTableModel("ReportType");
	}

	/**
	 * Describes four right-aligned columns in this order: ReportType, Description, Tooltip and
	 * AvailableSince. The column key strings must match the map keys used by addRow, loadRow,
	 * updateButtonStates and TableSelectionListener. Only AvailableSince gets a formatter, a
	 * DateOnlyFormat.
	 */
	@Override
	protected GTable createTable (KeyedTableModel tableModel)
	{

		// Build the column model
		TableDescriptor columnModel = new TableDescriptor();
		columnModel.setContainerSettings (new FontAndLocaleProvider());
		columnModel.setTextSettings (new MessageBundleStrings());
		columnModel.setCellRenderer (new BaseCellRenderer());

		/* LAF control */
		Map colorMap = new HashMap ();
		colorMap.put ("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		colorMap.put ("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		colorMap.put ("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		colorMap.put ("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		colorMap.put ("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		colorMap.put ("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		colorMap.put ("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		colorMap.put ("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		colorMap.put ("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		colorMap.put ("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		colorMap.put ("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		colorMap.put ("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

		columnModel.setColors (colorMap);

		// First column
		ColumnInfo ci = new ColumnInfo();
		ci.setKey("ReportType");
		ci.setEntry (ResourceBundleRegistry.getString (this.getToolId(),
				"REPORT_TYPE_COLUMN_HEADER"));
		columnModel.addColumn(ci);
		columnModel.addColumnName(ci.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("ReportType", new ColumnEditor());
		columnModel.setFormat(ci.getKey(), (Format)null);

		// Second column
		ci = new ColumnInfo();
		ci.setKey("Description");
		ci.setEntry (ResourceBundleRegistry.getString (this.getToolId(),
				"DESCRIPTION"));
		columnModel.addColumn(ci);
		columnModel.addColumnName(ci.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("Description", new ColumnEditor());
		columnModel.setFormat(ci.getKey(), (Format)null);

		// third column
		ci = new ColumnInfo();
		ci.setKey("Tooltip");
		ci.setEntry (ResourceBundleRegistry.getString (this.getToolId(),
				"REPORT_TOOLTIP_COLUMN_HEADER"));
		columnModel.addColumn(ci);
		columnModel.addColumnName(ci.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("Tooltip", new ColumnEditor());
		columnModel.setFormat(ci.getKey(), (Format)null);

		// fourth column
		ci = new ColumnInfo();
		ci.setKey("AvailableSince");
		ci.setEntry (ResourceBundleRegistry.getString (this.getToolId(),
				"AVAIALABLE_SINCE"));
		columnModel.addColumn(ci);
		columnModel.addColumnName(ci.getKey());
		columnModel.addAlignment(SwingConstants.RIGHT);
		columnModel.setComparator("AvailableSince", new ColumnEditor());
		columnModel.setFormat(ci.getKey(), new DateOnlyFormat());

		// Build the table
		GTable table = TableFactory.createTable(GTable.class,
				columnModel, tableModel, true, null, null, true);

		// Single selection lets updateButtonStates and TableSelectionListener work from
		// getSelectedRow alone.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The selection listener copies the chosen row into the form and then refreshes the
		// buttons.
		table.getSelectionModel().addListSelectionListener
		(new TableSelectionListener(this, table, tableModel));

		table.setHeaderCopyToExcelOnRowPaste (true);

		return table;
	}

	@Override
	protected String getSubscribeName()
	{

		return "";
	}

	@Override
	protected void destroy()
	{

		// nothing to do
	}

	@Override
	public void loadData (Map params, int outputOptions)
	{

		// nothing to do
	}

	@Override
	public String getComponentName()
	{

		// The component name is the tool frame's title.
		return this.getToolFrame().getTitle();
	}

	/**
	 * With nothing selected, only Create can be enabled, and only when the trimmed type name is
	 * not empty; Reset, Modify and Remove are disabled. With a row selected, Reset is on, Remove
	 * is on only when the typed name equals the row's type, Create only when it differs, and
	 * Modify only when the name matches and the description, tooltip or date differs. Example: row
	 * type A, form type A, same description and tooltip but another date gives Modify and Remove
	 * on, Create off.
	 */
	final void updateButtonStates()
	{
		if (this.myGTable.getSelectedRowCount() == 0)
		{
			this.remButton.setEnabled(false);
			this.modButton.setEnabled(false);
			this.clearButton.setEnabled(false);
			this.addButton.setEnabled(!this.txtRepType.getText().trim().equals(""));
		}
		else
		{
			KeyedTableModel model = (KeyedTableModel) this.myGTable.getModel();

			this.clearButton.setEnabled(true);
			// The selected view row is mapped to its model key before cells are read, because view
			// order and model order can differ.
			Object key = this.myGTable.getRowController().convertRowViewToRowKey(this.myGTable.getSelectedRow());
			Object reportType = model.getValueAt(key, "ReportType");
			Object description = model.getValueAt(key, "Description");
			Object tooltip = model.getValueAt(key, "Tooltip");
			// AvailableSince must be an 8-digit yyyyMMdd string; a shorter or non-numeric value
			// throws out of this method after Reset has already been enabled.
			String availableSince = (String) model.getValueAt(key, "AvailableSince");
			int year = Integer.parseInt(availableSince.substring(0, 4));
			int month = Integer.parseInt(availableSince.substring(4, 6));
			int day = Integer.parseInt(availableSince.substring(6, 8));
			// The calendar is cleared to midnight, so the rebuilt date compares with the picker's
			// start-of-day date.
			GregorianCalendar cal = new GregorianCalendar();
			cal.clear();
			cal.set (Calendar.YEAR, year);
			// Calendar months are zero-based
			cal.set (Calendar.MONTH, month - 1);
			cal.set (Calendar.DAY_OF_MONTH, day);

			String tmpTxt1 = txtRepType.getText().trim();
			String tmpTxt2 = txtRepDesc.getText().trim();
			String tmpTxt3 = txtRepTooltip.getText().trim();
			Date tmpDt1 = this.dateEntryField.getDate();
			// The form text is trimmed, but the row values are compared as stored, with exact,
			// case-sensitive equals.
			boolean modifiable = reportType.equals(tmpTxt1);
			modifiable = modifiable &&
					(!description.equals(tmpTxt2) ||
					!tooltip.equals(tmpTxt3) ||
					!cal.getTime().equals(tmpDt1));

			this.modButton.setEnabled(modifiable);

			boolean addButtonStatus = !reportType.equals(tmpTxt1);
			this.addButton.setEnabled(addButtonStatus);

			this.remButton.setEnabled(reportType.equals(tmpTxt1));
		}
	}

	/**
	 * Clearing the selection first makes updateButtonStates take the no-selection branch; with the
	 * type field emptied, all four buttons end up disabled.
	 */
	final void clearForm()
	{
		this.myGTable.getSelectionModel().clearSelection();
		this.dateEntryField.setDate(ClearingConstants.today);
		this.txtRepDesc.setText("");
		this.txtRepType.setText("");
		this.txtRepTooltip.setText("");

		this.updateButtonStates();
	}

	/**
	 * Sends the trimmed form values and the picker date as yyyyMMdd to the tool; the table itself
	 * is not changed here, a new row appears only when addRow is called.
	 */
	final void createReport()
	{
		String reportType = this.txtRepType.getText().trim();
		String desc = this.txtRepDesc.getText().trim();
		String tooltip = this.txtRepTooltip.getText().trim();

		AdminReportTool tool = (AdminReportTool) this.getToolFrame().getContext();
		tool.addReport(reportType, desc, tooltip,
				this.outFormatter.format(this.dateEntryField.getDate()));
	}

	/**
	 * Sends the same four values as createReport, but through the tool's modifyReport.
	 */
	final void modifyReport()
	{
		String reportType = this.txtRepType.getText().trim();
		String desc = this.txtRepDesc.getText().trim();
		String tooltip = this.txtRepTooltip.getText().trim();

		AdminReportTool tool = (AdminReportTool) this.getToolFrame().getContext();
		tool.modifyReport(reportType, desc, tooltip,
				this.outFormatter.format(this.dateEntryField.getDate()));
	}

	/**
	 * Passes all four form values to the tool's removeReport, not just the report type.
	 */
	final void deleteReport()
	{
		String reportType = this.txtRepType.getText().trim();
		String desc = this.txtRepDesc.getText().trim();
		String tooltip = this.txtRepTooltip.getText().trim();

		AdminReportTool tool = (AdminReportTool) this.getToolFrame().getContext();
		tool.removeReport(reportType, desc, tooltip,
				this.outFormatter.format(this.dateEntryField.getDate()));
	}

	/**
	 * Builds a row map whose keys match the column keys from createTable and adds it to the model,
	 * which takes the row key from the ReportType entry.
	 */
	public void addRow(String reportType, String description, String tooltip, String availableSince)
	{
		Map rowData = new HashMap();
		rowData.put("ReportType", reportType);
		rowData.put("Description", description);
		rowData.put("Tooltip", tooltip);
		rowData.put("AvailableSince", availableSince);

		KeyedTableModel model = (KeyedTableModel) this.myGTable.getModel();
		model.addRow(rowData);
	}

	/**
	 * Replaces the row keyed by reportType with the new values; a TableException from the model is
	 * printed to the error stream and not passed to the caller.
	 */
	public void updateRow(String reportType, String description, String tooltip, String availableSince)
	{
		Map rowData = new HashMap();
		rowData.put("ReportType", reportType);
		rowData.put("Description", description);
		rowData.put("Tooltip", tooltip);
		rowData.put("AvailableSince", availableSince);

		try
		{
			KeyedTableModel model = (KeyedTableModel) this.myGTable.getModel();
			model.overwrite(reportType, rowData);
		}
		catch (TableException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The key is a report type, the model's key column.
	 */
	public void removeRow(String key)
	{
		KeyedTableModel model = (KeyedTableModel) this.myGTable.getModel();

		model.removeRow(key);
	}

	/**
	 * Copies the four named properties into a row map and adds it; a missing property becomes a
	 * null cell value, since getProperty returns null for absent keys.
	 */
	public void loadRow (Properties tableRow)
	{
		HashMap rowMap = new HashMap();
		rowMap.put("ReportType", tableRow.getProperty("ReportType"));
		rowMap.put("Description", tableRow.getProperty("Description"));
		rowMap.put("Tooltip", tableRow.getProperty("Tooltip"));
		rowMap.put("AvailableSince", tableRow.getProperty("AvailableSince"));

		KeyedTableModel model = (KeyedTableModel) this.myGTable.getModel();
		model.addRow(rowMap);
	}

	/**
	 * Sets preferred widths of 350 pixels for Description and 150 for Tooltip; the names must
	 * match the column identifiers of the built table.
	 */
	public void setColumnWidths()
	{
		TableColumn column;

		column = this.myGTable.getColumn("Description");
		column.setPreferredWidth(350);

		column = this.myGTable.getColumn("Tooltip");
		column.setPreferredWidth(150);
	}
}
