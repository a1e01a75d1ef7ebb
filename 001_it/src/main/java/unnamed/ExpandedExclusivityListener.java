/*
 * Keeps at most one registered CustomButtonsDialog expanded. It listens to each panel's "expanded"
 * property, and when some other panel becomes expanded it collapses the tracked one and tracks the
 * new one instead. A panel takes part only after register. unregister stops listening and clears
 * the tracking when that panel was the one tracked.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ExpandedExclusivityListener implements PropertyChangeListener {
    private CustomButtonsDialog expandedPanel;

    public void register(CustomButtonsDialog panel) {
        // The listener is added before any setExpanded(false) below, so that collapse also reaches
        // propertyChange.
        this.addExpandedListener(panel);

        // With nothing tracked, an already expanded newcomer becomes the tracked panel; otherwise
        // the newcomer is collapsed.
        if (this.expandedPanel == null) {
            if (panel.isExpanded()) {
                this.expandedPanel = panel;
            }
        } else {
            panel.setExpanded(false);
        }

        this.select(panel);
    }

    public void unregister(CustomButtonsDialog panel) {
        this.removeExpandedListener(panel);

        if (this.expandedPanel == panel) {
            this.expandedPanel = null;
        }

    }

    public void propertyChange(PropertyChangeEvent evt) {
        this.select((CustomButtonsDialog) evt.getSource());
    }

    private void select(CustomButtonsDialog panel) {
        // Only a different panel that reports expanded changes anything, so a tracked panel that
        // collapses itself stays tracked.
        if (this.expandedPanel != panel && panel.isExpanded()) {
            if (this.expandedPanel != null) {
                this.expandedPanel.setExpanded(false);
            }

            this.expandedPanel = panel;
        }

    }

    private void addExpandedListener(CustomButtonsDialog panel) {
        panel.addPropertyChangeListener("expanded", this);
    }

    private void removeExpandedListener(CustomButtonsDialog panel) {
        panel.removePropertyChangeListener("expanded", this);
    }
}
