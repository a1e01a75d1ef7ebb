/*
 * Interface that extends QuotingBase and declares no members of its own.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import it.brilevik.gatemarket.gui.util.QuotingBase;

public interface QuotingComponent extends QuotingBase
{
}
