/*
 * Replaces the characters held in INPUT_SEMICOLON and INPUT_EQUAL with Constants.semicolonSign and
 * Constants.EQUAL in string values. Null shows as nothing, and other objects show as their
 * toString. main prints a sample before and after formatting.
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class StringSeparatorFormatter extends Format {
	
	private static String OUT_SEMICOLON = String.valueOf(unnamed.Constants.semicolonSign);;
	private static String OUT_EQUAL = String.valueOf(unnamed.Constants.EQUAL);
	private static String INPUT_SEMICOLON = String.valueOf('\u0015');
	private static String INPUT_EQUAL = String.valueOf('\u0014');

	public StringBuffer format( Object obj, StringBuffer target, FieldPosition pos) {		
		if (obj == null)
			return target.append("");
			
		if (obj instanceof String) 
			return target.append(((String) obj).replaceAll(INPUT_SEMICOLON, OUT_SEMICOLON).replaceAll(INPUT_EQUAL, OUT_EQUAL));

		String val = obj.toString(); 
		
		if (val == null)
			return target.append("");
			
		return target.append(val);
	}
	
	/**
	 * Parsing is the identity: the source string comes back as is and the ParsePosition is
	 * advanced to its end.
	 */
	public Object	parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}

	public static void main(String[] args) {
		StringSeparatorFormatter fmt = new StringSeparatorFormatter();
		// The sample holds eight INPUT_EQUAL and eight INPUT_SEMICOLON characters, so the "Dopo"
		// line shows each one replaced.
		String orig = "UGUALE" +
					  INPUT_EQUAL + "UGUALE" +
					  INPUT_EQUAL + "UGUALE" +
					  INPUT_EQUAL + "UGUALE" +
					  INPUT_EQUAL + "UGUALE" +
					  INPUT_EQUAL + "UGUALE" +
					  INPUT_EQUAL + "UGUALE" +
					  INPUT_EQUAL + "UGUALE" +
					  INPUT_EQUAL + "PUNTO E VIRGOLA" + 
					  INPUT_SEMICOLON + "PUNTO E VIRGOLA" +
					  INPUT_SEMICOLON + "PUNTO E VIRGOLA" +
					  INPUT_SEMICOLON + "PUNTO E VIRGOLA" +
					  INPUT_SEMICOLON + "PUNTO E VIRGOLA" +
					  INPUT_SEMICOLON + "PUNTO E VIRGOLA" +
					  INPUT_SEMICOLON + "PUNTO E VIRGOLA" +
					  INPUT_SEMICOLON + "PUNTO E VIRGOLA" +
					  INPUT_SEMICOLON;
		System.out.println("Prima " + orig);
		System.out.println("Dopo " + fmt.format(orig));
	}
}
