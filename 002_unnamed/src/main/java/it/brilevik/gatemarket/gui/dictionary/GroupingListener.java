/*
 * Broker listener that adds grouping nodes to the dictionary tree as they arrive. Each message
 * carrying a GroupNode under the key "group" is passed to the dialog's addGroupNode, together with
 * this listener's groupings map and tree model. Messages without that key are ignored.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

import unnamed.BrokerMessage;
import unnamed.BrokerListener;

class GroupingListener implements BrokerListener {
	/**
	 * Costruttore.
	 * @param _groupings - mappa dei raggruppamenti correnti
	 */
	public GroupingListener(DictionaryDialog _dialog, Map _groupings, DefaultTreeModel _model) {
		dialog = _dialog;
		groupings = _groupings;
		treeModel = _model;
	}

	@Override
	public void brokerMessage(BrokerMessage message) {
		GroupNode groupNode = (GroupNode) message.get("group");

		if (groupNode != null) {
			// A new empty map is passed on every message, so nothing in it carries over from one
			// message to the next.
			dialog.addGroupNode(groupNode, groupings, new HashMap(), treeModel);
		} // if
	} // onMessage()

	@Override
	public String toString() {
		return ("addGrouping <" + groupings + ">");
	} // toString()

	/**
	 * Mappa i raggruppamenti presenti nel dialogo.
	 */
	private final Map groupings;
	private final DefaultTreeModel treeModel;
	final DictionaryDialog dialog;
} // GroupingListener
