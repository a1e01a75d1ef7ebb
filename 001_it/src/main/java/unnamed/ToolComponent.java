package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A tool's component: a panel around the content its subclass makes. A price quotation pane's is
 * also the source of the prices its books show.
 */
public class ToolComponent extends JPanel {

    public ToolComponent(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    /** the content the panel shows; a plain component's is an empty panel */
    protected JComponent createContentPanel() {
        return new JPanel();
    }

    /** the source of the prices the component's books show; a component without books has none */
    public KeyedTableModel getPriceSource() {
        return null;
    }
}
