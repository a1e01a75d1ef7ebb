package unnamed;

import javax.swing.JPanel;

/**
 * A panel that hosts a table in a {@link NoColumnHeaderScrollPane}.
 */
class TableHostPanel extends JPanel {
}
