package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * A tree model event whose path and children are set again before each use, so one instance
 * serves every notification of its model.
 */
public class MutableTreeModelEvent extends TreeModelEvent
{
    public MutableTreeModelEvent(Object source, TreePath path)
    {
        super(source, path);
    }

    public void setPath(TreePath path)
    {
        this.path = path;
    }

    public void setChildren(Object[] children)
    {
        this.children = children;
    }

    public void setChildIndices(int[] childIndices)
    {
        this.childIndices = childIndices;
    }
}
