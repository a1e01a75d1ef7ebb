/*
 * Shows the tool logo above the current member's name, and below a black rule a column of HTML
 * links. Each link passes the panel's member to one owner-frame method through its own listener.
 * The two group links are always shown. The customers, portfolios and operators links are added
 * only when Constants.isTpMode() is true. Link texts come from the resource bundle for the tool
 * id.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MemberLinksPanel extends JPanel {
   /**
    * The owner frame. The constructor reads its tool id and logo, and each link listener calls one
    * of its node methods.
    */
   LeiAdminToolFrame owner;
   private String toolId;
   /**
    * The current member, read by each link listener at the moment its link fires. It stays null
    * until setMember is called.
    */
   Catalog member;
   private JPanel upPanel;
   private JPanel downPanel;
   private JLabel mktConns;

   public MemberLinksPanel(LeiAdminToolFrame owner) {
      this.owner = owner;
      // The tool id selects the resource bundle for the link texts below, so the owner's tool must
      // already be set up when this constructor runs.
      toolId = this.owner.getTool().getToolUnit().getToolId();

      //create the JLabels
      JLabel toolLogo = new JLabel(this.owner.getToolLogo());
      // Starts empty; setMember later fills it with the member's name.
      mktConns = new JLabel("", JLabel.CENTER);
      mktConns.setFont(new Font("Dialog", Font.PLAIN, 14));

      //create the panels for the main layout
      upPanel = new JPanel();
      upPanel.setLayout(new BorderLayout());
      upPanel.add(toolLogo, BorderLayout.CENTER);
      upPanel.add(mktConns, BorderLayout.SOUTH);

      downPanel = new JPanel();
      downPanel.setLayout(new BoxLayout(downPanel, BoxLayout.Y_AXIS));

      //create the links
      JEditorPane groupLink = new JEditorPane();
      groupLink.setContentType("text/html");
      // Giving the pane the logo label's background blends it into the panel.
      groupLink.setBackground(toolLogo.getBackground());  //set background
      // The listeners never read the href text. Each link's action is fixed by the listener
      // attached to it.
      groupLink.setText("<html><P align=\"center\"><a href=\"traderpath groups\">" +
                        ResourceBundleRegistry.getString(toolId, "TP_GROUPS_NODE_DESCR") + "</a></P></html>"
      );
      // A JEditorPane fires hyperlink events on click only when it is not editable.
      groupLink.setEditable(false);
      groupLink.addHyperlinkListener(new TraderGroupsLinkListener(this));

      JEditorPane extGroupLink = new JEditorPane();
      extGroupLink.setContentType("text/html");
      extGroupLink.setBackground(toolLogo.getBackground());  //set background
      extGroupLink.setText("<html><P align=\"center\"><a href=\"interconnected groups\">" +
                           ResourceBundleRegistry.getString(toolId, "EXT_GROUPS_NODE_DESCR") + "</a></P></html>"
      );
      extGroupLink.setEditable(false);
      extGroupLink.addHyperlinkListener(new InterconnectedGroupsLinkListener(this));

      JEditorPane clientLink = new JEditorPane();
      clientLink.setContentType("text/html");
      clientLink.setBackground(toolLogo.getBackground());  //set background
      clientLink.setText("<html><P align=\"center\"><a href=\"customers\">" +
                         ResourceBundleRegistry.getString(toolId, "CUSTOMERS_NODE_DESCR") + "</a></P></html>"
      );
      clientLink.setEditable(false);
      clientLink.addHyperlinkListener(new CustomersLinkListener(this));

      JEditorPane portfolioLink = new JEditorPane();
      portfolioLink.setContentType("text/html");
      portfolioLink.setBackground(toolLogo.getBackground());  //set background
      portfolioLink.setText("<html><P align=\"center\"><a href=\"portfolios\">" +
                            ResourceBundleRegistry.getString(toolId, "PORTFOLIOS_NODE_DESCR") + "</a></P></html>"
      );
      portfolioLink.setEditable(false);
      portfolioLink.addHyperlinkListener(new PortfoliosLinkListener(this));

      JEditorPane operatorsLink = new JEditorPane();
      operatorsLink.setContentType("text/html");
      operatorsLink.setBackground(toolLogo.getBackground());  //set background
      operatorsLink.setText("<html><P align=\"center\"><a href=\"market operators\">" +
                            ResourceBundleRegistry.getString(toolId, "OPERATORS_NODE_DESCR") + "</a></P></html>"
      );
      operatorsLink.setEditable(false);
      operatorsLink.addHyperlinkListener(new OperatorsLinkListener(this));

      downPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK));

      //add the panels
      downPanel.add(groupLink);
      downPanel.add(extGroupLink);
      // The other three links are built in every mode but added to the panel only in this case.
      if(Constants.isTpMode()) {
         downPanel.add(clientLink);
         downPanel.add(portfolioLink);
         downPanel.add(operatorsLink);
      }

      // Two rows with as many columns as needed, so the header and the link list each get half the
      // height.
      this.setLayout(new GridLayout(2, 0));
      this.add(upPanel);
      this.add(downPanel);
   }

   public void setMember(Catalog member) {
      this.member = member;
      // member must be non-null; its name becomes the label under the logo.
      mktConns.setText(this.member.getName());
   }
}
