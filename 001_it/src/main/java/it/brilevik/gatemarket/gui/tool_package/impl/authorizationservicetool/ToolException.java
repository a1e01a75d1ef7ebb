/*
 * Checked exception that carries only a message string.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

class ToolException extends Exception 
{
    public ToolException(String message) 
    {
        super(message);
    }

}
