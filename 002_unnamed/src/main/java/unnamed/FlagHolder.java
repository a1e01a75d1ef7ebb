package unnamed;

/**
 * Holds a single flags value.
 */
class  FlagHolder {

	public int flags;
}
