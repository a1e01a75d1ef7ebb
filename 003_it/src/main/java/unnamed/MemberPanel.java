/*
 * Admin tool panel listing members in a keyed table with a name and code filter row, an add button
 * above, and icon columns for deleting and modifying a row. initTable builds the table and its
 * layout, then buildHeader adds the button; loadMembers refills the rows from GroupMember objects.
 * Clicks in the icon columns arrive through onCellChange and go to the owning AdminToolFrame and
 * its tool, and the add button goes to the frame's addMember.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterTextField;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * Table of the members (name, code, type, CCG user) with a delete column "5" and a modify column
 * "6", like GroupPanel; the row key is the member code.
 */
public class MemberPanel extends JPanel implements CellChangeListener, ActionListener {

    AdminToolFrame owner;
    private String toolId;

    protected EditableColumnTable table;
    protected KeyedTableModel tableModel;

    private JButton addMember;

    public MemberPanel(AdminToolFrame ownerFrame) {
        super();
        owner = ownerFrame;
        // The tool id selects the resource strings and icons the panel loads.
        toolId = owner.getTool().getToolUnit().getToolId();
        setLayout(new BorderLayout());
        // initTable runs before buildHeader and already needs the tool id; the two sections take
        // BorderLayout CENTER and NORTH.
        initTable();
        buildHeader();
    }

    /** The upper section: the "add member" button. */
    protected void buildHeader() {
        JPanel panel = new JPanel(new BorderLayout());
        addMember = new JButton(ResourceBundleRegistry.getString(toolId, "ADD_MEMBER_POPUP"));
        addMember.addActionListener(this);
        panel.add(addMember, BorderLayout.WEST);
        add(panel, BorderLayout.NORTH);
    }

    private void initTable() {
        TableDescriptor cm = new TableDescriptor();
        // The ids "5" and "6" created here must match the ids that initTable sizes and
        // onCellChange compares; the other columns use the header constants as both id and title.
        ColumnInfo.create(cm, "5", ResourceBundleRegistry.getString(toolId, "MEMBER_REMOVE_COLUMN_HEADER"), 1, -1);
        ColumnInfo.create(cm, "6", ResourceBundleRegistry.getString(toolId, "MEMBER_MODIFY_COLUMN_HEADER"), 1, -1);
        ColumnInfo.create(cm, AdminToolColumns.MEMBER_NAME_COLUMN_HEADER, AdminToolColumns.MEMBER_NAME_COLUMN_HEADER, 1, -1);
        ColumnInfo.create(cm, AdminToolColumns.MEMBER_AUTHCODE_COLUMN_HEADER, AdminToolColumns.MEMBER_AUTHCODE_COLUMN_HEADER, 1, -1);
        ColumnInfo.create(cm, AdminToolColumns.MEMBER_TYPE, AdminToolColumns.MEMBER_TYPE, 1, -1);
        ColumnInfo.create(cm, AdminToolColumns.CCG_USERNAME, AdminToolColumns.CCG_USERNAME, 1, -1);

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

        // The member code column is passed as the row key, which is how onCellChange gets a member
        // code from a row.
        table = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, ToolTableRenderer.class, cm,
            AdminToolColumns.MEMBER_AUTHCODE_COLUMN_HEADER, false, null, null, false);
        tableModel = (KeyedTableModel) table.getModel();
        // Rows cannot be selected; the icon columns act through their editors instead.
        table.setRowSelectionAllowed(false);
        table.setAutoResizeMode(EditableColumnTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        // Setting max, min and preferred width to 30 pins the icon columns at that width whatever
        // the resize mode.
        for (String id : new String[] {"5", "6"}) {
            TableColumn actionColumn = table.getColumn(id);
            actionColumn.setMaxWidth(30);
            actionColumn.setMinWidth(30);
            actionColumn.setPreferredWidth(30);
        }
        // Name and code sort ignoring case.
        table.setSortable(AdminToolColumns.MEMBER_NAME_COLUMN_HEADER, new CaseInsensitiveComparator());
        table.setSortable(AdminToolColumns.MEMBER_AUTHCODE_COLUMN_HEADER, new CaseInsensitiveComparator());

        IconButton removeIconButton = new IconButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_delete"), ResourceBundleRegistry.getString(toolId, "TOOLTIP_DELETE"));
        table.setColumnRenderer("5", removeIconButton.getRenderer());
        // Each icon button serves as both renderer and editor of its column, and this panel
        // listens to the editors.
        table.setColumnEditor(null, "5", true, removeIconButton);
        IconButton modifyIconButton = new IconButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_modify"), ResourceBundleRegistry.getString(toolId, "TOOLTIP_MODIFY"));
        table.setColumnRenderer("6", modifyIconButton.getRenderer());
        table.setColumnEditor(null, "6", true, modifyIconButton);
        table.addEditorListener(this);

        // null in the AutoResize subclass: no filter row
        ArrowScrollPanel filterPanel = createFilterPanel();
        JPanel wrapperPanel = new JPanel(new BorderLayout());
        wrapperPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        if (filterPanel != null) {
            wrapperPanel.add(filterPanel, BorderLayout.NORTH);
        }
        add(wrapperPanel, BorderLayout.CENTER);
    }

    /** The filters on the member's name and code. */
    protected ArrowScrollPanel createFilterPanel() {
        // Called from initTable during construction, so an override runs before its subclass's
        // fields are set.
        FilterPanel panel = new FilterPanel();
        panel.add(new FilterTextField(table, AdminToolColumns.MEMBER_NAME_COLUMN_HEADER, 10));
        panel.add(new FilterTextField(table, AdminToolColumns.MEMBER_AUTHCODE_COLUMN_HEADER, 10));
        return new ArrowScrollPanel(panel);
    }

    /** Shows the given members (GroupMember), replacing the rows shown before. */
    public void loadMembers(List members) {
        // The clear is guarded because an empty table would give the range 0 to -1; with three
        // rows it removes 0 to 2.
        if (tableModel.getRowCount() > 0) {
            tableModel.removeRow(0, tableModel.getRowCount() - 1);
        }
        for (Iterator it = members.iterator(); it.hasNext();) {
            // Each element must be a GroupMember; its type goes through
            // AdminToolColumns.convertMemberType before display.
            GroupMember member = (GroupMember) it.next();
            Map data = new HashMap();
            data.put(AdminToolColumns.MEMBER_NAME_COLUMN_HEADER, member.getName());
            data.put(AdminToolColumns.MEMBER_AUTHCODE_COLUMN_HEADER, member.getMemberCode());
            data.put(AdminToolColumns.MEMBER_TYPE, AdminToolColumns.convertMemberType(member.getType(), true));
            data.put(AdminToolColumns.CCG_USERNAME, member.getCcgUsername());
            tableModel.addRow(data);
        }
        table.repaintTable();
    }

    /**
     * Cell events and index changes need no handling here.
     */
    @Override
    public void onCellEvent(EditableColumnTable table, EventObject e, int modelRow, int modelColumn) {
    }

    /** The delete column asks to confirm and removes the member; the modify column opens its dialog. */
    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent e, int viewRow, int viewColumn) {
        // The view row is mapped to the model row first, so sorting and filtering do not change
        // which member is acted on.
        final String memberCode = (String) tableModel.getRowKey(table.getRowController().toModelRow(viewRow));
        String columnId = table.getColumnInternalName(viewColumn);
        // Clicks with no row key or column id are ignored.
        if (memberCode == null || columnId == null) {
            return;
        }
        if (columnId.equals("5")) {
            // The confirm dialog answers later through its "value" property: null and
            // uninitialized values are skipped, 0 (the yes or OK option) removes the member by
            // code, and any other answer makes the owner interactive again.
            JOptionPane confirm = owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(toolId, "CONFIRM_DIALOG_DELETE"));
            confirm.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals("value") && evt.getNewValue() != null && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
                        if (((Integer) evt.getNewValue()).intValue() == 0) {
                            owner.getTool().removeMember(memberCode);
                        } else {
                            owner.setInteractive(true);
                        }
                    }
                }
            });
        } else if (columnId.equals("6")) {
            // Modify passes the owner's member for this code to modifyMember.
            owner.modifyMember(owner.getMember(memberCode));
        }
    }

    @Override
    public void onCellIndexChange(EditableColumnTable table, int viewRow, int viewColumn) {
    }

    /** The "add member" button. */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == addMember) {
            owner.addMember();
        }
    }
}
