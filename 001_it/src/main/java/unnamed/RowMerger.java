package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Merges records into the rows of a position view. A trade adds its quantities and amounts to its position
 * row and to each row above it (a removed trade takes them off, a changed one adds the difference); prices,
 * multipliers and codes are the last trade's, on the position row only. The rows above take the change of
 * the position's P&L (MatchedPL, UnmatchedPL) from the deltas that the position row's merge gives.
 */
public class RowMerger {

	private static final String MATCHED = "MatchedPL";

	private static final String UNMATCHED = "UnmatchedPL";

	static final String DELTA_MATCHED = "DeltaMatchedPL";

	static final String DELTA_UNMATCHED = "DeltaUnmatchedPL";

	/** Numeric values that are a position's own, not summed: prices, multipliers and codes. */
	static final Set NOT_SUMMED = new HashSet(Arrays.asList(new String[] { "BidPrice", "AskPrice", "MarketBidPrice",
			"MarketAskPrice", "LastTradePrice", "ReferencePrice", "PKQtyMultiplier", "PKPriceMultiplier", "CurrencyMultiplier",
			"cm", "pm", "sm", "17", "20", "30", "54", "InstrumentID", "TradeUniqueID" }));

	public static Map copyRow(Map row) {
		return new HashMap(row);
	}

	public static boolean isValidNumber(double value) {
		return !Double.isNaN(value) && !Double.isInfinite(value);
	}

	/**
	 * The values of the row that change when a trade is added (or removed) on it; oldData is the trade's
	 * former values when it changed. Also gives the P&L deltas.
	 */
	public static Map mergeTradeRow(String rowKey, Map row, Map data, Map oldData, boolean remove, boolean position) {
		Map updated = new HashMap();
		int sign = remove ? -1 : 1;
		for (Iterator i = data.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String column = (String) entry.getKey();
			if (column.equals(DELTA_MATCHED) || column.equals(DELTA_UNMATCHED)
					|| (!position && (column.equals(MATCHED) || column.equals(UNMATCHED)))) {
				continue;
			}
			double value = number(entry.getValue());
			if (!isValidNumber(value) || NOT_SUMMED.contains(column)) {
				if (position && !remove && entry.getValue() != null && !entry.getValue().equals(row.get(column))) {
					updated.put(column, entry.getValue());
				}
				continue;
			}
			double before = oldData == null ? 0 : orZero(number(oldData.get(column)));
			updated.put(column, text(orZero(number(row.get(column))) + sign * value - before));
		}
		if (!position) {
			addDelta(updated, row, MATCHED, number(data.get(DELTA_MATCHED)));
			addDelta(updated, row, UNMATCHED, number(data.get(DELTA_UNMATCHED)));
		}
		putDelta(updated, row, MATCHED, DELTA_MATCHED);
		putDelta(updated, row, UNMATCHED, DELTA_UNMATCHED);
		return updated;
	}

	/**
	 * The values of the row that change with new values of its position (its prices, its P&L): a position
	 * row takes them, with the change of its UnmatchedPL as DeltaUnmatchedPL; a row above takes only that
	 * change.
	 */
	public static Map mergeRows(Map row, Map data, boolean position, Object rowKey) {
		Map updated = new HashMap();
		if (position) {
			for (Iterator i = data.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				if (entry.getValue() != null && !entry.getValue().equals(row.get(entry.getKey()))) {
					updated.put(entry.getKey(), entry.getValue());
				}
			}
		} else {
			addDelta(updated, row, UNMATCHED, number(data.get(DELTA_UNMATCHED)));
		}
		putDelta(updated, row, UNMATCHED, DELTA_UNMATCHED);
		return updated;
	}

	private static void addDelta(Map updated, Map row, String column, double delta) {
		if (isValidNumber(delta) && delta != 0) {
			updated.put(column, text(orZero(number(row.get(column))) + delta));
		}
	}

	private static void putDelta(Map updated, Map row, String column, String deltaColumn) {
		double delta = updated.containsKey(column) ? orZero(number(updated.get(column))) - orZero(number(row.get(column))) : 0;
		updated.put(deltaColumn, text(delta));
	}

	static double number(Object value) {
		if (value == null) {
			return Double.NaN;
		}
		try {
			return Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private static double orZero(double value) {
		return isValidNumber(value) ? value : 0;
	}

	static String text(double value) {
		return BigDecimal.valueOf(value).setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}
}
