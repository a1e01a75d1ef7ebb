/*
 * Shows underlying prices in a keyed table whose layout comes from a descriptor built once, when
 * the class is loaded. updateRow adds or updates rows by key. Two listeners refresh the row-count
 * title on the scroll pane border. The filter section sits at the top and a message and status bar
 * at the bottom. Table column settings are saved as numbered entries and joined again on restore.
 * The panel also serves as the table colorizer's status source.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import unnamed.BaseCellColorizer;
import unnamed.Constants;
import unnamed.DescriptorException;
import unnamed.RowStatusSource;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;

/**
 * Implement the Underlying Price tool user interface.
 */
public class UnderlyingPriceTool extends BitopToolPanel implements RowStatusSource{

	private GTable table;
    /**
     * Shared by all instances. If building it fails, the stack trace is printed and the field
     * stays null.
     */
    private static TableDescriptor tableDefinition;
    private JScrollPane scrollPane;
    private UnderlyingPriceFilterUI filterSectionUI;
    /**
     * Prefix for saved setting names, followed by the chunk index: TB0, TB1 and so on.
     */
    private static final String TABLE = "TB";
    private List tableDataSaved;
    /**
     * The key column name. Each row map gets its key stored under this name.
     */
    private static final String KEY = "KEY";
    private JLabel message;

    static{
        try{
             tableDefinition = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.BITOP_UNDERLYING_PRICE_TB_ID));  
        }catch(DescriptorException e){
            e.printStackTrace();
        }
    }
	
	public UnderlyingPriceTool(BitopToolContext context){
        super(context);
    }
	
	@Override
	public void refreshView(){
		if (table != null)
			table.repaintTable();
		
		filterSectionUI.refreshFilters();
		
	}
	@Override
	protected void clearRows(){
		// Clears the status message and then removes all rows as one range. With 5 rows, that
		// range is 0 to 4.
		setMessage(null,"");
		KeyedTableModel tablemodel = (KeyedTableModel)table.getModel();
		int rowCount = tablemodel.getRowCount();
        if(rowCount > 0)
            tablemodel.removeRow(0, rowCount - 1);
		
	}
	@Override
	public void updateRow(Object key, Map map){
		// Returns quietly once destroy has set the table to null.
		if(table == null)
            return;
		
		KeyedTableModel tablemodel = (KeyedTableModel)table.getModel();
        int row = tablemodel.getRowByKey(key);
        // The caller's map is changed in place so the key is stored under the key column.
        map.put(KEY, key);
        try{
            // A row index of -1 means the key is absent, so the row is added. Otherwise the
            // existing row is updated. A TableException is printed and not rethrown.
            if(row == -1)
                tablemodel.addRow(map);
            else
                tablemodel.update(key, map);
        } catch(TableException e)
        {
            e.printStackTrace();
        }
		
	}
	
    @Override
    protected void initialize(){
        // The table is built first: it creates the scroll pane and sets its title. The status
        // panel creates the message label that clearRows writes to.
        initTable();
        initFilterSection();
        initStatusPanel();
    }

    @Override
    protected void destroy(){
      // The model's internal structure is removed before the table is destroyed. Setting the
      // fields to null makes a later updateRow return early.
      if(filterSectionUI != null){
        filterSectionUI.destroy();
        filterSectionUI = null;
      }
      if(table != null){
 
        KeyedTableModel model = (KeyedTableModel)table.getModel();
        model.removeInternalStruct();
        table.destroy();
        table = null;
      }
      if(scrollPane != null){
        scrollPane.removeAll();
        scrollPane = null;
      }
    }
    
    protected void initStatusPanel(){
        JPanel panel  = new JPanel();
        panel.setLayout(new BorderLayout());
        
        message = new JLabel();
        message.setHorizontalAlignment(JLabel.RIGHT);
        panel.add(message, BorderLayout.CENTER);
        
        panel.add(createStatusComponent(), BorderLayout.WEST);
        add(panel, BorderLayout.SOUTH);
    }
    
    protected void initFilterSection()
    {
        filterSectionUI = new UnderlyingPriceFilterUI(listener);
        add(filterSectionUI, BorderLayout.NORTH);
    }
 
    protected void initTable(){
		
        table = TableFactory.createTable(KeyedTableModel.class, UnderlyingPriceTable.class, tableDefinition, KEY, true, null, this, true);
        // The colorizer receives this panel as its RowStatusSource, so it asks the two status
        // methods below for each row.
        table.setDefaultCellRenderer(new BaseCellColorizer(this));  
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        

        UnderlyingPriceTableListener tablelistener = new UnderlyingPriceTableListener(this);
        addTableDataListener(table, tablelistener);
        
        UnderlyingPriceFilterListener modellistener = new UnderlyingPriceFilterListener(this);
        addTableModelListener(table, modellistener);
        
        ((KeyedTableModel)table.getModel()).addHiddenColumn("SID");
        scrollPane = new JScrollPane();
        // Called only after the scroll pane exists, because it sets that pane's border. Here it
        // shows a count of 0.
        updateRowCountTitle();
        scrollPane.setViewportView(table);
        add(scrollPane, BorderLayout.CENTER);
    }
    
    @Override
    public String getInstrumentStatusByRow(Object column, Object rowKey, GTable gTable)
    {
        // No instrument status is reported for any row.
        return null;
    }
    
    @Override
    public String getSubscriptionStatusByField(Object column, Object rowKey, GTable gTable)
    {
        // Reads the row's hidden SID and asks the tool listener for its subscription status. It
        // returns null when there is no listener.
        KeyedTableModel model = (KeyedTableModel)gTable.getModel();
        String sid = (String)model.getValueAt(rowKey, "SID");
        return listener != null ? listener.getSubscriptionStatus(sid) : null;	
    }
    
    @Override
    protected void collectFrameData(List list, String frameKey, ToolFrame frame)
    {
        // Splits the table settings into chunks and adds one entry per chunk carrying the frame
        // key, serial number, name and value. Three chunks give TB0, TB1 and TB2.
        long toolFrameSerialNumber = frame.getToolFrameSerialNumber();
        List columnSettings = DockingWindowsUtils.splitSettings(table.getGTableSettings());
        int size = columnSettings.size();
        for(int i = 0; i < size; i++)
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append(GuiConstants.FRAME_KEY).append(Constants.VALUE_START).append(frameKey).append(Constants.VALUE_END);
            buffer.append(GuiConstants.FRAME_SERIAL).append(Constants.VALUE_START).append(toolFrameSerialNumber).append(Constants.VALUE_END);
            buffer.append(GuiConstants.SETTING_NAME).append(Constants.VALUE_START).append(TABLE).append(i).append(Constants.VALUE_END);
            buffer.append(GuiConstants.SETTING_VALUE).append(Constants.VALUE_START).append((String)columnSettings.get(i)).append(Constants.VALUE_END);
            list.add(buffer);
        }
    }
    
    @Override
    protected void setFrameData(String name, String value)
    {
        // Collects every value whose name starts with TB, in arrival order. That order becomes the
        // join order in setFrameDataSetting.
        if(name.startsWith(TABLE))
        {
            if(tableDataSaved == null)
                tableDataSaved = new ArrayList();
            tableDataSaved.add(value);
        }
    }

    @Override
    protected void setFrameDataSetting()
    {
        // Joins the collected chunks, applies the result only if it is non-empty, and then
        // discards the buffer. A repeated call does nothing until new data arrives.
        if(tableDataSaved != null && !tableDataSaved.isEmpty())
        {
            Object settings = DockingWindowsUtils.joinSettings(tableDataSaved);
            if(settings != null && settings.toString().length() != 0)
                table.setGTableSettings(settings.toString());
            tableDataSaved.clear();
            tableDataSaved = null;
        }
    }

    final void updateRowCountTitle()
    {
        // Each call replaces the border with a new titled border showing the translated total, in
        // 11-point italic Dialog.
        int count = table.getRowCount();
        String label = new StringBuilder().append(ActionFactory.translate("TOTAL_ROWS", new String[]{String.valueOf(count)}, listener.getToolUnit())).toString();
        scrollPane.setBorder(new TitledBorder(null, label, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
    }
    
    /**
     * An icon of null and empty text, as clearRows passes, blank the message label.
     */
    public void setMessage(Icon icon, String errorMessage){
        message.setIcon(icon);
        message.setText(errorMessage);
    }
    
}
