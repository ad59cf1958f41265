package gr.dravarex.client.android.api;

public interface MessagesApi {
	
	static final String API_URL = "http://portal.example/dravarex/api/v1/messages";
	
	MessageOperations messageOperations();

}
