/*
 * Formats slicer parameter strings, stored as DOMAIN_PREFIX_STRING followed by components in the
 * parent's syntax, with the first two wrapped in APEX. parseComponents and joinComponents convert
 * between that form and a component list. findComponentEnd lets the parent read the later
 * components, each either "None" or a set between the domain end chars. format shows two names and
 * a minutes value, plus two bracketed sets unless the fourth component is "None".
 */
package it.brilevik.gatemarket.gui.ui.formatter.out;

import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubNumberLongUnsigned;

import java.text.FieldPosition;
import java.text.Format;
import java.util.List;

public class SlicerParamsFormatter extends InstrumentTypeFormat {
	
	public static final String DOMAIN_PREFIX_STRING = "SlicerParams";
	private static final String NONE_VALUE = "None";
	private static final String min = "min";
	private static final String DOUBLEPOINTSPACE = ": ";
	private InstrumentTypeFormat innerSetFormatter;
	private TypeDefinition typeForSize;

	public SlicerParamsFormatter() {
		super();
		innerSetFormatter = new InstrumentTypeFormat();
		innerSetFormatter.setValueFormat(null);
		innerSetFormatter.setUsingDomainApexes(false);
		innerSetFormatter.setFormattingWithEndChars(true);
		innerSetFormatter.setRenderedEndCharLeft('[');
		innerSetFormatter.setRenderedEndCharRight(']');
	}

	/**
	 * Must be called before format meets a value whose fourth component is not "None", because
	 * format then applies this type's formatter.
	 */
	public void setTypeForSize(TypeRegistry ftr) {
		this.typeForSize = ftr.getType(SubNumberLongUnsigned.class.getName());
	}
	
	public TypeDefinition getTypeForSize() {
		return this.typeForSize;
	}
	
	/**
	 * The prefix is skipped by its length without being checked. The source needs at least two
	 * components of two or more characters each.
	 */
	public List parseComponents(String source, StringBuffer error, boolean boolAcceptWildCards) {

		List res = super.parseComponents(
				source.substring(DOMAIN_PREFIX_STRING.length()), 
				error, 
				boolAcceptWildCards);

		// strip the apexes around the first two components
		String s = (String) res.get(0);
		s = s.substring(1, s.length() - 1);
		res.set(0, s);

		s = (String) res.get(1);
		s = s.substring(1, s.length() - 1);
		res.set(1, s);

		s = null;
		return res;
	}

	/**
	 * Changes the caller's array: comp[0] and comp[1] are replaced by their apex-wrapped forms
	 * before the parent joins them and the prefix is put in front.
	 */
	public String joinComponents(Object[] comp) {

		StringBuffer sb = new StringBuffer();
		
		StringBuffer b = sb.append(APEX).append(comp[0]).append(APEX);
		
		comp[0] = b.toString();

		b = sb.delete(0, sb.length());
		comp[1] = b.append(APEX).append(comp[1]).append(APEX).toString();
		b = null;
		sb = null;
		
		return new StringBuffer()
						.append(DOMAIN_PREFIX_STRING)
						.append(super.joinComponents(comp))
						.toString();
	}
	
	protected int findComponentEnd(String s, int endOffset, int nComp) {

		if (nComp < 3)
			return super.findComponentEnd(s, endOffset, nComp);

		if (s.startsWith(NONE_VALUE, endOffset)) {
			endOffset = endOffset + NONE_VALUE.length();
			// Returns -1 when exactly one character of s follows "None", otherwise the offset just
			// past it.
			if (endOffset == s.length() - 1)
				return -1;
			else
				return endOffset;
		}

		int nIndex = s.indexOf(DOMAIN_END_CHAR_LEFT, endOffset);
		if (nIndex == -1)
			return -1;
			
		// The set ends just past the first right end char after the left one, or -1 is returned
		// when that char is the last one of s.
		nIndex = s.indexOf(DOMAIN_END_CHAR_RIGHT, nIndex + 1);
		if (nIndex == s.length() - 1)
			return -1;
		else
			return nIndex + 1;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		
		if (obj == null)
			return toAppendTo.append("");

		String val = (String) obj;

		if (val.length() == 0)
			return toAppendTo.append(val);		

		List res = parseComponents(val, null, false);
		val = null;
		
		String s;
		Object[] res1;
		
		// the last seven characters of the first two components are not shown
		s = (String) res.get(0);
		// For components "AB1234567" and "CD1234567", this writes "AB", the separator char, then
		// "CD".
		toAppendTo.append(s.substring(0, s.length() - 7));
		toAppendTo.append('\u2794');

		s = (String) res.get(1);
		toAppendTo.append(s.substring(0, s.length() - 7));
		s = null;

		toAppendTo.append(RENDERED_END_CHAR_LEFT).append((String) res.get(2)).append(min).append(RENDERED_END_CHAR_RIGHT);
		
		s = (String) res.get(3);

		res1 = null;

		if (!s.equals(NONE_VALUE)) {
			toAppendTo.append(DOUBLEPOINTSPACE);
			toAppendTo.append(innerSetFormatter.format(res.get(3)));
			Format _fmt = innerSetFormatter.getValueFormat();
			// The size formatter is swapped in only for the second set and then restored, so the
			// first set, parseInnerSet and joinInnerSet keep the inner formatter's own value
			// format.
			innerSetFormatter.setValueFormat(this.typeForSize.getFormatter());
			toAppendTo.append(innerSetFormatter.format(res.get(4)));
			innerSetFormatter.setValueFormat(_fmt);
		}

		res = null;
		return toAppendTo;
	}

	public List parseInnerSet(String source, StringBuffer error, boolean boolAcceptWildCards) {
		return this.innerSetFormatter.parseComponents(source, error, boolAcceptWildCards);
	}
	
	public String joinInnerSet(Object[] componentSet) {
		return this.innerSetFormatter.joinComponents(componentSet);
	}
	
	
}
