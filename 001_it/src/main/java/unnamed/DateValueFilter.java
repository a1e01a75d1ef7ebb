package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.text.ParseException;

/**
 * 0 for an instrument whose date property (read with EXPIRE_DATE_FORMAT_IN) is the value, a date
 * in the server form (EXPIRE_DATE_FORMAT_SVR); an instrument without a readable date gives 1.
 */
class DateValueFilter implements Comparable {

	private final String key;

	private final String value;

	DateValueFilter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public int compareTo(Object instrument) {
		String date = ((Instrument) instrument).getProperty(key);
		if (date == null || date.length() == 0) {
			return 1;
		}
		try {
			String svr = PriceInfoTool.EXPIRE_DATE_FORMAT_SVR.format(PriceInfoTool.EXPIRE_DATE_FORMAT_IN.parse(date));
			return svr.equals(value) ? 0 : 1;
		} catch (ParseException e) {
			return 1;
		}
	}
}
