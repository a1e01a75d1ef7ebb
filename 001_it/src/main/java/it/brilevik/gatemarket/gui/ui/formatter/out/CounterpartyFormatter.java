package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.FirmInfo;
import unnamed.FirmListener;
import unnamed.FirmsQuery;

/**
 * Shows a counterparty's member code as the member's description, as the market firms
 * (FirmsQuery) give it from their creation on; unknown codes are shown as their toString value.
 */
public class CounterpartyFormatter extends Format implements FirmListener {
	private final Map names = Collections.synchronizedMap(new HashMap());

	public CounterpartyFormatter() {
		FirmsQuery firms = FirmsQuery.getInstance(null, null, null);
		if (firms != null)
			firms.addListener(this);
	}

	public void clearFirms() {
		names.clear();
	}

	public void firmAdded(String market, FirmInfo firm) {
		if (firm.getDescription() != null && firm.getDescription().length() > 0)
			names.put(firm.getName(), firm.getDescription());
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		if (obj == null)
			return toAppendTo.append("");
		String name = (String) names.get(obj);
		return toAppendTo.append(name != null ? name : obj.toString());
	}

	public Object parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}
}
