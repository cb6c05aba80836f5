/*
 * Stand-in for the exercise picture hosts (media.example and raw.githubusercontent.com), which can't
 * be reached here. The start command and the tests install it once in the JVM; it answers HTTPS
 * requests for those hosts with the file of the same folder and name under stubs/media/
 * (Egzersizler/<code><male|female>.gif, EgzersizResimler/<picture>), or 404. The app's URLs stay as
 * written. Any other HTTPS host gets no answer, as on this machine's closed network.
 */
package mediahost;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public final class MediaHost {
    private MediaHost() {
    }

    /** Routes HTTPS in this JVM to the stand-in; later calls do nothing. */
    public static synchronized void install() {
        // Robolectric loads this class again in each sandbox; the JVM-wide factory is set only once.
        if (Boolean.getBoolean("mediahost.installed")) {
            return;
        }
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new Connection(url);
            }
        } : null);
        System.setProperty("mediahost.installed", "true");
    }

    static final class Connection extends HttpURLConnection {
        private byte[] body;

        Connection(URL url) {
            super(url);
        }

        @Override
        public void connect() throws IOException {
            if (connected) {
                return;
            }
            String host = url.getHost();
            if (!host.equals("media.example") && !host.equals("raw.githubusercontent.com")) {
                throw new IOException("no route to " + host);
            }
            String[] path = url.getPath().split("/");
            File file = path.length < 2 ? null
                    : new File("stubs/media/" + path[path.length - 2] + "/" + path[path.length - 1]);
            if (file != null && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                responseCode = HTTP_OK;
                responseMessage = "OK";
            } else {
                responseCode = HTTP_NOT_FOUND;
                responseMessage = "Not Found";
            }
            connected = true;
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return responseCode;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (body == null) {
                throw new FileNotFoundException(url.toString());
            }
            return new ByteArrayInputStream(body);
        }

        @Override
        public long getContentLengthLong() {
            return body == null ? -1 : body.length;
        }

        @Override
        public int getContentLength() {
            return body == null ? -1 : body.length;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
