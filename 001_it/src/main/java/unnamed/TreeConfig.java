package unnamed;

import java.util.List;

/**
 * How a position view groups its rows: the grouping fields (one tree level each, the last one the position
 * rows), their labels, and whether a position may be closed from the view.
 */
public interface TreeConfig {

	List getGroupingList();

	List getGroupingLabels();

	boolean getClosePositionEnabled();
}
