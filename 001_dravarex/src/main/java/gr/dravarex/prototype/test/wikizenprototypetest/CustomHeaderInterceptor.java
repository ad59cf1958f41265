/*
 * Sets one fixed header, name and value given at construction, on every outgoing Spring client
 * request, then hands the request on to the rest of the interceptor chain.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Adds a header to each request that does not carry it already (a multipart upload keeps its own
 * content type).
 */
public class CustomHeaderInterceptor implements ClientHttpRequestInterceptor {

	private final String name;
	private final String value;

	public CustomHeaderInterceptor(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {
		// Checked by header name only, so a header already present keeps its own value and a
		// multipart body keeps its content type.
		if (!request.getHeaders().containsKey(name)) {
			request.getHeaders().set(name, value);
		}
		return execution.execute(request, body);
	}
}
