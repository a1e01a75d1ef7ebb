package it.brilevik.gatemarket.toolapi;

/**
 * Entry point that only obtains the backend instance.
 */
public class ToolApiMain {
	private ToolApiBackend backend;
	
	public ToolApiMain() {
		backend = ToolApiHolder.getInstance();
		
		
	}
	public static void main(String[] args) {
		new ToolApiMain();
	}
}
