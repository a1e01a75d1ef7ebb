package it.brilevik.gatemarket.typedef;

import java.text.Format;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Abstract base classes for type definitions.
 */
public abstract class TypeDefinition implements Comparable {

	protected int id;
	protected int secondaryId;
	protected String name;
	protected String description;
	/**
	 * Shared with the registry keys, so "id,secondaryId" lookups depend on this character.
	 */
	public static char separator = ',';
	
	protected static final Integer ALIGN_RIGHT = new Integer(SwingConstants.RIGHT);
	protected static final Integer ALIGN_DEFAULT = new Integer(SwingConstants.CENTER);
	protected static final Integer ALIGN_LEFT = new Integer(SwingConstants.LEFT);

	/**
	 * Names of the events a value of this type fires when it changes (e.g. "ValueChanged").
	 */
	protected List triggerEvents = new ArrayList();

	/**
	 * Subject of the event a value of this type listens to, to refresh itself; null for none.
	 */
	protected String refreshEvent;

	
	/**
	 * Constructor.
     * Set id to -1, secondaryId to -1.
     */
    public TypeDefinition() {
		this(new Integer(-1), new Integer(-1));
	}
	
	
	/**
	 * Constructor.
	 */
	public TypeDefinition(Integer id, Integer secondaryId) {
		// A null id or secondaryId throws NullPointerException here on unboxing.
		this.id = id.intValue();
		this.secondaryId = secondaryId.intValue();
		
		// The name is the simple class name, e.g. "unnamed.DateType" gives "DateType".
		int lastDot = this.getClass().getName().lastIndexOf('.');
		if (lastDot == -1) {
			this.name = this.getClass().getName();
		}
		else {
			this.name = this.getClass().getName().substring(lastDot + 1);
		}
		// For example, id 3 and secondaryId -1 give the description "3,-1".
		this.description = new StringBuffer().append(this.id).append(separator).append(this.secondaryId).toString();
	}
	
	
	/**
	 * Get alignment.
	 */
	public abstract Integer getAlignment();
	
	
	public abstract Comparator getComparator();
	
	
	/**
	 * Get format object for this type.
	 * @return The format object.
	 */
	public abstract Format getFormatter();
	
	
	/**
	 * Apply the format.
	 * @param obj The object to be formatted.
	 * @return The string.
	 */
	public abstract String formatValue(Object obj);
	
	
	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return this.id;
	}
	
	
	/**
	 * @return Returns the secondary id.
	 */
	public int getSecondaryId() {
		return this.secondaryId;
	}

	/** the type's code in the server's records: "id", or "id,subId" for a subtype (as the type registry lists it) */
	public String getCode() {
		return secondaryId == -1 ? String.valueOf(id) : id + "," + secondaryId;
	}
	
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}
	
	
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return this.description;
	}
	
	
	/**
	 * @return the events a value of this type fires.
	 */
	public List getFiredEvents() {
		return this.triggerEvents;
	}


	/**
	 * @return the subject of the event this type listens to, or null.
	 */
	public String getListenedEventSubject() {
		return this.refreshEvent;
	}

	/**
	 * @return the key under which a change event carries what a field of this type takes: the
	 * subject it listens to.
	 */
	public String getParamKey() {
		return this.refreshEvent;
	}

	/**
	 * @return the values a cell of this type is chosen from (an editor's list); a type of free
	 * values, such as a number or a plain text, has none.
	 */
	public List getValues() {
		return new ArrayList();
	}


	/**
	 * @return true if a value of this type fires the event with the given subject, so that a type
	 * listening to that subject can take its values.
	 */
	public boolean isCompatibleWith(String eventSubject) {
		return triggerEvents != null && triggerEvents.contains(eventSubject);
	}


	/**
	 * @return true for a type made of other types (see {@link CompositeType}).
	 */
	public boolean isComposite() {
		return this instanceof CompositeType;
	}


	/**
	 * Get icon for value.
	 * @param value The value.
	 * @return The icon.
	 */
	public Icon getIcon(Object value) {
		return null;
	}


	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object object) {
		// Anything that is not a TypeDefinition sorts after this one.
		if (object instanceof TypeDefinition == false) {
			return -1;
		}
		
		return this.name.compareTo(((TypeDefinition)object).getName());
	}
	

	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		
		if (object == null) {
			return false;
		}
		
		// Equality looks at the runtime class name and the name; two instances of one class with
		// the same name are equal whatever their ids.
		if (object.getClass().getName().equals(this.getClass().getName()) == true) {
			String otherName = ((TypeDefinition)object).getName();
			return this.name == null ? otherName == null : this.name.equals(otherName);
		}
		
		return false;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return this.getClass().getName().hashCode() * 31 + (this.name == null ? 0 : this.name.hashCode());
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.name;
	}
}
