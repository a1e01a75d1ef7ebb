package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

import unnamed.ToStringFormat;

/**
 * Formatter for delimited lists such as (A,B,C), rendered as (A-B-C), with optional quoting of
 * each domain element by APEX.
 */
public class InstrumentTypeFormat extends Format {

    /*
     * This is used to identify the variables of this class that
     * starts with DOMAIN_ as the domain-specific data
     */
    public char DOMAIN_END_CHAR_LEFT = '(';
    public char DOMAIN_END_CHAR_RIGHT = ')';
    public char DOMAIN_ELEMENT_SEPARATOR = ',';


    /*
     * This is used to identify the variables of this class that
     * starts with RENDERED_ as the rendered data (ready for
     * visualisation purposes)
     */
    public char RENDERED_END_CHAR_LEFT = '(';
    public char RENDERED_END_CHAR_RIGHT = ')';
    public char RENDERED_ELEMENT_SEPARATOR = '-';

    public char APEX = '"';

    /**
     * This flag is used during formatting. If set to <tt>true</tt>
     * each element of the domain list will be delimited by
     * APEX. Otherwise no delimiter will be used. This affects
     * only the domain side of the process. The domain delimiter is
     * APEX
     */
    boolean usingDomainApexes = false;

    /**
     * This flag tells whether the rendered string is delimited by the
     * rendered end chars
     */
    boolean formattingWithEndChars = true;

    /**
     * The formatter of the elements of the list.
     */
    private java.text.Format elementFormatter;



    /**
     * Constructor
     */
    public InstrumentTypeFormat () {
        super();
    }


    /**
     * Satifies the <tt>Format</tt> interface
     *
     * @param obj Prodcessed object
     * @param toAppendTo Result accumulator buffer
     * @param pos Formatting position
     * @return The processed <tt>obj</tt>
     */
    @Override
    public StringBuffer format (
        Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        if (obj == null) {
            return toAppendTo.append("");
        }

        // Only strings are split, and only once an element formatter is set; otherwise the text is
        // appended unchanged.
        if (obj instanceof String) {
            if (elementFormatter != null) {
                appendRendered((String)obj, toAppendTo);
                return toAppendTo;
            } else {
                return toAppendTo.append((String)obj);
            }
        }

        String str = obj.toString();
        if (str == null) {
            return toAppendTo.append("");
        }
        return toAppendTo.append(str);
    }

    /**
     * Satifies the <tt>Format</tt> interface
     *
     * @param source Source string
     * @param pos Parsing position
     * @return The processed <tt>obj</tt>
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        pos.setIndex(source.length());
        return source;
    }

    /**
     * Sets the formatter for the single elements of the list.
     *
     * @param elementFormatter The new element formatter.
     */
    public void setValueFormat (java.text.Format elementFormatter) {
        // A null argument installs a ToStringFormat, so once set the formatter field is never null
        // again.
        if (elementFormatter == null) {
            elementFormatter = new ToStringFormat ();
        }
        this.elementFormatter = elementFormatter;
    }

    /**
     * Returns the formatter of the single elements of the list.
     */
    public java.text.Format getValueFormat () {
        return elementFormatter;
    }

    /**
     * Appends the rendered form of a domain list string: each element through the element
     * formatter. Subclasses render the whole string another way.
     */
    protected void appendRendered (String source, StringBuffer toAppendTo) {
        splitElements(source, toAppendTo, true);
    }

    /**
     * Splits a domain string such as (A,B,C) into its components, without the end chars and,
     * when domain apexes are used, without the APEX around each component. An empty list gives
     * an empty result. Each component ends where findComponentEnd says.
     *
     * @param source The domain string
     * @param error Buffer for parse errors, or null; this split itself never fails
     * @param acceptWildCards Whether components may hold wildcards; they are returned as written
     * @return The components
     */
    public List parseComponents (String source, StringBuffer error, boolean acceptWildCards) {
        return split(source, error, acceptWildCards, 0);
    }

    /**
     * As parseComponents, into at most maxComponents components (any number when it is 0 or
     * less): the last one keeps the rest of the string, separators included.
     */
    public List split (String source, StringBuffer error, boolean acceptWildCards, int maxComponents) {
        List components = new ArrayList();
        int start = 0;
        int end = source.length();
        if (end > 0 && source.charAt(0) == DOMAIN_END_CHAR_LEFT) {
            start = 1;
        }
        if (end > start && source.charAt(end - 1) == DOMAIN_END_CHAR_RIGHT) {
            end--;
        }
        int nComp = 0;
        while (start < end) {
            int next = findComponentEnd(source, start, nComp++);
            if (next == -1 || next >= end || nComp == maxComponents) {
                next = end;
            }
            components.add(stripApexes(source.substring(start, next)));
            start = next + 1;
        }
        return components;
    }

    /**
     * Returns the offset of the separator that ends component nComp, which starts at
     * endOffset, or -1 when the component reaches the end of s. A component in apexes ends after
     * its closing APEX, so it may hold separators.
     */
    protected int findComponentEnd (String s, int endOffset, int nComp) {
        int from = endOffset;
        if (usingDomainApexes && endOffset < s.length() && s.charAt(endOffset) == APEX) {
            int closing = s.indexOf(APEX, endOffset + 1);
            if (closing != -1) {
                from = closing + 1;
            }
        }
        return s.indexOf(DOMAIN_ELEMENT_SEPARATOR, from);
    }

    private String stripApexes (String element) {
        if (usingDomainApexes && element.length() > 1
            && element.charAt(0) == APEX && element.charAt(element.length() - 1) == APEX) {
            return element.substring(1, element.length() - 1);
        }
        return element;
    }

    /**
     * Joins the components in a rendered string: rendered separator between them and, when
     * formatting with end chars, the rendered end chars around them.
     */
    public String renderComponents (List components) {
        StringBuffer result = new StringBuffer();
        if (formattingWithEndChars) {
            result.append(RENDERED_END_CHAR_LEFT);
        }
        for (int i = 0; i < components.size(); i++) {
            if (i != 0) {
                result.append(RENDERED_ELEMENT_SEPARATOR);
            }
            result.append(components.get(i));
        }
        if (formattingWithEndChars) {
            result.append(RENDERED_END_CHAR_RIGHT);
        }
        return result.toString();
    }



    /**
     * Turns the <tt>listString</tt> into a list of elements using
     * the DOMAIN_ELEMENT_SEPARATOR. If <tt>resultAccumulator</tt>
     * is not-<tt>null</tt>, calls the formatter to format the
     * item and appends it to the <tt>resultAccumulator</tt>
     *
     * @param listString String to be splitted
     * @param resultAccumulator Result accumulator buffer
     * @param toRendered The elements will be put in the resultAccumulator
     *        formatting them
     * @return The entity items, of null if the <resultAccumulator>
     *         is not null
     */
    public List splitElements (String listString, StringBuffer resultAccumulator, boolean toRendered) {
        // Stays null when writing into an accumulator; a list is returned only when the
        // accumulator is null.
        java.util.List names = null;

        /*
         * Cripping the extremes
         */
        if ((listString.length() > 1) && (listString.charAt(0) == DOMAIN_END_CHAR_LEFT) && 
            (listString.charAt(listString.length()-1) == DOMAIN_END_CHAR_RIGHT)) {
            listString = listString.substring(1,listString.length()-1);
        } else {
            if (listString.length() > 0 && listString.charAt(0) == DOMAIN_END_CHAR_LEFT) {
                listString = listString.substring(1,listString.length());
            }
            if (listString.length() > 0 && listString.charAt(listString.length()-1) == DOMAIN_END_CHAR_RIGHT) {
                listString = listString.substring(0,listString.length()-1);
            }
        }

        
        if (resultAccumulator != null) {
            // Rendered output uses the rendered end chars only if formattingWithEndChars; domain
            // output always gets the domain ones.
            if (toRendered) {
                if (formattingWithEndChars) {
                    resultAccumulator.append(RENDERED_END_CHAR_LEFT);
                }
            } else {
                resultAccumulator.append(DOMAIN_END_CHAR_LEFT);
            }
        } else {
            names = new ArrayList(30);
        }

        int startPos = 0;
        int nextSep;
        // Splitting is on the domain separator every time, even when the output is rendered.
        while ((nextSep = listString.indexOf(DOMAIN_ELEMENT_SEPARATOR, startPos)) != -1) {
            Object element = listString.substring(startPos, nextSep);
            // An empty element, as between two adjacent separators, is kept as it is. A one-char
            // element equal to APEX is stripped to "".
            if (usingDomainApexes
                && ((String)element).length() > 0
                && ((String)element).charAt(0) == APEX
                && ((String)element).charAt(((String)element).length()-1) == APEX) {
                element = ((String)element).substring(1,Math.max(1, ((String)element).length()-1));
            }

            // With toRendered set and no element formatter, this throws; format() only calls this
            // once a formatter exists.
            if (toRendered) {
                element = elementFormatter.format(element);
            }

            if (resultAccumulator != null) {
                // startPos is 0 only for the first element, so no separator goes before it.
                if (startPos != 0) {
                    if (toRendered) {
                        resultAccumulator.append(RENDERED_ELEMENT_SEPARATOR);                        
                    } else {
                        resultAccumulator.append(DOMAIN_ELEMENT_SEPARATOR);
                    }
                }
                // The cast assumes the element formatter returned a String, which Format.format
                // does.
                resultAccumulator.append((String)element);
            } else {
                names.add(element);
            }

            startPos = nextSep + 1;
        }
        // A trailing separator adds no empty last element: "(a,)" yields just "a".
        if (startPos < listString.length()) {
            Object element = listString.substring(startPos);
            if (usingDomainApexes
                && ((String)element).charAt(0) == APEX
                && ((String)element).charAt(((String)element).length()-1) == APEX) {
                element = ((String)element).substring(1,Math.max(1, ((String)element).length()-1));
            }
            
            if (toRendered) {
                element = elementFormatter.format(element);
            }
            
            if (resultAccumulator != null) {
                // Same separator rule as in the loop, for the last element, which has no separator
                // after it.
                if (startPos != 0) {
                    if (toRendered) {
                        resultAccumulator.append(RENDERED_ELEMENT_SEPARATOR);                        
                    } else {
                        resultAccumulator.append(DOMAIN_ELEMENT_SEPARATOR);
                    }
                }
                resultAccumulator.append((String)element);
            } else {
                names.add(element);
            }
        }

        // The closing end char follows the same rule as the opening one, so rendered output stays
        // balanced.
        if (resultAccumulator != null) {
            if (toRendered) {
                if (formattingWithEndChars) {
                    resultAccumulator.append(RENDERED_END_CHAR_RIGHT);
                }
            } else {
                resultAccumulator.append(DOMAIN_END_CHAR_RIGHT);
            }
        }

        return names;
    }


    /**
     * Joins the list elements in a domain string
     * @param elements Elements to join
     * @return The joined elements string
     */
    public String joinComponents (Object [] elements) {
        StringBuffer result = new StringBuffer();

        result.append(DOMAIN_END_CHAR_LEFT);

        for (int i=0; i<elements.length; i++) {
            if (i!=0) {
                result.append(DOMAIN_ELEMENT_SEPARATOR);
            }
            // Quotes are added only on the side where the element lacks one, so "\"a" becomes
            // "\"a\"" rather than being quoted twice; an empty element throws on charAt(0).
            String element = elements[i].toString();
            if (usingDomainApexes) {
                if (element.charAt(0) != APEX) {
                    result.append(APEX);
                }
                
                result.append(element);

                if (element.charAt(element.length()-1) != APEX) {
                    result.append(APEX);
                }
            } else {
                result.append(element);
            }
        }

        // The domain end chars are always added, whatever formattingWithEndChars says; that flag
        // affects only rendered output.
        result.append(DOMAIN_END_CHAR_RIGHT);

        return result.toString();
    }

    /**
     * Setter for DOMAIN_END_CHAR_LEFT
     *
     * @param c the new DOMAIN_END_CHAR_LEFT value
     */
    public void setDomainEndCharLeft (char c) {
        DOMAIN_END_CHAR_LEFT = c;
    }

    /**
     * Setter for DOMAIN_END_CHAR_RIGHT
     *
     * @param c the new DOMAIN_END_CHAR_RIGHT value
     */
    public void setDomainEndCharRight (char c) {
        DOMAIN_END_CHAR_RIGHT = c;
    }

    /**
     * Setter for DOMAIN_ELEMENT_SEPARATOR
     *
     * @param c the new DOMAIN_ELEMENT_SEPARATOR value
     */
    public void setDomainElementSeparator (char c) {
        DOMAIN_ELEMENT_SEPARATOR = c;
    }

    /**
     * Setter for RENDERED_END_CHAR_LEFT
     *
     * @param c the new RENDERED_END_CHAR_LEFT value
     */
    public void setRenderedEndCharLeft (char c) {
        RENDERED_END_CHAR_LEFT = c;
    }

    /**
     * Setter for RENDERED_END_CHAR_RIGHT
     *
     * @param c the new RENDERED_END_CHAR_RIGHT value
     */
    public void setRenderedEndCharRight (char c) {
        RENDERED_END_CHAR_RIGHT = c;
    }

    /**
     * Setter for RENDERED_ELEMENT_SEPARATOR
     *
     * @param c the new RENDERED_ELEMENT_SEPARATOR value
     */
    public void setRenderedElementSeparator (char c) {
        RENDERED_ELEMENT_SEPARATOR = c;
    }

    /**
     * Getter for DOMAIN_END_CHAR_LEFT
     *
     * @return the DOMAIN_END_CHAR_LEFT value
     */
    public char getDomainEndCharLeft () {
        return DOMAIN_END_CHAR_LEFT;
    }

    /**
     * Getter for DOMAIN_END_CHAR_RIGHT
     *
     * @return the DOMAIN_END_CHAR_RIGHT value
     */
    public char getDomainEndCharRight () {
        return DOMAIN_END_CHAR_RIGHT;
    }

    /**
     * Getter for DOMAIN_ELEMENT_SEPARATOR
     *
     * @return the DOMAIN_ELEMENT_SEPARATOR value
     */
    public char getDomainElementSeparator () {
        return DOMAIN_ELEMENT_SEPARATOR;
    }

    /**
     * Getter for RENDERED_END_CHAR_LEFT
     *
     * @return the RENDERED_END_CHAR_LEFT value
     */
    public char getRenderedEndCharLeft () {
        return RENDERED_END_CHAR_LEFT;
    }

    /**
     * Getter for RENDERED_END_CHAR_RIGHT
     *
     * @return the RENDERED_END_CHAR_RIGHT value
     */
    public char getRenderedEndCharRight () {
        return RENDERED_END_CHAR_RIGHT;
    }

    /**
     * Getter for RENDERED_ELEMENT_SEPARATOR
     *
     * @return the RENDERED_ELEMENT_SEPARATOR value
     */
    public char getRenderedElementSeparator () {
        return RENDERED_ELEMENT_SEPARATOR;
    }


    /**
     * Getter for APEX
     *
     * @return the APEX value
     */
    public char getApex () {
        return APEX;
    }

    /**
     * Setter for APEX
     *
     * @param c the new APEX value
     */
    public void setApex (char c) {
        APEX = c;
    }

    /**
     * Enable the use of apexes in the domain list, as in
     * ("AAA","BBB","CCC") instead of (AAA,BBB,CCC).  If set to
     * <tt>true</tt>, each element of the domain list will be
     * delimited by APEX chars. This is used during parsing and
     * formatting
     *
     * @param b a new flag status value
     */
    public void setUsingDomainApexes (boolean b) {
        this.usingDomainApexes = b;
    }
    public boolean isUsingDomainApexes () {
        return usingDomainApexes;
    }

    /**
     * Enable the use of delimiter characters for the rendered string
     * in the formatting process. For example if set to
     * <tt>true</tt> a rendered string will be appended a
     * RENDERED_END_CHAR_LEFT char at start, and a RENDERED_END_CHAR_RIGHT
     * char at the end, as for example (AAA-BBB) instead of AAA-BBB
     *
     * @param b a new flag status value
     */
    public void setFormattingWithEndChars (boolean b) {
        this.formattingWithEndChars = b;
    }
    public boolean isFormattingWithEndChars () {
        return formattingWithEndChars;
    }

}
