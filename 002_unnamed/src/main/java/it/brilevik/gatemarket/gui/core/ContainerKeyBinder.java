package it.brilevik.gatemarket.gui.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

// keeps the key listener attached to every container added below the frame
public class ContainerKeyBinder
	implements ContainerListener{
	private ToolFrameKeyListener keyListener;
	final ToolFrame toolFrame;

	public ContainerKeyBinder(final ToolFrame toolFrame, final ToolFrameKeyListener keyListener){
		this.toolFrame = toolFrame;
		this.keyListener = keyListener;
	}

	public void componentAdded(final ContainerEvent event){
		// The same container check applies to the added child itself.
		if (event.getChild() instanceof Container){
			addListenersTo((Container) event.getChild());
		}
	}

	public void componentRemoved(final ContainerEvent event){
		if (event.getChild() instanceof Container){
			removeListenersFrom((Container) event.getChild());
		}
	}

	/**
	 * Only children that are Containers are visited, so plain Component children are skipped; the
	 * recursion also covers children already present when the subtree is added.
	 */
	private void addListenersTo(final Container container){
		container.addContainerListener(this);
		container.addKeyListener(this.keyListener);
		final Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++){
			if (children[i] instanceof Container){
				addListenersTo((Container) children[i]);
			}
		}
	}

	/**
	 * Mirrors addListenersTo, so a removed subtree no longer forwards key events or reports its
	 * own additions.
	 */
	private void removeListenersFrom(final Container container){
		container.removeContainerListener(this);
		container.removeKeyListener(this.keyListener);
		final Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++){
			if (children[i] instanceof Container){
				removeListenersFrom((Container) children[i]);
			}
		}
	}
}
