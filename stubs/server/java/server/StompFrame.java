/*
 * Splits websocket text into STOMP frames and builds them back: parseAll cuts the text at each NUL
 * and skips bare line ends, parse reads the command, headers and body (cut to content-length
 * bytes), and encode writes the reverse, leaving header escaping off for CONNECT and CONNECTED.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A STOMP 1.2 frame: command, headers, body; parsed from and encoded to websocket text. */
final class StompFrame {
    final String command;
    final Map<String, String> headers;
    final String body;

    StompFrame(String command, Map<String, String> headers, String body) {
        this.command = command;
        this.headers = headers;
        this.body = body == null ? "" : body;
    }

    StompFrame(String command) {
        this(command, new LinkedHashMap<>(), "");
    }

    StompFrame header(String name, Object value) {
        if (value != null) headers.put(name, String.valueOf(value));
        return this;
    }

    String header(String name) {
        return headers.get(name);
    }

    /**
     * The frames in one websocket message. Bare end-of-lines between frames are heart-beats and
     * are skipped; a message holding nothing else gives no frame.
     */
    static List<StompFrame> parseAll(String text) {
        List<StompFrame> frames = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            while (start < text.length() && (text.charAt(start) == '\n' || text.charAt(start) == '\r')) start++;
            if (start >= text.length()) break;
            int end = text.indexOf('\0', start);
            if (end < 0) end = text.length();
            frames.add(parse(text.substring(start, end)));
            start = end + 1;
        }
        return frames;
    }

    private static StompFrame parse(String text) {
        int headerEnd = text.indexOf("\n\n");
        int crlf = text.indexOf("\r\n\r\n");
        int bodyStart;
        if (crlf >= 0 && (headerEnd < 0 || crlf < headerEnd)) {
            headerEnd = crlf;
            bodyStart = crlf + 4;
        } else if (headerEnd >= 0) {
            bodyStart = headerEnd + 2;
        } else {
            headerEnd = text.length();
            bodyStart = text.length();
        }
        String[] lines = text.substring(0, headerEnd).split("\r?\n");
        String command = lines[0].trim();
        boolean escaped = !command.equals("CONNECT") && !command.equals("CONNECTED");
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon <= 0) continue;
            String name = lines[i].substring(0, colon), value = lines[i].substring(colon + 1);
            // Repeated headers: the first one counts (STOMP 1.2).
            headers.putIfAbsent(escaped ? unescape(name) : name, escaped ? unescape(value) : value);
        }
        String body = text.substring(bodyStart);
        String length = headers.get("content-length");
        if (length != null) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            int n = Math.min(Integer.parseInt(length.trim()), bytes.length);
            body = new String(bytes, 0, n, StandardCharsets.UTF_8);
        }
        return new StompFrame(command, headers, body);
    }

    String encode() {
        boolean escaped = !command.equals("CONNECTED");
        StringBuilder out = new StringBuilder(command).append('\n');
        if (!body.isEmpty()) headers.putIfAbsent("content-length", String.valueOf(body.getBytes(StandardCharsets.UTF_8).length));
        headers.forEach((name, value) -> out.append(escaped ? escape(name) : name).append(':')
                .append(escaped ? escape(value) : value).append('\n'));
        return out.append('\n').append(body).append('\0').toString();
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String s) {
        if (s.indexOf('\\') < 0) return s;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                // An escape other than \n, \r, \c or \\ keeps the character after the backslash
                // here, while STOMP 1.2 treats such a sequence as a fatal protocol error.
                out.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
