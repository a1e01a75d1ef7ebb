/*
 * Shows a modal dialog with the trades being merged in an upper table and one derived aggregate
 * trade in a lower table, and submits the merge. The constructor builds both split tables through
 * lazy getters, so their models exist before any other method runs. aggregateTrades must be called
 * next: it loads the upper table, builds the aggregate row from the first trade with a
 * quantity-weighted price and a summed quantity, and installs editors for the client fields and
 * open/close flag. The OK handler reads that row and every contract number, hands them to the
 * owner's context, and disposes; dispose empties both models and detaches the button listeners.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class AggregationDialog extends JDialog
{
    /**
     * Bundle namespace passed to every ResourceBundleRegistry.getString lookup for titles, labels
     * and column headers; it is set in the constructor before the split pane triggers table
     * creation.
     */
    private String toolID;
    /**
     * Host that supplies the parent frame and, in the OK handler, the context cast to
     * ContractTransfersTool; dispose sets it to null.
     */
    private ToolHost owner;
    protected ProgressDialog progView;
    /**
     * Upper table of source trades, created on first call to getCurrentTrades and kept for the
     * dialog's life.
     */
    private SplitTable currentTrades;
    /**
     * Lower table holding the single aggregate row, created on first call to getNewTrade.
     */
    private SplitTable newTrade;
    /**
     * Model of the upper table, captured right after the table is built; the OK handler reads
     * contract numbers from it in row order.
     */
    private KeyedTableModel currentTradesModel;
    /**
     * Model of the lower table; row 0 is the aggregate record that the OK handler submits.
     */
    private KeyedTableModel newTradeModel;
    private TablePanel currentTradesContainer;
    private TablePanel newTradeContainer;
    private JButton okBtn;
    private JButton cancBtn;
    /**
     * Editor for the aggregate's OpenClose cell, rebuilt on each non-empty aggregateTrades call
     * and installed by setNewTradeEditors.
     */
    protected JComboBox openCloseCombo;

    /**
     * Assembles the dialog: both table containers in a vertical split pane, the button row below,
     * and a fixed starting size centred on the host frame.
     */
    public AggregationDialog(ToolHost parent, String title, String id)
    {
        // Modal on the host's frame, so the caller blocks until OK or Close disposes the dialog.
        super(parent.getFrame(), title, true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.owner = parent;
        setLayout(new BorderLayout());
        toolID = id;

        // The two container getters build the tables and set both model fields as a side effect,
        // which every later method depends on.
        JSplitPane gLay = new JSplitPane(JSplitPane.VERTICAL_SPLIT, getCurrentTradesContainer(), getNewTradeContainer());
        // Resize weight 0.7 gives the upper trades table 70% of any extra height when the dialog
        // grows.
        gLay.setResizeWeight(0.7);

        JPanel buttonsPanel = createButtonPanel();
        add(gLay, BorderLayout.CENTER);
        add(buttonsPanel, BorderLayout.SOUTH);
        pack();
        // Overrides the packed size with a fixed 800 by 500, so the table contents do not set the
        // initial window size.
        setSize(new Dimension(800, 500));
        setLocationRelativeTo(parent.getFrame());
    }


    /**
     * Fills both tables from a list of trade maps; an empty list returns at once, leaving the
     * lower table empty, openCloseCombo unset and no editors installed.
     */
    public void aggregateTrades(List trades)
    {
        if (!trades.isEmpty())
        {
            try
            {
                // A TableException is printed and ignored, so the aggregate row is still computed
                // even if the upper table did not accept the rows.
                currentTradesModel.addRows(trades);
            }
            catch (TableException e)
            {
                e.printStackTrace();
            }
            currentTrades.packAllColumns();

            // calculate average price and total quantity
            Map rec = new HashMap((Map)trades.get(0));
            // Per-contract fields are removed: ContractNumber has no meaning for the merged trade,
            // ClientCode and ClientInfo start blank for the user to fill in, and Price and
            // Quantity are put back below with computed values.
            rec.remove("ContractNumber");
            rec.remove("ClientCode");
            rec.remove("ClientInfo");
            rec.remove("Price");
            rec.remove("Quantity");

            // The raw flag becomes a letter for the combo editor: "1" gives "O"; any other value,
            // null included, gives "C".
            String oc = (String) rec.remove("OpenClose");
            if ("1".equals(oc))
            {
                oc = "O";
            }
            else
            {
                oc = "C";
            }
            rec.put("OpenClose", oc);
            // Running totals: sumPrice collects price times quantity, and sumQty collects
            // quantity.
            BigDecimal sumPrice = new BigDecimal(0);
            BigDecimal sumQty = new BigDecimal(0);

            // Each trade's Price and Quantity must be numeric strings; a null or unparsable value
            // makes the BigDecimal constructor throw and ends the method after the upper table has
            // already been filled.
            for (Iterator it = trades.iterator(); it.hasNext();)
            {
                Map cRec = (Map)it.next();
                String p = (String)cRec.get("Price");
                String q = (String)cRec.get("Quantity");

                BigDecimal pr = new BigDecimal(p);
                BigDecimal qt = new BigDecimal(q);


                // Weighted sum; for trades (price 10.5, qty 100) and (11.0, 300), sumPrice is 1050
                // + 3300 = 4350 and sumQty is 400.
                sumPrice = sumPrice.add(pr.multiply(qt));
                sumQty = sumQty.add(qt);
            }

            // Weighted average at scale 6 with half-even rounding; 4350 / 400 gives 10.875000. A
            // total quantity of zero makes divide throw ArithmeticException.
            BigDecimal newPrice = sumPrice.divide(sumQty, 6, BigDecimal.ROUND_HALF_EVEN);
            String newPriceStr = newPrice.toString();
            // The quantity keeps the scale of its inputs, so "100" and "300" sum to "400" with no
            // fraction digits.
            String newQtyStr = sumQty.toString();
            rec.put("Price", newPriceStr);
            rec.put("Quantity", newQtyStr);
            try
            {
                newTradeModel.addRow(rec);
            }
            catch (TableException e)
            {
                e.printStackTrace();
            }
            newTrade.packAllColumns();

            // setup new combos
            DefaultComboBoxModel openCloseComboModel = new DefaultComboBoxModel();
            openCloseComboModel.addElement("O");
            openCloseComboModel.addElement("C");

            openCloseCombo = new JComboBox(openCloseComboModel);
            // Must run after openCloseCombo is assigned, because the OpenClose editor wraps that
            // combo.
            setNewTradeEditors();
        }
    }

    /**
     * Removes the custom editors from the three user-editable columns of the lower table and
     * blocks row selection; the OK handler calls it before it reads the row.
     */
    private void makeNewTradeReadOnly()
    {
        ((EditableColumnTable)newTrade.getScrollableTable()).setColumnEditor(null, "ClientCode", false, null);
        ((EditableColumnTable)newTrade.getScrollableTable()).setColumnEditor(null, "ClientInfo", false, null);
        ((EditableColumnTable)newTrade.getScrollableTable()).setColumnEditor(null, "OpenClose", true, null);

        newTrade.setRowSelectionAllowed(false);
    }

    /**
     * Installs text editors for ClientCode and ClientInfo and the combo editor for OpenClose on
     * the scrollable part of the lower table, where getNewTrade placed those columns.
     */
    private void setNewTradeEditors()
    {
        // Each field gets its own document instance, since a Swing Document belongs to one text
        // component; the lengths passed are 9 for ClientCode and 16 for ClientInfo.
        JTextField tf1 = new JTextField();
        tf1.setDocument(new SafeLimitedDocument(9));
        JTextField tf2 = new JTextField();
        tf2.setDocument(new SafeLimitedDocument(16));


        ((EditableColumnTable)newTrade.getScrollableTable()).setColumnEditor(null, "ClientCode", true, new DefaultCellEditor(tf1));
        ((EditableColumnTable)newTrade.getScrollableTable()).setColumnEditor(null, "ClientInfo", true, new DefaultCellEditor(tf2));
        ((EditableColumnTable)newTrade.getScrollableTable()).setColumnEditor(null, "OpenClose", true, new DefaultCellEditor(openCloseCombo));

        newTrade.setRowSelectionAllowed(false);
    }


    /**
     * Builds the bottom area: the description label on top, and below it OK and Close on the left
     * and the rectify label and combo pushed to the right by horizontal glue.
     */
    private JPanel createButtonPanel()
    {

        JPanel retPanel = new JPanel(new BorderLayout());

        JPanel buttonsPanel = new JPanel();
        BoxLayout buttonsPanelGridbag = new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS);
        buttonsPanel.setLayout(buttonsPanelGridbag);
        JPanel descrPanel = new JPanel(new BorderLayout());

        JPanel botPanelLeft = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel botPanelRight = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JLabel descrLab0 = new JLabel(ResourceBundleRegistry.getString(toolID, "AGGREGATION_DIALOG_DESCR"));
        descrPanel.add(Box.createRigidArea(new Dimension(5, 0)), BorderLayout.WEST);
        descrPanel.add(descrLab0, BorderLayout.CENTER);

        retPanel.add(descrPanel, BorderLayout.CENTER);

        okBtn = new JButton(ResourceBundleRegistry.getString(toolID, "OK"));
        cancBtn = new JButton(ResourceBundleRegistry.getString(toolID, "CLOSE"));

        JLabel rectifyLab = new JLabel(ResourceBundleRegistry.getString(toolID, "RECTIFY_POSITION"));
        DefaultComboBoxModel rectifyComboModel = new DefaultComboBoxModel();
        rectifyComboModel.addElement("N");
        rectifyComboModel.addElement("Y");
        // Final so the OK listener can read its selection; with no user change the selection stays
        // at the first element, "N".
        final JComboBox rectifyCombo = new JComboBox(rectifyComboModel);

        botPanelLeft.add(okBtn);
        botPanelLeft.add(cancBtn);

        botPanelRight.add(rectifyLab);
        botPanelRight.add(rectifyCombo);

        buttonsPanel.add(botPanelLeft);
        buttonsPanel.add(Box.createHorizontalGlue());
        buttonsPanel.add(botPanelRight);

        retPanel.add(buttonsPanel, BorderLayout.SOUTH);

        okBtn.addActionListener(new ActionListener()
                                {
                                    public void actionPerformed(ActionEvent event)
                                    {
                                        // Disabling OK first stops repeated clicks from submitting
                                        // the same aggregation again while the handler runs.
                                        okBtn.setEnabled(false);
                                        makeNewTradeReadOnly();
                                        // The lower model holds exactly the one row built by
                                        // aggregateTrades, so index 0 is the aggregate.
                                        int rowIndex = 0;
                                        Map newRec = newTradeModel.getRow(rowIndex);
                                        String clientCodeStr = (String)newRec.get("ClientCode");
                                        // Blank client fields are sent as empty strings, while
                                        // OpenClose, ContractDate and Side are passed on as
                                        // stored, null included.
                                        if (clientCodeStr == null) clientCodeStr = "";
                                        String clientInfoStr = (String)newRec.get("ClientInfo");
                                        if (clientInfoStr == null) clientInfoStr = "";
                                        String openCloseStr = (String)newRec.get("OpenClose");
                                        String rectifyStr = (String)rectifyCombo.getSelectedItem();
                                        String contractDate = (String)newRec.get("ContractDate");
                                        String side = (String)newRec.get("Side");

                                        // Contract numbers are collected in upper-table row order,
                                        // one per source trade, from the ContractNumber key that
                                        // aggregateTrades removed only from the aggregate copy.
                                        String[] contractsList = new String[currentTradesModel.getRowCount()];
                                        for (int i = 0; i < currentTradesModel.getRowCount(); i++)
                                        {
                                            contractsList[i] = (String)currentTradesModel.getRow(i).get("ContractNumber");
                                        }

                                        ((ContractTransfersTool)owner.getContext()).submitContractsAggregation(
                                                clientCodeStr,
                                                clientInfoStr,
                                                openCloseStr,
                                                rectifyStr,
                                                contractDate,
                                                side,
                                                contractsList);

                                        // Calls the overridden dispose, which clears both models
                                        // and detaches this listener.
                                        dispose();
                                    }
                                }
        );

        // Close discards the dialog without submitting anything.
        cancBtn.addActionListener(new ActionListener()
                                  {
                                      public void actionPerformed(ActionEvent event)
                                      {
                                          dispose();
                                      }
                                  }
        );

        return retPanel;
    }

    /**
     * Builds the descriptor for the trade-detail columns shared by both tables. Each block appends
     * to four parallel lists (column info, name, alignment, comparator) and sets a format by key,
     * so positions stay aligned; getCurrentTrades relies on this when it inserts at index 2.
     */
    private TableDescriptor createTradeColumns(FontAndLocaleProvider fProv, MessageBundleStrings md)
    {
        TableDescriptor tc;
        tc = new TableDescriptor();
        tc.setContainerSettings(fProv);
        tc.setTextSettings(md);
        // The colorizer gets the palette that applyTableColors later sets on this descriptor.
        tc.setCellRenderer(new BaseCellColorizer(null));


        ColumnInfo ai;

        ColumnEditor dummyEditor;

        {
            // Each key must match a key in the trade maps passed to aggregateTrades, or that
            // column shows no value.
            ai = new ColumnInfo();
            ai.setKey("MarketId");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "MARKET"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("MarketId", dummyEditor);
            tc.setFormat(ai.getKey(), new StorageNameFormat());
        }
        {
            // ContractDate is shown in this column and is also one of the values the OK handler
            // submits.
            ai = new ColumnInfo();
            ai.setKey("ContractDate");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CONTRACT_DATE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("ContractDate", dummyEditor);
            tc.setFormat(ai.getKey(), new DateOnlyFormat());
        }
        {
            // Side is one of the values the OK handler submits, taken from the first trade.
            ai = new ColumnInfo();
            ai.setKey("Side");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "SIDE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("Side", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            // This column shows the weighted average for the aggregate row; the average is
            // computed at scale 6, and the formatter is built with 6 and 6.
            ai = new ColumnInfo();
            ai.setKey("Price");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "PRICE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("Price", dummyEditor);
            NumberFormatter2 nf = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
            nf.setGroupingUsed(true);
            nf.setCheckSignificantFractionDigits(false);
            tc.setFormat(ai.getKey(), nf);
        }
        {
            // Quantity uses the shared CellEditorFactory instance as comparator, like the other
            // NumberFormatter2-formatted columns here, instead of a fresh ColumnEditor.
            ai = new ColumnInfo();
            ai.setKey("Quantity");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "QUANTITY"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = CellEditorFactory.getInstance();
            tc.setComparator("Quantity", dummyEditor);
            NumberFormatter2 nf = new NumberFormatter2();
            tc.setFormat(ai.getKey(), nf);
        }
        {
            // AbiCode uses the factory comparator but has no formatter, unlike the other
            // factory-compared columns.
            ai = new ColumnInfo();
            ai.setKey("AbiCode");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "ABI_CODE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = CellEditorFactory.getInstance();
            tc.setComparator("AbiCode", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            ai = new ColumnInfo();
            ai.setKey("ContractState");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_CONTRACT_STATE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("ContractState", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            ai = new ColumnInfo();
            ai.setKey("AccountType");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "ACCOUNT_TYPE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("AccountType", dummyEditor);
            tc.setFormat(ai.getKey(), new AccountTypeFormat());
        }
        {
            ai = new ColumnInfo();
            ai.setKey("SubAccount");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "SUB_ACCOUNT"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("SubAccount", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            // SeriesId is the only trade column aligned left; all others are right-aligned.
            ai = new ColumnInfo();
            ai.setKey("SeriesId");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "SERIES_NAME"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.LEFT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("SeriesId", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            ai = new ColumnInfo();
            ai.setKey("ISINCode");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "ISIN_CODE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("ISINCode", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            ai = new ColumnInfo();
            ai.setKey("OrderNumber");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_ORDER_NUMBER"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = CellEditorFactory.getInstance();
            tc.setComparator("OrderNumber", dummyEditor);
            tc.setFormat(ai.getKey(), new NumberFormatter2());
        }
        {
            // ZeroBlankFormat is used only for this column.
            ai = new ColumnInfo();
            ai.setKey("OrigContractNumber");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "ORIGINAL_CONTRACT_NUMBER"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = CellEditorFactory.getInstance();
            tc.setComparator("OrigContractNumber", dummyEditor);
            tc.setFormat(ai.getKey(), new ZeroBlankFormat());
        }
        {
            ai = new ColumnInfo();
            ai.setKey("MarketContractNumber");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "MARKET_CONTRACT_NUMBER"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = CellEditorFactory.getInstance();
            tc.setComparator("MarketContractNumber", dummyEditor);
            tc.setFormat(ai.getKey(), new NumberFormatter2());
        }
        {
            ai = new ColumnInfo();
            ai.setKey("ContractTime");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_CONTRACT_TIME"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("ContractTime", dummyEditor);
            tc.setFormat(ai.getKey(), new TimeFormat2());
        }
        {
            ai = new ColumnInfo();
            ai.setKey("Symbol");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "SYMBOL"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("Symbol", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            ai = new ColumnInfo();
            ai.setKey("ExpirationMonth");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "EXPIRATION_MONTH"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("ExpirationMonth", dummyEditor);
            tc.setFormat(ai.getKey(), new MonthYearFormat());
        }
        {
            // StrikePrice uses the same formatter settings as Price.
            ai = new ColumnInfo();
            ai.setKey("StrikePrice");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "STRIKE_PRICE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = CellEditorFactory.getInstance();
            tc.setComparator("StrikePrice", dummyEditor);
            NumberFormatter2 nf = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
            nf.setGroupingUsed(true);
            nf.setCheckSignificantFractionDigits(false);
            tc.setFormat(ai.getKey(), nf);
        }
        {
            ai = new ColumnInfo();
            ai.setKey("PutCall");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "PUT_CALL"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("PutCall", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            ai = new ColumnInfo();
            ai.setKey("TraderId");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_TRADER_ID"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("TraderId", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            ai = new ColumnInfo();
            ai.setKey("TransferredRequest");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_TRANSFERRED_REQUEST"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = CellEditorFactory.getInstance();
            tc.setComparator("TransferredRequest", dummyEditor);
            tc.setFormat(ai.getKey(), new NumberFormatter2());
        }
        {
            ai = new ColumnInfo();
            ai.setKey("RepoIndex");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_TRADE_SOURCE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("RepoIndex", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            // MarketSource is the last column here; getCurrentTrades appends OpenClose after it in
            // the upper table.
            ai = new ColumnInfo();
            ai.setKey("MarketSource");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CTRS_MARKET_SOURCE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("MarketSource", dummyEditor);
            tc.setFormat(ai.getKey(), new StorageCodeFormat());
        }

        // The returned descriptor holds 23 columns, from MarketId through MarketSource.
        return tc;
    }

    /**
     * Builds the two-column descriptor for ClientCode and ClientInfo, passed to createTable next
     * to the trade descriptor. getNewTrade appends OpenClose here so all user-edited fields sit on
     * the same side.
     */
    private TableDescriptor createClientColumns(FontAndLocaleProvider fProv, MessageBundleStrings md)
    {
        TableDescriptor tc;
        tc = new TableDescriptor();
        tc.setContainerSettings(fProv);
        tc.setTextSettings(md);
        tc.setCellRenderer(new BaseCellColorizer(null));


        ColumnInfo ai;

        ColumnEditor dummyEditor;

        {
            ai = new ColumnInfo();
            ai.setKey("ClientCode");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CLIENT_CODE"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("ClientCode", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        {
            ai = new ColumnInfo();
            ai.setKey("ClientInfo");
            ai.setEntry(ResourceBundleRegistry.getString(toolID, "CLIENT_INFO"));
            tc.addColumn(ai);
            tc.addColumnName(ai.getKey());
            tc.addAlignment(JLabel.RIGHT);
            dummyEditor = new ColumnEditor();
            tc.setComparator("ClientInfo", dummyEditor);
            tc.setFormat(ai.getKey(), (Format) null);
        }
        return tc;
    }

    /**
     * One map holds the odd/even row, selection and status colours, and both descriptors receive
     * it so the two sides of a split table match.
     */
    private void applyTableColors(TableDescriptor clientColumns, TableDescriptor tradeColumns)
    {
        Map initialColors = new HashMap();
        initialColors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        initialColors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        initialColors.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        initialColors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        initialColors.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        initialColors.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        initialColors.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
        initialColors.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
        initialColors.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
        initialColors.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
        initialColors.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
        initialColors.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
        clientColumns.setColors(initialColors);
        tradeColumns.setColors(initialColors);
    }

    /**
     * Lazily builds the upper table from fresh client and trade descriptors, adds ContractNumber
     * and OpenClose columns, and captures its model on first use.
     */
    private SplitTable getCurrentTrades()
    {
        if (currentTrades == null)
        {
            FontAndLocaleProvider fProv = new FontAndLocaleProvider();
            MessageBundleStrings md = new MessageBundleStrings();

            TableDescriptor clientColumns, tradeColumns;


            clientColumns = createClientColumns(fProv, md);
            tradeColumns = createTradeColumns(fProv, md);


            ColumnInfo ai;

            ColumnEditor dummyEditor;
            {
                // contract number goes in as the third trade column
                ai = new ColumnInfo();
                ai.setKey("ContractNumber");
                ai.setEntry(ResourceBundleRegistry.getString(toolID, "CONTRACT_NUMBER"));
                tradeColumns.insertColumn(2, ai);
                tradeColumns.insertColumnName(2, ai.getKey());
                // insertAlignment is given a boxed Integer, whereas addAlignment elsewhere takes
                // the int directly.
                tradeColumns.insertAlignment(2, Integer.valueOf(JLabel.RIGHT));
                dummyEditor = CellEditorFactory.getInstance();
                tradeColumns.setComparatorAt(2, "ContractNumber", dummyEditor);
                tradeColumns.setFormat(ai.getKey(), new NumberFormatter2());
            }
            {
                // OpenClose is appended to the trade side with OpenCloseFormat, because source
                // rows still carry the raw flag that aggregateTrades turns into "O" or "C" only
                // for the aggregate.
                ai = new ColumnInfo();
                ai.setKey("OpenClose");
                ai.setEntry(ResourceBundleRegistry.getString(toolID, "OPEN_CLOSE"));
                tradeColumns.addColumn(ai);
                tradeColumns.addColumnName(ai.getKey());
                tradeColumns.addAlignment(JLabel.RIGHT);
                dummyEditor = new ColumnEditor();
                tradeColumns.setComparator("OpenClose", dummyEditor);
                tradeColumns.setFormat(ai.getKey(), new OpenCloseFormat());
            }

            // Colours must be set before createTable, which reads both descriptors.
            applyTableColors(clientColumns, tradeColumns);

            // tradeColumns is passed before clientColumns; the renderer lookups in getNewTrade
            // find trade columns such as Price in the locked part and client columns in the
            // scrollable part. "HiddenKey" names the key column.
            currentTrades = TableFactory.createTable(
                    SplitTable.class,
                    KeyedTableModel.class,
                    EditableColumnTable.class,
                    EditableColumnTable.class,
                    tradeColumns,
                    clientColumns,
                    "HiddenKey",
                    true,
                    null,
                    null,
                    true,
                    true,
                    true,
                    true,
                    true,
                    false,
                    false,
                    false,
                    null);


            currentTrades.setHeaderCopyToExcelOnRowPaste(true);
            currentTrades.setEnabledHeaderPopupMenu(false);

            // Captured here for aggregateTrades, the OK handler and dispose, which all use the
            // model field, not the table.
            currentTradesModel = currentTrades.getModel();

            // Both descriptors are emptied once the table exists; getNewTrade builds its own set
            // and does not reuse these.
            clientColumns.clear();
            tradeColumns.clear();
        }

        return currentTrades;
    }

    /**
     * Lazily builds the lower table with the same trade columns plus OpenClose on the client side,
     * then overrides renderers for the cells the aggregate row uses.
     */
    private SplitTable getNewTrade()
    {
        if (newTrade == null)
        {

            FontAndLocaleProvider fProv = new FontAndLocaleProvider();
            MessageBundleStrings md = new MessageBundleStrings();

            TableDescriptor clientColumns, tradeColumns;

            clientColumns = createClientColumns(fProv, md);
            tradeColumns = createTradeColumns(fProv, md);

            ColumnEditor dummyEditor;
            ColumnInfo ai;
            {
                // Unlike the upper table, OpenClose here goes on the client side with no
                // formatter, since the aggregate holds the letter the combo edits, and
                // setNewTradeEditors looks it up in the scrollable table.
                ai = new ColumnInfo();
                ai.setKey("OpenClose");
                ai.setEntry(ResourceBundleRegistry.getString(toolID, "OPEN_CLOSE"));
                clientColumns.addColumn(ai);
                clientColumns.addColumnName(ai.getKey());
                clientColumns.addAlignment(JLabel.RIGHT);
                dummyEditor = new ColumnEditor();
                clientColumns.setComparator("OpenClose", dummyEditor);
                clientColumns.setFormat(ai.getKey(), (Format) null);
            }

            newTrade = TableFactory.createTable(
                    SplitTable.class,
                    KeyedTableModel.class,
                    EditableColumnTable.class,
                    EditableColumnTable.class,
                    tradeColumns,
                    clientColumns,
                    "HiddenKey",
                    true,
                    null,
                    null,
                    true,
                    true,
                    true,
                    true,
                    true,
                    false,
                    false,
                    false,
                    null);

            newTrade.setHeaderCopyToExcelOnRowPaste(true);
            newTrade.setEnabledHeaderPopupMenu(false);

            // Captured for aggregateTrades to add the aggregate row and for the OK handler to read
            // it back at index 0.
            newTradeModel = newTrade.getModel();

            clientColumns.clear();
            tradeColumns.clear();

            ((EditableColumnTable)newTrade.getScrollableTable()).setColumnRenderer("ClientCode", DefaultCellRenderer.getInstance());
            ((EditableColumnTable)newTrade.getScrollableTable()).setColumnRenderer("ClientInfo", DefaultCellRenderer.getInstance());
            ((EditableColumnTable)newTrade.getLockedTable()).setColumnRenderer("Price", DefaultCellRenderer.getInstance());
            ((EditableColumnTable)newTrade.getScrollableTable()).setColumnRenderer("OpenClose", new StripedCellRenderer());
        }

        return newTrade;
    }


    /**
     * Wraps the upper table in a titled TablePanel; the constructor's first call creates the table
     * and its model.
     */
    private TablePanel getCurrentTradesContainer()
    {
        if (currentTradesContainer == null)
        {
            currentTradesContainer = new TablePanel(getCurrentTrades(), false, null);
            currentTradesContainer.setTableTitle(ResourceBundleRegistry.getString(toolID, "CURRENT_TRADES"));
        }

        return currentTradesContainer;
    }

    /**
     * Wraps the lower table in a titled TablePanel, creating that table on first call.
     */
    private TablePanel getNewTradeContainer()
    {
        if (newTradeContainer == null)
        {
            newTradeContainer = new TablePanel(getNewTrade(), false, null);
            newTradeContainer.setTableTitle(ResourceBundleRegistry.getString(toolID, "NEW_TRADE"));
        }

        return newTradeContainer;
    }


    /**
     * Runs from OK, Close, or the window close button (DISPOSE_ON_CLOSE); it needs both models and
     * buttons, which the constructor always creates.
     */
    @Override
    public void dispose()
    {
        // The owner reference is dropped, and both tables are emptied before the window is
        // released.
        owner = null;
        currentTradesModel.clearRows();
        newTradeModel.clearRows();
        // Listeners are removed from copies returned by getActionListeners, so removing them does
        // not disturb the loop.
        ActionListener[] aList = okBtn.getActionListeners();
        for (int i = 0, l = aList.length; i < l; i++)
        {
            okBtn.removeActionListener(aList[i]);
        }
        aList = cancBtn.getActionListeners();
        for (int i = 0, l = aList.length; i < l; i++)
        {
            cancBtn.removeActionListener(aList[i]);
        }
        // Window teardown happens last, after the dialog's own state has been cleared.
        super.dispose();
    }
}
