package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Part of stubserver (the stand-in for the company's server): the socket the app connects to.
 * The app builds some URLs as BASE + "/x", so a request can read "POST //bind HTTP/1.1"; the
 * JDK server takes "//bind" for an authority with an empty path and finds no context for it.
 * This front hands each connection to the JDK server with the request target's leading slashes
 * made one, and "Connection: close" so that a connection carries one request.
 */
final class SlashFront {

    private final ServerSocket socket;
    private final int backendPort;

    SlashFront(int port, int backendPort) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.backendPort = backendPort;
        Thread acceptor = new Thread("stubserver-front") {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        relay(socket.accept());
                    } catch (IOException e) {
                        // closed, or one connection failed
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void relay(final Socket client) {
        Thread thread = new Thread("stubserver-relay") {
            @Override
            public void run() {
                try {
                    Socket backend = new Socket("127.0.0.1", backendPort);
                    InputStream in = client.getInputStream();
                    ByteArrayOutputStream line = new ByteArrayOutputStream();
                    for (int b; (b = in.read()) != -1 && b != '\n'; ) {
                        line.write(b);
                    }
                    String requestLine = line.toString("ISO-8859-1").trim().replaceFirst(" /+", " /");
                    OutputStream out = backend.getOutputStream();
                    out.write((requestLine + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    pipe(in, out);
                    copy(backend.getInputStream(), client.getOutputStream());
                    backend.close();
                } catch (IOException e) {
                    // the client or the server went away
                } finally {
                    try {
                        client.close();
                    } catch (IOException e) {
                        // already closed
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    private static void pipe(final InputStream in, final OutputStream out) {
        Thread thread = new Thread("stubserver-upstream") {
            @Override
            public void run() {
                try {
                    copy(in, out);
                } catch (IOException e) {
                    // the connection is closed
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }
}
