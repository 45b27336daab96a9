/*
 * Inflates the activity binding, writes preference defaults from the settings XML and connects the
 * action bar to the nav host's controller. When AdHelper reports ads as enabled, it initializes
 * the helper, adds the created ad view to the container and then loads it. onSupportNavigateUp
 * reads navController and appBarConfiguration, which are set only in onCreate and only when the
 * host fragment is a NavHostFragment.
 */
package com.cyrabex.feettometersconverter;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.ActivityKt;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavControllerKt;
import androidx.preference.PreferenceManager;

import com.havu.feettometersconverter.R;

import databinding.ActivityMainBinding;

import util.AdHelper;
import util.FallbackListenerAdapter;

public final class MainActivity extends AppCompatActivity {
  private ActivityMainBinding binding;
  private NavController navController;
  private AppBarConfiguration appBarConfiguration;

  /** {@inheritDoc} */
  @Override
  public boolean onSupportNavigateUp() {
    // noinspection ConstantConditions
    return NavControllerKt.navigateUp(navController, appBarConfiguration)
        || super.onSupportNavigateUp();
  }

  /** {@inheritDoc} */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityMainBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // With readAgain set to false, the defaults are applied only if they were never applied
    // before, and values already stored are not overwritten.
    PreferenceManager.setDefaultValues(this, R.xml.settings, false);

    final Fragment hostFragment =
        getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

    if (hostFragment instanceof NavHostFragment) {
      navController = ((NavHostFragment) hostFragment).getNavController();
      // Built from the graph, so the graph's start destination is the top-level destination; no
      // drawer layout is used, and when navigateUp has nowhere to go the fallback returns false.
      appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph())
          .setOpenableLayout(null)
          .setFallbackOnNavigateUpListener(new FallbackListenerAdapter(FalseSupplier.INSTANCE))
          .build();
      ActivityKt.setupActionBarWithNavController(this, navController, appBarConfiguration);
    }

    // The order is initialize, then create the view and add it to the container, then load, so the
    // view is in the layout before loading starts.
    final AdHelper adHelper = AdHelper.INSTANCE;
    if (adHelper.isEnabled(this)) {
      adHelper.initialize(this);

      final View adView = adHelper.createView(this);
      binding.adContainer.addView(adView);

      adHelper.load(this);
    }
  }
}
