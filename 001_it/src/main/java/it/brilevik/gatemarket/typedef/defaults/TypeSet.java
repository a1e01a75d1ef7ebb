/*
 * List type whose text form is handled by an InstrumentTypeFormat: setElementType stores the
 * element type and hands its Format to that formatter, and the bracket, separator, prefix, suffix
 * and flag accessors read and write the formatter's settings. Sorting uses a plain
 * ObjectComparator regardless of the element type, and initialize does nothing, so the element
 * type must be set explicitly.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.InstrumentTypeFormat;
import it.brilevik.gatemarket.gui.ui.table.ObjectComparator;
import it.brilevik.gatemarket.typedef.CompositeType;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.text.Format;
import java.util.Comparator;

/**
 * @class Set
 *
 * Questo tipo rappresenta una lista di oggetti uno stesso tipo.
 * Analoga al Set di Java.
 *
 */
public class TypeSet extends TypeDefinition implements CompositeType {

	protected Comparator comparator ;

	/**
	 * Null until setElementType is called; getInnerType returns null before then.
	 */
	private TypeDefinition elementType ;
    /**
     * Public, so callers can replace it; the accessors below guard against it being null.
     */
    public InstrumentTypeFormat listFormat ;


	public TypeSet() {
		this(-1,-1) ;
	}

	/**
	 * Intentionally empty: unlike TypeMap, the element type is not looked up from the registry
	 * here.
	 */
	public void initialize(TypeRegistry registry) {

    }

    public TypeDefinition getInnerType() {
	   return this.elementType;
    }

	public TypeSet(Integer alignment, Integer sqlType) {
		super(alignment,sqlType) ;
		name = "List" ;
		comparator = new ObjectComparator() ;
		listFormat = new InstrumentTypeFormat();
		triggerEvents.clear() ;
		refreshEvent = null ;
	}

	/**
	 * The argument must be non-null, since its formatter is read straight away.
	 */
	public void setElementType(TypeDefinition elementType){
		this.elementType = elementType ;
		listFormat.setValueFormat( this.elementType.getFormatter()  );
	}

	public Format getFormatter() {
		return this.listFormat ;
	}

	/**
	 * Only String values are formatted; others return null.
	 */
	public String formatValue(Object value) {
		if (!(value instanceof String)) {
			return null ;
		}
		return listFormat.format(value) ;
	}

	public Integer getAlignment() {
		return ALIGN_DEFAULT;
	}

	public Comparator getComparator() {
		return comparator ;
	}

	/**
	 * Maps to the formatter's domain left end character; the other setters map likewise: right
	 * bracket to domain right end, separator to domain element separator, prefix and suffix to
	 * rendered end characters.
	 */
	public void setLeftBracket(char lbracket){
		if (listFormat != null) {
			listFormat.setDomainEndCharLeft( lbracket ) ;
		}
	}

	public void setRightBracket(char lbracket){
		if (listFormat != null) {
			listFormat.setDomainEndCharRight( lbracket ) ;
		}
	}
	public void setSeparator(char separator){
		if (listFormat != null) {
			listFormat.setDomainElementSeparator(separator);
		}	
	}

	public void setPrefix(char prefix){
		if (listFormat != null) {
			listFormat.setRenderedEndCharLeft(prefix) ;
		}	
	} 

	public void setSuffix(char suffix){
		if (listFormat != null) {
			listFormat.setRenderedEndCharRight(suffix) ;
		}	
	} 

	/**
	 * Stores the value as the formatter's rendered element separator.
	 */
	public void setNullText(char nullText){
		if (listFormat != null) {
			listFormat.setRenderedElementSeparator(nullText) ;
		}	
	} 
	/**
	 * Each getter returns 'n' (or false for the boolean flags) when listFormat is null.
	 */
	public char getLeftBracket(){
		if (listFormat == null) return ('n') ;
		return  listFormat.getDomainEndCharLeft() ;	
	}

	public char getRightBracket(){
		if (listFormat == null) return ('n') ;
		return  listFormat.getDomainEndCharRight() ;
	}
	public char getSeparator(){
		if (listFormat == null) return ('n') ;
		return listFormat.getDomainElementSeparator();	
	}

	public char getPrefix(){
		if (listFormat == null) return ('n') ;
		return listFormat.getRenderedEndCharLeft() ;	
	}

	public char getSuffix(){
		if (listFormat == null) return ('n') ;
		return listFormat.getRenderedEndCharRight() ;	
	}

	public char getNullText(){
		if (listFormat == null) return ('n') ;
		return listFormat.getRenderedElementSeparator() ;	
	}
	
	/**
	 * Stores the character as the formatter's apex.
	 */
	public void setEmptyText(char emptyText){
		if (listFormat != null) {
			listFormat.setApex(emptyText) ;
		}	
	} 
	
	public char getEmptyText(){
		if (listFormat == null) return ('n') ;
		return listFormat.getApex();	
	}
	
	/**
	 * Toggles whether the formatter uses domain apexes.
	 */
	public void setAllowEmpty(boolean allowEmpty){
		if (listFormat != null) {
			listFormat.setUsingDomainApexes(allowEmpty) ;
		}	
	} 
	
	public boolean isAllowEmpty(){
		if (listFormat == null) return (false) ;
		return listFormat.isUsingDomainApexes() ;	
	}
	
	/**
	 * Toggles whether the formatter formats with end characters.
	 */
	public void setTrimmed(boolean trimmed){
		if (listFormat != null) {
			listFormat.setFormattingWithEndChars(trimmed) ;
		}	
	} 
	
	public boolean isTrimmed(){
		if (listFormat == null) return (false) ;
		return listFormat.isFormattingWithEndChars() ;	
	}
	
	

}
