package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The book panels shown together for one row of a price quotation pane (its calls' and puts' books). */
public class OrderBookPanelGroup {

    private final List<OrderBookPanel> panels = new ArrayList<OrderBookPanel>();

    public OrderBookPanelGroup(OrderBookPanel... panels) {
        for (OrderBookPanel panel : panels) {
            this.panels.add(panel);
        }
    }

    public List<OrderBookPanel> getPanels() {
        return panels;
    }
}
