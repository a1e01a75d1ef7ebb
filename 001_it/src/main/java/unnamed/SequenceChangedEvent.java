package unnamed;

import java.util.EventObject;

/**
 * A sequence added or removed, as a {@link SequenceListener} hears it.
 */
public class SequenceChangedEvent extends EventObject {

	public SequenceChangedEvent(Object source) {
		super(source);
	}
}
