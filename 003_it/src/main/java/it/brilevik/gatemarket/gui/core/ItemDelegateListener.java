/*
 * Item listener that forwards each item event unchanged to its ItemChangeHandler delegate's
 * onItemChanged method, adding no handling of its own.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemDelegateListener implements ItemListener {
  final ItemChangeHandler	delegate;
  final ToolFrame frame;
  
  ItemDelegateListener(ToolFrame frame, ItemChangeHandler delegate) {
	super();
	this.frame = frame;
	this.delegate = delegate;
  }//ItemDelegateListener
  
  @Override
  public void itemStateChanged(ItemEvent ie) {
	this.delegate.onItemChanged(ie);
  }//itemStateChanged
}
