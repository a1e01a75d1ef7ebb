/*
 * Shows a modal dialog that lists instrument group codes in a tree, grouped under four city nodes
 * with flag icons. The constructor makes the dialog modal, and init then builds the tree from
 * nested arrays through buildTree, expands each city, adds OK and Cancel buttons and shows the
 * dialog. So construction blocks until the dialog closes. The OK and Cancel listeners set the
 * public ok flag and dispose the dialog, while the renderer reads the city strings and the static
 * icons.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT.RemoveByType;

import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RemoveOrderByType extends JDialog {

    JTree tree;
    /**
     * Stays false unless OK is pressed; Cancel and the window's close box both leave it false.
     */
    public boolean ok = false;
    /**
     * City labels, set in init before the tree is built; the renderer compares node text with
     * these to pick a flag.
     */
    public String Amsterdam;
    public String Brussels;
    public String Lisbon;
    public String Paris;
    /**
     * Loaded once when the class initializes and shared by every dialog's renderer.
     */
    static Icon icon_Amsterdam = new ImageIcon( ResourceLoader.getResource("res/16x16/shadow/flag_netherlands.png") );
    static Icon icon_Brussels = new ImageIcon( ResourceLoader.getResource("res/16x16/shadow/flag_belgium.png") );
    static Icon icon_Lisbon = new ImageIcon( ResourceLoader.getResource("res/16x16/shadow/flag_portugal.png") );
    static Icon icon_Paris = new ImageIcon( ResourceLoader.getResource("res/16x16/shadow/flag_france.png") );
    
    
    
    
    public static void main( String[] args ) {
        JFrame frame = new JFrame();
        JButton bt = new JButton( "**" );
        frame.add( bt );
        frame.pack();
        frame.setVisible( true );

        // The dialog is created each time the user
        // clicks the button. The reference to the
        // dialog could be maintained to reuse it if
        // the user cancels the dialog.
        bt.addActionListener( new OpenDialogListener( frame ) );
    }

    public RemoveOrderByType( Frame owner ) {
        super( owner );      
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        // Must be set before init, because init ends with setVisible(true), which blocks the
        // caller only when the dialog is modal.
        setModal( true );
        init();
    }

    private void init() {
        setTitle( "Instruments group codes" );
        Container contentPane = getContentPane();   
        
        // Assigned before the arrays below, so each city node's user object is the very string the
        // renderer compares against.
        Amsterdam = "Amsterdam";
        Brussels = "Brussels";
        Lisbon = "Lisbon";
        Paris = "Paris";
        
        
        // create root tree node and all child nodes   
        Object[] amsterdam_childs = new Object[] { Amsterdam, "Equities", "Trackers", "Investment funds", "Government bonds", "Bonds other", "Structured products", "Warrants Other issuers", "Warrants ABN Amro", "Warrants Citibank", "Warrants Fortis Bank", "Warrants ING/Postbank", "Warrants Societe generale", "Warrants Commerzbank", "Warrants Rabobank", "Structured Products" };       
        Object[] brussels_childs = new Object[] { Brussels, "Equities (Index Bel 20)", "Equities (belgian)", "Equities (belgian)", "Equities (foreign)", "Equities (trading facility)", "Trackers", "Bonds reverse", "Convertible Bonds", "Warrants (others issuers)", "Warrants (KB) ", "Warrants Citybank ", "Warrants Fortis Belgique", "Warrants Cr\u00e9dit Lyonnais", "Warrants Fortis France", "Warrants Commerzbank" };
        Object[] lisbon_childs = new Object[] { Lisbon, "Equities", "Rights", "Governments Bonds", "Certificates", "Warrants", "Mandatory convertible", "Convertible Bonds" };
        Object[] paris_childs = new Object[] { Paris, "Equities", "New equities privatized", "Trackers", "Foreign Equities", "Foreign equities", "Warrants BNP Parisbas", "Warrants Cr\u00e9dit Lyonnais", "Warrants Soci\u00e9t\u00e9 G\u00e9n\u00e9rale", "Warrants Commerzbank", "Warrants Dresdner Bank", "Warrants of others issuers", "Derivatives", "Convertibles Bonds", "Warrants Citybank ", "Bonds public / semi public", "State Bonds", "Corporate Bonds", "Certificates", "Equities Nouveau March\u00e9" };
        
        
        // Nesting the city arrays makes buildTree produce the root, then four city nodes, then
        // their leaves.
        Object[] petint1_childs = new Object[] { "Instruments group codes", amsterdam_childs, brussels_childs, lisbon_childs, paris_childs};
        DefaultMutableTreeNode root = buildTree(petint1_childs);
    
        // create the JTree
        tree = new JTree(root);
        FlagTreeCellRenderer ftcr = new FlagTreeCellRenderer( RemoveOrderByType.this );
        tree.setCellRenderer(ftcr);
        
        // expand all nodes
        int rows = root.getChildCount();
        // Expands each direct child of the root so the four city nodes show their leaves; the
        // deeper levels hold only leaves and need no expanding.
        for (int i = 0; i < rows; i++) {
          DefaultMutableTreeNode row = (DefaultMutableTreeNode) root.getChildAt(i);
          TreeNode[] path = row.getPath();
          TreePath treePath = new TreePath(path);
          tree.expandPath(treePath);
        }
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane( tree ), BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(new OkButtonListener(RemoveOrderByType.this));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new CancelButtonListener(RemoveOrderByType.this));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        panel2.add(ok);
        panel2.add(cancel);
        panel.add(panel2, BorderLayout.SOUTH );
        contentPane.add( panel );
        // pack sizes the dialog first, so setLocationRelativeTo centres it using its real size.
        pack();
        setLocationRelativeTo( getOwner() );          
        setVisible( true );
    }

    /**
     * Recursively turns an array into a node: element 0 is the label, and each later element
     * becomes a leaf, or a subtree if it is itself an Object[]. An empty array throws
     * ArrayIndexOutOfBoundsException, and a one-element array gives a childless node.
     */
    private DefaultMutableTreeNode buildTree( Object[] childs ) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(childs[0]);
        for (int i = 1; i < childs.length; i++) {
          Object child = childs[i];
          DefaultMutableTreeNode childNode;
          if (child instanceof Object[])  childNode = buildTree((Object[])child);
          else {
            childNode = new DefaultMutableTreeNode(child);
          }
          root.add(childNode);
        }
        return root;
      }
    
    
   
    

}
