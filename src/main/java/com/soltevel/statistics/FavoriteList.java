/*
 * Shows the favorites held by FavoriteStore in a list, and when one is tapped, asks whether to
 * remove it. The list view's adapter and this activity share one ArrayList. loadFavorites()
 * refills that list from the store, first in onCreate and again after each confirmed removal, so
 * the view shows what the store returned last.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the favorite questions saved from the quiz pages, and removes one on confirmation
 */
public class FavoriteList extends Activity {

	FavoriteStore favoriteStore = new FavoriteStore();
	ArrayList<String> favorites = new ArrayList<String>();
	/**
	 * Created in onCreate before the first loadFavorites() call, which needs it for
	 * notifyDataSetChanged.
	 */
	ArrayAdapter<String> adapter;

	private void loadFavorites() {
		favorites.clear();
		ArrayList<String> saved = favoriteStore.getFavorites(getApplicationContext());
		// A null result from the store leaves the list empty, and the list then shows the tEmpty
		// view.
		if (saved != null) favorites.addAll(saved);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_list);

		ListView listView = (ListView) findViewById(R.id.favList);
		listView.setEmptyView(findViewById(R.id.tEmpty));
		adapter = new ArrayAdapter<String>(this, R.layout.fav_text, favorites);
		listView.setAdapter(adapter);
		loadFavorites();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				// Read when the row is tapped, so the Remove button deletes that text even though
				// loadFavorites() rebuilds the list afterwards.
				final String entry = favorites.get(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteList.this);
				builder.setTitle("Remove from favorites ?");
				builder.setMessage(entry)
				.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						favoriteStore.remove(getApplicationContext(), entry);
						loadFavorites();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.show();
			}
		});
	}
}
