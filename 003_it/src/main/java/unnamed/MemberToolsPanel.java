package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The tools dialog's table: one row per tool of the system, with whether the group has it, its
 * functionality level (one of the tool's levels) and whether it is read only. It tells the tools
 * taken away and the tools granted or changed since the group's tools were applied.
 */
public class MemberToolsPanel extends JPanel {

    private static final int GRANTED = 0, NAME = 1, LEVEL = 2, READONLY = 3;

    private final String memberId;
    private final String groupId;
    private final List toolList = new ArrayList();
    /** The tools the group had, by tool id. */
    private final Map granted = new HashMap();
    private final DefaultTableModel model;
    private final JTable table;

    public MemberToolsPanel(String toolId, String memberId, String groupId) {
        super(new BorderLayout());
        this.memberId = memberId;
        this.groupId = groupId;
        model = new DefaultTableModel(new Object[] {
            ResourceBundleRegistry.getString(toolId, "TOOLS_GRANTED_COLUMN_HEADER"),
            ResourceBundleRegistry.getString(toolId, "TOOLS_NAME_COLUMN_HEADER"),
            ResourceBundleRegistry.getString(toolId, "TOOLS_LEVEL_COLUMN_HEADER"),
            ResourceBundleRegistry.getString(toolId, "TOOLS_READONLY_COLUMN_HEADER")}, 0) {
            public Class getColumnClass(int col) {
                return col == GRANTED || col == READONLY ? Boolean.class : Object.class;
            }

            public boolean isCellEditable(int row, int col) {
                return col != NAME;
            }
        };
        table = new JTable(model);
        table.getColumnModel().getColumn(LEVEL).setCellEditor(new ComboBoxCellEditor(new JComboBox()));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void addTool(Tool tool) {
        toolList.add(tool);
        String levels = tool.getFunctionalityLevels();
        List levelList = levels == null || levels.length() == 0 ? new ArrayList()
            : Arrays.asList(levels.split(String.valueOf(Constants.LIST_SEPARATOR)));
        String first = levelList.isEmpty() ? "" : (String) levelList.get(0);
        model.addRow(new Object[] {Boolean.FALSE, tool.getName(), new ComboBoxValue(levelList, first), Boolean.FALSE});
    }

    /** Marks the group's tools (MemberToolInfo) in the table. */
    public void applyMembers(List grantedTools) {
        granted.clear();
        for (Iterator it = grantedTools.iterator(); it.hasNext();) {
            MemberToolInfo mti = (MemberToolInfo) it.next();
            granted.put(mti.getToolId(), mti);
            int row = rowOf(mti.getToolId());
            if (row >= 0) {
                model.setValueAt(Boolean.TRUE, row, GRANTED);
                ComboBoxValue level = (ComboBoxValue) model.getValueAt(row, LEVEL);
                level.setSelectedValue(mti.getFunctionalityLevel());
                level.setOriginalValue(mti.getFunctionalityLevel());
                model.setValueAt(mti.getReadonly(), row, READONLY);
            }
        }
    }

    private int rowOf(String toolId) {
        for (int i = 0; i < toolList.size(); i++) {
            if (((Tool) toolList.get(i)).getId().equals(toolId))
                return i;
        }
        return -1;
    }

    /** The ids of the tools the group had and no longer has. */
    public List collectRemovals() {
        stopEditing();
        List removed = new ArrayList();
        for (int i = 0; i < toolList.size(); i++) {
            String id = ((Tool) toolList.get(i)).getId();
            if (granted.containsKey(id) && !Boolean.TRUE.equals(model.getValueAt(i, GRANTED)))
                removed.add(id);
        }
        return removed;
    }

    /** The tools granted anew, or whose level or read-only flag changed. */
    public List collectChanges() {
        stopEditing();
        List changes = new ArrayList();
        for (int i = 0; i < toolList.size(); i++) {
            Tool tool = (Tool) toolList.get(i);
            if (!Boolean.TRUE.equals(model.getValueAt(i, GRANTED)))
                continue;
            String level = ((ComboBoxValue) model.getValueAt(i, LEVEL)).getSelectedValue();
            Boolean readonly = Boolean.TRUE.equals(model.getValueAt(i, READONLY)) ? Boolean.TRUE : Boolean.FALSE;
            MemberToolInfo old = (MemberToolInfo) granted.get(tool.getId());
            if (old == null || !level.equals(old.getFunctionalityLevel()) || !readonly.equals(old.getReadonly())) {
                String markets = old != null ? old.getMarkets() : tool.getAvailableMarkets();
                changes.add(new MemberToolInfo(memberId, groupId, tool.getId(), level, markets, readonly));
            }
        }
        return changes;
    }

    private void stopEditing() {
        if (table.getCellEditor() != null)
            table.getCellEditor().stopCellEditing();
    }
}
