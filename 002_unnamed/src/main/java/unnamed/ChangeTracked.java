package unnamed;

/**
 * Oggetti che possono avere stati di cambiamento tracciabili hanno il bisogno
 * di "implements" ChangeTracked.
 */
public interface ChangeTracked {

	/**
	 * True once the state differs from its last reset or load.
	 */
	public boolean isChanged();

}
