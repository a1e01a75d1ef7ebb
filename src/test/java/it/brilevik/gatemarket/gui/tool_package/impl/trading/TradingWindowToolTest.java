package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder.SuperBookOrderFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSetRegistry;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.OrderEntryPanel2;
import unnamed.OrderMessage;
import unnamed.TradeHistoryWindow;
import unnamed.TradesQueryWindow;

/**
 * The trading tool as a user reaches it: after trader's login the desk's Trading menu holds the trading manager,
 * which opens a trading window; an order entered from the window shows in its orders list, a crossing order's trade
 * in its trades list (both by the instrument's description), an order selected in the list is removed with
 * Orders > Remove selected order, an order of the list is changed through the order panel the tool opens on it (its
 * held fields, the price given), with the entry's confirmation on an order goes only once the user confirms it, a cross market order sends each side's order with the default customer code, and the historical trades window lists the trades of a day and shows a trade's history;
 * the lists hold the window's markets only, the position counts a bought trade as bought, and a sold trade is entered again as a sell.
 */
public class TradingWindowToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static TradingWindow window;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Trading", "Trading Trading Manager");
        Window opened = desk.open("Trading", "Trading Trading Manager");
        assertTrue(String.valueOf(opened), opened instanceof TradingWindow);
        window = (TradingWindow) opened;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** Enters an order from the window's order entry: side (Buy, Sell), instrument of BB, price and size. */
    static void enter(String side, String instrumentId, String price, String size) throws Exception
    {
        OrderEntryController entry = Desk.onEdt(() -> {
            OrderEntryController e = window.tradingTool.createOrderEntry(side, null, null, null, 0, window);
            e.updateInstrument(e.getOrderPanelController().getMarketService().findByInstrumentId("BB", instrumentId), true, null);
            e.setVisible(true);
            e.setPrice(price);
            e.setQuantity(size);
            return e;
        });
        SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), side).doClick());
    }

    /** The view row of the list whose model row has that price (31 for trades, Price for orders) and instrument, or -1. */
    static int row(SplitTable table, KeyedTableModel model, String priceColumn, String price, String instrumentId)
    {
        for (int r = 0; r < table.getRowCount(); r++)
        {
            Map<?, ?> row = model.getRow(table.getRowController().convertRowViewToRowKey(r));
            if (row != null && instrumentId.equals(String.valueOf(row.get("InstrumentID")))
                && row.get(priceColumn) != null && Double.parseDouble(price) == Double.parseDouble(String.valueOf(row.get(priceColumn))))
                return r;
        }
        return -1;
    }

    static JMenuItem menuItem(String menu, String item)
    {
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
        {
            JMenu m = window.getJMenuBar().getMenu(i);
            if (m != null && menu.equals(m.getText()))
                for (int j = 0; j < m.getItemCount(); j++)
                    if (m.getItem(j) != null && item.equals(m.getItem(j).getText()))
                        return m.getItem(j);
        }
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    @Test
    public void aCrossingOrderShowsItsTradeInTheTradesList() throws Exception
    {
        enter("Buy", "2", "77", "8");
        desk.waitFor("the buy in the list", () -> row(window.tableOrders, window.ordersTableModel, "Price", "77", "2") != -1);
        // the fixed part's Instrument column shows the order's instrument by its description, its Side column the side
        assertEquals("BTP 3% 2035", Desk.onEdt(() -> window.tableOrders.getFixedTable()
            .getValueAt(row(window.tableOrders, window.ordersTableModel, "Price", "77", "2"), 0)));
        assertEquals("Buy", Desk.onEdt(() -> shown(window.tableOrders, row(window.tableOrders, window.ordersTableModel, "Price", "77", "2"), "Side")));
        // the orders list's title counts the row just shown
        assertEquals(Desk.onEdt(() -> "Orders - TOTAL: " + window.ordersTableModel.getRowCount() + " - VISIBLE: "
            + window.tableOrders.getRowCount()), Desk.onEdt(() -> ((TitledBorder) window.tableOrders.getBorder()).getTitle()));
        enter("Sell", "2", "76.5", "2");
        desk.waitFor("the trade in the list", () -> row(window.tableTrades, window.tradesTableModel, "31", "77", "2") != -1);
        Map<?, ?> trade = Desk.onEdt(() -> window.tradesTableModel.getRow(window.tableTrades.getRowController()
            .convertRowViewToRowKey(row(window.tableTrades, window.tradesTableModel, "31", "77", "2"))));
        assertEquals(2, Double.parseDouble(String.valueOf(trade.get("32"))), 0);
        // its Instrument column shows the trade's instrument by its description, as the orders list does
        assertEquals("BTP 3% 2035", Desk.onEdt(() -> shown(window.tableTrades, row(window.tableTrades, window.tradesTableModel, "31", "77", "2"), "Instrument")));
    }

    /**
     * The member's trades come from all its markets (the stand-in's trade 3 of trader is on MTA), but the window lists
     * those of its markets only: trader's trading tool has no MTA, whose instruments are not in trader's dictionary
     * (the trade showed with an empty Instrument); a trade of the window's markets shows its instrument.
     */
    @Test
    public void aTradeOfAMarketTheToolLacksIsNotListed() throws Exception
    {
        desk.waitFor("the member's trades received", () -> Desk.onEdt(() -> window.tradesTableModel.getRowByKey("MTA-3") != -1
            && window.tableTrades.getRowController().convertRowKeyToRowView("BB-1") != -1));
        assertEquals(-1, (int) Desk.onEdt(() -> window.tableTrades.getRowController().convertRowKeyToRowView("MTA-3")));
        assertEquals("BTP 4% 2030", Desk.onEdt(() -> shown(window.tableTrades, window.tableTrades.getRowController().convertRowKeyToRowView("BB-1"), "Instrument")));
    }

    /** The window's position counts the stand-in's trade 1 of trader, a buy (54 B) of 10 on IT0001, as bought. */
    @Test
    public void thePositionCountsABoughtTradeAsBought() throws Exception
    {
        java.lang.reflect.Field field = unnamed.PositionWindow.class.getDeclaredField("positions");
        field.setAccessible(true);
        KeyedTableModel positions = (KeyedTableModel) field.get(window.positionDataComponent);
        desk.waitFor("the position of IT0001", () -> Desk.onEdt(() -> positions.getRowByKey("BB-1") != -1
            && "10".equals(positions.getValueAt("BB-1", "Bought"))));
        assertEquals("0", Desk.onEdt(() -> positions.getValueAt("BB-1", "Sold")));
    }

    /**
     * The trades list's popup item that enters the selected trades again (TradePanelController) sends an order of the
     * trade's side, size and price: a sold trade (54 S) is entered again as a sell.
     */
    @Test
    public void aSoldTradeIsEnteredAgainAsASell() throws Exception
    {
        enter("Buy", "2", "95", "3");
        desk.waitFor("the buy in the list", () -> row(window.tableOrders, window.ordersTableModel, "Price", "95", "2") != -1);
        enter("Sell", "2", "95", "3");
        desk.waitFor("the sold trade in the list", () -> Desk.onEdt(() -> soldRow("95", "2") != -1));
        // the user clicks the trade's row and picks the popup's item
        Desk.onEdt(() -> {
            JTable rows = window.tableTrades.getScrollableTable();
            Rectangle cell = rows.getCellRect(soldRow("95", "2"), 0, true);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                rows.dispatchEvent(new MouseEvent(rows, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            for (Component c : window.tradesPopup.getComponents())
                if (c instanceof JMenuItem && java.util.Arrays.stream(((JMenuItem) c).getActionListeners()).anyMatch(l -> l instanceof ExecutionsActionListener))
                    ((JMenuItem) c).doClick();
            return null;
        });
        desk.waitFor("the trade's sell entered again", () -> sells("IT0002", "95") == 2);
    }

    /** The view row of the trades list's sold trade (54 S) of the instrument at that price, or -1. */
    static int soldRow(String price, String instrumentId)
    {
        for (int r = 0; r < window.tableTrades.getRowCount(); r++)
        {
            Map<?, ?> row = window.tradesTableModel.getRow(window.tableTrades.getRowController().convertRowViewToRowKey(r));
            if (row != null && "S".equals(row.get("54")) && instrumentId.equals(String.valueOf(row.get("InstrumentID")))
                && Double.parseDouble(price) == Double.parseDouble(String.valueOf(row.get("31"))))
                return r;
        }
        return -1;
    }

    /** The sell orders (Side 1) of the instrument code at that price that the stand-in holds. */
    static long sells(String code, String price) throws Exception
    {
        java.io.File orders = new java.io.File(desk.folder, "gateway/orders.txt");
        return (orders.exists() ? java.nio.file.Files.readAllLines(orders.toPath()) : List.<String>of()).stream()
            .filter(line -> (";" + line + ";").contains(";InstrumentCode=" + code + ";") && (";" + line + ";").contains(";Side=1;")
                && line.matches("(.*;)?Price=[0-9.]+(;.*)?")
                && Double.parseDouble(price) == Double.parseDouble(line.replaceFirst("^(.*;)?Price=([0-9.]+).*$", "$2")))
            .count();
    }

    /** The text the table shows at the view row in the column of that title, in its fixed or its scrolling part. */
    static Object shown(SplitTable table, int row, String title)
    {
        for (JTable part : new JTable[] { table.getFixedTable(), table.getScrollableTable() })
            for (int c = 0; c < part.getColumnCount(); c++)
                if (title.equals(part.getColumnModel().getColumn(c).getHeaderValue()))
                    return ((JLabel) part.prepareRenderer(part.getCellRenderer(row, c), row, c)).getText();
        throw new AssertionError("no column " + title);
    }

    /** Clicks the orders list's row of the order at that price on the instrument; its row key. */
    static Object click(String price, String instrumentId) throws Exception
    {
        return Desk.onEdt(() -> {
            int r = row(window.tableOrders, window.ordersTableModel, "Price", price, instrumentId);
            JTable rows = window.tableOrders.getScrollableTable();
            Rectangle cell = rows.getCellRect(r, 0, true);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                rows.dispatchEvent(new MouseEvent(rows, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            return window.tableOrders.getRowController().convertRowViewToRowKey(r);
        });
    }

    /** The showing window, new since the action ran on the event thread, that holds a component of that class. */
    static Window opened(Desk desk, Runnable action, String className) throws Exception
    {
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        Desk.onEdt(() -> { action.run(); return null; });
        AtomicReference<Window> opened = new AtomicReference<Window>();
        desk.waitFor("the window of " + className, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && !Desk.find(w, className).isEmpty())
                    opened.set(w);
            return opened.get() != null;
        });
        return opened.get();
    }

    /** Answers Yes to the confirmation shown. */
    static void confirm(Desk desk) throws Exception
    {
        desk.waitFor("the confirmation", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && !Desk.find(w, JOptionPane.class.getName()).isEmpty())
                {
                    Desk.button((JDialog) w, "Yes").doClick();
                    return true;
                }
            return false;
        });
    }

    @Test
    public void anOrderSelectedInTheListIsModified() throws Exception
    {
        enter("Buy", "1", "55.5", "2");
        desk.waitFor("the order in the list", () -> row(window.tableOrders, window.ordersTableModel, "Price", "55.5", "1") != -1);
        Object key = click("55.5", "1");
        Window entry = opened(desk, () -> menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_MODIFY_SELECTED_ORDER).doClick(),
            OrderEntryPanel2.class.getName());
        Desk.onEdt(() -> {
            OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry, OrderEntryPanel2.class.getName()).get(0);
            panel.setFieldValue("Price", "56");
            panel.setFieldValue("Size", "3");
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.button((java.awt.Container) entry, "Buy").doClick());
        confirm(desk);
        desk.waitFor("the order modified in the list", () -> row(window.tableOrders, window.ordersTableModel, "Price", "56", "1") != -1);
        assertEquals(-1, (int) Desk.onEdt(() -> row(window.tableOrders, window.ordersTableModel, "Price", "55.5", "1")));
    }

    @Test
    public void anOrderOfTheListIsChangedThroughTheOrderPanelOpenedOnIt() throws Exception
    {
        enter("Buy", "2", "44.5", "6");
        desk.waitFor("the order in the list", () -> row(window.tableOrders, window.ordersTableModel, "Price", "44.5", "2") != -1);
        Object key = Desk.onEdt(() -> window.tableOrders.getRowController()
            .convertRowViewToRowKey(row(window.tableOrders, window.ordersTableModel, "Price", "44.5", "2")));
        OrderMessage change = new OrderMessage();
        change.setProperty(OrderMessage.ORDER_KEY, String.valueOf(key));
        change.setProperty("ProposalReference", String.valueOf(key));
        change.setProperty("Price", "45");
        Desk.onEdt(() -> { window.tradingTool.openOrderPanel(change, null); return null; });
        desk.waitFor("the order changed in the list", () -> row(window.tableOrders, window.ordersTableModel, "Price", "45", "2") != -1);
        // the held order keeps its side and its size
        int changed = Desk.onEdt(() -> row(window.tableOrders, window.ordersTableModel, "Price", "45", "2"));
        assertEquals("Buy", Desk.onEdt(() -> shown(window.tableOrders, changed, "Side")));
        assertEquals(6, Double.parseDouble(String.valueOf(window.ordersTableModel.getValueAt(key, "Size"))), 0);
    }

    @Test
    public void aCrossMarketOrderSendsEachSideWithTheDefaultCustomerCode() throws Exception
    {
        DataSet defaults = DataSetRegistry.getBuy("BB");
        DataSetRegistry.putBuy("BB", new DataSet(DataSet.CUSTOMER_CODE + Constants.equalChar + "CUST7"));
        try
        {
            for (String[] side : new String[][] { { "0", "33.25" }, { "1", "34.75" } })
            {
                BrokerMessage request = new BrokerMessage("CROSS_MARKET");
                request.put("InstrumentID", "3");
                request.put("Side", side[0]);
                request.put("priority", List.of("BB"));
                request.put("Mix", List.of("BB" + SuperBookOrderFrame.CHAR_26 + "BB" + SuperBookOrderFrame.CHAR_26 + "5" + SuperBookOrderFrame.CHAR_28 + side[1]));
                // not shown: the orders go at once
                Desk.onEdt(() -> new SuperBookOrderFrame(window, request, window.tradingTool, "trader", "trader",
                    window.tradingTool.getToolUnit().copy(), false, 50));
                // the next goes once this one is listed, which the stand-in publishes just before its answer (a tool's
                // submit sent before the answer to its last is refused: Command On Going)
                desk.waitFor("the order in the list", () -> row(window.tableOrders, window.ordersTableModel, "Price", side[1], "3") != -1);
            }
            desk.waitFor("both orders at the stand-in", () -> held("IT0003", "33.25") != null && held("IT0003", "34.75") != null);
            assertEquals("0", held("IT0003", "33.25").get("Side"));
            assertEquals("CUST7", held("IT0003", "33.25").get("CustomerCode"));
            assertEquals("1", held("IT0003", "34.75").get("Side"));
            assertEquals("5", held("IT0003", "34.75").get("Size"));
        }
        finally
        {
            DataSetRegistry.removeBuy("BB");
            if (defaults != null)
                DataSetRegistry.putBuy("BB", defaults);
        }
    }

    @Test
    public void withConfirmationOnAnOrderIsSentOnlyOnceTheUserConfirmsIt() throws Exception
    {
        // the market's buy defaults set a size to confirm (as the default setup registers them): the entry's Confirmation
        // toggle is enabled, and the user switches it on
        DataSet defaults = DataSetRegistry.getBuy("BB");
        DataSetRegistry.putBuy("BB", new DataSet(DataSet.CONFIRM_QTY_1ST + Constants.equalChar + "1"));
        try
        {
            OrderEntryController entry = Desk.onEdt(() -> {
                OrderEntryController e = window.tradingTool.createOrderEntry("Buy", null, null, null, 0, window);
                e.updateInstrument(e.getOrderPanelController().getMarketService().findByInstrumentId("BB", "1"), true, null);
                e.setVisible(true);
                e.setPrice("61.5");
                e.setQuantity("3");
                return e;
            });
            desk.waitFor("the confirmation switched on", () -> {
                for (Component c : Desk.find(entry.getWindow(), javax.swing.JToggleButton.class.getName()))
                    if ("Confirmation".equals(((AbstractButton) c).getToolTipText()) && c.isEnabled())
                    {
                        ((AbstractButton) c).setSelected(true);
                        return true;
                    }
                return false;
            });
            // declined, the order stays in the entry; confirmed, it goes
            for (String answer : new String[] { "No", "Yes" })
            {
                SwingUtilities.invokeLater(() -> Desk.button(entry.getWindow(), "Buy").doClick());
                desk.waitFor("the order's confirmation", () -> {
                    for (Window w : Window.getWindows())
                        if (w.isShowing() && Desk.texts(w).contains("Do you confirm the order Buy IT0001?"))
                        {
                            Desk.button(w, answer).doClick();
                            return true;
                        }
                    return false;
                });
            }
            desk.waitFor("the order at the stand-in", () -> held("IT0001", "61.5") != null);
            long sent = java.nio.file.Files.readAllLines(new java.io.File(desk.folder, "gateway/orders.txt").toPath()).stream()
                .filter(o -> List.of(o.split(";")).containsAll(List.of("InstrumentCode=IT0001", "Price=61.5"))).count();
            assertEquals(1, sent);
        }
        finally
        {
            DataSetRegistry.removeBuy("BB");
            if (defaults != null)
                DataSetRegistry.putBuy("BB", defaults);
        }
    }

    static Map<String, String> held(String code, String price) throws Exception
    {
        return held(desk.folder, code, price);
    }

    /** The order of the instrument code at that price held by the stand-in of the desk's folder, or null. */
    static Map<String, String> held(java.io.File folder, String code, String price) throws Exception
    {
        java.io.File orders = new java.io.File(folder, "gateway/orders.txt");
        for (String line : orders.exists() ? java.nio.file.Files.readAllLines(orders.toPath()) : List.<String>of())
        {
            Map<String, String> order = new java.util.LinkedHashMap<String, String>();
            for (String pair : line.split(";"))
                if (pair.indexOf('=') > 0)
                    order.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            if (code.equals(order.get("InstrumentCode")) && price.equals(order.get("Price")))
                return order;
        }
        return null;
    }

    @Test
    public void anOrderSelectedInTheListIsRemoved() throws Exception
    {
        enter("Sell", "3", "66.5", "4");
        desk.waitFor("the order in the list", () -> row(window.tableOrders, window.ordersTableModel, "Price", "66.5", "3") != -1);
        Object key = click("66.5", "3");
        Desk.onEdt(() -> { menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_REMOVE_SELECTED_ORDER).doClick(); return null; });
        desk.waitFor("the order cancelled", () -> "CA".equals(window.ordersTableModel.getValueAt(key, "Status")));
    }

    @Test
    public void theHistoricalTradesWindowListsTheTradesOfADay() throws Exception
    {
        Desk.onEdt(() -> { menuItem(TradingWindowTool.TXT_TRADES, TradingWindowTool.TXT_LOAD_HISTORICAL_TRADES).doClick(); return null; });
        desk.waitFor("the historical trades window", () -> frame() != null && query() != null);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        while (yesterday.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || yesterday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Desk.onEdt(() -> {
            Window query = query();
            for (Component c : Desk.find(query, JCheckBox.class.getName()))
                if ("Trade Date".equals(((JCheckBox) c).getText()) && !((JCheckBox) c).isSelected())
                    ((JCheckBox) c).doClick();
            for (Component c : Desk.find(query, CalendarField.class.getName()))
                if (c.getName() != null && c.getName().endsWith("Trade Date"))
                    ((CalendarField) c).setDate(yesterday.getTime());
            Desk.button((java.awt.Container) query, "Ok").doClick();
            return null;
        });
        // the stand-in's trade 1 of IT0001, of the business day before, shown by its instrument's description and symbol
        AtomicReference<SplitTable> history = new AtomicReference<SplitTable>();
        AtomicReference<Integer> listed = new AtomicReference<Integer>();
        desk.waitFor("the day's trade listed", () -> {
            for (Component c : Desk.find(frame(), SplitTable.class.getName()))
            {
                SplitTable table = (SplitTable) c;
                for (int r = 0; r < table.getRowCount(); r++)
                    if ("1".equals(String.valueOf(table.getRowController().convertRowViewToRowKey(r))))
                    {
                        history.set(table);
                        listed.set(r);
                        return true;
                    }
            }
            return false;
        });
        assertEquals("BTP 4% 2030", Desk.onEdt(() -> shown(history.get(), listed.get(), "Instrument")));
        assertEquals("BTP30", Desk.onEdt(() -> shown(history.get(), listed.get(), "Symbol")));
        // Trades > Trade History on the selected trade opens its history, titled by its symbol, with the trade as it stands
        Desk.onEdt(() -> {
            JTable rows = history.get().getScrollableTable();
            Rectangle cell = rows.getCellRect(listed.get(), 0, true);
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                rows.dispatchEvent(new MouseEvent(rows, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
            for (int i = 0; i < frame().getJMenuBar().getMenuCount(); i++)
                for (Component c : frame().getJMenuBar().getMenu(i).getMenuComponents())
                    if (c instanceof JMenuItem && TradingWindowTool.TXT_SHOW_HISTORY.equals(((JMenuItem) c).getText()))
                        ((JMenuItem) c).doClick();
            return null;
        });
        desk.waitFor("the trade's history", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof TradeHistoryWindow && "Trade history: BTP30".equals(((TradeHistoryWindow) w).getTitle()))
                    for (Component c : Desk.find(w, JTable.class.getName()))
                    {
                        javax.swing.table.TableModel rows = ((JTable) c).getModel();
                        for (int r = 0; r < rows.getRowCount(); r++)
                            if ("101.25".equals(rows.getValueAt(r, ((javax.swing.table.AbstractTableModel) rows).findColumn("31"))))
                                return true;
                    }
            return false;
        });
    }

    @Test
    public void theTradesQueryTotalsTheTradesListedBySide() throws Exception
    {
        enter("Buy", "3", "30", "5");
        desk.waitFor("the buy in the list", () -> row(window.tableOrders, window.ordersTableModel, "Price", "30", "3") != -1);
        enter("Sell", "3", "30", "5");
        desk.waitFor("the trade in the list", () -> row(window.tableTrades, window.tradesTableModel, "31", "30", "3") != -1);
        Desk.onEdt(() -> { menuItem(TradingWindowTool.TXT_TRADES, TradingWindowTool.TXT_QUERY_TRADES).doClick(); return null; });
        AtomicReference<KeyedTableModel> totals = new AtomicReference<KeyedTableModel>();
        AtomicReference<AbstractButton> query = new AtomicReference<AbstractButton>();
        desk.waitFor("the trades query's totals", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof TradesQueryWindow)
                {
                    for (Component c : Desk.find(w, JTable.class.getName()))
                        if (((JTable) c).getModel() instanceof KeyedTableModel && ((KeyedTableModel) ((JTable) c).getModel()).getRow("1") != null)
                            totals.set((KeyedTableModel) ((JTable) c).getModel());
                    for (Component c : Desk.find(w, AbstractButton.class.getName()))
                        if (TradingWindowTool.TXT_QUERY_TRADES.equals(((AbstractButton) c).getToolTipText()))
                            query.set((AbstractButton) c);
                }
            return totals.get() != null && query.get() != null;
        });
        Desk.onEdt(() -> { query.get().doClick(); return null; });
        // both sides of the cross are trader's own: a buy and a sell of 5 at 30 at least
        Map<?, ?> row = Desk.onEdt(() -> totals.get().getRow("1"));
        assertTrue(String.valueOf(row), Double.parseDouble(String.valueOf(row.get("BuySize")).replace(",", "")) >= 5);
        assertTrue(String.valueOf(row), Double.parseDouble(String.valueOf(row.get("SellSize")).replace(",", "")) >= 5);
    }

    static HistoricalTradesFrame frame()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof HistoricalTradesFrame)
                return (HistoricalTradesFrame) w;
        return null;
    }

    /** The query dialog of the historical trades window (the one with the Trade Date check box). */
    static Window query()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !(w instanceof HistoricalTradesFrame) && Desk.texts(w) != null)
                for (Component c : Desk.find(w, JCheckBox.class.getName()))
                    if ("Trade Date".equals(((JCheckBox) c).getText()))
                        return w;
        return null;
    }

    /** Orders > New buy order: the user types the instrument's code in the entry's selector and presses Enter. */
    @Test
    public void theInstrumentIsPickedInTheNewOrderEntrysSelector() throws Exception
    {
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        Desk.onEdt(() -> { menuItem(TradingWindowTool.TXT_ORDERS, TradingWindowTool.TXT_NEW_BUY_ORDER).doClick(); return null; });
        AtomicReference<Window> entry = new AtomicReference<Window>();
        desk.waitFor("the new order entry", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && !Desk.find(w, OrderEntryPanel2.class.getName()).isEmpty())
                    entry.set(w);
            return entry.get() != null;
        });
        OrderEntryPanel2 panel = (OrderEntryPanel2) Desk.find(entry.get(), OrderEntryPanel2.class.getName()).get(0);
        javax.swing.JComboBox<?> selector = panel.getInstrumentSelector().getSelectorField();
        Component editor = selector.getEditor().getEditorComponent();
        assertTrue("the selector is wide enough to type in: " + selector.getSize(), Desk.onEdt(() -> selector.getWidth()) >= 100);
        assertTrue("the selector takes typing", Desk.onEdt(() -> selector.isEditable() && selector.isEnabled()));
        Desk.onEdt(() -> { entry.get().toFront(); editor.requestFocusInWindow(); return null; });
        // the field may show the instrument of the list's selected order: the user selects its text to type over it
        Desk.onEdt(() -> { ((javax.swing.text.JTextComponent) editor).selectAll(); return null; });
        desk.waitFor("the selector's focus", () -> editor.isFocusOwner());
        java.awt.Robot robot = new java.awt.Robot();
        robot.setAutoDelay(30);
        for (int key : new int[] { java.awt.event.KeyEvent.VK_I, java.awt.event.KeyEvent.VK_T, java.awt.event.KeyEvent.VK_0,
            java.awt.event.KeyEvent.VK_0, java.awt.event.KeyEvent.VK_0, java.awt.event.KeyEvent.VK_1, java.awt.event.KeyEvent.VK_ENTER })
        {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        robot.waitForIdle();
        desk.waitFor("the entry on IT0001", () -> {
            Object picked = panel.getInstrumentSelector().getSelectedItem();
            return picked != null && "IT0001".equals(((it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument) picked).getProperty("VisibleCode"))
                && Desk.button((java.awt.Container) entry.get(), "Buy").isEnabled();
        });
        Desk.onEdt(() -> { entry.get().dispose(); return null; });
    }

    @Test
    public void showColsOpensTheOrdersColumnsSettings() throws Exception
    {
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        Desk.onEdt(() -> { menuItem(TradingWindowTool.TXT_CONFIGURATION, TradingWindowTool.TXT_SHOW_COLS).doClick(); return null; });
        AtomicReference<Window> dialog = new AtomicReference<Window>();
        desk.waitFor("the settings dialog", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w))
                    dialog.set(w);
            return dialog.get() != null;
        });
        // the table's Columns page, with its visible and hidden columns, not an empty dialog
        assertTrue(Desk.onEdt(() -> Desk.button((java.awt.Container) dialog.get(), "Show all").isShowing()));
        Desk.onEdt(() -> { dialog.get().dispose(); return null; });
    }

    @Test
    public void aTriggerBuyOrderOpensANewOrderEntry() throws Exception
    {
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        Desk.onEdt(() -> { menuItem(TradingWindowTool.TXT_TRADING, TradingWindowTool.TXT_NEW_TRIGGER_BUY_ORDER).doClick(); return null; });
        AtomicReference<Window> entry = new AtomicReference<Window>();
        desk.waitFor("the order entry", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && !Desk.find(w, OrderEntryPanel2.class.getName()).isEmpty())
                    entry.set(w);
            return entry.get() != null;
        });
        // a new order (the tool's NEW_ORDER, after the instrument), not the modify entry of an order
        String title = Desk.onEdt(() -> ((JDialog) entry.get()).getTitle());
        assertTrue(title, title.endsWith(" New order"));
        Desk.onEdt(() -> { entry.get().dispose(); return null; });
    }
}
