/*
 * One request to the backend stand-in: the form fields (query, urlencoded body or multipart parts)
 * in their order, and the uploaded files.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final Map<String, String> p = new LinkedHashMap<>();
    public final List<Upload> files = new ArrayList<>();

    public static class Upload {
        public String field;
        public String filename;
        public byte[] data;
    }

    public String get(String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    public int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean signOk() {
        if (Api.UNSIGNED.contains(get("c") + "/" + get("m"))) {
            return true;
        }
        return p.containsKey("sign") && p.containsKey("time") && BackendServer.expectedSign(p).equals(p.get("sign"));
    }

    static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        req.p.putAll(BackendServer.parseForm(query));
        byte[] body = BackendServer.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            req.parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        } else {
            req.p.putAll(BackendServer.parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        return req;
    }

    private void parseMultipart(byte[] body, byte[] boundary) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // CRLF before the boundary
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (filename != null) {
                Upload upload = new Upload();
                upload.field = name;
                upload.filename = filename;
                upload.data = data;
                files.add(upload);
            } else if (name != null) {
                p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
