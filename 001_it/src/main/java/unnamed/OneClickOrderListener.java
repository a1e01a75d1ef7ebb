package unnamed;

/**
 * A price window that can send orders with one click: the price info options handler switches
 * the mode on every registered window (watcher panes, books) when the user changes it.
 */
public interface OneClickOrderListener {

    void setOneClickOrder(boolean oneClickOrder);
}
