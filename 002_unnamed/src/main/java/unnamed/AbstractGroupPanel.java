/*
 * Shows, for one owner, member, market and user, either a table of trader groups or a large
 * read-only message in the center of a border layout. The panel starts with the message view
 * showing the loading text. showTraderGroups later switches the center to the table panel when it
 * gets a non-empty list, and to the message view with the no-member text otherwise. destroy drops
 * all references and releases the table panel, after which no other method should be called.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public abstract class AbstractGroupPanel extends JPanel
{
	TraderGroupsDialog owner;
	String toolId;
	protected MemberEntry member;
	protected Application market;
	protected TraderGroupUser user;
	protected static String NO_MEMBER_TR = "No Trader Group Assigned To Member";
	protected static String NO_PRIVATE_TR = "No Private Trader Group Assigned To User";
	protected static String LOADING_DATA = "Loading data, please wait";
	protected static String NO_SEGM_TR = "No Trader Group Assigned To Segment Group";
	protected TraderGroupTablePanel traderGroupViews;
	protected JScrollPane jPanel;
	protected JTextArea labelComponent;

    
	protected AbstractGroupPanel(TraderGroupsDialog owner, 						  
								  String toolId,
								  MemberEntry member,
								  Application market,
								  TraderGroupUser user)
	{
		this.owner = owner;
		this.toolId = toolId;
		this.member = member;
		this.market = market;
		this.user = user;
		// initComponents reads owner, toolId, market, member and user to build the table panel, so
		// it has to run after these assignments.
		initComponents();
	}
	
	protected void destroy()
    {
		owner = null;
		toolId = null;
		member = null;
		market = null;
		user = null;
	
		if(traderGroupViews != null)
		{
			traderGroupViews.destroy();
			traderGroupViews = null;
		}
		this.removeAll();
    }
	
	protected void initComponents()
	{
		setLayout(new BorderLayout());
		
		this.setPreferredSize(new Dimension(500, 500));
		
		traderGroupViews = new TraderGroupTablePanel(owner, toolId, market, member, user);
		
		jPanel = new JScrollPane();
		
		labelComponent = new JTextArea();
		
		labelComponent.setBackground(UIManager.getColor("Label.background"));
		labelComponent.setText(LOADING_DATA);
		labelComponent.setWrapStyleWord(true);
		labelComponent.setLineWrap(true);
		labelComponent.setEditable(false);
		labelComponent.setOpaque(true);
		Font f=labelComponent.getFont();
		labelComponent.setFont(f.deriveFont(f.getStyle(),25f));
		
		jPanel.setViewportView(labelComponent);
	
		add(jPanel,BorderLayout.CENTER);
		
	}

	public void showTraderGroups(List traderGroups)
	{
		JScrollPane panel;
		
		if (traderGroups != null && !traderGroups.isEmpty())
		{
			panel = traderGroupViews;
			// Rows are appended by the table panel's loadTraderGroups, which does not clear rows
			// added earlier.
			this.traderGroupViews.loadTraderGroups(traderGroups);
		}
		else
		{
			labelComponent.setText(getNoMemberMessage());
			panel = jPanel;
		}
		
		
		Component[] components = getComponents();
		// The center holds one component at a time, so index 0 is the view now shown. Returning
		// here skips a needless remove, add and relayout; the panel must not have been emptied by
		// destroy.
		if (components[0] == panel) return;

		remove(components[0]);
		add(panel,BorderLayout.CENTER);
		revalidate();
	}

	protected String getNoMemberMessage()
	{
		return NO_MEMBER_TR;
	}
}
