/*
 * A drop-down button whose setIcon scales every icon to 24 by 24 through setIconSized. init also
 * adds a HorizontalAlignListener and fixes the main button's preferred size at 30 by 24.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DropDownButton;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.Constants;

public class ResizableIconButton extends DropDownButton{

	@Override
	protected void init(String text, Icon icon) 
	{
		super.init(text, icon);
		this.addActionListener(new HorizontalAlignListener(this));
		getMainButton().setPreferredSize(new Dimension(30,24));		
	}

	public ResizableIconButton (Action action)
	{
		super(action);
	}
	
	public ResizableIconButton(Icon icon) {
		super(icon);
	}

	public ResizableIconButton (String text){
		super(text);
	}

	public ResizableIconButton(String text, Icon icon) {
		super(text,icon);
	}
	
	@Override
	public void setIcon(Icon icon) {
		setIconSized(icon,24,24);
	}

	public void setIconSized(Icon icon, int w, int h) {
		// Only ImageIcon instances are accepted; any other Icon type fails this cast.
		ImageIcon imageIcon = (ImageIcon) icon;
		super.setIcon(Constants.scaleIcon(imageIcon,w,h));
	}

}
