/*
 * Inflates the fragment_main layout and looks up its two text-input layouts and the edit text
 * inside each, once, by id in the private constructor. Callers then use the public fields and
 * getRoot. Inflation can use a parent while attaching the root to it only when the caller asks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.havu.feettometersconverter.R;

/**
 * View binding for R.layout.fragment_main.
 */
public final class FragmentMainBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout inputTextField;

  @NonNull
  public final TextInputEditText inputEditText;

  @NonNull
  public final TextInputLayout resultTextField;

  @NonNull
  public final TextInputEditText resultEditText;

  private FragmentMainBinding(@NonNull final LinearLayout rootView) {
    this.rootView = rootView;
    this.inputTextField = rootView.findViewById(R.id.input_text_field);
    this.inputEditText = rootView.findViewById(R.id.input_edit_text);
    this.resultTextField = rootView.findViewById(R.id.result_text_field);
    this.resultEditText = rootView.findViewById(R.id.result_edit_text);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull final LayoutInflater inflater,
                                            @Nullable final ViewGroup parent,
                                            final boolean attachToParent) {
    // Passing parent with attach false lets the root take its layout parameters from parent. The
    // optional attach is then done by hand, so attachToParent true needs a non-null parent.
    final View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast holds only while the layout's root element is a LinearLayout.
    return new FragmentMainBinding((LinearLayout) root);
  }
}
