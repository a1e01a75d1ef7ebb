/*
 * Session channel that is told when a data component changes and that reports its unit and tool
 * ID.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

public interface ComponentListener2 extends SessionChannel {

	public void componentChanged(DataComponent component);

	
	public ToolIdentifier getUnit();
	public int getToolID();
	
}
