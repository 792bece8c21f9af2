/*
 * Tests AtomCSVImporter.downloadCSV against a JDK HttpServer on the loopback address. Each context
 * serves a fixed status and body, but a nonempty token makes it answer 403 with no body unless the
 * X-Token request header matches. download turns the callback into a future and waits at most 10
 * seconds. Each result is a status string plus text: 200 with the CSV, 200 with the CSV entry of a
 * ZIP, the HTTP code with "" on an error, and 0 with "" for a ZIP without a CSV or an ftp URL.
 */
package com.belrivia.atom.sdk.zip;

import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtomCSVImporterTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, and base is built from the real port after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve("/levels.csv", 200, "id,name\n1,one\n".getBytes(StandardCharsets.UTF_8), "");
        serve("/pack", 200, zip("readme.txt", "x", "data/levels.csv", "id\n7\n"), "token");
        serve("/missing.csv", 404, new byte[0], "");
        serve("/empty.zip", 200, zip("readme.txt", "no csv here"), "");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsCsvAndTheFirstCsvOfAZip() throws Exception {
        assertArrayEquals(new String[]{"200", "id,name\n1,one\n"}, download(base + "/levels.csv", null));
        // a ZIP is told by its signature, whatever the URL; the request headers come from the JSON
        assertArrayEquals(new String[]{"200", "id\n7\n"}, download(base + "/pack", "{\"X-Token\":\"token\"}"));
    }

    @Test
    public void reportsHttpErrorsAndFailures() throws Exception {
        assertArrayEquals(new String[]{"404", ""}, download(base + "/missing.csv", null));
        assertArrayEquals(new String[]{"0", ""}, download(base + "/empty.zip", null));
        assertArrayEquals(new String[]{"0", ""}, download("ftp://127.0.0.1/levels.csv", null));
        // the token header is missing, so the server refuses
        assertArrayEquals(new String[]{"403", ""}, download(base + "/pack", null));
    }

    private String[] download(String url, String headers) throws Exception {
        CompletableFuture<String[]> result = new CompletableFuture<>();
        // result::complete receives the callback's String[], so the future finishes on whatever
        // thread the importer calls back from.
        AtomCSVImporter.downloadCSV(url, headers, result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }

    private void serve(String path, int status, byte[] body, String token) {
        server.createContext(path, exchange -> {
            boolean allowed = token.isEmpty() || token.equals(exchange.getRequestHeaders().getFirst("X-Token"));
            byte[] bytes = allowed ? body : new byte[0];
            // A length of -1 tells HttpServer there is no body, which the empty 404 and 403
            // replies need. A length of 0 would instead mean chunked encoding.
            exchange.sendResponseHeaders(allowed ? status : 403, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private static byte[] zip(String... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the archive's central directory, so toByteArray runs
        // only after the try block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Arguments come as name and content pairs, so i steps by 2, and an odd count throws
            // on the missing content.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
