package ag.sportradar.sdk.internal.cache;

import ag.sportradar.sdk.internal.bridge.interfaces.BridgeProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A gzip file cache in which each file's last-modified time holds its expiry time instead of when
 * it was written.
 */
public final class SRStorageCache {

    private static final Logger logger = LoggerFactory.getLogger(SRStorageCache.class);
    private static final int CLEANUP_HOURS_INTERVAL = 2;
    private static SRStorageCache instance;

    private final BridgeProvider bridgeProvider;
    private long lastCleanupTimestamp;

    private SRStorageCache(BridgeProvider bridgeProvider) {
        this.bridgeProvider = bridgeProvider;
        this.lastCleanupTimestamp = 0L;
        performCleanup();
    }

    /**
     * Requests file from cache. If file doesn't exist or is expired, null is returned.
     *
     * @param fileName The file name.
     * @return The file in a form of an InputStream.
     */
    public InputStream getFileStream(String fileName) {
        performCleanup();
        File cachesFile = new File(getCacheDir(), fileName);
        InputStream fileInputStream = null;
        boolean invalid = false;
        if (cachesFile.exists()) {
            // Because the modified time is the expiry time, any time now past it means the file
            // has expired.
            invalid = (new Date().getTime() > cachesFile.lastModified());
            if (invalid) {
                cachesFile.delete();
            }
        }

        try {
            // A file that was just deleted as expired gives null, the same as a missing file.
            if (!invalid && cachesFile.exists()) {
                fileInputStream = new GZIPInputStream(new FileInputStream(cachesFile));
            }
        } catch (IOException e) {
            logger.warn("Error storing file to cache.");
        }

        return fileInputStream;
    }

    /**
     * Stores file to cache.
     *
     * @param fileName The file name.
     * @param expires  The time that should pass for the file to expire.
     * @param input    The input stream.
     * @return true if successful.
     */
    public boolean storeToFile(String fileName, long expires, InputStream input) {
        boolean successful;
        File cachesFile = new File(getCacheDir(), fileName);

        try {
            OutputStream output = new GZIPOutputStream(new FileOutputStream(cachesFile));
            try {
                final byte[] buffer = new byte[1024];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
                successful = true;
            } catch (Exception e) {
                logger.warn("Error storing file to cache.");
                successful = false;
            } finally {
                output.close();
            }
        } catch (Exception e) {
            logger.warn("Error storing file to cache.");
            successful = false;
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                logger.warn("Error storing file to cache.");
                successful = false;
            }
        }

        // Set cached file expiration.
        final long milliSeconds = 1000;
        // The expiry is stamped only when the write succeeded, and a failed write's file is removed;
        // expires is in seconds, so 60 means one minute from now.
        if (successful) {
            cachesFile.setLastModified(new Date().getTime() + (milliSeconds * expires));
        } else {
            cachesFile.delete();
        }
        return successful;
    }

    private File getCacheDir() {
        File cacheDir = new File(bridgeProvider.getCacheDir() + File.separator + "sr_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        return cacheDir;
    }

    private void performCleanup() {
        // Runs at most once every 2 hours; a timestamp of 0 forces the first run from the
        // constructor.
        if (lastCleanupTimestamp > 0 && (new Date().getTime() - lastCleanupTimestamp < (CLEANUP_HOURS_INTERVAL * 60 * 60 * 1000))) {
            return;
        }

        logger.debug("Performing cache cleanup.");
        lastCleanupTimestamp = new Date().getTime();
        File cacheDir = getCacheDir();
        // listFiles returns null if the directory could not be created or read, and this loop
        // would then throw.
        for (File file : cacheDir.listFiles()) {
            boolean invalid = (new Date().getTime() > file.lastModified());
            if (invalid) {
                file.delete();
            }
        }
    }

    /**
     * Initializes storage cache
     * @param bridgeProvider The bridge provider to use
     */
    public static void init(BridgeProvider bridgeProvider) {
        // Each call replaces the instance and runs a fresh cleanup.
        instance = new SRStorageCache(bridgeProvider);
    }

    /**
     * Fetches shared instance of SRStorageCache
     * @return The SRStorageCache
     */
    public static SRStorageCache getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Storage cache was not initialized.");
        }
        return instance;
    }
}
