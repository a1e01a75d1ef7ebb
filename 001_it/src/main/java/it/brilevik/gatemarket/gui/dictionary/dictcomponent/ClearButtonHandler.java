package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.dictionary.DictionaryContext;
import it.brilevik.gatemarket.gui.dictionary.ResultListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import unnamed.BrokerMessage;
import unnamed.DataComponent;
import unnamed.DragDropHandler;
import unnamed.InstructionTransferable;
import unnamed.MarketTables;
import unnamed.TickerTransferHandler;

/**
 * The dictionary's instrument table: a split table (fixed and scrolling column layouts) over the
 * instruments the service tool has loaded into the dictionary panel. The selected instruments can be
 * dragged from it into other tools.
 */
class ClearButtonHandler extends DataComponent implements DragDropHandler {

    private MarketTables tableView;
    private List removables = new ArrayList();

    ClearButtonHandler(String name, DictionaryContext context, ToolIdentifier unit) {
        super(name, context, unit);
    }

    void init() {
        SplitTable table = TableFactory.createTable(DayCountingComboHandler.dictionaryPanel.tableModel, GTable.class, GTable.class,
                DayCountingComboHandler.firstDescriptor, DayCountingComboHandler.secondDescriptor, true, "dictionary", null,
                true, true, true, true, true, false, false, false, null);
        // One row controller for both halves, so a filter or a sort shows the same rows on both sides.
        table.setRowController(new RowController2(table.getScrollableTable()));
        String toolName = service.getToolNameById(((DictionaryContext) listener).getToolId());
        table.setColumnCellRenderer("Market", new LocalizedNameCellRenderer(this, toolName));
        TickerTransferHandler transferHandler = new TickerTransferHandler(this);
        table.getLeftTable().setDragEnabled(true);
        table.getRightTable().setDragEnabled(true);
        table.setTransferHandler(transferHandler);
        removables.add(new TransferHandlerCleanup(this, table, transferHandler));
        tableView = new MarketTables();
        tableView.setTable(table);
    }

    MarketTables getTableView() {
        return tableView;
    }

    /**
     * Puts the instrument of an "updateInstrument" message in the table (added or updated);
     * true when its row is in the table.
     */
    boolean updateInstrument(BrokerMessage message) {
        Instrument instr = (Instrument) message.get("instr");
        if (instr == null) {
            return false;
        }
        DayCountingComboHandler.dictionaryPanel.handleInstrumentMessage(message);
        return DayCountingComboHandler.dictionaryPanel.tableModel.getRowByKey(DayCountingComboHandler.instrumentKey(instr)) != -1;
    }

    /**
     * Hands the selected instruments, in table order, to the listener; those the caller's
     * comparable refuses (compareTo not 0) are left out. The map gives each one's index.
     */
    void addResultListener(ResultListener resultListener) {
        if (resultListener == null) {
            return;
        }
        Comparable comparable = ((DictionaryContext) listener).getComparable();
        List selected = getSelectedInstruments();
        for (Iterator it = selected.iterator(); it.hasNext();) {
            Object instr = it.next();
            if (comparable != null && comparable.compareTo(instr) != 0) {
                it.remove();
            }
        }
        if (!selected.isEmpty()) {
            Map indexToInstrument = new HashMap();
            for (int i = 0; i < selected.size(); i++) {
                indexToInstrument.put(Integer.valueOf(i), selected.get(i));
            }
            resultListener.onResults((Instrument[]) selected.toArray(new Instrument[selected.size()]), indexToInstrument);
        }
    }

    /** The instruments of the selected rows, in table order. */
    private List getSelectedInstruments() {
        SplitTable table = tableView.table;
        int[] rows = table.getSelectedRows();
        List selected = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            Object key = table.getRowController().convertRowViewToRowKey(rows[i]);
            Instrument instr = (Instrument) table.getModel().getValueAt(key, "INSTRUMENT");
            if (instr != null) {
                selected.add(instr);
            }
        }
        return selected;
    }

    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY;
    }

    /** The selected instruments under "Instrs", with the table's clipboard text. */
    public Transferable createTransferable(JComponent c, boolean copy) {
        List selected = getSelectedInstruments();
        if (selected.isEmpty()) {
            return null;
        }
        Map objects = new HashMap();
        objects.put(InstructionTransferable.INSTRS_TAG, selected);
        return new InstructionTransferable(objects, c instanceof GTable ? ((GTable) c).geClipBoardData() : null, c);
    }

    public void exportDone(JComponent c, Transferable t, int action) {
    }

    public boolean canImport(TransferHandler.TransferSupport support) {
        return false;
    }

    public boolean importData(TransferHandler.TransferSupport support) {
        return false;
    }

    void destroy() {
        if (removables != null) {
            for (Iterator it = removables.iterator(); it.hasNext();) {
                ((Runnable) it.next()).run();
            }
            removables = null;
        }
        tableView = null;
    }
}
