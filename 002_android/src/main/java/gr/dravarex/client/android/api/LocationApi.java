/*
 * Holds the location endpoint address and the accessor for the location operations.
 */
package gr.dravarex.client.android.api;

public interface LocationApi {
	
	static final String API_URL = "https://portal.example/dravarex/api/v1/location";
	
	LocationOperations locationOperations();
	
}
