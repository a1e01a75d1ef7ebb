/*
 * Checked exception that passes only a message string to its Exception superclass.
 */
package unnamed;

public class ToolException extends Exception
{

    public ToolException(String s)
    {
        super(s);
    }

}
