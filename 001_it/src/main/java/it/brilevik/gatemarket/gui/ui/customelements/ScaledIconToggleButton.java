package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import unnamed.Constants;

public	class  ScaledIconToggleButton extends JToggleButton
{
	private       int             width, height, insets;

	/**
	 * Create a ScaledIconToggleButton that uses the given icon for its normal 
	 * and selected states.
	 * 
	 * @param normalIcon when the button is in its normal state
	 */
	public ScaledIconToggleButton(Icon normalIcon) 
	{ 
		this(normalIcon, normalIcon); 
	}

	/**
	 * Create a ScaledIconToggleButton that uses the given icons for its normal 
	 * and selected states. The button size will be two pixels larger than the icon 
	 * size in both directions to provide a border.
	 * 
	 * @param normalIcon when the button is in its normal state
	 * @param selectedIcon when the button is selected
	 */
	public ScaledIconToggleButton(Icon normalIcon, Icon selectedIcon) {
		this(normalIcon, selectedIcon, 22, 22, 2);
	}
	
	/**
	 * Create a ScaledIconToggleButton that uses the given icons for its normal 
	 * and selected states. 
	 * 
	 * @param normalIcon when the button is in its normal state
	 * @param selectedIcon when the button is selected
	 * @param w The icon width.
	 * @param h The icon height.
	 * @param pad Amount added to the dimensions as spacing around the image.
	 */
	public ScaledIconToggleButton(Icon normalIcon, Icon selectedIcon, int w, int h, int pad)
	{
		super();

		this.width = w;
		this.height = h;
		this.insets = pad;

		ImageIcon      normal = scaleIcon(normalIcon, w, h);
		// Reference equality avoids scaling the same icon twice.
		ImageIcon      selected = (selectedIcon != normalIcon)
			? scaleIcon(selectedIcon, w, h) : normal;

		addItemListener(new ToggleIconListener(selected, normal));
		setIcon(normal);

		// The preferred size is the icon size plus pad; 22 with pad 2 gives 24.
		super.setPreferredSize(new Dimension(w + pad, h + pad));
	}

	/**
	 * Every icon set goes through scaling to the current width and height.
	 */
	@Override
	public void setIcon(Icon icon){
		setScaledIcon(icon, width, height);
	}
	
	/**
	 * Icon dimensions follow the new size minus the insets, never below 0.
	 */
	@Override
	public void setPreferredSize(Dimension p)
	{
		int width = p.width - insets;
		if (width < 0) width = 0;
		this.width = width;

		int height = p.height - insets;
		if (height < 0) height = 0;
		this.height = height;

		super.setPreferredSize(p);
	}

	public void setScaledIcon(Icon icon, int w, int h)
	{
		Icon scaledIcon = icon;
		// Scales when either width or height differs from the target size.
		if (scaledIcon.getIconWidth() != w
				|| scaledIcon.getIconHeight() != h)
		{
			scaledIcon = scaleIcon(icon, w, h);
		}
		super.setIcon(scaledIcon);
	}

	protected ImageIcon scaleIcon(Icon icon, int width, int height)
	{
		// The cast throws ClassCastException for any Icon that is not an ImageIcon.
		ImageIcon  ii = (ImageIcon)icon;
		return  Constants.scaleImageIcon(ii, width, height);
	}

}
