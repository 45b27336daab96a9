package com.cyrabex.feettometersconverter;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

import databinding.FragmentMainBinding;

import kotlin.text.StringsKt;

/**
 * Shows the result field's end icon only while the watched text is non-blank. It always targets
 * resultTextField, whatever field editText refers to.
 */
public final class EndIconWatcher implements TextWatcher {
  final FragmentMainBinding binding;
  final TextInputEditText editText;

  public EndIconWatcher(final FragmentMainBinding binding, final TextInputEditText editText) {
    this.binding = binding;
    this.editText = editText;
  }

  /** {@inheritDoc} */
  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                final int after) {
    // Unused.
  }

  /** {@inheritDoc} */
  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before,
                            final int count) {
    // Unused.
  }

  /** {@inheritDoc} */
  @Override
  public void afterTextChanged(final Editable s) {
    // Reads the field's current text rather than s.
    final Editable text = editText.getText();
    final boolean isVisible = ((text != null) && !StringsKt.isBlank(text));
    binding.resultTextField.setEndIconVisible(isVisible);
  }
}
