/*
 * Provides a Swing panel that edits bid and ask volatilities for the calls and puts of one market,
 * product and delivery code. It uses a six-column table whose first row holds general values and
 * whose other rows pair one call with one put by list position. onKeyChanged rebuilds that table
 * from the instruments QuoteSelectionListener returns and subscribes for updates. onInquireData
 * then routes each incoming volatility to its row through rowsForInstrumentIDs and applies it on
 * the Swing event thread. applyStepToRows shifts chosen columns of every row by the step text, and
 * buildInquires turns the table into VolatilityEntry objects, keeping for instrument rows only
 * values that differ from the general row. The table, the ID-to-row map and the last PrincipalKey
 * are shared state that clearRows resets and dispose releases.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DataSourceTableModel;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DictionaryListener;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.InquireData;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.PrincipalKey;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.QuoteSelectionListener;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.RefreshTimerTask;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.VolatilityEntry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.CellChangeListener;
import unnamed.NumericSpinner;
import unnamed.NumberParser;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;

/**
 * Acts in three roles: cell-change listener of its own table, builder and receiver of inquiry
 * data, and dictionary listener; all three work on the same table model, ID map and last selected
 * key.
 */
public class DerivativesVolatilitiesPanel
        extends JPanel
        implements CellChangeListener,//
        InquireData,//
        DictionaryListener
{
    /**
     * Source of the instrument lists, the subscriptions and the logging used by the callbacks
     * below; dispose sets it to null.
     */
    QuoteSelectionListener listener;
    /**
     * Each spinner is built around the text field it shares a wrapper panel with in
     * initComponents, together with the step field.
     */
    private NumericSpinner btputsBid;
    private NumericSpinner btputsAsk;
    private NumericSpinner btcallsAsk;
    private NumericSpinner btcallsBid;
    private NumericSpinner btStep;
    /**
     * Operation codes for applyStepToRows: even values subtract the step and odd values add it,
     * and each pair covers all four value columns, the two call columns, the two put columns or
     * one single column. A value outside 0 to 13 matches no case and leaves the table unchanged.
     */
    private static final int ALL_DEC_OPERATION=0;
    private static final int ALL_INC_OPERATION=1;
    private static final int CALLS_DEC_OPERATION=2;
    private static final int CALLS_INC_OPERATION=3;
    private static final int PUTS_DEC_OPERATION=4;
    private static final int PUTS_INC_OPERATION=5;
    private static final int CALLS_BID_DEC_OPERATION=6;
    private static final int CALLS_BID_INC_OPERATION=7;
    private static final int CALLS_ASK_DEC_OPERATION=8;
    private static final int CALLS_ASK_INC_OPERATION=9;
    private static final int PUTS_BID_DEC_OPERATION=10;
    private static final int PUTS_BID_INC_OPERATION=11;
    private static final int PUTS_ASK_DEC_OPERATION=12;
    private static final int PUTS_ASK_INC_OPERATION=13;
    /**
     * Market, product and delivery code of the current table content, set by onKeyChanged and
     * compared with every incoming inquiry so replies for another key are dropped; null before the
     * first key change and after dispose.
     */
    private PrincipalKey lastDerivativesSettingsPrincipalKey;
    /**
     * Keys under which rowsForInstrumentIDs stores the general row; the general row's two
     * RefreshTimerTask objects are built with them and onInquireData tests an incoming ID against
     * them first.
     */
    static String GENERAL_CALL = "-1";
    static String GENERAL_PUT = "-2";
    /**
     * Maps an instrument ID, or one of the two general keys, to the row key returned by addRow; a
     * row holding both a call and a put is stored under both IDs. Filled by onKeyChanged, emptied
     * by clearRows and read by onInquireData.
     */
    private Map rowsForInstrumentIDs;
    /**
     * Fixed prefix of every log message here and of getID; it is a constant text and does not
     * follow the runtime class name.
     */
    private static final String className = "DerivativesSettingsVolatilitiesPanel";

    /**
     * Becomes true only after the constructor's component setup has returned.
     */
    boolean fireChanges = false;

    /**
     * The listener is stored before the widgets are built, and fireChanges turns true only as the
     * last step.
     */
    public DerivativesVolatilitiesPanel(QuoteSelectionListener listener)
    {
        this.listener = listener;
        this.rowsForInstrumentIDs = new HashMap();
        initComponents();
        this.fireChanges=true;

    }

    /**
     * Builds the table in the center and the two control panels on the east side, then binds the
     * buttons; every widget field is assigned here, so all later methods rely on this having run
     * in the constructor.
     */
    private void initComponents()
    {
        GridBagConstraints gridBagConstraints;

        scrollInstruments = new JScrollPane();
        pnlVolatilitiesController = new JPanel();
        pnlResetAllVolatilities = new JPanel();
        btApplyAll = new JButton();
        lbCalls = new JLabel();
        lbPut = new JLabel();
        // The four reset fields share the formatter of type 2 from TypeRegistry and start at 20.00
        // with two fraction digits; clearRows restores the same text, and onKeyChanged and
        // onCellChange read it for new rows and for cells left empty.
        callsBid = new TPFormattedTextField(
                10,(NumberFormatter2)//
                TypeRegistry.getInstance().getType(2).getFormatter());
        callsBid.setText("20.00");
        callsBid.setMaximumFractionDigits(2);
        callsAsk = new TPFormattedTextField(10,(NumberFormatter2)//
                TypeRegistry.getInstance().getType(2).getFormatter());
        callsAsk.setText("20.00");
        callsAsk.setMaximumFractionDigits(2);
        lbBid = new JLabel();
        putsAsk = new TPFormattedTextField(10,(NumberFormatter2)//
                TypeRegistry.getInstance().getType(2).getFormatter());
        putsAsk.setText("20.00");
        putsAsk.setMaximumFractionDigits(2);
        putsBid = new TPFormattedTextField(10,(NumberFormatter2)//
                TypeRegistry.getInstance().getType(2).getFormatter());
        putsBid.setText("20.00");
        putsBid.setMaximumFractionDigits(2);
        // The step field is narrower than the reset fields and starts at 0.01; applyStepToRows
        // reads its text as the amount to shift.
        step = new TPFormattedTextField(5,(NumberFormatter2)//
                TypeRegistry.getInstance().getType(2).getFormatter());
        step.setText("0.01");

        // One text field shared as the third argument of all four reset spinners; it is never
        // placed in the layout.
        JTextField max = new JTextField("0.01");
        // Each spinner receives the field it sits beside in its wrapper panel: btputsBid drives
        // callsBid, btputsAsk callsAsk, btcallsAsk putsAsk and btcallsBid putsBid, all with the
        // shared step field.
        btputsBid = new NumericSpinner(callsBid,step,max,1,1,new Dimension(17,10));
        btputsAsk = new NumericSpinner(callsAsk,step,max,1,1,new Dimension(17,10));
        btcallsAsk = new NumericSpinner(putsAsk,step,max,1,1,new Dimension(17,10));
        btcallsBid = new NumericSpinner(putsBid,step,max,1,1,new Dimension(17,10));
        lbAsk = new JLabel();
        pnlStepVolatilities = new JPanel();
        btAllDec = new JButton();
        btAllInc = new JButton();
        lbCallsBid = new JLabel();
        lbCallsAsk = new JLabel();
        lbPutsBid = new JLabel();
        lbPutsAsk = new JLabel();
        btCallsBidDec = new JButton();
        btCallsBidInc = new JButton();
        btCallsAskDec = new JButton();
        btCallsAskInc = new JButton();
        btPutsBidDec = new JButton();
        btPutsBidInc = new JButton();
        btPutsAsklDec = new JButton();
        btPutsAskInc = new JButton();
        calls = new JPanel();
        btCallsDec = new JButton();
        lbStepCalls = new JLabel();
        btCallsInc = new JButton();
        puts = new JPanel();
        btPutsDec = new JButton();
        lbStepPuts  = new JLabel();
        btPutsInc = new JButton();
        lbStep = new JLabel();
        step.setMaximumFractionDigits(2);
        // The step spinner takes plain text arguments where the reset spinners take text fields.
        btStep = new NumericSpinner(step, "0.01","0.01", 1,1,new Dimension(17,10));

        setLayout(new BorderLayout());

        scrollInstruments.setPreferredSize(new Dimension(600,100));

        // The descriptor fixes the column order C_ID, C_BID, C_ASK, P_ID, P_BID, P_ASK, which the
        // column groups built below assume.
        TableDescriptor descriptor =
                createInstrumentTableModel();

        // Creates the table over a KeyedTableModel keyed by ToolConstants.ROW_KEY; the cast holds
        // only while TableFactory returns an EditableColumnTable for these arguments.
        gTableInstruments =
                (EditableColumnTable)TableFactory.createTable(
                        KeyedTableModel.class,//
                        DataSourceTableModel.class,
                        descriptor,//
                        ToolConstants.ROW_KEY,
                        false,//
                        null,//
                        null,//
                        false
                );


        // Registers this panel so onCellEvent and onCellChange receive the edits made in this
        // table.
        gTableInstruments.addEditorListener(this);

        // Each value column gets its own text field, since a DefaultCellEditor edits through the
        // one component it wraps; only the four value columns get an editor set here.
        TPFormattedTextField textF = new TPFormattedTextField((NumberFormatter2)//
                TypeRegistry.getInstance().getType(2).getFormatter());

        gTableInstruments.setColumnEditor(
                null,//entity
                "C_BID",//column
                true,//
                new DefaultCellEditor(textF)
        );

        textF = new TPFormattedTextField((NumberFormatter2)//
                TypeRegistry.getInstance().getType(2).getFormatter());
        gTableInstruments.setColumnEditor(
                null,//entity
                "C_ASK",//column
                true,//
                new DefaultCellEditor(textF)
        );
        textF = new TPFormattedTextField((NumberFormatter2)//
                TypeRegistry.getInstance().getType(2).getFormatter());
        gTableInstruments.setColumnEditor(
                null,//entity
                "P_BID",//column
                true,//
                new DefaultCellEditor(textF)
        );
        textF = new TPFormattedTextField((NumberFormatter2)//
                TypeRegistry.getInstance().getType(2).getFormatter());
        gTableInstruments.setColumnEditor(
                null,//entity
                "P_ASK",//column
                true,//
                new DefaultCellEditor(textF)
        );


        // The header groups use model positions 0 to 2 for Calls and 3 to 5 for Puts, so they stay
        // correct only while createInstrumentTableModel keeps its column order.
        TableColumnModel columnModel = gTableInstruments.getColumnModel();
        it.brilevik.gatemarket.gui.util.sheettable.GroupableTableHeader groupableTableHeader = new it.brilevik.gatemarket.gui.util.sheettable.GroupableTableHeader(columnModel);


        it.brilevik.gatemarket.gui.util.sheettable.ColumnGroup vColGroupA = new it.brilevik.gatemarket.gui.util.sheettable.ColumnGroup("Calls");
        vColGroupA.add(columnModel.getColumn(0));
        vColGroupA.add(columnModel.getColumn(1));
        vColGroupA.add(columnModel.getColumn(2));
        it.brilevik.gatemarket.gui.util.sheettable.ColumnGroup vColGroupB = new it.brilevik.gatemarket.gui.util.sheettable.ColumnGroup("Puts");
        vColGroupB.add(columnModel.getColumn(3));
        vColGroupB.add(columnModel.getColumn(4));
        vColGroupB.add(columnModel.getColumn(5));
        groupableTableHeader.addColumnGroup(vColGroupA);
        groupableTableHeader.addColumnGroup(vColGroupB);

        // Every column takes the groupable header's default renderer before that header is
        // installed on the table.
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn tableColumn = columnModel.getColumn(i);
            tableColumn.setHeaderRenderer(groupableTableHeader.getDefaultRenderer());
        }
        gTableInstruments.setTableHeader(groupableTableHeader);


        // getData reads view row 0 as the general row, so header clicks must not reorder rows;
        // sorting on click and the header popup menu are both turned off.
        gTableInstruments.setSortOnClickEnabled(false);
        gTableInstruments.setEnabledHeaderPopupMenu(false);
        this.scrollInstruments.setViewportView(gTableInstruments);
        add(scrollInstruments, BorderLayout.CENTER);

        // The east side holds two equal cells: the reset panel above and the step panel below.
        pnlVolatilitiesController.setLayout(new GridLayout(2, 1));

        // Reset grid: row 0 holds the Calls and Puts captions in columns 1 and 2, rows 1 and 2
        // hold the Bid and Ask labels in column 0 with the call and put fields beside them, and
        // row 3 holds Apply across all three columns.
        pnlResetAllVolatilities.setBorder(BorderFactory.createTitledBorder("Reset all volatilities"));
        pnlResetAllVolatilities.setLayout(new GridBagLayout());

        btApplyAll.setText("Apply");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        pnlResetAllVolatilities.add(btApplyAll, gridBagConstraints);

        lbCalls.setText("Calls");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlResetAllVolatilities.add(lbCalls, gridBagConstraints);

        lbPut.setText("Puts");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        pnlResetAllVolatilities.add(lbPut, gridBagConstraints);

        callsBid.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);

        // Each field is packed with its spinner in a left-aligned flow panel with no gaps, and
        // that panel fills the grid cell instead of the field alone.
        JPanel btPutBid=new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        btPutBid.add(callsBid);
        btPutBid.add(btputsBid);
        pnlResetAllVolatilities.add(btPutBid, gridBagConstraints);

        callsAsk.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);

        JPanel btPutAsk=new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        btPutAsk.add(callsAsk);
        btPutAsk.add(btputsAsk);
        pnlResetAllVolatilities.add(btPutAsk, gridBagConstraints);


        lbBid.setText("Bid");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pnlResetAllVolatilities.add(lbBid, gridBagConstraints);

        // Column 2 takes the put fields: putsAsk in the Ask row here and putsBid in the Bid row
        // below.
        putsAsk.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;

        JPanel btCallAsk=new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        btCallAsk.add(putsAsk);
        btCallAsk.add(btcallsAsk);
        pnlResetAllVolatilities.add(btCallAsk, gridBagConstraints);

        putsBid.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;

        JPanel btCallBid=new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        btCallBid.add(putsBid);
        btCallBid.add(btcallsBid);
        pnlResetAllVolatilities.add(btCallBid, gridBagConstraints);


        lbAsk.setText("Ask");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        pnlResetAllVolatilities.add(lbAsk, gridBagConstraints);

        pnlVolatilitiesController.add(pnlResetAllVolatilities);

        // Step grid: row 0 holds All- and All+, row 1 the calls and puts step panels, row 2 the
        // bid and ask sub-panels for each side, and row 3 the step field across both columns.
        pnlStepVolatilities.setBorder(BorderFactory.createTitledBorder("Step volatilities"));
        pnlStepVolatilities.setLayout(new GridBagLayout());

        btAllDec.setText("All-");
        btAllDec.setFocusPainted(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlStepVolatilities.add(btAllDec, gridBagConstraints);

        btAllInc.setText("All+");
        btAllInc.setFocusPainted(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        pnlStepVolatilities.add(btAllInc, gridBagConstraints);

        lbCallsBid.setHorizontalAlignment(SwingConstants.CENTER);
        lbCallsBid.setText("Bid");

        lbCallsAsk.setHorizontalAlignment(SwingConstants.CENTER);
        lbCallsAsk.setText("Ask");

        lbPutsBid.setHorizontalAlignment(SwingConstants.CENTER);
        lbPutsBid.setText("Bid");

        lbPutsAsk.setHorizontalAlignment(SwingConstants.CENTER);
        lbPutsAsk.setText("Ask");

        btCallsBidDec.setText("-");
        btCallsBidDec.setFocusPainted(false);

        btCallsBidInc.setText("+");
        btCallsBidInc.setFocusPainted(false);

        btCallsAskDec.setText("-");
        btCallsAskDec.setFocusPainted(false);

        btCallsAskInc.setText("+");
        btCallsAskInc.setFocusPainted(false);

        btPutsBidDec.setText("-");
        btPutsBidDec.setFocusPainted(false);

        btPutsBidInc.setText("+");
        btPutsBidInc.setFocusPainted(false);

        btPutsAsklDec.setText("-");
        btPutsAsklDec.setFocusPainted(false);

        btPutsAskInc.setText("+");
        btPutsAskInc.setFocusPainted(false);


        // The calls and puts panels keep JPanel's default flow layout, showing the minus button,
        // the caption and the plus button in that order.
        btCallsDec.setText("-");
        btCallsDec.setFocusPainted(false);
        calls.add(btCallsDec);

        lbStepCalls.setHorizontalAlignment(SwingConstants.CENTER);
        lbStepCalls.setText("Calls");
        calls.add(lbStepCalls);

        btCallsInc.setText("+");
        btCallsInc.setFocusPainted(false);
        calls.add(btCallsInc);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        pnlStepVolatilities.add(calls, gridBagConstraints);

        btPutsDec.setText("-");
        btPutsDec.setFocusPainted(false);
        puts.add(btPutsDec);

        lbStepPuts.setHorizontalAlignment(SwingConstants.CENTER);
        lbStepPuts.setText("Puts");
        puts.add(lbStepPuts);

        btPutsInc.setText("+");
        btPutsInc.setFocusPainted(false);
        puts.add(btPutsInc);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        pnlStepVolatilities.add(puts, gridBagConstraints);

        lbStep.setText("Step:");

        // In bidaskCalls each caption spans two grid columns above its minus and plus buttons,
        // giving Bid over columns 0 and 1 and Ask over columns 2 and 3.
        bidaskCalls = new JPanel();
        bidaskCalls.setLayout(new GridBagLayout());


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        bidaskCalls.add(lbCallsBid, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        bidaskCalls.add(btCallsBidDec, gridBagConstraints);

        btCallsBidInc.setText("+");
        btCallsBidInc.setFocusPainted(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        bidaskCalls.add(btCallsBidInc, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        bidaskCalls.add(lbCallsAsk, gridBagConstraints);

        btCallsAskDec.setText("-");
        btCallsAskDec.setFocusPainted(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        bidaskCalls.add(btCallsAskDec, gridBagConstraints);

        btCallsAskInc.setText("+");
        btCallsAskInc.setFocusPainted(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        bidaskCalls.add(btCallsAskInc, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        pnlStepVolatilities.add(bidaskCalls, gridBagConstraints);

        // bidaskPuts places its parts at grid columns 4 to 7; GridBagLayout gives columns holding
        // no component no width, so it lays out the same as if it started at column 0.
        bidaskPuts = new JPanel();
        bidaskPuts.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        bidaskPuts.add(btPutsBidDec, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        bidaskPuts.add(lbPutsBid, gridBagConstraints);

        btPutsBidInc.setText("+");
        btPutsBidInc.setFocusPainted(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        bidaskPuts.add(btPutsBidInc, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        bidaskPuts.add(lbPutsAsk, gridBagConstraints);

        btPutsAsklDec.setText("-");
        btPutsAsklDec.setFocusPainted(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        bidaskPuts.add(btPutsAsklDec, gridBagConstraints);

        btPutsAskInc.setText("+");
        btPutsAskInc.setFocusPainted(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        bidaskPuts.add(btPutsAskInc, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        pnlStepVolatilities.add(bidaskPuts, gridBagConstraints);

        // The step row centers its caption, field and spinner with no gaps and spans both columns
        // of the step grid.
        pnStep= new JPanel(new FlowLayout(FlowLayout.CENTER, 0,0));
        lbStep.setText("Step: ");
        pnStep.add(lbStep);
        pnStep.add(step);
        pnStep.add(btStep);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        pnlStepVolatilities.add(pnStep, gridBagConstraints);

        pnlVolatilitiesController.add(pnlStepVolatilities);

        add(pnlVolatilitiesController, BorderLayout.EAST);

        // Buttons are bound last because bindButton calls addActionListener on each one, which
        // needs every button already created above.
        bindButtonListeners();
    }

    /**
     * Creates one listener object per button, each given this panel, and binds it through
     * bindButton; fifteen buttons are wired in all, and each cleanup Runnable is kept for dispose.
     */
    private void bindButtonListeners()
    {
        // This local shadows the listener field; the QuoteSelectionListener field is not touched
        // here.
        ActionListener listener=null;

        listener =new ApplyAllListener(this);
        bindButton(btApplyAll,listener);
        listener =new CallsDecListener(this);
        bindButton(btCallsDec,listener);
        listener =new CallsIncListener(this);
        bindButton(btCallsInc,listener);
        listener =new PutsDecListener(this);
        bindButton(btPutsDec,listener);
        listener =new PutsIncListener(this);
        bindButton(btPutsInc,listener);
        listener=new AllDecListener(this);
        bindButton(btAllDec,listener);
        listener=new AllIncListener(this);
        bindButton(btAllInc,listener);
        listener=new CallsAskIncListener(this);
        bindButton(btCallsAskInc, listener);
        listener=new CallsAskDecListener(this);
        bindButton(btCallsAskDec, listener);
        listener=new PutsAskIncListener(this);
        bindButton(btPutsAskInc, listener);
        listener=new PutsAskDecListener(this);
        bindButton(btPutsAsklDec, listener);
        listener=new CallsBidIncListener(this);
        bindButton(btCallsBidInc, listener);
        listener=new CallsBidDecListener(this);
        bindButton(btCallsBidDec, listener);
        listener=new PutsBidIncListener(this);
        bindButton(btPutsBidInc, listener);
        listener=new PutsBidDecListener(this);
        bindButton(btPutsBidDec, listener);
    }

    /**
     * Shifts the value columns chosen by the operation code by the step text on every row,
     * building one map of changed fields per row and passing it to the model in one update. Sides
     * whose ID cell is empty are skipped by the helpers, and negative results of a subtraction
     * keep the old value.
     */
    final void applyStepToRows(int operation)
    {
        try{
            // The step is read once and must parse as a double before any row changes, so a bad
            // step shows one error and leaves every row as it was.
            String stepTxt = this.step.getText();
            try{
                Double.parseDouble(stepTxt);
            }catch (NumberFormatException e)
            {
                String msg = MessageUtil.invalidValueMessage(
                        "Step",
                        stepTxt
                );
                ToolConstants.showError((JFrame)SwingUtilities.getWindowAncestor(this),msg);
                return;
            }

            // Row count and row keys come from the view, so rows are processed in view order and
            // each row key is looked up through the row controller.
            int rowCount = this.gTableInstruments.getRowCount();

            KeyedTableModel keyedTableModel = (KeyedTableModel)this.gTableInstruments.getModel();

            RowController3 rowController = this.gTableInstruments.getRowController();

            switch (operation){

                // Subtracts the step from all four value columns, one model update per row.
                case ALL_DEC_OPERATION:{

                    for(int i = 0;i<rowCount;++i)
                    {

                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        // A fresh map per row carries ROW_KEY plus only the fields the helpers
                        // accept for that row.
                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "C_BID",stepTxt);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "C_ASK",stepTxt);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "P_BID",stepTxt);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "P_ASK",stepTxt);

                        // An update failure is printed and the loop moves on, so the remaining
                        // rows still change.
                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                // Adds the step to all four value columns with the same per-row pattern.
                case ALL_INC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);


                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);


                        addStepToCell(keyedTableModel, values, rowKey, "C_BID",stepTxt);

                        addStepToCell(keyedTableModel, values, rowKey, "C_ASK",stepTxt);

                        addStepToCell(keyedTableModel, values, rowKey, "P_BID",stepTxt);

                        addStepToCell(keyedTableModel, values, rowKey, "P_ASK",stepTxt);

                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                // Only C_BID and C_ASK are passed to the helper, so the put side of each row is
                // left out of the map.
                case CALLS_DEC_OPERATION:{

                    for(int i = 0;i<rowCount;++i)
                    {

                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "C_BID",stepTxt);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "C_ASK",stepTxt);


                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                // Adds the step to the two call columns only.
                case CALLS_INC_OPERATION:{

                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);


                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);


                        addStepToCell(keyedTableModel, values, rowKey, "C_BID",stepTxt);

                        addStepToCell(keyedTableModel, values, rowKey, "C_ASK",stepTxt);


                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }


                    break;
                }
                // Only P_BID and P_ASK are passed to the helper, so the call side of each row is
                // left out of the map.
                case PUTS_DEC_OPERATION:{

                    for(int i = 0;i<rowCount;++i)
                    {

                        Object rowKey = rowController.convertRowViewToRowKey(i);


                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);


                        subtractStepFromCell(keyedTableModel, values, rowKey, "P_BID",stepTxt);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "P_ASK",stepTxt);


                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }


                    break;
                }
                // Adds the step to the two put columns only.
                case PUTS_INC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);


                        addStepToCell(keyedTableModel, values, rowKey, "P_BID",stepTxt);

                        addStepToCell(keyedTableModel, values, rowKey, "P_ASK",stepTxt);



                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                // The remaining eight cases each change a single column, subtracting for even
                // codes and adding for odd ones.
                case CALLS_BID_DEC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "C_BID",stepTxt);

                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                case CALLS_BID_INC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);

                        addStepToCell(keyedTableModel, values, rowKey, "C_BID",stepTxt);

                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                case CALLS_ASK_DEC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "C_ASK",stepTxt);

                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                case CALLS_ASK_INC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);

                        addStepToCell(keyedTableModel, values, rowKey, "C_ASK",stepTxt);

                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                case PUTS_BID_DEC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);

                        subtractStepFromCell(keyedTableModel, values, rowKey, "P_BID",stepTxt);

                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                case PUTS_BID_INC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);

                        addStepToCell(keyedTableModel, values, rowKey, "P_BID",stepTxt);

                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                case PUTS_ASK_DEC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);
                        subtractStepFromCell(keyedTableModel, values, rowKey, "P_ASK",stepTxt);

                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }
                    break;
                }
                case PUTS_ASK_INC_OPERATION:{
                    for(int i = 0;i<rowCount;++i)
                    {
                        Object rowKey = rowController.convertRowViewToRowKey(i);

                        Map values=new HashMap();
                        values.put(ToolConstants.ROW_KEY,rowKey);
                        addStepToCell(keyedTableModel, values, rowKey, "P_ASK",stepTxt);

                        try{
                            keyedTableModel.update(rowKey, values);
                        }catch (TableException te){
                            te.printStackTrace();
                        }
                    }

                    break;
                }
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }



    /**
     * True when the ID cell holds a RefreshTimerTask, as on the general row, or an Instrument, as on
     * instrument rows. False for null, which marks a row where that side is unset.
     */
    final boolean isVolatilityRow(Object rowKey)
    {
        boolean result=false;

        if(rowKey==null) return result;

        // A RefreshTimerTask marks a side of the general row and an Instrument a side of an
        // instrument row; a value of any other type also gives false.
        boolean isInstrumentKey = rowKey instanceof RefreshTimerTask;
        boolean isInstrument = rowKey instanceof Instrument;

        result=isInstrumentKey || isInstrument;
        return result;
    }

    /**
     * Adds the step to one cell and records the new text in values under the field name without
     * writing to the model; the caller's update applies it. The ID column checked is C_ID for
     * C_BID and C_ASK and P_ID for any other field, so a row side with no instrument is left out
     * of the map.
     */
    private void addStepToCell(KeyedTableModel tm, Map values, Object row, String field, String step)
    {
        boolean calls = field.equals("C_ASK") || field.equals("C_BID");

        if(!isVolatilityRow(tm.getValueAt(row,calls?"C_ID":"P_ID")))
            return;

        String val = (String)tm.getValueAt(row,field);

        try{
            // The sum is asked for at the larger decimal count of value and step: a value of 20.5,
            // one decimal, and a step of 0.01, two decimals, give maxDecs 2.
            int maxDecs = Math.max(NumberParser.getDecimals(val),NumberParser.getDecimals(step));
            val=NumberParser.add(val,step, maxDecs);

            // On the event thread EdtRefreshTask runs at once, before the caller's update; from
            // any other thread it is queued with invokeLater. One task is made per changed cell.
            runOnEdt(true);
            values.put(field, val);

        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Same as addStepToCell, except that the step is summed with a minus sign put in front of its
     * text and a negative result is replaced by the old value.
     */
    private void subtractStepFromCell(KeyedTableModel tm, Map values, Object row, String field, String step)
    {
        boolean calls = field.equals("C_ASK") || field.equals("C_BID");

        if(!isVolatilityRow(tm.getValueAt(row,calls?"C_ID":"P_ID")))
            return;

        String val = (String)tm.getValueAt(row,field);

        try{
            int maxDecs = Math.max(NumberParser.getDecimals(val),NumberParser.getDecimals(step));
            // With a step of 0.02 the operand is the text -0.02; a value of 0.01 then gives -0.01,
            // which the check below replaces with 0.01 rather than clamping it to zero.
            String result=NumberParser.add(val,"-"+ step, maxDecs);

            // a negative volatility keeps the current value
            if(Double.parseDouble(result)<0)
                result=val;

            runOnEdt(true);
            // The old value is still put in the map when the result was rejected, so that field is
            // part of the row update either way.
            values.put(field, result);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Registers the listener on the button and keeps the Runnable returned by
     * ListenerBinding.bind; dispose runs each kept Runnable once.
     */
    private void bindButton(AbstractButton button,ActionListener listener)
    {
        button.addActionListener(listener);

        Runnable cleaner = ListenerBinding.bind(button,listener);
        this.cleanupTasks.add(cleaner);
    }
    /**
     * Initialized at its declaration, so the list exists before the constructor body runs and
     * before initComponents reaches bindButton, even though it is declared after those methods.
     */
    private List cleanupTasks = new ArrayList();
    /**
     * Describes the six table columns, their widths, the container and text settings, the cell
     * renderer and the row colors; the column names defined here are the keys every model read and
     * write in this class uses.
     */
    private TableDescriptor createInstrumentTableModel() {

        TableDescriptor descriptor = new TableDescriptor();

        ColumnInfo c;

        // Column order here sets model positions 0 to 5, which the Calls and Puts header groups in
        // initComponents assume; the ID columns are 150 wide and the value columns 70.
        c = ServiceTool.createColumn(descriptor, "C_ID", "ID", 1, -1);
        c.setWidth(150);

        c = ServiceTool.createColumn(descriptor, "C_BID", "Bid", 2, 27);
        c.setWidth(70);


        c = ServiceTool.createColumn(descriptor, "C_ASK", "Ask", 2, 27);
        c.setWidth(70);

        c = ServiceTool.createColumn(descriptor, "P_ID", "ID", 1, -1);
        c.setWidth(150);

        c = ServiceTool.createColumn(descriptor, "P_BID", "Bid", 2, 27);
        c.setWidth(70);

        c = ServiceTool.createColumn(descriptor, "P_ASK", "Ask", 2, 27);
        c.setWidth(70);


        // Font, locale and message text come from fixed providers, and BaseCellRenderer2 draws
        // every cell.
        descriptor.setContainerSettings(new test.FontAndLocaleProvider());

        descriptor.setTextSettings(new test.MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellRenderer2());


        // Odd and even rows and the selected cell each get their foreground and background from
        // GuiConstants under the Table.* keys.
        Map colorMap = new HashMap();

        colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colorMap.put("Table.SelectedCellBackground",
                GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        descriptor.setColors(colorMap);

        return descriptor;
    }

    /**
     * Releases the ID map, the current key and the listener, removes all child components and runs
     * the stored cleanup tasks. It must be the last call: clearRows and onKeyChanged use the ID
     * map, which is null afterwards.
     */
    public void dispose()
    {
        if(this.rowsForInstrumentIDs!=null)
        {
            this.rowsForInstrumentIDs.clear();
            this.rowsForInstrumentIDs=null;
        }

        this.lastDerivativesSettingsPrincipalKey=null;
        this.listener=null;

        // Removes the table and both control panels from this panel.
        this.removeAll();

        this.listener=null;

        // Each cleanup Runnable runs once and the list is then set to null, so a second dispose
        // call skips this block.
        if(this.cleanupTasks!=null)
        {
            Iterator it=this.cleanupTasks.iterator();
            while(it.hasNext()){
                Runnable task =(Runnable)it.next();
                task.run();
            }

            this.cleanupTasks.clear();
            this.cleanupTasks=null;
        }
    }

    /**
     * Restores the default field texts, empties the ID map and removes every table row; the next
     * onKeyChanged builds new rows from these defaults.
     */
    public void clearRows()
    {
        this.callsBid.setText("20.00");
        this.callsAsk.setText("20.00");
        this.putsAsk.setText("20.00");
        this.putsBid.setText("20.00");
        this.callsAsk.setText("20.00");
        this.callsAsk.setText("20.00");
        this.step.setText("0.01");

        // The map is emptied together with the rows, so onInquireData finds no row for an ID of
        // the earlier content and logs that instead.
        this.rowsForInstrumentIDs.clear();

        KeyedTableModel tm = (KeyedTableModel)this.gTableInstruments.getModel();

        // removeRow is given the first and last row index; an empty table skips the call, since
        // its last index would be -1.
        int count = tm.getRowCount();
        if(count>0)
            tm.removeRow(0,count-1);
    }


    //----------------------------------------------------------------------------
    //INTEFACCE IMPLEMENTATION
    //----------------------------------------------------------------------------


    @Override
    public void onKeyChanged(Market market, String productCode, String deliveryCode)
    {
        // Rebuilds the table for a new market, product and delivery code: a general row first,
        // then one row per position pairing the call and put lists, each side filled with the
        // reset field texts, and finally a subscription with this panel as receiver.
        PrincipalKey dsk = new PrincipalKey(market, productCode, deliveryCode);
        // The same key as last time returns at once, so the table keeps its edited values and no
        // second subscription is made.
        if(dsk.equals(this.lastDerivativesSettingsPrincipalKey))
            return;

        // The key is stored before the table is rebuilt, even when market or product is null and
        // the table stays empty.
        this.lastDerivativesSettingsPrincipalKey=dsk;

        this.clearRows();

        if(market!=null&&productCode!=null)
        {

            // The general row holds a RefreshTimerTask in each ID column, built with GENERAL_CALL
            // and GENERAL_PUT, and the four reset field texts as its values.
            Map values=new HashMap();
            values.put("C_ID",new RefreshTimerTask(this, GENERAL_CALL));
            values.put("C_BID",this.callsBid.getText());
            values.put("C_ASK",this.callsAsk.getText());

            values.put("P_ID",new RefreshTimerTask(this, GENERAL_PUT));
            values.put("P_BID",this.putsBid.getText());
            values.put("P_ASK",this.putsAsk.getText());

            try {
                KeyedTableModel tm = (KeyedTableModel)this.gTableInstruments.getModel();

                // Both general keys point to this one row, so onInquireData finds it for either
                // side; a failed add is printed and the instrument rows are still added.
                Object generalRow = tm.addRow(values);
                this.rowsForInstrumentIDs.put(GENERAL_CALL, generalRow);
                this.rowsForInstrumentIDs.put(GENERAL_PUT, generalRow);

            } catch (TableException e) {
                e.printStackTrace();
            }

            // Calls and puts come as separate lists and are paired by position: with 3 calls and 5
            // puts, table rows 1 to 3 hold both sides and rows 4 and 5 only a put, leaving their
            // C_ID cell empty.
            List calls = this.listener.getInstruments(market,productCode,deliveryCode,"C");
            List puts = this.listener.getInstruments(market,productCode,deliveryCode,"P");

            int cCount = calls.size();
            int pCount = puts.size();

            // The loop runs to the longer list's size, so every instrument of either list gets a
            // row.
            for( int i=0,lastCount=Math.max(cCount,pCount);
                 i < lastCount;
                 ++i
                )
            {

                Instrument call = null;
                Instrument put = null;

                if(i < cCount){

                    call = (Instrument)calls.get(i);
                }

                if(i < pCount){

                    put = (Instrument)puts.get(i);
                }

                // An index where both list entries are null adds no row.
                if(call==null&&put==null)
                    continue;

                // The map used for the general row is emptied first, so a put-only row carries no
                // call fields from the row before it.
                values.clear();

                if(call!=null){

                    values.put("C_ID", call);
                    values.put("C_BID",this.callsBid.getText());
                    values.put("C_ASK",this.callsAsk.getText());

                }
                if(put!=null){
                    values.put("P_ID", put);
                    values.put("P_BID",this.putsBid.getText());
                    values.put("P_ASK",this.putsAsk.getText());
                }

                try {
                    KeyedTableModel tm = (KeyedTableModel)this.gTableInstruments.getModel();

                    // The row key is stored under each side's InstrumentID property; a later
                    // instrument with the same ID replaces the earlier entry.
                    Object generalRow = tm.addRow(values);
                    if(call!=null)
                        this.rowsForInstrumentIDs.put(call.getProperty("InstrumentID"), generalRow);

                    if(put!=null)
                        this.rowsForInstrumentIDs.put(put.getProperty("InstrumentID"), generalRow);

                } catch (TableException e) {
                    e.printStackTrace();
                }
            }
        }


        // Subscribes with "*" for the last two filters and this panel as receiver; with a null
        // market or product nothing is subscribed.
        if(market!=null&&productCode!=null)
        {
            this.listener.subscribeTo(
                    market, //market
                    productCode,//product
                    deliveryCode,//delCode
                    "*",
                    "*",
                    this
            );

        }
    }

    /**
     * Runs an EdtRefreshTask for this panel with the given flag, at once when already on the event
     * thread and otherwise queued through invokeLater.
     */
    final void runOnEdt(boolean consistent)
    {
        Runnable t = new EdtRefreshTask(this, consistent);
        if(SwingUtilities.isEventDispatchThread())
            t.run();
        else
            SwingUtilities.invokeLater(t);
    }

    /**
     * Turns the table into a list of VolatilityEntry objects, one per non-empty side value that
     * getData reports, each tagged with the key given by the caller, an insert type and, for the
     * last entry, a position mark.
     */
    @Override
    public List buildInquires(Market market, String productCode, String deliveryCode)
    {
        // The key comes from the arguments, not from the last key shown, so entries carry whatever
        // key the caller passes.
        PrincipalKey dsk = new PrincipalKey(market, productCode, deliveryCode);

        List result = new ArrayList();

        Map data = this.getData();
        Map.Entry rowEntry;

        Iterator rowIT = data.entrySet().iterator();


        while(rowIT.hasNext())
        {
            rowEntry=(Map.Entry)rowIT.next();

            // Keys are instrument IDs or the general row's IDs from getData; each inner entry is
            // side "0" or "1" with its value text.
            String inid = (String)rowEntry.getKey();

            String mainSide;

            Map sideData = (Map)rowEntry.getValue();

            Map.Entry sideEntry;
            Iterator sideIT = sideData.entrySet().iterator();

            while(sideIT.hasNext())
            {
                sideEntry=(Map.Entry)sideIT.next();

                mainSide = (String)sideEntry.getKey();

                String val = (String)sideEntry.getValue();

                int length = val.length();

                // An empty value text adds no entry.
                if(val==null||length==0) continue;

                try
                {
                    // A value that toServerVolatility cannot convert is printed and skipped, and
                    // the loop continues with the next side.
                    val=ToolConstants.toServerVolatility(val);

                    // The first entry made gets insert type 0 and every later one 1; HashMap
                    // iteration order decides which value comes first. A value dropped by a
                    // conversion failure does not count, so the next good one becomes the first.
                    boolean isEmpty = result.isEmpty();

                    VolatilityEntry ve = new VolatilityEntry(
                            this,
                            dsk,
                            inid,//instrumentID,
                            mainSide,//mainSide,
                            val,//volatility,
                            isEmpty?"0":"1"// insertType;
                    );

                    result.add(ve);

                }catch (NumberFormatException e){

                    e.printStackTrace();
                }
            }

        }

        // Position marks: a lone entry gets -1, the last of several gets 2, and entries in between
        // keep what VolatilityEntry sets. Three entries end with insert types 0, 1, 1 and position
        // 2 on the third.
        int size = result.size();

        if(size ==1)
        {
            VolatilityEntry ve = (VolatilityEntry)result.get(0);
            ve.setPosition("-1");
        }
        else if(size > 1)
        {
            VolatilityEntry ve = (VolatilityEntry)result.get(size-1);
            ve.setPosition("2");

        }

        return result;
    }
    /**
     * Returns a map from instrument ID to a map from side to value text. Side "0" holds the bid
     * and side "1" holds the ask. Row 0 gives the general call and general put IDs through their
     * RefreshTimerTask.
     */
    private Map getData()
    {
        Map result=new HashMap();

        // Row count and row keys come from the view, so view row 0 is taken as the general row.
        int rows = this.gTableInstruments.getRowCount();
        KeyedTableModel tm = (KeyedTableModel)this.gTableInstruments.getModel();
        RowController3 rc = this.gTableInstruments.getRowController();
        Object rowKey;

        String callBidS,callAskS,putBidS,putAskS;

        double callBidR,callAskR,putBidR,putAskR;

        try
        {
            // View row 0 must be the general row: both its ID cells are cast to RefreshTimerTask,
            // and all four of its values are always recorded.
            rowKey = rc.convertRowViewToRowKey(0);

            String inid = ((RefreshTimerTask)tm.getValueAt(rowKey, "C_ID")).getKey();

            Map row=(Map)result.get(inid);

            if(row==null)
            {
                row=new HashMap();
                result.put(inid, row);
            }

            callBidS=(String)tm.getValueAt(rowKey, "C_BID");
            // The parsed general values are kept for the comparisons below; the comparison is
            // numeric, so 20.0 and 20.00 count as equal and the instrument value is left out.
            callBidR=NumberParser.toDouble(callBidS);
            row.put("0", callBidS);

            callAskS=(String)tm.getValueAt(rowKey, "C_ASK");
            callAskR=NumberParser.toDouble(callAskS);
            row.put("1", callAskS);

            inid = ((RefreshTimerTask)tm.getValueAt(rowKey, "P_ID")).getKey();


            row=(Map)result.get(inid);

            if(row==null)
            {
                row=new HashMap();
                result.put(inid, row);
            }

            putBidS=(String)tm.getValueAt(rowKey, "P_BID");
            putBidR=NumberParser.toDouble(putBidS);
            row.put("0", putBidS);

            putAskS=(String)tm.getValueAt(rowKey, "P_ASK");
            putAskR=NumberParser.toDouble(putAskS);
            row.put("1", putAskS);

            // instrument rows only report values that differ from the general row
            for(int i=1;i<rows;++i)
            {
                // A parse failure skips the rest of this row only; the loop continues with the
                // next row.
                try
                {
                    rowKey = rc.convertRowViewToRowKey(i);
                    Instrument ins = (Instrument)tm.getValueAt(rowKey, "C_ID");
                    // An empty call side is skipped; a side whose values equal the general ones
                    // still gets an empty map under its ID, for which buildInquires makes no
                    // entry.
                    if(ins!=null)
                    {
                        inid = ins.getProperty("InstrumentID");

                        row=(Map)result.get(inid);
                        if(row==null)
                        {
                            row=new HashMap();
                            result.put(inid,row);
                        }

                        callBidS=(String)tm.getValueAt(rowKey, "C_BID");
                        // Call values are compared with the general call values, and put values
                        // below with the general put values.
                        if(NumberParser.toDouble(callBidS) != callBidR) row.put("0", callBidS);


                        callAskS=(String)tm.getValueAt(rowKey, "C_ASK");
                        if(NumberParser.toDouble(callAskS) != callAskR) row.put("1", callAskS);
                    }
                    ins = (Instrument)tm.getValueAt(rowKey, "P_ID");
                    if(ins!=null)
                    {
                        inid = ins.getProperty("InstrumentID");

                        row=(Map)result.get(inid);
                        if(row==null)
                        {
                            row=new HashMap();
                            result.put(inid,row);
                        }

                        putBidS=(String)tm.getValueAt(rowKey, "P_BID");
                        if(NumberParser.toDouble(putBidS) != putBidR) row.put("0", putBidS);

                        putAskS=(String)tm.getValueAt(rowKey, "P_ASK");
                        if(NumberParser.toDouble(putAskS) != putAskR) row.put("1", putAskS);
                    }
                }
                catch (NumberFormatException e)
                {

                    e.printStackTrace();
                }
            }

        }catch (NumberFormatException e){

            e.printStackTrace();
        }

        return result;
    }

    @Override
    public String getID() {

        // The Java literal "\\" is one backslash, so a hash code of 42 gives
        // DerivativesSettingsVolatilitiesPanel\42.
        return className+"\\"+this.hashCode();
    }

    /**
     * Logs the notification at CONFIG level when enabled, subscribes again for the current key
     * when the unit's Chain property is "2", and shows a formatted error dialog when the result is
     * false.
     */
    @Override
    public void onSubmitNotify(SubmitMessageNotify sn)
    {
        if(this.listener.isLog(Level.CONFIG))
        {
            StringBuilder msg = new StringBuilder();
            msg.append(className);
            msg.append(":onSubmitNotify received <");
            msg.append(sn).append('>');

            this.listener.log(Level.CONFIG,msg.toString());
        }

        // The new subscription uses the last shown key, so nothing is subscribed before the first
        // key change or after dispose.
        if(this.lastDerivativesSettingsPrincipalKey!=null)
        {
            ToolIdentifier data = sn.getUnit();
            if("2".equals(data.getProperty("Chain")))
            {
                this.listener.subscribeTo(
                        this.lastDerivativesSettingsPrincipalKey.getMarket(),//market
                        this.lastDerivativesSettingsPrincipalKey.getUnderlying(),//product
                        this.lastDerivativesSettingsPrincipalKey.getPeriod(),//delCode
                        "*",
                        "*",
                        this
                );

            }
        }

        // A failed result shows the module class name and the specification code in an error
        // dialog.
        if(!sn.isResult())
        {
            String code = sn.getSpecification();

            String msg = ToolConstants.formatError(
                    sn.getClassName(),//module class
                    code
            );

            ToolConstants.showError((JFrame)SwingUtilities.getWindowAncestor(this),msg);
            return;
        }
    }

    /**
     * Parses one inquiry reply into its fields, checks that it belongs to the current key and to a
     * known row and side, works out which side of that row it names, and hands the result to an
     * InquiryUpdateTask on the event thread.
     */
    @Override
    public void onInquireData(InquireMessageData idm)
    {
        if(this.listener.isLog(Level.CONFIG))
        {
            StringBuilder msg = new StringBuilder();
            msg.append(className);
            msg.append(":onInquireData received <");
            msg.append(idm).append('>');

            this.listener.log(Level.CONFIG,msg.toString());
        }

        // Null or empty data is ignored without a log entry.
        if(idm.getData()==null||idm.getData().length()==0)
            return;

        // The data is a list of key-value pairs split by the Constants separators into Properties.
        Properties info = PropertyParser.parse(idm.getData(), Constants.KEY_VALUE_SEPARATOR, Constants.FIELD_SEPARATOR);

        //Analisi informazioni
        String marketName = (String)info.get("MarketName");
        if(marketName==null||marketName.length()==0)
        {
            StringBuilder msg = new StringBuilder();
            msg.append(className);
            msg.append(":onInquireData MISSING FIELD  <");
            msg.append("MarketName").append('>');
            this.listener.log(Level.SEVERE,msg.toString());
            return;
        }
        // SubMarket only has to be present; an empty text is accepted, unlike the other required
        // fields.
        String submarket = (String)info.get("SubMarket");
        if(submarket==null)
        {
            StringBuilder msg = new StringBuilder();
            msg.append(className);
            msg.append(":onInquireData MISSING FIELD  <");
            msg.append("SubMarket").append('>');
            this.listener.log(Level.SEVERE,msg.toString());
            return;
        }
        String productCode = (String)info.get("Underlying");
        if(productCode==null||productCode.length()==0)
        {
            StringBuilder msg = new StringBuilder();
            msg.append(className);
            msg.append(":onInquireData MISSING FIELD  <");
            msg.append("Underlying").append('>');
            this.listener.log(Level.SEVERE,msg.toString());
            return;
        }
        String side = (String)info.get("Side");
        if(side==null||side.length()==0)
        {
            StringBuilder msg = new StringBuilder();
            msg.append(className);
            msg.append(":onInquireData MISSING FIELD  <");
            msg.append("Side").append('>');
            this.listener.log(Level.SEVERE,msg.toString());
            return;
        }
        String inid = (String)info.get("InstrumentID");
        if(inid==null||inid.length()==0)
        {
            StringBuilder msg = new StringBuilder();
            msg.append(className);
            msg.append(":onInquireData MISSING FIELD  <");
            msg.append("InstrumentID").append('>');
            this.listener.log(Level.SEVERE,msg.toString());
            return;
        }
        String volatility = (String)info.get("Volatility");
        if(volatility==null||volatility.length()==0)
        {
            StringBuilder msg = new StringBuilder();
            msg.append(className);
            msg.append(":onInquireData MISSING FIELD  <");
            msg.append("Volatility").append('>');
            this.listener.log(Level.SEVERE,msg.toString());
            return;
        }
        // The volatility is converted from server form before the key check, so even a stale reply
        // is converted.
        volatility = ToolConstants.fromServerVolatility(volatility);

        // Period is optional: a null value goes into the key as is and must then match a null
        // delivery code.
        String deliveryCode = (String)info.get("Period");

        Market market = InstrumentRegistry.getMarket(marketName,submarket);

        PrincipalKey rivk = new PrincipalKey(market,productCode,deliveryCode);

        // A reply for any key other than the one last shown is logged and dropped, which covers
        // replies arriving after a key change.
        if(!rivk.equals(this.lastDerivativesSettingsPrincipalKey))
        {

            StringBuilder errMsg = new StringBuilder();
            errMsg.append(className);
            errMsg.append(":onInquireData.  receivedkey <").append(rivk).append("> != currentKey <");
            errMsg.append(this.lastDerivativesSettingsPrincipalKey).append('>');

            this.listener.log(Level.SEVERE,errMsg.toString());
            return;
        }

        // Looks up the row by the ID in the reply; after clearRows, or for an ID with no row, the
        // reply is logged and dropped.
        Object row = this.rowsForInstrumentIDs.get(inid);
        if(row==null)
        {
            StringBuilder info1 = new StringBuilder();
            info1.append(className);
            info1.append(":onInquireData.  Row not found for <").append(inid).append(">");


            this.listener.log(Level.SEVERE, info1.toString());
            return;
        }

        // isCall is true for side "0"; any side other than "0" or "1" is logged and dropped.
        boolean isCall = side.equals("0");

        if(!isCall)
        {
            if(!side.equals("1"))
            {
                StringBuilder info1 = new StringBuilder();
                info1.append(className);
                info1.append(":onInquireData.  Invalid side <").append(side).append(">");

                this.listener.log(Level.SEVERE, info1.toString());
                return;
            }
        }

        // GENERAL_CALL sets isGeneralCall and GENERAL_PUT sets isGeneralPut. Any other ID is
        // resolved through InstrumentRegistry and compared with the row's C_ID and then P_ID, so
        // the two flags then say whether the instrument is in the call or the put column of that
        // row.
        boolean isGeneralCall = inid.equals(GENERAL_CALL);
        boolean isGeneralPut = false;
        Instrument ins = null;
        if(!isGeneralCall)
        {
            isGeneralPut = inid.equals(GENERAL_PUT);

            if(!isGeneralPut)
            {
                ins = InstrumentRegistry.getInstrument(market, inid);
                if(ins==null)
                {
                    StringBuilder info1 = new StringBuilder();
                    info1.append(className);
                    info1.append(":onInquireData.  Invalid instrumentID <").append(inid).append(">");

                    this.listener.log(Level.SEVERE, info1.toString());
                    return;
                }
                // For a put in row 2 the C_ID instrument differs, so isGeneralCall stays false,
                // the P_ID instrument matches, and isGeneralPut becomes true.
                Instrument i = (Instrument)((KeyedTableModel)this.gTableInstruments.getModel()).getValueAt(row,"C_ID");

                isGeneralCall = (i!=null && i.equals(ins));

                if(!isGeneralCall)
                {
                    i = (Instrument)((KeyedTableModel)this.gTableInstruments.getModel()).getValueAt(row,"P_ID");
                    isGeneralPut = (i!=null && i.equals(ins));
                    if(!isGeneralPut)
                    {
                        StringBuilder info1 = new StringBuilder();
                        info1.append(className);
                        info1.append(":onInquireData.  Instrument not found in table <").append(ins).append(">");

                        this.listener.log(Level.SEVERE, info1.toString());
                        return;
                    }
                }

            }
        }

        //Aggiornamento dell'interfaccia
        Runnable t = new InquiryUpdateTask(this,isGeneralCall,inid,isCall,volatility,row,isGeneralPut);

        // Runs the update directly on the event thread, or queues it there from any other thread.
        if(SwingUtilities.isEventDispatchThread())
            t.run();
        else
            SwingUtilities.invokeLater(t);
    }

    /**
     * Logs the notification at CONFIG level when enabled and shows a formatted error dialog when
     * the result is false; a successful notification needs no further step.
     */
    @Override
    public void onInquireNotify(InquireMessageNotify in)
    {
        if(this.listener.isLog(Level.CONFIG))
        {
            StringBuilder msg = new StringBuilder();
            msg.append(className);
            msg.append(":onInquireNotify received <");
            msg.append(in).append('>');

            this.listener.log(Level.CONFIG,msg.toString());
        }

        if(!in.isResult())
        {
            String code = in.getSpecification();

            String msg = ToolConstants.formatError(
                    in.getClassName(),//module class
                    code
            );

            ToolConstants.showError((JFrame)SwingUtilities.getWindowAncestor(this),msg);

        }
    }

    /**
     * Any cell event queues a refresh through runOnEdt, whatever row or column it names.
     */
    @Override
    public void onCellEvent(
            EditableColumnTable table,
            EventObject event,
            int rowViewIndex,
            int columnIndex)
    {

        this.runOnEdt(true);

    }

    /**
     * Checks an edited cell for an empty value: an empty or null value shows an error and puts
     * back the reset field text for that column, leaving any other value as typed.
     */
    @Override
    public void onCellChange(
            EditableColumnTable table,
            javax.swing.event.ChangeEvent event,
            int rowViewIndex,
            int columnIndex)
    {

        // The row key comes from the view row, and the view column is mapped to a model index
        // before its internal name is read, so edits after a column move still reach the right
        // field.
        Object rowKey = table.getRowController().convertRowViewToRowKey(rowViewIndex);

        KeyedTableModel model = (KeyedTableModel)table.getModel();

        columnIndex=table.convertColumnIndexToModel(columnIndex);
        String field = table.getColumnController().getColumnInternalName(columnIndex);


        String value = (String)model.getValueAt(rowKey, field);
        // Clearing C_BID on a row shows the error and sets that cell back to the callsBid text,
        // 20.00 unless changed.
        if(value==null||value.length()==0)
        {
            ToolConstants.showError((JFrame)SwingUtilities.getWindowAncestor(this),"Field "+field+" cannot be empty");
            try {
                // C_ASK takes callsAsk, C_BID callsBid, P_ASK putsAsk, and any other field name
                // putsBid; a failed write is printed.
                model.setValueAt(
                        field.equals("C_ASK")?this.callsAsk.getText():field.equals("C_BID")?this.callsBid.getText():field.equals("P_ASK")?this.putsAsk.getText():this.putsBid.getText(),
                        rowKey,
                        field

                );
            } catch (TableException e) {
                e.printStackTrace();
            }
            return;

        }

    }

    /**
     * Index changes need no action here.
     */
    @Override
    public void onCellIndexChange(EditableColumnTable table, int rowViewIndex, int columnIndex)
    {}
    //----------------------------------------------------------------------------
    //INTEFACCE IMPLEMENTATION
    //----------------------------------------------------------------------------
    //----------------------------------------------------------------------------
    //DEFINIZIONE VARIABILI E WIDGET
    //----------------------------------------------------------------------------
    private JButton btAllDec;
    private JButton btAllInc;
    private JButton btCallsAskInc;
    private JButton btCallsAskDec;
    private JButton btCallsBidInc;
    private JButton btCallsBidDec;
    private JButton btCallsDec;
    private JButton btCallsInc;
    private JButton btPutsAskInc;
    private JButton btPutsAsklDec;
    private JButton btPutsBidInc;
    private JButton btPutsBidDec;
    private JButton btPutsDec;
    private JButton btPutsInc;
    private JPanel calls;
    private JButton btApplyAll;
    private JLabel lbAsk;
    private JLabel lbBid;
    private JLabel lbCalls;
    private JLabel lbPut;
    private JLabel lbStepCalls;
    private JPanel pnlResetAllVolatilities;
    private JPanel pnlStepVolatilities;
    private JPanel pnlVolatilitiesController;
    private JScrollPane scrollInstruments;
    /**
     * These reset fields and the table are package-visible, unlike the other widgets; the four
     * fields supply default values for new rows and for cells left empty.
     */
    TPFormattedTextField putsAsk;
    TPFormattedTextField putsBid;
    TPFormattedTextField callsAsk;
    TPFormattedTextField callsBid;
    EditableColumnTable gTableInstruments;
    private JLabel lbCallsAsk;
    private JLabel lbCallsBid;
    private JLabel lbPutsAsk;
    private JLabel lbPutsBid;
    private JLabel lbStep;
    /**
     * Source of the step text read by applyStepToRows and reset to 0.01 by clearRows.
     */
    private TPFormattedTextField step;
    private JLabel lbStepPuts;
    private JPanel puts;
    private JPanel bidaskCalls;
    private JPanel bidaskPuts;

    private JPanel pnStep;

}
