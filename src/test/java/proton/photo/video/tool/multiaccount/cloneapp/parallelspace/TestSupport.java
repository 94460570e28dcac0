/*
 * Helpers for Robolectric tests: a local HTTP server that stands in for the promo endpoints, a
 * poll that pumps the main looper until a condition holds, and a forced layout that makes
 * RecyclerView rows readable.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class TestSupport {

    /** Serves each path's body on 127.0.0.1 and 404 for any other path. */
    public static HttpServer serve(Map<String, byte[]> bodies) throws IOException {
        // Port 0 lets the system pick a free port, which base reads back; a backlog of 0 means the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body, so an unknown path gets a bare 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until done holds, for work that other threads post to it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, stopping as soon as done holds; if it
        // never does, the assertion below fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The row at position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Throws a NullPointerException for a position not laid out within the 480 by 4000 pixel
        // area, since the lookup then returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
