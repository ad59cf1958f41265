package gr.dravarex.client.android.api;

import java.net.URI;

import org.springframework.web.client.RestOperations;

/**
 * Combines the message and location APIs; implementations also expose their REST client and a
 * generic array fetch.
 */
public interface DravaRex extends MessagesApi, LocationApi {

    final static String LOGIN_SUCCESSFULL_URL = "http://api.example/dravarex/login_success.html";

    @Override
    LocationOperations locationOperations();

    @Override
    MessageOperations messageOperations();

    RestOperations restOperations();

    <T> T[] fetchObjectArray(URI uri, Class<T[]> typeArray);

}
