/*
 * Non-modal dialog that groups tools into one tab per visible environment and then applies segment
 * permissions to the matching tabs. The constructor first creates the tabs from the environments
 * of the marketdata tools. Environments that decode to the same visible name are merged into one
 * tab. It then adds each tool to every tab its environment matches, and finally applies the given
 * segments. Tabs are found by scanning the tabbed pane, so every tab component must be a
 * DialogToolsPanel. Tools with a null environment are reported on standard error and skipped in
 * both passes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import unnamed.ResourceBundleRegistry;
import unnamed.Segment2;
import unnamed.Tool;

/**
 * EnvironmentTabsDialog
 * 
 */
public class EnvironmentTabsDialog extends JDialog 
{
	DeskAdminToolFrame owner;
	private String toolId;
	String memberId;
	String groupId;
	int count = 0;
     
	JTabbedPane tabbedPane;

	/**
	 * EnvironmentTabsDialog constructor
	 * 
	 * @param owner
	 * @param action
	 * @param marketdata
	 * @param memberId
	 * @param groupId
	 * @param tools
	 */
	public EnvironmentTabsDialog(DeskAdminToolFrame owner, String action, List marketdata,
			String memberId, String groupId, List tools) 
	{
		// The false argument makes the dialog non-modal. close later re-enables the owner and
		// brings it to the front.
		super(owner, action, false);
		this.owner = owner;
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
		this.memberId = memberId;
		this.groupId = groupId;
		this.addWindowListener(new CloseWindowAdapter(this) );
			
		tabbedPane = new JTabbedPane();
		// This pass only creates tabs, so every tab exists before the second pass looks tabs up to
		// add tools.
		for(int i=0; i<marketdata.size(); i++) // addTabs
		{
			Tool info = (Tool) marketdata.get(i);
			String environment = info.getEnvironment();
			if(environment==null)
			{  
				System.err.println("Invalid Environment for tool " + info.getDescription());
				continue;
			}
			addEnvironmentTab( environment);
		}
			
		// ok and cancel buttons
		JPanel buttonPane = new JPanel();
		JButton okButton = new JButton(ResourceBundleRegistry.getString(toolId, "TOOLS_OK_BUTTON"));
		okButton.addActionListener( new SaveActionListener( this) );
		JButton cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "TOOLS_CANCEL_BUTTON"));
		cancelButton.addActionListener( new CloseActionListener( this) );
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
			
		// add each tool to the tabs that match its environment
		for (int i = 0; i < marketdata.size(); i++) 
		{
			Tool info = (Tool) marketdata.get(i);
			String environment = info.getEnvironment();
			if(environment==null)
			{
				System.err.println("Invalid Environment for tool " + info.getDescription());
				continue;
			}

			// Each tab whose raw or decoded environment matches receives the tool; an empty result
			// adds it nowhere.
			List tabForMarketKey = this.getTabsForEnvironment(environment);
			for (int j = 0; j < tabForMarketKey.size(); j++) 
			{
				DialogToolsPanel tgp = (DialogToolsPanel) tabForMarketKey.get(j);
				tgp.addTool(info, false, false);
			}
		}
       // Layout the content
       getContentPane().setLayout( new BorderLayout() );
	   getContentPane().add(tabbedPane, BorderLayout.CENTER);
	   getContentPane().add(buttonPane, BorderLayout.SOUTH);
	   setSize(640, 480);
	   // qui applichi le limitazioni dei tools
	   applyTools(tools);
	}
	
	/**
	 * Returns the matching tabs in tab order, possibly none. A null environment is not decoded,
	 * and because equals(null) is false it matches no tab.
	 */
	private List getTabsForEnvironment(String environment) 
	{
		List tabForMarketKey = new ArrayList();
		// Matches on the raw environment or on its decoded visible name, so environments that
		// share a tab all reach it.
		String visibleEnvironment = environment == null ? null : DeskAdminToolConstants.decodeTraderGroupType(environment);
		for (int j = 0; j < tabbedPane.getTabCount(); j++) 
		{
			DialogToolsPanel tgp = (DialogToolsPanel)tabbedPane.getComponentAt(j);
			if (tgp.getEnvironment().equals(environment)
					|| (visibleEnvironment != null && tgp.getVisibleEnvironment().equals(visibleEnvironment))) 
			{
				tabForMarketKey.add(tgp); 
			}
		}
		return tabForMarketKey;
	}
	
	/**
	 * The argument is compared with getVisibleEnvironment, so callers pass an already decoded
	 * name. Returns the first match, or null.
	 */
	private DialogToolsPanel findTabByKey(String environment) 
	{
		for (int j = 0; j < tabbedPane.getTabCount(); j++) 
		{
			DialogToolsPanel tgp =  (DialogToolsPanel)tabbedPane.getComponentAt(j);
			if (tgp.getVisibleEnvironment().equals(environment)) 
			{
				return tgp; 
			}
		}
		return null;
	}

	private void addEnvironmentTab(String environment) 
	{
		String visibleEnvironment = DeskAdminToolConstants.decodeTraderGroupType(environment);
		DialogToolsPanel tabContent = findTabByKey(visibleEnvironment);
		// Only the first environment that decodes to a given visible name creates the tab, and
		// that tab keeps this first raw environment.
		if (tabContent == null) 
		{
			tabContent = new DialogToolsPanel(this.toolId, this.memberId, this.groupId, environment, visibleEnvironment);
			tabbedPane.add(visibleEnvironment, tabContent);
		}
	}

	/**
	 * A segment whose environment matches no tab changes nothing.
	 */
	public void applyTool(Segment2 segment) 
	{
		List tabForMarketKey = this.getTabsForEnvironment(segment.getEnvironment());
		for (int j = 0; j < tabForMarketKey.size(); j++) 
		{
			DialogToolsPanel tgp = (DialogToolsPanel)tabForMarketKey.get(j);
			tgp.applyPermissions(segment);
		}
	}

	public void applyTools(List segments) 
	{
		for (int i = 0; i < segments.size(); i++) 
		{
			applyTool((Segment2)segments.get(i));
		}
	}

	/**
	 * Hides the dialog, re-enables the owner and brings it forward, then releases the dialog with
	 * dispose.
	 */
	final void close()
	{
		setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
		dispose();
	}

	/**
	 * Looks tabs up by decoded name; an unknown name leaves the current selection unchanged.
	 */
	public void selectTab(String visibleEnvironment)
	{
		DialogToolsPanel tgp = this.findTabByKey(visibleEnvironment);
		if (tgp != null) 
		{
			this.tabbedPane.setSelectedComponent(tgp);
		}
	}
}
