package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The tools granted to one group (tool, functionality level, markets, read only), with a button
 * that opens the tools dialog of the group.
 */
public class GroupToolsPanel extends JPanel implements ActionListener {

    private static final String TOOL = "ToolName", LEVEL = "FunctionalityLevel", MARKETS = "Markets", READONLY = "Readonly";

    AdminToolFrame owner;
    private String toolId;
    protected EditableColumnTable table;
    protected KeyedTableModel tableModel;
    private JButton selectTools;
    private GroupInfo group;
    private List tools;

    public GroupToolsPanel(AdminToolFrame ownerFrame) {
        super(new BorderLayout());
        owner = ownerFrame;
        toolId = owner.getTool().getToolUnit().getToolId();

        TableDescriptor cm = new TableDescriptor();
        ColumnInfo.create(cm, TOOL, ResourceBundleRegistry.getString(toolId, "TOOLS_NAME_COLUMN_HEADER"), 1, -1);
        ColumnInfo.create(cm, LEVEL, ResourceBundleRegistry.getString(toolId, "TOOLS_LEVEL_COLUMN_HEADER"), 1, -1);
        ColumnInfo.create(cm, MARKETS, ResourceBundleRegistry.getString(toolId, "TOOLS_MARKETS_COLUMN_HEADER"), 1, -1);
        ColumnInfo.create(cm, READONLY, ResourceBundleRegistry.getString(toolId, "TOOLS_READONLY_COLUMN_HEADER"), 1, -1);
        cm.setContainerSettings(new FontAndLocaleProvider());
        cm.setTextSettings(new MessageBundleStrings());
        cm.setCellRenderer(new ColorCellRendererBase());
        Map colorMap = new HashMap();
        colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        colorMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        colorMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        cm.setColors(colorMap);
        table = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, ToolTableRenderer.class, cm, TOOL, false, null, null, false);
        tableModel = (KeyedTableModel) table.getModel();

        JPanel header = new JPanel(new BorderLayout());
        selectTools = new JButton(ResourceBundleRegistry.getString(toolId, "SELECT_TOOLS_POPUP"));
        selectTools.addActionListener(this);
        header.add(selectTools, BorderLayout.WEST);
        add(header, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Shows the tools (MemberToolInfo) granted to the group. */
    public void loadGroup(GroupInfo group, List tools) {
        this.group = group;
        this.tools = tools;
        if (tableModel.getRowCount() > 0) {
            tableModel.removeRow(0, tableModel.getRowCount() - 1);
        }
        for (Iterator it = tools.iterator(); it.hasNext();) {
            MemberToolInfo mti = (MemberToolInfo) it.next();
            Tool tool = owner.getTool().getTool(mti.getToolId());
            Map data = new HashMap();
            data.put(TOOL, tool != null ? tool.getName() : mti.getToolId());
            data.put(LEVEL, ComboBoxValue.getString(mti.getFunctionalityLevel()));
            data.put(MARKETS, mti.getMarkets().replace(Constants.fieldNameSeparator, ';'));
            data.put(READONLY, mti.getReadonly());
            tableModel.addRow(data);
        }
        table.repaintTable();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == selectTools && group != null) {
            owner.modifyTools(group.getMember(), group.getId(), tools);
        }
    }
}
