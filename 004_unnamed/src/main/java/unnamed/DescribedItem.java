package unnamed;

/**
 * An item that lists and combo boxes show by its description and look up by its id (a market
 * member, a market).
 */
public interface DescribedItem {

	String getId();

	String getDescription();
}
