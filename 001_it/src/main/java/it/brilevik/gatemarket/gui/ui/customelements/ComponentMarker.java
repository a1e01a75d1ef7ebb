package it.brilevik.gatemarket.gui.ui.customelements;

/**
	This interface marks a component as of a certain definable type.
*/
public interface ComponentMarker 
{
}
