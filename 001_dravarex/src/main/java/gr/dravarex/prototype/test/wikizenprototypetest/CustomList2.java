/*
 * Feeds a ListView three-line comment rows, taking the title, content and rating for a position
 * from three arrays at that same index.
 */
package gr.dravarex.prototype.test.wikizenprototypetest;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List rows of a comment: title, content and rating (the mylist2 layout).
 */
public class CustomList2 extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] titles;
	private final String[] contents;
	private final String[] ratings;

	public CustomList2(Activity context, String[] titles, String[] contents, String[] ratings) {
		// The adapter's count comes from titles alone, so contents and ratings must hold at least
		// as many entries.
		super(context, R.layout.mylist2, titles);
		this.context = context;
		this.titles = titles;
		this.contents = contents;
		this.ratings = ratings;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call and attached by the list, not here.
		View rowView = inflater.inflate(R.layout.mylist2, parent, false);
		((TextView) rowView.findViewById(R.id.txt1)).setText(titles[position]);
		((TextView) rowView.findViewById(R.id.txt2)).setText(contents[position]);
		((TextView) rowView.findViewById(R.id.txt3)).setText(ratings[position]);
		return rowView;
	}
}
