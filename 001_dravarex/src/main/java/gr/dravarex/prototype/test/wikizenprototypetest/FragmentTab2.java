/*
 * Builds the list tab from the location list that MainActivity keeps. Each call to onCreateView
 * reads that list and turns it into parallel string arrays of titles, type labels, ids and
 * formatted addresses, then binds the titles and addresses to a CustomList adapter. Tapping a row
 * opens PoiActivity with the id stored at the same position. Because of this, every array must
 * keep the order of the source list.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import gr.dravarex.client.android.api.WzLocation;

import java.util.ArrayList;
import java.util.List;

public class FragmentTab2 extends Fragment {
	
	/**
	 * The four arrays are parallel: entry i of each comes from location i of the list read in
	 * onCreateView. All four are replaced on every onCreateView call.
	 */
	public String[] web4 = new String[]{};
	public String[] web5 = new String[]{};
	public String[] web2 = new String[]{};
	public String[] web3 = new String[]{};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false means the inflated view is not attached to container, because the fragment
		// framework attaches the returned view itself.
		View v=inflater.inflate(R.layout.tabb, container,false);
		ListView l = (ListView) v.findViewById(R.id.listView1);
		
		//pairnei list gia ta WzLocations
		List<WzLocation> location = ((MainActivity)getActivity()).mylocationlist;
		//pairnei mia lista mono me tous titlous
		List<String> location2 = drawlist(location);
		// Each drawlist variant walks the same list in the same order, so index i matches across
		// all four results. A null list gives four empty lists and an empty ListView.
		List<String> location3 = drawlist2(location);
		List<String> location4 = drawlist3(location);
		List<String> location5 = drawlist4(location);
		
		
		// The empty arrays only fix the element type for toArray. Since they have length zero,
		// toArray returns a new array sized to the list, or the given empty array when the list is
		// empty.
		web5 = new String[]{};
		web4 = new String[]{};
		web3 = new String[]{};
		web2 = new String[]{};
		web2 = location2.toArray(web2);
		web3 = location3.toArray(web3);
		web4 = location4.toArray(web4); 
		web5 = location5.toArray(web5); 
		

	    // The titles array and the addresses array always have the same length, one entry per
	    // location.
	    CustomList adapter = new CustomList(getActivity(), web2, web5);
	    l.setAdapter(adapter);

	    // opens the selected location's details by its id
	    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() 
	    {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	        	
	        	Intent myIntent = new Intent(getActivity(), PoiActivity.class);
	        	// The row position is used directly as an index into the id array, which only
	        	// holds while the adapter rows follow the source list order. The id is sent as a
	        	// String extra under "id", so the receiving activity has to read it as a string.
	        	myIntent.putExtra("id", web4[position]);
	        	getActivity().startActivity(myIntent);
	        }
	    };

	    l.setOnItemClickListener(itemClickListener);
		
		return v;
	}
	
	/**
	 * Collects titles in list order. A null list yields an empty list rather than null, and
	 * drawlist2 and drawlist3 follow the same rule.
	 */
	public List<String> drawlist(List<WzLocation> locations){
		
		  List<String> array_list = new ArrayList<String>();


		if (locations != null) {	
	
			  for (WzLocation location : locations) {  		
			
				  
			  array_list.add(location.getTitle());
			  
			
			  }
		
		} 	
		  return array_list;
		
		}
	
public List<String> drawlist2(List<WzLocation> locations){
		
		  List<String> array_list = new ArrayList<String>();


		if (locations != null) {	
	
			  for (WzLocation location : locations) {  		
			
				  
			  array_list.add(location.getTypeLabel());
			  
			
			  }
		
		} 	
		  return array_list;
		
		}

public List<String> drawlist3(List<WzLocation> locations){
	
	  List<String> array_list = new ArrayList<String>();


	if (locations != null) {	

		  for (WzLocation location : locations) {  		
		
			  
		  // String.valueOf turns the numeric id into text, which is why the click listener sends
		  // the id as a String extra.
		  array_list.add(String.valueOf(location.getId()));
		  
		
		  }
	
	} 	
	  return array_list;
	
	} 

public List<String> drawlist4(List<WzLocation> locations){
	
	  List<String> array_list = new ArrayList<String>();


	if (locations != null) {	

		  for (WzLocation location : locations) {  		
		
			  // A location without an address still adds the placeholder (No Address), so this
			  // list keeps one entry per location and stays aligned with the titles. Otherwise the
			  // parts are joined; for example, street Main, number 5, city Town, post code 12345
			  // and country Land give "Main 5 Town, " then a line break, then "12345, Land".
			  if(location.getAddress()!= null)
		  array_list.add(location.getAddress().getStreet() + " " + location.getAddress().getNumber()
				  + " " + location.getAddress().getCity()+ ", " 
				  + "\n" + location.getAddress().getPostCode() + ", " + location.getAddress().getCountry());
			  else
				  array_list.add("(No Address)");
		  
		
		  }
	
	} 	
	  return array_list;
	
	}

}
