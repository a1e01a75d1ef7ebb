package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

/**
 * Formatter that renders a path by swapping the domain separator for the rendered one; parsing is
 * a pass-through that returns the source unchanged.
 */
public class PathFormat extends Format {

    /*
     * This is used to identify the variables of this class that starts with
     * DOMAIN_ as the domain-specific data
     */
    public char DOMAIN_ELEMENT_SEPARATOR = '/';

    /*
     * This is used to identify the variables of this class that starts with
     * RENDERED_ as the rendered data (ready for visualisation purposes)
     */
    public char RENDERED_ELEMENT_SEPARATOR = '/';

    /**
     * Constructor
     */
    public PathFormat () {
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

        // A null object appends nothing, so callers always get the same buffer back.
        if (obj == null) {
            return toAppendTo.append("");
        }

        // Strings are treated as paths; any other object falls through to its toString().
        if (obj instanceof String) {
            splitPath((String)obj, toAppendTo);
            return toAppendTo;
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
        if (source != null) {
            pos.setIndex(source.length());
        }
        return source;
    }

    /**
     * Turns the pathString into a list of elements using the
     * DOMAIN_ELEMENT_SEPARATOR. If the <tt>resultAccumulator</tt> is
     * not null, replaces the separators with RENDERED_ELEMENT_SEPARATOR
     * and appends the result to the <tt>resultAccumulator</tt>
     *
     * @param pathString Path to be splitted
     * @param resultAccumulator Result accumulator buffer
     * @return The entity items, of null if the <resultAccumulator>
     *         is not null
     */
    public List splitPath (String pathString, StringBuffer resultAccumulator) {

        // Stays null when formatting into a buffer, so a caller gets a list only when no
        // accumulator is given.
        List names = null;

        if (resultAccumulator != null) {
            // Only the separator character changes; with both separators at their default '/', the
            // text is copied as is.
            resultAccumulator.append(pathString.replace(
                DOMAIN_ELEMENT_SEPARATOR, RENDERED_ELEMENT_SEPARATOR));
        } else {
            names = new ArrayList(5);
            int startPos = 0;
            int nextSep;
            // Each separator closes one element, so "a//b" yields "a", "", "b" and a leading
            // separator yields a leading empty element.
            while ((nextSep=pathString.indexOf(DOMAIN_ELEMENT_SEPARATOR, startPos)) != -1) {
                names.add(pathString.substring(startPos, nextSep));
                startPos = nextSep + 1;
            }
            // A trailing separator adds no empty last element: "a/b/" yields "a", "b", and ""
            // yields an empty list.
            if (startPos < pathString.length())
                names.add(pathString.substring(startPos));
        }
        return names;
    }

    /**
     * Joins the path elements in a string
     * @param elements Elements to join
     * @return The joined elements string
     */
    public String joinPath (Object [] elements) {
        // Separators go only between elements, so one element gives no separator and an empty
        // array gives "".
        StringBuffer result = new StringBuffer();
        for (int i=0; i<elements.length; i++) {
            if (i!=0) {
                result.append (DOMAIN_ELEMENT_SEPARATOR);
            }
            // A null element throws here.
            result.append(elements[i].toString());
        }
        return result.toString();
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
     * Setter for RENDERED_ELEMENT_SEPARATOR
     *
     * @param c the new RENDERED_ELEMENT_SEPARATOR value
     */
    public void setRenderedElementSeparator (char c) {
        RENDERED_ELEMENT_SEPARATOR = c;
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
     * Getter for RENDERED_ELEMENT_SEPARATOR
     *
     * @return the RENDERED_ELEMENT_SEPARATOR value
     */
    public char getRenderedElementSeparator () {
        return RENDERED_ELEMENT_SEPARATOR;
    }

}
