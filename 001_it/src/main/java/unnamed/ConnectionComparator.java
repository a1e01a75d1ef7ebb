package unnamed;

import java.util.Comparator;

/**
 * The trader group form's trading connections, in the order of their ids.
 */
class ConnectionComparator implements Comparator {

	final TraderGroupDialog dialog;

	ConnectionComparator(TraderGroupDialog dialog) {
		this.dialog = dialog;
	}

	public int compare(Object o1, Object o2) {
		return ((Server) o1).getId().compareTo(((Server) o2).getId());
	}
}
