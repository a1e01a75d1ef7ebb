package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * An item a search filter can test: the price info watcher's SearchTokenMatcher hands it to its
 * MatchStrategy, which reads the item's text.
 */
public interface Matchable
{
}
