/*
 * Row data object that also stores a root reference, a root flag and a growing list of leaf
 * objects. The setters only store values, and getLeaves returns the internal list itself, so
 * callers that add to that list change the node.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.util.ArrayList;
import java.util.List;

public class DefaultTreeTableNode extends RowDataModel {
    private List leafs = new ArrayList(3);
    private Object root;
    private boolean isRoot;

    public void setRootNode(Object root) {
        this.root = root;
    }

    public void addLeaf(Object leaf) {
        this.leafs.add(leaf);
    }

    public List getLeaves() {
        return this.leafs;
    }

    public Object getRoot() {
        return this.root;
    }

    public boolean isRoot() {
        return this.isRoot;
    }

    public void setRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

}
