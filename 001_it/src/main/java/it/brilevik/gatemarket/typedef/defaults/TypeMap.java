/*
 * Describes a map-valued type whose key and value types are looked up from a TypeRegistry.
 * initialize must run before use: it resolves the key type, then the value type through the
 * subclass, wires each type's Format into a shared MapFormat, and extends name to read "Map of K
 * -> V". The comparator comes from the key type, and the entry and separator characters are read
 * from and written to the MapFormat.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.MapFormat;
import it.brilevik.gatemarket.typedef.CompositeType;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.text.Format;
import java.util.Comparator;

/**
 * @class Map
 * 
 *        Questo tipo rappresenta un Map di oggetti di uno stesso tipo.
 * 
 */
public abstract class TypeMap extends TypeDefinition implements CompositeType {

    /**
     * Null until initialize runs; getComparator and initialize dereference it.
     */
    protected TypeDefinition keyType;
    protected TypeDefinition valueType;

    /**
     * Created in the constructor and handed to callers by getFormatter, so changes through the
     * setters below affect every holder of it.
     */
    protected MapFormat formatter;

    public TypeMap() {
	this(-1, -1);
    }

    public TypeMap(Integer alignment, Integer sqlType) {
	super(alignment, sqlType);
	this.name = "Map";
	this.formatter = new MapFormat();
	triggerEvents.clear();
	refreshEvent = null;
    }

    @Override
    public TypeDefinition getInnerType() {
	return this.valueType;
    }

    /**
     * Order matters: each type must be resolved before its formatter is read, otherwise keyType or
     * valueType is null. Calling this twice appends the " of ... -> ..." suffix a second time.
     */
    @Override
    public void initialize(TypeRegistry registry) {

	// First get the type for the key:
	this.resolveKeyType(registry);
	formatter.setKeyFormat(this.keyType.getFormatter());

	// Then for the value:
	this.resolveValueType(registry); // abstract
	formatter.setValueFormat(this.valueType.getFormatter());

	// Finally, modify the name of this type:
	this.name = this.name + " of " + this.keyType.getName() + " -> "
		+ this.valueType.getName();
    }

    /**
     * Subclasses may override; the default always uses the type registered under
     * SubSetInstrument's class name.
     */
    protected void resolveKeyType(TypeRegistry registry) {
	this.keyType = registry.getType(SubSetInstrument.class.getName());
    }

    /**
     * Must set valueType to a non-null type, since initialize reads its formatter and name right
     * after.
     */
    protected abstract void resolveValueType(TypeRegistry registry);

    public Integer getAlignment() {
	return ALIGN_DEFAULT;
    }

    /**
     * Returns the key type's comparator, so it is valid only after initialize.
     */
    public Comparator getComparator() {
	return this.keyType.getComparator();
    }

    public Format getFormatter() {
	return this.formatter;
    }

    /**
     * Only String values are formatted; any other object, including null, yields null.
     */
    public String formatValue(Object value) {
	if (!(value instanceof String)) {
	    return null;
	}

	return this.formatter.format(value);
    }
    

	public char getEntryPrefix(){
		return formatter.getEntryPrefix() ;
	}

	public void setEntryPrefix(char entryPrefix){
		formatter.setEntryPrefix(entryPrefix);	
	}
	
	public char getEntrySuffix(){
		return formatter.getEntrySuffix() ;
	}

	public void setEntrySuffix(char entrySuffix){
		formatter.setEntrySuffix(entrySuffix);	
	}

	public char getKeyValueSeparator(){
		return formatter.getKeyValueSeparator();	
	}

	public void setKeyValueSeparator(char kvSeparator){
		formatter.setKeyValueSeparator(kvSeparator);
	}

	public char getRenderedEntrySepEnd(){
		return formatter.RENDERED_ENTRY_SEP_END ;
	}

	public void setRenderedEntrySepEnd(char entrySepEnd){
		formatter.setRenderedEntrySepEnd(entrySepEnd);	
	}

	public char getRenderedEntrySepStart(){
		return formatter.RENDERED_ENTRY_SEP_START ;
	}

	public void setRenderedEntrySepStart(char entrySepStart){
		formatter.setRenderedEntrySepStart(entrySepStart);	
	}
}
