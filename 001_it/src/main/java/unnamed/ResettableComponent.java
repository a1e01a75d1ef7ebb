package unnamed;

/**
 * A component put in the member order panel's trigger window that empties its fields when it
 * leaves.
 */
public interface ResettableComponent {

	void reset();
}
