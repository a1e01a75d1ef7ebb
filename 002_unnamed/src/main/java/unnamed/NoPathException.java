/*
 * Checked exception with the four standard constructors; PathTreeModel throws it when an element
 * of a record's path is empty.
 */
package unnamed;

public class NoPathException extends Exception
{
    public NoPathException()
    {
    }

    public NoPathException(Throwable ex)
    {
        super(ex);
    }

    public NoPathException(String string)
    {
        super(string);
    }

    public NoPathException(String string, Throwable ex)
    {
        super(string, ex);
    }
}
