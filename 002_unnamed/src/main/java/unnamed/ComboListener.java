/*
 * Callbacks from the key listener: onConfirm after Enter picks a match, onCancel on Escape.
 */
package unnamed;

public interface ComboListener{
	public void onConfirm();
	public void onCancel(); 
}
