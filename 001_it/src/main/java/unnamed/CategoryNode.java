/*
 * Keeps a tree node's children in step with a name-keyed map and with a list panel that serves as
 * the node's user object. Each insert and remove updates the Swing child list, the map and the
 * panel together, and an insert whose name is already present is dropped. Subclasses supply the
 * panel and a cleanup hook, and destroy tears all of it down.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public abstract class CategoryNode extends DefaultMutableTreeNode {
    protected SelectionHolder listNodePanel;
    /**
     * Children keyed by toString() and sorted by name; a child's name must not change while it is
     * attached, or removal misses its entry.
     */
    private TreeMap nodes;
    protected RuleTree tree;

    /**
     * createListPanel runs inside this constructor, before any subclass field initializers have
     * run.
     */
    protected CategoryNode(RuleTree tree){
        this.tree=tree;
        setAllowsChildren(true);
        nodes=new TreeMap();
        listNodePanel=createListPanel();
        setUserObject(listNodePanel);
    }

    public void insert(MutableTreeNode newChild, int childIndex) {
        if(findChild(newChild.toString()) != null) return;
        nodes.put(newChild.toString(), newChild);
        listNodePanel.insertNode(newChild, childIndex);
        super.insert(newChild, childIndex);
    }

    public void remove(MutableTreeNode aChild) {
        super.remove(aChild);
        nodes.remove(aChild.toString());
        listNodePanel.removeElement(aChild);
    }

    public void remove(int index) {
        // Fetched before the removal, since afterwards the index points at the following child.
        MutableTreeNode ch = (MutableTreeNode)getChildAt(index);
        super.remove(index);
        nodes.remove(ch.toString());
        listNodePanel.removeElement(ch);
    }

    public void removeAllChildren() {
        super.removeAllChildren();
        nodes.clear();
        listNodePanel.removeAllElements();
    }

    public MutableTreeNode findChild(String name){
        return (MutableTreeNode) nodes.get(name);
    }

    public void destroy(){
        if(nodes != null){
            for(Iterator it=nodes.values().iterator();it.hasNext();){
                Object element=it.next();
                // Only PanelTreeNode children are destroyed; other children are just detached by
                // removeAllChildren below.
                if(element instanceof PanelTreeNode){
                    ((PanelTreeNode)element).destroy();
                }
            }
        }
        // Must come before nodes and listNodePanel are nulled, because the overridden
        // removeAllChildren clears both of them.
        removeAllChildren();
        nodes=null;
        setUserObject(null);

        if(listNodePanel != null){
            listNodePanel.destroy();
            listNodePanel=null;
        }

        onDestroy();
    }

    protected  abstract void onDestroy();

    protected abstract SelectionHolder createListPanel();

    public Set getChildNames(){
        return nodes.keySet();
    }

    public Collection getChildren() {
        return nodes.values();
    }
}
