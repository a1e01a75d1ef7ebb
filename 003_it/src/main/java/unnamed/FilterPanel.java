/*
 * Base for the filter bar of a DatedToolPanel. The constructor creates the refresh button and
 * wires it to the subclass's listener, then calls initComponents. Whatever initComponents added is
 * moved, in order, into a left-aligned row that ends with the refresh button, inside an
 * ArrowScrollPanel; if it added nothing, the button alone sits at the west edge. Because
 * createRefreshListener and initComponents run from this constructor, subclass field initializers
 * have not run yet when they are called. Enabling goes through setRefreshEnabled, which lets
 * subclasses follow via onEnabledChanged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class FilterPanel 
    extends JPanel 
{

    public JButton refreshButton;

    public DatedToolPanel toolPanel;

    public FilterPanel(DatedToolPanel f) {
        super();
        this.toolPanel = f;
        refreshButton = new JButton(ResourceBundleRegistry.getString(null, "REFRESH"));
        refreshButton.addActionListener(createRefreshListener());
        setLayout(new BorderLayout());
        initComponents();
        // moves the components added by initComponents into a scrollable row with the refresh button
        Component[] componentArray = getComponents();
        if (componentArray.length > 0) {
            JPanel scrollPane = new JPanel(new FlowLayout(FlowLayout.LEFT));

            scrollPane.setOpaque(false);
            for (Component component: componentArray) {
                remove(component);
                scrollPane.add(component);
            }
            scrollPane.add(refreshButton);
            ArrowScrollPanel adaptive = new ArrowScrollPanel(scrollPane);
            adaptive.pane.getViewport().setOpaque(false);
            adaptive.pane.setBorder(null);
            adaptive.setOpaque(false);
            add(adaptive, BorderLayout.CENTER);
        } else {
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panel.setOpaque(false);
            panel.add(refreshButton);
            add(panel,BorderLayout.WEST);
        }
    }

    public abstract void reset();

    /**
     * @return the product Id
     */
    public abstract String getMarketId();

    protected abstract ActionListener createRefreshListener();

    protected abstract void initComponents();

    protected abstract void onEnabledChanged(boolean enabled);

    /**
     * Drops the tool panel reference and removes every listener now on the refresh button,
     * including any added outside createRefreshListener; the button itself stays in the panel.
     */
    public void destroy() {
        toolPanel = null;
        for (ActionListener listener: refreshButton.getActionListeners()) {
            refreshButton.removeActionListener(listener);
        }
    }

    public void setPanelEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    /**
     * @param enabled enables the refresh button of the filter panel
     */
    public void setRefreshEnabled(boolean enabled) {
        refreshButton.setEnabled(enabled);
        onEnabledChanged(enabled);
    }
}
