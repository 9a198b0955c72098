package com.belsavik.talrovo.sdk.ui.base.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of the presenters of the SDK's fragments: the fragment forwards its lifecycle to its presenter.
 *
 * @param <F> the fragment presented
 */
public abstract class BaseFragmentPresenter<F> {

    @NonNull
    protected final F fragment;

    protected BaseFragmentPresenter(@NonNull final F fragment) {
        // The presenter keeps the fragment for its whole life.
        this.fragment = fragment;
    }

    /**
     * The lifecycle hooks do nothing by default, so a presenter overrides only those it needs.
     */
    public void onCreate(@Nullable final Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(@NonNull final Bundle outState) {
    }

    /**
     * Creates the presenter of a fragment; the SDK keeps one factory for each kind of presenter.
     *
     * @param <F> the fragment presented
     * @param <P> the presenter
     */
    public abstract static class Factory<F, P extends BaseFragmentPresenter<F>> {

        @NonNull
        public abstract P create(@NonNull F fragment);
    }
}
