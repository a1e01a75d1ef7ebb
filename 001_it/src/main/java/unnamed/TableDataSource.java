package unnamed;

/**
 * The rows that a table shows: SEP is the one value that marks a separator row (told apart by
 * identity, shown empty).
 */
public interface TableDataSource {

	String SEP = new String("");
}
