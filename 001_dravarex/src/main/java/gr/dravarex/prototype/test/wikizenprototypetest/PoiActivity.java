/*
 * Shows one point of interest from the DravaRex API: its title, type, address, map marker,
 * thumbnail, comment list, image gallery, check-in count and score. It also lets the user check
 * in, check out and post a rated comment with an optional JPEG. onCreate first loads the stored
 * DravaRex connection; without one it only starts authorization, otherwise it builds the views and
 * starts a set of AsyncTasks. Each task fetches in doInBackground through the connection's
 * RestTemplate and writes its result into views and shared fields in onPostExecute on the main
 * thread. The fields ResponseId, profileid, value_title and attachement_counter carry results
 * between tasks and user actions, so their values depend on which task finished last.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import gr.dravarex.client.android.DravaRexActivity;
import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.WzCheckIn;
import gr.dravarex.client.android.api.WzContent;
import gr.dravarex.client.android.api.WzLocation;
import gr.dravarex.client.android.api.WzMessage;
import gr.dravarex.client.android.api.WzProfile;
import gr.dravarex.client.android.api.WzResponse;
import gr.dravarex.client.android.oauth.DravaRexConnectionFactory;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.security.crypto.encrypt.AndroidEncryptors;
import org.springframework.social.ExpiredAuthorizationException;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.ConnectionRepository;
import org.springframework.social.connect.sqlite.SQLiteConnectionRepository;
import org.springframework.social.connect.sqlite.support.SQLiteConnectionRepositoryHelper;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

/**
 * Extends DravaRexActivity, which supplies getDravaRexConnection, setDravaRexConnection and
 * initDravaRexApi and calls back onDravaRexConnectionSet when a new connection is ready.
 */
public class PoiActivity extends DravaRexActivity {

	private static final String TAG = MainActivity.class.getSimpleName();	
	/**
	 * Static so that the static Helper.getListViewSize can read the list's adapter; onCreate
	 * assigns it before any task can resize it.
	 */
	static ListView listView; 
	/**
	 * Replaced as a whole by GetCommentTask rather than updated in place.
	 */
	CustomList2 adapter;
	MainActivity ma = new MainActivity();
	/**
	 * Location id taken from the intent extra "id"; it stays "" when the intent carries no extras.
	 * It builds every location URL and is parsed as an integer by CheckInTask.
	 */
	public String value_id = "" ;
	/**
	 * Filled by displayLocation once GetPoi finishes; a check-in made before then is sent with an
	 * empty title.
	 */
	public String value_title = "" ;
	public String value_type = "" ;
	/**
	 * Holds either the joined address or "(No Address)", as set by displayLocation.
	 */
	public String value_address = "" ;
	GoogleMap googleMap;
	List<String> location2 = new ArrayList<String>();
	List<String> location3 = new ArrayList<String>();
	List<String> location4 = new ArrayList<String>();
	List<String> location5 = new ArrayList<String>();
	List<String> test = new ArrayList<String>();
	/**
	 * title, type and rate are parallel arrays for CustomList2: index i of each describes the same
	 * comment. GetCommentTask rebuilds all three together, so they stay equal in length.
	 */
	String[] title  = new String[0] ;
	String[] type  = new String[0] ;
	String[] rate  = new String[0] ;
	/**
	 * Field initializers run during construction, so con is this activity; tasks use it as the
	 * dialog context and GetCommentTask casts it back to Activity.
	 */
	Context con = this; 
	/**
	 * Id handed to CheckOutTask. GetCheckInsHistoryTask writes the id of the last check-in it
	 * received and CheckInTask writes the id from its POST response, so whichever finishes later
	 * wins; it is 0 before either does.
	 */
	public int ResponseId;
	/**
	 * The file button of the comment dialog; postComment assigns it and onActivityResult relabels
	 * it, so a file pick is only handled after postComment has run.
	 */
	Button button;
	/**
	 * Header names passed to CustomHeaderInterceptor by the fetch tasks; offset and size are
	 * always paired with an empty value there.
	 */
	public static final String DRAVAREX_API_RESULTSIZE = "dravarex-results-size";
	public static final String DRAVAREX_API_OFFSET = "dravarex-results-offset";
	public static final String SEARCH_TYPE_RECT = "type-rect";
	public static final String SEARCH_TYPE_KEYWORDS_RECT = "type-keywords-rect";
	public static final String DRAVAREX_API_CONTENT = "Content-Type";
	public static final String DRAVAREX_API_HASMORE = "dravarex-results-hasmore";
	/**
	 * File chosen for the next comment; postComment resets it to "" and DoCommentTask reads "" as
	 * no attachment.
	 */
	String path = "";
	/**
	 * Last gallery slot handed out. It starts at -1 and is incremented before each use, so the
	 * first attachment lands in slot 0, the next in slot 1, and so on across all messages.
	 */
	int attachement_counter=-1;
	List<String> myCollection = new ArrayList<String>();	
	private PicAdapter imgAdapt;
	private ImageView picView;
	private Gallery picGallery;
	/**
	 * Request code that marks file-chooser results in onActivityResult.
	 */
	private final int PICKER=1;
	private int currentPic=0;
	/**
	 * Set by GetProfileTask and sent as the profile id of a check-in; 0 until that task succeeds.
	 */
	int profileid;
	private ConnectionFactoryRegistry connectionFactoryRegistry;
	/**
	 * SQLite store of the OAuth connection; onCreate reads the primary DravaRex connection from it
	 * and onDravaRexConnectionSet replaces it.
	 */
	private ConnectionRepository connectionRepository;
	private SQLiteOpenHelper repositoryHelper; 
	/**
	 * The dialogs of the tasks started here; those still showing are dismissed with the activity.
	 */
	List<ProgressDialog> progressDialogs = new ArrayList<ProgressDialog>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The registry holds the one DravaRex factory; tasks look it up again by DravaRex.class to
		// restart authorization after it expires.
		connectionFactoryRegistry = new ConnectionFactoryRegistry();
		DravaRexConnectionFactory dravaRexConnectionFactory = new DravaRexConnectionFactory("YOUR_CLIENT_ID","YOUR_CLIENT_SECRET");
		connectionFactoryRegistry.addConnectionFactory(dravaRexConnectionFactory);		
		repositoryHelper = new SQLiteConnectionRepositoryHelper(this);
		// Connections pass through a text encryptor from AndroidEncryptors on their way into and
		// out of SQLite.
		connectionRepository = new SQLiteConnectionRepository(repositoryHelper, connectionFactoryRegistry, AndroidEncryptors.text("password", "5cc900baeccabbbd"));		
		setDravaRexConnection(connectionRepository.findPrimaryConnection(DravaRex.class));
		// With no stored connection no layout is set and no task runs; authorization is started
		// instead, and its result comes back through onDravaRexConnectionSet.
		if (getDravaRexConnection() == null) {
			initDravaRexApi(dravaRexConnectionFactory);
		} else {
    		setContentView(R.layout.poi); 
			// Fixed starting camera target, used only until displayLocation moves the camera to
			// the fetched coordinates.
			double latitude = 37.9837155;
			double longitude = 23.72930969999993;
	        // Gets the MapView from the XML layout and creates it
	        MapView mMapView = (MapView) findViewById(R.id.pic2);
	        // A MapView needs its host's lifecycle calls forwarded; onCreate and onResume are
	        // passed on here at once so the map starts drawing.
	        mMapView.onCreate(savedInstanceState);
	        mMapView.onResume();
	        // Needs to call MapsInitializer before doing any CameraUpdateFactory calls
	        MapsInitializer.initialize(this.con);
	        // Updates the location and zoom of the MapView
	        googleMap = mMapView.getMap();
	        // getMap can return null when the map is not available; here and in displayLocation
	        // the camera is only touched when it is not null.
	        if(googleMap!=null){ 
	            LatLng myLoc = new LatLng(latitude, longitude);
            	googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLoc, 15));
            }
			Bundle extras = getIntent().getExtras();
			// With no extras value_id stays "", and the location URLs below end with an empty id.
			if (extras != null) {
			    value_id = extras.getString("id");
			}			
			listView   = (ListView) findViewById( R.id.MessagesListView );  
		    // The list gets an empty adapter first so it has one before GetCommentTask supplies
		    // the real rows.
		    type   = new String[]{};
		    title   = new String[]{};
		    rate   = new String[]{};
			adapter=new CustomList2( PoiActivity.this, title, type , rate);
			listView.setAdapter( adapter );
			// Sizes the list to its rows, which is zero rows at this point.
			Helper.getListViewSize(listView);
			// Six independent requests; each shows its own progress dialog and fills its own
			// views, and nothing here fixes the order in which they complete.
			new GetPoi(value_id).execute();	
			new GetCheckInsHistoryTask().execute();
			new GetCheckInScores(value_id).execute();
			new GetScores(value_id).execute();
			new GetProfileTask().execute();
			new GetCommentTask(value_id).execute();
		    picGallery = (Gallery) findViewById(R.id.gallery);
		    imgAdapt = new PicAdapter(this);
		    picGallery.setAdapter(imgAdapt);
		    // Tapping a gallery item opens that slot's full bitmap in a dialog.
		    picGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		        {   
		        	showPopupImage(position);
		        }    
		    });
		    // The home arrow is handled in onOptionsItemSelected, which finishes the activity.
		    getActionBar().setDisplayHomeAsUpEnabled(true);
			}
	}

	
	
	@Override
	protected void onDestroy() {
		// The list only ever grows, so dialogs their tasks already dismissed are dismissed again
		// here along with any still open.
		for (ProgressDialog dialog : progressDialogs) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Shows the bitmap of the given gallery slot in a cancelable dialog; a slot whose download
	 * failed holds null, which leaves the image empty.
	 */
	private void showPopupImage( int position )
	{ 
		AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
		ImageView image = new ImageView( this );
		image.setImageBitmap(imgAdapt.getPic(position)); 
		imageDialog.setView(image);
		imageDialog.setCancelable(true);
		imageDialog.create(); 
		imageDialog.show();
	}	
		
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
    	getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // home closes this screen, settings only shows a toast, search and profile open their
	    // activities, and any other item goes to the superclass.
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	            return true;
	        case R.id.settings:
	        	Toast.makeText(getApplicationContext(), "settings", Toast.LENGTH_SHORT).show();
	        	return true;
	        case R.id.search:
		        Intent myIntent = new Intent(PoiActivity.this, SearchActivity.class);
		        startActivity(myIntent);
		        return true;
	        case R.id.profile: 
		        Intent myIntent2 = new Intent(PoiActivity.this, ProfileActivity.class);
		        startActivity(myIntent2);
		        return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	} 
	
	/**
	 * Posts a check-in for the current location with whatever title has been loaded so far.
	 */
	public void DoCheckIn(View view) { 	  
		new CheckInTask(value_id, value_title ).execute();  
	} 
	/**
	 * Checks out the check-in whose id is in ResponseId; before any id has arrived that is "0".
	 */
	public void DoCheckOut(View view) { 	  
		new CheckOutTask(String.valueOf(ResponseId)).execute();  
	} 
	public void DoComment(View view) {  }

    /**
     * The chooser's answer arrives in onActivityResult under request code PICKER.
     */
    public void callFileManager() { 
    	Intent i = new Intent(this, FileChooserExampleActivity.class);
    	startActivityForResult(i, PICKER);
    }

    	    @Override
    	    public void onActivityResult(int requestCode, int resultCode, Intent data)
    	    {
    	        // Only chooser results are handled here; a cancelled pick or missing data leaves
    	        // path and the button label unchanged.
    	        if (requestCode == PICKER) {
    	            if(resultCode == RESULT_OK)  
    	            {
    	            	if (data != null)  
    	                {
    	            		// Keeps the full path for DoCommentTask and shows only the part after
    	            		// the last slash: "/a/b/c.jpg" gives "c.jpg", and a path with no slash
    	            		// gives index -1, so the whole string is kept.
    	            		path = data.getStringExtra("path");
    	            		Log.i(TAG, "File Path For Upload:"+path);
    	            		int index = path.lastIndexOf("/");
    	            		String fileName = path.substring(index+1);
    	            		button.setText(fileName);
    	                }
    	            }
    	        } else {
    	            // other request codes, such as the sign-in's, go to DravaRexActivity
    	            super.onActivityResult(requestCode, resultCode, data);
    	        }
    	    }
    
    /**
     * Builds the comment dialog from R.layout.popup. Save reads title, comment and star rating and
     * hands them with value_id and path to DoCommentTask; Cancel does nothing. The file button
     * launches the chooser, whose result rewrites path and the button label while the dialog stays
     * open.
     */
    public void postComment(View view) {
 	   
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.popup, null);
		final EditText input1 = (EditText) textEntryView.findViewById(R.id.title);
		final EditText input2 = (EditText) textEntryView.findViewById(R.id.comment);
		final RatingBar ratingBar = (RatingBar) textEntryView.findViewById(R.id.ratingBar);
		button = (Button) textEntryView.findViewById(R.id.selectbutton);
		// Each new dialog starts with no file, so a file picked for an earlier comment is not sent
		// again.
		path = "";
		button.setText(R.string.choose_file);
        button.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
        		callFileManager();
			 } 
		  });  
		input1.setHint("Title");
		input2.setHint("Comment");
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Make a Comment").setView(textEntryView).setPositiveButton("Save",
			    new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			  Log.i("AlertDialog","Title: " +input1.getText().toString());
			  Log.i("AlertDialog","Content: "+input2.getText().toString());           
			  Log.i("AlertDialog","Rating: "+String.valueOf(ratingBar.getRating()));
			  String Title = input1.getText().toString(); 
			  String Comment = input2.getText().toString(); 
			  // getRating returns a float, boxed here; 0 means no stars, and DoCommentTask then
			  // sends the message without a rating.
			  Float Rating = ratingBar.getRating();
			  new DoCommentTask(Title, Comment, Rating,value_id,path).execute();
			}
		});
		alert.setNegativeButton("Cancel",
		    new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		alert.show();
		
 	  }
    
    @Override
    public void onDravaRexConnectionSet() {
    	// Any stored primary connection is removed before the current one is added, so the newly
    	// set connection takes its place.
    	Connection<DravaRex> dravaRexConnection = connectionRepository.findPrimaryConnection(DravaRex.class);
    	if (dravaRexConnection != null) {
    		connectionRepository.removeConnection(dravaRexConnection.getKey());
    	}
    	connectionRepository.addConnection(getDravaRexConnection());
    }      

	/**
	 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
	 * them.
	 */
	public static class Helper {
        public static void getListViewSize(ListView myListView) {
        	
            // The adapter is read from the static listView field, not from the argument; every
            // call here passes that same list.
            ListAdapter myListAdapter = listView.getAdapter();
            if (myListAdapter == null) {
                return;
            }
            //set listAdapter in loop for getting final size
            int totalHeight = 0;
            // Each row is built without a recycled view and measured with unspecified constraints
            // (0, 0), so its natural height is used.
            for (int size = 0; size < myListAdapter.getCount(); size++) {
                View listItem = myListAdapter.getView(size, null, myListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            // Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. With no
            // rows the count term is -1, so the height comes out as minus one divider height.
            params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
            myListView.setLayoutParams(params);
            // print height of adapter on log
            Log.i("height of listItem:", String.valueOf(totalHeight));
        }
    }
	
	/**
	 * Only writes each check-in's title, profile id, time and id to the log; nothing is shown on
	 * screen.
	 */
	public void displayCheckins(List<WzCheckIn> checkins) {
		if (checkins != null) {
			Log.i(TAG, "Received CheckIns");
			for (WzCheckIn checkin : checkins) {
				Log.i(TAG, "Title: "+checkin.getLocationTitle());
				Log.i(TAG, "Latitude: "+checkin.getProfileID());
				Log.i(TAG, "Longitude: "+checkin.getCheckinTime());
				Log.i(TAG, "Checkin ID: "+checkin.getId());
			}
		}
	}
	
	/**
	 * Starts one GetMessageAttachemntTask per message, so every message's attachments are fetched
	 * into the gallery. TotalMessages then shows the count of all messages received, including
	 * those GetCommentTask left out of the list.
	 */
	public void displayMessages(List<WzMessage> messages) {
		if (messages != null) {
			Log.i(TAG, "Received Messages");
			for (WzMessage message : messages) {
				Log.i(TAG, "Title: "+message.getTitle());
				Log.i(TAG, "Content: "+message.getContent());				
				Log.i(TAG, "Meesage Type: "+message.getTypeLabel());
				Log.i(TAG, "Message ID: "+message.getId());  
				Log.i(TAG, "Thubnail URL: "+message.getThumbnailURL()+" - "+message.getThumbnailID()); 
				new GetMessageAttachemntTask(String.valueOf(message.getId())).execute();
			}
			TextView total__messages = (TextView) findViewById(R.id.TotalMessages);
			total__messages.setText(Integer.toString(messages.size()));
		}
	}
	
	/**
	 * Fills the header, thumbnail, address and map from each location; with several, the last
	 * one's values stay, though GetPoi only passes one. value_title and value_type are kept for
	 * later check-ins.
	 */
	public void displayLocation(List<WzLocation> locations) {
		if (locations != null) {
			Log.i(TAG, "Received Locations");
			for (WzLocation location : locations) {
				Log.i(TAG, "Title: "+location.getTitle());
				Log.i(TAG, "Type: "+location.getType());
				value_title = location.getTitle();
				value_type = location.getTypeLabel();
		        TextView title = (TextView) findViewById(R.id.textViewTitle);
		        title.setText(value_title); 
		        TextView type = (TextView) findViewById(R.id.textViewType);
		        type.setText(value_type);  
				// The thumbnail download only starts when a URL is present; otherwise the pic view
				// keeps whatever it already shows.
				if (location.getThumbnailURL()!= null){
					Log.i(TAG, "Thubnail: "+location.getThumbnailURL());
					ImageView thumbnail = (ImageView) findViewById(R.id.pic);
					new DownloadImageTask(thumbnail).execute(location.getThumbnailURL());
				}
		        TextView address = (TextView) findViewById(R.id.textViewAddress); 
		        if(location.getAddress() != null ) {	  
	        		// Street, number and city are joined with spaces, then postcode and country
	        		// follow after commas.
	        		value_address = location.getAddress().getStreet()+" "+location.getAddress().getNumber()+" "+location.getAddress().getCity()+", "+location.getAddress().getPostCode()+", "+ location.getAddress().getCountry() ;
			        address.setText(value_address); 
		        }
		        else {
		        	value_address = "(No Address)";
		        	address.setText(value_address); 
		        }
	            // Moves the camera to the fetched coordinates at zoom 15 and adds an orange marker
	            // there; each call adds another marker.
	            if(googleMap!=null){
		            LatLng myLoc = new LatLng(location.getLatitude(), location.getLongitude());
		            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLoc, 15));
					googleMap.addMarker(new MarkerOptions().position(myLoc)
            	        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
	            }	                       
				// The location score is only logged here; TotalScore is filled by GetScores.
				BigDecimal score = location.getScore();
				Log.i(TAG, "Score!!!!!!!!!!!!!!!!!!!!!!!!!!!!!: "+score);
				
			}
		}
	}
	
	/**
	 * A null response means the POST failed or threw; otherwise the toast shows the server's
	 * response id.
	 */
	public void displayFeedback(WzResponse response) {
		Context context = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;
		CharSequence text;
		if (response == null) {
			text = "POST request failed";
		}
		else {
			text = "POST request succeeded; response id: " + response.getId();
		}
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
    /**
     * Fetches all check-ins of this location and shows only their number in TotalCheckIns.
     */
    private class GetCheckInScores  extends AsyncTask<Void, Void, List<WzCheckIn>> {
    	ProgressDialog progressDialog;
    	private String input_id;
		public GetCheckInScores(String id) {
			input_id = id;
		}
        @Override
        protected void onPreExecute() { 
            // Each task registers its dialog in progressDialogs so onDestroy can close it if the
            // activity goes first.
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected List<WzCheckIn> doInBackground(Void... params) {	 
    		String url = "https://dravarex.example/dravarex/api/v1/location/"+input_id+"/checkins" ;    		
    		try {
    			// The cast is needed because setInterceptors belongs to RestTemplate, not to the
    			// RestOperations interface.
    			RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
    			// Three interceptors, each built from a header name and a value; offset and size
    			// get empty values.
    			CustomHeaderInterceptor offsetInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
    			CustomHeaderInterceptor sizeInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
    			CustomHeaderInterceptor contentInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
    			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
    			interceptors.add(offsetInterceptor);
    			interceptors.add(sizeInterceptor);
    			interceptors.add(contentInterceptor);
    			// setInterceptors replaces the template's whole interceptor list, which is why
    			// every fetch task installs the same three before its request.
    			restTemplate.setInterceptors(interceptors);
    			// The endpoint's JSON array maps straight to WzCheckIn[], which is then wrapped as
    			// a fixed-size list.
    			WzCheckIn[] response = restTemplate.getForObject(url, WzCheckIn[].class);		
				Log.d(TAG, "TESTER - score response is : "+response.toString());
    			return Arrays.asList(response);
    		} catch (ExpiredAuthorizationException e) {
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return null;
        }
        @Override
        protected void onPostExecute(List<WzCheckIn> checkins) {
			// Stays 0 when the request failed, so the view always receives a number.
			int checkinCount = 0;
        	if (checkins == null) {
    			Log.i(TAG, "Request for locations' checkins failed");
    		}
    		else {
    			Log.i(TAG, "Request for locations' checkins succeeded. Returned " + checkins.size() + " checkins.");	
    			checkinCount = checkins.size();
    		}
			
			TextView total__ckeckins = (TextView) findViewById(R.id.TotalCheckIns);
			total__ckeckins.setText(Integer.toString(checkinCount));
			progressDialog.dismiss();
        }
    }

    /**
     * Loads the user's check-ins from the general checkin endpoint, logs them and keeps the last
     * entry's id in ResponseId for check-out.
     */
    private class GetCheckInsHistoryTask extends AsyncTask<Void, Void, List<WzCheckIn>> {
    	ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected List<WzCheckIn> doInBackground(Void... params) {	 
    		String url = "https://dravarex.example/dravarex/api/v1/location/checkin" ;
    		try  { 
    			RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
    			CustomHeaderInterceptor offsetInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
    			CustomHeaderInterceptor sizeInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
    			CustomHeaderInterceptor contentInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
    			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
    			interceptors.add(offsetInterceptor);
    			interceptors.add(sizeInterceptor);
    			interceptors.add(contentInterceptor);
    			restTemplate.setInterceptors(interceptors);
    			WzCheckIn[] response = restTemplate.getForObject(url, WzCheckIn[].class);		

    			return Arrays.asList(response);
    		} catch (ExpiredAuthorizationException e) { 
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return null;
        }
        @Override
        protected void onPostExecute(List<WzCheckIn> locations) {
        	if (locations != null) {
        		displayCheckins(locations);        		
        		try
        		{
        			// An empty list makes the index -1, which throws; the catch logs it and
        			// ResponseId keeps its previous value.
        			ResponseId = locations.get(locations.size()-1).getId();
        		}
        		catch (Exception e)
        		{
        			Log.e(TAG, "TESTER - " + e.getMessage());
        		}
        	}
			progressDialog.dismiss();
        }
    }

    /**
     * Fetches the single location with id input_id and hands it to displayLocation.
     */
    private class GetPoi extends AsyncTask<Void, Void, List<WzLocation>> {
    	ProgressDialog progressDialog;
    	private String input_id;
		public GetPoi(String id) {
			input_id = id;
		}
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected List<WzLocation> doInBackground(Void... params) {
    		String url = "https://dravarex.example/dravarex/api/v1/location/"+input_id ;    		
    		try {
    			RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
    			CustomHeaderInterceptor offsetInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
    			CustomHeaderInterceptor sizeInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
    			CustomHeaderInterceptor contentInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
    			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
    			interceptors.add(offsetInterceptor);
    			interceptors.add(sizeInterceptor);
    			interceptors.add(contentInterceptor);
    			restTemplate.setInterceptors(interceptors);
    			WzLocation response = restTemplate.getForObject(url, WzLocation.class);		
    			// Wrapping the one object gives displayLocation the list it takes.
    			return Arrays.asList(response);
    		} catch (ExpiredAuthorizationException e) {
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return null;
        }
        @Override
        protected void onPostExecute(List<WzLocation> locations) {
        	if (locations != null) {
        		displayLocation(locations);        		
        	}    
       		progressDialog.dismiss();
        }
    }

    /**
     * Fetches the location's messages and lists title, content and rate of each, except messages
     * titled exactly "My rate"; all messages, filtered or not, then go to displayMessages.
     */
    private class GetCommentTask extends AsyncTask<Void, Void, List<WzMessage>> {
    	ProgressDialog progressDialog;
    	private String input_id;
		public GetCommentTask(String id) {
			input_id = id;
		}
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected List<WzMessage> doInBackground(Void... params) {	 
    		String url = "https://dravarex.example/dravarex/api/v1/location/"+input_id+"/message" ;
    		try { 
    			RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
    			CustomHeaderInterceptor offsetInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
    			CustomHeaderInterceptor sizeInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
    			CustomHeaderInterceptor contentInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
    			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
    			interceptors.add(offsetInterceptor);
    			interceptors.add(sizeInterceptor);
    			interceptors.add(contentInterceptor);
    			restTemplate.setInterceptors(interceptors);
    			WzMessage[] response = restTemplate.getForObject(url, WzMessage[].class);		
    			return Arrays.asList(response);
    		} catch (ExpiredAuthorizationException e) {
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return null;
        }
        @Override
        protected void onPostExecute(List<WzMessage> messages) {
        	if (messages != null) {
                List<String> array_list1 = new ArrayList<String>();
                List<String> array_list2 = new ArrayList<String>();
                List<String> array_list3 = new ArrayList<String>();
                // Reset before refilling so only this response's rows appear.
                title   = new String[]{}; 
			    type   = new String[]{};
			    rate   = new String[]{};
        		for (WzMessage message : messages) {
        			// A kept message adds one entry to each of the three lists, which keeps them
        			// aligned; equals is called on the title, so every message is expected to
        			// carry one.
        			if ( ! (message.getTitle().equals("My rate")) ) {
						array_list2.add(message.getContent());
        			    array_list1.add(message.getTitle());
        			    // A missing rate shows as "(No Rating)" so the rate list never falls
        			    // short.
        			    if ( message.getRate() != null ){
        			    	array_list3.add(message.getRate().toString());
         			    }
        			    else {
        			    	array_list3.add("(No Rating)"); 
        			    }
        			} 
        		}
        		// toArray with an empty array allocates a new array of the list's size.
        		title= array_list1.toArray(title);
        		type = array_list2.toArray(type);
        		rate = array_list3.toArray(rate);
    			// A fresh adapter replaces the old one, and the list is then resized to its new
    			// rows.
    			adapter=new CustomList2( (Activity) con, title, type, rate );
    			listView.setAdapter( adapter );
    			Helper.getListViewSize(listView);
        		displayMessages(messages);
			}
			progressDialog.dismiss();
        }
    }

    /**
     * Fetches one message's attachments and starts a gallery download for each, giving each the
     * next slot from attachement_counter.
     */
    private class GetMessageAttachemntTask extends AsyncTask<Void, Void, List<WzContent>> {
    	ProgressDialog progressDialog;
    	private String input_id;
		public GetMessageAttachemntTask(String id) {
			input_id = id;
		}
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected List<WzContent> doInBackground(Void... params) {

    		String url = "https://dravarex.example/dravarex/api/v1/message/"+input_id+"/attachment" ;
    		try {
    			RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
    			CustomHeaderInterceptor offsetInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
    			CustomHeaderInterceptor sizeInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
    			CustomHeaderInterceptor contentInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
    			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
    			interceptors.add(offsetInterceptor);
    			interceptors.add(sizeInterceptor);
    			interceptors.add(contentInterceptor); 
    			restTemplate.setInterceptors(interceptors);
    			WzContent[] response = restTemplate.getForObject(url, WzContent[].class); 		
    			return Arrays.asList(response);
    		} catch (ExpiredAuthorizationException e) {
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return null;
        }
        @Override
        protected void onPostExecute(List<WzContent> attachments) {
        	if (attachments == null) {
        		Log.i(TAG, "Request Attachemnt Failed.");
        	} else {
        		Log.i(TAG, "Request Succeded.Message Attachment Size : "+attachments.size());  
        		for (WzContent attachment : attachments) {
        			Log.i(TAG, "Title: " + attachment.getTitle() + "\nURL: " + attachment.getUrl());  
        			// The counter is shared by every attachment task and changes only here on the
        			// main thread, so slots are unique and handed out in the order the responses
        			// arrive.
        			attachement_counter++;
        			new DownloadImageGalleryTask(attachement_counter).execute(attachment.getUrl());  
        		}
        	}
			progressDialog.dismiss();
        }
    }

    /**
     * Works like GetMessageAttachemntTask but for the location's own attachments; it draws from
     * the same slot counter, so both kinds fill one gallery.
     */
    private class GetAttachemntTask extends AsyncTask<Void, Void, List<WzContent>> {
    	ProgressDialog progressDialog;
    	private String input_id;
		public GetAttachemntTask(String id) {
			input_id = id;
		}
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected List<WzContent> doInBackground(Void... params) {
    		String url = "https://dravarex.example/dravarex/api/v1/location/"+input_id+"/attachment" ;
    		try {
    			RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
    			CustomHeaderInterceptor offsetInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
    			CustomHeaderInterceptor sizeInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
    			CustomHeaderInterceptor contentInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
    			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
    			interceptors.add(offsetInterceptor);
    			interceptors.add(sizeInterceptor);
    			interceptors.add(contentInterceptor); 
    			restTemplate.setInterceptors(interceptors);
    			WzContent[] response = restTemplate.getForObject(url, WzContent[].class); 		
    			return Arrays.asList(response);
    		} catch (ExpiredAuthorizationException e) {
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return null;
        }
        @Override
        protected void onPostExecute(List<WzContent> attachments) {
        	if (attachments == null) {
        		Log.i(TAG, "Request Attachemnt Failed.");
        	} else {
        		Log.i(TAG, "Request Succeded. Attachment Size : "+attachments.size());
        		for (WzContent attachment : attachments) {
        			Log.i(TAG, "Title: " + attachment.getTitle() + "\nURL: " + attachment.getUrl());
        			attachement_counter++;
        			new DownloadImageGalleryTask(attachement_counter).execute(attachment.getUrl());
        		}
        	} 
        	progressDialog.dismiss();
        }
    }

    /**
     * Fetches the user's profile and keeps its id in profileid for CheckInTask; on failure
     * profileid keeps its previous value.
     */
    private class GetProfileTask extends AsyncTask<Void, Void, WzProfile> {
    	ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected WzProfile doInBackground(Void... params) { 
    		String url = "https://dravarex.example/dravarex/api/v1/profile";
    		try {
    			RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
    			CustomHeaderInterceptor offsetInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
    			CustomHeaderInterceptor sizeInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
    			CustomHeaderInterceptor contentInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
    			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
    			interceptors.add(offsetInterceptor);
    			interceptors.add(sizeInterceptor);
    			interceptors.add(contentInterceptor);
    			restTemplate.setInterceptors(interceptors);
    			return restTemplate.getForObject(url, WzProfile.class);
    		} catch (ExpiredAuthorizationException e) {
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return null;
        }
        
        @Override
        protected void onPostExecute(WzProfile profile) {
        	if (profile != null) {
        		String text = "Request succeeded. Returned profile id: " + profile.getId();
        		Log.i(TAG, text);
        		profileid = profile.getId();
        	}
			progressDialog.dismiss();
        }
    }

    /**
     * Fetches the hour-day score aggregate as a map and shows the sum of its values in TotalScore;
     * a failed request shows 0.
     */
    private class GetScores2  extends AsyncTask<Void, Void, Map<String, BigDecimal>> {
    	ProgressDialog progressDialog;
    	private String input_id;
		public GetScores2(String id) {
			input_id = id;
		}
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected Map<String, BigDecimal> doInBackground(Void... params) {	 
    		String url = "https://dravarex.example/dravarex/api/v1/location/"+input_id+"/aggregate/score/hour-day" ;
    		try { 
    			RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
    			CustomHeaderInterceptor offsetInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
    			CustomHeaderInterceptor sizeInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
    			CustomHeaderInterceptor contentInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
    			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
    			interceptors.add(offsetInterceptor);
    			interceptors.add(sizeInterceptor);
    			interceptors.add(contentInterceptor);
    			restTemplate.setInterceptors(interceptors);
    			return restTemplate.getForObject(url, Map.class);
    		} catch (ExpiredAuthorizationException e) {
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		} 
    		return null;
        }
        @Override
        protected void onPostExecute(Map<String, BigDecimal> score) {
			// Sum starts at BigDecimal.ZERO; for values 1.5 and 2 the view gets 3.5.
			BigDecimal sumscore = BigDecimal.ZERO;
        	if (score == null) {
    			Log.i(TAG, "Request Score Failed.");
    		}
    		else {
    			Log.i(TAG, "Request Succeded. Score : "+score.toString());
    	        for (Map.Entry<String, BigDecimal> entry : score.entrySet()) {
    	            String key = entry.getKey();
    	            BigDecimal value = entry.getValue();
    	            sumscore = sumscore.add(value);
    	            Log.i(TAG, "Key: "+key+" Value: "+value.toString());   
    	        }
			}
			
			TextView total__score = (TextView) findViewById(R.id.TotalScore);
			total__score.setText(sumscore.toString());
			progressDialog.dismiss();
        }
    }

    /**
     * Fetches the day-hour score aggregate and shows the mean of its values in TotalScore.
     */
    private class GetScores  extends AsyncTask<Void, Void, Map<String, Double>> {
    	ProgressDialog progressDialog;
    	private String input_id;
		public GetScores(String id) {
			input_id = id;
		}
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected Map<String, Double> doInBackground(Void... params) {	 
    		String url = "https://dravarex.example/dravarex/api/v1/location/"+input_id+"/aggregate/score/day-hour" ;
    		try { 
    			RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
    			CustomHeaderInterceptor offsetInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
    			CustomHeaderInterceptor sizeInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
    			CustomHeaderInterceptor contentInterceptor = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
    			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
    			interceptors.add(offsetInterceptor);
    			interceptors.add(sizeInterceptor);
    			interceptors.add(contentInterceptor);
    			restTemplate.setInterceptors(interceptors);
    			return restTemplate.getForObject(url, Map.class);
    		} catch (ExpiredAuthorizationException e) {
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return null;
        }
        @Override
        protected void onPostExecute(Map<String, Double> score) {
			double sumscore = 0;
			int counter = 0;
			String result = "No score";
        	if (score != null) {
        		Log.i(TAG, "--------Request Succeded-------- Score : "+score.toString());	
                for(Map.Entry<String,Double> entry : score.entrySet()){
                    String key = entry.getKey();
                    Double value = entry.getValue();
                    // Example: values 2.0 and 4.0 give sumscore 6.0 and counter 2, so the view
                    // shows 3.0.
                    sumscore += value;
                    counter++;
                    Log.i(TAG, "Key: "+key+" Value: "+value.toString());    
                }
                // An empty map would give 0.0 / 0, which is NaN, so result stays "No score"; a
                // failed request shows the same text.
                if (counter != 0) {
                	result = String.valueOf(sumscore / counter);
                }
                
    		} else {
    			Log.i(TAG, "Request Score Failed.");				
			} 
			// GetScores2 writes to the same view, so whichever of them runs last decides what it
			// shows.
			TextView total__score = (TextView) findViewById(R.id.TotalScore);
			total__score.setText(result);
			progressDialog.dismiss();
        }
    }

	/**
	 * Downloads one image URL on a worker thread and sets it on the given ImageView.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;
		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				// decodeStream yields null for data it cannot decode, and a failed download also
				// leaves null, which clears the view in onPostExecute.
				mIcon11 = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage(), e);
				e.printStackTrace();
			}
			return mIcon11;
		} 
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	} 

	/**
	 * Downloads one attachment image into the gallery slot fixed at construction.
	 */
	private class DownloadImageGalleryTask extends AsyncTask<String, Void, Bitmap> {
		ProgressDialog progressDialog;
		int position;
		
		public DownloadImageGalleryTask(int imagepos) {
			this.position = imagepos;
			
		}
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage(), e);
				e.printStackTrace();
			}
			return mIcon11;
		} 
		protected void onPostExecute(Bitmap result) {
			// addPic grows the array by one and writes at position, so position must be below the
			// new length, which holds when slots finish in order. The adapter is set again so the
			// gallery redraws with the new count.
			imgAdapt.addPic(result ,position);  
		    picGallery.setAdapter(imgAdapt);
			progressDialog.dismiss();
		}
	} 

	//---defining the class---
	public class PicAdapter extends BaseAdapter { 
		//---use the default gallery background image---
		int defaultItemBackground;
		//---gallery context---
		private Context galleryContext;
		//---array to store bitmaps to display---
		private Bitmap[] imageBitmaps; 
		/**
		 * Bitmap decoded from R.drawable.my_ic_launcher for slots that have no image.
		 */
		Bitmap placeholder;
		/**
		 * The array starts empty, so the placeholder loop below runs zero times and the gallery is
		 * empty until addPic runs.
		 */
		public PicAdapter(Context c) { 
			//---instantiate context---
			galleryContext = c;  
			//---create placeholder bitmap for empty views---
			imageBitmaps = new Bitmap[]{};
			placeholder = BitmapFactory.decodeResource(getResources(),
					R.drawable.my_ic_launcher);
			for (int i =0; i < imageBitmaps.length ; i++)
				imageBitmaps[i] = placeholder;
			// Reads the gallery item background from the PicGallery styleable, 0 when unset;
			// recycle releases the TypedArray after that one read.
			TypedArray styleAttrs = galleryContext.obtainStyledAttributes(
					R.styleable.PicGallery);
			//---get the background---
			defaultItemBackground = styleAttrs.getResourceId(
					R.styleable.PicGallery_android_galleryItemBackground, 0);
			styleAttrs.recycle();
}   
		//---return how may images are there---
		public int getCount() { 
			// The count includes slots that are still null.
			return imageBitmaps.length;   
		} 
		
		/**
		 * Returns the position itself, not the bitmap.
		 */
		public Object getItem(int position) {  
			return position;      
		}  
		
		public long getItemId(int position) {
			return position;
		}
		//---returns an ImageView view---
		public View getView(int position, View convertView, ViewGroup parent) {
			//---Use the array of bitmaps---
			ImageView imageView = new ImageView(galleryContext);
			// A new ImageView is made on every call and convertView is not reused; a null slot
			// shows blank at 250 × 150 px.
			imageView.setImageBitmap(imageBitmaps[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(250, 150));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setBackgroundResource(defaultItemBackground);
			return imageView;
		}
		/**
		 * Used by showPopupImage for the tapped slot.
		 */
		public Bitmap getPic(int posn) {
			return imageBitmaps[posn];
		}
		/**
		 * Example: with slots 0 and 1 filled, addPic(b, 2) makes the length 3 and stores b at
		 * index 2.
		 */
		public void addPic(Bitmap newPic ,int pos) {
			imageBitmaps = increaseArray( imageBitmaps , 1);
			imageBitmaps[pos] = newPic;
			}
	} 
	/**
	 * Returns a copy one slot longer than theArray, with the old bitmaps at the same indices and
	 * null in the last slot.
	 */
	public Bitmap[] increaseArray(Bitmap[] theArray, int increaseBy) {
		  Bitmap[] newArray = new Bitmap[theArray.length + 1];

	        for (int cnt = 0; cnt < theArray.length; cnt++) {
	            newArray[cnt] = theArray[cnt];
	        }

	    return newArray;   
	}

	
    /**
     * Posts a WzCheckIn for this location with the current profile id, title and device time, and
     * keeps the returned id in ResponseId for a later check-out.
     */
    private class CheckInTask extends AsyncTask<Void, Void, WzResponse> {
    	ProgressDialog progressDialog;
    	WzCheckIn checkIn = new WzCheckIn();
    	private String input_id;
    	private String input_title;
		public CheckInTask(String id, String title) {
			input_id = id; 
			input_title = title; 
		}
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected WzResponse doInBackground(Void... params) { 
    		// input_id must be a decimal integer string; it is parsed before the try block,
    		// outside the catches below.
    		checkIn.setLocationID(Integer.parseInt(input_id));
    		checkIn.setProfileID(profileid);
    		checkIn.setLocationTitle(input_title);
    		checkIn.setCheckinTime(Calendar.getInstance().getTime());
    		String url = "https://dravarex.example/dravarex/api/v1/location/checkin";
    		WzResponse response = null;
    		try {
    			// No interceptors are set before this POST; the template's current converters turn
    			// checkIn into the request body.
    			RestOperations restTemplate = getDravaRexConnection().getApi().restOperations();
    			response = restTemplate.postForObject(url, checkIn, WzResponse.class);
    		}catch(ExpiredAuthorizationException e) { 
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return response;
        }
        @Override
        protected void onPostExecute(WzResponse response) { 
        	// The toast comes first and covers both outcomes.
        	displayFeedback(response);
    		if (response != null) {
    			Log.i(TAG, "New Location id: "+response.getId());
				ResponseId = response.getId();
    		}
			progressDialog.dismiss();
        }
    }

    /**
     * Sends a WzCheckIn holding only the current time as a PUT to the checkout URL of check-in
     * input_id.
     */
    private class CheckOutTask extends AsyncTask<Void, Void, WzResponse> {
    	ProgressDialog progressDialog;
    	WzCheckIn checkOut = new WzCheckIn();
    	private String input_id;
		public CheckOutTask(String id) {
			input_id = id; 
		}
        @Override 
        protected void onPreExecute() {  
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected WzResponse doInBackground(Void... params) {   
    		checkOut.setCheckoutTime(Calendar.getInstance().getTime());
    		String url = "https://dravarex.example/dravarex/api/v1/location/checkout/"+input_id;
    		WzResponse response = null;
    		try {
    			RestOperations restTemplate = getDravaRexConnection().getApi().restOperations();
    			// put returns no body, so response stays null and onPostExecute only closes the
    			// dialog.
    			restTemplate.put(url, checkOut);
    		}catch(ExpiredAuthorizationException e) { 
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    		return response;
        }
        @Override
        protected void onPostExecute(WzResponse response) { 
    		if (response != null) {
    			Log.i(TAG, "Ckeckout Location id: "+response.getId());
    		}
			progressDialog.dismiss();
        }
    }
  

    /**
     * Posts a comment.poi message to the location and reports the server's response id in the log.
     */
    private class DoCommentTask extends AsyncTask<Void, Void, WzResponse> {
    	ProgressDialog progressDialog;
    	WzMessage message = new WzMessage();
    	private String input_id;
    	private String input_title;
    	private String input_content;
    	private Float input_rating;
    	private String input_filepath;
		public DoCommentTask (String title, String content, Float rating, String id, String filepath) {
    		input_title = title; 
			input_content = content; 
			input_id = id;
			input_rating = rating;
			input_filepath = filepath;
		}
        @Override
        protected void onPreExecute() { 
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }
        @Override
        protected WzResponse doInBackground(Void... params) {
				message.setContent(input_content);
				message.setTitle(input_title);
				message.setType("comment.poi");
				message.setTopic(false);
				// The Float unboxes for the test; zero stars marks the message unrated. Otherwise
				// rate is stars divided by 5.003, so 4 stars give about 0.7995 and 5 stars about
				// 0.9994, and new BigDecimal keeps the double's full binary value.
				if ( input_rating == 0) {
					message.setRating(false);
				} else {
					message.setRating(true);
					message.setRate(new BigDecimal ( input_rating / 5.003));
				}
			String url = "https://dravarex.example/dravarex/api/v1/location/"+input_id+"/message";
    		Log.d(TAG, "message url is: "+url);
    		WzResponse response = null;
    		try {   			
    			RestOperations restTemplate = getDravaRexConnection().getApi().restOperations();
    			// File and title both set: multipart post. No file: plain JSON post. File without
    			// a title: no request at all, response stays null, and onPostExecute warns the
    			// user.
    			if ( !( input_filepath.equals("")) && ! ( input_title.equals("") ) ) { 
    				
    				MultiValueMap<String, Object> mvm = new LinkedMultiValueMap<String, Object>();
        			// The chosen file becomes the "file" part, labelled image/jpeg.
        			FileSystemResource fsr = new FileSystemResource(input_filepath);
        		        			
        			HttpHeaders imageHeaders = new HttpHeaders();
        			imageHeaders.setContentType(MediaType.IMAGE_JPEG);
        			HttpEntity<FileSystemResource> imageEntity = new HttpEntity<FileSystemResource>(fsr, imageHeaders); 
        			
    				// The message becomes the "json" part with a JSON content type.
    				HttpHeaders jsonHeader = new HttpHeaders();
    				jsonHeader.setContentType(MediaType.APPLICATION_JSON);
    				HttpEntity<?> jsonEntity = new HttpEntity<Object>(message, jsonHeader);
    				
    				// The form converter writes the multipart body, and its Jackson part converter
    				// serialises the JSON part.
    				FormHttpMessageConverter fmc = new FormHttpMessageConverter();
    				fmc.addPartConverter(new MappingJacksonHttpMessageConverter());
    				
    		        // These converters replace the template's own list; the plain Jackson
    		        // converter reads the WzResponse reply.
    		        List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
    		        messageConverters.add(fmc);
    		        messageConverters.add(new MappingJacksonHttpMessageConverter());
    		        
    				((RestTemplate) restTemplate).setMessageConverters(messageConverters);
    				
    				mvm.add("json", jsonEntity);
    				mvm.add("file", imageEntity); 
    				response = restTemplate.postForObject(url, mvm, WzResponse.class);	
    			} 
    			else if ( input_filepath.equals("") ) {
    				response = restTemplate.postForObject(url, message, WzResponse.class);
    			}
    		} catch(ExpiredAuthorizationException e) { 
				Log.w(TAG, e.getMessage());
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
    		} catch (Exception e) {
    			Log.e(TAG, e.getMessage(), e);
    		}  
    		return response;  
        }
        @Override
        protected void onPostExecute(WzResponse response) {
    		if (response != null) {
    			Log.i(TAG, "Sent Message");
    			Log.i(TAG, "Response id: "+response.getId());
    			Log.i(TAG, "Title: "+message.getTitle());
    			Log.i(TAG, "Content: "+message.getContent());
    			Log.i(TAG, "Type: "+message.getType());
    			Log.i(TAG, "Rating: "+message.getRate());
    			Log.i(TAG, "FilePath: "+input_filepath);	
    		} else {
    			Log.i(TAG, "wrong");
    			// A null response with a file but no title means no request was sent, and the
    			// toast says why.
    			if ( !(input_filepath.equals("") ) && input_title.equals("")) {
    				Toast.makeText(con, "File needs title in order to upload", Toast.LENGTH_SHORT).show();
    			}
    		}
			progressDialog.dismiss();
        }
    }
  
  }
