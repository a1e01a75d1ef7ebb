package unnamed;

import javax.swing.event.ChangeEvent;

/**
 * Evento di cambiamento di un valore.
 */
public class ValueChangeEvent extends ChangeEvent {

	/**
	 * Never read or set in the code shown.
	 */
	private Object value;

	public ValueChangeEvent(Object source) {
		super(source);
	}

}
