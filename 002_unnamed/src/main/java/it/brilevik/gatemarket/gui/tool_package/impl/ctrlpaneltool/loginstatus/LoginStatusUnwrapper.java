/*
 * Turns a LoginEntry into its title for display; any other value, null included, passes through
 * unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.loginstatus;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.Transformer;

public class LoginStatusUnwrapper implements Transformer
{
	@Override
	public Object transform( Object value )
	{
		if( value instanceof LoginEntry )
		{
			return ((LoginEntry)value).getTitle();
		}

		return value;
	}
}
