/*
 * Raw ArrayList subtype that getTraderGroups uses to gather groups when merging segments.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup;

import java.util.ArrayList;

final class TraderGroupList extends ArrayList
{
}
