/*
 * Shows a generic error screen whose button asks the screen beneath it to retry. Try again posts
 * an empty Bundle under ERROR_FRAGMENT_REQUEST_KEY on the activity's fragment manager, which the
 * listing fragments observe in order to refetch. It then pops that manager's back stack.
 */
package app.menu.menutablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.menu.menutablet.R;
import app.menu.menutablet.views.MenuButton;
import app.menu.menutablet.views.MenuTextView;

public class ErrorFragment extends BaseFragment {

    private MenuButton btnTryAgain;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        btnTryAgain = view.findViewById(R.id.btn_try_again);
        // All three texts are looked up by key through getString, not from resources by id.
        setTryAgainClickListener();
        btnTryAgain.setText(getString("try_again"));
        MenuTextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(getString("something_went_wrong_title"));
        MenuTextView tvDescription = view.findViewById(R.id.tv_description);
        tvDescription.setText(getString("generic_error_description"));
    }

    private void setTryAgainClickListener() {
        btnTryAgain.setOnClickListener(v -> {
            if (getActivity() != null) {
                // The result is set before popping so that the listener registered under this key
                // receives it. With no activity attached, the tap does nothing.
                getActivity().getSupportFragmentManager()
                        .setFragmentResult(ERROR_FRAGMENT_REQUEST_KEY, new Bundle());
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }
}
