/*
 * Editor panel for a spread rule: a SpreadRuleID text field above an editable table with one row
 * per bid band (lower limit, upper limit, spread), plus a button column when adding is allowed.
 * buildLayout creates the columns, table and model, then fills either one blank row for an insert
 * or the rule's existing rows. addRow3 adds each row and attaches its editors, and collectRows
 * validates every row and returns them keyed by their limits. Both need buildLayout to have run
 * and release not yet to have run, since they use table or tableModel.
 */
package unnamed;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool.AdminConstants;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class RuleEditorPanel extends RuleEditorBase {
    EditableColumnTable table;
    private KeyedTableModel tableModel;
    protected JTextField spreadRule;
    private JScrollPane scrollPane;
    /**
     * Set in buildLayout; it decides both whether the button column exists and whether addRow3
     * wires the button, so the two always agree.
     */
    private boolean enableAdd;

    /**
     * Each part is released then nulled, so a second call does nothing.
     */
    @Override
    protected void release() {
        if (tableModel != null) {
            tableModel.removeInternalStruct();
            tableModel = null;
        }
        if (table != null) {
            table.destroy();
            table = null;
        }
        if (scrollPane != null) {
            scrollPane.removeAll();
            scrollPane = null;
        }
    }

    public RuleEditorPanel(
            MmEditDialog owner,
            String type,
            PanelTreeNode node,
            Set messageSet,
            Set instrumentSet,
            Set accountSet,
            int operation,
            String description) {
        super(owner, type, node, messageSet, instrumentSet, accountSet, operation, description);
    }

    /**
     * Returns a map from the key built from each row's limits to that row; the first failing row
     * throws and stops the scan, though rows before it already carry the SpreadRuleID and TB_KEY
     * written here.
     */
    @Override
    public Map collectRows(String type) throws ValidationException {
        Map rules = new HashMap();

        Map row = null;

        mainCycle:
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            row = tableModel.getRow(i);

            // Rows the model reports as null are skipped rather than validated.
            if (row == null) continue mainCycle;

            // Every row takes the current SpreadRuleID text, so one ID applies to the whole rule.
            row.put("SpreadRuleID", spreadRule.getText());

            String lowerLimit = (String) row.get("BidLowerLimit");

            // Row numbers in the messages are zero-based model indexes.
            if (lowerLimit == null || lowerLimit.length() == 0) {
                throw new ValidationException(MessageUtil.missingFieldMessage("BidLowerLimit") + ". [Row: " + i + "]");
            }

            String highLimit = (String) row.get("BidUpperLimit");

            if (highLimit == null || highLimit.length() == 0) {
                throw new ValidationException(MessageUtil.missingFieldMessage("BidUpperLimit") + ". [Row: " + i + "]");
            }

            String bid = (String) row.get(AdminConstants.SPREAD_COLUMN);

            if (bid == null || bid.length() == 0) {
                throw new ValidationException(
                        MessageUtil.missingFieldMessage(AdminConstants.SPREAD_COLUMN) + ". [Row: " + i + "]");
            }

            String key = AdminConstants.buildKey(lowerLimit, highLimit);

            // Two rows with the same lower and upper limit, for example 1 to 5 twice, fail on the
            // second.
            if (rules.containsKey(key))
                throw new ValidationException("Duplicated key. BidLowerLimit" +
                        " <" + lowerLimit + ">," + " BidUpperLimit" +
                        " <" + highLimit + ">");

            // Equal limits pass; lower 10 with upper 5 fails. Both strings go through
            // NumberParser, so the comparison is numeric.
            if (NumberParser.parse(lowerLimit) > NumberParser.parse(highLimit)) {
                throw new ValidationException(MessageUtil.lessThan("BidUpperLimit", highLimit, "BidLowerLimit", lowerLimit));
            }

            row.put("TB_KEY", key);

            rules.put(key, row);
        }

        return rules;
    }

    /**
     * Adds one row from values, or an empty row for null, then attaches per-row editors: a number
     * editor for each limit and for the spread, and the add/remove button in the blank-named
     * column when enableAdd is set. Each row gets its own button editor listening through
     * RowActionListener.
     */
    final void addRow3(Map values) {

        final AddRemoveCellEditor addRowButton = new AddRemoveCellEditor();
        addRowButton.setListener(new RowActionListener(this));

        try {
            if (values == null) {
                values = new HashMap();
            }

            Object row = ((KeyedTableModel) table.getModel()).addRow(values);

            if (enableAdd) {
                // the " " column holds the add-row button
                table.setCellRenderer(row, " ", addRowButton);
                table.setColumnEditor(row, " ", true, addRowButton);
            }

            // Both limit editors use the formatter of type (2, 19), the same pair given to their
            // columns in buildLayout; the spread editor uses getType(2).
            table.setColumnEditor(row, "BidLowerLimit", true,
                    new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2)
                            TypeRegistry.getInstance().getType(2, 19).getFormatter())));

            table.setColumnEditor(row, "BidUpperLimit", true,
                    new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2)
                            TypeRegistry.getInstance().getType(2, 19).getFormatter())));

            table.setColumnEditor(row, AdminConstants.SPREAD_COLUMN, true,
                    new DefaultCellEditor(new TPFormattedTextField((NumberFormatter2)
                            TypeRegistry.getInstance().getType(2).getFormatter())));

        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void buildLayout(
            String type,
            PanelTreeNode node,
            Set messageSet,
            Set instrumentSet,
            Set accountSet,
            int operation,
            String description) {
        setLayout(new BorderLayout());

        // Adding is allowed for an insert, or for a modify whose operation is NodePanel.ALL; any
        // other combination gets no button column.
        enableAdd = (AdminConstants.INSERT_TYPE.equals(type) ||
                (AdminConstants.MODIFY_TYPE.equals(type) &&
                        NodePanel.ALL == operation));

        TableDescriptor tableDescr = new TableDescriptor();
        test.MessageBundleStrings cellRenderer = new test.MessageBundleStrings();
        final BaseCellRenderer2 baseCellRenderer2 = new BaseCellRenderer2();
        test.FontAndLocaleProvider headerRenderer = new test.FontAndLocaleProvider();
        ServiceTool.createColumn(
                tableDescr,
                "BidLowerLimit",
                "BidLowerLimit",
                2,
                19);

        ServiceTool.createColumn(
                tableDescr,
                "BidUpperLimit",
                "BidUpperLimit",
                2,
                19);


        ServiceTool.createColumn(
                tableDescr,
                AdminConstants.SPREAD_COLUMN,
                AdminConstants.SPREAD_COLUMN,
                2,
                20);

        // The blank-named column is created only with enableAdd, matching where addRow3 puts the
        // button.
        if (enableAdd) {
            ServiceTool.createColumn(
                    tableDescr,
                    " ",
                    " ",
                    1,
                    -1);
        }

        tableDescr.setContainerSettings(headerRenderer);
        tableDescr.setTextSettings(cellRenderer);
        tableDescr.setCellRenderer(baseCellRenderer2);

        Map colors = new HashMap();

        colors.put(
                "Table.ForegroundOdd",
                GuiConstants.ODD_FOREGROUND);

        colors.put(
                "Table.BackgroundOdd",
                GuiConstants.ODD_BACKGROUND);

        colors.put(
                "Table.ForegroundEven",
                GuiConstants.EVEN_FOREGROUND);

        colors.put(
                "Table.BackgroundEven",
                GuiConstants.EVEN_BACKGROUND);

        colors.put(
                "Table.SelectedCellForeground",
                GuiConstants.SELECTED_FOREGROUND);

        colors.put(
                "Table.SelectedCellBackground",
                GuiConstants.SELECTED_BACKGROUND);

        tableDescr.setColors(colors);

        // The factory is asked for an EditableTable over a KeyedTableModel; the result is cast to
        // EditableColumnTable, whose setColumnEditor, setCellRenderer and destroy the rest of this
        // class calls.
        table = (EditableColumnTable)
                TableFactory.createTable(
                        KeyedTableModel.class,
                        EditableTable.class,
                        tableDescr,
                        KeyedTableModel.UNDEFINED_KEY,
                        false,
                        null,
                        null,
                        false);

        table.setRowController(new KeyedRowController(table, "BidLowerLimit"));

        // The same model addRow3 reaches through table.getModel() and collectRows reads.
        tableModel = (KeyedTableModel) table.getModel();
        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(0, 150));
        add(scrollPane, BorderLayout.CENTER);

        JLabel rule = new JLabel("SpreadRuleID");
        spreadRule = new JTextField(50);

        JPanel top = new JPanel();
        top.add(rule);
        top.add(spreadRule);

        add(top, BorderLayout.NORTH);

        // An insert starts with one blank row and an editable ID; otherwise the node's default
        // panel must be a SpreadRule, whose ID is shown read-only and whose rows from findRows("",
        // operation) are added one per map.
        if (AdminConstants.INSERT_TYPE.equals(type)) {
            addRow3(null);
            owner.setTitle(AdminConstants.NEW_TITLE);
        } else {
            // This local shadows the field, hence this.spreadRule for the text field below.
            SpreadRule spreadRule = (SpreadRule) node.getDefaultPanel();
            String spreadRuleID = spreadRule.getID();
            owner.setTitle(
                    AdminConstants.getMessage("MODIFY_PSR", new String[]{spreadRuleID}));
            this.spreadRule.setText(spreadRuleID);
            this.spreadRule.setEditable(false);

            for (Iterator i = spreadRule.findRows("", operation).iterator(); i.hasNext();) {
                addRow3((Map) i.next());
            }
        }
    }
}
