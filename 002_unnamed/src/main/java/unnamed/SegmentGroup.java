/*
 * A named group of market segments, identified only by its code: equals and hashCode use the code
 * alone. Instances are cached in a static map, so getOrCreate hands out one shared object per
 * code. find looks a group up without creating it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SegmentGroup
{
	String code;
	String name;
	List segments;

	private static Map groupsByCode = new HashMap();

	private SegmentGroup(String code, String name, List segNames)
	{
		this.code = code;
		this.name = name;
		segments = new ArrayList();
		// Each name is trimmed before lookup, so " A " and "A" resolve to the same segment.
		for(int i=0; i<segNames.size(); i++)
			segments.add(MarketSegment.forName(((String)segNames.get(i)).trim()));
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List getSegments()
	{
		return segments;
	}

	public void setSegments(List segments)
	{
		this.segments = segments;
	}

	public String toString()
	{
		return name;
	}

	public boolean equals(Object that)
	{
		if (this == that) return true;
		if (that == null || getClass() != that.getClass()) return false;
		final SegmentGroup segGroup = (SegmentGroup) that;
		return code.equals(segGroup.code);
	}

	public int hashCode()
	{
		return code.hashCode();
	}

	/**
	 * Returns the cached group for the code, creating and caching it if absent.
	 */
	public static SegmentGroup getOrCreate(String code, String name, List segNames)
	{
		// A cached group always wins: a later call with the same code ignores its name and
		// segNames. The map is a plain HashMap with no locking.
		SegmentGroup currGrp = (SegmentGroup) groupsByCode.get(code);
		if (currGrp == null)
		{
			currGrp = new SegmentGroup(code, name, segNames);
			groupsByCode.put(code, currGrp);
		}
		return currGrp;
	}

	public static SegmentGroup find(String code)
	{
		return (SegmentGroup) groupsByCode.get(code);
	}
}
