/*
 * Options page that shows alert settings as a tree and moves them between the tree, AlertsManager
 * and saved properties. Nodes come from AlertsManager.register (a configured tool with its
 * markets, instruments and events) and from registerAlertPath. A node's tree path string, when it
 * has one, is the key under which AlertsManager keeps its file and flags. refresh copies
 * AlertsManager's values into the nodes, commit copies the nodes' values back, and save writes
 * them to a Properties entry that restore later feeds straight into AlertsManager. Selecting a
 * leaf shows that node's component in the right half of a split pane.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import it.brilevik.gatemarket.gui.dock.impl.options.OptionSource;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.MarketService;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Market;
import unnamed.Constants;

public class AlertsPanel extends OptionPanel implements TreeSelectionListener
{
    /**
     * Empty panel shown on the right while a non-leaf node is selected.
     */
    final public JPanel jPanel = new JPanel();

    private JTree jtree;

    private JSplitPane splitPane;

    /**
     * Tool nodes and paths from addPath are inserted directly under this node.
     */
    private EventTreeNode root;

    private String rootName = "Events";

    private static Object guard = new Object();

    static
    {
        guard = new Object();
    }
    
    /**
     * Always reports success, since failures inside saveNode are only printed.
     */
    @Override
    public boolean commit()
    {
        boolean result = true;
        
        saveNode(root);
        
        return result;
    }

    /**
     * Depth-first; a node without a tree path is skipped but its children are still visited.
     */
    private boolean saveNode(EventTreeNode node)
    {
        boolean result = true; 
        final TreePath treePath = node.getTreePath();

        if (treePath != null)
        {
            final String path = treePath.toString();
            final SoundEvent event = node.getEvent();

            // A node whose event has no file, such as the root, a tool, market or instrument node,
            // reaches setSoundFile with null, which drops any file under that path and throws; the
            // exception is printed and the flags below are still saved.
            if (event != null)
            {
                final String fileName = event.getFile();

                try
                {
                    AlertsManager.setSoundFile(path, fileName);
                }
                catch(IOException ioe)
                {
                    ioe.printStackTrace();
                }
            }

            AlertsManager.setActive(path, node.isActive());
            AlertsManager.setShowMessages(path, node.isShowMessages());
        }

        final int childCount = node.getChildCount();

        for(int i = 0; i < childCount; i++)
        {
            final EventTreeNode child = (EventTreeNode)node.getChildAt(i);
            saveNode(child);
        }
        return result;
    }

    @Override
    public void refresh()
    {
        refreshNode(root);
    }

    /**
     * Pulls the path's file and active flag from AlertsManager into the node; a path with no file
     * passes null.
     */
    private void refreshNode(EventTreeNode node)
    {
        final TreePath treePath = node.getTreePath();

        if (treePath != null)
        {
            final String path = treePath.toString();
            final String fileName = AlertsManager.getFile(path);

            try
            {
                node.setSoundFile(fileName, Boolean.valueOf(AlertsManager.isActiveFor(path)));
            }
            catch(IOException ioe)
            {
                ioe.printStackTrace();
            }

            node.refreshRadioButtons();
        }

        final int childCount = node.getChildCount();

        for(int i = 0; i < childCount; i++)
        {
            final EventTreeNode child = (EventTreeNode)node.getChildAt(i);
            refreshNode(child);
        }
    }

    /**
     * Stores all records under the panel name, "Alerts", and returns that name; the text also goes
     * to standard output.
     */
    @Override
    public String save(Properties entityToSave)
    {
        final StringBuffer stringBuffer = new StringBuffer();
        appendNode(root, stringBuffer);
        System.out.println(stringBuffer.toString());
        entityToSave.setProperty(getName(), stringBuffer.toString());

        return getName();
    }

    /**
     * Appends path, file, active flag and show-messages flag of every node below the given one.
     */
    private void appendNode(EventTreeNode node, StringBuffer stringBuffer)
    {
        final TreePath treePath = node.getTreePath();

        if (treePath != null)
        {
            // Each record is path, file, active flag and show-messages flag, each followed by
            // commaChar, then markChar. A node without a file leaves the file field empty, which
            // restoreAlert rejects, so such records are not restored.
            stringBuffer.append(treePath.toString()).append(Constants.commaChar);

            final SoundEvent event = node.getEvent();

            if (event != null)
            {
                final String fileName = event.getFile();

                stringBuffer.append(fileName);
            }

            stringBuffer.append(Constants.commaChar);
            stringBuffer.append(node.isActive());
            stringBuffer.append(Constants.commaChar);
            stringBuffer.append(node.isShowMessages());
            stringBuffer.append(Constants.commaChar);
            stringBuffer.append(Constants.markChar);
        }

        final int childCount = node.getChildCount();

        for(int i = 0; i < childCount; i++)
        {
            final EventTreeNode child = (EventTreeNode)node.getChildAt(i);

            appendNode(child, stringBuffer);
        }
    }

    /**
     * Applies saved records to AlertsManager, not to the tree; refresh later copies them into the
     * nodes. A missing or empty entry changes nothing, and bad records are skipped one by one.
     */
    @Override
    public boolean restore(Properties buffer)
    {
        final String string = buffer.getProperty(getName());

        if (string == null || string.length() == 0) return true;

        final List alerts = PropertyParser.split(string, Constants.markChar);

        for(int i = 0; i < alerts.size(); i++)
        {
            final String alertStr = (String)alerts.get(i);

            restoreAlert(alertStr);
        }

        return true;
    }

    /**
     * Records must hold a path, which may itself contain commas, followed by three non-empty
     * fields; anything else is skipped with a message.
     */
    private void restoreAlert(String value)
    {
        if (value == null) return;

        final String comma = String.valueOf(Constants.commaChar);
        // Drops the trailing separator written by appendNode, so the last field is the
        // show-messages flag.
        final String record = value.endsWith(comma) ? value.substring(0, value.length() - comma.length()) : value;
        int keyEnd = record.length();

        // Finds the third separator from the end, so separators inside the path stay in the key.
        // With commaChar as ',', "[Events, T, E],a.wav,true,false" gives key "[Events, T, E]" and
        // fields "a.wav", "true", "false"; with fewer than three separators keyEnd becomes -1.
        for (int f = 0; f < 3 && keyEnd >= 0; f++) keyEnd = record.lastIndexOf(comma, keyEnd - 1);

        if (keyEnd < 0)
        {
            System.out.println("Alert saved corrupted");
            return;
        }

        List list = new ArrayList(PropertyParser.split(record.substring(keyEnd + 1), Constants.commaChar));
        list.add(0, record.substring(0, keyEnd));

        if (list.size() != 4)
        {
            System.out.println("Alert saved corrupted");
            return;
        }

        String key = (String)list.get(0);

        if (key == null || key.length() == 0)
        {
            System.out.println("Alert saved corrupted. Key is null");
            return;
        }

        String file = (String)list.get(1);

        if (file == null || file.length() == 0)
        {
            System.out.println("Alert saved corrupted. File is null");
            return;
        }

        final String fileActive = (String)list.get(2);

        if (fileActive == null || fileActive.length() == 0)
        {
            System.out.println("Alert saved corrupted. fileActive is null");
            return;
        }

        final String messengerActive = (String)list.get(3);

        if (messengerActive == null || messengerActive.length() == 0)
        {
            System.out.println("Alert saved corrupted. messengerActive is null");
            return;
        }

        try
        {
            AlertsManager.setSoundFile(key, file);
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }

        // Boolean.valueOf gives true only for "true" in any letter case; any other text turns the
        // flag off.
        AlertsManager.setActive(key, Boolean.valueOf(fileActive));
        AlertsManager.setShowMessages(key, Boolean.valueOf(messengerActive));
    }

    @Override
    public OptionSource[] getOptionProviders()
    {
        return new OptionSource[0];
    }

    /** The alerts have no default settings to go back to. */
    @Override
    public boolean restoreDefaults()
    {
        return false;
    }

    public AlertsPanel()
    {
        super();
        this.setName("Alerts");
        super.setLayout(new BorderLayout());

        // The root is an SoundEvent with no file, so it is never saved with a sound.
        root = new EventTreeNode(new SoundEvent(rootName, rootName, null));
        // A JTree built from a TreeNode gets a DefaultTreeModel, which insertNode casts to.
        jtree = new JTree(root);
        jtree.setShowsRootHandles(true);
        jtree.setSelectionRow(0);
        jtree.addTreeSelectionListener(this);

        TreeSelectionModel selectionModel = jtree.getSelectionModel();
        // Single selection keeps valueChanged working with one lead path.
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        JScrollPane jscroll = new JScrollPane(jtree);
        jscroll.setMinimumSize(new Dimension(150, 100));

        splitPane = new JSplitPane();
        splitPane.setLeftComponent(jscroll);
        splitPane.setRightComponent(jPanel);
        super.add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Goes through the model so the visible tree is notified; the node then loads its own
     * settings.
     */
    private void insertNode(EventTreeNode node, EventTreeNode parent, int position)
    {
        ((DefaultTreeModel)jtree.getModel()).insertNodeInto(node, parent, position);
        node.loadEventSettings();
    }

    /**
     * Scrolls the new selection into view and swaps the right side: a leaf shows its node's
     * component, any other node the empty panel.
     */
    @Override
    public void valueChanged(TreeSelectionEvent event)
    {
        final TreePath leadSelectionPath = event.getNewLeadSelectionPath();

        if (leadSelectionPath == null) return;

        final EventTreeNode node = (EventTreeNode)leadSelectionPath.getLastPathComponent();

        if (node == null) return;

        final Rectangle rect = jtree.getRowBounds(jtree.getRowForPath(leadSelectionPath));
        jtree.scrollRectToVisible(rect);
        splitPane.remove(splitPane.getRightComponent());

        if (node.isLeaf())
        {
            splitPane.setRightComponent(node.getComponent());
        }
        else
        {
            splitPane.setRightComponent(jPanel);
        }

        splitPane.repaint();
    }

    public static void main(String args[])
    {
    }

    /**
     * Adds the nodes of a tool configured in Alerts.config, laid out by its TREE_PATH type.
     */
    /** The nodes of an alert's path (tool, market, event) that the tree lacks are added to it. */
    public void addPath(TreePath path)
    {
        // Each component is matched by event ID against the current node's children, and only
        // missing ones are created, with no file, at position 0. For [T, M, E] when T already
        // exists, M and E are added below it.
        synchronized(AlertsManager.lock)
        {
            EventTreeNode parent = root;
            for (int i = 0; i < path.getPathCount(); i++)
            {
                String id = String.valueOf(path.getPathComponent(i));
                EventTreeNode child = null;
                for (int c = 0; c < parent.getChildCount() && child == null; c++)
                {
                    EventTreeNode node = (EventTreeNode) parent.getChildAt(c);
                    if (id.equals(node.getEvent().getID())) child = node;
                }
                if (child == null)
                {
                    child = new EventTreeNode(new SoundEvent(id, id, null));
                    insertNode(child, parent, 0);
                }
                parent = child;
            }
        }
    }

    /**
     * Builds a tool subtree from its config entry; getToolProperty throws for a tool or key
     * missing from Alerts.config.
     */
    public void addToolNodes(int toolId, String toolName, MarketService service)
    {
        synchronized(AlertsManager.lock)
        {
            final String name = (String)AlertsManager.getToolProperty(toolName, AlertsManager.NAME);

            if(name == null) throw new RuntimeException("Missing field NAME for tool "+ toolName +
                                                        " in Alerts.config");

            String treePathType = (String)AlertsManager.getToolProperty(toolName, AlertsManager.treePathKey);

            if (treePathType == null) throw new RuntimeException("Missing field TREE_PATH for tool " + toolName +
                                                                 " in Alerts.config");

            List /*<SoundEvent>*/ events = (List /*<SoundEvent>*/)AlertsManager.getToolProperty(toolName, AlertsManager.eventsKey);

            if (events == null) throw new RuntimeException("Missing field EVENTS for tool " + toolName +
                                                            " in Alerts.config");

            EventTreeNode toolNode = new EventTreeNode(new SoundEvent(name, name, null));

            // Every insert goes to position 0, so siblings appear in reverse order: events E1, E2
            // show as E2 above E1. A second call for the same tool adds a second tool node.
            insertNode(toolNode, root, 0);

            // TREE_PATH sets the depth: MARKET puts events under each market, INSTRUMENT under
            // each instrument of each market, EVENT directly under the tool; any other value
            // leaves the tool node empty.
            if (treePathType.equals("MARKET"))
            {
                final List /*<Market>*/ markets = service.getMarkets(toolId);

                for(int iMarket = 0; iMarket < markets.size(); iMarket++)
                {
                    final Market market = (Market)markets.get(iMarket);
                    final EventTreeNode marketNode = new EventTreeNode(new SoundEvent(
                                                                market.marketName, market.marketName, null));

                    insertNode(marketNode, toolNode, 0);

                    for(int iEvents = 0; iEvents < events.size(); iEvents++)
                    {
                        final SoundEvent event = (SoundEvent)events.get(iEvents);
                        final String eventID = event.getID();
                        final String file = event.getFile();

                        // This branch takes the file from the config's SoundEvent; the other two
                        // look it up by alert ID in AlertsManager's files map.
                        if (file == null) continue;

                        final EventTreeNode childNode = new EventTreeNode(new SoundEvent(eventID,
                                                                                        event.getName(), file));
                        insertNode(childNode, marketNode, 0);
                    }
                }
            }
            else if (treePathType.equals("INSTRUMENT"))
            {
                final List /*<Market>*/ markets = service.getMarkets(toolId);

                for(int iMarket = 0; iMarket < markets.size(); iMarket++)
                {
                    final Market market = (Market)markets.get(iMarket);
                    final EventTreeNode marketNode = new EventTreeNode(new SoundEvent(
                                                                market.marketName, market.marketName, null));

                    insertNode(marketNode, toolNode, 0);

                    final List list = service.getInstruments(market);
                    final int size = list.size();

                    for(int iInstrument = 0; iInstrument < size; iInstrument++)
                    {
                        final Instrument instrument = (Instrument)list.get(iInstrument);
                        // The instrument node is named after its VisibleCode property.
                        final String visibleCode = instrument.getProperty("VisibleCode");
                        final EventTreeNode instrumentNode = new EventTreeNode(new SoundEvent(
                                                                               visibleCode, visibleCode, null));

                        insertNode(instrumentNode, marketNode, 0);

                        for(int iEvents = 0; iEvents < events.size(); iEvents++)
                        {
                            final SoundEvent event = (SoundEvent)events.get(iEvents);
                            final String eventID = event.getID();
                            final String fileStr = AlertsManager.getFile(eventID);

                            if (fileStr == null) continue;

                            final EventTreeNode eventNode = new EventTreeNode(new SoundEvent(
                                                                              eventID, event.getName(), fileStr));
                            insertNode(eventNode, instrumentNode, 0);
                        }
                    }
                }
            }
            else if (treePathType.equals("EVENT"))
            {
                for(int iEvent = 0; iEvent < events.size(); iEvent++)
                {
                    final SoundEvent event = (SoundEvent)events.get(iEvent);
                    final String eventID = event.getID();
                    final String file = AlertsManager.getFile(eventID);

                    if (file == null) continue;

                    final EventTreeNode childNode = new EventTreeNode(new SoundEvent(eventID,
                                                                                    event.getName(), file));
                    insertNode(childNode, toolNode, 0);
                }
            }
        }
    }
}
