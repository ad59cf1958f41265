/*
 * Ties one fragment to one ActionBar tab. Selecting the tab puts the fragment into
 * fragment_container in place of whatever was there, and leaving the tab removes it. Reselecting
 * does nothing.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Shows its fragment in fragment_container while its tab is selected.
 */
public class MyTabListener implements ActionBar.TabListener {

	private final Fragment fragment;

	public MyTabListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.replace(R.id.fragment_container, fragment);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.remove(fragment);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
