package com.norlefen.flygame;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The menu's adapter: each map's "img" drawable and "txt" go to an item2 row.
 */
public class StartAdapter extends SimpleAdapter {

	public StartAdapter(Context context, List<Map<String, Object>> data) {
		// Keys and view ids pair by position, so reordering one array swaps what each view shows.
		super(context, data, R.layout.item2, new String[] { "img", "txt" },
				new int[] { R.id.ItemImage, R.id.bookName });
	}

}
