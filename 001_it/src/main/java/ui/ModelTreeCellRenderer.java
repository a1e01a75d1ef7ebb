/*
 * Draws each model tree row as a panel with two labels: a validity icon on the left, and a type or
 * category icon with text in the center. Colours, icons and fonts are static and loaded by the
 * first instance built, so later instances reuse them. getTreeCellRendererComponent chooses
 * content by the node's position. The root shows its MakeTarget state, direct children of the root
 * are category rows matched by fixed names, and deeper nodes are PaletteItems whose state and
 * model class pick the icons. The same panel is reconfigured and returned for every cell.
 */
package ui;

import it.brilevik.gatemarket.gui.util.laf.ui.CustomMetalTreeUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import unnamed.MakeTarget;
import unnamed.InputVariable;
import unnamed.PaletteItem;
import unnamed.RelationModel;
import unnamed.ParticipantModel;
import unnamed.MarketNode;
import unnamed.IconLoader;

/**
 * This class is in charge of drawing the 
 * proper GUI items in the model tree.
 */
public class ModelTreeCellRenderer extends JPanel implements TreeCellRenderer 
{
	//###########################################################################################
	// Variables

	private static Color fore;
	private static Color background;
	private static Color selectedBackground;
	/**
	 * Left label, given an icon only for element rows; root and category rows leave it empty.
	 */
	private JLabel stateLabel;
	/**
	 * Center label carrying the main icon, text and font; only this label receives the selection
	 * colours.
	 */
	private JLabel elemLabel;
	public static Font fontRoot, fontNormal;
	public static Icon stateIconOk, stateIconErr, stateIconWarn;
	public static Icon parsIcon, varsIcon, relsIcon, relsFieldIcon, evsIcon, evsIconUpBounds, funcsIcon;
	/**
	 * Compared by identity to tell the root row and its direct children from deeper rows.
	 */
	private DefaultMutableTreeNode root;
	private static Color selFore;
	public static Icon chkOkIcon;
	public static Icon chkErrIcon;
	public static Icon chkWarnIcon;

	
	//###########################################################################################
	/** Constructs new model tree cell renderer. */
	public ModelTreeCellRenderer(DefaultMutableTreeNode root) {
		this.root = root;

		setLayout(new BorderLayout(2, 0));
		stateLabel = new JLabel();
		stateLabel.setOpaque(false);
		stateLabel.setHorizontalAlignment(SwingConstants.LEFT);
		add(stateLabel, BorderLayout.WEST);
		elemLabel = new JLabel();
		elemLabel.setOpaque(true);
		elemLabel.setHorizontalAlignment(SwingConstants.LEFT);
		add(elemLabel, BorderLayout.CENTER);
		setOpaque(false);

		// fore serves as the load-once flag for the static resources; if the look and feel has no
		// Tree.textForeground, fore stays null and everything is reloaded on each construction.
		if (fore == null) {

			fore = UIManager.getColor("Tree.textForeground");
			selFore = UIManager.getColor("Tree.selectionForeground");
			background = UIManager.getColor("Tree.textBackground");
			selectedBackground = UIManager.getColor("Tree.selectionBackground");
			chkOkIcon = IconLoader.loadIcon("check");
			chkErrIcon = IconLoader.loadIcon("error");
			chkWarnIcon = IconLoader.loadIcon("warning");

			stateIconOk = IconLoader.loadIcon("element");
			stateIconErr = IconLoader.loadIcon("elementerr");
			stateIconWarn = IconLoader.loadIcon("elementwarn");
			parsIcon = IconLoader.loadIcon("flag_green");
			varsIcon = IconLoader.loadIcon("flag_yellow");
			relsIcon = IconLoader.loadIcon("line-chart");
			relsFieldIcon = IconLoader.loadIcon("relfield");
			evsIcon = IconLoader.loadIcon("flash");
			evsIconUpBounds = IconLoader.loadIcon("flashUpBounds");
			funcsIcon = IconLoader.loadIcon("sort_descending");
			fontNormal = stateLabel.getFont();
			// The root font is the default label font in italics; all other rows use the plain
			// default.
			fontRoot = fontNormal.deriveFont(Font.ITALIC);
		}
	}

	
	//###########################################################################################
	/**
	 * This is the renderer's method, the heart of the whole business
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
		if (selected) {
			elemLabel.setForeground(selFore);
			elemLabel.setBackground(selectedBackground);
		} 
		else {
			elemLabel.setForeground(fore);
			elemLabel.setBackground(background);
		}
		
		// Under CustomMetalTreeUI the element label paints its background only when selected;
		// other tree UIs always paint it.
		if (UIManager.getUI(tree) instanceof CustomMetalTreeUI)
			elemLabel.setOpaque(selected);
		else
			elemLabel.setOpaque(true);
		
		Icon icon;
		Icon state;
		boolean importance = false;
		// Every value must be a DefaultMutableTreeNode, otherwise the cast throws
		// ClassCastException.
		Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
		Font font;
		String text;
		
		// states: 1 = ok, -1 = error, 0 = warning
		if (value == root) 
		{
			icon = null;
			// Any state other than 1, -1 or 0 leaves the root without a state icon.
			if (((MakeTarget) userObject).getState() == 1)
				state = chkOkIcon;
			else if (((MakeTarget) userObject).getState() == -1)
				state = chkErrIcon;
			else if (((MakeTarget) userObject).getState() == 0)
				state = chkWarnIcon;
			else
				state = null;

			text = userObject.toString();
			font = fontRoot;
		} 
		else if (((DefaultMutableTreeNode)value).getParent() == root) 
		{
			state = icon = null;
			// An unmatched category name shows no icon. The category icon goes on the center
			// label, and the left label stays empty.
			if ("Input Variables".equals(userObject)) {
				state = parsIcon;
			} else if ("State Variables".equals(userObject)) {
				state = varsIcon;
			} else if ("Relations".equals(userObject)) {
				state = relsIcon;
			} else if ("Event Handlers".equals(userObject)) {
				state = evsIcon;
			} else if ("Functions".equals(userObject)) {
				state = funcsIcon;
			} 
			// For a DefaultMutableTreeNode, toString gives the string of its user object.
			text = (value != null) ? value.toString() : "";
			font = fontNormal;
		} 
		else {
			// Unlike the root, an unknown state code here falls back to the ok icon instead of
			// none.
			int mode = ((PaletteItem)userObject).getState();
			if (mode == 1) {
				icon = stateIconOk;
			} else if (mode == -1) {
				icon = stateIconErr;
			} else if (mode == 0) {
				icon = stateIconWarn;
			} else {
				icon = stateIconOk;
			}
			MarketNode mn;
			// getClass().equals matches exact classes only, so a subclass of these models gets no
			// type icon.
			if (userObject.getClass().equals(InputVariable.class)) {
				mn = MarketNode.forElement(((InputVariable)userObject).getParam().getType());					
				// When the type has no palette node, no icon is shown.
				state = (mn == null) ? null : mn.getIcon();
				importance = ((InputVariable)userObject).getParam().getRefParam() != null;
			} 
			else if (userObject.getClass().equals(RelationModel.class)) {
				mn = MarketNode.forElement(((RelationModel)userObject).getColumn().getType());	
				state = (mn == null) ? null : mn.getIcon();
			} 
			else if (userObject.getClass().equals(ParticipantModel.class)) {
				// Participants take their icon from their relation's item rather than from a
				// column or parameter type.
				mn = MarketNode.forElement(((ParticipantModel)userObject).getRelation().getItem());
				state = (mn == null) ? null : mn.getIcon();
			} 
			else
				state = null;			
			// Every row below the category level must hold a PaletteItem, or this cast throws.
			text = ((PaletteItem)userObject).getName();
			
			// Inputs that take their values from another parameter get a trailing asterisk, for
			// example "Price" becomes "Price*".
			if(importance)
				text += "*";
			
			font = fontNormal;
		}

		stateLabel.setIcon(icon);
		elemLabel.setIcon(state);
		elemLabel.setText(text);
		elemLabel.setFont(font);
		
		int width1 = stateLabel.getSize().width;
		int width1pref = stateLabel.getPreferredSize().width;
		int width2 = elemLabel.getSize().width;
		int width2pref = elemLabel.getPreferredSize().width;
		Dimension dim = getSize();

		// Once a preferred size has been set, getPreferredSize returns it, so only the width is
		// recomputed for each cell. It is both labels' preferred widths plus 20 pixels, for
		// example 16 + 80 + 20 = 116.
		dim = getPreferredSize();
		dim.width = width1pref + width2pref + 20;
		setPreferredSize(dim);

		// One shared panel serves every cell, so what it shows is valid only until the next call.
		return this;
	}
	
	
	//###########################################################################################
	// End of class 'ModelTreeCellRenderer'
}
