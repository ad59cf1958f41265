/*
 * Hosts a two-tab action bar, with a map tab (FragmentTab1) and a list tab (FragmentTab2), and
 * runs the REST calls whose results they show. onStart builds the connection registry and the
 * SQLite connection repository, loads the stored primary connection, and starts authorization if
 * none is found; onDravaRexConnectionSet then saves the new connection as primary. Button handlers
 * start AsyncTasks that post a location, post a check-in, or search the map's visible area, and
 * each task shows a progress dialog from onPreExecute until onPostExecute. Search results are
 * drawn on the map and kept in mylocationlist, which FragmentTab2 reads when it builds its view.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import gr.dravarex.client.android.DravaRexActivity;
import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.WzAddress;
import gr.dravarex.client.android.api.WzCheckIn;
import gr.dravarex.client.android.api.WzLocation;
import gr.dravarex.client.android.api.WzResponse;
import gr.dravarex.client.android.oauth.DravaRexConnectionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.security.crypto.encrypt.AndroidEncryptors;
import org.springframework.social.ExpiredAuthorizationException;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.ConnectionRepository;
import org.springframework.social.connect.sqlite.SQLiteConnectionRepository;
import org.springframework.social.connect.sqlite.support.SQLiteConnectionRepositoryHelper;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

/**
 * The main screen holds a map tab and a list tab that share the latest search results. It also
 * sets up the DravaRex connection and runs the request tasks.
 */
public class MainActivity extends DravaRexActivity {
	
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Only the content, offset and size header names are set, through interceptors in
	 * SearchLocationsTask, and only the hasmore header is read back from a response.
	 */
	public static final String DRAVAREX_API_CONTENT = "Content-Type";
	public static final String DRAVAREX_API_RESULTSIZE = "dravarex-results-size";
	public static final String DRAVAREX_API_OFFSET = "dravarex-results-offset";
	public static final String DRAVAREX_API_HASMORE = "dravarex-results-hasmore";
	/**
	 * These are the keys passed to SearchLocationsTask, which compares them with equals to choose
	 * the URL form.
	 */
	public static final String SEARCH_TYPE_RECT = "type-rect";
	public static final String SEARCH_TYPE_KEYWORDS_RECT = "type-keywords-rect";
	public static final String SEARCH_TYPE_KEYWORDS = "type-keywords";
	
	public static GPSTracker gps;
    private SQLiteOpenHelper repositoryHelper;
	
	ActionBar.Tab tab1, tab2, tab3;
	

	    public String Name;
	    public String Lat;
	    public String Lng;
	    public String POIid;
	    
	    
	    /**
	     * Each fragment is created once per activity and handed to its tab listener.
	     * SearchLocationsTask also reads fragmentTab1's map and type string and calls its drawmap.
	     */
	    FragmentTab1 fragmentTab1 = new FragmentTab1();
	    FragmentTab2 fragmentTab2 = new FragmentTab2();

	    /**
	     * Shared with FragmentTab2, which reads it in onCreateView. Each search replaces it, and
	     * it becomes null when a search fails, a case the drawlist methods handle.
	     */
	    public List<WzLocation> mylocationlist = new ArrayList<WzLocation>();
	    List<String> array_list = new ArrayList<String>();
	    public String mylist = "";
	    public boolean firstLocationRetrieve = false;
	    /**
	     * The dialogs of the tasks started here; those still showing are dismissed with the activity.
	     */
	    List<ProgressDialog> progressDialogs = new ArrayList<ProgressDialog>();
	    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		

		 
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
         
        //TabListener einai efarmogi tou listener enos tab -> tou class MyTabListener
        //to listener mas anixnevei tis allages twn tabs p.x. menu -> FragmentTab1
        tab1 = actionBar.newTab().setText("MapView");
        tab2 = actionBar.newTab().setText("ListView");
        
       

        // Each MyTabListener holds its own fragment. Since tab1 is added first, the map tab
        // becomes the initially selected tab.
        tab1.setTabListener(new MyTabListener(fragmentTab1));
		tab2.setTabListener(new MyTabListener(fragmentTab2));
       
        actionBar.addTab(tab1);
        actionBar.addTab(tab2);
        
        // firstLocationRetrieve is an instance field that starts false, so every new activity
        // instance creates its own GPSTracker here and overwrites the static gps field.
        if(!firstLocationRetrieve)
        {
        	// connect GPS
            gps = new GPSTracker(this);
            firstLocationRetrieve = true;
    
        }    
		
	}
	
	

	@Override
	protected void onDestroy() {
		// Dismisses the dialogs of tasks that are still running when the activity is destroyed.
		// Nothing removes entries from the list, so it also holds dialogs that onPostExecute
		// already dismissed.
		for (ProgressDialog dialog : progressDialogs) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override 
    public void onStart() { 
        super.onStart(); 
        
        // Setup runs only when getDravaRexConnection returns null; otherwise the registry and
        // repository from an earlier onStart stay in use.
        if (getDravaRexConnection() == null) {
    		// setup API
	        connectionFactoryRegistry = new ConnectionFactoryRegistry();
	        // The factory is registered so the tasks can later fetch it again by the DravaRex type
	        // and rebuild the connection when authorization expires.
	        DravaRexConnectionFactory dravaRexConnectionFactory = new DravaRexConnectionFactory(
	        		"YOUR_DRAVAREX_API_KEY",
	        		"YOUR_DRAVAREX_API_SECRET");
	        connectionFactoryRegistry.addConnectionFactory(dravaRexConnectionFactory);
	        
	        // initialize the sqlite connection repository
	        repositoryHelper = new SQLiteConnectionRepositoryHelper(this);
	        // The repository stores connections in SQLite with their credentials encrypted by the
	        // text encryptor. It needs the registry to rebuild stored rows into live connections.
	        connectionRepository =
	        		new SQLiteConnectionRepository(repositoryHelper, connectionFactoryRegistry,
	        		AndroidEncryptors.text("password", "5cc900baeccabbbd"));
	        // set the current DravaRex connection
	        setDravaRexConnection(connectionRepository.findPrimaryConnection(DravaRex.class));
	        
	        // no stored connection: start the authorization process
	        if (getDravaRexConnection() == null) { 
                //initDravaRexApi sets up a new connection
                //according to the specifications in the DravaRexConnectionFactory parameter
                initDravaRexApi(dravaRexConnectionFactory);
       
	        }
        }
        
    }
	
	
	@Override
	protected void onRestart() { 
 	   super.onRestart(); 
	}
	
	
	
	@Override
    protected void onSaveInstanceState(Bundle outState) { 
 	   super.onSaveInstanceState(outState); 
	} 
	
	
	 public void onPause(){
         super.onPause();
        }
	 
	 public void onResume(){
		 super.onResume();
	 }
	

	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.main, menu);
	        // Returning true makes the inflated menu appear in the action bar.
	        return true;
	    }
	 
	   
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
	    	
	        switch (item.getItemId()) {
	            // Settings only shows a toast, while search and profile each open their own
	            // activity. Any other item id is handed to the superclass.
	            case R.id.settings:
	                  
	            	Toast.makeText(getApplicationContext(),
	    					"settings",
	    					Toast.LENGTH_SHORT).show();
	            	  return true;
	            
	            case R.id.search:
	                  
	            	Intent myIntent1 = new Intent(MainActivity.this, SearchActivity.class);
	        		startActivity(myIntent1);

	                  return true;
	                  
	            case R.id.profile:
		                  
	            	Intent myIntent2 = new Intent(MainActivity.this, ProfileActivity.class);
	        		startActivity(myIntent2);

	                  return true;
	            
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	        
	    }
	    
	    /**
	     * Both are assigned in onStart's setup, and onDravaRexConnectionSet and the tasks' expiry
	     * handling depend on them, so they stay null until that setup has run.
	     */
	    private ConnectionFactoryRegistry connectionFactoryRegistry;
	    private ConnectionRepository connectionRepository;
	 
	    
	    /**
	     * Stores the connection set by the authorization process in the repository
	     * as the primary DravaRex connection.
	     */
	    @Override
	    public void onDravaRexConnectionSet() { 
	    	
	        // The old primary connection is removed by key before the new one is added. This way
	        // the next findPrimaryConnection returns the newly authorized connection instead of
	        // the previous one.
	        Connection<DravaRex> dravaRexConnection =
	        		connectionRepository.findPrimaryConnection(DravaRex.class);
	        // replace any existing primary connection
	        if (dravaRexConnection != null)
	        	connectionRepository.removeConnection(dravaRexConnection.getKey());
	        connectionRepository.addConnection(getDravaRexConnection()); 
	       
	       
	    }
	    
	    /**
	     * AsyncTask for performing a POST request<br>
	     * POST /v1/location
	     */
	    private class PostLocationTask extends AsyncTask<Void, Void, WzResponse> {
	    	ProgressDialog progressDialog;
	    	/**
	    	 * Both objects are filled with fixed sample values in doInBackground. A new task
	    	 * instance is needed for each post, since an AsyncTask instance can execute only once.
	    	 */
	    	WzLocation locationToPost = new WzLocation();
	    	WzAddress address = new WzAddress();
	    	
			@Override
			protected void onPreExecute() {
				// The dialog is indeterminate (true) and is added to progressDialogs so onDestroy
				// can dismiss it if the task outlives the activity.
				progressDialog = ProgressDialog.show(MainActivity.this, "Progress", "Loading...", 
				true);
				progressDialogs.add(progressDialog);
			}

	    	
			@Override
			protected WzResponse doInBackground(Void... params) {
				
				address.setArea("Zografou");
				address.setCity("Athens");
				address.setCountry("Greece");
				address.setCounty("Attiki");
				address.setNumber("1");
				address.setPostCode("00000");
				address.setStreet("Example Street");
				
				locationToPost.setTitle("Everest");
				locationToPost.setLatitude(37.977842);
				locationToPost.setLongitude(23.770564);
				locationToPost.setType("poi.cafe");
				locationToPost.setAddress(address);
			
				
				// The location is sent as the request body, and the response body is mapped to
				// WzResponse, whose id is then shown and logged.
				String url = "https://dravarex.example/dravarex/api/v1/location";
				
				// response stays null on any failure, and onPostExecute reports that as a failed
				// POST.
				WzResponse response = null;
				try {
					RestOperations rest =
							getDravaRexConnection().getApi().restOperations();
					response = rest.postForObject(url, locationToPost, WzResponse.class);
				} catch (ExpiredAuthorizationException e) {
	                // On expired authorization, initDravaRexApi rebuilds the connection with the
	                // factory fetched back from the registry. The request is not retried, so the
	                // task still returns null.
	                Log.w(TAG, e.getMessage());
	                // rebuild the DravaRex API connection
	                initDravaRexApi((DravaRexConnectionFactory)
	                		connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
	            } catch (Exception e) {
	                Log.e(TAG, e.getMessage(), e);
	            }
				return response;

				
			}
	        /**
	         * interprets the response of the POST request
	         * @param response is the response received
	         */
	        protected void onPostExecute(WzResponse response) {
	      	  // displayFeedback decides success or failure only from whether response is null. The
	      	  // dialog is dismissed last.
	      	  displayFeedback(response);
	      	  if (response != null) {
	      		  Log.i(TAG, "New Location id: " + response.getId());
	      	  }
	      	progressDialog.dismiss();
	        }
	    }
	    
	    /**
	     * AsyncTask for performing a location search GET request
	     */
	    private class SearchLocationsTask extends AsyncTask<Void, Void, List<WzLocation>> {
	        /**
	         * searchType selects the URL form. bounds and poistring are captured on the UI thread
	         * in onPreExecute, so doInBackground only works with these copies and never touches
	         * the map.
	         */
	        private String searchType;
	        ProgressDialog progressDialog;
	        LatLngBounds bounds;
	        String poistring = "";
	        public SearchLocationsTask(String s) {
                this.searchType = s;
	        }
	        
	        @Override
			protected void onPreExecute() {
	        	super.onPreExecute();

	            // This requires fragmentTab1 to have its googleMap set, so a search assumes the
	            // map tab has already been created and its map is ready.
	            GoogleMap mMap = fragmentTab1.googleMap;
	            poistring = fragmentTab1.joined;

	            // latLngBounds supplies the northeast and southwest corners that form the rect
	            // area in the URL.
	            bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
	        	progressDialog = ProgressDialog.show(MainActivity.this, "Progress", "Loading...", 
				true);
	        	progressDialogs.add(progressDialog);
				
			}
	        
	        /**
	         * execute the search request
	         */
			@Override 
	        protected List<WzLocation> doInBackground(Void... params) {
	           // If searchType matches none of the three keys, url stays empty.
	           String url = "";
	           LatLng ne = bounds.northeast;
	      	   LatLng sw = bounds.southwest;
	      	   double neLatitude = ne.latitude;
	      	   double neLongitude = ne.longitude;
	      	   double swLatitude = sw.latitude; 
	      	   double swLongitude = sw.longitude;
	    
                // Example: with types poi.cafe, northeast corner (38.0, 23.8) and southwest corner
                // (37.9, 23.7), the path ends in
                // type;type=poi.cafe/area/rect:38.0,23.8-37.9,23.7?order=title.desc.
                if (searchType.equals(SEARCH_TYPE_RECT)) {
                	url = "https://dravarex.example/dravarex/api/v1/location/type;type=" + poistring +
     	            	   "/area/rect:" + neLatitude + "," + neLongitude + "-" + swLatitude + "," + 
     	            	   swLongitude + "?order=title.desc";	
                   
               } else if (searchType.equals(SEARCH_TYPE_KEYWORDS_RECT)) {
                	// Same rectangle and ordering as above, with an empty keywords matrix
                	// parameter after the types.
                	url = "https://dravarex.example/dravarex/api/v1/location/type;type=" + poistring +
        	            	   ";keywords=/area/rect:" + neLatitude + "," + neLongitude + "-" + swLatitude + "," + 
        	            	   swLongitude + "?order=title.desc";
                   
                   
               } else if (searchType.equals(SEARCH_TYPE_KEYWORDS)) {
                	// This form ignores both the map bounds and poistring and searches a fixed
                	// type list with a fixed keyword.
                	url = "https://dravarex.example/dravarex/api/v1/location/search/type;type=poi.cafe,poi" +
        	              	   ".food,poi.outdoors,poi.nightlife,poi.church;keywords=ΣΗΜΜΥ/";
             
               }
                
	            try {
	                // The cast relies on restOperations returning a RestTemplate, because
	                // setInterceptors exists only on RestTemplate and not on the RestOperations
	                // interface.
	                RestTemplate rest =
	                       (RestTemplate) getDravaRexConnection().getApi().restOperations();
	                // add interceptors which add dravarex headers to the HTTP request
	                CustomHeaderInterceptor wkzhdroffset = 
	                		new CustomHeaderInterceptor(
	                				DRAVAREX_API_OFFSET, 
	                				"");
	                // The offset and size headers go out with empty values; only the content type
	                // header carries a value.
	                CustomHeaderInterceptor wkzhdrsize = 
	                		new CustomHeaderInterceptor(
	                				DRAVAREX_API_RESULTSIZE, 
	                				"");
	                CustomHeaderInterceptor wkzhdrcontent = 
	                		new CustomHeaderInterceptor(
	                				DRAVAREX_API_CONTENT, 
	                				"application/json;charset=UTF-8");
	                // Interceptors run in list order, so the headers are added in the order
	                // offset, size, then content type.
	                List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
	                interceptors.add(wkzhdroffset);
	                interceptors.add(wkzhdrsize);
	                interceptors.add(wkzhdrcontent);
	                // override the interceptors list previously set
	                rest.setInterceptors(interceptors);
	                // send the request
	                HttpEntity<WzLocation[]> responseEntity = 
	                		rest.exchange(
	                				url, 
	                				HttpMethod.GET, 
	                				null, 
	                				WzLocation[].class);
	                // retrieve the results
	                WzLocation[] locationsArray = responseEntity.getBody();
	                // obtain header values
	                String hasmore = responseEntity.getHeaders().getFirst(DRAVAREX_API_HASMORE);
	                Log.i(TAG, DRAVAREX_API_RESULTSIZE + ": " + hasmore);
	                // Arrays.asList wraps the response array in a fixed-size list that keeps the
	                // server's order. A response without a body makes asList throw, which falls
	                // into the generic catch and ends in null.
	                return Arrays.asList(locationsArray);
	            } catch (ExpiredAuthorizationException e) {
	            	 Log.w(TAG, e.getMessage());
	                // rebuild the DravaRex API connection
	                initDravaRexApi((DravaRexConnectionFactory)
	                		connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
	            } catch (Exception e) {
	                Log.e(TAG, e.getMessage(), e);
	            }
	            // Reached only after a caught exception; the null result tells onPostExecute that
	            // the request failed.
	            return null;
	        }
	        
	        /**
	         * display the locations
	         * @param locations is the list to display
	         */
	        @Override
	        protected void onPostExecute(List<WzLocation> locations) {
	        	// runs on the UI main thread once the request has completed
	        	int duration = Toast.LENGTH_LONG;
	        	Context context = getApplicationContext();
	        	CharSequence text;
	      	  	// A null list shows Request failed. Otherwise the toast gives the count; for
	      	  	// example, three results give "Request succeeded. Returned 3 Locations."
	      	  	if (locations == null) {
	      	  		text = "Request failed";
	      	  	} else {
	      	  		text = "Request succeeded. Returned " + locations.size() + " Locations.";
	      	  	}
	      	    // Toast allows for displaying information about the completed activity
	        	Toast toast = Toast.makeText(context, text, duration);
			    toast.show();
			    // display the locations
	      	  	displayLocations(locations);
	      	  //keeps the list for FragmentTab2
	          mylocationlist = locations;
	      	   // The list stored just above may be null after a failure, and FragmentTab2 picks it
	      	   // up only the next time it creates its view.
	      	   progressDialog.dismiss();
	        }
	    }	    
	    
	    /**
	     * AsyncTask for performing a POST request<br>
	     * POST /v1/location/checkin
	     */
	    private class CheckInTask extends AsyncTask<Void, Void, WzResponse> {
	        ProgressDialog progressDialog;
	        
	        @Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(MainActivity.this, "Progress", "Loading...", 
						true);
				progressDialogs.add(progressDialog);
			}
	        
	    	/**
	    	 * The check-in uses a fixed location id, profile id and title. Its time comes from
	    	 * Calendar at the moment doInBackground runs.
	    	 */
	    	WzCheckIn checkIn = new WzCheckIn();
	    	
			@Override
			protected WzResponse doInBackground(Void... params) {

				checkIn.setLocationID(360);
				checkIn.setProfileID(33);
				checkIn.setLocationTitle("AEK stadium");
				checkIn.setCheckinTime(Calendar.getInstance().getTime());
				
				String url = "https://dravarex.example/dravarex/api/v1/location/checkin";
				
				WzResponse response = null;
				try {
					RestOperations rest =
							getDravaRexConnection().getApi().restOperations();
					// Uses the same null-on-failure and expiry handling as PostLocationTask, so
					// onPostExecute sees null for every error.
					response = rest.postForObject(url, checkIn, WzResponse.class);
				} catch (ExpiredAuthorizationException e) {
	                Log.w(TAG, e.getMessage());
	                // rebuild the DravaRex API connection
	                initDravaRexApi((DravaRexConnectionFactory)
	                		connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
	            } catch (Exception e) {
	                Log.e(TAG, e.getMessage(), e);
	            }
				return response;

				
			}
	        /**
	         * interprets the response of the POST request
	         * @param response is the response received
	         */
	        protected void onPostExecute(WzResponse response) {
	      	  displayFeedback(response);
	      	  if (response != null) {
	      		  Log.i(TAG, "New Location id: " + response.getId());
	      	  }
	      	progressDialog.dismiss();
	        }
	    }
	    
	    /**
	     * These public methods taking a View have the signature that android:onClick handlers
	     * need. Each call creates a new task, since an AsyncTask instance runs only once.
	     */
	    public void postLocation(View view) {
	        new PostLocationTask().execute();
	    }
	    
	    /**
	     * The three search handlers differ only in the type key they pass to the task.
	     */
	    public void searchLocationsByTypeRect(View view) {
	        new SearchLocationsTask(SEARCH_TYPE_RECT).execute();
	    }
	    
	    public void searchLocationsByTypeKeywordsRect(View view) {
	        new SearchLocationsTask(SEARCH_TYPE_KEYWORDS_RECT).execute();
	    }
	    
	    public void searchLocationsByTypeKeywords(View view) {
	        new SearchLocationsTask(SEARCH_TYPE_KEYWORDS).execute();
	    }
	    
	    public void checkIn(View view) {
	        new CheckInTask().execute();
	    }
	    
	    /**
	     * logs the received locations and draws them on the map
	     * @param locations is the list to display
	     */
	    public void displayLocations(List<WzLocation> locations) {
	    	// Logging is skipped for a null list, but drawmap is still called, so
	    	// FragmentTab1.drawmap receives null after a failed search.
	    	if (locations != null) {
	    		Log.i(TAG, "Received Locations");
		        for (WzLocation location : locations) {
		        	Log.i(TAG, "ID: " + location.getId());
			        Log.i(TAG, "Title: " + location.getTitle());
			        Log.i(TAG, "Latitude: " + location.getLatitude());
			        Log.i(TAG, "Longitude: " + location.getLongitude());
		        }
	    	} 
	    	fragmentTab1.drawmap(locations);

	    }
	    
	    /**
	     * displays feedback from the server's request
	     * @param response is the response from the server
	     */
	    public void displayFeedback(WzResponse response) { 
	    	// Shows a short toast. A null response reads POST request failed; otherwise it shows
	    	// the id, so id 42 gives "POST request succeeded; response id: 42".
	    	int duration = Toast.LENGTH_SHORT;
	    	Context context = getApplicationContext();
	    	CharSequence text;
		  	if (response == null) {
		  		text = "POST request failed";
		  	} else {
		  		text = "POST request succeeded; response id: " + response.getId();
		  	}
		  	 // Toast allows for displaying information about the completed activity
	    	Toast toast = Toast.makeText(context, text, duration);
		    toast.show();
		}
		

}
