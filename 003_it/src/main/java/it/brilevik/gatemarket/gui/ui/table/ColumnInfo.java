package it.brilevik.gatemarket.gui.ui.table;

import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import unnamed.TableDescriptor;

/**
 * Describes one column: key, display entry, width, format id and format variant. A variant of -1
 * means no specific variant.
 */
public class ColumnInfo implements Cloneable {

	private String key;
	private String entry;
	private int width;
	private int id;
	private int variant;
	private boolean visible = true; 
	private int flags;
	
	/** The column's option bits (editable, sortable, ...), as its table's builder sets them. */
	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}
	
	public int getVariant() {
		return variant;
	}

	public void setVariant(int variant) {
		this.variant = variant;
	}

	public ColumnInfo(){
		this(null,null,0);
	}

	public ColumnInfo(String k, String e, int w, int i, int v){
		key=k;
		entry=e;
		width=w;
		id = i; 
		variant = v;
	}

	/**
	 * Uses -1 for both id and variant, meaning no format has been assigned yet.
	 */
	public ColumnInfo(String k, String e, int w){
		this(k,e,w,-1,-1);
	}

	/**
	 * @return the entry
	 */
	public String getEntry() {
		return entry;
	}

	/**
	 * @param entry the entry to set
	 */
	public void setEntry(String entry) {
		this.entry = entry;
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * The copy does not carry visible over, so it always starts visible.
	 */
	public ColumnInfo copy(){
		ColumnInfo c = new ColumnInfo(key,entry,width, id, variant);
		c.setFlags(flags);
		return c;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	public  static ColumnInfo create(TableDescriptor tcm, String key, String entry, TypeDefinition value) {
		ColumnInfo info = new ColumnInfo(); 
		info.setKey(key); 
		info.setEntry(entry); 
		info.setId(value.getId()); 
		info.setVariant(value.getSecondaryId()); 
		// The column and its key must be added before the alignment, comparator and option are
		// set.
		tcm.addColumn(info);
		tcm.addColumnName(info.getKey()); 
		tcm.addAlignment(value.getAlignment());
		tcm.setComparator(info.getKey(), value.getComparator());
		tcm.setFormat(info.getKey(),value.getFormatter()); 
		return info;
	}

	/**
	 * Appends a column of the default type 1 with the given width.
	 */
	public static ColumnInfo createWithWidth(TableDescriptor tcm, String key, String entry, int width) {
		ColumnInfo info = create(tcm, key, entry, TypeRegistry.getInstance().getType(1));
		info.setWidth(width);
		return info;
	}

	/**
	 * Inserts at position id and always uses the default format value 1. Here id is a position,
	 * not a format id.
	 */
	public static ColumnInfo create(TableDescriptor tcm, String key, String entry, int id) {
		ColumnInfo info = new ColumnInfo(); 
		info.setKey(key); 
		info.setEntry(entry); 
		tcm.insertColumn(id, info); // inserisce la colonna all'indice id
		tcm.insertColumnName(id,info.getKey()); // sceglie la chiave della colonna
		TypeDefinition value = TypeRegistry.getInstance().getType(1);// associa il valore di default 
		info.setId(value.getId()); 
		info.setVariant(value.getSecondaryId()); 
		tcm.insertAlignment(id,value.getAlignment());
		tcm.setComparatorAt(id, info.getKey(), value.getComparator());
		tcm.setFormat(info.getKey(),value.getFormatter()); 
		return info;
	}
	
	/**
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	} 
	
	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	} 
	
	/**
	 * With variant -1 the format's default variant is used.
	 */
	public  static ColumnInfo create(TableDescriptor tcm, String key, String entry, int id, int variant) {
		TypeDefinition value;
		if (variant == -1) 
			value = TypeRegistry.getInstance().getType(id);
		else 
			value = TypeRegistry.getInstance().getType(id, variant);
		return create( tcm, key,  entry,  value);
	}
	
	/**
	 * Returns a new instance via copy, so visible is reset as in copy.
	 */
	public Object clone(){
		return copy();
	}
}
