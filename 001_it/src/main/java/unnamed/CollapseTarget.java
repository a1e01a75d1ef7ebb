package unnamed;

import java.awt.Point;

/** What a collapsible component is shown beside: it gives the point where it shows. */
public interface CollapseTarget {

	Point getPopupLocation();
}
