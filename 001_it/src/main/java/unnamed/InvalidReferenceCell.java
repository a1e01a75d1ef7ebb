/*
 * A graph cell that cannot be edited and stands for an unresolved reference, with its display text
 * built once from the user object.
 */
package unnamed;

import org.jgraph.graph.GraphConstants;

public class InvalidReferenceCell extends BaseCell
{

    public InvalidReferenceCell(String s)
    {
        super(s, EventCell.defInnerSize, null);
        GraphConstants.setEditable(getAttributes(), false);
        // Example: user object abc gives 'abc': invalid reference, and that text is fixed from
        // this point on.
        toString = (new StringBuffer()).append('\'').append(userObject).append("': invalid reference").toString();
    }

    @Override
    public String toString()
    {
        return toString;
    }

    @Override
    public String getDisplayText()
    {
        return toString();
    }

    private String toString;
}
