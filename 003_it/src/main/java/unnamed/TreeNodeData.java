/*
 * Mutable tree node with a name, a description, an expanded flag that starts false, and a child
 * list that starts empty. getChildren returns the node's own list rather than a copy, so changes
 * made through it change the node.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TreeNodeData {

    private List children = new ArrayList();

    private String name;
    private String description;
    private boolean expanded = false;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void addChild(TreeNodeData child) {
        this.children.add(child);
    }

    public List getChildren() {
        return this.children;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
