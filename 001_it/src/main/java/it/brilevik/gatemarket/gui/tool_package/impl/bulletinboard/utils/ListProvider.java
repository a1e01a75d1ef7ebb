/*
 * Exposes a list through one getter; DescriptionFilter returns its filter entries here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import java.util.List;

public interface ListProvider {

    public List getList();
}
