/*
 * Creates a CollapsibleRadioPanel and toggles its collapsed state when the header's hide control
 * is left-clicked. buildComponent registers this controller as a mouse listener and records a
 * Runnable that undoes it; destroy runs every recorded Runnable and then drops the list and the
 * panel. buildComponent must be called before destroy, since the list is null afterwards.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import unnamed.SessionChannel;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import unnamed.DataComponent;

public class RadioPanelController extends DataComponent
        implements MouseListener {

    /**
     * Holds undo actions, which destroy runs in the order they were added.
     */
    private List lsRemovableObjects = new ArrayList();

    CollapsibleRadioPanel component;

    public RadioPanelController (String toolName, SessionChannel viewContext, ToolIdentifier toolid ) {
        super ( toolName, viewContext, toolid );
    }

    public void destroy() {
        // remove runnable
        if(lsRemovableObjects!= null) {
            for (Runnable runnable:(List<Runnable>)lsRemovableObjects) {
                try {
                    // Each action runs in its own try block, so one failure is printed and the
                    // remaining actions still run.
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            lsRemovableObjects.clear();
            // Nulling the list makes any later destroy call do nothing.
            lsRemovableObjects = null;
            component = null;
        }
    }

    public void buildComponent(JRadioButton[] bplBttPriceLever,
                               JButton bttRemove) {
        
        // Create the Container
        component = new CollapsibleRadioPanel( bplBttPriceLever, bttRemove);

        // manage mouse events
        component.bttHide.addMouseListener(this);

        // remove actions
        lsRemovableObjects.add(new Runnable() {
            public void run() {
                // Reads the component field at run time, which is why destroy runs these actions
                // before it sets component to null.
                component.bttHide.removeMouseListener(RadioPanelController.this);
            }
        });
    }

    public CollapsibleRadioPanel getComponent () {
        return component;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if ((e.getSource() == component.bttHide)
                && SwingUtilities.isLeftMouseButton(e)) {
            // Flips the pane's collapsed flag; CollapsibleRadioPanel listens to the "collapsed"
            // property to update its header.
            final boolean toCollapse = component.collapsiblePane.isCollapsed();
            component.collapsiblePane.setCollapsed(!toCollapse);
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent e) {}

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseReleased(MouseEvent e) {
    }

}
