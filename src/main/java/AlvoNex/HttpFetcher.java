/*
 * Reads an HTTP resource or a stream fully into a byte array, one byte at a time. fetch opens the
 * connection and hands its input stream to read, which closes the stream; fetch then closes the
 * connection.
 */
package AlvoNex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpFetcher {

    static byte[] fetch(String url) throws IOException {
        HttpConnection conn = (HttpConnection) Connector.open(url);
        byte[] body = read(conn.openInputStream());
        conn.close();
        return body;
    }

    // reads a stream whole and closes it
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        in.close();
        return out.toByteArray();
    }
}
