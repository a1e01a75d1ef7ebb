/*
 * Keeps one shared LogWindow, created by whichever method is called first. log writes only while
 * that window is visible, so messages sent before show, or after the window is closed, are
 * dropped.
 */
package unnamed;

public class LogWindowManager {
    public static LogWindow window = null;

    public static void log(int level, String text) {
        if(window==null) window = new LogWindow();
        if(window.isVisible()){
            window.log(level, text);
        }
    }

    public static void show(){
        if(window==null) window = new LogWindow();
        if(!window.isVisible()){
            window.setVisible(true);
        }
    }
}
