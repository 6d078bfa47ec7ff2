/*
 * Opens the in-app web page for one joke row: it keeps the fragment and the row index, reads the
 * name and URL from the fragment's parallel arrays only when clicked, and passes them as the name
 * and url extras to JokeWebActivity.
 */
package com.vellatia.wifipoint.wifi.fragment;

import android.content.Intent;
import android.view.View;

import com.vellatia.wifipoint.wifi.JokeWebActivity;

class JokeLinkClickListener implements View.OnClickListener{
	final JokeFragment fragment;
	final int index;
	
	JokeLinkClickListener(JokeFragment fragment,int index){
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(fragment.context, JokeWebActivity.class);
		intent.putExtra("name", fragment.jokeNames[index]);
		intent.putExtra("url", fragment.jokeUrls[index]);
		fragment.startActivity(intent);
	}
	
}
