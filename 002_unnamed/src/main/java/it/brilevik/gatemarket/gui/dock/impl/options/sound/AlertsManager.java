/*
 * Keeps the alert settings and plays and shows alerts, all through static state that init must set
 * up before any other call. init creates the shared lock and maps, reads tools, events and default
 * sound files from the Alerts.config resource, and starts a worker thread that drains soundQueue.
 * Callers name an event by its TreePath, whose string form keys the file, active and show-messages
 * maps. playIfEnabled or playSound queue the file name, and the worker hands it to playFile, which
 * stops whatever is playing and starts the new clip. Message dialogs are kept one per path in
 * openWindows until closed or cleared. After init the settings maps, the cache and the current
 * stream are used under lock, a reentrant Java monitor, so nested calls such as setSoundFile into
 * removeSoundFile do not deadlock.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import it.brilevik.gatemarket.gui.dock.impl.options.OptionPanelRegistry;

import java.awt.Dimension;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioDevice;
import sun.audio.AudioPlayer;

import unnamed.MarketService;
import unnamed.SynchronizedQueue;
import it.brilevik.gatemarket.util.ResourceLoader;

public class AlertsManager
{
    /**
     * Holds loaded clips by file name; playFile asks it first and loads on a miss. Created by init
     * only after the config has been read.
     */
    private static SoundCache soundCache;

    /**
     * The clip now playing, or null before the first one; playFile stops it before starting the
     * next, so two alerts never play at once.
     */
    private static AudioDataStream currentStream;

    /**
     * File names waiting to be played, filled under lock by playSound and playIfEnabled and
     * drained by SoundQueueWorker on its own thread.
     */
    static SynchronizedQueue soundQueue;

    /**
     * tools maps a tool section name to its NAME, TREE_PATH and EVENTS values; files maps either a
     * config alert ID or a tree path string to a sound file name.
     */
    private static Map /*<String, String>*/ tools, files;

    /**
     * Null until init creates it, which show checks for; AlertsPanel also takes it around its tree
     * changes.
     */
    public static Object lock;

    /**
     * Keys used both in the config sections and in each tool's property map.
     */
    public static String
            NAME = "NAME", eventsKey = "EVENTS", fileKey="FILE", typeKey = "TYPE", treePathKey = "TREE_PATH";

    public final static String
            TYPE_1 = "1", TYPE_4 = "4", TYPE_5 = "5", TYPE_6 = "6", TYPE_0 = "0", TYPE_2 = "2", TYPE_3 = "3",
            TYPE_7 = "7", TYPE_8 = "8";

    /**
     * Per-path flags set from the options panel; a path with no entry counts as active, and its
     * messages fall back to a default chosen by type.
     */
    private static Map /*<String, Boolean>*/ activeByPath, showMessagesByPath;

    /**
     * Fallback parent for message dialogs when showMessage gets no parent window.
     */
    private static JFrame frame;

    /**
     * Event path string to its open SoundOptionDialog; entries go when the user closes the dialog
     * (FrameCloseListener) or clearAlerts disposes it.
     */
    static Map openWindows;

    /** The sound test loop (SoundPlayLoop) plays while this is set. */
    static volatile boolean testLoopRunning;

    /** The last random value the sound test loop drew. */
    static double randomValue;

    /**
     * Used by playFile on a cache miss and by setSoundFile, so a newly chosen file is loaded, or
     * fails, at once rather than at first play.
     */
    private static AudioData loadAudio(String path) throws IOException
    {
        synchronized(lock)
        {
            return soundCache.load(path);
        }
    }

    /**
     * Forgets the file mapped to path and evicts that file's clip from the cache; an unmapped path
     * changes nothing. The clip goes even if another key maps the same file, and playFile reloads
     * it on next use.
     */
    public static void removeSoundFile(String path)
    {
        synchronized(lock)
        {
            String fileName = removeFile(path);

            if (fileName == null)
            {
                return;
            }

            releaseAudio(fileName);
        }
    }

    private static void releaseAudio(String fileName)
    {
        synchronized(lock)
        {
            soundCache.removeAudio(fileName);
        }
    }

    /**
     * The old mapping and its cached clip go first, then the new name is checked, stored and
     * loaded. A null or empty name throws after the old mapping is gone, leaving key with no file;
     * a failed load throws with the new name already stored.
     */
    public static void setSoundFile(String key, String fileName) throws IOException
    {
        synchronized(lock)
        {
            removeSoundFile(key);

            if (fileName == null || fileName.length() == 0)
            {
                throw new IOException("Invalid file name " + fileName);
            }

            putFile(key, fileName);

            loadAudio(fileName);
        }
    }


    /**
     * The queue is assigned before the thread starts, so the worker's first look at soundQueue
     * finds it; a null queue makes the worker stop at once.
     */
    private static void startSoundQueue()
    {
        final SoundQueueWorker soundQueueWorker = new SoundQueueWorker();

        final Thread soundQueueThread = new Thread(soundQueueWorker);

        soundQueue = new SynchronizedQueue();

        soundQueueThread.start();
    }


    /**
     * Queues the event's file whatever its active flag; a path with no file is ignored. Playback
     * happens later on the worker thread.
     */
    public static void playSound(final TreePath eventTreePath)
    {
        synchronized(lock)
        {
            final String fileName = getFile(eventTreePath.toString());

            if (fileName == null) return;

            soundQueue.offer(fileName);
        }
    }

    public static void playIfEnabled(final TreePath eventTreePath)
    {
        synchronized(lock)
        {
            final String eventPath = eventTreePath.toString();

            // Paths never set count as active, so events sound until the user turns them off.
            if (!isActiveFor(eventPath)) return;

            final String fileName = getFile(eventPath);

            if (fileName == null) return;

            soundQueue.offer(fileName);
        }
    }

    /**
     * Runs on the worker thread. A failed load is printed and the call returns without touching
     * the sound already playing.
     */
    static void playFile(String fileName)
    {
        synchronized(lock)
        {
            if (fileName == null) return;

            AudioData audioData = soundCache.getAudio(fileName);

            if(audioData == null)
            {
                try
                {
                    audioData = loadAudio(fileName);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                if(audioData == null) return;
            }

            // The previous stream is stopped and its channel closed before the new one starts, so
            // a new alert cuts off the old one.
            stopStream(currentStream);

            currentStream = new AudioDataStream(audioData);

            AudioPlayer.player.start(currentStream);
        }
    }

    /**
     * Plays a sound file entry as {@link #playFile(String)} plays its file.
     */
    static void playSoundFile(CachedSoundFile soundFile)
    {
        playFile(soundFile.getFile());
    }

    /**
     * The device channel is closed even when closing the stream throws.
     */
    private static void closeStream(final AudioDataStream audioStream)
    {
        try
        {
            audioStream.close();
        }
        catch (IOException exc)
        {
            exc.printStackTrace();
        }

        AudioDevice.device.closeChannel(audioStream);
    }

    /**
     * Standalone test: a frame with one button wired to TestSoundListener.
     */
    public static void main(String[] args)
    {
        JFrame jFrame = new JFrame();

        init(jFrame);

        JButton button = new JButton("TRTR");

        button.addActionListener(new TestSoundListener());

        jFrame.getContentPane().add(button);

        jFrame.pack();

        jFrame.setVisible(true);
    }

    /**
     * The specific stream is stopped before the channel is released; the player thread keeps
     * running.
     */
    private static void stopStream(final AudioDataStream audioStream)
    {
        if(audioStream != null)
        {
            final AudioDataStream s = audioStream;
            AudioPlayer.player.stop(s);

            closeStream(s);
        }
    }

    /**
     * Adds a tool's nodes to the alerts panel taken from OptionPanelRegistry; a reflective failure
     * from the registry is printed and the tool is left out.
     */
    public static void register(final int toolId, final String toolName, final MarketService service)
    {
        synchronized(lock)
        {
            try
            {
                final AlertsPanel alertsPanel = (AlertsPanel)OptionPanelRegistry.getPanel(AlertsPanel.class.getName());
                alertsPanel.addToolNodes(toolId, toolName, service);
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    /** An alert's path (tool, market, event) gets its nodes in the alerts panel. */
    public static void registerAlertPath(final TreePath path)
    {
        try
        {
            ((AlertsPanel)OptionPanelRegistry.getPanel(AlertsPanel.class.getName())).addPath(path);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A second call replaces the lock, the maps and the cache and starts another worker thread.
     */
    public static void init(final JFrame frame)
    {
        openWindows = new HashMap();

        AlertsManager.frame = frame;

        lock = new Object();

        tools = new HashMap();
        files = new HashMap();

        activeByPath = new HashMap();
        showMessagesByPath = new HashMap();

        // loadConfig fills only tools and files, so it can run before the cache exists.
        loadConfig("etc/client/Alerts.config");

        soundCache = new SoundCache();

        startSoundQueue();
    }

    /**
     * Reads the tools and their events from the alerts configuration resource.
     */
    private static void loadConfig(final String configFile)
    {
        // One buffer serves every lookup; readConfigValue replaces its content only on success, so
        // each value is copied out before the next lookup.
        final StringBuffer stringBuffer = new StringBuffer();

        try
        {
            final InputStream is = ResourceLoader.getResourceAsStream(configFile);

            if (is == null)
            {
                throw new RuntimeException("Unable to load setup file: " + configFile);
            }

            // The resource is read into memory once so each lookup can rescan it from the start
            // through a fresh ByteArrayInputStream.
            final ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            final byte[] chunk = new byte[4096];
            int n;
            while ((n = is.read(chunk)) != -1) bytesOut.write(chunk, 0, n);
            is.close();
            byte[] bytes = bytesOut.toByteArray();

            // Layout read here: an [IDS] section with TOOLS=A;B, a [A] section with NAME,
            // TREE_PATH and EVENTS=E1;E2, and an [E1] section with FILE and NAME.
            int lineNr = readConfigValue("IDS", "TOOLS", new ByteArrayInputStream(bytes), stringBuffer);

            if (lineNr == 0)
            {
                System.err.println("Cannot find TOOLS IDS key into configuration file: " +
                                    configFile);

                return;
            }

            final StringTokenizer toolsTok = new StringTokenizer( stringBuffer.toString(), ";");

            while(toolsTok.hasMoreTokens())
            {
                final String toolName = toolsTok.nextToken();

                final Map /*<String, Object>*/ toolProperties = new HashMap();

                // The map is registered before its values are read, so a tool with a missing key
                // stays in tools with a partial map and getToolProperty throws for what is
                // missing.
                tools.put(toolName, toolProperties);

                lineNr = readConfigValue(NAME, toolName, new ByteArrayInputStream(bytes), stringBuffer);

                if (lineNr == 0)
                {
                    System.err.println("Cannot find NAME " + toolName + "key into configuration file: " +
                                        configFile);

                    continue;
                }

                toolProperties.put(NAME, stringBuffer.toString());

                lineNr = readConfigValue(treePathKey, toolName, new ByteArrayInputStream(bytes), stringBuffer);

                if (lineNr == 0)
                {
                    System.err.println("Cannot find TREE_PATH " + toolName + "key into configuration file: " +
                                        configFile);

                    continue;
                }

                toolProperties.put(treePathKey, stringBuffer.toString());

                lineNr = readConfigValue(eventsKey, toolName, new ByteArrayInputStream(bytes), stringBuffer);

                if (lineNr == 0)
                {
                    System.err.println("Cannot find NAME " + toolName + "key into configuration file: " +
                        configFile);

                    continue;
                }

                StringTokenizer eventsTok = new StringTokenizer( stringBuffer.toString(), ";");

                final List alertsList = new LinkedList();

                while(eventsTok.hasMoreTokens())
                {
                    String alertID = eventsTok.nextToken();

                    lineNr = readConfigValue(fileKey, alertID, new ByteArrayInputStream(bytes), stringBuffer);

                    if (lineNr == 0)
                    {
                        System.err.println("Cannot find FILE " + alertID + "key into configuration file: " +
                            configFile);

                        continue;
                    }

                    final String file = stringBuffer.toString();

                    // The file is recorded under the alert ID even when the alert's NAME is
                    // missing and no SoundEvent gets created.
                    files.put(alertID, file);

                    lineNr = readConfigValue(NAME, alertID, new ByteArrayInputStream(bytes), stringBuffer);

                    if (lineNr == 0)
                    {
                        System.err.println("Cannot find NAME " + alertID + "key into configuration file: " +
                            configFile);

                        continue;
                    }

                    // Only alerts with both FILE and NAME become SoundEvents in the tool's list.
                    alertsList.add(new SoundEvent(alertID, stringBuffer.toString(), file));
                }

                toolProperties.put(eventsKey, alertsList);
            }
        }
        catch (FileNotFoundException e)
        {
            System.err.println("Cannot find configuration file: " + configFile);
        }
        catch (IOException ioe)
        {
            System.err.println("I/O error");
        }
    }

    /**
     * Looks up key inside the [header] section and puts its value into buffer.
     *
     * @return the line number of the value, or 0 if section or key are missing
     */
    private static int readConfigValue(final String key, final String header, final InputStream inputStream,
                                       final StringBuffer buffer) throws IOException
    {
        LineNumberReader reader = null;

        boolean foundHeader = false, foundValue = false;

        try
        {
            reader = new LineNumberReader(new InputStreamReader(inputStream));

            // A header is a whole line in square brackets; only the first section whose name
            // equals header is searched.
            final Pattern sectionPattern = Pattern.compile("^\\[(.+)\\]$");

            String line;

            while (!foundHeader && (line = reader.readLine()) != null)
            {
                final Matcher matcher = sectionPattern.matcher(line);

                if (matcher.matches() && matcher.group(1).equals(header))
                {
                    foundHeader = true;
                }
            }

            if (!foundHeader)
            {
                return 0;
            }

            // The whole line must match: group 1 runs to the last '=', and the lazy group 2 leaves
            // out one trailing ';'. 'EVENTS=E1;E2;' gives key 'EVENTS' and value 'E1;E2';
            // 'FILE=a=b' gives key 'FILE=a', so such a line never matches FILE.
            final Pattern valuePattern = Pattern.compile("^(.+)=(.+?);?");

            String line1;

            while (!foundValue && (line1 = reader.readLine()) != null)
            {
                final Matcher matcher = valuePattern.matcher(line1);

                if (matcher.matches() && matcher.groupCount() == 2 &&
                    matcher.group(1).equals(key))
                {
                    foundValue = true;
                    // Only a found value replaces the buffer; a miss leaves the previous content.
                    buffer.delete(0, buffer.length());
                    buffer.append(matcher.group(2));
                }

                // stop at the start of the next section
                if (sectionPattern.matcher(line1).matches())
                {
                    break;
                }
            }

            if (!foundValue) return 0;

            // Non-zero on success, since at least the header line was read first; callers test
            // only for 0.
            return reader.getLineNumber();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch(IOException ioe) {}
            }
        }
    }

    private static String removeFile(String key)
    {
        synchronized(lock)
        {
            return (String) files.remove(key);
        }
    }

    private static void putFile(String path, String fileName)
    {
        synchronized(lock)
        {
            files.put(path, fileName);
        }
    }

    public static String getFile(String path)
    {
        synchronized(lock)
        {
            return (String) files.get(path);
        }
    }

    public static boolean isActiveFor(String path)
    {
        synchronized(lock)
        {
            Boolean active = (Boolean) activeByPath.get(path);

            if (active == null)
            {
                active = true;
            }

            return active.booleanValue();
        }
    }

    /**
     * A stored flag wins; otherwise types 1, 4, 5, 6, 7 and 8 are shown and any other type is not,
     * so a path with no entry and type "3" gives FALSE. type must be non-null when no flag is
     * stored.
     */
    public static Boolean getShowMessages(String eventPath, String type)
    {
        synchronized(lock)
        {
            Boolean show = (Boolean) showMessagesByPath.get(eventPath);

            if (show == null)
            {
                show = type.equals(TYPE_1) || type.equals(TYPE_4) || type.equals(TYPE_7) ||
                        type.equals(TYPE_8) || type.equals(TYPE_6) || type.equals(TYPE_5)
                        ? Boolean.TRUE : Boolean.FALSE;
            }

            return show;
        }
    }

    /**
     * Reads the config-derived map without the lock and never returns null: an unknown tool or
     * missing property throws instead.
     */
    public static Object getToolProperty(String toolName, String propertyName)
    {
        final Map /*<String, Object>*/ properties = (Map /*<String, Object>*/)tools.get(toolName);

        if (properties == null)
        {
            throw new RuntimeException("Properties not found for toolName "+ toolName+
                                       ". Please check Alerts.config file");
        }
        else
        {
            Object value = properties.get(propertyName);

            if (value == null)
            {
                throw new RuntimeException("Property <" + propertyName + "> not found for toolName " + toolName +
                                           ". Please check Alerts.config file");
            }
            else return value;
        }
    }

    public static void setShowMessages(final String path, final boolean showMessages)
    {
        synchronized(lock)
        {
            showMessagesByPath.put(path, Boolean.valueOf(showMessages));
        }
    }

    public static void setActive(final String path, final boolean active)
    {
        synchronized(lock)
        {
            activeByPath.put(path, Boolean.valueOf(active));
        }
    }

    /**
     * Brings back the open alert message dialogs (the desk's messages button); nothing before init.
     */
    public static void show()
    {
        if (lock == null) return;

        synchronized(lock)
        {
            // Only dialogs still in openWindows come back; closed or cleared ones were already
            // removed.
            for (java.util.Iterator it = openWindows.values().iterator(); it.hasNext();)
            {
                ((SoundOptionDialog)it.next()).setVisible(true);
            }
        }
    }

    /** Closes the message of the event's path, if one is open. */
    public static void clearAlerts(final TreePath eventTreePath)
    {
        // dispose fires no windowClosing event, so the entry is removed here rather than by
        // FrameCloseListener.
        synchronized(lock)
        {
            Window window = (Window)openWindows.remove(eventTreePath.toString());
            if (window != null)
                window.dispose();
        }
    }

    /**
     * Raises the event: its sound, if its path is enabled, and its message, if messages are shown
     * for its type.
     */
    public static void addAlert(final TreePath eventTreePath, final String type, final String text,
                                final String title, Window parentFrame)
    {
        // Sound and message are decided separately: a path whose sound is off may still show its
        // message.
        playIfEnabled(eventTreePath);
        showMessage(eventTreePath, type, text, title, parentFrame, 0, 0);
    }

    /**
     * Shows the message in a dialog per event path; an already open dialog gets the text prepended.
     */
    public static void showMessage(final TreePath eventTreePath, final String type, final String text,
                             final String title, Window parentFrame, int xPos, int yPos)
    {
        synchronized(lock)
        {
            final String path = eventTreePath.toString();

            final Boolean showMessage = getShowMessages(path, type);

            if (showMessage.booleanValue())
            {
                boolean isNew = false;

                SoundOptionDialog soundOptionDialog = (SoundOptionDialog)openWindows.get(path);

                if (soundOptionDialog == null)
                {
                    isNew = true;

                    // A null parent falls back to the init frame; the parent must be a JFrame,
                    // since it is cast for createForFrame.
                    if(parentFrame == null) parentFrame = frame;

                    final JTextArea textArea = new JTextArea(text);

                    final JScrollPane scrollPane = new JScrollPane(textArea);

                    scrollPane.setPreferredSize(new Dimension(400, 150));

                    soundOptionDialog = SoundOptionDialog.createForFrame(
                                  (JFrame)parentFrame, false, title, scrollPane, xPos, yPos);

                    // Removes the path's entry when the user closes the dialog, so the next
                    // message opens a new one.
                    soundOptionDialog.addWindowListener(new FrameCloseListener(path));

                    soundOptionDialog.setLocationRelativeTo(parentFrame);
                }

                if (isNew)
                {
                    openWindows.put(path, soundOptionDialog);
                }
                else
                {
                    // New text goes on top: the line break is inserted at offset 0 first, then the
                    // text before it. With "B" shown and "A" arriving, the area reads A, a line
                    // break, then B.
                    final JScrollPane scrollPane = (JScrollPane)soundOptionDialog.getOptionPane().getMessage();

                    ((JTextArea)scrollPane.getViewport().getView()).insert("\n", 0);
                    ((JTextArea)scrollPane.getViewport().getView()).insert(text, 0);
                }

                // A dialog the user hid is shown again when a new message arrives.
                if (!soundOptionDialog.isVisible())
                {
                    soundOptionDialog.setVisible(true);
                }
            }
        }
    }
}
