/*
 * Wraps the inflated activity_main layout, whose root must be a LinearLayout. The constructor
 * looks up the ad container once by id, so callers reach it as a field, and getRoot hands back the
 * same root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.havu.feettometersconverter.R;

/**
 * View binding for R.layout.activity_main.
 */
public final class ActivityMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  private ActivityMainBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
    this.adContainer = rootView.findViewById(R.id.ad_container);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent given, the root gets no layout parameters from a parent, and the caller must
    // attach it itself.
    final View root = inflater.inflate(R.layout.activity_main, null, false);
    return new ActivityMainBinding((LinearLayout) root);
  }
}
