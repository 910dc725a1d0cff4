package AlvoNex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpFetcher {

    static byte[] fetch(String url) throws IOException {
        HttpConnection conn = (HttpConnection) Connector.open(url);
        InputStream in = conn.openInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        in.close();
        conn.close();
        return out.toByteArray();
    }
}
