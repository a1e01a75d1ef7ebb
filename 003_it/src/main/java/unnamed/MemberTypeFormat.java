/*
 * Maps one-letter member type codes to localized text through a fixed ladder of comparisons, where
 * each code X uses the ResourceBundleRegistry key MEMBER_X from the default lookup; fifteen codes
 * are recognised and anything else passes through unchanged. Non-string values are appended via
 * toString and null appends nothing, as in the other code formats here.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class MemberTypeFormat extends Format
{
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
	{
		if (obj == null)
			return toAppendTo.append("");

		if (!(obj instanceof String))
			return toAppendTo.append(obj.toString());

		String code = (String) obj;

		// Comparisons are exact and case-sensitive, so "n" or a longer string such as "NB" matches
		// no branch; the order of the branches does not matter because each code appears once.
		if (code.equals("N"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_N"));
		else if (code.equals("B"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_B"));
		else if (code.equals("C"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_C"));
		else if (code.equals("G"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_G"));
		else if (code.equals("I"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_I"));
		else if (code.equals("E"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_E"));
		else if (code.equals("T"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_T"));
		else if (code.equals("P"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_P"));
		else if (code.equals("R"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_R"));
		else if (code.equals("F"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_F"));
		else if (code.equals("S"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_S"));
		else if (code.equals("A"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_A"));
		else if (code.equals("V"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_V"));
		else if (code.equals("O"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_O"));
		else if (code.equals("Q"))
			return toAppendTo.append(ResourceBundleRegistry.getString("MEMBER_Q"));

		// Unmatched codes, including the empty string, are echoed so they still show up.
		return toAppendTo.append(code);
	}

	/**
	 * Parsing returns the source unchanged, with the position moved to its end.
	 */
	public Object parseObject(String source, ParsePosition pos)
	{
		if (source != null) pos.setIndex(source.length());
		return source;
	}

}
