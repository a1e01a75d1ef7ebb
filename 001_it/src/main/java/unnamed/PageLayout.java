/*
 * Reports a container size equal to the union of the tracked components' bounds, and never moves
 * or resizes them, so each component keeps bounds set elsewhere.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PageLayout implements LayoutManager {
    List components;

    public PageLayout(){
        components=new ArrayList();
    }

    /**
     * Container passes only components added with a String constraint here, so only those count
     * toward the size.
     */
    public void addLayoutComponent(String name, Component comp) {
        synchronized (comp.getTreeLock()){
            components.add(comp);
        }
    }

    public void layoutContainer(Container parent) {
    }

    public Dimension minimumLayoutSize(Container parent) {
        return computeUnionSize();
    }

    public Dimension preferredLayoutSize(Container parent) {
        return computeUnionSize();
    }

    public void removeLayoutComponent(Component comp) {
        synchronized (comp.getTreeLock()){
            components.remove(comp);
        }
    }

    // size of the union of all component bounds
    private Dimension computeUnionSize(){
        // Starts at (0,0,0,0), so the origin is included: one component at (10,5) sized 30x20
        // gives 40x25.
        Rectangle r=new Rectangle();

        for(Iterator it=components.iterator();it.hasNext();){
            r=r.union(((Component)it.next()).getBounds());
        }

        return r.getSize();
    }
}
