/*
 * Strategy TokenFilter uses to test each token's Pattern against a cell value.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.regex.Pattern;

public interface PatternMatch {
	public String getString(Object object);
	public boolean matches2(Pattern pattern, Object object);
	public String getKey();
}
