/*
 * Stand-in for the publisher's server, for trying the app on this machine; it is not that server and
 * signs no one in for real. Sign-in (/api/SignInWithCredentials, version 1 GET with emailAddress and
 * password in the query, version 2 POST of <credentials>) checks users.properties; the library list
 * (/library) answers folios.xml with Last-Modified, and 304 when If-Modified-Since is not older.
 * Run from the project's root: java stubs/StubServer.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class StubServer
{
	public static final int PORT = 18089;

	public static void main(String[] args) throws IOException {
		start(Path.of("stubs"), PORT);
		System.out.println("Stub server on http://localhost:" + PORT);
	}

	/**
	 * Serves users.properties and folios.xml of the folder on localhost.
	 */
	public static HttpServer start(Path folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api/SignInWithCredentials", exchange -> signIn(exchange, folder.resolve("users.properties")));
		server.createContext("/library", exchange -> library(exchange, folder.resolve("folios.xml")));
		server.start();
		return server;
	}

	private static void signIn(HttpExchange exchange, Path users) throws IOException {
		Map<String, String> credentials = query(exchange.getRequestURI().getRawQuery());
		if (exchange.getRequestMethod().equals("POST")) {
			try (InputStream body = exchange.getRequestBody()) {
				Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body.readAllBytes()));
				for (String name : new String[] { "emailAddress", "password" }) {
					credentials.put(name, document.getElementsByTagName(name).item(0).getTextContent());
				}
			} catch (Exception e) {
				answer(exchange, 400, null, new byte[0]);
				return;
			}
		}
		Properties known = new Properties();
		try (InputStream stream = Files.newInputStream(users)) {
			known.load(stream);
		}
		String password = credentials.get("password");
		String result = password != null && password.equals(known.getProperty(credentials.getOrDefault("emailAddress", "")))
				? "<result httpResponseCode=\"200\"><authToken>" + UUID.randomUUID() + "</authToken></result>"
				: "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>";
		answer(exchange, 200, null, result.getBytes(StandardCharsets.UTF_8));
	}

	private static void library(HttpExchange exchange, Path folios) throws IOException {
		Instant lastModified = Files.getLastModifiedTime(folios).toInstant().truncatedTo(ChronoUnit.SECONDS);
		String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
		if (since != null && !lastModified.isAfter(ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant())) {
			answer(exchange, 304, null, null);
		} else {
			answer(exchange, 200, DateTimeFormatter.RFC_1123_DATE_TIME.format(lastModified.atZone(ZoneOffset.UTC)), Files.readAllBytes(folios));
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	private static void answer(HttpExchange exchange, int status, String lastModified, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		if (lastModified != null) {
			exchange.getResponseHeaders().set("Last-Modified", lastModified);
		}
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}
}
