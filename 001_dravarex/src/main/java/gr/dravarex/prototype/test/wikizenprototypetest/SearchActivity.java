/*
 * Shows a keyword and place-type search screen that queries the location search API through an
 * authorized connection and lists the results. onCreate loads the stored primary connection from
 * an encrypted SQLite repository, asks for authorization when none exists, and seeds the selected
 * types, which SelectTypes edits and keeps joined in a comma-separated string. DoSearch passes
 * that string and the search-bar text to a SearchLocationsTask, whose background request fills
 * parallel title, type-and-address and id lists that rebuild the adapter. Tapping a row opens
 * PoiActivity with the id at the same position, so those lists must stay in the same order.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import gr.dravarex.client.android.DravaRexActivity;
import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.WzAddress;
import gr.dravarex.client.android.api.WzLocation;
import gr.dravarex.client.android.oauth.DravaRexConnectionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.security.crypto.encrypt.AndroidEncryptors;
import org.springframework.social.ExpiredAuthorizationException;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.ConnectionRepository;
import org.springframework.social.connect.sqlite.SQLiteConnectionRepository;
import org.springframework.social.connect.sqlite.support.SQLiteConnectionRepositoryHelper;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.web.client.RestTemplate;

public class SearchActivity extends DravaRexActivity {


	
	/**
	 * Names of the custom paging headers: offset and result size are sent on each request, and
	 * has-more is read from each response.
	 */
	public static final String DRAVAREX_API_OFFSET = "dravarex-results-offset";
	public static final String DRAVAREX_API_RESULTSIZE = "dravarex-results-size";
	public static final String DRAVAREX_API_HASMORE = "dravarex-results-hasmore";
	/**
	 * Standard header name, sent with a JSON UTF-8 value by its interceptor.
	 */
	public static final String DRAVAREX_API_CONTENT = "Content-Type";

	/**
	 * Log tag taken from MainActivity's simple name, so this screen's messages appear under that
	 * tag.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();

	public static final String SEARCH_TYPE_RECT = "type-rect";
	public static final String SEARCH_TYPE_KEYWORDS = "type-keywords";
	public static final String SEARCH_TYPE_KEYWORDS_RECT = "type-keywords-rect";

	private ConnectionFactoryRegistry connectionFactoryRegistry;
	private SQLiteOpenHelper repositoryHelper;
	private ConnectionRepository connectionRepository;


	// the search bar
	public EditText eText;
	public List<WzLocation> mylocationlist=null;

	// for title,type
	List<String> location2=new ArrayList<String>();
	/**
	 * Gets the type label, a line break and the formatted address of each result, in the same
	 * order as the titles in location2 and the ids in array_list2.
	 */
	List<String> location3=new ArrayList<String>();

	List<String> location4=new ArrayList<String>();

	List<String> location5=new ArrayList<String>();

	// for chekcboxes
	List<String> array_list_types= new ArrayList<String>();

	/**
	 * Arrays handed to CustomList; each is replaced by a zero-length array before every rebuild.
	 */
	String[] title = {  };
	String[] type = {};
	String[] web4={};
	String[] web5={};

	//variables to insert into the arrays
	List<String> array_list= new ArrayList<String>();
	/**
	 * Result ids as strings, index-aligned with the displayed titles so a clicked position maps to
	 * its location.
	 */
	List<String> array_list2= new ArrayList<String>();
	Context con=this;
	ListView listView;
	CustomList adapter;
	ArrayAdapter<String> arrayAdapter;
	/**
	 * The dialogs of the tasks started here; those still showing are dismissed with the activity.
	 */
	List<ProgressDialog> progressDialogs = new ArrayList<ProgressDialog>();
	/**
	 * Comma-separated selected types sent as the type path variable; kept equal to
	 * array_list_types joined with commas.
	 */
	public String joined="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		eText=(EditText)findViewById(R.id.input);

		connectionFactoryRegistry = new ConnectionFactoryRegistry();
		DravaRexConnectionFactory dravaRexConnectionFactory = new DravaRexConnectionFactory("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
		connectionFactoryRegistry.addConnectionFactory(dravaRexConnectionFactory);

		repositoryHelper = new SQLiteConnectionRepositoryHelper(this);
		// Connections are stored in SQLite with their data encrypted by a text encryptor built
		// from the given password and salt.
		connectionRepository = new SQLiteConnectionRepository(repositoryHelper, connectionFactoryRegistry, AndroidEncryptors.text("password", "5cc900baeccabbbd"));

		// Loads the stored primary connection, or null when none exists yet, which triggers the
		// authorization below.
		setDravaRexConnection(connectionRepository.findPrimaryConnection(DravaRex.class));

		if (getDravaRexConnection() == null) {
			// If DravaRexConnection is not available -> attempt to get/ask for Authorization
			initDravaRexApi(dravaRexConnectionFactory);
		}

		// listView, the adapter and the default types are set up in either case, so a search made
		// after the authorization has them.
		listView = (ListView) findViewById(R.id.SearchListView);

		// Start with empty columns so the list shows no rows until the first search returns.
		web5=new String[0];
		web4=new String[0];
		type=new String[0];
		title=new String[0];

		adapter = new CustomList((Activity) con, title, type);
		listView.setAdapter(adapter);


		// opens the selected location's page

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent myIntent = new Intent(con, PoiActivity.class);
				// The position indexes array_list2, which onPostExecute fills in the same order as
				// the displayed titles.
				myIntent.putExtra("id", array_list2.get(position));
				con.startActivity(myIntent);

			}
		};

		// adding Click Listener
		listView.setOnItemClickListener(itemClickListener);

		// Default selection is all five types, matching the five checkboxes offered by
		// SelectTypes; joined and array_list_types must agree.
		joined="poi.cafe,poi.food,poi.nightlife,poi.outdoors,poi.church";

		array_list_types.clear();
		array_list_types.add("poi.cafe");
		array_list_types.add("poi.food");
		array_list_types.add("poi.nightlife");
		array_list_types.add("poi.outdoors");
		array_list_types.add("poi.church");

		// for the top menu 

		getActionBar().setDisplayHomeAsUpEnabled(true);


	}

	@Override
	protected void onDestroy() {
		// Dismisses every dialog a search task showed, so none outlives the activity window.
		for (ProgressDialog dialog : progressDialogs) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.searchmenu, menu);
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up closes this screen, returning to whatever activity started it.
			finish();
			break;
		case R.id.settings:
			Toast.makeText(getApplicationContext(),"settings",Toast.LENGTH_SHORT).show();
			break;
		case R.id.profile:
			Intent myIntent2 = new Intent(this, ProfileActivity.class);
			this.startActivity(myIntent2);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}







	/** A func to do the search and display the list**/
	public void DoSearch(View view) 
	{
		// Each call starts a new task with the types selected at that moment; another click while
		// one runs starts a second task.
		String typesinput=joined;
		String searchinput=eText.getText().toString();
		new SearchLocationsTask(searchinput,typesinput).execute();

	}

	/** A func  for setting the types and the alert dilog**/
	public void SelectTypes(View view) 
	{

		View textEntryView = LayoutInflater.from( this).inflate(R.layout.popuplist, null);
		// To get the list of Listview  , then we add views to it
		
		ListView listtypes = (ListView) textEntryView.findViewById(R.id.listViewTypes);
		// Labels lack the prefix; the checks and updates below add poi. to match the entries of
		// array_list_types.
		List<String> array_list = new ArrayList<String>();
		array_list.add("cafe");
		array_list.add("food");
		array_list.add("nightlife");
		array_list.add("outdoors");
		array_list.add("church");

		ArrayAdapter<String> arrayAdapter =           
				new ArrayAdapter<String>(con, android.R.layout.simple_list_item_multiple_choice, array_list);		        

		listtypes.setAdapter(arrayAdapter);

		// Pre-checks each of the five rows whose prefixed type is already selected; with the
		// defaults every row starts checked.
		for (int i=0; i<5; i++)
		{
			if (array_list_types.contains("poi."+array_list.get(i)))
			{
				listtypes.setItemChecked(i, true);
			}

		}

		// adds or removes the clicked poi type
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				CheckedTextView checkedTextView = (CheckedTextView) arg1.findViewById(android.R.id.text1);

				int currentApiVersion = Build.VERSION.SDK_INT;

				// Above this API level the checked state read here is treated as the row's new
				// state; at or below it the meaning is inverted, so add and remove swap.
				if (currentApiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
				{
					if (checkedTextView.isChecked()){

						array_list_types.add("poi."+checkedTextView.getText());
					}
					else 
					{
						// Removing by object deletes only the first equal entry.
						array_list_types.remove("poi."+checkedTextView.getText());
					}
				}
				else
				{
					if (checkedTextView.isChecked()){

						array_list_types.remove("poi."+checkedTextView.getText());

					}
					else 
					{
						array_list_types.add("poi."+checkedTextView.getText());
					}
				}


				// Recomputed on every click, so a change applies to the next search even if the
				// dialog is cancelled; unchecking food from the defaults gives
				// poi.cafe,poi.nightlife,poi.outdoors,poi.church.
				joined=TextUtils.join(",", array_list_types) ;

				Log.e(TAG, joined);

			}
		};
		// adding Click Listener , array, types change------
		listtypes.setOnItemClickListener(itemClickListener);

		AlertDialog.Builder alert = new AlertDialog.Builder( this);

		alert.setTitle("Select Poi Types").setView(textEntryView).setPositiveButton("Save", 
				new DialogInterface.OnClickListener() {
			// Both buttons only close the dialog; the selection was already applied by the item
			// clicks.
			public void onClick(DialogInterface dialog, int whichButton) {
				// Save
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel
			}
		});
		alert.show();       
	}


	/** Logs the received locations **/
	public void displayLocations(List<WzLocation> locations) {
		// A null list, as returned after a failed request, logs nothing.
		if (locations != null) {
			Log.i(TAG, "Received Locations");

			for (WzLocation location : locations) {
				Log.i(TAG, "Title: " + location.getTitle());
				Log.i(TAG, "Latitude: " + location.getLatitude());
				Log.i(TAG, "Longitude: " + location.getLongitude());
			}
		}
	}

	/**
	 * Async task for searching locations
	 */
	private class SearchLocationsTask extends AsyncTask<Void, Void, List<WzLocation>> 
	{
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute; also recorded in progressDialogs
		 * for onDestroy.
		 */
		ProgressDialog progressDialog;
		private String input;
		private String input_poitypes;
		// Here we will do our search

		public SearchLocationsTask(String t, String poitypes) 
		{
			input=t;
			input_poitypes=poitypes;

		}

		// show the progress dialog first
		@Override
		protected void onPreExecute() {

			// Indeterminate dialog shown on the UI thread before the request starts.
			progressDialog = ProgressDialog.show(con, "Progress",
					"Loading...", true);
			progressDialogs.add(progressDialog);
		}

		@Override
		protected List<WzLocation> doInBackground(Void... params) {



			// Template variables are filled by position from the exchange arguments: type first,
			// then keywords.
			String url = "https://search-service.example/dravarex/api/v1/location/search/type;type={type};keywords={keywords}/";   



			try {

				// Reuses the connection's own RestTemplate, so the interceptors set below stay on
				// it for later calls through that connection.
				RestTemplate restTemplate = (RestTemplate) getDravaRexConnection().getApi().restOperations();
				
				
				CustomHeaderInterceptor dravarex_api_offset = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
				CustomHeaderInterceptor dravarex_api_resultsize  = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
				CustomHeaderInterceptor Content_type  = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");
				
				List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
				interceptors.add(dravarex_api_offset);
				interceptors.add(dravarex_api_resultsize);
				interceptors.add(Content_type);
				
				// setInterceptors replaces the template's list, so each search installs these
				// three again rather than stacking them.
				restTemplate.setInterceptors(interceptors);


				// GET with no request body; types poi.cafe,poi.food and keywords museum fill the
				// type and keywords variables, and the body is read as a WzLocation array.
				HttpEntity<WzLocation[]> response = restTemplate.exchange(url, HttpMethod.GET, null, WzLocation[].class, input_poitypes, input);

				WzLocation[] locationsArray = response.getBody();
				HttpHeaders headers = response.getHeaders();
				// Paging flag from the response; it is only logged.
				String hasmore = headers.getFirst(DRAVAREX_API_HASMORE);

				Log.i(TAG, DRAVAREX_API_RESULTSIZE+": "+hasmore);


				// Wrapped as a fixed-size list backed by the array.
				return Arrays.asList(locationsArray);


			} catch (ExpiredAuthorizationException e) {
				// On expiry authorization is requested again and the method falls through to
				// return null, so the user sees the failure toast.
				Log.w(TAG, e.getMessage());

				// If DravaRexConnection has expired -> attempt to get/ask for Authorization
				initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}

			// Null signals any failure to onPostExecute.
			return null;

		}

		@Override
		protected void onPostExecute(List<WzLocation> locations) {
			Context context = getApplicationContext();
			CharSequence text = null;
			// Only null becomes the failure text; an empty list still counts as success with 0
			// locations.
			text = (locations == null) ? "Request failed" : ("Request succeeded. Returned "+locations.size()+" Locations.");
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();

			displayLocations(locations);



			// All per-result lists are cleared first, so a failed search shows an empty list
			// rather than stale rows.
			array_list.clear();
			array_list2.clear();
			location2.clear();
			location3.clear();

			web5=new String[0];
			web4=new String[0];
			title=new String[0];
			type=new String[0];

			WzAddress point = new WzAddress();       

			if (locations != null)
			{
				for (WzLocation location : locations) 
				{        
					point = location.getAddress();
					String myaddress = "(No Address)";
					if(point  != null) {
						// Address parts are joined with spaces and a line break before the post
						// code; a missing address shows as (No Address).
						myaddress = point.getStreet()+" "+point.getNumber()+" "+point.getCity()+", \n"+point.getPostCode()+", "+point.getCountry();
					}

					location2.add(location.getTitle());

					array_list2.add(String.valueOf(location.getId()));
					location3.add(location.getTypeLabel()+"\n"+myaddress);

				}
			}

			// Because type is a zero-length array, toArray allocates a new one sized to the list,
			// so three results give three entries.
			type = location3.toArray(type);

			title = location2.toArray(title);

			// A new adapter is set each time instead of updating the old one.
			adapter = new CustomList((Activity) con, title, type);
			listView.setAdapter(adapter);
			// Dismissed last, after the list is rebuilt.
			progressDialog.dismiss();

		}
	}

	/* store the new DravaRex Connection as the primary one */
	@Override
	public void onDravaRexConnectionSet() {
		// Any existing primary connection is removed before the new one is added, so the new
		// connection takes its place and onCreate loads it next time.
		Connection<DravaRex> con = connectionRepository.findPrimaryConnection(DravaRex.class);
		if (con != null) {
			connectionRepository.removeConnection(con.getKey());
		}
		connectionRepository.addConnection(getDravaRexConnection());


	}


	/**
	 * Titles of the given locations in order; null input gives an empty list.
	 */
	public List<String> drawlist(List<WzLocation> locations)
	{
		List<String> array_list= new ArrayList<String>();
		if(locations  != null) 
		{
			for (WzLocation location : locations) 
			{   array_list.add(location.getTitle());   }

			return array_list;
		}

		else
		{return array_list;}
	}

	/**
	 * Type labels in the same order; null input gives an empty list.
	 */
	public List<String> drawlist2(List<WzLocation> locations)
	{
		List<String> array_list= new ArrayList<String>();
		if(locations  != null) 
		{
			for (WzLocation location : locations) 
			{   array_list.add(location.getTypeLabel());   }

			return array_list;
		}

		else
		{return array_list;}
	}

	/**
	 * Ids as strings, the same mapping onPostExecute uses for array_list2; null input gives an
	 * empty list.
	 */
	public List<String> drawlist3(List<WzLocation> locations)
	{
		List<String> array_list= new ArrayList<String>();
		if(locations  != null) 
		{
			for (WzLocation location : locations) 
			{   array_list.add(String.valueOf(location.getId()));   }
			return array_list;
		}

		else
		{return array_list;}
	}
}
