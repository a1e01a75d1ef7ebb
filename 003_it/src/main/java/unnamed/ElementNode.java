/*
 * Node of a checkable tree that holds a label, a checked state and the state it was created or
 * last reset with, plus a parent link and a panel. isModified compares the two states.
 * resetChecked sets both, which makes the current state the new baseline.
 */
package unnamed;

import javax.swing.JPanel;

public class ElementNode
{
	//String data for node label 
	private String elementName;
	private boolean checked;
	private boolean originalChecked;
	private ElementNode parent;
	private JPanel panel;
	/**
	 * Defaults to true, and the four-argument constructor also passes true.
	 */
	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public ElementNode(String pElementName, boolean pChecked, 
			ElementNode parent, JPanel panel) {
		this(pElementName, pChecked, 
				parent, panel, true);
	}
	
    public ElementNode(String pElementName, boolean pChecked, 
    		ElementNode parent, JPanel panel, boolean enabled) {
	    elementName = pElementName;
	    checked = pChecked;
	    // Baseline for isModified; setChecked and setSelected change only checked and leave this
	    // alone.
	    originalChecked = checked;
	    this.parent = parent;
	    this.panel = panel;
	    this.enabled = enabled;
    }

    
    public boolean isChecked() {
		return checked;
	}

    public boolean isModified() {
    	return checked != originalChecked;
    }
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public void setSelected(boolean checked) {
		this.checked = checked;
	}
	
	public void resetChecked(boolean checked) {
		this.originalChecked = checked;
		this.checked = checked;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public ElementNode getParent() {
		return parent;
	}

}
