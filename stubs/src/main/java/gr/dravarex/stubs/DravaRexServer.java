/*
 * A stand-in for the DravaRex web service and its OAuth2 sign-in, for the tests and for the app's
 * start under Robolectric. It keeps everything in memory and answers, on 127.0.0.1 port 80 (HTTP)
 * and 443 (HTTPS, with the key in -Ddravarex.keystore), whatever the Host: the test JVMs map
 * dravarex.example, api.example, portal.example and search-service.example there (stubs/hosts).
 *
 * Sign-in: GET /dravarex/oauth/authorize (implicit and code grants), POST /dravarex/oauth/token,
 * GET /dravarex/login_success.html. API under /dravarex/api/v1/, every request with
 * "Authorization: Bearer <a token issued here>": messages, locations and their searches, check-ins,
 * comments with image attachments (served at /dravarex/attachments/{n}), scores and the profile.
 * JSON carries only the fields the client's beans know, since the client fails on unknown ones.
 */
package gr.dravarex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.map.ObjectMapper;

public final class DravaRexServer implements HttpHandler {

	private static final String API = "/dravarex/api/v1/";
	private static final String ATTACHMENTS = "/dravarex/attachments/";
	private static final String ATTACHMENT_URL = "http://dravarex.example" + ATTACHMENTS;
	private static final String JSON = "application/json;charset=UTF-8";
	private static final String PASSWORD = "changeit";

	// the fields the client's beans read; nothing else is ever written out
	private static final List<String> ENTITY = Arrays.asList("id", "title", "content", "type", "typeLabel", "thumbnailURL", "thumbnailID");
	private static final List<String> LOCATION = fields("latitude", "longitude", "address", "score");
	private static final List<String> ADDRESS = Arrays.asList("street", "number", "area", "city", "county", "postCode", "country");
	private static final List<String> MESSAGE = fields("parentMvcID", "refersToID", "topic", "rating", "rate", "locationIDs");
	private static final List<String> CHECKIN = fields("locationID", "profileID", "locationTitle", "checkinTime", "checkoutTime");
	private static final List<String> CONTENT = fields("url");
	private static final List<String> PROFILE = fields("alias", "email", "telephone");

	private static final String NUMBER = "(-?[0-9]+(?:\\.[0-9]*)?(?:[eE][-+]?[0-9]+)?)";
	private static final Pattern RECT = Pattern.compile("rect:" + NUMBER + "," + NUMBER + "-" + NUMBER + "," + NUMBER);

	private static boolean started;

	private final ObjectMapper mapper = new ObjectMapper();
	private final SecureRandom random = new SecureRandom();
	/**
	 * A token stays valid for the server's whole lifetime because none is ever removed, even
	 * though each grant announces an expiry of 3600 seconds.
	 */
	private final Set<String> tokens = new HashSet<String>();
	private final Map<String, String> codes = new HashMap<String, String>(); // code -> scope
	private final Map<String, Object> profile = new LinkedHashMap<String, Object>();
	private final List<Map<String, Object>> locations = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> checkins = new ArrayList<Map<String, Object>>();
	private final List<Attachment> attachments = new ArrayList<Attachment>();

	private static final class Attachment {
		int id;
		int messageId;
		String fileName;
		String contentType;
		byte[] data;
	}

	/** What a request is answered with. */
	private static final class Answer {
		final int status;
		final String contentType;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		Answer(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		Answer header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	private DravaRexServer() {
		String alias = System.getProperty("dravarex.profile.alias", "demo");
		profile.put("id", 1);
		profile.put("title", alias);
		profile.put("type", "profile");
		profile.put("alias", alias);
		profile.put("email", System.getProperty("dravarex.profile.email", "demo@dravarex.example"));
		profile.put("telephone", System.getProperty("dravarex.profile.telephone", "2100000000"));
	}

	/**
	 * Starts the HTTP and HTTPS listeners once per JVM; returns quietly when the address is already
	 * in use, because another copy (another class loader's, or one started by hand) already runs.
	 */
	public static synchronized void ensureStarted() {
		if (!started) {
			start(System.getProperty("dravarex.locations"));
		}
	}

	/** Starts the server (args[0]: optional locations file) and keeps running. */
	public static void main(String[] args) throws InterruptedException {
		boolean listening;
		synchronized (DravaRexServer.class) {
			listening = start(args.length > 0 ? args[0] : System.getProperty("dravarex.locations"));
		}
		System.out.println(listening ? "DravaRex stand-in listening on 127.0.0.1:80 and :443"
				: "Ports 80/443 are already in use (another copy runs?)");
		if (listening) {
			Thread.sleep(Long.MAX_VALUE);
		}
	}

	/** Starts the listeners; false when the ports were already taken. */
	private static boolean start(String locationsFile) {
		DravaRexServer server = new DravaRexServer();
		try {
			if (locationsFile != null && !locationsFile.isEmpty()) {
				server.load(new File(locationsFile));
			}
			InetAddress loopback = InetAddress.getByName("127.0.0.1");
			HttpServer http;
			try {
				http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
			} catch (BindException e) {
				started = true; // another copy already listens
				return false;
			}
			HttpsServer https;
			try {
				https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
			} catch (BindException e) {
				http.stop(0);
				started = true;
				return false;
			}
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer listener : Arrays.asList(http, https)) {
				listener.createContext("/", server);
				listener.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread thread = new Thread(r, "dravarex-server");
					thread.setDaemon(true);
					return thread;
				}));
				listener.start();
			}
			started = true;
			return true;
		} catch (Exception e) {
			throw new IllegalStateException("The DravaRex stand-in could not start: " + e, e);
		}
	}

	/**
	 * The JDK's own TLS with the key in -Ddravarex.keystore. Robolectric puts Conscrypt first among
	 * the security providers, and the JDK's TLS classes cannot set themselves up while it is there
	 * (its EC parameters lack the binary curves), so Conscrypt steps aside while they do.
	 */
	private static SSLContext sslContext() throws Exception {
		Provider[] providers = Security.getProviders();
		int conscrypt = Arrays.asList(providers).indexOf(Security.getProvider("Conscrypt"));
		if (conscrypt >= 0) {
			Security.removeProvider("Conscrypt");
		}
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("dravarex.keystore", "stubs/target/keystore.p12"))) {
				keyStore.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			keys.init(keyStore, PASSWORD.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
			context.init(keys.getKeyManagers(), null, null);
			context.createSSLEngine(); // sets up the JDK's TLS classes now
			return context;
		} finally {
			if (conscrypt >= 0) {
				Security.insertProviderAt(providers[conscrypt], conscrypt + 1);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void load(File file) throws IOException {
		for (Object location : mapper.readValue(file, List.class)) {
			addLocation((Map<String, Object>) location);
		}
	}

	// ------------------------------------------------------------------ dispatch

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			Answer answer;
			try {
				synchronized (this) {
					answer = route(exchange, body);
				}
			} catch (Exception e) {
				e.printStackTrace();
				answer = json(500, Collections.singletonMap("error", String.valueOf(e)));
			}
			for (Map.Entry<String, String> header : answer.headers.entrySet()) {
				exchange.getResponseHeaders().set(header.getKey(), header.getValue());
			}
			if (answer.contentType != null) {
				exchange.getResponseHeaders().set("Content-Type", answer.contentType);
			}
			if (answer.body == null || answer.body.length == 0) {
				exchange.sendResponseHeaders(answer.status, -1);
			} else {
				exchange.sendResponseHeaders(answer.status, answer.body.length);
				exchange.getResponseBody().write(answer.body);
			}
		} finally {
			exchange.close();
		}
	}

	private Answer route(HttpExchange exchange, byte[] body) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getRawPath();
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		if (path.equals("/dravarex/oauth/authorize") && method.equals("GET")) {
			return authorize(query);
		} else if (path.equals("/dravarex/oauth/token") && method.equals("POST")) {
			return token(form(new String(body, StandardCharsets.UTF_8)));
		} else if (path.equals("/dravarex/login_success.html") && method.equals("GET")) {
			return new Answer(200, "text/html;charset=UTF-8",
					"<html><head><title>DravaRex</title></head><body><p>Signed in.</p></body></html>".getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith(ATTACHMENTS) && method.equals("GET")) {
			Attachment attachment = find(attachments, path.substring(ATTACHMENTS.length()));
			return attachment == null ? notFound() : new Answer(200, attachment.contentType, attachment.data);
		} else if (path.startsWith(API)) {
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)
					|| !tokens.contains(authorization.substring(7).trim())) {
				return json(401, Collections.singletonMap("error", "unauthorized"));
			}
			List<String> segments = new ArrayList<String>(Arrays.asList(path.substring(API.length()).split("/", -1)));
			while (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) {
				segments.remove(segments.size() - 1);
			}
			return api(method, segments, query, exchange.getRequestHeaders().getFirst("Content-Type"), body);
		}
		return notFound();
	}

	// ------------------------------------------------------------------ OAuth2

	private Answer authorize(Map<String, String> query) throws IOException {
		String redirect = query.get("redirect_uri");
		if (redirect == null || redirect.isEmpty()) {
			return json(400, Collections.singletonMap("error", "invalid_request"));
		}
		String type = query.get("response_type");
		String scope = query.containsKey("scope") ? query.get("scope") : "read,write";
		String location;
		if (query.get("client_id") == null || query.get("client_id").isEmpty()) {
			location = redirect + (redirect.contains("?") ? "&" : "?") + "error=invalid_request&error_description="
					+ URLEncoder.encode("client_id is missing", "UTF-8");
		} else if ("token".equals(type)) {
			String token = newToken();
			tokens.add(token);
			location = redirect + "#access_token=" + token + "&expires_in=3600";
		} else if ("code".equals(type)) {
			String code = newToken();
			codes.put(code, scope);
			location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code;
		} else {
			location = redirect + (redirect.contains("?") ? "&" : "?") + "error=invalid_request&error_description="
					+ URLEncoder.encode("response_type must be token or code", "UTF-8");
		}
		return new Answer(302, null, null).header("Location", location);
	}

	private Answer token(Map<String, String> form) throws IOException {
		String scope;
		if ("authorization_code".equals(form.get("grant_type")) && codes.containsKey(form.get("code"))) {
			scope = codes.remove(form.get("code"));
		} else {
			return json(400, Collections.singletonMap("error", "invalid_grant"));
		}
		String token = newToken();
		tokens.add(token);
		// The refresh token is returned but never stored, and token accepts only the
		// authorization_code grant, so a refresh_token grant gets invalid_grant.
		String body = "access_token=" + token + "&scope=" + URLEncoder.encode(scope, "UTF-8")
				+ "&refresh_token=" + newToken() + "&expires=3600";
		return new Answer(200, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
	}

	private String newToken() {
		byte[] bytes = new byte[20];
		random.nextBytes(bytes);
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	// ------------------------------------------------------------------ API

	private Answer api(String method, List<String> s, Map<String, String> query, String contentType, byte[] body) throws IOException {
		int n = s.size();
		String first = n > 0 ? s.get(0) : "";
		if (first.equals("messages") && n == 1 && method.equals("GET")) {
			return json(200, view(messages, MESSAGE));
		} else if (first.equals("profile") && n == 1 && method.equals("GET")) {
			return json(200, view(profile, PROFILE));
		} else if (first.equals("message") && n == 3 && s.get(2).equals("attachment") && method.equals("GET")) {
			List<Object> found = new ArrayList<Object>();
			for (Attachment attachment : attachments) {
				if (String.valueOf(attachment.messageId).equals(s.get(1))) {
					Map<String, Object> content = new LinkedHashMap<String, Object>();
					content.put("title", attachment.fileName);
					content.put("url", ATTACHMENT_URL + attachment.id);
					found.add(content);
				}
			}
			return json(200, found);
		} else if (!first.equals("location")) {
			return notFound();
		}
		if (n == 1 && method.equals("GET")) {
			return json(200, view(locations, LOCATION));
		} else if (n == 1 && method.equals("POST")) {
			return created(addLocation(readMap(body)));
		} else if (n == 2 && s.get(1).equals("checkin") && method.equals("POST")) {
			return created(addCheckin(readMap(body)));
		} else if (n == 2 && s.get(1).equals("checkin") && method.equals("GET")) {
			List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> checkin : checkins) {
				if (profile.get("id").equals(checkin.get("_profile"))) {
					history.add(checkin);
				}
			}
			Collections.sort(history, Comparator.comparingLong((Map<String, Object> c) -> c.get("checkinTime") instanceof Number
					? ((Number) c.get("checkinTime")).longValue() : Long.MIN_VALUE).thenComparingInt(c -> (Integer) c.get("id")));
			return json(200, view(history, CHECKIN));
		} else if (n == 3 && s.get(1).equals("checkout") && method.equals("PUT")) {
			Map<String, Object> checkin = find(checkins, s.get(2));
			if (checkin == null) {
				return notFound();
			}
			Object time = body.length == 0 ? null : readMap(body).get("checkoutTime");
			checkin.put("checkoutTime", time != null ? time : System.currentTimeMillis());
			return new Answer(200, null, null);
		} else if (n == 3 && s.get(1).equals("search") && method.equals("GET")) {
			return search(matrix(s.get(2)), null, query);
		} else if (n == 4 && s.get(1).startsWith("type;") && s.get(2).equals("area") && method.equals("GET")) {
			Matcher rect = RECT.matcher(decode(s.get(3)));
			return rect.matches() ? search(matrix(s.get(1)), rect, query) : notFound();
		}
		Map<String, Object> location = n > 1 ? find(locations, s.get(1)) : null;
		if (n == 2 && method.equals("GET")) {
			return location == null ? notFound() : json(200, view(location, LOCATION));
		} else if (n == 3 && s.get(2).equals("checkins") && method.equals("GET")) {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> checkin : checkins) {
				if (checkin.get("locationID") instanceof Number && String.valueOf(((Number) checkin.get("locationID")).intValue()).equals(s.get(1))) {
					found.add(checkin);
				}
			}
			return json(200, view(found, CHECKIN));
		} else if (n == 3 && s.get(2).equals("message") && method.equals("GET")) {
			return json(200, view(messagesOf(s.get(1)), MESSAGE));
		} else if (n == 3 && s.get(2).equals("message") && method.equals("POST")) {
			return location == null ? notFound() : comment(location, contentType, body);
		} else if (n == 5 && s.subList(2, 5).equals(Arrays.asList("aggregate", "score", "day-hour")) && method.equals("GET")) {
			return location == null ? notFound() : json(200, scores(s.get(1)));
		}
		return notFound();
	}

	private Map<String, Object> addLocation(Map<String, Object> location) {
		location.put("id", locations.size() + 1);
		Object type = location.get("type");
		if (type instanceof String) {
			String name = ((String) type).substring(((String) type).lastIndexOf('.') + 1);
			location.put("typeLabel", name.isEmpty() ? name : name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1));
		}
		locations.add(location);
		return location;
	}

	private Map<String, Object> addCheckin(Map<String, Object> checkin) {
		checkin.put("id", checkins.size() + 1);
		checkin.put("_profile", profile.get("id")); // who checked in: the token's profile
		if (checkin.get("checkinTime") == null) {
			checkin.put("checkinTime", System.currentTimeMillis());
		}
		Map<String, Object> location = find(locations, String.valueOf(checkin.get("locationID")));
		if (checkin.get("locationTitle") == null && location != null) {
			checkin.put("locationTitle", location.get("title"));
		}
		checkins.add(checkin);
		return checkin;
	}

	private Answer comment(Map<String, Object> location, String contentType, byte[] body) throws IOException {
		Map<String, Object> message = null;
		Multipart.Part file = null;
		if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			List<Multipart.Part> parts = Multipart.parse(contentType, body);
			for (Multipart.Part part : parts == null ? Collections.<Multipart.Part>emptyList() : parts) {
				if ("json".equals(part.name())) {
					message = readMap(part.body);
				} else if ("file".equals(part.name())) {
					file = part;
				}
			}
			if (message == null) {
				return json(400, Collections.singletonMap("error", "no json part"));
			}
		} else {
			message = readMap(body);
		}
		message.put("id", messages.size() + 1);
		message.put("locationIDs", new ArrayList<Object>(Collections.singletonList(location.get("id"))));
		message.put("_posted", System.currentTimeMillis());
		messages.add(message);
		if (file != null && file.body.length > 0) {
			Attachment attachment = new Attachment();
			attachment.id = attachments.size() + 1;
			attachment.messageId = (Integer) message.get("id");
			attachment.fileName = file.fileName() != null ? file.fileName() : "attachment-" + attachment.id;
			attachment.contentType = file.contentType();
			attachment.data = file.body;
			attachments.add(attachment);
			for (Map<String, Object> entity : Arrays.asList(message, location)) {
				entity.put("thumbnailURL", ATTACHMENT_URL + attachment.id);
				entity.put("thumbnailID", attachment.id);
			}
		}
		return created(message);
	}

	private List<Map<String, Object>> messagesOf(String locationId) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> message : messages) {
			Object ids = message.get("locationIDs");
			if (ids instanceof List) {
				for (Object id : (List<?>) ids) {
					if (id instanceof Number && String.valueOf(((Number) id).intValue()).equals(locationId)) {
						found.add(message);
						break;
					}
				}
			}
		}
		return found;
	}

	/** The average rate of a location's rated messages per "yyyy-MM-dd HH" of their posting. */
	private Map<String, Double> scores(String locationId) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH", Locale.ROOT);
		Map<String, double[]> sums = new TreeMap<String, double[]>();
		for (Map<String, Object> message : messagesOf(locationId)) {
			if (Boolean.TRUE.equals(message.get("rating")) && message.get("rate") instanceof Number) {
				String key = format.format(new Date(((Number) message.get("_posted")).longValue()));
				double[] sum = sums.computeIfAbsent(key, k -> new double[2]);
				sum[0] += ((Number) message.get("rate")).doubleValue();
				sum[1]++;
			}
		}
		Map<String, Double> averages = new LinkedHashMap<String, Double>();
		for (Map.Entry<String, double[]> sum : sums.entrySet()) {
			averages.put(sum.getKey(), sum.getValue()[0] / sum.getValue()[1]);
		}
		return averages;
	}

	private Answer search(Map<String, String> matrix, Matcher rect, Map<String, String> query) throws IOException {
		if (!"type".equals(matrix.get(""))) {
			return notFound();
		}
		List<String> types = new ArrayList<String>();
		for (String type : (matrix.containsKey("type") ? matrix.get("type") : "").split(",")) {
			if (!type.trim().isEmpty()) {
				types.add(type.trim());
			}
		}
		String keywords = matrix.containsKey("keywords") ? matrix.get("keywords").toLowerCase(Locale.ROOT) : "";
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> location : locations) {
			Object title = location.get("title");
			if (!types.contains(location.get("type"))
					|| !keywords.isEmpty() && !(title instanceof String && ((String) title).toLowerCase(Locale.ROOT).contains(keywords))) {
				continue;
			}
			if (rect != null) {
				double neLat = Double.parseDouble(rect.group(1)), neLng = Double.parseDouble(rect.group(2));
				double swLat = Double.parseDouble(rect.group(3)), swLng = Double.parseDouble(rect.group(4));
				double lat = number(location.get("latitude")), lng = number(location.get("longitude"));
				if (!(swLat <= lat && lat <= neLat && swLng <= lng && lng <= neLng)) {
					continue;
				}
			}
			found.add(location);
		}
		String order = query.get("order");
		if ("title.asc".equals(order) || "title.desc".equals(order)) {
			Comparator<Map<String, Object>> byTitle = Comparator.comparing(l -> String.valueOf(l.get("title")));
			found.sort("title.asc".equals(order) ? byTitle : byTitle.reversed());
		}
		return json(200, view(found, LOCATION)).header("dravarex-results-hasmore", "false");
	}

	// ------------------------------------------------------------------ helpers

	private static List<String> fields(String... more) {
		List<String> fields = new ArrayList<String>(ENTITY);
		fields.addAll(Arrays.asList(more));
		return fields;
	}

	/** A copy of {@code entity} with only the given fields (and an address with only its own). */
	private static Map<String, Object> view(Map<String, Object> entity, List<String> fields) {
		Map<String, Object> view = new LinkedHashMap<String, Object>();
		for (String field : fields) {
			if (entity.containsKey(field)) {
				Object value = entity.get(field);
				if (field.equals("address")) {
					if (!(value instanceof Map)) {
						continue;
					}
					@SuppressWarnings("unchecked")
					Map<String, Object> address = (Map<String, Object>) value;
					value = view(address, ADDRESS);
				}
				view.put(field, value);
			}
		}
		return view;
	}

	private static List<Map<String, Object>> view(List<Map<String, Object>> entities, List<String> fields) {
		List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> entity : entities) {
			views.add(view(entity, fields));
		}
		return views;
	}

	/** The item whose id is {@code id} (as it was written in the path), or null. */
	private static <T> T find(List<T> items, String id) {
		try {
			int index = Integer.parseInt(id) - 1; // ids count from 1 and nothing is deleted
			return index >= 0 && index < items.size() ? items.get(index) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double number(Object value) {
		return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> readMap(byte[] body) throws IOException {
		Map<String, Object> map = mapper.readValue(body, LinkedHashMap.class);
		return map == null ? new LinkedHashMap<String, Object>() : map;
	}

	private Answer created(Map<String, Object> entity) throws IOException {
		return json(200, Collections.singletonMap("id", entity.get("id")));
	}

	private Answer json(int status, Object tree) throws IOException {
		return new Answer(status, JSON, mapper.writeValueAsBytes(tree));
	}

	private Answer notFound() throws IOException {
		return json(404, Collections.singletonMap("error", "not found"));
	}

	/** The matrix parameters of a path segment such as "type;type=a,b;keywords=x"; "" holds its name. */
	private static Map<String, String> matrix(String rawSegment) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String[] parts = rawSegment.split(";", -1);
		params.put("", decode(parts[0]));
		for (int i = 1; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			if (eq < 0) {
				params.put(decode(parts[i]), "");
			} else {
				params.put(decode(parts[i].substring(0, eq)), decode(parts[i].substring(eq + 1)));
			}
		}
		return params;
	}

	/** Percent-decodes a path piece as UTF-8, leaving '+' a plus. */
	private static String decode(String raw) {
		return formDecode(raw.replace("+", "%2B"));
	}

	private static String formDecode(String raw) {
		try {
			return URLDecoder.decode(raw, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return raw;
		}
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				form.put(formDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : formDecode(pair.substring(eq + 1)));
			}
		}
		return form;
	}
}
