package unnamed;

/**
 * A member's market operator in the desk admin tool: its name, description and market.
 */
public class Operator {

	private final String id;
	private final String description;
	private final String marketName;

	public Operator(String id, String description, String marketName) {
		this.id = id;
		this.description = description;
		this.marketName = marketName;
	}

	public String getId() { return id; }
	public String getLabel() { return id; }
	public String getDescription() { return description; }
	public String getMarketName() { return marketName; }

	@Override
	public String toString() {
		return id;
	}
}
