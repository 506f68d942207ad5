/*
 * Inflates the start_fragment layout and hands its root view to the fragment manager, which places
 * it in the container.
 */
package com.quaririx.aideshot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment kept by Main's tab listener when the tapped view is none of the five tabs.
 */
public class StartFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false keeps inflate from attaching the view itself, because the fragment manager
		// adds the returned view.
		return inflater.inflate(R.layout.start_fragment, container, false);
	}

}
