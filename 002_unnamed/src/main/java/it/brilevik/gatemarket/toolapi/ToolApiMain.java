package it.brilevik.gatemarket.toolapi;

/**
 * Entry point that only obtains the tool API instance.
 */
public class ToolApiMain {
	private ToolApi backend;
	
	public ToolApiMain() {
		backend = ToolApiFactory.getToolApiInstance();
		
		
	}
	public static void main(String[] args) {
		new ToolApiMain();
	}
}
