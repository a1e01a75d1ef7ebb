/*
 * A raw ArrayList subtype that getTraderGroupNames uses to gather trader groups for one lookup.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
final class TraderGroupList extends ArrayList {

}
