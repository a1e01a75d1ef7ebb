package unnamed;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The tick of a price from an instrument's tick bands: "NoTicks" bands, band i starting at the
 * price "LPB#i" (none for the first) with the tick "Tick#i".
 */
public class FieldMapBuilder {

	/**
	 * The prices a list of orders takes from the market, each with a tick offset in brackets
	 * ("Bid[+2]"): one tick better than the best of the order's side (Best First), the best of its
	 * side (First Limit), the bid plus or the ask less the offset.
	 */
	public static boolean isImprovePrice(String price) {
		return price.startsWith("Best First");
	}

	public static boolean isSameSideOffset(String price) {
		return price.startsWith("First Limit");
	}

	public static boolean isBidOffset(String price) {
		return price.startsWith("Bid");
	}

	public static boolean isAskOffset(String price) {
		return price.startsWith("Ask");
	}

	public static boolean isMarketPrice(String price) {
		return isImprovePrice(price) || isSameSideOffset(price) || isBidOffset(price) || isAskOffset(price);
	}

	/** The tick, written as a decimal, of the band the price falls in. */
	public static String getTickSize(double price, Map ticksValues) throws TickFormatException {
		return computeTicks(String.valueOf(price), "Buy", null, ticksValues)[2];
	}

	/** A price given by a word (the symbolic prices of the order entries), not a number. */
	public static boolean isSpecialPrice(String price) {
		return "Open".equals(price) || "First Limit".equals(price) || "Best First".equals(price)
				|| "Last".equals(price) || "Seek Price".equals(price);
	}

	/**
	 * The instrument's tick levels as computeTicks reads them: NoTicks, then LPB#i and Tick#i of each
	 * level; an instrument without NoTicks has its one Tick as Tick#1.
	 */
	public static void populate(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument, Map ticks) {
		if (instrument == null) {
			return;
		}
		String noTicks = instrument.getProperty("NoTicks");
		if (noTicks == null || noTicks.length() == 0) {
			ticks.put("NoTicks", "1");
			ticks.put("Tick#1", instrument.getProperty("Tick"));
			return;
		}
		ticks.put("NoTicks", noTicks);
		for (int i = 1; i <= Integer.parseInt(noTicks); i++) {
			ticks.put("LPB#" + i, instrument.getProperty("LPB#" + i));
			ticks.put("Tick#" + i, instrument.getProperty("Tick#" + i));
		}
	}

	/**
	 * The band of the price: {its lower price bound, its tick, its tick written as a decimal}. At a
	 * bound a sell takes the band below it, a buy the band that starts there.
	 */
	public static String[] computeTicks(String price, String side, String lpb, Map ticksValues) throws TickFormatException {
		BigDecimal value;
		int bands;
		try {
			value = new BigDecimal(price.trim()).abs();
			bands = Integer.parseInt((String) ticksValues.get("NoTicks"));
		} catch (RuntimeException e) {
			throw new TickFormatException(price);
		}
		String bound = "";
		String tick = null;
		for (int i = 1; i <= bands; i++) {
			String start = (String) ticksValues.get("LPB#" + i);
			if (i > 1 && start != null && start.length() != 0) {
				int c;
				try {
					c = value.compareTo(new BigDecimal(start));
				} catch (NumberFormatException e) {
					throw new TickFormatException(start);
				}
				if (c < 0 || (c == 0 && "Sell".equals(side))) {
					break;
				}
				bound = start;
			}
			tick = (String) ticksValues.get("Tick#" + i);
		}
		if (tick == null || tick.length() == 0) {
			throw new TickFormatException(price);
		}
		try {
			return new String[] { bound, tick, new BigDecimal(tick).toPlainString() };
		} catch (NumberFormatException e) {
			throw new TickFormatException(tick);
		}
	}
}
