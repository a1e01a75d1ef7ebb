package unnamed;

/**
 * Questa enum riporta i tipi delle operazioni relative alla maschera.
 */
public enum ActionType {

	/**
	 * Type indicante il salvataggio dell'oggetto selezionato dall'utente da
	 * parte del gestore dei parametri della maschera.
	 */
	ADD,

	/**
	 * Type indicante la cancellazione dell'oggetto selezionato dall'utente da
	 * parte del gestore dei parametri della maschera.
	 */
	DELETE,

	/**
	 * Type indicante la modifica dell'oggetto selezionato dall'utente da parte
	 * del gestore dei parametri della maschera.
	 */
	MODIFY;

	/**
	 * Ritorna l'array dei valori fra quelli definiti.
	 * 
	 * @return array dei valori fra quelli definiti.
	 */
	public static ActionType[] valuesCopy() {
		// values() already returns a new array on every call; the clone adds another copy.
		return values().clone();
	}

	/**
	 * Ritorna la entry relativa all'eventuale stringa considerata valida fra
	 * quelli definiti.
	 * 
	 * @param entry stringa di entry ammessa nell'enumerazione.
	 * @return la entry corrispondente alla stringa.
	 */
	public static ActionType parse(String entry) {
		// The entry must match a constant name exactly, for example "ADD"; anything else throws
		// IllegalArgumentException, and null throws NullPointerException.
		return Enum.valueOf(ActionType.class, entry);
	}

}
