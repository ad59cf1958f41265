/*
 * RestTemplate calls this only for responses it already judges to be errors. A 401 is checked
 * first and becomes ExpiredAuthorizationException without the body being read, so callers can sign
 * in again. Every other status goes to the default handler, which throws its own client or server
 * error.
 */
package gr.dravarex.client.android.api.impl;

import java.io.IOException;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.social.ExpiredAuthorizationException;
import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * Turns the server's 401 answer into {@link ExpiredAuthorizationException}, so that callers can
 * authorize again; any other error is handled as RestTemplate's default handler does.
 */
class DravaRexErrorHandler extends DefaultResponseErrorHandler {

	@Override
	public void handleError(ClientHttpResponse response) throws IOException {
		if (response.getStatusCode() == HttpStatus.UNAUTHORIZED) {
			throw new ExpiredAuthorizationException();
		}
		// Reached only for statuses other than 401.
		super.handleError(response);
	}
}
