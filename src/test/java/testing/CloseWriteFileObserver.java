/*
 * A Robolectric shadow that gives FileObserver close-write events by polling. Either constructor
 * collects the watched directories, and the mask is ignored: only CLOSE_WRITE is ever delivered.
 * startWatching takes a baseline snapshot and starts one daemon thread that, every 20 ms, queues
 * files whose size/time value changed and passes each to the real observer's onEvent once no
 * descriptor in /proc/self/fd points at it. stopWatching clears the watcher field, which the
 * thread checks on every turn, and it shares a lock with the reporting block.
 */
package testing;

import android.os.FileObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The kernel's inotify for FileObserver, as far as the app uses it: CLOSE_WRITE for a file of a
 * watched directory once it has been written and no descriptor of this process holds it open
 * (Robolectric's own shadow reports only create/modify/delete).
 */
@Implements(FileObserver.class)
public class CloseWriteFileObserver {
    @RealObject
    private FileObserver realObserver;
    private final List<File> dirs = new ArrayList<>();
    /**
     * The thread runs only while this field points at it; volatile lets the thread see the null
     * written by stopWatching.
     */
    private volatile Thread watcher;

    @Implementation
    protected void __constructor__(String path, int mask) {
        dirs.add(new File(path));
    }

    @Implementation
    protected void __constructor__(List<File> files, int mask) {
        dirs.addAll(files);
    }

    @Implementation
    protected synchronized void startWatching() {
        if (watcher != null) {
            return;
        }
        // The baseline means that files already present when watching starts are reported only if
        // they change afterwards.
        final Map<String, Long> seen = snapshot();
        watcher = new Thread(() -> {
            Map<String, Long> pending = new HashMap<>();
            while (watcher == Thread.currentThread()) {
                Map<String, Long> now = snapshot();
                for (Map.Entry<String, Long> file : now.entrySet()) {
                    // a file renamed within the folder keeps its inode: a move is no write (inotify: MOVED_TO)
                    if (!file.getValue().equals(seen.get(file.getKey()))
                            && (seen.containsKey(file.getKey()) || !seen.containsValue(file.getValue()))) {
                        // Deleted files are missing from now and are never queued; a file that
                        // changes again before it is reported just has its entry overwritten.
                        pending.put(file.getKey(), file.getValue());
                    }
                }
                seen.clear();
                seen.putAll(now);
                for (String name : new ArrayList<>(pending.keySet())) {
                    // Only descriptors of this JVM count: a file this process still holds open
                    // stays queued and is retried next turn, while a file written by another
                    // process is reported as soon as its change is seen.
                    if (!openHere(name)) {
                        pending.remove(name);
                        // as inotify, nothing is reported once stopWatching has returned
                        synchronized (this) {
                            if (watcher != Thread.currentThread()) {
                                return;
                            }
                            // Only the bare file name is passed, as FileObserver reports names
                            // relative to the watched directory.
                            realObserver.onEvent(FileObserver.CLOSE_WRITE, new File(name).getName());
                        }
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without reporting anything further.
                    return;
                }
            }
        }, "inotify");
        // A daemon thread, so a watcher that is never stopped does not keep the test JVM alive.
        watcher.setDaemon(true);
        watcher.start();
    }

    @Implementation
    protected synchronized void stopWatching() {
        watcher = null;
    }

    /** Path → size and modification time of each file in the watched directories. */
    private Map<String, Long> snapshot() {
        Map<String, Long> files = new HashMap<>();
        for (File dir : dirs) {
            File[] list = dir.listFiles();
            if (list != null) {
                for (File f : list) {
                    // Any change in size or in modification time changes this value; e.g. a file
                    // growing from 100 to 200 bytes with the same time gains 3100.
                    files.put(f.getAbsolutePath(), f.length() * 31 + f.lastModified());
                }
            }
        }
        return files;
    }

    private static boolean openHere(String path) {
        // Where /proc is absent, listFiles gives null and every queued file is reported at once.
        File[] fds = new File("/proc/self/fd").listFiles();
        if (fds == null) {
            return false;
        }
        for (File fd : fds) {
            try {
                Path target = Files.readSymbolicLink(fd.toPath());
                if (target.toString().equals(path)) {
                    return true;
                }
            } catch (IOException | UnsupportedOperationException e) {
                // closed meanwhile
            }
        }
        return false;
    }
}
