package unnamed;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

/**
 * The market maker editor's content: the firm, and a row a trader and group with the price
 * quotation rule (of those the tree holds) bound to them.
 */
class MmBindingEditorPanel extends RuleEditorBase {

    EditableColumnTable table;
    private KeyedTableModel tableModel;
    JTextField firm;
    private Set pqrs;
    private boolean enableAdd;

    MmBindingEditorPanel(PsrEditDialog owner, String type, PanelTreeNode node, Set psrs, Set pqrs, Set mms, int scope,
            String dataType) {
        super(owner, type, node, psrs, pqrs, mms, scope, dataType);
    }

    public Map collectRows(String type) throws ValidationException {
        Map rows = new HashMap();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            Map row = tableModel.getRow(i);
            if (row == null) continue;
            row.put("FirmID", firm.getText());
            String[] fields = { "TraderID", "GroupID", "PQRID" };
            for (int f = 0; f < fields.length; f++) {
                String value = (String) row.get(fields[f]);
                if (value == null || value.length() == 0)
                    throw new ValidationException(MessageUtil.missingFieldMessage(fields[f]) + ". [Row: " + i + "]");
            }
            String key = AdminConstants.buildKey((String) row.get("TraderID"), (String) row.get("GroupID"));
            if (rows.containsKey(key))
                throw new ValidationException("Duplicated key. TraderID <" + row.get("TraderID") + ">, GroupID <" + row.get("GroupID") + ">");
            row.put("TB_KEY", key);
            rows.put(key, row);
        }
        return rows;
    }

    final void addRow(Map values) {
        AddRemoveCellEditor addRowButton = new AddRemoveCellEditor();
        addRowButton.setListener(new AddRemoveEditorListener() {
            public void reset() {
                addRow(null);
            }

            public void removeRow(int row) {
                tableModel.removeRow(table.getRowController().convertRowViewToRowKey(row));
            }
        });
        try {
            Object row = tableModel.addRow(values == null ? new HashMap() : values);
            if (enableAdd) {
                table.setCellRenderer(row, " ", addRowButton);
                table.setColumnEditor(row, " ", true, addRowButton);
            }
            table.setColumnEditor(row, "TraderID", true, new DefaultCellEditor(new JTextField()));
            table.setColumnEditor(row, "GroupID", true, new DefaultCellEditor(new JTextField()));
            DefaultCellEditor pqr = new DefaultCellEditor(new JComboBox(pqrs.toArray()));
            table.setColumnEditor(row, "PQRID", true, pqr);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    protected void buildLayout(String type, PanelTreeNode node, Set psrs, Set pqrs, Set mms, int scope, String dataType) {
        setLayout(new BorderLayout());
        this.pqrs = pqrs;
        enableAdd = AdminConstants.INSERT_TYPE.equals(type) || (AdminConstants.MODIFY_TYPE.equals(type) && NodePanel.ALL == scope);
        TableDescriptor descriptor = new TableDescriptor();
        ServiceTool.createColumn(descriptor, "TraderID", "TraderID", 1, -1);
        ServiceTool.createColumn(descriptor, "GroupID", "GroupID", 1, -1);
        ServiceTool.createColumn(descriptor, "PQRID", "PQRID", 1, -1);
        if (enableAdd) ServiceTool.createColumn(descriptor, " ", " ", 1, -1);
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellRenderer2());
        table = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, EditableTable.class, descriptor,
                KeyedTableModel.UNDEFINED_KEY, false, null, null, false);
        tableModel = (KeyedTableModel) table.getModel();
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(0, 150));
        add(scrollPane, BorderLayout.CENTER);
        firm = new JTextField(50);
        JPanel top = new JPanel();
        top.add(new JLabel("FirmID"));
        top.add(firm);
        add(top, BorderLayout.NORTH);
        if (AdminConstants.INSERT_TYPE.equals(type)) {
            addRow(null);
            owner.setTitle(AdminConstants.NEW_MM_TITLE);
        } else {
            String firmId = node.getID();
            owner.setTitle(AdminConstants.getMessage("MODIFY_MM", new String[] { firmId }));
            firm.setText(firmId);
            firm.setEditable(false);
            for (Iterator i = node.getDefaultPanel().findRows(null, scope).iterator(); i.hasNext();)
                addRow((Map) i.next());
        }
    }

    protected void release() {
        if (tableModel != null) {
            tableModel.removeInternalStruct();
            tableModel = null;
        }
        if (table != null) {
            table.destroy();
            table = null;
        }
        removeAll();
    }
}
