/*
 * Shows server load and user load as two stacked tree-tables in a vertical split pane, titled with
 * a control panel node's name. The servers table is built before the users table, because the
 * users model is given the owner's control interface and the already-built servers model before
 * its own buildModel call. filterUsers later reloads only the users model with a filter string.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load.servers.ServersLoadModel;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load.users.UsersLoadModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableFactory;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTableResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeSelectionModel;

public class LoadPanel extends JSplitPane {

    private JPanel pnlServersLoad;
    private JScrollPane scrollPaneServersLoad;
    private JPanel pnlUsersLoad;
    private JScrollPane scrollPaneUsersLoad;
    private TreeTable tableServersLoad;
    private ServersLoadModel modelServersLoad;
    private UsersLoadModel modelUsersLoad;
    private TreeTable tableUsersLoad;

    private CtrlPanelFrame owner;

    /**
     * The owner is stored before init runs, because initUsersTable reads owner.getCtrlInterface()
     * and calling init first would dereference a null owner.
     */
    public LoadPanel( CtrlPanelNode node, CtrlPanelFrame owner ){
        super();

        this.owner = owner;
        init();

        Font f = new Font( "Dialog", Font.BOLD, 20 );
        // This titled border replaces the plain etched border set by configureSplit, showing the
        // node name as a bold 20-point title.
        Border border = BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                node.getName(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                f );
        setBorder( border );

        // Links the node back to this panel, so code holding the node can reach the displayed
        // component.
        node.setComponent( this );
    }

    /**
     * The servers panel must come first: initUsersTable passes modelServersLoad to the users
     * model, and that field is null until initServersTable runs.
     */
    private void init(){
        configureSplit();
        createServersPanel();
        createUsersPanel();

        // Centres a 963 by 538 box with integer division; on a 1920 by 1080 screen x is
        // (1920-963)/2 = 478 and y is (1080-538)/2 = 271.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds( (d.width-963)/2, (d.height-538)/2,
                963, 538 );
    }


    private void configureSplit(){
        setBorder( new EtchedBorder() );
        // In a vertical split the divider location is the top component's height in pixels.
        setDividerLocation( 200 );
        setOrientation( JSplitPane.VERTICAL_SPLIT );
        setOneTouchExpandable( true );
    }

    private void createServersPanel(){
        pnlServersLoad = new JPanel();
        pnlServersLoad.setLayout( new BorderLayout() );
        pnlServersLoad.setBorder( new EtchedBorder() );
        scrollPaneServersLoad = new JScrollPane();

        initServersTable();

        pnlServersLoad.add( scrollPaneServersLoad, BorderLayout.CENTER );
        // With vertical orientation the left component goes on top, so servers sit above users.
        setLeftComponent( pnlServersLoad );
    }

    private void initServersTable(){
        // The factory builds the table and model from class names, so the cast below assumes it
        // returns a model of the named class.
        TreeTableResult ttr = TreeTableFactory.createTreeTable(
                ServersLoadModel.class.getName(),
                LoadTreeIconRenderer.class.getName(),
                LoadTableCellRenderer.class.getName() );
        tableServersLoad = ttr.getTreeTable();
        modelServersLoad = ( ServersLoadModel ) ttr.getModel();
        modelServersLoad.buildModel();
        tableServersLoad.setShowGrid( true );
        tableServersLoad.setRootVisible( true );
        tableServersLoad.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        tableServersLoad.setSelectionMode( DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        tableServersLoad.getTree().getSelectionModel().setSelectionMode
                (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tableServersLoad.getTableHeader().setReorderingAllowed( false );
        scrollPaneServersLoad.setViewportView( tableServersLoad );
    }

    private void createUsersPanel(){
        pnlUsersLoad = new JPanel();
        pnlUsersLoad.setLayout( new BorderLayout() );
        pnlUsersLoad.setBorder( new EtchedBorder() );
        scrollPaneUsersLoad = new JScrollPane();

        initUsersTable();

        pnlUsersLoad.add( scrollPaneUsersLoad, BorderLayout.CENTER );
        setRightComponent( pnlUsersLoad );
    }

    private void initUsersTable(){
        TreeTableResult ttr = TreeTableFactory.createTreeTable(
                UsersLoadModel.class.getName(),
                LoadTreeIconRenderer.class.getName(),
                LoadTableCellRenderer.class.getName() );
        tableUsersLoad = ttr.getTreeTable();
        modelUsersLoad = ( UsersLoadModel ) ttr.getModel();

        // Both dependencies are set before buildModel is called.
        modelUsersLoad.setCtrlInterface( owner.getCtrlInterface() );
        modelUsersLoad.setModelServersLoad( modelServersLoad );
        modelUsersLoad.buildModel();

        tableUsersLoad.setShowGrid( true );
        tableUsersLoad.setRootVisible( true );
        tableUsersLoad.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        tableUsersLoad.setSelectionMode( DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        tableUsersLoad.getTree().getSelectionModel().setSelectionMode
                (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tableUsersLoad.getTableHeader().setReorderingAllowed( false );
        scrollPaneUsersLoad.setViewportView( tableUsersLoad );
    }

    /**
     * Only the users model is reloaded; the servers table is left as it is.
     */
    public void filterUsers( String filter ){
        modelUsersLoad.loadProperties( filter );
    }

}
