package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.ObjectComparator;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.text.Format;
import java.util.Comparator;

/**
 * Tipo dato elementare per stringhe.
 * 
 */
public class TypeString extends TypeDefinition {
	/** Default comparator, simple compareTo
	 */
	protected Comparator comparator ;

	/**
	 * Build a strings type definition.
	 * 
	 */
	public TypeString() {
		this(-1,-1) ;
	}

	/**
	 * Build a strings type definition.
	 * 
	 * @param	alignment	X alignment of column.
	 * @param	sqlType		Equivalent sql type.
	 */
	public TypeString(Integer alignment, Integer sqlType) {
		// The string type is the only one shown here that keeps the "TextChanged" event.
		super(alignment,sqlType) ;
		name = "String" ;
		comparator = new ObjectComparator() ;
		triggerEvents.clear() ;
		triggerEvents.add("TextChanged") ;
		refreshEvent = null ;
	}

	public Integer getAlignment() {
		return ALIGN_DEFAULT;
	}

	public Comparator getComparator() {
		return comparator ;
	}

	public Format getFormatter() {
		return null ;
	}

	/**
	 * Returns a String unchanged. Any other value gives null.
	 */
	public String formatValue(Object value) {
		if (!(value instanceof String)) {
			return null ;
		}
		return (String) value ;
	}

}
