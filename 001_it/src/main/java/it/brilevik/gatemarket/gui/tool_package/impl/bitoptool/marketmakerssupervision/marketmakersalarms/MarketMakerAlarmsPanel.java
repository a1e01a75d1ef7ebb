/*
 * Shows market maker alarms in a keyed table, with a filter section above it, a status bar below
 * it, and a titled scroll pane around the table. Incoming rows arrive through updateRow, each
 * keyed by its id in the KEY column. A new id is added as a row and a known id is updated in
 * place. The table layout is saved as numbered "TB" chunks by collectFrameData. On restore,
 * setFrameData buffers those chunks and setFrameDataSetting joins them and applies them. Most
 * methods use the table, filter section or message label without a null check, so initialize must
 * run first; destroy releases them.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms;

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
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import unnamed.BaseCellColorizer;
import unnamed.Constants;
import unnamed.DescriptorException;
import unnamed.RowStatusSource;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;

public class MarketMakerAlarmsPanel extends BitopToolPanel implements RowStatusSource
{

    private GTable table;
    /**
     * Shared by all panels and built once when the class loads, from the cached column layout. If
     * building fails, the stack trace is printed and the field stays null.
     */
    private static TableDescriptor tableDefinition;
    private JScrollPane scrollPane;
    private AlarmFilterSectionPanel filterSectionUI;
    /**
     * Prefix for saved layout chunks; the chunk index is appended, giving "TB0", "TB1" and so on.
     */
    private static final String TABLE = "TB";
    /**
     * Holds layout chunks between setFrameData and setFrameDataSetting; it is null when nothing is
     * waiting.
     */
    private List tableDataSaved;
    /**
     * Name of the key column; initTable builds the table around it and updateRow writes each row's
     * id into it.
     */
    private static final String KEY = "KEY";
    private JLabel message;

    static
    {
        try
        {
            tableDefinition = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.BITOP_MMLARMS_TB_ID));
        } 
        catch (DescriptorException dbe)
        {
            dbe.printStackTrace();
        }
    }

    public MarketMakerAlarmsPanel(BitopToolContext context)
    {
        super(context);
    }

    @Override
    public void refreshView()
    {

        if (table != null)
            table.repaintTable();

        // No null check here, so this relies on initialize having built the filter section.
        filterSectionUI.refreshFilters();

    }


    @Override
    public String getInstrumentStatusByRow(Object key, Object id, GTable table)
    {
        // No per-row instrument status is given to the colorizer.
        return null;
    }

    @Override
    public String getSubscriptionStatusByField(Object key, Object field, GTable table)
    {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        // Reads the hidden SID column added in initTable for the row keyed by field. The inherited
        // listener turns it into a status; without a listener the result is null.
        String value = (String) model.getValueAt(field, "SID");
        if (listener != null)
            return listener.getSubscriptionStatus(value);

        return null;
    }

    @Override
    protected void clearRows()
    {
        // Also blanks the status message; the message label must already exist from
        // initStatusPanel.
        showMessage(null, "");
        KeyedTableModel keyedTableModel = (KeyedTableModel) table.getModel();
        int count = keyedTableModel.getRowCount();
        // The guard skips an empty table. For 5 rows the call passes 0 and 4, the first and last
        // index.
        if (count > 0)
        {
            keyedTableModel.removeRow(0, count - 1);
        }

    }

    @Override
    public void updateRow(Object id, Map data)
    {

        // Updates that arrive before initTable or after destroy are dropped.
        if (table == null)
            return;

        KeyedTableModel keyedTableModel = (KeyedTableModel) table.getModel();
        int row = keyedTableModel.getRowByKey(id);

        // Writes the id into the caller's own map, so the model can key the row by the KEY column.
        data.put(KEY, id);
        try
        {

            // getRowByKey returns -1 for an unknown id, so that row is appended; otherwise the
            // existing row is updated.
            if (row == -1)
            {

                keyedTableModel.addRow(data);

            }
            else
            {

                keyedTableModel.update(id, data);

            }
        } catch (TableException e)
        {
            // The failure is printed and swallowed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    @Override
    protected void initialize()
    {
        // The order builds the table and scroll pane first, because updateTitle needs both. The
        // filter section goes NORTH and the status bar goes SOUTH.
        initTable();
        initFilterSection();
        initStatusPanel();

    }

    @Override
    protected void destroy()
    {

        // Each part is checked and nulled, so destroy can run more than once, and a later
        // updateRow returns early.
        if (filterSectionUI != null)
        {
            filterSectionUI.destroy();
            filterSectionUI = null;
        }

        if (table != null)
        {
            KeyedTableModel ktm = (KeyedTableModel) table.getModel();
            // The model's internal structure is released before the table itself is destroyed.
            ktm.removeInternalStruct();
            table.destroy();
            table = null;
        }

        if (scrollPane != null)
        {
            scrollPane.removeAll();
            scrollPane = null;
        }

    }

    protected void initStatusPanel()
    {
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new BorderLayout());
        message = new JLabel();
        message.setHorizontalAlignment(SwingConstants.RIGHT);
        statusPanel.add(message, BorderLayout.CENTER);
        // The inherited status component goes to the west and the message label fills the rest,
        // right-aligned.
        statusPanel.add(createStatusComponent(), BorderLayout.WEST);

        add(statusPanel, BorderLayout.SOUTH);
    }

    protected void initFilterSection()
    {
        // Takes the inherited listener as it is at this moment, so the listener must be set before
        // initialize.
        filterSectionUI = new AlarmFilterSectionPanel(listener);
        add(filterSectionUI, BorderLayout.NORTH);
    }

    protected void initTable()
    {

        table = TableFactory.createTable(KeyedTableModel.class, CancelButtonListener.class, tableDefinition, KEY, true,
                null, this, true);

        // The colorizer gets this panel as its RowStatusSource, which is how
        // getSubscriptionStatusByField is reached.
        table.setDefaultCellRenderer(new BaseCellColorizer(this));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        MarketTables popupMenuTables = new MarketTables(this);
        attachToTable(table, popupMenuTables);

        ActionEntry popupMenuActionEntry = new ActionEntry(this);
        attachToTable(table, popupMenuActionEntry);

        KeyedTableModel ktm = (KeyedTableModel) table.getModel();

        // SID is kept in the model but not shown; getSubscriptionStatusByField reads it.
        ktm.addHiddenColumn("SID");
        scrollPane = new JScrollPane();
        // Must come after the scroll pane is created, because the title is set as the scroll
        // pane's border.
        updateTitle();
        scrollPane.setViewportView(table);
        add(scrollPane, BorderLayout.CENTER);
    }

    @Override
    protected void collectFrameData(List list, String compId, ToolFrame tool_frame)
    {
        long serialNumber = tool_frame.getToolFrameSerialNumber();
        // The table settings string is split into chunks; each chunk becomes one record. For
        // example, 3 chunks give data keys TB0, TB1 and TB2.
        List nodes = DockingWindowsUtils.splitSettings(table.getGTableSettings());
        int l = nodes.size();
        StringBuffer sb;
        for (int i = 0; i < l; i++)
        {
            sb = new StringBuffer();
            // Each record holds the component id, frame serial number, chunk key and chunk value,
            // each as key and value followed by a field separator.
            sb.append(GuiConstants.COMPONENT_ID).append(Constants.KEY_VALUE_SEPARATOR).append(compId)
                    .append(Constants.FIELD_SEPARATOR);
            sb.append(GuiConstants.FRAME_SERIAL_NUMBER).append(Constants.KEY_VALUE_SEPARATOR).append(serialNumber)
                    .append(Constants.FIELD_SEPARATOR);
            sb.append(GuiConstants.DATA_KEY).append(Constants.KEY_VALUE_SEPARATOR)
                    .append(TABLE + i).append(Constants.FIELD_SEPARATOR);
            sb.append(GuiConstants.DATA_VALUE).append(Constants.KEY_VALUE_SEPARATOR)
                    .append((String) nodes.get(i)).append(Constants.FIELD_SEPARATOR);
            list.add(sb);
        }
    }

    @Override
    protected void setFrameData(String key, String str)
    {
        // Keys without the TB prefix are ignored. Chunks are appended in call order, and
        // joinSettings relies on that order.
        if (key.startsWith(TABLE))
        {
            if (tableDataSaved == null)
                tableDataSaved = new ArrayList();
            tableDataSaved.add(str);
            return;
        }

    }

    @Override
    protected void setFrameDataSetting()
    {
        if (tableDataSaved != null && !tableDataSaved.isEmpty())
        {
            Object o = DockingWindowsUtils.joinSettings(tableDataSaved);
            // A null or empty joined string leaves the current table settings unchanged.
            if (o != null && o.toString().length() != 0)
                table.setGTableSettings(o.toString());
            // The buffer is dropped either way, so a later restore starts from nothing.
            tableDataSaved.clear();
            tableDataSaved = null;
        }
    }

    final void updateTitle()
    {
        int rowCount = table.getRowCount();
        String[] vars = new String[]{String.valueOf(rowCount)};
        // The TOTAL_ROWS text is translated with the current row count as its only variable, for
        // the listener's tool unit.
        String total = ActionFactory.translate("TOTAL_ROWS",
                vars, listener.getToolUnit());
        total = new StringBuilder().append(total).toString();
        scrollPane.setBorder(new TitledBorder(null, total, TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font(Font.DIALOG, Font.ITALIC, 11)));
    }

    public void showMessage(Icon icon, String msg) {
        // Passing a null icon and an empty text, as clearRows does, blanks the status area.
        message.setIcon(icon);
        message.setText(msg);
    }

}
