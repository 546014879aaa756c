/*
 * Runs the two-page first setup in a ViewPager, with both fragments built once and handed out by
 * position. Each page change redraws the title and the step dots through showStep, which is also
 * called once at start because the page listener does not fire for the first page. Pushing onto
 * ActivityStack lets leaving the app close this screen as well.
 */
package com.Bridato.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Bridato.R;
import com.Bridato.databinding.ActivityLoadingBinding;
import com.Bridato.model.ActivityStack;

/**
 * The setup: the pool shape page, then the clean path page, whose finish button opens the main
 * screen. The title and the marked step dot follow the page.
 */
public class LoadingActivity extends AppCompatActivity {
    private static final int[] TITLES = {R.string.activity_shape_title, R.string.activity_clean_path_title};

    private ActivityLoadingBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityLoadingBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        ActivityStack.push(this);

        // Built once here; FragmentPagerAdapter asks getItem only for a page whose fragment is not
        // already held by the fragment manager.
        Fragment[] pages = {ShapeSettingFragment.newInstance(null, null), CleanPathSettingFragment.newInstance(null, null)};
        // With this behaviour only the visible page is resumed, so a page's onResume runs each
        // time it comes into view.
        mBinding.loadSetViewpage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        mBinding.loadSetViewpage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStep(position);
            }
        });
        showStep(0);
    }

    /**
     * Position must be 0 or 1 to index TITLES; dot i is selected for page i, and any dot beyond
     * the pages stays unselected.
     */
    private void showStep(int position) {
        mBinding.loadSetTitle.setText(TITLES[position]);
        for (int i = 0; i < mBinding.loadSetSetpCircle.getChildCount(); i++) {
            mBinding.loadSetSetpCircle.getChildAt(i).setSelected(i == position);
        }
    }
}
