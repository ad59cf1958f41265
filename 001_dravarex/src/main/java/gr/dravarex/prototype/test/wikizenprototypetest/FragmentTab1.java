/*
 * Shows a map of points of interest beside a multiple-choice list of five categories, and keeps
 * the category filter in step with the map. Each row tap or click on the "all" checkbox rebuilds
 * array_list2 and its comma-joined form in joined, then asks
 * MainActivity.searchLocationsByTypeKeywordsRect to search. drawmap redraws markers from a list of
 * WzLocation and records each marker and its location id in parallel lists, so an info-window
 * click can open PoiActivity for that id. The camera starts at the device position on the first
 * view, and on later views at the camera position that onCameraChange stored in a static cache.
 * The fragment forwards its own lifecycle calls to the MapView.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import gr.dravarex.client.android.api.WzLocation;

import java.util.ArrayList;
import java.util.List;


@SuppressLint("NewApi")
public class FragmentTab1 extends Fragment implements GoogleMap.OnCameraChangeListener {

    public GoogleMap googleMap;
    private MapView mMapView;
    /**
     * Zero only until the first view has centred the map; setRetainInstance(true) keeps this
     * instance, and so this counter, across activity recreation, so later views restore the cached
     * camera instead.
     */
    public int mapLocationCounter;

    private static final String LOG_TAG = FragmentTab1.class.getName();

    //cache to hold location for a period of time
    private static ExpiringCache<String, CameraPosition> cache = new ExpiringCache<String, CameraPosition>();

    /**
     * Set by onCameraChange: true when the camera target lies within 0.000005 degrees of the
     * device location in both latitude and longitude.
     */
    private boolean mDoFollow = true;
    /**
     * Kept parallel to location_id by drawmap: the marker at index i belongs to the location whose
     * id is at index i.
     */
    List<Marker> markerList = new ArrayList<Marker>();

    /**
     * Selected category filters, each prefixed "poi.", for example "poi.cafe" and "poi.food" after
     * ticking those two rows.
     */
    public List<String> array_list2 = new ArrayList<String>();
    public List<String> location_id = new ArrayList<String>();

    /**
     * Comma-joined array_list2, for example "poi.cafe,poi.food", or empty when nothing is
     * selected; rebuilt before each search call.
     */
    public String joined = "";


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.tab, container, false);
        mMapView = (MapView) view.findViewById(R.id.mapview);


        ListView listView2 = (ListView) view.findViewById(R.id.listView2);

        List<String> array_list = new ArrayList<String>();
        array_list.add("cafe");
        array_list.add("food");
        array_list.add("nightlife");
        array_list.add("outdoors");
        array_list.add("church");


        // simple_list_item_multiple_choice rows are CheckedTextViews with id text1, which the
        // click handler below looks up.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, array_list);

        listView2.setAdapter(arrayAdapter);

        AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {


                CheckedTextView checkedTextView = ((CheckedTextView) arg1.findViewById(android.R.id.text1));

                // On API levels above ICE_CREAM_SANDWICH_MR1 the row's checked state is read as
                // already reflecting this click, so checked means add; on older levels it is
                // treated as the state before the click, so the two branches are swapped. Removal
                // drops only the first matching entry.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    if (checkedTextView.isChecked()) {
                        array_list2.add("poi." + checkedTextView.getText());
                        Log.d(LOG_TAG, "poi checked is poi" + checkedTextView.getText());
                        Log.d(LOG_TAG, "checkedTextView.isEnabled = " + checkedTextView.isEnabled());
                        Log.d(LOG_TAG, "checkedTextView.isChecked = " + checkedTextView.isChecked());
                        Log.d(LOG_TAG, "android version is: " + android.os.Build.VERSION.SDK_INT);
                    } else {
                        array_list2.remove("poi." + checkedTextView.getText());
                        Log.d(LOG_TAG, "poi un-checked is poi" + checkedTextView.getText());
                        Log.d(LOG_TAG, "checkedTextView.isEnabled = " + checkedTextView.isEnabled());
                        Log.d(LOG_TAG, "checkedTextView.isChecked = " + checkedTextView.isChecked());
                    }
                } //if not jelly-bean then check the following
                else {
                    if (checkedTextView.isChecked()) {
                        array_list2.remove("poi." + checkedTextView.getText());
                        Log.d(LOG_TAG, "poi un-checked is poi" + checkedTextView.getText());
                        Log.d(LOG_TAG, "checkedTextView.isEnabled = " + checkedTextView.isEnabled());
                        Log.d(LOG_TAG, "checkedTextView.isChecked = " + checkedTextView.isChecked());
                    } else {
                        array_list2.add("poi." + checkedTextView.getText());
                        Log.d(LOG_TAG, "poi checked is poi" + checkedTextView.getText());
                        Log.d(LOG_TAG, "checkedTextView.isEnabled = " + checkedTextView.isEnabled());
                        Log.d(LOG_TAG, "checkedTextView.isChecked = " + checkedTextView.isChecked());
                        Log.d(LOG_TAG, "android VERSION is: " + android.os.Build.VERSION.SDK_INT);
                    }

                }

                //joined now has the updated values of the checkboxes
                joined = TextUtils.join(",", array_list2);
                //So we search the locations with the params
                ((MainActivity) getActivity()).searchLocationsByTypeKeywordsRect(view);
                //finally we get the number of chekced items
                CheckBox chk = (CheckBox) view.findViewById(R.id.chkAll);

                // Counts the checked rows and ticks the "all" checkbox only when every row is
                // checked; for example, 3 of 5 checked leaves it unticked.
                int checkedItems = getCheckedItemCount(listView2);
                if (listView2.getCount() == checkedItems) {
                    chk.setChecked(true);
                } else {
                    chk.setChecked(false);
                }


            }
        };

        View.OnClickListener myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click has already toggled the checkbox, so isChecked gives its new state:
                // checked selects all five categories, unchecked clears them.
                CheckBox chk = (CheckBox) v;

                if (chk.isChecked()) {

                    // Clearing first avoids duplicates when some categories were already selected
                    // one by one.
                    array_list2.clear();

                    array_list2.add("poi.cafe");
                    array_list2.add("poi.food");
                    array_list2.add("poi.nightlife");
                    array_list2.add("poi.outdoors");
                    array_list2.add("poi.church");

                    joined = TextUtils.join(",", array_list2);

                } else //remove all items from array list
                {
                    array_list2.clear();
                    joined = TextUtils.join(",", array_list2);

                }
                ((MainActivity) getActivity()).searchLocationsByTypeKeywordsRect(view);
                // Mirrors the new "all" state onto every row so the list matches array_list2.
                int count = listView2.getCount();
                for (int c = 0; c < count; c++)
                    listView2.setItemChecked(c, chk.isChecked());

            }
        };

        CheckBox chkAll = (CheckBox) view.findViewById(R.id.chkAll);
        chkAll.setOnClickListener(myOnClickListener);
        listView2.setOnItemClickListener(myOnItemClickListener);


        // Fallback centre, used when no location is available from MainActivity.gps.
        double latitude = 37.9837155; // athens lat
        double longitude = 23.72930969999993; //athens lng
        CameraPosition oldCam = null;

        // First view: take the device position if MainActivity.gps can provide it, otherwise show
        // its settings alert and keep the fallback. Later views read the cached camera position
        // instead.
        if (mapLocationCounter == 0) {
            if (MainActivity.gps.canGetLocation()) {
                latitude = MainActivity.gps.getLatitude();
                longitude = MainActivity.gps.getLongitude();
            } else {
                MainActivity.gps.showSettingsAlert();
            }

        } else {
            oldCam = cache.get(WzLocation.class.toString());

        }

        // The MapView gets onCreate with the fragment's saved state, and MapsInitializer runs
        // before the map and BitmapDescriptorFactory are used.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();// needed to get the map to display immediately

        MapsInitializer.initialize(getActivity());

        // getMap can return null, in which case no camera move, listener or marker is set up.
        googleMap = mMapView.getMap();

        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);


            // check if map is created successfully or not

            LatLng myLoc = new LatLng(latitude, longitude);
            // Zoom level 15 around the chosen point; the counter is then raised, so this branch
            // runs once per retained instance.
            if (mapLocationCounter == 0) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLoc, 15));
                mapLocationCounter++;

            } else {
                // No cached camera: centre on the device location again, or on the fallback after
                // showing the settings alert.
                if (cache.get(WzLocation.class.toString()) == null) {
                    if (MainActivity.gps.canGetLocation()) {
                        latitude = MainActivity.gps.getLatitude();
                        longitude = MainActivity.gps.getLongitude();
                    } else {
                        MainActivity.gps.showSettingsAlert();

                    }
                    LatLng myNewLoc = new LatLng(latitude, longitude);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myNewLoc, 15));

                } else {
                    // oldCam was read from the same cache key earlier in this method.
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(oldCam));
                }

            }

            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Camera moves now feed onCameraChange, which refreshes the cached position.
            googleMap.setOnCameraChangeListener(this);

            googleMap.setOnInfoWindowClickListener(getInfoWindowClickListener());
            // Markers are drawn straight away from MainActivity's current mylocationlist.
            List<WzLocation> location = ((MainActivity) getActivity()).mylocationlist;
            drawmap(location);
        }


        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its counter and lists, when the activity is recreated; only
        // the view is rebuilt.
        setRetainInstance(true);

    }

    public GoogleMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {


                // Relies on the parallel lists built by drawmap: the marker's index in markerList
                // picks its location id, which PoiActivity receives as the extra "id".
                int markerIndex = markerList.indexOf(marker);
                String string_location_id = location_id.get(markerIndex);
                Intent myIntent = new Intent(getActivity(), PoiActivity.class);
                myIntent.putExtra("id", string_location_id); //pass in the id
                getActivity().startActivity(myIntent);


            }

        };
    }


    /**
     * Each MapView lifecycle call is guarded because mMapView is set only once onCreateView has
     * run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    // The instance is retained, so each view's MapView is destroyed with that view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }


    /**
     * Clears the map and both parallel lists before drawing, so the lists describe only the
     * current markers; a null list leaves the map empty.
     */
    public void drawmap(List<WzLocation> locations) {

        googleMap.clear();
        location_id.clear();
        markerList.clear();
        int counter = 0;
        if (locations != null) {
            for (WzLocation location : locations) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                String name = location.getTitle();
                String address = "(no Address)";
                String type = location.getTypeLabel();
                if (location.getAddress() != null) {
                    // Joined as "street number city, postcode, country"; without an address object
                    // the placeholder text is kept.
                    address = location.getAddress().getStreet() + " " + location.getAddress().getNumber() + " " +
                            location.getAddress().getCity() + ", " + location.getAddress().getPostCode() + ", " + location.getAddress().getCountry();
                }
                LatLng POIposition = new LatLng(lat, lng);
                // Marker hue by type; any other type keeps the red default.
                float icon = BitmapDescriptorFactory.HUE_RED;

                /* Allowed values:
                * BitmapDescriptorFactory.HUE_AZURE
                BitmapDescriptorFactory.HUE_BLUE
                BitmapDescriptorFactory.HUE_CYAN
                BitmapDescriptorFactory.HUE_GREEN
                BitmapDescriptorFactory.HUE_MAGENTA
                BitmapDescriptorFactory.HUE_ORANGE
                BitmapDescriptorFactory.HUE_RED
                BitmapDescriptorFactory.HUE_ROSE
                BitmapDescriptorFactory.HUE_VIOLET
                BitmapDescriptorFactory.HUE_YELLOW
                */


                if (type.equals("Cafe")) {

                    icon = BitmapDescriptorFactory.HUE_MAGENTA;
                } else if (type.equals("Food")) {

                    icon = BitmapDescriptorFactory.HUE_ORANGE;
                } else if (type.equals("Church")) {
                    icon = BitmapDescriptorFactory.HUE_BLUE;

                } else if (type.equals("Outdoors")) {

                    icon = BitmapDescriptorFactory.HUE_GREEN;
                } else if (type.equals("Nightlife")) {
                    icon = BitmapDescriptorFactory.HUE_CYAN;

                }


                MarkerOptions MymarkerOptions = new MarkerOptions();
                // The snippet puts the type label and the address on two lines; the title is the
                // location name.
                MymarkerOptions.position(POIposition).snippet(type + "\n" + address).icon(BitmapDescriptorFactory.defaultMarker(icon)).title(name);
                Marker marker = googleMap.addMarker(MymarkerOptions);
                this.markerList.add(marker);
                counter++;


                // The id is added right after its marker, keeping both lists the same length and
                // order.
                location_id.add(String.valueOf(location.getId()));


            }

        }


    }


    /**
     * Counts the positions from 0 to count-1 that are true in the list's checked-position array;
     * positions never checked read as false.
     */
    private int getCheckedItemCount(ListView listView1) {
        int cnt = 0;
        SparseBooleanArray positions = listView1.getCheckedItemPositions();
        int itemCount = listView1.getCount();

        for (int i = 0; i < itemCount; i++) {
            if (positions.get(i)) {
                cnt++;
            }
        }

        return cnt;
    }


    /**
     * Runs after each camera move, and acts only when the device location is known. It stores the
     * current camera as the only cache entry, which onCreateView reads on later views, and sets
     * mDoFollow. For example, a target 0.00001 degrees north of the device gives deltalat 0.00001,
     * which is above 0.000005, so mDoFollow becomes false.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        if (googleMap != null) {

            Location myloc = googleMap.getMyLocation();
            CameraPosition cam = googleMap.getCameraPosition();//store camera

            if (myloc != null) {
                double deltalat = Math.abs(myloc.getLatitude() - position.target.latitude);
                double deltalon = Math.abs(myloc.getLongitude() - position.target.longitude);

                cache.clear();
                cache.put(WzLocation.class.toString(), cam);

                if (deltalat <= 0.000005 && deltalon <= 0.000005) {
                    mDoFollow = true;

                } else {

                    mDoFollow = false;

                }
            }

        }
    }
}
