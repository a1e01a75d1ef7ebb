/*
 * Runs when the frame window closes: it runs each cleanup Runnable the frame collected, printing
 * any exception and carrying on with the rest. It then destroys every order book container's view
 * component and title view.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

class BookWindowCloseAdapter extends WindowAdapter {

    final OrdersBookToolFrame that;
    BookWindowCloseAdapter(OrdersBookToolFrame that) {
        this.that=that;
    }

    public void windowClosed(WindowEvent e) {
        super.windowClosed(e);
        for(Iterator i=that.listOfRemovableObject.iterator();i.hasNext();) {
            Runnable t=(Runnable)i.next();
            try {
                t.run();
            } catch (Exception ex) {
                
                ex.printStackTrace();
            }
        }
        // Containers are torn down only after all cleanup tasks have run. Each view is cast to
        // EditableTitleView, so it must be of that type.
        for(Iterator i=that.orderBookContainerRepository.iterator();i.hasNext();){
            OrderBookContainer bc=(OrderBookContainer)i.next();
            bc.viewComponent.destroy();
            ((EditableTitleView)bc.view).destroy();
        }
    }
}
