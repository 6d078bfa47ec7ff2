// Stand-in for com.titans.android.common.BaseFragment (the app framework's base fragment), which no
// registry here serves.
package com.titans.android.common;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    /** The activity this fragment is attached to. */
    public Activity context;
    /** The view the subclass inflates in onCreateView. */
    protected View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
