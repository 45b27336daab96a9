/*
 * Converts a number typed in the input field between feet and meters and shows it in a read-only
 * result field. The input field's hint holds the conversion direction: when it equals the feet
 * hint the value is multiplied by 0.3048, otherwise by 1/0.3048, and a swap just exchanges the two
 * hints. updateResult runs on each input change, when the view is created, after a swap and when
 * the decimal places preference changes. The shared NumberFormat holds the precision read from
 * preferences, and the clear, copy and menu actions all go through AdHelper.runAction.
 */
package com.cyrabex.feettometersconverter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.FragmentKt;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.havu.feettometersconverter.R;

import databinding.FragmentMainBinding;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import util.AdHelper;
import util.Utils;

public final class MainFragment extends Fragment implements MenuProvider,
    SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Locale.US gives a dot as the decimal separator, which matches the input pattern. Grouping is
   * off, so 1234.5 prints as 1234.5 rather than 1,234.5. HALF_UP rounds 0.125 to 0.13 at two
   * places, and until updatePrecision runs, the format's default limit of three fraction digits
   * applies.
   */
  private final NumberFormat numberFormat;
  /**
   * Set only between onCreateView and onDestroyView; getBinding throws outside that window.
   */
  private FragmentMainBinding binding;

  public MainFragment() {
    numberFormat = NumberFormat.getInstance(Locale.US);
    numberFormat.setGroupingUsed(false);
    numberFormat.setRoundingMode(RoundingMode.HALF_UP);
  }


  @NonNull
  private FragmentMainBinding getBinding() {
    Intrinsics.checkNotNull(binding);
    return binding;
  }

  @Nullable
  private Integer readDecimalPlaces() {
    final String key = getString(R.string.pref_decimal_places_key);
    final String defaultValue = getString(R.string.pref_decimal_places_default_value);

    final String value = getPreferences().getString(key, defaultValue);

    return ((value != null) ? StringsKt.toIntOrNull(value) : null);
  }

  /** {@inheritDoc} */
  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater,
                           @Nullable final ViewGroup container,
                           @Nullable final Bundle savedInstanceState) {
    binding = FragmentMainBinding.inflate(inflater, container, false);
    final FragmentMainBinding viewBinding = getBinding();

    // ----- Input field -----

    final TextInputLayout inputTextFieldLayout = viewBinding.inputTextField;
    // Sets the clear icon's first visibility once the edit text is attached, so an empty field
    // starts without it; the text watcher below handles later changes.
    inputTextFieldLayout.addOnEditTextAttachedListener((layout) -> {
      final Editable text = viewBinding.inputEditText.getText();
      final boolean isVisible = ((text != null) && !StringsKt.isBlank(text));
      inputTextFieldLayout.setEndIconVisible(isVisible);
    });

    // requireActivity is called at click time, when the view is attached to a live activity.
    inputTextFieldLayout.setEndIconOnClickListener((v) ->
        AdHelper.INSTANCE.runAction(requireActivity(), new ClearInputAction(viewBinding, this)));

    // ----- Result field -----

    final TextInputLayout resultTextFieldLayout = viewBinding.resultTextField;
    resultTextFieldLayout.addOnEditTextAttachedListener((layout) -> {
      final Editable text = viewBinding.resultEditText.getText();
      final boolean isVisible = ((text != null) && !StringsKt.isBlank(text));
      resultTextFieldLayout.setEndIconVisible(isVisible);
    });

    resultTextFieldLayout.setEndIconOnClickListener((v) -> AdHelper.INSTANCE.runAction(
        requireActivity(), new CopyResultAction(viewBinding, resultTextFieldLayout)));

    final TextInputEditText inputEditText = viewBinding.inputEditText;

    // Builds the text the field would hold after the edit by putting the inserted source in place
    // of dest's dstart to dend range, then checks the whole result. For example, typing 5 after
    // 12.3 gives 12.35, which matches, while typing 0 before 7 gives 07, which is rejected.
    final InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
      final String inputText = source.subSequence(start, end).toString();
      final String newValue = dest.subSequence(0, dstart).toString() +
          inputText + dest.subSequence(dend, dest.length()).toString();

      // Accepts empty text, a lone 0, or a number without a leading zero, each optionally followed
      // by a dot and up to nine digits. So 0., 12.345 and 100 pass, while 00, 01, -1, 1,5 and a
      // dot followed by ten digits fail.
      final String valuePattern = "(([0]|[1-9][0-9]*)(\\.[0-9]{0,9})?)?";
      final Regex pattern = new Regex(valuePattern);
      // Null keeps the edit. A rejected edit returns the replaced chars, so deleting the dot
      // from 0.5 (leaving 05) is undone, and a rejected insertion leaves any selection as it was.
      return pattern.matches(newValue) ? null : dest.subSequence(dstart, dend).toString();
    };
    // setFilters replaces the whole filter array, so this pattern filter is the only one on the
    // field.
    inputEditText.setFilters(new InputFilter[] { inputFilter });

    inputEditText.addTextChangedListener(new TextWatcher() {
      /** {@inheritDoc} */
      @Override
      public void beforeTextChanged(final CharSequence s,
                                    final int start,
                                    final int count,
                                    final int after) {

        // Unused.
      }

      /** {@inheritDoc} */
      @Override
      public void onTextChanged(final CharSequence s,
                                final int start,
                                final int before,
                                final int count) {

        // Unused.
      }

      /** {@inheritDoc} */
      @Override
      public void afterTextChanged(final Editable s) {
        // Runs on every change, including programmatic ones such as the clear action's
        // setText(null), and only then updates the clear icon.
        updateResult();

        final Editable text = viewBinding.inputEditText.getText();
        final boolean isVisible = ((text != null) && !StringsKt.isBlank(text));
        viewBinding.inputTextField.setEndIconVisible(isVisible);
      }
    });

    final TextInputEditText resultEditText = viewBinding.resultEditText;
    // A null key listener stops typing into the result field, but the field can still take focus,
    // which the listener below uses to hide the keyboard.
    resultEditText.setKeyListener(null);

    final View.OnFocusChangeListener onFocusChangeListener = (view, hasFocus) -> {
      if (hasFocus) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
          Utils.hideKeyboard(activity);
        }
      }
    };
    resultEditText.setOnFocusChangeListener(onFocusChangeListener);

    // Shows the copy icon only while there is a non-blank result.
    resultEditText.addTextChangedListener(new EndIconWatcher(viewBinding, resultEditText));

    return viewBinding.getRoot();
  }

  /** {@inheritDoc} */
  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Once the binding is cleared, any later getBinding call throws instead of touching views that
    // have been destroyed.
    binding = null;
  }

  @NonNull
  private SharedPreferences getPreferences() {
    return PreferenceManager.getDefaultSharedPreferences(requireContext());
  }

  /** {@inheritDoc} */
  @Override
  public void onPause() {
    super.onPause();

    // The listener is registered in onResume and removed here, so preference updates arrive only
    // while the fragment is resumed.
    getPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  /** {@inheritDoc} */
  @Override
  public void onResume() {
    super.onResume();

    getPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  /** {@inheritDoc} */
  @Override
  public void onStart() {
    super.onStart();

    final FragmentActivity activity = getActivity();
    if (activity != null) {
      // Opens the keyboard each time the fragment starts; onStop hides it again.
      Utils.showKeyboard(activity, getBinding().inputTextField);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void onStop() {
    super.onStop();

    final FragmentActivity activity = getActivity();
    if (activity != null) {
      Utils.hideKeyboard(activity);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void onViewCreated(@NonNull final View view,
                            @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final ComponentActivity activity = getActivity();
    if (activity != null) {
      // Tied to the view lifecycle at RESUMED, so the menu items are present only while the view
      // is resumed and the provider goes away with the view.
      activity.addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    updateTitle();
    // Precision is set before updateResult so that the first result uses the stored number of
    // decimal places.
    updatePrecision();
    updateResult();
  }

  /**
   * Picks the title from the input hint: if it equals the feet hint the title is feet to meters,
   * otherwise meters to feet. Nothing happens when the activity is not an AppCompatActivity or has
   * no action bar.
   */
  private void updateTitle() {
    final FragmentActivity activity = getActivity();
    final AppCompatActivity appCompatActivity =
        (activity instanceof AppCompatActivity) ?
        (AppCompatActivity)activity : null;

    if (appCompatActivity != null) {
      final ActionBar actionBar = appCompatActivity.getSupportActionBar();
      if (actionBar != null) {
        final CharSequence hint = getBinding().inputTextField.getHint();
        final String feetHint = getString(R.string.hint_feet);
        final int titleId = Intrinsics.areEqual(hint, feetHint) ?
            R.string.title_feet_to_meters : R.string.title_meters_to_feet;
        actionBar.setTitle(titleId);
      }
    }
  }

  private void updatePrecision() {
    final Integer precision = readDecimalPlaces();
    if (precision != null) {
      // For example, with a precision of 2, 1 foot gives 0.3048, which is formatted as 0.3,
      // because HALF_UP gives 0.30 and trailing zeros are not printed.
      numberFormat.setMaximumFractionDigits(precision);
    }
  }

  /**
   * Parses with BigDecimal so the product is exact before it is formatted. Blank input, or text
   * BigDecimal cannot parse, falls through to clearing the result.
   */
  private void updateResult() {
    final FragmentMainBinding viewBinding = getBinding();

    final Editable input = viewBinding.inputEditText.getText();
    final boolean isInputNotBlank = (input != null) && !StringsKt.isBlank(input);
    if (isInputNotBlank) {
      final String sourceString = String.valueOf(viewBinding.inputEditText.getText());

      // An input that is no valid number leaves the result empty.
      try {
        final BigDecimal value = new BigDecimal(sourceString);

        final CharSequence hint = viewBinding.inputTextField.getHint();
        final String feetHint = getString(R.string.hint_feet);
        // With three fraction digits, 10 in feet mode gives 10 × 0.3048 = 3.048, and 1 in meters
        // mode gives 3.28083989..., which formats as 3.281.
        final BigDecimal multiplier = Intrinsics.areEqual(hint, feetHint) ?
            new BigDecimal("0.3048") : new BigDecimal("3.280839895013123359580052493438");
        final BigDecimal converted = value.multiply(multiplier);

        viewBinding.resultEditText.setText(numberFormat.format(converted));
        // Returning here means the clearing line below runs only for blank or unparsable input.
        return;
      } catch (Exception ignored) {
      }
    }

    viewBinding.resultEditText.setText(null);
  }

  /** {@inheritDoc} */
  @Override
  public boolean onMenuItemSelected(@NonNull final MenuItem menuItem) {
    // Each known item wraps its work in a Function1 and passes it to AdHelper.runAction, and it
    // returns true as soon as runAction is called. Unknown ids return false so the menu system can
    // offer the item elsewhere.
    boolean result;

    switch (menuItem.getItemId()) {
      case R.id.action_swap_units: {
        final AdHelper adHelper = AdHelper.INSTANCE;
        final FragmentActivity activity = requireActivity();

        final Function1<Boolean, Unit> action = new Function1<Boolean, Unit>() {
          /** {@inheritDoc} */
          @Override
          public Unit invoke(final Boolean ignored) {
            final FragmentMainBinding viewBinding = getBinding();
            final CharSequence hint = viewBinding.inputTextField.getHint();
            final String feetHint = getString(R.string.hint_feet);
            final boolean isFeetToMeters = Intrinsics.areEqual(hint, feetHint);

            // Swapping the hints flips the direction, because updateTitle and updateResult both
            // read it from the input hint. The typed value stays and is converted again: with
            // three fraction digits, 10 shown as 3.048 meters becomes 32.808 feet.
            if (isFeetToMeters) {
              viewBinding.inputTextField.setHint(R.string.hint_meters);
              viewBinding.resultTextField.setHint(R.string.hint_feet);
            } else {
              viewBinding.inputTextField.setHint(R.string.hint_feet);
              viewBinding.resultTextField.setHint(R.string.hint_meters);
            }

            updateTitle();
            updateResult();

            return Unit.INSTANCE;
          }
        };

        adHelper.runAction(activity, action);
        result = true;

        break;
      }

      case R.id.action_settings: {
        final AdHelper adHelper = AdHelper.INSTANCE;
        final FragmentActivity activity = requireActivity();

        final Function1<Boolean, Unit> action = new Function1<Boolean, Unit>() {
          /** {@inheritDoc} */
          @Override
          public Unit invoke(final Boolean ignored) {
            FragmentKt.findNavController(MainFragment.this)
                .navigate(R.id.action_main_fragment_to_settings_fragment);

            return Unit.INSTANCE;
          }
        };
        adHelper.runAction(activity, action);
        result = true;

        break;
      }

      case R.id.action_about: {
        final AdHelper adHelper = AdHelper.INSTANCE;
        final FragmentActivity activity = requireActivity();

        final Function1<Boolean, Unit> action = new Function1<Boolean, Unit>() {
          /** {@inheritDoc} */
          @Override
          public Unit invoke(final Boolean ignored) {
            FragmentKt.findNavController(MainFragment.this)
                .navigate(R.id.action_main_fragment_to_about_fragment);

            return Unit.INSTANCE;
          }
        };
        adHelper.runAction(activity, action);
        result = true;

        break;
      }

      default: {
        result = false;
        break;
      }
    }

    return result;
  }

  /** {@inheritDoc} */
  @Override
  public void onPrepareMenu(@NonNull final Menu menu) {
    MenuProvider.super.onPrepareMenu(menu);
  }

  /** {@inheritDoc} */
  @Override
  public void onCreateMenu(@NonNull final Menu menu,
                           @NonNull final MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_main, menu);
  }

  /** {@inheritDoc} */
  @Override
  public void onMenuClosed(@NonNull final Menu menu) {
    MenuProvider.super.onMenuClosed(menu);
  }

  /** {@inheritDoc} */
  @Override
  public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                        final String key) {

    final String decimalPlaces = getString(R.string.pref_decimal_places_key);

    // Only the decimal places key triggers an update. A null key, which the framework can pass
    // when preferences are cleared, does not match and is ignored.
    if (Intrinsics.areEqual(key, decimalPlaces)) {
      updatePrecision();
      // The result is formatted again right away, so the new precision shows without further
      // input.
      updateResult();
    }
  }
}
