/*
 * Keeps one static table from file names to File objects under a single cache directory.
 * setCacheDirectory or setCacheDirectoryAlt must succeed first: each records the directory and
 * marks the cache ready. openCacheFile and openCacheFileAlt then return the remembered File for a
 * name, or create and probe a new one beneath the directory. A File is remembered only after its
 * probe succeeds. Both pairs of methods share the same static fields.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class FileCache {
    static File cacheDirectory;
    /**
     * Both open methods read and fill this one table, so a name opened through either method
     * returns the same cached File through the other.
     */
    static Hashtable openFiles = new Hashtable(16);
    public static final int CACHE_MODE = 42;
    static final int CACHE_FLAG = 48;
    static int cacheCounter;
    static int[] cacheBuffer;
    static boolean initialized = false;

    FileCache() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrapException(runtimeexception,
                    new StringBuilder().append("bx.<init>(")
                            .append(')').toString());
        }
    }

    /**
     * Throws unless a set method has succeeded first. A name seen before returns its remembered
     * File without touching the disk.
     */
    public static File openCacheFile(String name) {
        if (!FileCache.initialized)
            throw new RuntimeException("");
        File cached = (File) openFiles.get(name);
        if (cached != null)
            return cached;
        File file = new File(FileCache.cacheDirectory, name);
        RandomAccessFile raf = null;
        try {
            // The parent is the cache directory plus any folders in name, and it must already
            // exist: for "a/b.dat" a folder "a" is needed, since nothing here creates directories.
            File parent = new File(file.getParent());
            if (!parent.exists())
                throw new RuntimeException("");
            // Check that the file can be read and written.
            raf = new RandomAccessFile(file, "rw");
            // Mode "rw" creates the file when it is missing. For a non-empty file the first byte
            // is written back unchanged, and seek(0L) returns to the start between steps.
            int value = raf.read();
            raf.seek(0L);
            raf.write(value);
            raf.seek(0L);
            raf.close();
            // Only a File that passed the probe is stored, so a name that failed is probed again
            // on its next request.
            openFiles.put(name, file);
            return file;
        } catch (Exception e) {
            // Every failure ends here, including the missing-parent exception above: the handle is
            // closed if it was opened, and a new RuntimeException without a cause is thrown.
            try {
                if (raf != null) {
                    raf.close();
                    raf = null;
                }
            } catch (Exception exception) {
                /* empty */
            }
            throw new RuntimeException();
        }
    }

    public static void setCacheDirectory(File directory) {
        // The field is assigned before the existence check, so a failing call still replaces
        // cacheDirectory while initialized keeps its earlier value; a null directory throws at
        // exists().
        cacheDirectory = directory;
        if (!cacheDirectory.exists())
            throw new RuntimeException("");
        initialized = true;
    }

    /**
     * Same steps as openCacheFile, over the same table and state.
     */
    public static File openCacheFileAlt(String name) {
        if (!initialized)
            throw new RuntimeException("");
        File cached = (File) openFiles.get(name);
        if (cached != null)
            return cached;
        File file = new File(cacheDirectory, name);
        RandomAccessFile raf = null;
        try {
            File parent = new File(file.getParent());
            if (!parent.exists())
                throw new RuntimeException("");
            raf = new RandomAccessFile(file, "rw");
            int value = raf.read();
            raf.seek(0L);
            raf.write(value);
            raf.seek(0L);
            raf.close();
            openFiles.put(name, file);
            return file;
        } catch (Exception e) {
            try {
                if (raf != null) {
                    raf.close();
                    raf = null;
                }
            } catch (Exception exception) {
                /* empty */
            }
            throw new RuntimeException();
        }
    }

    /**
     * Same steps as setCacheDirectory.
     */
    public static void setCacheDirectoryAlt(File directory) {
        cacheDirectory = directory;
        if (!cacheDirectory.exists())
            throw new RuntimeException("");
        initialized = true;
    }

}
