// Stand-in launcher for the two outside services the app talks to (the LeanCloud cloud and the image-search web service); test-only, not the real services.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the LeanCloud REST stand-in and the image-search stand-in once per JVM on free loopback
 * ports and publishes their base URLs as the system properties the app reads.
 */
public final class StubServers {
    public static final String SERVER_URL_PROPERTY = "imagesearch.server.url";
    public static final String SOIMAGE_URL_PROPERTY = "imagesearch.soimage.url";

    private static final String LOOPBACK = "127.0.0.1";

    /** Data folder, relative to the project root (the tests' working directory). */
    static final Path DATA_DIR = Paths.get("stubs", "data");

    private StubServers() {
    }

    /**
     * Starts both servers and sets the two system properties; does nothing if
     * "imagesearch.server.url" is already set.
     */
    public static synchronized void start() {
        if (System.getProperty(SERVER_URL_PROPERTY) != null) return;
        try {
            HttpServer lcHttp = bind();
            HttpServer imgHttp = bind();
            String lcUrl = baseUrl(lcHttp);
            String imgUrl = baseUrl(imgHttp);

            lcHttp.createContext("/", new LeanCloudServer(DATA_DIR, lcUrl, imgUrl));
            imgHttp.createContext("/", new ImageSearchServer(DATA_DIR, lcUrl, imgUrl));

            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            lcHttp.setExecutor(executor);
            imgHttp.setExecutor(executor);
            // The dispatcher threads take the daemon flag of the thread that starts them, so the
            // servers never keep the JVM alive.
            Thread starter = new Thread(() -> {
                lcHttp.start();
                imgHttp.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();

            System.setProperty(SERVER_URL_PROPERTY, lcUrl);
            System.setProperty(SOIMAGE_URL_PROPERTY, imgUrl);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs both servers until the process is stopped and prints their base URLs.
     */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println(SERVER_URL_PROPERTY + "=" + System.getProperty(SERVER_URL_PROPERTY));
        System.out.println(SOIMAGE_URL_PROPERTY + "=" + System.getProperty(SOIMAGE_URL_PROPERTY));
        Thread.currentThread().join();
    }

    private static HttpServer bind() throws IOException {
        return HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
    }

    private static String baseUrl(HttpServer server) {
        return "http://" + LOOPBACK + ":" + server.getAddress().getPort();
    }
}
