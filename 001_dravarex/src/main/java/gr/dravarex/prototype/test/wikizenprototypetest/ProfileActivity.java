/*
 * Shows the signed-in user's profile fields and their check-in history, both fetched from the
 * DravaRex REST API. onCreate builds a connection registry and an encrypted SQLite connection
 * repository. It then either starts authorization or inflates the layout and launches two
 * AsyncTasks. Each task takes the RestTemplate from the stored connection, installs header
 * interceptors, fetches JSON on a background thread and updates views on the UI thread. The
 * check-in task fills three parallel lists whose indexes match list rows, so a tapped row's
 * location id can be passed to PoiActivity. Both tasks register their progress dialogs in a shared
 * list that onDestroy dismisses.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gr.dravarex.client.android.DravaRexActivity;
import gr.dravarex.client.android.api.DravaRex;
import gr.dravarex.client.android.api.WzCheckIn;
import gr.dravarex.client.android.api.WzProfile;
import gr.dravarex.client.android.api.WzResponse;
import gr.dravarex.client.android.oauth.DravaRexConnectionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.security.crypto.encrypt.AndroidEncryptors;
import org.springframework.social.ExpiredAuthorizationException;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.ConnectionRepository;
import org.springframework.social.connect.sqlite.SQLiteConnectionRepository;
import org.springframework.social.connect.sqlite.support.SQLiteConnectionRepositoryHelper;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.web.client.RestTemplate;

public class ProfileActivity extends DravaRexActivity {
    /**
     * Keys and header names used by the request interceptors. DRAVAREX_API_CONTENT is the standard
     * Content-Type header name.
     */
    public static final String SEARCH_TYPE_KEYWORDS_RECT = "type-keywords-rect";
    public static final String SEARCH_TYPE_RECT = "type-rect";

    public static final String DRAVAREX_API_HASMORE = "dravarex-results-hasmore";
    public static final String DRAVAREX_API_OFFSET = "dravarex-results-offset";
    public static final String DRAVAREX_API_RESULTSIZE = "dravarex-results-size";
    public static final String DRAVAREX_API_CONTENT = "Content-Type";


    /**
     * Holds the stored connections in SQLite; onCreate reads the primary DravaRex connection from
     * it, and onDravaRexConnectionSet replaces that connection.
     */
    private ConnectionRepository connectionRepository;
    /**
     * Also read by both tasks, which fetch the DravaRex factory back from it to restart
     * authorization when the token has expired.
     */
    private ConnectionFactoryRegistry connectionFactoryRegistry;
    private SQLiteOpenHelper repositoryHelper;

    private static final String TAG = MainActivity.class.getSimpleName();
    MainActivity ma = new MainActivity();

    public int ResponseId;
    public String value_id = "";
    public String value_title = "";
    public String value_type = "";
    public String value_address = "";

    /**
     * Parallel lists: index i of each holds the title, check-in time text and location id of the
     * i-th check-in, in response order. The click listener reads array_list3 by row position, so
     * all three must be refilled together to stay aligned with the rows.
     */
    List<String> array_list = new ArrayList<String>();
    List<String> array_list2 = new ArrayList<String>();
    List<String> array_list3 = new ArrayList<String>();
    /**
     * Arrays handed to CustomList; they start empty, so the list shows no rows until the check-in
     * task returns.
     */
    String[] title = new String[]{};
    String[] date = new String[]{};
    CustomList arrayAdapter;
    ListView listView;

    /**
     * Gives the anonymous listener and the inner task classes the activity as a Context, since
     * `this` inside them refers to the inner object.
     */
    Context con = this;
    /**
     * The dialogs of the tasks started here; those still showing are dismissed with the activity.
     */
    List<ProgressDialog> progressDialogs = new ArrayList<ProgressDialog>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize Android Connection factory registry
        connectionFactoryRegistry = new ConnectionFactoryRegistry();

        // Register DravaRex ConnectionFactory
        DravaRexConnectionFactory dravaRexConnectionFactory = new DravaRexConnectionFactory("YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET");
        connectionFactoryRegistry.addConnectionFactory(dravaRexConnectionFactory);

        // Initialize SQLite repository SQL->Connections storage
        repositoryHelper = new SQLiteConnectionRepositoryHelper(this);
        connectionRepository = new SQLiteConnectionRepository(repositoryHelper, connectionFactoryRegistry, AndroidEncryptors.text("password", "5cc900baeccabbbd"));

        // Without a stored primary DravaRex connection, authorization is started and none of the
        // layout, list or tasks below are set up in this call.
        setDravaRexConnection(connectionRepository.findPrimaryConnection(DravaRex.class));

        if (getDravaRexConnection() == null) {
            initDravaRexApi(dravaRexConnectionFactory);
        } else {
            setContentView(R.layout.profile);

            // The two requests update separate views, so neither depends on the other's result or
            // completion order.
            new GetCheckInsHistoryTask().execute();

            new GetProfileTask().execute();

            // The first adapter wraps the empty arrays; GetCheckInsHistoryTask later replaces it
            // with one built from the fetched data.
            listView = (ListView) findViewById(R.id.listViewHistory);
            arrayAdapter = new CustomList(this, title, date);
            listView.setAdapter(arrayAdapter);

            AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent,final View view,int myItemInt, long id) {
                    // The clicked position indexes the id list; for example, tapping the third row
                    // sends array_list3.get(2) as the "id" extra.
                    Intent myIntent = new Intent(con, PoiActivity.class);
                    myIntent.putExtra("id", array_list3.get(myItemInt));
                    con.startActivity(myIntent);

                }
            };

            listView.setOnItemClickListener(itemClickListener);
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The list is never pruned, so it also holds dialogs that their tasks have already
        // dismissed.
        for (ProgressDialog dialog : progressDialogs) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // true marks the item as handled here; only the default branch defers to the superclass
        // result.
        boolean bRet = true;
        switch(item.getItemId()) {
            // Finishing returns to whichever activity started this one.
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the Action Bar.
                finish();
                break;
            case R.id.settings:

                Toast.makeText(getApplicationContext(), "settings", Toast.LENGTH_SHORT).show();
                break;

            case R.id.search:
                Intent myIntent = new Intent(this, SearchActivity.class);
                startActivity(myIntent);
                break;

            case R.id.profile:
                // Starts a fresh ProfileActivity on top of the current one, which re-runs onCreate
                // and both requests.
                Intent myIntent2 = new Intent(this, ProfileActivity.class);
                startActivity(myIntent2);
                break;


            default:
                bRet = super.onOptionsItemSelected(item);
                break;
        }
        return bRet;
    }

    /**
     * Any stored primary DravaRex connection is removed before the new one is added. This keeps one
     * DravaRex connection in the repository and stops the add from colliding with an existing key.
     */
    @Override
    public void onDravaRexConnectionSet() {
        Connection<DravaRex> dravaRexConnection = connectionRepository.findPrimaryConnection(DravaRex.class);
        if (dravaRexConnection != null) {
            connectionRepository.removeConnection(dravaRexConnection.getKey());
        }
        connectionRepository.addConnection(getDravaRexConnection());
    }


    /**
     * Writes only to the log and changes nothing on screen; a null list logs nothing.
     */
    public void displayCheckins(List<WzCheckIn> locations) {
        if (locations != null) {
            Log.i(TAG, "Received Locations");
            for (WzCheckIn loc : locations) {
                Log.i(TAG, "Title: " + loc.getLocationTitle());
                Log.i(TAG, "Latitude: " + loc.getProfileID());
                Log.i(TAG, "Longitude: " + loc.getCheckinTime());
            }
        }
    }
    /**
     * Shows a short toast: failure text when resp is null, otherwise the response id.
     */
    public void displayFeedback(final WzResponse resp) {

        Context context = getApplicationContext();
        CharSequence text;
        int duration = Toast.LENGTH_SHORT;
        if (resp == null) {
            text = "POST request failed";
        } else {
            text = "POST request succeeded; response id: " + resp.getId();
        }
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    /**
     * Loads the check-in history; a null result stands for any failure in doInBackground.
     */
    private class GetCheckInsHistoryTask extends AsyncTask<Void, Void, List<WzCheckIn>> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The indeterminate dialog is shown on the UI thread before the background work, and
            // is registered so onDestroy can dismiss it if the activity is destroyed first.
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }


        @Override
        protected List<WzCheckIn> doInBackground(Void... voids) {
            List<WzCheckIn> resp = null;
            String ur="https://dravarex.example/dravarex/api/v1/location/checkin";

            try {
                // The connection is non-null here, because onCreate starts this task only in the
                // branch where a stored connection was found.
                DravaRex dravarex = getDravaRexConnection().getApi();
                // The cast expects restOperations to return a RestTemplate. setInterceptors
                // replaces the template's interceptor list, so each task installs its full set of
                // three.
                RestTemplate rest_template = (RestTemplate) dravarex.restOperations();

                // The offset and size interceptors are built with empty values; the content-type
                // one asks for JSON in UTF-8.
                CustomHeaderInterceptor header_offset = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
                CustomHeaderInterceptor header_size = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
                CustomHeaderInterceptor header_content = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");

                List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
                interceptors.add(header_offset);
                interceptors.add(header_size);
                interceptors.add(header_content);
                rest_template.setInterceptors(interceptors);

                // The JSON body is read as an array, and Arrays.asList wraps it in a fixed-size
                // list backed by that array.
                WzCheckIn [] response= rest_template.getForObject(ur, WzCheckIn[].class);
                resp= Arrays.asList(response);



            } catch (ExpiredAuthorizationException ex) {
                // On expired authorization, authorization is started again and resp stays null.
                // Any other exception is logged and also yields null.
                Log.w(TAG, ex.getMessage());
                // re-authorize application
                initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
            return resp;
        }

        @Override
        protected void onPostExecute(List<WzCheckIn> locations) {
            Context context = getApplicationContext();
            // When the result is null, the list keeps its previous rows and a toast tells of the
            // failure; the dialog is dismissed either way.
            if (locations != null) {
                CharSequence text = "Request succeeded. Returned " + locations.size() + " Locations.";
                Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                toast.show();
                displayCheckins(locations);


                // Clearing all three lists before the loop keeps them the same length as the
                // response.
                array_list.clear();
                array_list2.clear();
                array_list3.clear();

                for (WzCheckIn loc : locations) {
                    array_list.add(loc.getLocationTitle());
                    array_list2.add(loc.getCheckinTime().toString());
                    array_list3.add(String.valueOf(loc.getLocationID()));

                }
                // toArray writes into the passed array when it is large enough, otherwise it
                // allocates one sized to the list; the result is stored back so the next load
                // starts from it.
                title = array_list.toArray(title);
                date = array_list2.toArray(date);
                // A new adapter is built because title and date may now be different array objects
                // from those the old adapter holds.
                arrayAdapter = new CustomList((Activity) con, title, date);
                listView.setAdapter(arrayAdapter);
            } else {
                Toast.makeText(context, "Request failed", Toast.LENGTH_LONG).show();
            }
            // Runs on both branches, so the dialog closes whether or not data arrived.
            progressDialog.dismiss();
        }

    }

    /**
     * Loads the user's profile and fills the three text views; like the check-in task, null stands
     * for failure.
     */
    private class GetProfileTask extends AsyncTask<Void, Void, WzProfile> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Same dialog handling as the check-in task, in its own field, so each task dismisses
            // only its own dialog.
            progressDialog = ProgressDialog.show(con, "Progress", "Loading...", true);
            progressDialogs.add(progressDialog);
        }


        @Override
        protected WzProfile doInBackground(Void... voids) {
            WzProfile resp = null;
            String url="https://dravarex.example/dravarex/api/v1/profile";

            try {
                // Non-null for the same reason as in the check-in task: this task is started only
                // after a stored connection was found.
                DravaRex dravarex = getDravaRexConnection().getApi();
                RestTemplate rest_template = (RestTemplate) dravarex.restOperations();

                CustomHeaderInterceptor header_offset = new CustomHeaderInterceptor(DRAVAREX_API_OFFSET, "");
                CustomHeaderInterceptor header_size = new CustomHeaderInterceptor(DRAVAREX_API_RESULTSIZE, "");
                CustomHeaderInterceptor header_content = new CustomHeaderInterceptor(DRAVAREX_API_CONTENT, "application/json;charset=UTF-8");

                List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
                interceptors.add(header_offset);
                interceptors.add(header_size);
                interceptors.add(header_content);
                // Installs the same three headers; whichever task runs setInterceptors last leaves
                // its list on the shared template.
                rest_template.setInterceptors(interceptors);

                // The JSON body is mapped straight onto WzProfile; on either caught exception resp
                // stays null.
                resp= rest_template.getForObject(url, WzProfile.class);



            } catch (ExpiredAuthorizationException ex) {
                Log.w(TAG, ex.getMessage());
                // re-authorize application
                initDravaRexApi((DravaRexConnectionFactory) connectionFactoryRegistry.getConnectionFactory(DravaRex.class));
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
            return resp;
        }

        @Override
        protected void onPostExecute(WzProfile profile) {
            // Unlike the check-in task, a null profile shows no toast; the text views keep their
            // layout contents.
            if (profile != null) {
                String text = "Request succeeded. Returned profile id: "
                        + profile.getId();
                Log.i(TAG, text);
                // These views exist because the task is started only after
                // setContentView(R.layout.profile) in onCreate.
                TextView alias = (TextView) findViewById(R.id.username2);
                alias.setText(profile.getAlias());
                TextView email = (TextView) findViewById(R.id.email2);
                email.setText(profile.getEmail());
                TextView telephone = (TextView) findViewById(R.id.telephone2);
                telephone.setText(profile.getTelephone());



            }
            // Dismissed whether or not a profile arrived.
            progressDialog.dismiss();
        }

    }

}
