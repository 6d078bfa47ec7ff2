/*
 * Measures network throughput by moving data over one connection on a worker thread and recording
 * how many bytes moved in how many milliseconds. start() resets the download counters and launches
 * a DownloadTask thread, which calls download() with the configured URL and downloadStats.
 * upload() instead pushes data to a raw TCP socket on whatever thread calls it. Both transfer
 * loops share the volatile working flag: stop() clears it, and each loop also clears it when it
 * ends. Errors from either path go to the ErrorListener while one is still set.
 */
package com.vellatia.wifipoint.wifi.speed;

import com.vellatia.wifipoint.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class SpeedMeasure {

    /**
     * Only gates the retry and finish log lines.
     */
    private static final boolean enabled = true;

    public static interface ErrorListener {
        void onError(Exception e);
    }

    /**
     * Invoked from the thread running the transfer when a connection fails on both attempts or a
     * read or write throws; after clearListener() errors are only printed.
     */
    public ErrorListener listener;

    private static final String TAG = "WifiSpeedMeasure";
    private static final String HANDSHAKE = "quickbird_speedtest";

    private static final int CONNECT_TIMEOUT_MS = 2000;
    private static final int READ_TIMEOUT_MS = 10000;
    /**
     * Each transfer opens its connection at most twice: the first IOException is logged and
     * retried, the second is rethrown.
     */
    private static final int MAX_CONNECT_ATTEMPTS = 2;

    private static final int MS_PER_SECOND = 1000;
    private static final long DEFAULT_WINDOW = 1024;
    private static final long STARTUP_WINDOW = 104857600;

    /**
     * Running totals for one transfer direction; bytes and elapsedMs are volatile so a thread
     * polling getBytesPerSecond() sees what the transfer loop last added.
     */
    public class TransferStats {
        private long baseline = 0;
        public volatile long bytes = 0;
        public volatile long elapsedMs = 0;
        private long window = DEFAULT_WINDOW;
        private int samples = 0;

        public void reset() {
            baseline = 0;
            bytes = 0;
            elapsedMs = 0;
            window = DEFAULT_WINDOW;
            samples = 0;
        }

        /**
         * Average rate over the whole run, e.g. 5,000,000 bytes over 2000 ms gives 5,000,000 *
         * 1000 / 2000 = 2,500,000 bytes per second; before the first 20 ms sample elapsedMs is 0
         * and the rate is reported as 0 instead of dividing by zero.
         */
        public long getBytesPerSecond() {
            return elapsedMs != 0 ? (bytes * MS_PER_SECOND) / elapsedMs : 0;
        }

    }

    TransferStats downloadStats = new TransferStats();
    private TransferStats uploadStats = new TransferStats();

    private volatile boolean working = false;

    private volatile int status = 0;

    public SpeedMeasure(ErrorListener l) {
        listener = l;
    }

    public TransferStats getDownloadStats() {
        return downloadStats;
    }

    public void clearListener() {
        listener = null;
    }

    public void stop() {
        working = false;
    }

    /**
     * Counters are reset before the thread starts, so a reader polling right away sees 0 rather
     * than the previous run's rate.
     */
    public void start() {
        working = true;
        status = 0;
        downloadStats.reset();
        new Thread(new DownloadTask(this)).start();
    }

    /**
     * Blocks until the stream ends, working goes false or an exception is thrown, so it has to run
     * off the Android main thread.
     */
    public void download(String address, TransferStats downloadStats) {
        Logger.info(TAG, "URL_DOWN : " + address);
        HttpURLConnection client = null;
        InputStream in = null;
        int connectAttempts = 0;
        try {
            do {
                try {
                    URL url = new URL(address);
                    client = (HttpURLConnection) url.openConnection();
                    client.setDoInput(true);
                    client.setDoOutput(false);
                    client.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    client.setReadTimeout(READ_TIMEOUT_MS);
                    // On HttpURLConnection this call already connects, so both timeouts have to be
                    // set before it; it returns -1 when the server sends no length.
                    int fileLength = client.getContentLength();
                    in = client.getInputStream();
                    downloadStats.window = fileLength;
                    // Setting the counter to the maximum is what ends the retry loop after a
                    // successful connect.
                    connectAttempts = MAX_CONNECT_ATTEMPTS;
                } catch (IOException e) {
                    try {
                        if (in != null) {
                            in.close();
                            in = null;
                        }
                        if (client != null) {
                            client.disconnect();
                            client = null;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // With two allowed attempts, the first failure makes this 1 and loops again;
                    // the second makes it 2 and rethrows to the outer catch, which notifies the
                    // listener.
                    ++connectAttempts;
                    if (connectAttempts == MAX_CONNECT_ATTEMPTS) {
                        throw e;
                    }
                    if (enabled) {
                        Logger.info(TAG, "down CONNECT_ATTEMPT:" + connectAttempts);
                    }
                }
            } while (connectAttempts < MAX_CONNECT_ATTEMPTS);
            byte[] buffer = new byte[1024];
            int n;
            int count = 0;
            long startTime = System.currentTimeMillis();
            while (working) {
                // Blocks until data arrives; a server that stalls for 10 s ends the loop with a
                // SocketTimeoutException, and stop() takes effect only once the pending read
                // returns.
                n = in.read(buffer);
                if (n == -1) {
                    break;
                }
                long endTime = System.currentTimeMillis();
                long diffTime = endTime - startTime;
                count += n;
                // Bytes are batched in count and added to the stats only when at least 20 ms have
                // passed since the last flush, so elapsedMs is a sum of intervals of 20 ms or
                // more.
                if (diffTime >= 20) {
                    downloadStats.bytes += count;
                    downloadStats.elapsedMs += diffTime;
                    count = 0;
                    startTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onError(e);
            }
        } finally {
            if (enabled) {
                Logger.info(TAG, "down mWorking:" + working);
            }
            // Clearing working tells pollers the measurement is over, whether it finished, failed
            // or was stopped.
            if (working) {
                working = false;
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (client != null) {
                    client.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Not launched by start(), so the caller supplies the thread and must have working set to true
     * first; otherwise the send loop exits right after the handshake.
     */
    public void upload(String address, int port, TransferStats uploadStats) {
        Logger.info(TAG, "URL_UP : " + address + ", PORT_UP : " + port);
        uploadStats.window = STARTUP_WINDOW;
        Socket socket = null;
        OutputStream out = null;
        int connectAttempts = 0;
        try {
            do {
                try {
                    socket = new Socket();
                    socket.setSoTimeout(READ_TIMEOUT_MS);
                    socket.setKeepAlive(true);
                    // The 2 s limit applies to the TCP connect; the 10 s SO_TIMEOUT set above
                    // governs only reads, which this method never performs.
                    socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
                    out = socket.getOutputStream();
                    connectAttempts = MAX_CONNECT_ATTEMPTS;
                } catch (IOException e) {
                    try {
                        if (out != null) {
                            out.close();
                            out = null;
                        }
                        if (socket != null) {
                            socket.close();
                            socket = null;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    ++connectAttempts;
                    if (connectAttempts == MAX_CONNECT_ATTEMPTS) {
                        throw e;
                    }
                    if (enabled) {
                        Logger.info(TAG, "up CONNECT_ATTEMPT:" + connectAttempts);
                    }
                }
            } while (connectAttempts < MAX_CONNECT_ATTEMPTS);


            // The handshake bytes go out before any counted data and are not included in
            // uploadStats.
            out.write(HANDSHAKE.getBytes());
            byte[] buffer = new byte[1024];
            int count = 0;

            long startTime = System.currentTimeMillis();
            while (working) {
                // Sends the same 1024-byte zero-filled buffer on every pass, so the count measures
                // bytes handed to the socket, not bytes the peer has received.
                out.write(buffer, 0, buffer.length);
                out.flush();
                long endTime = System.currentTimeMillis();
                long diffTime = endTime - startTime;

                count += buffer.length;
                // Same 20 ms batching as download().
                if (diffTime >= 20) {
                    uploadStats.bytes += count;
                    uploadStats.elapsedMs += diffTime;
                    count = 0;
                    startTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != listener) {
                listener.onError(e);
            }
        } finally {
            if (enabled) {
                Logger.info(TAG, "up mWorking:" + working);
            }
            if (working) {
                working = false;
            }
            try {
                if (out != null) {
                    out.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
