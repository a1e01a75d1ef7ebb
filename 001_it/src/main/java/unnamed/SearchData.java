package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What the instrument search offers: the market groups and the expire dates, each sorted.
 */
class SearchData {

	final List marketGroups = new ArrayList();

	final List expireDates = new ArrayList();
}
