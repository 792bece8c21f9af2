/*
 * Fetches a CSV file over HTTP or HTTPS and hands its text to a callback, unpacking it first when
 * the body is a ZIP archive. downloadCSV drives the flow on a background thread. openConnection
 * sets timeouts and headers through the replaceable sConnectionFactory, and readAllBytes pulls the
 * body under a size cap. isZip then picks the branch, extractFirstCsvFromZip returns the first CSV
 * entry or null, and invoke delivers the result pair. Failures are reported as a result pair
 * through the callback rather than thrown to the caller.
 */
package com.belrivia.atom.sdk.zip;

import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.safedk.android.internal.partials.VerveNetworkBridge;
import com.belrivia.atom.sdk.AtomLogger;
import com.belrivia.atom.sdk.utils.Threads;
import com.belrivia.atom.sdk.utils.fi.AtomConsumer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * Downloads a .csv or .zip URL and provides the raw CSV string.
 * For ZIPs the first .csv entry is auto-extracted with security guards
 * against ZIP bombs, oversized payloads, and excessive entry counts.
 *
 * Contract: {@code callback.accept(new String[]{statusCode, csvContent})}
 *   - success:    ["200",  csvString]
 *   - HTTP error: [status, ""]
 *   - failure:    ["0",    ""]
 */
public class AtomCSVImporter {

    public static final String TAG = "AtomCSVImporter";

    /**
     * Timeouts are in milliseconds: 30 s to connect and 60 s between reads; a timeout surfaces as
     * an IOException and ends in ["0", ""].
     */
    public static final int CONNECT_TIMEOUT_MS  = 30_000;
    public static final int READ_TIMEOUT_MS     = 60_000;
    /**
     * Counts every entry, directories included, so the 101st entry of any kind aborts extraction.
     */
    public static final int MAX_ZIP_ENTRIES      = 100;
    /**
     * 52,428,800 bytes; the same cap applies to the downloaded body and to the single decompressed
     * CSV entry.
     */
    public static final int MAX_RESPONSE_BYTES   = 50 * 1024 * 1024; // 50 MB cap
    /**
     * Largest allowed ratio of decompressed to compressed size for the chosen entry, e.g. 50
     * compressed bytes may expand to at most 5,000.
     */
    public static final double MAX_COMPRESSION_RATIO = 100.0;

    // -------------------------------------------------------------------------
    // Seam for testing
    // -------------------------------------------------------------------------

    public interface ConnectionFactory {
        HttpURLConnection open(String urlString) throws Exception;
    }

    /**
     * Mutable static shared by every call, so tests can swap in a stubbed connection; the default
     * casts whatever URL.openConnection returns to HttpURLConnection.
     */
    @VisibleForTesting
    public static ConnectionFactory sConnectionFactory =
            (urlString) -> (HttpURLConnection) new URL(urlString).openConnection();

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /**
     * Download {@code downloadUrl} (plain CSV or ZIP) on a background thread and call
     * {@code callback.accept(new String[]{statusCode, csvContent})} from that thread.
     *
     * @param downloadUrl  URL of a .csv or .zip file
     * @param headersJson  optional JSON key→value request headers, pass null to skip
     * @param callback     receives ["200", csv] on success, [status, ""] on a non-2xx
     *                     response, or ["0", ""] on any other failure
     */
    public static void downloadCSV(String downloadUrl, @Nullable String headersJson,
                                   AtomConsumer<String[]> callback) {
        Threads.runOnBackgroundThread(() -> {
            try {
                // Rejects anything other than http or https URLs, e.g. file: or ftp:, before any
                // connection is opened, and reports ["0", ""].
                if (!URLUtil.isHttpUrl(downloadUrl) && !URLUtil.isHttpsUrl(downloadUrl)) {
                    AtomLogger.errorLog(TAG, "downloadCSV: unsupported scheme: " + downloadUrl);
                    invoke(callback, new String[]{"0", ""});
                    return;
                }

                HttpURLConnection conn = openConnection(downloadUrl, headersJson);
                byte[] rawBytes;
                try {
                    // Reading the response code sends the request, so a connect failure throws
                    // here and lands in the outer catch.
                    int statusCode = VerveNetworkBridge.httpUrlConnectionGetResponseCode(conn);
                    // Any 2xx passes, e.g. a 204 reads an empty body and is still reported as
                    // "200", while a 404 is reported as ["404", ""].
                    if (statusCode < 200 || statusCode >= 300) {
                        AtomLogger.errorLog(TAG, "downloadCSV: HTTP " + statusCode);
                        invoke(callback, new String[]{String.valueOf(statusCode), ""});
                        return;
                    }

                    try (InputStream in = VerveNetworkBridge.urlConnectionGetInputStream(conn)) {
                        rawBytes = readAllBytes(in);
                    }
                } finally {
                    // Runs on every exit from the inner block, including the non-2xx return, so
                    // the connection is released before the body is parsed.
                    VerveNetworkBridge.httpUrlConnectionDisconnect(conn);
                }

                // A null from extraction (no CSV entry, a limit tripped, unreadable archive)
                // becomes ["0", ""]; plain bodies are decoded as UTF-8 with no check beyond the
                // readAllBytes cap.
                String csvContent = isZip(rawBytes, downloadUrl)
                        ? extractFirstCsvFromZip(rawBytes)
                        : new String(rawBytes, StandardCharsets.UTF_8);

                boolean success = csvContent != null;
                invoke(callback, new String[]{success ? "200" : "0", csvContent != null ? csvContent : ""});

            } catch (Exception e) {
                // Factory, network and size-cap exceptions all end here: the message is logged and
                // the caller receives ["0", ""].
                AtomLogger.errorLog(TAG, "downloadCSV failed: " + e.getMessage());
                invoke(callback, new String[]{"0", ""});
            }
        });
    }

    // -------------------------------------------------------------------------
    // Connection
    // -------------------------------------------------------------------------

    public static HttpURLConnection openConnection(String downloadUrl,
                                                   @Nullable String headersJson) throws Exception {
        // Only configures the connection; nothing is sent until the response code or stream is
        // requested, which is why the headers set below still apply.
        HttpURLConnection conn = sConnectionFactory.open(downloadUrl);
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        conn.setReadTimeout(READ_TIMEOUT_MS);
        conn.setRequestMethod("GET");
        conn.setInstanceFollowRedirects(true);

        // Each JSON key becomes a request header, and optString turns non-string values into text,
        // e.g. {"X-Retry":3} sends "3". Invalid JSON is logged and the request proceeds without
        // those headers.
        if (headersJson != null && !headersJson.isEmpty()) {
            try {
                JSONObject headers = new JSONObject(headersJson);
                Iterator<String> it = headers.keys();
                for (; it.hasNext(); ) {
                    String key = it.next();
                    conn.setRequestProperty(key, headers.optString(key, ""));
                }
            } catch (Exception e) {
                AtomLogger.errorLog(TAG, "openConnection: bad headers: " + e.getMessage());
            }
        }
        return conn;
    }

    // -------------------------------------------------------------------------
    // Stream reading with size cap
    // -------------------------------------------------------------------------

    public static byte[] readAllBytes(InputStream in) throws IOException {
        // Each 16 KB chunk is counted before it is written, so the buffer never exceeds the cap:
        // 3,200 full chunks reach exactly 52,428,800 bytes and pass, while one more byte throws.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16_384];
        int total = 0;
        for (int n; (n = in.read(buf)) != -1; ) {
            total += n;
            if (total > MAX_RESPONSE_BYTES) {
                throw new IOException("Response exceeds max size (" + MAX_RESPONSE_BYTES + " bytes)");
            }
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // -------------------------------------------------------------------------
    // ZIP helpers
    // -------------------------------------------------------------------------

    public static boolean isZip(byte[] bytes, String url) {
        // Checks the four-byte ZIP local-file-header signature first, so an archive served from
        // any URL is detected; otherwise the decision falls back to the URL.
        if (bytes.length >= 4
                && bytes[0] == 0x50 && bytes[1] == 0x4B
                && bytes[2] == 0x03  && bytes[3] == 0x04) {
            return true;
        }
        // Drops the query before testing the extension, e.g. ".../data.ZIP?token=x" becomes
        // ".../data.zip" and counts as a ZIP.
        String path = url.toLowerCase();
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        return path.endsWith(".zip");
    }

    /**
     * Returns the UTF-8 text of the first entry whose name ends in .csv in any case, or null when
     * there is none, a limit trips, or the archive cannot be read; later CSV entries are ignored.
     */
    @Nullable
    public static String extractFirstCsvFromZip(byte[] zipBytes) {
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipBytes))) {
            int entryCount = 0;
            for (ZipEntry entry; (entry = zis.getNextEntry()) != null; ) {
                if (++entryCount > MAX_ZIP_ENTRIES) {
                    AtomLogger.errorLog(TAG, "extractFirstCsvFromZip: entry limit reached, aborting");
                    return null;
                }
                if (entry.isDirectory()) {
                    zis.closeEntry();
                    continue;
                }
                if (entry.getName().toLowerCase().endsWith(".csv")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[16_384];
                    long entrySize = 0;
                    // Decompressed bytes are counted as they arrive, so an oversized entry is cut
                    // off at the 50 MB cap without inflating the rest of it.
                    for (int n; (n = zis.read(buf)) > 0; ) {
                        entrySize += n;
                        if (entrySize > MAX_RESPONSE_BYTES) {
                            AtomLogger.errorLog(TAG, "extractFirstCsvFromZip: size limit exceeded");
                            return null;
                        }
                        out.write(buf, 0, n);
                    }
                    // getCompressedSize returns -1 when the size is unknown, which skips the ratio
                    // check; e.g. 10,000 bytes from 50 compressed is 200:1 and is rejected.
                    long compressedSize = entry.getCompressedSize();
                    if (compressedSize > 0
                            && (double) entrySize / compressedSize > MAX_COMPRESSION_RATIO) {
                        AtomLogger.errorLog(TAG, "extractFirstCsvFromZip: compression ratio exceeded, aborting");
                        zis.closeEntry();
                        return null;
                    }
                    zis.closeEntry();
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
                // Non-CSV files are skipped but still count toward the entry limit.
                zis.closeEntry();
            }
        } catch (IOException e) {
            AtomLogger.errorLog(TAG, "extractFirstCsvFromZip: " + e.getMessage());
        }
        AtomLogger.errorLog(TAG, "extractFirstCsvFromZip: no .csv entry in ZIP");
        return null;
    }

    // -------------------------------------------------------------------------
    // Utility
    // -------------------------------------------------------------------------

    public static void invoke(AtomConsumer<String[]> cb, String[] result) {
        // A null callback makes the download fire-and-forget; exceptions thrown by the callback
        // are logged and do not propagate to the background thread.
        if (cb == null) return;
        try {
            cb.accept(result);
        } catch (Exception e) {
            AtomLogger.errorLog(TAG, "callback error: " + e.getMessage());
        }
    }
}
