package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.dictionary.DictionaryContext;
import it.brilevik.gatemarket.gui.dictionary.ResultListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BrokerMessage;
import unnamed.DataComponent;
import unnamed.MarketTables;

/**
 * The dictionary's instrument table: a split table (fixed and scrolling column layouts) over the
 * instruments the service tool has loaded into the dictionary panel.
 */
class ClearButtonHandler extends DataComponent {

    private MarketTables tableView;

    ClearButtonHandler(String name, DictionaryContext context, ToolIdentifier unit) {
        super(name, context, unit);
    }

    void init() {
        SplitTable table = TableFactory.createTable(DayCountingComboHandler.dictionaryPanel.tableModel, GTable.class, GTable.class,
                DayCountingComboHandler.firstDescriptor, DayCountingComboHandler.secondDescriptor, true, "dictionary", null,
                true, true, true, true, true, false, false, false, null);
        String toolName = service.getToolNameById(((DictionaryContext) listener).getToolId());
        table.setColumnCellRenderer("Market", new LocalizedNameCellRenderer(this, toolName));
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
        SplitTable table = tableView.table;
        Comparable comparable = ((DictionaryContext) listener).getComparable();
        int[] rows = table.getSelectedRows();
        List selected = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            Object key = table.getRowController().convertRowViewToRowKey(rows[i]);
            Instrument instr = (Instrument) table.getModel().getValueAt(key, "INSTRUMENT");
            if (instr != null && (comparable == null || comparable.compareTo(instr) == 0)) {
                selected.add(instr);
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

    void destroy() {
        tableView = null;
    }
}
