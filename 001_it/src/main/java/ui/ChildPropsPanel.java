/*
 * MarketTables subclass whose constructor only passes the DockingContainer up.
 */
package ui;

public class ChildPropsPanel extends MarketTables{

    public ChildPropsPanel(DockingContainer dkUI)  {
         super(dkUI);
    }

}
