package unnamed;

/**
 * Plain holder for a start and end value.
 */
class  Range {

	public long start;
	public long end;
}
