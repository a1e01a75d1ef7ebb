/*
 * Draws the admin tool's tree nodes with an icon and a label chosen from each node's user object.
 * The constructor fetches all icons for the given tool id through ResourceLoader and scales them
 * once, and getTreeCellRendererComponent then picks among them on each paint. A String user object
 * is recognized by equality with a localized label from ResourceBundleRegistry. Catalog, ToolSet,
 * Account, Application and ServerList objects instead show their name or id. Both steps read the
 * same unchanging toolId, so icons and labels come from the same tool.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import unnamed.Account;
import unnamed.Application;
import unnamed.Catalog;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.ResourceBundleRegistry;
import unnamed.ServerList;
import unnamed.ToolSet;

public class AdminTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Used twice: in the constructor to fetch icons, and in each render to look up the localized
     * labels that String nodes are matched against.
     */
    private String toolId;
    private ImageIcon sysManageIcon;
    private ImageIcon mktConnsIcon;
    private ImageIcon companiesIcon;
    private ImageIcon groupsIcon;
    private ImageIcon usersIcon;
    private ImageIcon toolsIcon;
    private ImageIcon factoryIcon;
    private ImageIcon oneGroupIcon;
    private ImageIcon oneUserIcon;
    private ImageIcon marketIcon;
    private ImageIcon sysInfoIcon;
    private ImageIcon portfoliosIcon;
    private ImageIcon customersIcon;
    private ImageIcon operatorsIcon;
    
    /** The desk admin tool's tree: the tool is the one whose nodes are shown (IconTreeNode.toolID). */
    public AdminTreeCellRenderer() {
        this(unnamed.IconTreeNode.toolID);
    }

    /**
     * Loads every icon once, so rendering does no image lookups. Each lookup result is cast to
     * ImageIcon and used at once, so every key must resolve to an ImageIcon for construction to
     * succeed.
     */
    public AdminTreeCellRenderer(String toolId) {
        super();
        this.toolId = toolId;

        sysManageIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_SYS_MANAGE");
        Image image = sysManageIcon.getImage();
        // The scaled image replaces the icon's own image using SCALE_SMOOTH. The same three steps
        // repeat for each icon below.
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        sysManageIcon.setImage(image);
        
        mktConnsIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MKT_CONNS");
        image = mktConnsIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        mktConnsIcon.setImage(image);
        
        companiesIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_COMPANIES");
        image = companiesIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        companiesIcon.setImage(image);
        
        groupsIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_GROUPS");
        image = groupsIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        groupsIcon.setImage(image);
        
        usersIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_USERS");
        image = usersIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        usersIcon.setImage(image);
        
        toolsIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_TOOLS");
        image = toolsIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        toolsIcon.setImage(image);
        
        factoryIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_FACTORY");
        image = factoryIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        factoryIcon.setImage(image);
        
        oneGroupIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_ONE_GROUP");
        image = oneGroupIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        oneGroupIcon.setImage(image);
        
        oneUserIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_ONE_USER");
        image = oneUserIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        oneUserIcon.setImage(image);
        
        marketIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_MARKET");
        image = marketIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        marketIcon.setImage(image);

        sysInfoIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_SYS_INFO");
        image = sysInfoIcon.getImage();
        // 14 by 14 rather than 16 by 16; this is the only icon with a different size.
        image = image.getScaledInstance(14,14, Image.SCALE_SMOOTH);
        sysInfoIcon.setImage(image);
        
        portfoliosIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_PORTFOLIOS");
        image = portfoliosIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        portfoliosIcon.setImage(image);
        
        customersIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_CUSTOMERS");
        image = customersIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        customersIcon.setImage(image);

        operatorsIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_OPERATORS");
        image = operatorsIcon.getImage();
        image = image.getScaledInstance(16,16, Image.SCALE_SMOOTH);
        operatorsIcon.setImage(image);

    }
    
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass call runs first and sets colours, selection state and the default text
        // and icon. The branches below only overwrite text and icon, so unmatched nodes keep those
        // defaults.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
               hasFocus);
        // Every node in the tree must be a DefaultMutableTreeNode, or this cast fails.
        Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
        if (userObject instanceof String) {
            setText((String) userObject);
            // Labels are fetched from the resource bundle on every render, so matching follows the
            // current labels for toolId. The first equal label wins, and a string that matches
            // none keeps its text with the default icon. Both group labels map to groupsIcon, and
            // the delegated label reuses customersIcon.
            if (userObject.equals(ResourceBundleRegistry.getString(toolId, "SYS_MANAGE_NODE_DESCR")))
                setIcon(sysManageIcon);
            else if (userObject.equals(ResourceBundleRegistry.getString(toolId, "MKT_CONN_NODE_DESCR")))
                setIcon(mktConnsIcon);
            else if (userObject.equals(ResourceBundleRegistry.getString(toolId, "COMPANIES_NODE_DESCR")))
                setIcon(companiesIcon);
            else if (userObject.equals(ResourceBundleRegistry.getString(toolId, "TP_GROUPS_NODE_DESCR")) ||
                     userObject.equals(ResourceBundleRegistry.getString(toolId, "EXT_GROUPS_NODE_DESCR")) )
                setIcon(groupsIcon);
            else if (userObject.equals(ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR")))
                setIcon(usersIcon);
            else if (userObject.equals(ResourceBundleRegistry.getString(toolId, "TOOLS_NODE_DESCR")))
                setIcon(toolsIcon);
            else if (userObject.equals(ResourceBundleRegistry.getString(toolId, "PORTFOLIOS_NODE_DESCR")))
                setIcon(portfoliosIcon);
            else if (userObject.equals(ResourceBundleRegistry.getString(toolId, "CUSTOMERS_NODE_DESCR")))
                setIcon(customersIcon);
            else if (userObject.equals(ResourceBundleRegistry.getString(toolId, "OPERATORS_NODE_DESCR")))
                setIcon(operatorsIcon);
            else if (userObject.equals(ResourceBundleRegistry.getString(toolId, "DELEGATED_LEIS_NODE_DESCR")))
                setIcon(customersIcon);
        }
        else if (userObject instanceof Catalog) {
            // Domain objects are shown by name or id instead of by toString, each with its own
            // icon. Any other user object type keeps the superclass text and icon.
            setText(((Catalog)userObject).getName());
            setIcon(factoryIcon);
        }
        else if (userObject instanceof ToolSet) {
            setText(((ToolSet)userObject).getId());
            setIcon(oneGroupIcon);
        }
        else if (userObject instanceof Account) {
            setText(((Account)userObject).getId());
            setIcon(oneUserIcon);
        }
        else if (userObject instanceof Application) {
            setText(((Application)userObject).getName());
            setIcon(marketIcon);
        }
        else if (userObject instanceof ServerList) {
            setText(((ServerList)userObject).getId());
            setIcon(sysInfoIcon);
        }
        
        // The same renderer instance is returned for every cell, as DefaultTreeCellRenderer does,
        // so what is set here lasts only until the next call.
        return this;
    }

}
