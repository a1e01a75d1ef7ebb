package unnamed;

import java.util.Map;

/**
 * Told of what happens to a proposal's order: a new order, a replacing one, a refresh of its
 * fields, and the proposal's end.
 */
public interface OrderListener2 {

	void orderAdded(Map order);

	/** The new order's fields, the replaced order's (null when none was held) and the proposal's current ones. */
	void orderReplaced(Map newOrder, Map oldOrder, Map current);

	void proposalRefreshed(Map fields);

	void proposalDestroyed();
}
