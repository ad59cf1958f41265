/*
 * Holds the messages endpoint address and the accessor for the message operations.
 */
package gr.dravarex.client.android.api;

public interface MessagesApi {
	
	static final String API_URL = "https://portal.example/dravarex/api/v1/messages";
	
	MessageOperations messageOperations();

}
