package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A market segment known by its name; one shared instance a name.
 */
public class MarketSegment
{
	private static final Map segmentsByName = new HashMap();

	private final String name;

	private MarketSegment(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the segment of that name, creating it the first time.
	 */
	public static synchronized MarketSegment forName(String name)
	{
		MarketSegment segment = (MarketSegment) segmentsByName.get(name);
		if (segment == null)
		{
			segment = new MarketSegment(name);
			segmentsByName.put(name, segment);
		}
		return segment;
	}

	public String toString()
	{
		return name;
	}
}
