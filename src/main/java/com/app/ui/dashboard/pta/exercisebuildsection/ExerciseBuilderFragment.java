/*
 * Hosts a three-page ViewPager of child fragments (custom exercise search, programs, favorites)
 * under three tab-like TextViews, and keeps the tab colors in step with the visible page.
 * initializeComponent looks up the views, builds the pager through setupViewPager, paints tab 0 as
 * selected and registers this fragment as the click listener for the tabs. A tap goes through
 * onClick, which schedules a page change. Paging, whether by tap or swipe, reports back through
 * onPageScrolled, which repaints the tabs via setSeletedTab. The indices 0, 1 and 2 in onClick,
 * setSeletedTab and the adapter's insertion order must stay aligned.
 */
package com.app.ui.dashboard.pta.exercisebuildsection;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.ui.dashboard.pta.exercisebuildsection.Programs.ProgramsFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.favorites.FavoritesFragment;

public class ExerciseBuilderFragment extends AppBaseFragment {

    /**
     * Holds the child fragments in insertion order; their positions are the page indices used
     * everywhere else in this class.
     */
    ViewPagerAdapter viewPagerAdapter;
    ViewPager viewpager;
    TextView txt_custom, txt_programs, txt_favorites;

    @Override
    public void initializeComponent() {
        super.initializeComponent();

        // These lookups need the fragment's view to exist already, because getView() is
        // dereferenced without a check.
        viewpager = (ViewPager) getView().findViewById(com.R.id.viewpager);
        txt_custom = (TextView) getView().findViewById(com.R.id.txt_custom);
        txt_programs = (TextView) getView().findViewById(com.R.id.txt_programs);
        txt_favorites = (TextView) getView().findViewById(com.R.id.txt_favorites);

        setupViewPager();
        // Paints the first tab as selected to match the pager's starting page 0.
        setSeletedTab(0);

        txt_custom.setOnClickListener(this);
        txt_programs.setOnClickListener(this);
        txt_favorites.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.R.id.txt_custom) {
            // Each branch does nothing when the pager already shows the target page. Otherwise it
            // switches with a smooth scroll 100 ms later on the pager's message queue, and the tab
            // colors then follow from onPageScrolled rather than from here.
            if (viewpager.getCurrentItem() != 0) {
                viewpager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewpager.setCurrentItem(0, true);

                    }
                }, 100);
            }
        } else if (id == com.R.id.txt_programs) {

            if (viewpager.getCurrentItem() != 1) {
                viewpager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewpager.setCurrentItem(1, true);
                    }
                }, 100);
            }

        } else if (id == com.R.id.txt_favorites) {
            if (viewpager.getCurrentItem() != 2) {
                viewpager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewpager.setCurrentItem(2, true);
                    }
                }, 100);
            }
        }
    }

    private void setupViewPager() {

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(new ExCatViseSearchFragment(), "Custom");
        viewPagerAdapter.addFragment(new ProgramsFragment(), "Programs");
        viewPagerAdapter.addFragment(new FavoritesFragment(), "Favorite");
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.e("onPageScrolled", "" + i);

                // ViewPager reports the leftmost visible page here. While swiping from page 0
                // toward 1, the highlight stays on 0 and moves to 1 once the scroll settles;
                // swiping back from 1 to 0 moves it to 0 as soon as page 0 starts to show.
                setSeletedTab(i);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.e("onPageScroll", "" + i);
            }

        });
        viewpager.setAdapter(viewPagerAdapter);
    }

    /**
     * Highlights the tab at position with white text on colorPrimaryDark and resets the other two
     * to darkness_gray on light_gray; any position other than 0, 1 or 2 changes nothing.
     */
    private void setSeletedTab(int position) {
        switch (position) {
            case 0:
                txt_custom.setTextColor(getResources().getColor(com.R.color.white));
                txt_custom.setBackgroundColor(getResources().getColor(com.R.color.colorPrimaryDark));
                txt_programs.setTextColor(getResources().getColor(com.R.color.darkness_gray));
                txt_programs.setBackgroundColor(getResources().getColor(com.R.color.light_gray));
                txt_favorites.setTextColor(getResources().getColor(com.R.color.darkness_gray));
                txt_favorites.setBackgroundColor(getResources().getColor(com.R.color.light_gray));
                break;
            case 1:
                txt_custom.setTextColor(getResources().getColor(com.R.color.darkness_gray));
                txt_custom.setBackgroundColor(getResources().getColor(com.R.color.light_gray));
                txt_programs.setTextColor(getResources().getColor(com.R.color.white));
                txt_programs.setBackgroundColor(getResources().getColor(com.R.color.colorPrimaryDark));
                txt_favorites.setTextColor(getResources().getColor(com.R.color.darkness_gray));
                txt_favorites.setBackgroundColor(getResources().getColor(com.R.color.light_gray));
                break;
            case 2:
                txt_custom.setTextColor(getResources().getColor(com.R.color.darkness_gray));
                txt_custom.setBackgroundColor(getResources().getColor(com.R.color.light_gray));
                txt_programs.setTextColor(getResources().getColor(com.R.color.darkness_gray));
                txt_programs.setBackgroundColor(getResources().getColor(com.R.color.light_gray));
                txt_favorites.setTextColor(getResources().getColor(com.R.color.white));
                txt_favorites.setBackgroundColor(getResources().getColor(com.R.color.colorPrimaryDark));
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        // This layout must contain viewpager, txt_custom, txt_programs and txt_favorites for
        // initializeComponent to find them.
        return com.R.layout.activity_exercise_builder;
    }
}
