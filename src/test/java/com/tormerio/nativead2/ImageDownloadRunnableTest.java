/*
 * Runs ImageDownloadRunnable on the test thread against a local HTTP server, then checks what it
 * reported to its listener and what it left on disk. Each test starts a new server on a free port.
 * The server answers only /image.png, with four fixed bytes; any other path gets the server's
 * default not-found reply. The listener appends success, image path and icon path to one list. The
 * tests read that list right after run() returns, so they rely on the listener having been called
 * before then.
 */
package com.tormerio.nativead2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An ad's image and icon are downloaded into the pool's cache folder before the ad goes live (a server on the
 * loopback interface stands for the ad network's image host).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadRunnableTest {
    /**
     * Body served for /image.png; downloadsImageIntoCacheFolder compares the saved file with it
     * byte for byte.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G'};

    private HttpServer server;
    private String host;
    /**
     * Target folder handed to the runnable and checked by both tests; nothing in this class
     * empties it between tests.
     */
    private final File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "NativeDisplay");
    /**
     * Filled in argument order: index 0 success, 1 image path, 2 icon path. If the listener is
     * never called it stays empty, and the first get(0) throws IndexOutOfBoundsException.
     */
    private final List<Object> result = new ArrayList<>();
    private final ImageDownloadListener listener = new ImageDownloadListener() {
        @Override
        public void onResult(boolean success, String localImagePath, String localIconPath) {
            result.addAll(Arrays.asList(success, localImagePath, localIconPath));
        }
    };

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which startServer reads back into host; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/image.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // sendResponseHeaders must come before the body is written, and the length given
                // must match the bytes written.
                exchange.sendResponseHeaders(200, IMAGE.length);
                exchange.getResponseBody().write(IMAGE);
                // Closing the exchange ends the response, so the client's read can finish.
                exchange.close();
            }
        });
        server.start();
        host = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, before the next test starts its own.
        server.stop(0);
    }

    @Test
    public void downloadsImageIntoCacheFolder() throws IOException {
        // The icon link is null, and for that case the test expects success and a null icon path.
        new ImageDownloadRunnable(host + "/image.png", null, folder.getPath(), "unlockPage", null, listener).run();

        assertEquals(true, result.get(0));
        File image = new File(Uri.parse((String) result.get(1)).getPath());
        assertEquals(folder, image.getParentFile());
        assertArrayEquals(IMAGE, Files.readAllBytes(image.toPath()));
        assertNull(result.get(2));
    }

    @Test
    public void missingIconFailsAndLeavesNoFile() {
        // /icon.png has no handler, so the icon request gets a not-found reply while the image
        // request succeeds.
        new ImageDownloadRunnable(host + "/image.png", host + "/icon.png", folder.getPath(), "unlockPage", null, listener).run();

        assertEquals(false, result.get(0));
        assertNull(result.get(2));
        // listFiles() returns null when the folder does not exist, so this check also needs the
        // runnable to have created it.
        assertEquals(1, folder.listFiles().length);
    }
}
