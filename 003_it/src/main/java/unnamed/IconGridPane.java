/*
 * Builds a scrollable panel with a header icon on top and a grid of labelled icon buttons below,
 * and registers itself as the component of the given tool item. Each addItem call wraps a new
 * button in an etched panel and appends it to the grid. Clicking a button makes its
 * ItemClickListener ask the owner frame to select the node with that button's name.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelToolItem;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.IconTextButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Grid of icon buttons, three per row.
 */
public class IconGridPane extends JScrollPane {
	
		CtrlPanelFrame owner;	
		private JPanel upPanel;
		private JPanel downPanel;
		public Dimension edPreferredSize = new Dimension(200, 40);
		private GridLayout layout;
		/**
		 * Starts at -1 so that the first addItem makes it 0, which is the index of the item being
		 * added.
		 */
		private int itemCount = -1;
		
		public IconGridPane(CtrlPanelToolItem guiComponent, CtrlPanelFrame owner) {
			JPanel edFiller = new JPanel(new BorderLayout());
			this.owner = owner;
			
			layout = new GridLayout(1,3);
			downPanel = new JPanel(layout);
			ImageIcon edAcaWidgetImageIcon = Constants.HEADER_ICON;
			upPanel = new JPanel();
			JLabel edAcaWidgetLabel = new JLabel(edAcaWidgetImageIcon);
			edAcaWidgetLabel.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
			upPanel.add(edAcaWidgetLabel);	
			upPanel.setBorder(BorderFactory.createEmptyBorder(25, 0, 25, 0));
			edFiller.add(upPanel, BorderLayout.NORTH);
			edFiller.add(downPanel, BorderLayout.CENTER);
			setViewportView(edFiller);
			guiComponent.setComponent(this);
		}
		
		public void addItem (ImageIcon imageIcon, String componentName) {
			itemCount++;
			// A row is added each time the index reaches a multiple of three past the first row:
			// items 0 to 2 fill the initial row, item 3 makes 2 rows, and item 6 makes 3.
			if(itemCount % 3 == 0 && itemCount != 0) {
				layout.setRows(layout.getRows() + 1); /// updates the grid with a row of new stuff
			}
			final IconTextButton imgLabel = new IconTextButton(componentName, imageIcon);
			imgLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
			imgLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			imgLabel.addActionListener(new ItemClickListener(this, componentName));
			JPanel imgLabelPanel = new JPanel(new BorderLayout());
			imgLabelPanel.add(imgLabel, BorderLayout.CENTER);
			imgLabelPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder(Color.GRAY, Color.DARK_GRAY));
			downPanel.add(imgLabelPanel);
		}       
		

		
}
