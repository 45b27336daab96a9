/*
 * Callback run through AdHelper.runAction from the result field's end icon. When the result text
 * is non-blank it copies that text with Utils.copyToClipboard and, below Android 13, confirms with
 * a snackbar on the result layout. Null or blank text does nothing.
 */
package com.cyrabex.feettometersconverter;

import android.content.Context;
import android.os.Build;
import android.text.Editable;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.havu.feettometersconverter.R;

import databinding.FragmentMainBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import util.Utils;

final class CopyResultAction extends Lambda<Unit> implements Function1<Boolean,Unit> {
  final FragmentMainBinding binding;
  final TextInputLayout layout;

  CopyResultAction(final FragmentMainBinding binding, final TextInputLayout layout) {
    super(1);
    this.binding = binding;
    this.layout = layout;
  }

  /** {@inheritDoc} */
  @Override
  public Unit invoke(final Boolean ignored) {
    // The text is read when the callback is invoked, not when it is built, so the copied value is
    // the result as it stands at that moment.
    final Editable text = binding.resultEditText.getText();
    if ((text != null) && (!StringsKt.isBlank(text))) {
      // The context comes from the layout view, so this class keeps no reference to an activity or
      // fragment.
      final Context context = layout.getContext();
      if (context != null) {
        Utils.copyToClipboard(context, text.toString());
      }

      // The confirmation snackbar is only shown below Android 13 (API 33).
      // Android 13 and later show their own clipboard confirmation, so a snackbar there would
      // duplicate it.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        Snackbar.make(layout, R.string.message_copied, Snackbar.LENGTH_SHORT).show();
      }
    }
    return Unit.INSTANCE;
  }

}
