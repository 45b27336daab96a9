/*
 * Callback that empties the input field and then opens the keyboard on it; MainFragment's clear
 * icon runs it through AdHelper.runAction, and its Boolean argument is ignored.
 */
package com.cyrabex.feettometersconverter;

import androidx.fragment.app.FragmentActivity;

import databinding.FragmentMainBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import util.Utils;

final class ClearInputAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
  final MainFragment fragment;
  final FragmentMainBinding binding;

  ClearInputAction(final FragmentMainBinding binding, final MainFragment fragment) {
    super(1);
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public Unit invoke(final Boolean ignored) {
    // The input watcher in MainFragment sees this change, so it also empties the result and hides
    // the clear icon.
    binding.inputEditText.setText(null);

    final FragmentActivity activity = fragment.getActivity();
    // The activity is null once the fragment is detached, and then only the text is cleared.
    if (activity != null) {
      Utils.showKeyboard(activity, binding.inputEditText);
    }
    return Unit.INSTANCE;
  }

}
