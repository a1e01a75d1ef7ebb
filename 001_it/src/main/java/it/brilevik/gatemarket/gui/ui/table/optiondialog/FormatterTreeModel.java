/*
 * Groups formatter entries under labelled tree nodes and keeps three index-aligned lists: external
 * names, internal names and formatters. load fills the lists and builds group and leaf nodes.
 * updateFormatters copies the formatter from the owner's active panel into the slot of one leaf,
 * or of every leaf under a group.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.TypedValue;

class FormatterTreeModel extends DefaultTreeModel{

	private List extNames;
	private List intNames;
	private List formatters;
	final OptionTreePanel optionTree;

	public FormatterTreeModel(OptionTreePanel optionTree) {
		super(new DefaultMutableTreeNode());
		this.extNames = new ArrayList();
		this.intNames = new ArrayList();
		this.formatters = new ArrayList();
		this.optionTree = optionTree;
	}

	public void load(List listExt, List listInt, List list, Map map){
		extNames.addAll(listExt);
		formatters.addAll(list);
		intNames.addAll(listInt);

		for(Iterator keys = map.keySet().iterator(); keys.hasNext();){

			String key = (String)keys.next();
			List list4 = (List)map.get(key);
			DefaultMutableTreeNode node1 = new DefaultMutableTreeNode(optionTree.textSettings.getMessage(key));
			((DefaultMutableTreeNode) getRoot()).add(node1);

			for(Iterator iterator = list4.iterator(); iterator.hasNext();){
				String internalName = (String)iterator.next();
				// The internal name must be in listInt, because its index picks the external name
				// for the leaf label.
				int i = listInt.indexOf(internalName);
				FrameDeleteListener frame = new FrameDeleteListener((String)listExt.get(i), internalName);
				node1.add(new DefaultMutableTreeNode(frame));
			}

		}

		// Fired for the root so that views rebuild the whole tree after the nodes are added.
		fireTreeStructureChanged(this, new Object[] {getRoot()}, null, null);
	}

	public void clear(){
		extNames.clear();
		formatters.clear();
		intNames.clear();
		((DefaultMutableTreeNode) getRoot()).removeAllChildren();
	}

	public TypedValue getFormatter(String s){
		int i = intNames.indexOf(s);
		// Lookup goes through the internal-name index, so formatters must stay aligned with
		// intNames.
		return (TypedValue)formatters.get(i);
	}

	public void setFormatters(List list){
		formatters.clear();
		formatters.addAll(list);
	}

	public void updateFormatters(DefaultMutableTreeNode defaultmutabletreenode){
		Object userObject = defaultmutabletreenode.getUserObject();
		if(userObject instanceof FrameDeleteListener){
			TypedValue cF = optionTree.actPanel.getFormatter();
			String internalName = ((FrameDeleteListener)userObject).getInternalName();
			int k = intNames.indexOf(internalName);
			formatters.set(k, cF);
		}else{

			// For a group node each child gets the same formatter, so a group with three leaves
			// sets three slots to one value.
			int l = defaultmutabletreenode.getChildCount();

			for(int i1 = 0; i1 < l; i1++){
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)defaultmutabletreenode.getChildAt(i1);
				FrameDeleteListener frameDel = (FrameDeleteListener)node.getUserObject();

				String internalName = frameDel.getInternalName();

				TypedValue cF = optionTree.actPanel.getFormatter();

				int j1 = intNames.indexOf(internalName);
				formatters.set(j1, cF);
			}

		}
	}

	public List getFormatters(){
		return formatters;
	}
}
