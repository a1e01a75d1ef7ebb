/*
 * Provides one shared instance of a CheckTreeRenderer subclass, created lazily on the first
 * getInstance call.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.OperatorsControl;

/**
 * Singleton renderer.
 */
public class CheckButtonRenderer extends CheckTreeRenderer
{

	
	private static CheckButtonRenderer checkButtonRenderer;

 	private OperatorsControl operatorsControl;

	protected CheckButtonRenderer()
	{ 
	}
	 
 
	/**
	 * Synchronized so that concurrent first calls still create a single instance; later calls
	 * return the same object.
	 */
	public static synchronized CheckButtonRenderer getInstance()
	{
		if(checkButtonRenderer == null)
		{
			checkButtonRenderer = new CheckButtonRenderer();
		}
				
		return(checkButtonRenderer);
	}
}
