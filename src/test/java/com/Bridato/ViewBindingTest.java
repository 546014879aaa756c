/*
 * Checks the generated view bindings under Robolectric. One inflater, built on the test
 * application context, inflates the binding for each listed activity layout. The test passes only
 * if no inflation throws and every binding returns a non-null root view.
 */
package com.Bridato;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.Bridato.databinding.ActivityAboutDeviceBinding;
import com.Bridato.databinding.ActivityAppLunchFullscreen2Binding;
import com.Bridato.databinding.ActivityBtHandleBinding;
import com.Bridato.databinding.ActivityBubbleBinding;
import com.Bridato.databinding.ActivityCleanModeBinding;
import com.Bridato.databinding.ActivityCleanPathBinding;
import com.Bridato.databinding.ActivityDepthBinding;
import com.Bridato.databinding.ActivityFloorShapeBinding;
import com.Bridato.databinding.ActivityLoadingBinding;
import com.Bridato.databinding.ActivityMainBinding;
import com.Bridato.databinding.ActivityShapeBinding;
import com.Bridato.databinding.ActivitySize4cteBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each binding inflates its layout and finds every view it names (bind throws otherwise).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {
    @Test
    public void everyBindingInflatesItsLayout() {
        // The inflater is wrapped in AppTheme so that any theme attributes the layouts reference
        // resolve against the app's theme. A single inflater is reused for all twelve bindings.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Inflation runs while this array is being built. A layout that fails to inflate or bind
        // throws here, before the loop, and the test fails with that exception.
        ViewBinding[] bindings = {
                ActivityAboutDeviceBinding.inflate(inflater),
                ActivityAppLunchFullscreen2Binding.inflate(inflater),
                ActivityBtHandleBinding.inflate(inflater),
                ActivityBubbleBinding.inflate(inflater),
                ActivityCleanModeBinding.inflate(inflater),
                ActivityCleanPathBinding.inflate(inflater),
                ActivityDepthBinding.inflate(inflater),
                ActivityFloorShapeBinding.inflate(inflater),
                ActivityLoadingBinding.inflate(inflater),
                ActivityMainBinding.inflate(inflater),
                ActivityShapeBinding.inflate(inflater),
                ActivitySize4cteBinding.inflate(inflater),
        };
        // This loop adds only the non-null root check, since any broken binding has already thrown
        // above.
        for (ViewBinding binding : bindings) {
            assertNotNull(binding.getRoot());
        }
    }
}
