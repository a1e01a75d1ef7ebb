package unnamed;

/**
 * Told when a book window's order panel is shown or hidden (its one-click order setting, "oc").
 */
public interface OrderPanelListener {

	void orderPanelVisibilityChanged(boolean visible);
}
