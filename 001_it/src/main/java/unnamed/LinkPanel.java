package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelContainer;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.HyperlinkTextPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * LinkPanel is a scroll pane where logos and the corresponding links
 * are put.
 */

public class LinkPanel extends JScrollPane {
	CtrlPanelFrame owner;
	private JPanel upPanel;
	private JPanel downPanel;
	public Dimension edPreferredSize = new Dimension (200,40);
	private GridLayout layout;
	/**
	 * Starts at -1 so the first addEntry makes it 0, the index of the first entry.
	 */
	private int entryCount = -1;

	/**
	 * Constructor
	 * 
	 * @param container
	 *            is a panel where the LinkPanel is added
	 * @param owner
	 *            is the owner frame
	 * */
	public LinkPanel(CtrlPanelContainer container, CtrlPanelFrame owner) {
		
		// The logo sits on top. The grid of link entries is below it.
		JPanel mainLinkPanel = new JPanel(new BorderLayout());
		ImageIcon logo = null;
		
		this.owner = owner;
		// The grid has three columns. Rows are added as entries arrive.
		layout = new GridLayout(1, 3);
		downPanel = new JPanel(layout);
		logo = CtrlPanelTool.ICON_LOGO;
		upPanel = new JPanel();
		upPanel.add(new JLabel(logo));
				
		
		mainLinkPanel.add(upPanel, BorderLayout.NORTH);
		mainLinkPanel.add(downPanel, BorderLayout.CENTER);
		this.setViewportView(mainLinkPanel);
		
		// The panel registers itself with its container as soon as it is built.
		container.addPanel(this);
	}

	
	/**
	 * Method that creates a new part of the JPanel where logos and links given as argument are added.
	 * 
	 * @param logo
	 *            is the logo
	 * @param link
	 *            is the link corresponding to the logo
	 * 
	 * */
	public void addEntry(ImageIcon logo, String link) {
		JPanel entry = new JPanel();
		JLabel logoLabel;
		JEditorPane linkField;
		
		entryCount++;
		
		//controlla se bisogna aggiungere una riga
		if( entryCount % 3 == 0 && entryCount != 0) {
			layout.setRows(layout.getRows() + 1);
		}
		

		// Each entry is a logo above its link.
		entry.setLayout(new GridLayout(2, 0));

		logoLabel = new JLabel(logo, JLabel.CENTER);
		logoLabel.setHorizontalAlignment(JLabel.CENTER);
		
		linkField = new HyperlinkTextPane();
		// The link goes into the HTML unescaped, as both the target and the visible text.
		linkField.setText("<html><P align=\"center\"><a href=\""+link+"\">"+link+"</a></P></html>");
		
		// All three sizes are fixed so every link cell has the same size in the grid.
		linkField.setPreferredSize(edPreferredSize);
		linkField.setMaximumSize(edPreferredSize);
		linkField.setMinimumSize(edPreferredSize);

		linkField.addHyperlinkListener(new LinkHyperlinkListener(this, link));
	
		entry.add(logoLabel);
		entry.add(linkField);

		this.downPanel.add(entry);
	}
}
