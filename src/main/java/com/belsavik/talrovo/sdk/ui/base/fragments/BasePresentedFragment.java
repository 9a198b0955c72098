package com.belsavik.talrovo.sdk.ui.base.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.ui.UiElements;
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseFragmentPresenter;

/**
 * Base of the SDK's fragments that have a presenter: the presenter comes from the factory the SDK keeps for its
 * class, and follows the fragment's lifecycle.
 *
 * @param <F> the fragment itself
 * @param <P> its presenter
 */
public abstract class BasePresentedFragment<
        F extends BasePresentedFragment<F, P>,
        P extends BaseFragmentPresenter<F>> extends BaseFragment {

    @NonNull
    private final Class<? extends BaseFragmentPresenter.Factory<F, P>> presenterFactoryClass;

    protected P presenter;

    protected BasePresentedFragment(
            @NonNull final Class<? extends BaseFragmentPresenter.Factory<F, P>> presenterFactoryClass) {
        this.presenterFactoryClass = presenterFactoryClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // Must come first, because it sets the SDK instance the presenter is looked up with.
        super.onCreate(savedInstanceState);
        // The cast holds as long as the subclass names itself as F.
        presenter = UiElements.of(getTalrovoSDK()).get(presenterFactoryClass).create((F) this);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    /**
     * Finds a view of the fragment's layout.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(@IdRes final int id) {
        // requireView throws before the view is created or after it is destroyed. A wrong T fails
        // where the result is assigned.
        return (T) requireView().findViewById(id);
    }
}
