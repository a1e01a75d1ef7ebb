/*
 * Value object whose toString always returns the fixed str text.
 */
package unnamed;

public class TemplateMessage {

	
	String str = "Making Template...";
	
	public String toString(){
		return str;
	}
}
