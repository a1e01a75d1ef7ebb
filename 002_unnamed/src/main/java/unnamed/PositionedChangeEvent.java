package unnamed;

import javax.swing.table.TableModel;

/**
 * A node insertion event that also carries the position the new node takes among its siblings.
 */
public class PositionedChangeEvent extends NodeRowModel
{
    private int position;

    public PositionedChangeEvent(TableModel tm, boolean historical)
    {
        super(tm, historical);
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
