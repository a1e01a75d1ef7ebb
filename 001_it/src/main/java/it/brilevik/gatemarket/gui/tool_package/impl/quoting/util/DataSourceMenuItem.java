/*
 * A Swing menu item that carries a data source, a market string and a contribution class along
 * with its usual label, icon or action. A menu handler can therefore read which source was picked
 * straight from the item. Each constructor first builds the JMenuItem part through the matching
 * superclass constructor, then stores the three values through setDetails.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import unnamed.ContribClass;

public class DataSourceMenuItem extends JMenuItem
{
    /**
     * Public and not final, so any code holding the item can read or replace it after
     * construction.
     */
    public DataSource dataSource;
    public String market;
    public ContribClass contributionClass;

    
    /**
     * Costruttore. 
     */
    public DataSourceMenuItem(DataSource dataSource, String market, ContribClass contributionClass)
    {
        // The label is the data source's display name, so dataSource must not be null here; a null
        // throws before setDetails runs.
        super(dataSource.getDisplayName());
        setDetails(dataSource, market, contributionClass);
    }
    private void setDetails(DataSource dataSource, String market, ContribClass contributionClass)
    {
        this.dataSource = dataSource;
        this.market = market;
        this.contributionClass = contributionClass;        
    }

    /**
     * 
     * @param a
     */
    public DataSourceMenuItem(DataSource dataSource, String market, ContribClass contributionClass, Action a)
    {
        // Here the text, icon and enablement come from the Action; the data source is only stored,
        // not dereferenced.
        super(a);
        setDetails(dataSource, market, contributionClass);
    }

    /**
     * 
     * @param icon
     */
    public DataSourceMenuItem(DataSource dataSource, String market, ContribClass contributionClass, Icon icon)
    {
        super(icon);
        setDetails(dataSource, market, contributionClass);
    }

    /**
     * 
     * @param text
     * @param icon
     */
    public DataSourceMenuItem(DataSource dataSource, String market, ContribClass contributionClass, String text, Icon icon)
    {
        super(text, icon);
        setDetails(dataSource, market, contributionClass);
    }

    /**
     * 
     * @param text
     */
    public DataSourceMenuItem(DataSource dataSource, String market, ContribClass contributionClass, String text)
    {
        super(text);
        setDetails(dataSource, market, contributionClass);
    }

    /**
     * 
     * @param text
     * @param mnemonic
     */
    public DataSourceMenuItem(DataSource dataSource, String market, ContribClass contributionClass, String text, int mnemonic)
    {
        super(text, mnemonic);
        setDetails(dataSource, market, contributionClass);
    }
    
}
