/*
 * Splits a multipart/form-data body by the boundary named in its content type, giving null when
 * none is named. Each part is cut between "--boundary" delimiters and split at its first blank
 * line into lowercased headers and raw body bytes. Parsing stops at the closing delimiter or at a
 * part that no later delimiter ends.
 */
package gr.dravarex.stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small multipart/form-data reader for {@link DravaRexServer}: the parts of a body, each with
 * its headers, the parameters of its Content-Disposition and its bytes.
 */
final class Multipart {

	private static final Pattern PARAM = Pattern.compile(";\\s*([A-Za-z0-9_*-]+)\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))");

	static final class Part {
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		Map<String, String> disposition = new LinkedHashMap<String, String>();
		byte[] body;

		String name() {
			return disposition.get("name");
		}

		String fileName() {
			return disposition.get("filename");
		}

		String contentType() {
			String type = headers.get("content-type");
			return type == null ? "application/octet-stream" : type;
		}
	}

	private Multipart() {
	}

	/** The parameters of a header value such as {@code form-data; name="file"; filename="a.jpg"}. */
	static Map<String, String> params(String headerValue) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (headerValue != null) {
			Matcher m = PARAM.matcher(headerValue);
			while (m.find()) {
				params.put(m.group(1).toLowerCase(Locale.ROOT), m.group(2) != null ? m.group(2) : m.group(3));
			}
		}
		return params;
	}

	/** The parts of {@code body}, or null when the content type names no boundary. */
	static List<Part> parse(String contentType, byte[] body) {
		String boundary = params(contentType).get("boundary");
		if (boundary == null || boundary.isEmpty()) {
			return null;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Part> parts = new ArrayList<Part>();
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // the closing delimiter
			}
			while (start < body.length && body[start] != '\n') {
				start++; // the rest of the delimiter line
			}
			start++;
			int end = indexOf(body, nextDelimiter, start);
			if (end < 0) {
				break;
			}
			parts.add(part(body, start, end));
			at = end + 2;
		}
		return parts;
	}

	private static Part part(byte[] body, int start, int end) {
		Part part = new Part();
		int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int bodyStart;
		if (headersEnd < 0 || headersEnd > end) {
			headersEnd = start;
			bodyStart = start;
		} else {
			bodyStart = headersEnd + 4;
		}
		String head = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
		for (String line : head.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				part.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
		}
		part.disposition = params(part.headers.get("content-disposition"));
		part.body = new byte[Math.max(0, end - bodyStart)];
		System.arraycopy(body, bodyStart, part.body, 0, part.body.length);
		return part;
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
