package unnamed;

/**
 * Order in which a table larger than a page is cut into pages: HORIZONTAL lays out every column
 * page of a band of rows before the next band.
 */
public class PageOrderSettings
{
    public static final int HORIZONTAL = 0;

    private int selectionMode = HORIZONTAL;

    public void setSelectionMode(int selectionMode)
    {
        this.selectionMode = selectionMode;
    }

    public int getSelectionMode()
    {
        return selectionMode;
    }
}
