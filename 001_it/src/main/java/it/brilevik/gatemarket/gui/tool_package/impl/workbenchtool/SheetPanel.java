package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.BorderLayout;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

import unnamed.CellSubscription;
import unnamed.CellValue2;
import unnamed.ClipboardPasteListener;
import unnamed.DataRecord;
import unnamed.MarketDataCell;
import unnamed.MessageSink;
import unnamed.SessionChannel;
import unnamed.SheetView;
import unnamed.SpreadsheetTable;
import unnamed.TradeEventHandler;

/**
 * One sheet of a workbench: its table, the market data linked into its cells (one subscription per linked class
 * and data, asked of the sheet listener), and its contents as the frame saves and restores them.
 */
public class SheetPanel extends JPanel implements SheetView, ClipboardPasteListener {

    /** Separates the parts of a saved entry. */
    private static final char PART = ',';

    final SpreadsheetTable table;
    MessageSink statusBarListener;
    SheetSelectionListener sheetSelectionListener;
    private TradeEventHandler sheetListener;
    private final int sheetNum;
    private final int frameNum;
    private int nextLink;
    /** Field key (record key and field) to the records holding that field. */
    private final Map fieldIndex = new HashMap();
    /** Subscription object id to its record. */
    private final FieldIndexMap records = new FieldIndexMap(this, fieldIndex);
    /** Subscription key to object id, and object id to the class name and data asked. */
    private final Map objectIDs = new HashMap();
    private final Map requests = new LinkedHashMap();

    public SheetPanel(SessionChannel channel, Document document, int sheetNum, int frameNum, int rows, int cols,
            int rowHeight, int colWidth) {
        super(new BorderLayout());
        this.sheetNum = sheetNum;
        this.frameNum = frameNum;
        table = new SpreadsheetTable(rows, cols, rowHeight, colWidth, document);
        SheetSelectionHandler selection = new SheetSelectionHandler(this);
        table.getSelectionModel().addListSelectionListener(selection);
        table.getColumnModel().getSelectionModel().addListSelectionListener(selection);
        table.addMouseListener(new CellMouseHandler(this));
        table.getModel().addTableModelListener(new SheetSelectionTableListener(this));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setSheetListener(TradeEventHandler sheetListener) {
        this.sheetListener = sheetListener;
    }

    public void setMessageSink(MessageSink sink) {
        this.statusBarListener = sink;
    }

    public void setEnterKeyListener(SheetSelectionListener listener) {
        this.sheetSelectionListener = listener;
    }

    public SpreadsheetTable getTable() {
        return table;
    }

    /** Puts the text (a value, or a formula starting with '=') into the selected cell. */
    public void setCellValue(String text) {
        int row = table.getSelectedRow(), col = table.getSelectedColumn();
        if (row != -1 && col != -1) {
            if (table.isEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
            table.setValueAt(text, row, col);
        }
    }

    /** The linked cell selected, or null. */
    public CellSubscription getSelectedCell() {
        int row = table.getSelectedRow(), col = table.getSelectedColumn();
        if (row == -1 || col == -1) {
            return null;
        }
        Object cell = table.getValueAt(row, col);
        return cell instanceof CellSubscription ? (CellSubscription) cell : null;
    }

    String createFieldKey(String recordKey, String field) {
        return recordKey + '\n' + field;
    }

    /** The field's last value in the record of the given key and market, or null. */
    public Object getCellValue(String key, String field, String market) {
        NamedItemList list = (NamedItemList) fieldIndex.get(createFieldKey(key, field));
        return list != null ? list.getValue(market) : null;
    }

    public DataRecord findRecord(String key, String field, String market) {
        NamedItemList list = (NamedItemList) fieldIndex.get(createFieldKey(key, field));
        return list != null ? list.findByName(market) : null;
    }

    /** Pasted sheet cells replace what the area held: links there are dropped, and the clicked cell's open editor. */
    public void prepareArea(int row, int rows, int col, int cols, SpreadsheetTable target) {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        for (int r = row; r < row + rows && r < table.getRowCount(); r++) {
            for (int c = col; c < col + cols && c < table.getColumnCount(); c++) {
                if (table.getValueAt(r, c) instanceof CellSubscription) {
                    table.setValueAt(null, r, c);
                }
            }
        }
    }

    /** Market data cells pasted as links: each cell follows its field from then on. */
    public void pasteValues(Object[][] values, int row, int col) {
        // the clicked cell's open editor is dropped, as for a typed value: left, it would write its text over the link
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                if (values[i][j] instanceof MarketDataCell && row + i < table.getRowCount() && col + j < table.getColumnCount()) {
                    link((MarketDataCell) values[i][j], row + i, col + j);
                }
            }
        }
    }

    private void link(MarketDataCell data, int row, int col) {
        String key = data.clazzName + '\n' + data.clazzData;
        String objectID = (String) objectIDs.get(key);
        DataRecord record;
        if (objectID == null) {
            objectID = frameNum + "_" + sheetNum + "_" + nextLink++;
            objectIDs.put(key, objectID);
            record = new DataRecord(key, data.serviceID, data.marketID, data.insrumentID);
            records.put(objectID, record);
            requests.put(objectID, new String[] {data.clazzName, data.clazzData, data.serviceID, data.marketID, data.insrumentID});
            if (sheetListener != null) {
                sheetListener.onOrderUpdate(data.clazzName, data.clazzData, objectID, data.serviceID, data.marketID, this);
            }
        } else {
            record = (DataRecord) records.get(objectID);
        }
        table.setValueAt(new CellSubscription(record, data.fieldName, data.staticValue), row, col);
    }

    public void updateData(String objectID, String data) {
        // the data comes on the tool's message thread: the sheet takes it on the event thread
        GuiConstants.runOnEdt(() -> {
            DataRecord record = (DataRecord) records.get(objectID);
            if (record != null) {
                record.update(data);
                records.put(objectID, record);
                table.refreshLinks();
            }
        });
    }

    public void setConnectionStatus(String objectID, boolean connected) {
        DataRecord record = (DataRecord) records.get(objectID);
        if (record != null) {
            record.setConnected(connected);
            table.repaint();
        }
    }

    /** Ends the sheet's subscriptions. */
    public void release() {
        for (Iterator it = requests.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String[] request = (String[]) e.getValue();
            if (sheetListener != null) {
                sheetListener.onQuoteUpdate(request[2], request[3], (String) e.getKey());
            }
        }
    }

    /** Asks the restored subscriptions again and works the sheet out. */
    public void refresh() {
        for (Iterator it = requests.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String[] request = (String[]) e.getValue();
            if (sheetListener != null) {
                sheetListener.onOrderUpdate(request[0], request[1], (String) e.getKey(), request[2], request[3], this);
            }
        }
        table.refreshData();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s != null ? s : "", "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String join(Object[] parts) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            b.append(i > 0 ? String.valueOf(PART) : "").append(encode(String.valueOf(parts[i])));
        }
        return b.toString();
    }

    private static String[] parts(String data) {
        List list = PropertyParser.split(data, PART);
        String[] parts = new String[list.size()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = decode((String) list.get(i));
        }
        return parts;
    }

    /** The links: row, column, field and the subscription (class name and data, service, market, instrument). */
    public List getSubscribeItems() {
        List items = new ArrayList();
        CellValue2[][] cells = table.getCells();
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cells[r][c] instanceof CellSubscription) {
                    CellSubscription cell = (CellSubscription) cells[r][c];
                    String objectID = (String) objectIDs.get(cell.instrument.getRecordKey());
                    String[] request = (String[]) requests.get(objectID);
                    items.add(join(new Object[] {Integer.valueOf(r), Integer.valueOf(c), cell.field, request[0], request[1],
                        request[2], request[3], request[4], cell.getValueText()}));
                }
            }
        }
        return items;
    }

    public void setSubscribeData(String data) {
        String[] p = parts(data);
        MarketDataCell cell = new MarketDataCell();
        cell.fieldName = p[2];
        cell.clazzName = p[3];
        cell.clazzData = p[4];
        cell.serviceID = p[5];
        cell.marketID = p[6];
        cell.insrumentID = p[7];
        cell.staticValue = p[8];
        TradeEventHandler listener = sheetListener;
        // the subscriptions are asked again by refresh, once the sheet is whole
        sheetListener = null;
        link(cell, Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        sheetListener = listener;
    }

    /** The typed-in cells: row, column and text (a formula with its '='); an empty sheet saves one empty entry. */
    public List getDataTableItems() {
        List items = new ArrayList();
        CellValue2[][] cells = table.getCells();
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                if (cells[r][c] instanceof SpreadsheetTable.Cell && !cells[r][c].isEmpty()) {
                    items.add(join(new Object[] {Integer.valueOf(r), Integer.valueOf(c), cells[r][c].toString()}));
                }
            }
        }
        if (items.isEmpty()) {
            items.add("");
        }
        return items;
    }

    public void setDataTableData(String data) {
        if (data != null && data.length() > 0) {
            String[] p = parts(data);
            table.setValueAt(p[2], Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        }
    }

    /** The cells' properties: row, column, kind and the property's strings. */
    public List getPropertiesItems() {
        List items = new ArrayList();
        for (Iterator it = table.getCellProperties().entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String[] strings = ((CellProperty) e.getValue()).toStrings();
            if (strings != null) {
                List key = PropertyParser.split((String) e.getKey(), ';');
                Object[] item = new Object[3 + strings.length];
                item[0] = key.get(1);
                item[1] = key.get(2);
                item[2] = key.get(0);
                System.arraycopy(strings, 0, item, 3, strings.length);
                items.add(join(item));
            }
        }
        return items;
    }

    public void setPropertiesData(String data) {
        String[] p = parts(data);
        CellProperty property = CellProperty.create(p[2], null, null);
        String[] strings = new String[p.length - 3];
        System.arraycopy(p, 3, strings, 0, strings.length);
        property.fromStrings(strings);
        table.setCellProperty(p[2], property.getValue(), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
    }

    /** The column widths: column and width. */
    public List getDimItems() {
        List items = new ArrayList();
        for (int c = 0; c < table.getColumnCount(); c++) {
            items.add(join(new Object[] {Integer.valueOf(c), Integer.valueOf(table.getColumnModel().getColumn(c).getWidth())}));
        }
        return items;
    }

    public void setDimData(String data) {
        String[] p = parts(data);
        int col = Integer.parseInt(p[0]);
        if (col < table.getColumnCount()) {
            table.getColumnModel().getColumn(col).setPreferredWidth(Integer.parseInt(p[1]));
        }
    }
}
