package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The books open in a pane's row: the row's key, the grid and the book panels. When the grid's
 * font or colours change in its settings, the books take them too.
 */
public class BookTracker implements UserSettingsListener {

    private final Object selectedKey;
    private final GTable table;
    private final List bookPanels;

    public BookTracker(Object selectedKey, GTable table, OrderBookPanel[] panels) {
        this.selectedKey = selectedKey;
        this.table = table;
        this.bookPanels = Arrays.asList(panels);
    }

    public Object getSelectedKey() {
        return selectedKey;
    }

    public GTable getTable() {
        return table;
    }

    public List<OrderBookPanel> getBookPanels() {
        return bookPanels;
    }

    public void onOk(String message, Object source) {
        apply();
    }

    public void onCancel(String message, Object source) {
    }

    public void onTry(String message, Object source) {
        apply();
    }

    public void onApply(String message, Object source) {
        apply();
    }

    private void apply() {
        for (int i = 0; i < bookPanels.size(); i++) {
            OrderBookPanel book = (OrderBookPanel) bookPanels.get(i);
            OrderBookPanel.setFont(book, table.getFont());
            for (Object o : table.getViewSettings().getColorProperties().entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (e.getValue() instanceof java.awt.Color) {
                    OrderBookPanel.setColorProperty((String) e.getKey(), (java.awt.Color) e.getValue(), book);
                }
            }
        }
    }
}
