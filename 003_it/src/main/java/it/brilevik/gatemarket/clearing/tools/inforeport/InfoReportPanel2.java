/*
 * Lists report types, one row per type or per type plus group, with a size cell for each format,
 * and lets the user show or save the selected report from a popup menu. createTable defines the
 * columns, the AvailableSince date filter and the listeners, and it sets the filter fields that
 * reloadReport needs. addReportFromProperties adds rows from static properties. applyReportData
 * folds group rows back into plain type rows, blanks the format cells and refills them from a
 * ReportIndex for this panel's member. reloadReport folds and blanks rows the same way, then
 * resets the filter range from getDate().
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.DateComparator;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import unnamed.ByteSizeFormat;
import unnamed.Constants;
import unnamed.DateBoundsAdjuster;
import unnamed.DateOnlyFormat;
import unnamed.ExtensionFileFilter2;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;
import unnamed.TablePanel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ToolHost;
import unnamed.ToolPanelMarker;

/** GUI table component that manages and displays the list of available reports.
 *  A date filter is plugged into the table, and the report renderer
 *  highlights the rows by type and the report presence for each supported format.
 * */
public class InfoReportPanel2 extends GTableToolPanel<GTable> implements ToolPanelMarker 
{
	/** key column name; the value represents the
	 *  concatenation between report type and report group */
	public static final String REPORT_KEY_COLUMN_INTNAME = "key";

	/** type column name */
	public static final String REPORT_TYPE_COLUMN_INTNAME = "type";
	
	/** description column name */
	public static final String REPORT_DESCRIPTION_COLUMN_INTNAME = "descr";
	
	/** group column name */
	public static final String REPORT_GCM_COLUMN_INTNAME = "gcm";

	/** acrobat pdf column name */
	public static final String REPORT_AVAILABILITY_PDF_COLUMN_INTNAME = "pdf";

	/** xml report column name */
	public static final String REPORT_AVAILABILITY_XML_COLUMN_INTNAME = "xml";

	/** text report column name */
	public static final String REPORT_AVAILABILITY_TXT_COLUMN_INTNAME = "txt";
	
	/** zip report column name */
	public static final String REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME = "zip";

	/** report tool tip column name*/
	public static final String REPORT_TOOLTIP_COLUMN_INTNAME = "tooltip";	

	/** the graphical component name */ 
	private String componentName;

	/** filter controlling report range date */
	private DateBoundsAdjuster dateReportFilter;
	
	/** holds reference to the report filters */
	private TableFilter[] filters;
	
	/** popup menu to show command if cell is selected.*/
	JPopupMenu popupMenu;
	
	/** Command to show selected menu items from myGTable. */
	private JMenu showMenuItem;
	
	/** Command to show selected PDF report */
	JMenuItem showPDFMenuItem;
	
	/** Command to show selected TXT report */	
	JMenuItem showTXTMenuItem;
	
	/** Command to show selected XML report */	
	JMenuItem showXMLMenuItem;
	
	/** Command to save selected menu items from myGTable. */
	private JMenuItem saveMenuItem;
	
	/** Command to save selected PDF menu items from myGTable. */
	JMenuItem savePDFMenuItem;
	
	/** Command to save selected XML menu items from myGTable. */
	JMenuItem saveXMLMenuItem;
	
	/** Command to save selected TXT menu items from myGTable. */
	JMenuItem saveTXTMenuItem;
	
	/** Command to save selected ZIP menu items from myGTable. */
	JMenuItem saveZIPMenuItem;
  
	/** the member name which the report is related with */
	private String member;

	/** Constructs a new GTable tool panel. */
	public InfoReportPanel2(ToolHost host,String member,Date bizDate)
	{
		super(host,bizDate);
        // member is used in every download request and to pick this member's entry out of the
        // ReportIndex in applyReportData.
        this.member = member;


		setLayout(new BorderLayout());
		
		TablePanel panelTable=getTableContainer();
		this.add(panelTable,BorderLayout.CENTER);

		JPanel aToolBarPanel = createToolBar();
		aToolBarPanel.add(Box.createVerticalStrut(38), BorderLayout.NORTH); // spacing between the toolbar and the top of the window
		add(aToolBarPanel,BorderLayout.NORTH);

		this.setOpaque(false);

		// The reader button is added only when no reader is available at construction time;
		// AcrobatButtonListener hides it once a chosen path makes the reader available.
		if (!AcrobatReader.isAvailable())
		{
			JButton btn=new JButton((ImageIcon)ResourceLoader.getProperty(getToolId(), "gif_ACROCHK"));
			btn.setToolTipText(ResourceBundleRegistry.getString(this.getToolId(), "MENU_ACRO_CHK"));
			btn.addActionListener(new AcrobatButtonListener(this,btn));
			panelTable.addToolbarButton(btn);	
		}

		// The Save entries pass P, T, X or Z to saveSelectedReport, and the Show PDF and TXT
		// entries pass P or T to showSelectedReport; ZIP is offered only under Save.
		showMenuItem = new JMenu(ResourceBundleRegistry.getString(this.getToolId(), "SHOW_MENU_ITEM"));
		saveMenuItem = new JMenu(ResourceBundleRegistry.getString(this.getToolId(), "SAVE_MENU_ITEM"));
		savePDFMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolId(), "SAVE_PDF_MENU_ITEM"));
		savePDFMenuItem.addActionListener(new SavePdfListener(this));
		saveTXTMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolId(), "TXT"));
		saveTXTMenuItem.addActionListener(new SaveTxtListener(this));
		saveXMLMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolId(), "XML"));
		saveXMLMenuItem.addActionListener(new SaveXmlListener(this));
		saveZIPMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolId(), "SAVE_ZIP_MENU_ITEM"));
		saveZIPMenuItem.addActionListener(new SaveZipListener(this));
		showPDFMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolId(), "SHOW_PDF_MENU_ITEM"));
		showPDFMenuItem.addActionListener(new ShowPdfListener(this));
		showTXTMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolId(), "TXT"));
		showTXTMenuItem.addActionListener(new ShowTxtListener(this));
		showXMLMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolId(), "XML"));
		showXMLMenuItem.addActionListener(new ReportCommandListener(this));

		showMenuItem.add(showPDFMenuItem);
		showMenuItem.add(showXMLMenuItem);
		showMenuItem.add(showTXTMenuItem);

		saveMenuItem.add(savePDFMenuItem);
		saveMenuItem.add(saveXMLMenuItem);
		saveMenuItem.add(saveTXTMenuItem);
		saveMenuItem.add(saveZIPMenuItem);

		// popupMenu and the item fields are package-visible rather than private, so other classes
		// in this package can reach them.
		popupMenu = new JPopupMenu();
		popupMenu.add(showMenuItem);
		popupMenu.add(saveMenuItem);
	}
    
	/** Show dialog to pick acrobat path */
	final void chooseAcrobatPath()
	{
		ExtensionFileFilter2 filter=new ExtensionFileFilter2();
		filter.addExtension("exe", false);
		JFileChooser chooser=new JFileChooser();
		chooser.setDialogTitle(ResourceBundleRegistry.getString(this.getToolId(), "MENU_ACRO_CHK_SELECT_EXE"));
		chooser.setFileFilter(filter);
	    // The chooser opens at the current reader path when one is set; a null or empty path
	    // leaves the chooser at its default directory.
	    if(AcrobatReader.getReaderPath()!=null &&
			 AcrobatReader.getReaderPath().length()!=0)
	    	chooser.setCurrentDirectory(new File(AcrobatReader.getReaderPath()));
		
		int selection=chooser.showOpenDialog(getFrame());
		// Cancel, close or an error in the dialog returns here and leaves the stored reader path
		// unchanged.
		if(selection != JFileChooser.APPROVE_OPTION)
			return;
		
		File ff=chooser.getSelectedFile();
		if(ff==null)
			return;
		
		// The absolute path goes to AcrobatReader first and then into Constants under
		// AcrobatReaderPath, so both hold the same value when the button listener checks
		// isAvailable.
		AcrobatReader.setReaderPath(ff.getAbsolutePath());
		
		// update context
		Constants.put("AcrobatReaderPath",ff.getAbsolutePath());
	}
    
	/** Overrides table setting */
    @Override
    protected Map getTableSettings()
    {
    	// Returns the renderer's static map itself, so any change a caller makes to it affects
    	// every panel that uses these settings.
    	return ReportCellRenderer.customColors;
    }
    
    /** Pre search table initialization */
	public void applyTableRules()
	{
		// Runs before a search; the key sort is applied only when the table has no visible columns
		// recorded.
		addDefaultKey(myGTable);
	}

	/** Places 'key' as default column */
	public void addDefaultKey(GTable table)
	{
		//if tableView column model has visible columns, set column rule is not required
		if(table.getVisibleColumns().isEmpty())
			setSortKey(table);
	}

	/** Set 'key' as the default column.*/
	private void setSortKey(GTable table)
	{
		// Sorts on the hidden key column, which holds type plus group; the byte 2 is handed to
		// GTable.sort unchanged. Called from createTable and after every addReportFromProperties.
		table.sort(REPORT_KEY_COLUMN_INTNAME,(byte)2);
	}

	/** Save selected report in specified file format. */
	public void saveSelectedReport(String format)
	{
	  
        // The selected view row is mapped to a model row key because sorting and the date filter
        // make view order differ from model order.
        int selectedRow = myGTable.getSelectedRow();
		Object modelRow = myGTable.getRowController().convertRowViewToRowKey(selectedRow);

		Map map = ((KeyedTableModel)myGTable.getModel()).getRow(modelRow);
		
		// The type, the group and the chosen format's size cell are read from the row map; for
		// example, format P reads the pdf column.
		String apiReportType=(String)map.get(REPORT_TYPE_COLUMN_INTNAME);		
		String gcmType=(String)map.get(REPORT_GCM_COLUMN_INTNAME);	

        String availability=(String)map.get(columnForFormat(format));

        // This call differs from the one in showSelectedReport only in the final argument, false
        // here and true there.
        getToolFrame().getContext().downloadReport(apiReportType,this.member,format,availability, gcmType,getDate(),false);
	}

	/** Show selected report in specified file format. */
	final void showSelectedReport(String format)
	{
        // Same row lookup as saveSelectedReport; only the last downloadReport argument differs.
        int selectedRow = myGTable.getSelectedRow();
		Object modelRow = myGTable.getRowController().convertRowViewToRowKey(selectedRow);

		Map map = ((KeyedTableModel)myGTable.getModel()).getRow(modelRow);
		
		String  apiReportType=(String)map.get(REPORT_TYPE_COLUMN_INTNAME);
		String gcmType=(String)map.get(REPORT_GCM_COLUMN_INTNAME);	

        String availability=(String)map.get(columnForFormat(format));

       getToolFrame().getContext().downloadReport(apiReportType,this.member,format,availability, gcmType,getDate(),true);
	}
    
	/** Returns the column name according to the specified report type*/
	private String  columnForFormat(String format)
	{
		// P, X and Z map to their own columns; every other code, T included, falls through to the
		// txt column. A null format throws NullPointerException.
		if(format.equals("P"))
			return REPORT_AVAILABILITY_PDF_COLUMN_INTNAME;
		else if(format.equals("X"))
			return REPORT_AVAILABILITY_XML_COLUMN_INTNAME;
		else if(format.equals("Z"))
			return REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME;
		else
			return REPORT_AVAILABILITY_TXT_COLUMN_INTNAME;
	}
	
	/** Init functionalities for the component. */
	public void onInit()
	{
	}

	/** Table name accessor */
	public String getTableName()
	{
		// The table's settings name doubles as the table name.
		return myGTable.getGTableSettings();
	}
    	
	/** Adds a report row.
	 *  Property keys :
	 *  ReportType,Description,Tooltip,AvailableSince
	 */
	public void addReportFromProperties(Properties properties)
	{
		// ReportType with an empty group forms the row key, so a type already in the table is not
		// added twice. The format cells start empty, and missing properties are stored as null.
		addReportRow(properties.getProperty("ReportType"),
					 properties.getProperty("Description"),
					 "", // no default availability
					 properties.getProperty("Tooltip"),
					 properties.getProperty("AvailableSince"),
						"" // no group default
					 );
		// The table is re-sorted after each single addition, so loading n reports sorts n times.
		setSortKey(this.myGTable);
	}
    
	/** Configures table columns.*/
	public void configureColumns()
	{
		try
		{
			// Each pack has its own try, so if one column throws IllegalArgumentException the
			// trace is printed and the next column is still handled.
			myGTable.packColumn(REPORT_TYPE_COLUMN_INTNAME);
			
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			myGTable.packColumn(REPORT_DESCRIPTION_COLUMN_INTNAME);
			
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		
		// The four format columns get a fixed width of 150 instead of being packed.
		myGTable.getColumn(REPORT_AVAILABILITY_TXT_COLUMN_INTNAME).setWidth(150);
		myGTable.getColumn(REPORT_AVAILABILITY_PDF_COLUMN_INTNAME).setWidth(150);
		myGTable.getColumn(REPORT_AVAILABILITY_XML_COLUMN_INTNAME).setWidth(150);
		myGTable.getColumn(REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME).setWidth(150);
	}
    	
	/** Clears reports status */    
	public void reloadReport()
	{
		KeyedTableModel model=(KeyedTableModel)this.myGTable.getModel();
		try
		{
			// Iterates from the last index down, so removing the current row does not shift the
			// indices still to be visited.
			for(int i=model.getRowCount()-1;i>=0;i--)
			{
				Object rowKey=model.getRowKey(i);
				Object invariantType=model.getValueAt(rowKey,REPORT_TYPE_COLUMN_INTNAME);
				
				boolean switchColumn=true;
			
				// rows of a group are keyed by type plus group; they fall back to the plain type row
				if(!rowKey.equals(invariantType))
				{
					// Example: a row keyed ABG1 with type AB is removed. If no AB row exists, one
					// is built from its description, tooltip and AvailableSince with an empty
					// group and empty cells, and AB is blanked below. If AB already exists, the
					// group row is just dropped and nothing is blanked for it.
					Map rowMap=model.removeRow(rowKey);			
				
					if(model.getRowByKey(invariantType)==-1)
					{	
						addReportRow(
							(String)invariantType, 
							(String)rowMap.get(REPORT_DESCRIPTION_COLUMN_INTNAME), 
							"",
							(String)rowMap.get(REPORT_TOOLTIP_COLUMN_INTNAME),
							(String)rowMap.get("AvailableSince"),
							""
							);
						rowKey=invariantType;
					}
					else
					{
						switchColumn=false;
						rowMap.clear();
					}
								
				}
				
			
				if(switchColumn)
				{
					// Blanks every format size and the group so no earlier availability survives a
					// reload; the type and description cells, which are not written here, are then
					// reported as changed.
					model.setValueAt("",rowKey,REPORT_AVAILABILITY_PDF_COLUMN_INTNAME);
					model.setValueAt("",rowKey,REPORT_AVAILABILITY_TXT_COLUMN_INTNAME);
					model.setValueAt("",rowKey,REPORT_AVAILABILITY_XML_COLUMN_INTNAME);
					model.setValueAt("",rowKey,REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME);
					model.setValueAt("",rowKey,REPORT_GCM_COLUMN_INTNAME);
	 
					myGTable.fireTableCellChanged(rowKey,REPORT_TYPE_COLUMN_INTNAME);
					myGTable.fireTableCellChanged(rowKey,REPORT_DESCRIPTION_COLUMN_INTNAME);
				}
			}
			// The business date's time in milliseconds replaces the Long.MAX_VALUE first bound set
			// in createTable, and the filters are reapplied; dateReportFilter and filters must
			// already have been set by createTable.
			this.dateReportFilter.setRange( this.getDate().getTime() , (long)0, false);
			this.myGTable.applyFilter(filters);
			
		
			this.myGTable.repaintTable();
		}
		catch(TableException e)
		{
		   e.printStackTrace();
		}


	}
	/** Applies specified report available to each report type */   			
	public void applyReportData(ReportIndex reportIndex,Map statics)
	{
		// A null index changes nothing, not even the blanking below.
		if(reportIndex==null)
			return;
   
		KeyedTableModel model=(KeyedTableModel)this.myGTable.getModel();
		try
		{      
			// Folds group rows and blanks cells exactly as reloadReport does, but fires no cell
			// events and leaves the date filter untouched.
			for(int i=model.getRowCount()-1;i>=0;i--)
			{
				Object rowKey=model.getRowKey(i);
				Object invariantType=model.getValueAt(rowKey,REPORT_TYPE_COLUMN_INTNAME);
				
				boolean switchColumn=true;
			
				// rows of a group are keyed by type plus group; they fall back to the plain type row
				if(!rowKey.equals(invariantType))
				{
					Map rowMap=model.removeRow(rowKey);			
				
					if(model.getRowByKey(invariantType)==-1)
					{	
						addReportRow(
							(String)invariantType, 
							(String)rowMap.get(REPORT_DESCRIPTION_COLUMN_INTNAME), 
							"",
							(String)rowMap.get(REPORT_TOOLTIP_COLUMN_INTNAME),
							(String)rowMap.get("AvailableSince"),
							""
							);
						rowKey=invariantType;
					}
					else
					{
						switchColumn=false;
						rowMap.clear();
					}
								
				}
				
			
				if(switchColumn)
				{
					model.setValueAt("",rowKey,REPORT_AVAILABILITY_PDF_COLUMN_INTNAME);
					model.setValueAt("",rowKey,REPORT_AVAILABILITY_TXT_COLUMN_INTNAME);
					model.setValueAt("",rowKey,REPORT_AVAILABILITY_XML_COLUMN_INTNAME);
					model.setValueAt("",rowKey,REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME);
					model.setValueAt("",rowKey,REPORT_GCM_COLUMN_INTNAME);
				}
			}

			this.myGTable.repaintTable();

			// Only this member's entry is used: a map from group name to a map from report type to
			// a Vector of SizeEntry. With no entry the table stays blanked.
			Map map = reportIndex.getGroup(member);
			
			if(map==null)
				return;
		
			for(Iterator iter=map.keySet().iterator();iter.hasNext();)
			{
				String currentGroupName=(String)iter.next();
																
				Map groupMap = (Map)map.get(currentGroupName);
				if(groupMap==null)
					continue;
					
				// A null group name counts as the empty group, so its rows are keyed by the plain
				// type.
				if(currentGroupName==null)
					currentGroupName = "";
	
				for (Iterator jter=groupMap.keySet().iterator();jter.hasNext();)
				{	
					String currentRowType = (String)jter.next();			    
            
					Vector vector=(Vector)groupMap.get(currentRowType);
                 
					Object rowKey=null;
     
					// Example: type AB in group G1 looks for key ABG1; in the empty group it looks
					// for AB.
					String realRowType=currentRowType + currentGroupName;

					int rowIndex= model.getRowByKey(realRowType);

					boolean createNew=rowIndex==-1; // start condition
			
					if(createNew)
					{
						if(currentGroupName==null || "".equals(currentGroupName))
						{
							for(int i= model.getRowCount()-1;i>=0;i--)
							{
								rowKey=model.getRowKey(i);
								Object type=model.getValueAt(rowKey,REPORT_TYPE_COLUMN_INTNAME);
								if(type.equals(currentRowType))
								{
									model.getRow(rowKey);
									break;
								}
							}
						}
						else
						{
							// For a group row, a plain type row whose four format cells are all
							// empty is removed, so the type then appears only under its group; a
							// plain row with any size is kept beside the group row.
							Map rowMap =model.getRow(currentRowType);
							
							if(rowMap==null) // no row yet    
								createNew=true; // OK
							else
							{
								// check report availability
								if(	"".equals(rowMap.get(REPORT_AVAILABILITY_PDF_COLUMN_INTNAME)) && 
									"".equals(rowMap.get(REPORT_AVAILABILITY_XML_COLUMN_INTNAME)) &&
									"".equals(rowMap.get(REPORT_AVAILABILITY_TXT_COLUMN_INTNAME)) &&
									"".equals(rowMap.get(REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME)))
									model.removeRow(currentRowType);
							
							}
						}
					}
                 

					String updatedKey=null;
					
					if(createNew)
					{						
						// A new row takes its description, tooltip and AvailableSince from the
						// statics entry for the type; a type with no such entry gets no row, and
						// its sizes are skipped.
						Properties properties=(Properties)statics.get(currentRowType);

						if(properties==null)// unable to proceed
							continue;

						updatedKey=addReportRow(
							currentRowType, 
							properties.getProperty("Description"), 
							"",
							properties.getProperty("Tooltip"),
							properties.getProperty("AvailableSince"),
							currentGroupName
						);
														
					}
					else
					{
						 updatedKey= realRowType;
					}

					// Each SizeEntry writes its sizeText into the column chosen by its title
					// letter P, T, X or Z. Null entries and other titles are ignored, nothing is
					// written if the row is absent, and a later entry with the same letter
					// overwrites an earlier one.
					for(Iterator kter= vector.iterator();kter.hasNext();)
					{
					 
						SizeEntry entry=(SizeEntry)kter.next();
						
						if(entry==null)
							continue;

						if(model.getRowByKey(realRowType)==-1)
							continue;
						
						Object columnValue=null;
						if("P".equals(entry.title))
						{
							model.setValueAt(entry.sizeText,updatedKey,REPORT_AVAILABILITY_PDF_COLUMN_INTNAME);
							columnValue=REPORT_AVAILABILITY_PDF_COLUMN_INTNAME;
						}
						else if("T".equals(entry.title))
						{
							model.setValueAt(entry.sizeText,updatedKey,REPORT_AVAILABILITY_TXT_COLUMN_INTNAME);
							columnValue=REPORT_AVAILABILITY_TXT_COLUMN_INTNAME;
						}
						else if("X".equals(entry.title))
						{
							model.setValueAt(entry.sizeText,updatedKey,REPORT_AVAILABILITY_XML_COLUMN_INTNAME);
							columnValue=REPORT_AVAILABILITY_XML_COLUMN_INTNAME;
						}
						else if("Z".equals(entry.title))
						{
							model.setValueAt(entry.sizeText,updatedKey,REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME);
							columnValue=REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME;
						}
					}
                 
				}
			}
			// A single repaint after all sizes have been written.
			myGTable.repaintTable();
		}
		catch(TableException e)
		{
			e.printStackTrace();
		}
	}

	
	/** Adds a report row unless one with the same key exists; returns the row key */
	private String addReportRow(String reportType,	String reportDescription, String availability, 
		String reportTooltip, String availableSince, String gcmType)
		{
		// Example: type AB with group G1 gives key ABG1, and with an empty group it gives AB. If
		// the key already exists, nothing changes and that key is still returned, so callers can
		// write into the existing row.
		KeyedTableModel model=(KeyedTableModel)this.myGTable.getModel();
		Map row = null; 
		
		// row key is the report type followed by the group
		String realKey=reportType + gcmType;
		
		if(model.getRowByKey(realKey)==-1)
		{
			row= new HashMap();
			row.put(REPORT_KEY_COLUMN_INTNAME,realKey);
			row.put(REPORT_TYPE_COLUMN_INTNAME,reportType);// real type
			row.put(REPORT_TOOLTIP_COLUMN_INTNAME,reportTooltip);
			row.put(REPORT_DESCRIPTION_COLUMN_INTNAME,reportDescription);
			row.put(REPORT_GCM_COLUMN_INTNAME,gcmType);
		

			// All four format cells start with the same availability value; callers pass an empty
			// string.
			row.put(REPORT_AVAILABILITY_PDF_COLUMN_INTNAME,availability);
			row.put(REPORT_AVAILABILITY_XML_COLUMN_INTNAME,availability);
			row.put(REPORT_AVAILABILITY_TXT_COLUMN_INTNAME,availability);
			row.put(REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME,availability);

			
			// Stored under the literal name AvailableSince, the column the date filter is named
			// after.
			row.put("AvailableSince",availableSince);
		}
	
		if(row!=null)
		{
			try
			{
				// A TableException is printed, and the key is returned even though no row was
				// added.
				model.addRow(row);
			}
			catch(TableException e)
			{
				e.printStackTrace();
			}
		}
		return realKey;
	}
	/** Resets this frame */  
	public void reset()
	{
		// Resetting is the same as reloading: groups folded, cells blanked and the filter range
		// reset.
		reloadReport();
	}

	/** Creates the table model. */
	@Override
	protected KeyedTableModel createTableModel()
	{
		// Rows are keyed by their key column (type plus group), which every getRowByKey lookup in
		// this class relies on.
		return new KeyedTableModel(REPORT_KEY_COLUMN_INTNAME);
	}
		
	/** Creates the table. */
	@Override
	protected GTable createTable(KeyedTableModel model)
	{
		// The descriptor only collects column definitions and is cleared once the table has been
		// built.
		TableDescriptor columnData = new TableDescriptor();
		columnData.setContainerSettings(new FontAndLocaleProvider());
		columnData.setTextSettings(new MessageBundleStrings());
		columnData.setCellRenderer(new ReportCellRenderer());// default
		
		Map props = new HashMap();
		
		props.put("Table.ForegroundOdd",GuiConstants.TABLE_FOREGROUND_COLOR);
		props.put("Table.BackgroundOdd",GuiConstants.TABLE_BACKGROUND_COLOR);
		props.put("Table.ForegroundEven",GuiConstants.DEFAULT_FOREGROUND_COLOR);
		props.put("Table.BackgroundEven",GuiConstants.ALTERNATE_ROW_COLOR);		
		props.put("Table.SelectedCellForeground",GuiConstants.SELECTION_FOREGROUND_COLOR);	
		props.put("Table.SelectedCellBackground",GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);	
		props.put("Table.ConnectionDownCellBackground",GuiConstants.RED_COLOR);
		props.put("Table.ConnectionDownCellForeground",GuiConstants.WHITE_COLOR);
		props.put("Table.ConnectionWarningCellBackground",GuiConstants.SALMON_COLOR);
		props.put("Table.ConnectionWarningCellForeground",GuiConstants.WHITE_ALT_COLOR);
		props.put("Table.InactiveStatusCellBackground",GuiConstants.YELLOW_COLOR);
		props.put("Table.InactiveStatusCellForeground",GuiConstants.BLACK_COLOR);
		columnData.setColors(props);
		
		KeyedTableModel tableModel = model;

		ColumnInfo col;
		col = new ColumnInfo();
		col.setKey(REPORT_KEY_COLUMN_INTNAME);
		col.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "REPORT_KEY_COLUMN_HEADER"));
		columnData.addColumn(col);
		columnData.addColumnName(col.getKey());
		// addAlignment takes no column key, so each alignment lines up with its column only
		// through call order; keep the calls together when adding or moving a column.
		columnData.addAlignment(new Integer(SwingConstants.RIGHT));
		columnData.setComparator(REPORT_KEY_COLUMN_INTNAME, new ColumnEditor());
		columnData.setFormat(col.getKey(),(Format)null);

		col = new ColumnInfo();
		col.setKey(REPORT_GCM_COLUMN_INTNAME);
		col.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "REPORT_GCM_COLUMN_HEADER"));
		columnData.addColumn(col);
		columnData.addColumnName(col.getKey());
		columnData.addAlignment(new Integer(SwingConstants.RIGHT));
		columnData.setComparator(REPORT_GCM_COLUMN_INTNAME, new ColumnEditor());
		columnData.setFormat(col.getKey(),(Format)null);



		col = new ColumnInfo();
		col.setKey(REPORT_TYPE_COLUMN_INTNAME);
		col.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "REPORT_TYPE_COLUMN_HEADER"));
		columnData.addColumn(col);
		columnData.addColumnName(col.getKey());
		columnData.addAlignment(new Integer(SwingConstants.RIGHT));
		columnData.setComparator(REPORT_TYPE_COLUMN_INTNAME, new ColumnEditor());
		columnData.setFormat(col.getKey(),(Format)null);

		col = new ColumnInfo();
		col.setKey(REPORT_DESCRIPTION_COLUMN_INTNAME);
		col.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "DESCRIPTION"));
		columnData.addColumn(col);
		columnData.addColumnName(col.getKey());
		columnData.addAlignment(new Integer(SwingConstants.RIGHT));
		columnData.setComparator(REPORT_DESCRIPTION_COLUMN_INTNAME, new ColumnEditor());
		columnData.setFormat(col.getKey(),(Format)null);

		col = new ColumnInfo();
		col.setKey(REPORT_AVAILABILITY_PDF_COLUMN_INTNAME);
		col.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "REPORT_AVAILABILITY_PDF_COLUMN_HEADER"));
		columnData.addColumn(col);
		columnData.addColumnName(col.getKey());
		columnData.addAlignment(new Integer(SwingConstants.LEFT));
		columnData.setComparator(REPORT_AVAILABILITY_PDF_COLUMN_INTNAME, new ColumnEditor());
		// Size cells are shown through ByteSizeFormat with argument 2 and are left-aligned, unlike
		// the text columns.
		columnData.setFormat(col.getKey(),new ByteSizeFormat(2));
	
		col = new ColumnInfo();
		col.setKey(REPORT_AVAILABILITY_XML_COLUMN_INTNAME);
		col.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "XML"));
		columnData.addColumn(col);
		columnData.addColumnName(col.getKey());
		columnData.addAlignment(new Integer(SwingConstants.LEFT));
		columnData.setComparator(REPORT_AVAILABILITY_XML_COLUMN_INTNAME, new ColumnEditor());
		columnData.setFormat(col.getKey(),new ByteSizeFormat(2));

		col = new ColumnInfo();
		col.setKey(REPORT_AVAILABILITY_TXT_COLUMN_INTNAME);
		col.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "TXT"));
		columnData.addColumn(col);
		columnData.addColumnName(col.getKey());
		columnData.addAlignment(new Integer(SwingConstants.LEFT));
		columnData.setComparator(REPORT_AVAILABILITY_TXT_COLUMN_INTNAME, new ColumnEditor());
		columnData.setFormat(col.getKey(),new ByteSizeFormat(2));

		col = new ColumnInfo();
		col.setKey(REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME);
		col.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "REPORT_AVAILABILITY_ZIP_COLUMN_HEADER"));
		columnData.addColumn(col);
		columnData.addColumnName(col.getKey());
		columnData.addAlignment(new Integer(SwingConstants.LEFT));
		columnData.setComparator(REPORT_AVAILABILITY_ZIP_COLUMN_INTNAME, new ColumnEditor());
		columnData.setFormat(col.getKey(),new ByteSizeFormat(2));

		col = new ColumnInfo();
		col.setKey("AvailableSince");
		col.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "AVAIALABLE_SINCE"));
		columnData.addColumn(col);
		columnData.addColumnName(col.getKey());
		columnData.addAlignment(new Integer(SwingConstants.RIGHT));
		// AvailableSince has no comparator and is displayed with DateOnlyFormat, while the date
		// filter below compares its values as yyyyMMdd.
		columnData.setComparator("AvailableSince", null);
		columnData.setFormat(col.getKey(),new DateOnlyFormat());

			
		List constrain = new LinkedList();
		constrain.add(REPORT_KEY_COLUMN_INTNAME);
		// The key column is passed in the constraint list to TableFactory; key and AvailableSince
		// are then hidden but stay in the model for lookups and filtering.
		GTable tableView = TableFactory.createTable(DescriptionTable.class,columnData,tableModel,true,null,null,true,constrain);
		tableView.show("AvailableSince",false);
		tableView.show(REPORT_KEY_COLUMN_INTNAME,false);
		
		tableView.setHeaderCopyToExcelOnRowPaste(true);
		
		// The mouse listener and the row-controller listener both receive this panel.
		tableView.addMouseListener(new PopupMenuHandler(this));
		
		tableView.addRowControllerListener(new TableEventListener(this,tableView));

			
		dateReportFilter = new DateBoundsAdjuster();
		dateReportFilter.setName("AvailableSince");
		dateReportFilter.setComparator(new DateComparator("yyyyMMdd"));
		// Long.MAX_VALUE stays as the first bound until reloadReport replaces it with the business
		// date's time.
		dateReportFilter.setRange( Long.MAX_VALUE , (long)0, false);

		// filters holds the same instance that is added to the table, so reloadReport can reapply
		// it after changing the range.
		filters = new TableFilter[]{dateReportFilter};
		tableView.addFilter(dateReportFilter);
		// Sorts by key before any rows exist; addReportFromProperties repeats the sort as rows
		// arrive.
		setSortKey(tableView);
		
		
		 columnData.clear();
        
		return tableView;
	}

	@Override
	protected String getSubscribeName()
	{
		return "";
	}
	
	/** Not used by this panel. */
	@Override
	public void loadData(Map otherStaticData,int table_index)
	{
	}

	@Override
	public String getComponentName()
	{
		return componentName;
	}

	public void setComponentName(String cname)
	{
		// The name is also set on the table component, so myGTable must exist before this is
		// called.
		componentName = cname;
		Component co = (Component) myGTable;
		co.setName(cname);
	}

	/** This tool has no filter panel. */
	@Override
	protected FilterPanel createFilterPanel()
	{
		return null;
	}

	@Override
	protected void destroy()
	{
	}

	@Override
	public void applyFilters(Map param0)
	{
	}
}
