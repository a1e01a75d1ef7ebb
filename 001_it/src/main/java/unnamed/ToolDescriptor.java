/*
 * Describes one tool: its service, name, ID, display flags, a list, a default value, extras and a
 * Comparable. The shorter constructors delegate step by step to the full one, defaulting selected
 * to false, extras to null and comparable to null. Comparable is the only field with a setter.
 */
package unnamed;

import java.util.List;

public class ToolDescriptor {
	MarketService service;
	String name;
	int toolID;
	boolean showHeader;
	boolean visible;
	boolean resizable;
	List list;
	Object defaultValue;
	/**
	 * This initializer is always overwritten, since every constructor ends in the full one, which
	 * assigns selected.
	 */
	boolean selected = false;

	private List extras;
	private Comparable comparable;
	
	/**
	 * The lists are stored as given, not copied, so later changes by the caller show through
	 * getList and getExtras.
	 */
	public ToolDescriptor(MarketService service, String name, int toolID, boolean visible, Object vClass, List list, boolean resizable, boolean showHeader, boolean selected, List extras, Comparable comparable) {
		
		super();
		this.service = service;
		this.name = name;
		this.toolID = toolID;
		this.visible = visible;
		
		// The vClass argument is stored as the default value.
		this.defaultValue = vClass;
		this.list = list;
		this.resizable = resizable;
		this.showHeader = showHeader;
		this.selected = selected;
		this.extras = extras;
		this.comparable = comparable;
		

	}
	public ToolDescriptor(MarketService service, String name, int toolID, boolean visible, Object vClass, List list, boolean resizable, boolean showHeader, boolean selected, List extras) {
		this(service, name, toolID, visible, vClass, list,resizable, showHeader, selected, extras, null);
	}
	public ToolDescriptor(MarketService service, String name, int toolID, boolean visible, Object vClass, List list, boolean resizable, boolean showHeader, boolean selected) {

		this(service, name, toolID, visible, vClass, list,resizable, showHeader, selected, null);

	}

	
	/**
	 * Shortest form: not selected, no extras and no comparable.
	 */
	public ToolDescriptor(MarketService service, String name, int toolID, boolean visible, Object vClass, List list, boolean resizable, boolean showHeader) {
		this(service, name, toolID, visible, vClass, list, resizable, showHeader, false);
	}

	public MarketService getService() {
		return service;
	}

	public String getName() {
		return name;
	}

	public int getToolID() {
		return toolID;
	}

	public boolean isVisible() {
		return visible;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public List getList() {
		return list;
	}

	public boolean isResizable() {
		return resizable;
	}

	public boolean isShowHeader() {
		return showHeader;
	}

	public boolean isSelected() {
		return selected;
	}

	public List getExtras() {
		return extras;
	}

	public Comparable getComparable() {
		return comparable;
	}

	/**
	 * Lets the Comparable be replaced after construction, including with null.
	 */
	public void setComparable(Comparable vField1DumpMIOperation) {
		comparable = vField1DumpMIOperation;
	}

}
