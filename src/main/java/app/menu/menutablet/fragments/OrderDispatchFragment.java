/*
 * Inflates the test_dispatch layout without attaching it to the container and returns it. initView
 * passes the view back untouched, so no views are bound.
 */
package app.menu.menutablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.menu.menutablet.R;

public class OrderDispatchFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater.inflate(R.layout.test_dispatch, container, false));
    }

    private View initView(View rootView){

        return rootView;
    }
}
