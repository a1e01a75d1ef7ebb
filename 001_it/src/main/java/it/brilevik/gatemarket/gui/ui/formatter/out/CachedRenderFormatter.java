/*
 * Turns an instrument key string into display text and caches the result per key. On a cache miss,
 * appendRendered calls renderInstrument, which parses the key with the inherited parseComponents
 * and reads component 0 as the market. It then maps the remaining components onto the legs of that
 * market's LegSource with buildParamMapFromList and looks the instrument up in InstrumentRegistry.
 * The output is the market name followed by market-specific codes, joined by renderComponents.
 * removeFromCache drops one key so that the next call renders it again.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Constants;
import unnamed.LegSource;
import unnamed.InstrumentRegistry;

public class CachedRenderFormatter extends InstrumentTypeFormat {
	/**
	 * Holds source string to rendered text. Every result is stored, including the "<?> … <?>"
	 * forms, so a failed lookup is not retried until removeFromCache removes that key.
	 */
	private Map renderingcache = Collections
			.synchronizedMap(new HashMap());

	public CachedRenderFormatter() {
		super();
	}

	/**
	 * A null source appends nothing and leaves the cache untouched. Otherwise the cached text is
	 * appended, and on a miss it is rendered and stored first.
	 */
	protected void appendRendered(String source, StringBuffer toAppendTo) {
        
		String rendered;
		if (source == null)
			return;

		rendered = (String) renderingcache.get(source);
		if (rendered == null) {
			rendered = renderInstrument(source);
			renderingcache.put(source, rendered);
		}
		toAppendTo.append(rendered);
		rendered = null;
	}

	/**
	 * Marks an unresolved source between "<?> " and " <?>". A parsed component list is shown
	 * through renderComponents, and anything else through toString.
	 */
	private String wrapUnresolved(Object o) {
		if (o instanceof List)
			return "<?> " + renderComponents((List) o) + " <?>";
		else
			return "<?> " + o.toString() + " <?>";
	}

	private String renderInstrument(String source) {

		if (source.length() == 0)
			return "";

		String instr;

		StringBuffer sb = new StringBuffer();
		sb.append(source);

		List res = parseComponents(sb.toString(), null, false);
		sb = null;

		// Each failed step (no components, unknown market, no leg source, no instrument) returns
		// the wrapped form instead of throwing.
		if (res == null || res.size() == 0)
			return wrapUnresolved(source);

		Market market = InstrumentRegistry.getMarket((String) res.get(0));
		if (market == null)
			return wrapUnresolved(res);

		LegSource o = InstrumentRegistry.getLegSource(market,
				2);

		if (o == null)
			return wrapUnresolved(res);

		Map legvalues = buildParamMapFromList(o, res);

		Instrument
				instrument = InstrumentRegistry.getInstrument(market,
						o, legvalues);

		if (instrument == null)
			return wrapUnresolved(res);

		// inserisco il prefisso di mercato
		res.clear();
		res.add(market.marketName);

		if ("CMF".equals(market.marketName)) {
			res.add(instrument.getProperty("ISIN").replace(
					'\u0014',
					Constants.EQUAL));
			res.add(instrument.getShortCode());
		} else if ("MMF".equals(market.marketName)) {
			res.add(instrument.getProperty("ISIN").replace(
					'\u0014',
					Constants.EQUAL));
			// Each add grows the list, so size - 2, size - 3 and size - 4 all point at index 0 at
			// the time of the call. This gives the list market, ISIN, then the market code three
			// more times.
			res
					.add(res.get(res.size() - 2));
			res
					.add(res.get(res.size() - 3));
			res
					.add(res.get(res.size() - 4));
		} else if ("BIT".equals(market.marketName)
				&& "MTA".equals(market.subMarketName)) {

			res.add(instrument.getProperty("Symbol").replace(
					'\u0014',
					Constants.EQUAL));
		} else {
			res.add(instrument.getProperty("VisibleCode").replace(
					'\u0014',
					Constants.EQUAL));
		}

		instr = renderComponents(res);

		o = null;
		market = null;
		instrument = null;
		res = null;

		return instr;
	}

	public void removeFromCache(String instr) {

		if (instr == null)
			return;

		if (this.renderingcache.remove(instr) != null)
			System.out.println("°°°°° cache instr removed=" + instr);

		return;
	}

	/**
	 * Collects the text between each '=' and the next ';'. For example, "a=1;b=2;" gives ["1",
	 * "2"], but a last pair with no closing ';' is dropped, so "a=1;b=2" gives ["1"].
	 */
	public List parseKeyValues(String s) {

		int extBegin, extEnd, i;
		List result = new ArrayList();

		// estraggo i valori delle keys
		extBegin = 0;
		while ((i = s.indexOf(';', extBegin)) != -1) {
			extEnd = i;
			result.add(s.substring(s.indexOf('=', extBegin) + 1, extEnd));
			extBegin = i + 1;
		}
		extBegin = extEnd = i = 0;

		return result;
	}

	/**
	 * Pairs leg j with dataList element j + 1, so the list needs one more element than there are
	 * legs. For legs [A, B] and data [MKT, x, y], the map is {A=x, B=y}.
	 */
	public Map buildParamMapFromList(LegSource legsource,
			List dataList) {
		List legs = legsource.getLegs();
		Map map = new HashMap(legs.size());
		for (int j = 0; j < legs.size(); j++)
			map.put(legs.get(j), dataList.get(j + 1)); // l'1a posz è il market
		return map;
	}

	public Map buildParamMapFromArray(LegSource legsource,
			String[] dataArray) {
		List legs = legsource.getLegs();
		Map map = new HashMap(legs.size());
		for (int j = 0; j < legs.size(); j++)
			map.put(legs.get(j), dataArray[j + 1]); // l'1a posz è il market
		return map;
	}

}
