package unnamed;

import java.util.Map;

/**
 * The position selected in a position view: the view's name and the grouping values of the selected row,
 * by grouping field.
 */
public class PositionSelection {

	private final String view;

	private final Map groupingValues;

	public PositionSelection(String view, Map groupingValues) {
		this.view = view;
		this.groupingValues = groupingValues;
	}
}
