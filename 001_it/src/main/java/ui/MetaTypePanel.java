/*
 * Abstract base panel for one MetaTypeInstance, laid out with a BorderLayout without gaps. It
 * holds the instance, the customizations pane and the InstanceChecker given to the constructor,
 * and exposes them through getters. Subclasses supply the clearing, refreshing, committing and
 * row-selection behaviour.
 */
package ui;

import it.brilevik.gatemarket.typedef.MetaTypeInstance;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import unnamed.InstanceChecker;

public abstract class MetaTypePanel extends JPanel {
	protected CustomizationsPane metaTypeUI;
	protected MetaTypeInstance metaTypeInstance;
	protected InstanceChecker metaTypeInstanceChecker;

	public abstract void clear();
	public abstract void refreshValues();
	public abstract void commitEdits();
	public abstract void selectRow(final int rowIndex);

	/**
	 * The propsUI argument is stored as metaTypeUI.
	 */
	public MetaTypePanel(MetaTypeInstance metaTypeInstance, CustomizationsPane propsUI, InstanceChecker checker) {
		super(new BorderLayout(0, 0));
		this.metaTypeInstance = metaTypeInstance;
		this.metaTypeUI = propsUI;
		this.metaTypeInstanceChecker = checker;
	}

	public MetaTypeInstance getMetaTypeInstance() {
		return metaTypeInstance;
	}

	public InstanceChecker getMetaTypeInstanceChecker() {
		return metaTypeInstanceChecker;
	}

	public CustomizationsPane getMetaTypeUI() {
		return metaTypeUI;
	}

}
