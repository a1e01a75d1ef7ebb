package unnamed;

import java.util.EventObject;

/**
 * A change seen by a search behavior, with its id (e.g. 3005 when the searched items change).
 */
public class SearchEvent extends EventObject {

	private final int id;

	public SearchEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
