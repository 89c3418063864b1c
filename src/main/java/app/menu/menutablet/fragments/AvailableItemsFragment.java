/*
 * Shows a tabbed screen that hosts one list fragment per tab in a shared frame, and raises the tab
 * bar while the hosted list reports a scrolled state. initView builds one tab per TabType value,
 * restyles the tab labels, posts the first tab's content for later on the main looper, then adds
 * menu, combos or modifiers content on each tab selection. Every hosted fragment gets this
 * fragment as its scroll listener, so onFirstItemReached sets the tab bar's elevation.
 */
package app.menu.menutablet.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.menu.menutablet.R;
import app.menu.menutablet.listeners.RecyclerScrollListener;
import app.menu.menutablet.models.TabType;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.Animation;
import app.menu.menutablet.utils.TypefaceProvider;

import com.google.android.material.tabs.TabLayout;

public class AvailableItemsFragment extends BaseFragment implements RecyclerScrollListener {

    /* We need this layout declarations to dynamically change elevation for this layout */
    private TabLayout tabLayout;
    /**
     * Container that every tab's content fragment is added into through addFragment.
     */
    private FrameLayout frameLayout;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return initView(inflater.inflate(R.layout.fragment_available_items, container, false));
    }

    private View initView(View v) {

        frameLayout = v.findViewById(R.id.disable_item_content_frame);
        tabLayout = v.findViewById(R.id.tab_layout_disable_items);

        // Tabs follow TabType declaration order, and onTabSelected maps position 0 to menu, 1 to
        // combos and any other position to modifiers, so reordering or adding values changes which
        // content a tab opens.
        for (TabType t : TabType.values())
            tabLayout.addTab(tabLayout.newTab().setText(getString(t.getNameKey())));

        // Runs after all tabs exist because it walks the tab views present at that moment; a tab
        // added later keeps the default font.
        changeTabsFont(tabLayout);

        /* Show the first tab's content on the main looper */
        new Handler(Looper.getMainLooper()).post(() -> {

            // The add runs on a later pass of the main loop, after this view has been returned,
            // and uses NO_ANIMATION so the first content appears without a transition.
            addFragment(new MenuFragment().setScrollListener(this), Animation.NO_ANIMATION, frameLayout);
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getPosition() == 0) {

                    // addFragment adds on top of earlier content in the same frame rather than
                    // replacing it, and records each selection on the back stack.
                    addFragment(new MenuFragment().setScrollListener(AvailableItemsFragment.this), Animation.POP_NO_BACKSTACK, frameLayout);

                } else if (tab.getPosition() == 1) {

                    addFragment(new CombosFragment().setScrollListener(AvailableItemsFragment.this), Animation.POP_NO_BACKSTACK, frameLayout);

                } else {

                    addFragment(new ModifiersFragment().setScrollListener(AvailableItemsFragment.this), Animation.POP_NO_BACKSTACK, frameLayout);
                }
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
                /* Not in use */
            }

            @Override public void onTabReselected(TabLayout.Tab tab) {
                /* Not in use */
            }
        });

        return v;
    }

    private void changeTabsFont(TabLayout tabLayout) {

        // Child 0 of the TabLayout is read as the strip holding one ViewGroup per tab; the casts
        // rely on that structure.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                // Only TextView children get the semibold typeface; any other view inside a tab is
                // left as it is.
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(TypefaceProvider.getTypeFace(tabViewChild.getContext(), TypefaceProvider.Font.SEMIBOLD));
                }
            }
        }
    }

    /**
     * With reached true the tab bar takes the margin_10 dimension as elevation; false flattens it
     * to 0.
     */
    @Override public void onFirstItemReached(boolean reached) {
        /* We are setting elevation, to tab_layout based on is recyclerview scrolled vertically or not... */
        tabLayout.setElevation(reached ? getResources().getDimension(R.dimen.margin_10) : 0);
    }
}
