/*
 * Turns a file-send percentage into status text. Up to 1.0 shows the wait text, 100 or completion
 * clears it, and 50 changes nothing. Any exception, such as a null progress, also clears it.
 */
package unnamed;

class FileProgressTask implements Runnable{
	final Double progress;
	final boolean complete;
	final MemberView memberView;
	
	FileProgressTask(MemberView memberView, Double progress, boolean b){
		this.memberView = memberView;
		this.progress = progress;
		this.complete = b;
	}
	
	@Override
	public void run(){
		try{
			if(progress.doubleValue() <= 1.0)
				memberView.setStatusText("Please wait, sending file", true);
			if(complete || progress.doubleValue() >= 100){
				memberView.setStatusText("", false);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			memberView.setStatusText("", false);
		}
	}}
