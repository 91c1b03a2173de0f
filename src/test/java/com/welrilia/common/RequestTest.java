/*
 * Tests HttpRequest, HttpRequestNo and ImageDownloader against a local HttpServer that each test
 * starts on a free port. Each handler records the request body in posted and replies with a fixed
 * XML, text or PNG body, and listeners append what they receive to calls. Because responses arrive
 * asynchronously and are reported on the main looper, await keeps idling that looper until the
 * expected calls appear. DOWN names a loopback port the tests expect to refuse connections.
 */
package com.welrilia.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    static final String DOWN = "http://127.0.0.1:1/none";
    private HttpServer server;
    private String base;
    /**
     * volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile byte[] posted;
    private final List<Object> calls = new ArrayList<>();

    /** Idles the main Looper until done holds; false after the time runs out. */
    public static boolean await(BooleanSupplier done, long millis) throws InterruptedException {
        // Each pass idles the main looper so posted callbacks run, checks done, then sleeps 10 ms,
        // until the wall-clock deadline passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    private void serve(String path, String type, byte[] body) {
        server.createContext(path, exchange -> {
            // Read before the response is sent; a request without a body leaves it empty.
            posted = exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", type);
            // Passing the exact body length makes HttpServer send a fixed-length response rather
            // than a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Two item elements, one nested inside another element, with a padded name and an empty
        // note, so the test can check matching at any depth, trimming and empty values.
        serve("/xml", "text/xml", "<list><item><name> Kim </name><age>30</age><note/></item><other><item><name>Lee</name></item></other></list>".getBytes());
        serve("/text", "text/plain", "done\n".getBytes());
        // A 3x2 image lets the test check the decoded bitmap's size.
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        serve("/png", "image/png", png.toByteArray());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private HttpRequest.HttpRequestListener xmlListener() {
        return new HttpRequest.HttpRequestListener() {
            public void getRequestData(ArrayList<Dictionary> data, boolean isError) {
                calls.add(data);
            }

            public void httpRequestError() {
                calls.add("error");
            }
        };
    }

    private HttpRequestNo.HttpRequestListener plainListener() {
        return new HttpRequestNo.HttpRequestListener() {
            public void getRequestData(ArrayList<Dictionary> data, boolean isError) {
                calls.add("data");
            }

            public void httpRequestError() {
                calls.add("error");
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Test
    public void xmlRequest() throws Exception {
        new HttpRequest(xmlListener(), base + "/xml", "item");
        assertTrue(await(() -> !calls.isEmpty(), 5000));
        // Both items become rows regardless of depth; " Kim " comes back trimmed and the empty
        // note gives no value.
        ArrayList<Dictionary> items = (ArrayList<Dictionary>) calls.get(0);
        assertEquals(2, items.size());
        assertEquals("Kim", items.get(0).getString("name"));
        assertEquals("30", items.get(0).getString("age"));
        assertNull(items.get(0).getString("note"));
        assertEquals("Lee", items.get(1).getString("name"));

        calls.clear();
        // With parameters and a charset, the body sent must equal name= followed by the value
        // URL-encoded in EUC-KR, compared byte for byte.
        new HttpRequest(xmlListener(), base + "/xml", "item", Arrays.asList(new BasicNameValuePair("name", "김 철수")), "EUC-KR");
        assertTrue(await(() -> !calls.isEmpty(), 5000));
        assertEquals(2, ((ArrayList<Dictionary>) calls.get(0)).size());
        assertArrayEquals(("name=" + URLEncoder.encode("김 철수", "EUC-KR")).getBytes(), posted);

        calls.clear();
        // An unreachable server yields only httpRequestError, with no data call.
        new HttpRequest(xmlListener(), DOWN, "item");
        assertTrue(await(() -> !calls.isEmpty(), 5000));
        assertEquals(Arrays.asList("error"), calls);
    }

    @Test
    public void plainRequest() throws Exception {
        // Three requests run at once, so the test waits for all three callbacks instead of relying
        // on their order.
        new HttpRequestNo(plainListener(), base + "/text", "list");
        new HttpRequestNo(plainListener(), DOWN, "list");
        new HttpRequestNo(plainListener(), base + "/missing", "list");
        assertTrue(await(() -> calls.size() == 3, 5000));
        // The refused connection and the unregistered /missing path, which HttpServer answers with
        // 404, both count as errors, leaving one data call from /text.
        assertEquals(2, calls.stream().filter("error"::equals).count());
        assertTrue(calls.contains("data"));
    }

    /**
     * Native graphics mode makes Robolectric really decode the PNG, so the bitmap has its true
     * size.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void imageDownload() throws Exception {
        // The listener records the bitmap together with the key it was requested under.
        ImageDownloader.ImageDownloadListener listener = (bitmap, key) -> calls.add(Arrays.asList(bitmap, key));
        // A text body cannot decode as an image; the test expects no listener call for it, only
        // for the PNG.
        new ImageDownloader(listener, base + "/text", "bad");
        new ImageDownloader(listener, base + "/png", "good");
        assertTrue(await(() -> !calls.isEmpty(), 5000));
        // A further 500 ms with no second call confirms the bad download stays silent.
        assertTrue(!await(() -> calls.size() > 1, 500));
        Bitmap bitmap = (Bitmap) ((List<?>) calls.get(0)).get(0);
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        assertEquals("good", ((List<?>) calls.get(0)).get(1));
    }
}
