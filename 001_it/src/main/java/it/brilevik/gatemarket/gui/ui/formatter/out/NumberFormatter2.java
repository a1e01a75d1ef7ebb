package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import unnamed.TypedValue;

/**
 * Formats numbers with the default locale; string input is parsed
 * with English symbols when pre-parsing is on.
 */
public class NumberFormatter2 extends Format implements TypedValue {

	protected static final int MIN_FRACTION_DIGITS = 0;
	protected static final int MAX_FRACTION_DIGITS = 10;
	public DecimalFormat inputLocaleParser;
	protected DecimalFormat outFormatter;
	protected boolean preParse;
	protected boolean checkSignificantFractionDigits;
	/**
	 * This is static but is set by every constructor, so all instances share the last value
	 * written. With the English parser that value is always '.'.
	 */
	protected static char preParseDecimalSeparator;
	private GroupingUsable numberOutParametrizer;
	
	private int currMinimumFractionDigits;
	
	public NumberFormatter2() {
		this(new GroupingFlagHolder());
	}
	
	public NumberFormatter2(GroupingUsable numberOutParametrizer) {
		this(numberOutParametrizer, MIN_FRACTION_DIGITS, MAX_FRACTION_DIGITS);
	}

	public NumberFormatter2(GroupingUsable numberOutParametrizer, int minFractionDigits, int maxFractionDigits) {
		super();
		this.numberOutParametrizer = numberOutParametrizer;
		// The input parser uses ENGLISH symbols and BigDecimal results, so strings with many
		// digits keep their precision.
		inputLocaleParser = (DecimalFormat) DecimalFormat.getInstance(Locale.ENGLISH);
		inputLocaleParser.setParseBigDecimal(true);
		preParseDecimalSeparator = inputLocaleParser.getDecimalFormatSymbols().getDecimalSeparator();

		// Output uses the default locale, so "1234.5" can be shown as "1.234,5" when the locale
		// uses a comma separator.
		outFormatter = (DecimalFormat) DecimalFormat.getInstance();
		outFormatter.setParseBigDecimal(true);

		this.setMinimumFractionDigits(minFractionDigits);
		this.setMaximumFractionDigits(maxFractionDigits);
		// DOWN truncates toward zero: with at most 10 fraction digits, 0.123456789019 prints as
		// 0.1234567890.
		this.setRoundingMode(RoundingMode.DOWN);
		this.setPreParse(true);
		this.setCheckSignificantFractionDigits(true);
	}

	/**
	 * @param minimumFractionDigits the minimum fraction digits to set
	 */
	public void setMinimumFractionDigits(int minimumFractionDigits) {
		this.outFormatter.setMinimumFractionDigits(minimumFractionDigits);
		this.currMinimumFractionDigits=minimumFractionDigits;
	}
	/**
	 * @param maximumFractionDigits the maximumFractionDigits to set
	 */
	public void setMaximumFractionDigits(int maximumFractionDigits) {
		this.outFormatter.setMaximumFractionDigits(maximumFractionDigits);
	}
	
	public char getDecimalSeparator() {
		return this.outFormatter.getDecimalFormatSymbols().getDecimalSeparator();
	}
	
	public char getGroupingSeparator() {
		return this.outFormatter.getDecimalFormatSymbols().getGroupingSeparator();
	}
	
	public NumberFormatter2(GroupingUsable numberOutParametrizer, int minInt, int maxInt, int minFract, int maxFract) {
		this(numberOutParametrizer, minFract, maxFract);
		this.outFormatter.setMaximumIntegerDigits(maxInt);
		this.outFormatter.setMinimumIntegerDigits(minInt);
	}
	
	/**
	 * Keeps as many fraction digits as the source string has, when
	 * significant fraction digits are checked.
	 */
	protected void applyFractionDigits(String source) {
		if(this.checkSignificantFractionDigits) {
			int pos = 0;
			if((pos = source.indexOf(this.preParse ? NumberFormatter2.preParseDecimalSeparator : this.getDecimalSeparator()))!=-1) {
				 outFormatter.setMinimumFractionDigits(Math.min(source.substring(pos +1).length(), outFormatter.getMaximumFractionDigits()));
			} else {
				 outFormatter.setMinimumFractionDigits(0);
			}
		} else {
			outFormatter.setMinimumFractionDigits(this.currMinimumFractionDigits);
		}
	}

	/**
	 * @param obj
	 *            the object to be formatted: a <code>Number</code>, or an
	 *            object whose string form is parsed as a number
	 * @param toAppendTo
	 *            the output StringBuffer where the formatted String needs
	 *            to be appended.
	 * @param pos
	 *            On input: an alignment field, if desired. On output: the
	 *            offsets of the alignment field.
	 */
	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo,FieldPosition pos) {
		Number number;
		if(obj==null) {
			return toAppendTo.append("");
		} else if (obj instanceof Number) {
			number=(Number)obj;
			outFormatter.setMinimumFractionDigits(this.currMinimumFractionDigits);
		} else {
			String source = obj.toString();
			if(source==null) {
				return toAppendTo.append("");
			} else {
				// This runs before parsing, so the minimum stays changed even if the parse fails.
				// Number input restores the minimum that was set.
				this.applyFractionDigits(source);
				try {
					if(this.preParse) {
						number=inputLocaleParser.parse(source);
					} else {
						number=outFormatter.parse(source);
					}
				}
				catch (ParseException pe) {					
					// Text that cannot be parsed is shown as it was given.
					return toAppendTo.append(source);
				}
			}

		}
		
		// The grouping flag is read again on every call, so changes to the shared settings object
		// show up right away.
		outFormatter.setGroupingUsed(this.numberOutParametrizer.isGroupingUsed());
		return formatNumber(number, toAppendTo, pos);
	}

	/**
	 * Formats the number itself, the last step of format; a subclass may add to the text (e.g. a
	 * magnitude suffix).
	 */
	protected StringBuffer formatNumber(Number number, StringBuffer toAppendTo, FieldPosition pos) {
		return outFormatter.format(number, toAppendTo, pos);
	}

	/** a formatter of the same kind for the given settings and fraction digits */
	public NumberFormatter2 createFormatter(GroupingUsable numberOutParametrizer, int minFractionDigits, int maxFractionDigits) {
		return new NumberFormatter2(numberOutParametrizer, minFractionDigits, maxFractionDigits);
	}

	/**
	 * @param b the checkSignificantFractionDigits to set
	 */
	public void setCheckSignificantFractionDigits(boolean b) {
		this.checkSignificantFractionDigits = b;
	}

	/**
	 * @param b the preParse to set
	 */
	public void setPreParse(boolean b) {
		this.preParse = b;
	}
	
	public boolean isPreParse() {
		return this.preParse;
	}

	public boolean isCheckSignificant() {
		return this.checkSignificantFractionDigits;
	}

	@Override
	public int getType() {
		return NUMBER;
	}

	/**
	 * The number format that formats the output, in the default locale.
	 */
	@Override
	public Format getFormat() {
		return this.outFormatter;
	}

	/**
	 * The pattern of the output format.
	 */
	@Override
	public String getText() {
		return this.outFormatter.toLocalizedPattern();
	}

	/**
	 * Another number formatter with the same fraction digits, grouping and significant digits
	 * check.
	 */
	@Override
	public boolean matches(TypedValue oCompareTo) {
		if (!(oCompareTo instanceof NumberFormatter2))
			return false;
		NumberFormatter2 other = (NumberFormatter2) oCompareTo;
		return outFormatter.getMinimumFractionDigits() == other.outFormatter.getMinimumFractionDigits()
				&& outFormatter.getMaximumFractionDigits() == other.outFormatter.getMaximumFractionDigits()
				&& isGroupingUsed() == other.isGroupingUsed()
				&& isCheckSignificant() == other.isCheckSignificant();
	}

	/**
	 * The grouping settings given at construction, usually the type definition that made this
	 * formatter.
	 */
	public GroupingUsable getTypeDefinition() {
		return this.numberOutParametrizer;
	}
	
	public void setGroupingUsed(boolean b) {
		this.numberOutParametrizer.setGroupingUsed(b);
	}
	
	public boolean isGroupingUsed() {
		return this.numberOutParametrizer.isGroupingUsed();
	}
	
	@Override
	public Object parseObject(String source, ParsePosition pos) {
       // Parsing uses the locale-specific output formatter, not the English input parser, so
       // format and parse can read separators differently.
       return this.outFormatter.parseObject(source, pos);
	}
	public void setMaximumIntegerDigits(int i){
		this.outFormatter.setMaximumIntegerDigits(i);
	}
	
	
	public void setRoundingMode(RoundingMode rm) {
		this.outFormatter.setRoundingMode(rm);
	}
		
}
