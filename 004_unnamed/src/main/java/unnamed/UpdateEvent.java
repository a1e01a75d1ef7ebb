package unnamed;

import java.util.EventObject;

/**
 * A change a matcher tells of, with its id (3005: its items changed).
 */
public class UpdateEvent extends EventObject {

	private final int id;

	public UpdateEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
