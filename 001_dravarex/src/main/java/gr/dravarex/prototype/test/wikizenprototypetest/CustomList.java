/*
 * Feeds a ListView two-line rows, pairing each entry of the title array with the entry at the same
 * index of the second-line array.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List rows of a title and a second line (the mylist layout).
 */
public class CustomList extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] titles;
	private final String[] lines;

	public CustomList(Activity context, String[] titles, String[] lines) {
		// The adapter's count comes from titles alone, so lines must hold at least as many entries
		// as titles.
		super(context, R.layout.mylist, titles);
		this.context = context;
		this.titles = titles;
		this.lines = lines;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call; passing the parent with false gives the row the
		// parent's layout parameters while leaving it to the list to attach.
		View rowView = inflater.inflate(R.layout.mylist, parent, false);
		((TextView) rowView.findViewById(R.id.txt1)).setText(titles[position]);
		((TextView) rowView.findViewById(R.id.txt2)).setText(lines[position]);
		return rowView;
	}
}
