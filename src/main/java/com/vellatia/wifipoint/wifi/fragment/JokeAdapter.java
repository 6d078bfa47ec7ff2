/*
 * Lets JokeFragment hide its trailing rows: the row count is read from the fragment's adHidden
 * flag each time the list asks, so calling notifyDataSetChanged after the flag changes updates the
 * rows shown.
 */
package com.vellatia.wifipoint.wifi.fragment;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

class JokeAdapter extends SimpleAdapter {
	final JokeFragment fragment;
	
	JokeAdapter(JokeFragment fragment,Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.fragment = fragment;
	}

	// the last three entries are left out while adHidden is set
	@Override
	public int getCount () {
		// JokeFragment builds seven entries, so a hidden state yields 4 rows and drops indices 4
		// to 6, including the final entry that opens the more page.
		return fragment.adHidden ? super.getCount()-3 : super.getCount();
	}
	
}
