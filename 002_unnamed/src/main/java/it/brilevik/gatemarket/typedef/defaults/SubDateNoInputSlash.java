/*
 * Date type whose display string uses a year/month/day slash layout, while getFormat returns one
 * shared DateNoSlashFormat. The format objects are static fields, so all instances use the same
 * ones.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date shown as yyyy/MM/dd
 *
 */
public class SubDateNoInputSlash extends TypeDate {
	public static SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat slashFormat = new SimpleDateFormat("yyyy/MM/dd");

	protected static Format outputFormatter = new DateNoSlashFormat();

	public SubDateNoInputSlash() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubDateNoInputSlash(Integer alignmentCode, Integer sizeCode) {
		super(alignmentCode, sizeCode);        
	}

	@Override
	public Format getFormat(){
		return outputFormatter;
	}

	@Override
	public String toDisplayString(Object toDisplay) 
	{
		// Non-Date input, null included, gives null.
		if (! (toDisplay instanceof Date)) {
			return null;
		}
		return slashFormat.format(toDisplay);
	}
	
}
