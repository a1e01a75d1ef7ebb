package unnamed;

import java.text.Format;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * IdentifiedValue represents a type of value that has an ID and name. This is used as the datatype in a table column.
 * 
 */
public abstract class IdentifiedValue implements Comparable {

    protected int id;
    protected int subtype;
    protected String name;
    protected String description;
	/**
	 * FormatFactory joins id and subtype with this character when building lookup keys, and the
	 * config values it reads are split on ','. If this changes, the two stop agreeing.
	 */
	public static char SEPARATOR = ',';

    protected static final Integer ALIGN_RIGHT = new Integer(SwingConstants.RIGHT);
    protected static final Integer ALIGN_LEFT = new Integer(SwingConstants.LEFT);
    protected static final Integer ALIGN_CENTER = new Integer(SwingConstants.CENTER);


    /**
     * Without arguments, both id and subtype are -1.
     */
    public IdentifiedValue() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    /**
     * @param value
     * @param subtype
     */
    public IdentifiedValue(Integer value, Integer subtype) {
        super();
        this.id = value.intValue();
        this.subtype = subtype.intValue();
        // name is the simple class name, e.g. "a.b.DateValue" gives "DateValue". A class in the
        // default package keeps its whole name, and a nested class keeps "Outer$Inner".
        int pos = getClass().getName().lastIndexOf('.');
        if (pos == -1) {
            this.name = getClass().getName();
        } else {
            this.name = getClass().getName().substring(pos + 1);
        }
        // Example: id 12 and subtype -1 give the description "12,-1".
        this.description = new StringBuffer().append(id).append(SEPARATOR).append(subtype).toString();
    }

    /**
     * Returns the alignment for this table column.
     * 
     * @return int the alignment setting.
     */
    public abstract Integer getAlignment();

    /**
     * Returns a comparator that can be used to sort a table of values. This must be implemented to handle the specific types
     * of data that are being compared.
     * 
     * @return the comparator.
     */
    public abstract Comparator getComparator();

    /**
     * Returns the Format that can be used to format the value of this column.
     * 
     * @return a Format the to display the column object.
     */
    public abstract Format getFormat();

    public abstract String format(Object o);

    /**
     * Returns the ID that represents this object.
     * 
     * @return the ID.
     */
    public int getId() {
        return id;
    }

    /**
	 * Gets the subtype attribute of the IdentifiedValue object
	 * 
	 * @return
	 */
    public int getSubtype() {
        return subtype;
    }

    /**
     * Returns the name of this value.
     * 
     * @return the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the id and subtype that identify this value.
     * 
     * @return the type description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns an icon that represents the given value.
     * 
     * @param object
     *            the value.
     * @return the icon (default implementation returns null).
     */
    public Icon getIcon(Object object) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object value) {
        // Anything that is not an IdentifiedValue counts as greater than this. Otherwise ordering
        // goes by simple class name only, so id and subtype play no part.
        if (!(value instanceof IdentifiedValue)) {
            return -1;
        }
        return name.compareTo(((IdentifiedValue) value).getName());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object value) {
        if (this == value) {
            return true;
        }
        if (value == null) {
            return false;
        }
        // Equality depends only on the runtime class, so two instances of one class with different
        // id or subtype are equal.
        if (value.getClass().getName().equals(getClass().getName())) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return name;
    }

}
