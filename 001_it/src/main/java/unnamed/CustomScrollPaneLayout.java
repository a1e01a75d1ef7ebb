package unnamed;

import javax.swing.ScrollPaneLayout;

/**
 * The layout of the Excel listener's range table pane: the table, its row numbers as row header.
 */
public class CustomScrollPaneLayout extends ScrollPaneLayout {
}
