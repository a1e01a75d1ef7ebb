/*
 * Shows member records in a sortable, filterable Swing table inside a scroll pane whose titled
 * border reports total rows, visible rows and whether a filter is active. The constructor builds
 * the popup menu, the model and its columns, comparators, renderers and listeners, then the filter
 * window, then table colors. setMembers replaces every row by turning each Catalog into a map
 * keyed by column id. Those ids tie together the model, the column headers, the comparators, the
 * row maps and the filter panels. saveState and restoreState carry filter settings under "FLT" and
 * table settings as a one-element list under TOOLBAR_KEY.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CaseInsensitiveComparator;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.NumericComparator;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class MembersPanel 
	extends JPanel
	{

	/**
	 * Supplies the tool id, member lookup, the modify dialog and the confirm dialog used by this
	 * panel.
	 */
	LeiAdminToolFrame owner;
	/**
	 * Read once in the constructor and used as the bundle key namespace for the popup labels and
	 * the delete confirmation text.
	 */
	private String toolId;
	/**
	 * Set only by applyFilterState and read by updateTitle as the suffix after "Members".
	 */
	private String viewfilter;
	/**
	 * Border title color: black when unfiltered, red when any filter is given.
	 */
	private Color filterColor;
	GTable table;
	/**
	 * Created with column id "1", the column toRowMap fills from getName; removeMember reads it by
	 * a String row argument and a column id.
	 */
	KeyedTableModel tableModel;
	JPopupMenu popup;
	JMenuItem modifyMemberMenuItem;
	JMenuItem removeMemberMenuItem;
	
	/**
	 * Created lazily and at most once by initFilterWindow; getFilterList treats null as having no
	 * filter state to save.
	 */
	private FilterManager filterWindow;
	/**
	 * Holds the table and carries the title border; updateTitle replaces that border on every
	 * call.
	 */
	private JScrollPane jScrollPane;
	
	/**
	 * The order matters: initComponents creates the table and scroll pane that initTableStyle and
	 * the layout step below both use.
	 */
	public MembersPanel(LeiAdminToolFrame owner)
		{
		this.owner = owner;
		// Must be set before initComponents, because the popup labels are looked up by this id.
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
		
		initComponents();
		initFilterWindow();
		initTableStyle();
			
		this.setLayout(new BorderLayout());
		this.add(jScrollPane, BorderLayout.CENTER);
		}

	private void initComponents()
		{
		// Both popup labels come from the bundle for toolId, so a missing key there changes only
		// the menu text.
		modifyMemberMenuItem = new JMenuItem( 
				ResourceBundleRegistry.getString(toolId, "MODIFY_MEMBER_POPUP"));
		modifyMemberMenuItem.addActionListener(new ViewDetailsActionListener(this));
		removeMemberMenuItem = new JMenuItem( 
				ResourceBundleRegistry.getString(toolId, "REMOVE_MEMBER_POPUP"));
		removeMemberMenuItem.addActionListener(new ViewSummaryActionListener(this));
		// The popup is shown through PopupMenuMouseListener, which is added to the table further
		// down.
		popup = new JPopupMenu();
		popup.add(modifyMemberMenuItem);
		popup.add(removeMemberMenuItem);
		
		// These model ids must match the keys written by toRowMap and the ids given to ColumnInfo
		// and setColumnComparator; an id missing from this list has no model column.
		List modelIds = new LinkedList();
		modelIds.add("0");
		modelIds.add("1");
		modelIds.add("2");
		modelIds.add("3");
		modelIds.add("18");
		modelIds.add("4");
		modelIds.add("5");
		modelIds.add("6");
		modelIds.add("7");
		modelIds.add("8");
		modelIds.add("12");
		modelIds.add("13");
		modelIds.add("14");
		modelIds.add("15");
		modelIds.add("16");
		modelIds.add("17");
		modelIds.add("IsDWH");
		modelIds.add("TypeOfCoding");
		modelIds.add("MarketParticipantCode");
		modelIds.add("RemitActivationStatus");
		modelIds.add("ReportTo");
		modelIds.add("TargetCodeType");
		modelIds.add("TargetCode");
		
		// Every column starts 150 wide; setMembers later calls packAllColumns once rows are
		// loaded.
		List columns = new LinkedList();
		columns.add(new ColumnInfo("0", AdminToolConstants.MEMBER_ID_HEADER, 150));
		columns.add(new ColumnInfo("1", AdminToolConstants.MEMBER_NAME_HEADER, 150));
		columns.add(new ColumnInfo("2", AdminToolConstants.MEMBER_AUTHCODE_HEADER, 150));
		columns.add(new ColumnInfo("3", AdminToolConstants.MEMBER_DESCR_HEADER, 150));
		columns.add(new ColumnInfo("4", AdminToolConstants.MEMBER_CUSTOMERS_HEADER, 150));
		columns.add(new ColumnInfo("5", AdminToolConstants.MEMBER_PORTFOLIOS_HEADER, 150));
		columns.add(new ColumnInfo("18", AdminToolConstants.MEMBER_BIC_HEADER, 150));
		columns.add(new ColumnInfo("6", AdminToolConstants.MEMBER_TYPOLOGY_HEADER, 150));
		columns.add(new ColumnInfo("7", AdminToolConstants.MEMBER_ISCCP_HEADER, 150));
		columns.add(new ColumnInfo("8", AdminToolConstants.MEMBER_COUNTERPARTY_ID_HEADER, 150));
		columns.add(new ColumnInfo("12", AdminToolConstants.MEMBER_CORPORATE_SECTOR_HEADER, 150));
		columns.add(new ColumnInfo("13", AdminToolConstants.MEMBER_FINANCIAL_STATUS_HEADER, 150));
		columns.add(new ColumnInfo("14", AdminToolConstants.MEMBER_CLEARING_THRESHOLD_HEADER, 150));
		columns.add(new ColumnInfo("15", AdminToolConstants.MEMBER_ACTIVATION_STATUS_HEADER, 150));
		columns.add(new ColumnInfo("16", AdminToolConstants.MEMBER_REPORT_TYPE_HEADER, 150));
		columns.add(new ColumnInfo("17", AdminToolConstants.MEMBER_CCP_FIRM_ID_LABEL, 150));
		columns.add(new ColumnInfo("IsDWH", AdminToolConstants.MEMBER_IS_DWH_LABEL, 150));
		columns.add(new ColumnInfo("TypeOfCoding", AdminToolConstants.MEMBER_CODING_TYPE_LABEL, 150));
		columns.add(new ColumnInfo("MarketParticipantCode", AdminToolConstants.MARKET_PARTICIPANT_CODE_LABEL, 150));
		columns.add(new ColumnInfo("RemitActivationStatus", AdminToolConstants.REMIT_ACTIVATION_STATUS_LABEL, 150));
		columns.add(new ColumnInfo("ReportTo", AdminToolConstants.REPORT_TO_LABEL, 150));
		columns.add(new ColumnInfo("TargetCodeType", AdminToolConstants.REMIT_TARGET_CODE_TYPE_LABEL, 150));
		columns.add(new ColumnInfo("TargetCode", AdminToolConstants.REMIT_TARGET_CODE_LABEL, 150));
		
		tableModel = new KeyedTableModel("1");
		tableModel.addColumns(modelIds);
		table = new GTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
		// These separators shape the settings string that saveState stores and restoreState hands
		// back to setGTableSettings.
		table.setSaveSettingsSeparators(TradeConstants.FLAG_Q_TEXT, TradeConstants.FLAG_R_TEXT, 
				TradeConstants.FLAG_S_TEXT, TradeConstants.FLAG_T_TEXT);
		table.addColumns(columns);
		table.setDefaultCellRenderer(new BaseCellRenderer2());
		table.addMouseListener(new PopupMenuMouseListener(this));
		table.setSortOnClickEnabled(true);
		// With auto-resize off, column widths stay as set and the scroll pane shows a horizontal
		// bar when they exceed the viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// Column "0" compares by number so that, for example, 9 sorts before 10; every other
		// column shares this one case-insensitive comparator.
		CaseInsensitiveComparator comparator_string = new CaseInsensitiveComparator();
		table.setSortable("0", NumericComparator.getInstance());
		table.setSortable("4", comparator_string);
		table.setSortable("5", comparator_string);
		table.setSortable("1", comparator_string);
		table.setSortable("2", comparator_string);
		table.setSortable("3", comparator_string);
		table.setSortable("18", comparator_string);
		table.setSortable("6", comparator_string);
		table.setSortable("7", comparator_string);
		table.setSortable("8", comparator_string);
		table.setSortable("12", comparator_string);
		table.setSortable("13", comparator_string);
		table.setSortable("14", comparator_string);
		table.setSortable("15", comparator_string);
		table.setSortable("16", comparator_string);
		table.setSortable("17", comparator_string);
		table.setSortable("IsDWH", comparator_string);
		table.setSortable("TypeOfCoding", comparator_string);
		table.setSortable("MarketParticipantCode", comparator_string);
		table.setSortable("RemitActivationStatus", comparator_string);
		table.setSortable("ReportTo", comparator_string);
		table.setSortable("TargetCodeType", comparator_string);
		table.setSortable("TargetCode", comparator_string);
		
		// show is called for every column except "0", "4" and "5", whose initial visibility is
		// left to the table's own default.
		table.show("1", true);
		table.show("2", true);
		table.show("3", true);
		table.show("18", true);
		table.show("6", true);
		table.show("7", true);
		table.show("8", true);
		table.show("12", true);
		table.show("13", true);
		table.show("14", true);
		table.show("15", true);
		table.show("16", true);
		table.show("17", true);
		table.show("IsDWH", true);
		table.show("TypeOfCoding", true);
		table.show("MarketParticipantCode", true);
		table.show("RemitActivationStatus", true);
		table.show("ReportTo", true);
		table.show("TargetCodeType", true);
		table.show("TargetCode", true);
		
		// Only column "12" gets its own renderer; all other cells use the BaseCellRenderer2
		// default set above, and showDetails titles its dialog with this column's header.
		table.setColumnCellRenderer("12", new GroupCellRenderer(this)); 
		table.addMouseMotionListener(new CellHoverCursorListener(this));
		table.addMouseListener(new CellClickListener(this));
		// The scroll pane has to exist before applyFilterState runs below, since updateTitle sets
		// its border.
		jScrollPane = new JScrollPane(table);
		TableListener tableListener = new TableListener(this);
		table.addGTableListener(tableListener);
	
		// Starts unfiltered, giving the black title with UNFILTERED_SUFFIX before any members are
		// loaded.
		applyFilterState(null);
		}

	/**
	 * Replaces all rows with the given list. Each element must be a Catalog; only TableException
	 * is caught, so a row that fails that way is skipped with a stack trace while the rest still
	 * load. A null list fails in the loop, and an empty one leaves the table empty.
	 */
	public void setMembers(List members)
		{
		if (tableModel.getRowCount() > 0)
			{
			// Removes rows 0 through count-1 as one range; the guard avoids an end index of -1 on
			// an empty model.
			tableModel.removeRow(0, tableModel.getRowCount()-1);
			}
		for (Object next : members)
			{
			try
				{
				tableModel.addRow(toRowMap((Catalog)next));
				}
			catch (TableException e)
				{
				e.printStackTrace();
				}
			}
		// Packing and the title update run once after all rows are added, so the title shows the
		// final totals.
		table.packAllColumns();
		updateTitle();
		}

	/**
	 * Shows the given lines in a dialog sized to fit, but never more than 530 wide or 345 high.
	 */
	void showDetails(String[] messages)
		{
		// If the panel is not inside a window this is null, and the dialog gets no owner to center
		// on.
		Window quoteFrame = SwingUtilities.getWindowAncestor(this);
		
		MessageDialog2 dialog = 
			new MessageDialog2(quoteFrame, "Details - " + AdminToolConstants.MEMBER_CORPORATE_SECTOR_HEADER);
		dialog.showMessages(messages);
		dialog.pack();
		
		Dimension maxDim = new Dimension(530, 345);
		Dimension packedDim = dialog.getSize();
		Dimension setDim = new Dimension(packedDim);
		// Too wide only: the width is capped and the height grows by 20, so 700 by 200 ends as 530
		// by 220.
		if (packedDim.width > maxDim.width)
			{
			setDim.width = maxDim.width;
			setDim.height = packedDim.height+20;
			}
		// This check runs second, so a dialog too tall is capped to 345 high while keeping any
		// width limit from the step above; 700 by 400 ends as 530 by 345.
		if (packedDim.height > maxDim.height)
			{
			setDim.width = Math.min(packedDim.width, maxDim.width);
			setDim.height = maxDim.height;
			}
		
		// setDim is applied to the dialog before it is placed and shown.
		dialog.setSize(setDim);
		dialog.setLocationRelativeTo(quoteFrame);
		dialog.setVisible(true);
		}

	// Builds one table row for a member, keyed by column id.
	private Map toRowMap(Catalog member)
		{
		// A HashMap, so the order of the puts below has no effect; "14" is written before "13"
		// without changing anything. Several values pass through AdminToolConstants label helpers,
		// getFlags is turned into a String before formatTypology, and columns "7" and "IsDWH"
		// share getIsCcpLabel.
		Map rowMap = new HashMap();
		/* 0 */ rowMap.put("0", member.getId());
		/* 1 */ rowMap.put("1", member.getName());
		/* 2 */ rowMap.put("2", member.getCategory());
		/* 3 */ rowMap.put("3", member.getDescription());
		/* 4 */ rowMap.put("4", member.getAttributesText());
		/* 5 */ rowMap.put("5", member.getOptionsText());
		/* 18 */ rowMap.put("18", member.getOwner());
		/* 6 */ rowMap.put("6", AdminToolConstants.formatTypology(String.valueOf(member.getFlags())));
		/* 7 */ rowMap.put("7", AdminToolConstants.getIsCcpLabel(member.getEnabled()));
		/* 8 */ rowMap.put("8", member.getStartDate());
		/* 12 */ rowMap.put("12", AdminToolConstants.getCorporateSectorLabel(member.getPhone()));
		/* 14 */ rowMap.put("14", AdminToolConstants.getClearingThresholdLabel(member.getWebsite()));
		/* 13 */ rowMap.put("13", AdminToolConstants.getFinancialStatusLabel(member.getEmail()));
		/* 15 */ rowMap.put("15", AdminToolConstants.getActivationLabel(member.getActivationStatus()));
		/* 16 */ rowMap.put("16", AdminToolConstants.getReportTypeLabel(member.getNotes()));
		/* 17 */ rowMap.put("17", member.getCode());
		 
		/* IsDWH */ rowMap.put("IsDWH", AdminToolConstants.getIsCcpLabel(member.getVisible()));
		/* TypeOfCoding */ rowMap.put("TypeOfCoding", AdminToolConstants.getCodingTypeLabel(member.getOwnerName()));
		/* MarketParticipantCode */ rowMap.put("MarketParticipantCode", member.getRegion());
		/* RemitActivationStatus */ rowMap.put("RemitActivationStatus", AdminToolConstants.getRemitActivationLabel(member.getLabel()));
		/* ReportTo */ rowMap.put("ReportTo", AdminToolConstants.getReportToLabel(member.getExtra1()));
		/* TargetCodeType */ rowMap.put("TargetCodeType", AdminToolConstants.getTargetCodeTypeLabel(member.getExtra2()));
		/* TargetCode */ rowMap.put("TargetCode", member.getZone());
		 
		// The keys written here must match the model ids in initComponents, or the value has no
		// column to land in.
		return rowMap;
		}

	/**
	 * Shows the delete confirmation dialog and listens for its response.
	 */
	final void confirmDelete(final String view) 
		{
		// The confirm dialog's outcome is handled by ConfirmDialogListener2, which gets this panel
		// and the view, not by anything this method returns.
		owner.getTool().showConfirmDialog(
			ResourceBundleRegistry.getString(toolId, "CONFIRM_DIALOG_DELETE")).addPropertyChangeListener(
			new ConfirmDialogListener2(this, view));
		}
	
	/**
	 * Reads column "2" of the row addressed by view, looks up the member through the owner by that
	 * value, and passes the result to showModifyMemberDialog.
	 */
	final void removeMember(String view)
		{
		String identifier = (String)tableModel.getValueAt(view, "2");
		Catalog member = owner.getMember(identifier);
		owner.showModifyMemberDialog(member);
		}

	public void openFilter()
		{
		// The filter window already exists here, since the constructor calls initFilterWindow.
		filterWindow.showDialog("Memebrs Filter");
		}

	public void refreshTable()
		{
		// Delegates entirely to the table's own settings dialog.
		table.openSettings();
		}
	
	/**
	 * "FLT" is written only when the filter window exists, while table settings are always stored
	 * as a single-element list, the shape restoreState checks for.
	 */
	public void saveState(Map state)
		{
		List filterWindowState = getFilterList();
		if (filterWindowState!=null) state.put("FLT", filterWindowState);

		List al = new ArrayList();
		al.add( table.getGTableSettings() );
		state.put(AdminToolConstants.TOOLBAR_KEY, al);

		}
	
	protected List getFilterList()
		{
		if (filterWindow==null)	return null;
		List filterState = new ArrayList();
		// loadSettings fills this empty list and the result is split before storing; restoreState
		// joins it back and passes it to saveSettings, so the two paths must stay paired.
		filterWindow.loadSettings(filterState);
		return DockingWindowsUtils.splitSettings(filterState);
		}

	public void restoreState(Map state)
		{
		// Without an "FLT" entry the filter window keeps its current settings.
		List tmp = (List)state.get("FLT");
		if (tmp!=null)
			{
			tmp = (List)DockingWindowsUtils.joinSettings(tmp);
			// Returns at once when the window already exists, so the restored settings go into the
			// current window.
			initFilterWindow();
			filterWindow.saveSettings(tmp);
			}
		
		tmp = (List)state.get(AdminToolConstants.TOOLBAR_KEY);
		// A TOOLBAR_KEY entry of any size other than one is ignored.
		if (tmp!=null && tmp.size() == 1)
			{
			table.setGTableSettings( (String)tmp.get(0));
			// Settings are applied first and the table is refreshed afterwards so the new settings
			// take effect.
			TableFactory.refreshTable(table);
			}
		
		}
	
	
	/**
	 * Builds the filter window once. names and classNames are paired by index, so both must grow
	 * together; 22 panels are created, and column "0" has no panel.
	 */
	private void initFilterWindow()
		{
		if (filterWindow!=null) return;
		
		FontAndLocaleProvider tableSettings = new FontAndLocaleProvider();
		MessageBundleStrings guiMessages = new MessageBundleStrings();
		
		// Called from the constructor, the panel has no window ancestor yet, so getWindowAncestor
		// returns null here and the cast passes null through.
		filterWindow = new FilterManager((JFrame) SwingUtilities.getWindowAncestor(this), tableSettings, guiMessages);
		
		List names = new ArrayList();
		List classNames = new ArrayList();
		
		names.add(AdminToolConstants.MEMBER_NAME_HEADER);
		classNames.add(ListFilterPanel2.class.getName());
		names.add(AdminToolConstants.MEMBER_AUTHCODE_HEADER);
		classNames.add(ListFilterPanel2.class.getName());
		names.add(AdminToolConstants.MEMBER_DESCR_HEADER);
		classNames.add(ListFilterPanel2.class.getName());
		names.add(AdminToolConstants.MEMBER_CUSTOMERS_HEADER);
		classNames.add(ListFilterPanel2.class.getName());
		names.add(AdminToolConstants.MEMBER_PORTFOLIOS_HEADER);
		classNames.add(ListFilterPanel2.class.getName());
		names.add(AdminToolConstants.MEMBER_BIC_HEADER);
		classNames.add(ListFilterPanel2.class.getName());
		names.add(AdminToolConstants.MEMBER_TYPOLOGY_HEADER);
		classNames.add(AmountColumn.class.getName());
		names.add(AdminToolConstants.MEMBER_ISCCP_HEADER);
		classNames.add(AmountColumn.class.getName());
		names.add(AdminToolConstants.MEMBER_COUNTERPARTY_ID_HEADER);
		classNames.add(ListFilterPanel2.class.getName());
		names.add(AdminToolConstants.MEMBER_CORPORATE_SECTOR_HEADER);
		classNames.add(FilterPanelFactory.class.getName());
		names.add(AdminToolConstants.MEMBER_FINANCIAL_STATUS_HEADER);
		classNames.add(FilterPanelFactory.class.getName());
		names.add(AdminToolConstants.MEMBER_CLEARING_THRESHOLD_HEADER);
		classNames.add(FilterPanelFactory.class.getName());
		names.add(AdminToolConstants.MEMBER_ACTIVATION_STATUS_HEADER);
		classNames.add(FilterPanelFactory.class.getName());
		names.add(AdminToolConstants.MEMBER_REPORT_TYPE_HEADER);
		classNames.add(FilterPanelFactory.class.getName());
		names.add(AdminToolConstants.MEMBER_CCP_FIRM_ID_LABEL);
		classNames.add(ListFilterPanel2.class.getName());
		names.add(AdminToolConstants.MEMBER_IS_DWH_LABEL);
		classNames.add(AmountColumn.class.getName());
		names.add(AdminToolConstants.MEMBER_CODING_TYPE_LABEL);
		classNames.add(FilterPanelFactory.class.getName());
		names.add(AdminToolConstants.MARKET_PARTICIPANT_CODE_LABEL);
		classNames.add(ListFilterPanel2.class.getName());
		names.add(AdminToolConstants.REMIT_ACTIVATION_STATUS_LABEL);
		classNames.add(FilterPanelFactory.class.getName());
		names.add(AdminToolConstants.REPORT_TO_LABEL);
		classNames.add(FilterPanelFactory.class.getName());
		names.add(AdminToolConstants.REMIT_TARGET_CODE_TYPE_LABEL);
		classNames.add(FilterPanelFactory.class.getName());
		names.add(AdminToolConstants.REMIT_TARGET_CODE_LABEL);
		classNames.add(ListFilterPanel2.class.getName());
				
		filterWindow.createPanels(names, classNames);
		
		// Each array holds a fresh list and the model column id the panel filters; panels for
		// coded columns get a third element, the list of allowed values.
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_NAME_HEADER, new Object[]{new ArrayList(), "1"});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_AUTHCODE_HEADER, new Object[]{new ArrayList(), "2"});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_DESCR_HEADER, new Object[]{new ArrayList(), "3"});		
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_CUSTOMERS_HEADER, new Object[]{new ArrayList(), "4"});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_PORTFOLIOS_HEADER, new Object[]{new ArrayList(), "5"});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_BIC_HEADER, new Object[]{new ArrayList(), "18"});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_TYPOLOGY_HEADER, new Object[]{new ArrayList(), "6", AdminToolConstants.typologyList});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_ISCCP_HEADER, new Object[]{new ArrayList(), "7", AdminToolConstants.isCcpList});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_BRANCH_COUNTRY_HEADER, new Object[]{new ArrayList(), "11", Arrays.asList(Locale.getISOCountries())});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_CORPORATE_SECTOR_HEADER, new Object[]{new ArrayList(), "12", AdminToolConstants.corporateSectorList});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_FINANCIAL_STATUS_HEADER, new Object[]{new ArrayList(), "13", AdminToolConstants.financialStatusList});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_CLEARING_THRESHOLD_HEADER, new Object[]{new ArrayList(), "14", AdminToolConstants.clearingThresholdList});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_ACTIVATION_STATUS_HEADER, new Object[]{new ArrayList(), "15", AdminToolConstants.activationList});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_REPORT_TYPE_HEADER, new Object[]{new ArrayList(), "16", AdminToolConstants.reportTypeList});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_CCP_FIRM_ID_LABEL, new Object[]{new ArrayList(), "17"});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_IS_DWH_LABEL, new Object[]{new ArrayList(), "IsDWH", AdminToolConstants.isCcpList});
		filterWindow.setPanelObjects(AdminToolConstants.MEMBER_CODING_TYPE_LABEL, new Object[]{new ArrayList(), "TypeOfCoding", AdminToolConstants.codingTypeList});
		filterWindow.setPanelObjects(AdminToolConstants.MARKET_PARTICIPANT_CODE_LABEL, new Object[]{new ArrayList(), "MarketParticipantCode"});
		filterWindow.setPanelObjects(AdminToolConstants.REMIT_ACTIVATION_STATUS_LABEL, new Object[]{new ArrayList(), "RemitActivationStatus", AdminToolConstants.remitActivationList});
		filterWindow.setPanelObjects(AdminToolConstants.REPORT_TO_LABEL, new Object[]{new ArrayList(), "ReportTo", AdminToolConstants.reportToList});
		filterWindow.setPanelObjects(AdminToolConstants.REMIT_TARGET_CODE_TYPE_LABEL, new Object[]{new ArrayList(), "TargetCodeType", AdminToolConstants.targetCodeTypeList});
		filterWindow.setPanelObjects(AdminToolConstants.REMIT_TARGET_CODE_LABEL, new Object[]{new ArrayList(), "TargetCode"});
		 
		// Registered after all panels are set up, so the forwarder, which is given this panel,
		// sees a fully built filter window.
		TableSelectionForwarder selectionListener = new TableSelectionForwarder(this);
		filterWindow.addListener(selectionListener);
		}
	
	/**
	 * Total comes from the model and Visible from the view, so they differ when a filter hides
	 * rows: 10 members with 3 shown gives "Total: 10 - Visible: 3".
	 */
	final void updateTitle()
		{
		int total = table.getModel().getRowCount();
		int visible = table.getRowCount();
		String title = "Members"+viewfilter+" - Total: "+total+" - Visible: "+visible;
		// A new border is built on each call, so the color and suffix chosen by applyFilterState
		// take effect at once.
		jScrollPane.setBorder(new TitledBorder(
				null, 
				title,
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,
				new Font("Dialog", Font.PLAIN, 11),
				filterColor
				));
		}
	
	/**
	 * Null or an empty array both count as unfiltered; any non-empty array gives the filtered
	 * suffix in red, whatever the filters contain.
	 */
	void applyFilterState(TableFilter[] filters)
		{
		if (filters == null || filters.length == 0)
			{
			viewfilter = AdminToolConstants.UNFILTERED_SUFFIX;
			filterColor = Color.BLACK;	
			}
		else
			{
			viewfilter = AdminToolConstants.FILTERED_SUFFIX;
			filterColor = Color.RED;	
			}
		// Redraws the title straight away so the border reflects the new state without waiting for
		// the next setMembers.
		updateTitle();
		}
	
	/**
	 * Called after initComponents, since it styles the table created there.
	 */
	protected void initTableStyle()
		{
	    // The boolean flags are passed as they stand to TableFactory.
	    TableFactory.configureTable(table, true, false, true, false, false);
	    
	    // Odd and even rows get separate colors, giving alternating bands.
	    table.setColorProperty("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
	    table.setColorProperty("Table.ForegroundEven", TradeConstants.DARK_TEXT);
	    table.setColorProperty("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
	    table.setColorProperty("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
	    table.setColorProperty("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
	    table.setColorProperty("Table.SelectedCellBackground", TradeConstants.LAVENDER);
	    // These calls refer to the property names registered above, so the setColorProperty calls
	    // must come first.
	    table.setDefaultForeground("Table.ForegroundOdd");
	    table.setColorSelectionBackground("Table.SelectedCellBackground");
	    table.setColorSelectionForeground("Table.SelectedCellForeground");
		}
	
}
