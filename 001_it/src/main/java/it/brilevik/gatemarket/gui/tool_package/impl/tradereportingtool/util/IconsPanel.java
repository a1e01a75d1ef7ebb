/*
 * A status summary strip: a CustomButtonsPane holding one closable, draggable dialog in which each
 * id gets a small bordered panel with two labels. The first label shows the id and its icon; the
 * second shows a count or other text. Panels are kept in a map by id. Every update method looks
 * the panel up there and reaches the labels by position (index 0 for the icon label, 1 for the
 * text label), so the order of adding in putIcon must be kept. The update methods do nothing for
 * an unknown id.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.CustomButtonsDialog;
import unnamed.CustomButtonsPane;

public class IconsPanel extends CustomButtonsPane{
	
	/**
	 * Maps each id to its panel; putIcon is the only place entries are added and removeIcon the
	 * only place they are removed.
	 */
	private Map icons = new HashMap();
	public CustomButtonsDialog pane = new CustomButtonsDialog();
	
	
	public IconsPanel(){
		pane.setClosable(true);
		pane.setTitle("Status Summary");
		// Right-aligned, with 5-pixel horizontal gaps and no vertical gap; the layout reads this
		// panel's dialog to check fit-to-contents.
		FlowLayout layout = new IconsFlowLayout(this, FlowLayout.RIGHT, 5, 0);

		pane.setLayout(layout);
		pane.setAnimated(true);
		pane.setDraggable(true);
		addDialog(pane);
		pane.addComponentListener(new CancelButtonListener(this));
		
		setBorder(BorderFactory.createRaisedBevelBorder());
	}
	
	public void putIcon(String id, String tooltip, Icon icon, 
						  java.awt.Color background, 
						  java.awt.Color foreground,
						  int wid, int hig){
		
		JPanel p = (JPanel)icons.get(id);
		
		// A repeated id only updates the text and icon in place instead of adding a second panel,
		// so the colors passed in are not applied in that case.
		if (p != null) {
			// if one is already there, update it
			updateIcon(id, tooltip, icon);
			return;
		}
		
		Font font = new java.awt.Font("Dialog",0,12); 
		
		JLabel l = new JLabel(id, icon, javax.swing.JLabel.CENTER);
		l.setFont(font);
		l.setHorizontalAlignment(JLabel.LEFT);
		l.setBackground(background);
		l.setForeground(foreground);
		l.setName(id);
		// Both labels use the id as tooltip, while the tooltip argument becomes the text of the
		// second label.
		l.setToolTipText(id);
		l.setOpaque(true);
		
		JLabel l2 = new JLabel(tooltip); 
		l2.setOpaque(true);
		l2.setName(id);
		l2.setBackground(background);
		l2.setForeground(foreground);
		l2.setToolTipText(id);
		l2.setHorizontalAlignment(JLabel.RIGHT);
		l2.setFont(font.deriveFont(Font.BOLD)); 
		
		p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.CENTER, 5,1) );
		p.add(l);
		p.add(l2);
		p.setBorder( BorderFactory.createLineBorder(foreground) );
		pane.add(p);
		icons.put(id, p);
	}	
	
	public void removeIcon(String id, String tooltip, Icon icon){
		
		// Taking the panel out of the map first means later updates for this id are ignored; an
		// unknown id does nothing.
		JPanel pane1 = (JPanel)icons.remove(id);
		
		if (pane1 != null) {
			pane.remove(pane1);
			pane1.removeAll();
		}
	}
	
	public void setCount(String id, String newCount){
		
		JPanel panel = (JPanel)icons.get(id);
		
		if (panel != null) {
			JLabel l = (JLabel)panel.getComponent(1);
			l.setText(newCount);
		}
	}
	
	public void updateIcon(String id, String newCount, Icon newIcon){
		
		JPanel panel = (JPanel)icons.get(id);
		
		if (panel != null) {
			JLabel l = (JLabel)panel.getComponent(1);
			l.setText(newCount);
			l = (JLabel)panel.getComponent(0);
			l.setIcon(newIcon);
		}
	}
	
	public void resetCounts(){
		 Iterator it=icons.values().iterator();
		 while (it.hasNext()){
			 JPanel pane = (JPanel) it.next();
			 JLabel l = (JLabel)pane.getComponent(1);
			 // Every text label is set to "0", whatever text it held before.
			 l.setText("0");
		 }
	}
	
	public void setColors(String id, java.awt.Color background, java.awt.Color foreground){
		
		JPanel panel = (JPanel) icons.get(id);
		
		if (panel != null) {
			// A null color leaves that side unchanged. The background is applied to the panel and
			// its labels, the foreground only to the labels, so the line border keeps the color
			// from putIcon.
			if (background != null) {
				panel.setBackground(background);
				for (int i=0; i < panel.getComponentCount(); i++) {
					panel.getComponent(i).setBackground(background);
				}
			}
			if (foreground != null) {
				for (int i=0; i < panel.getComponentCount(); i++) {
					panel.getComponent(i).setForeground(foreground);
				}
			}
		}
	}
		
    /**
     * Standalone demo that builds a pane with two sample dialogs in a frame; it does not create an
     * IconsPanel.
     */
    public static void main(String[] args) {
        JFrame window = new JFrame();

        CustomButtonsPane buttonsPane = new CustomButtonsPane();
        CustomButtonsDialog filesDialog = new CustomButtonsDialog();
        filesDialog.setTitle("Files and Folders");
        filesDialog.setDraggable(true);
        buttonsPane.addDialog(filesDialog);

        CustomButtonsDialog detailsDialog = new CustomButtonsDialog();
        detailsDialog.setTitle("Details");
        JLabel lbl = new JLabel("Search:");
        JTextField txt = new JTextField("");
        detailsDialog.add(lbl);
        detailsDialog.add(txt);
        buttonsPane.addDialog(detailsDialog);

        window.add(buttonsPane, BorderLayout.EAST);

        window.pack();
        window.setVisible(true);

    }

}
