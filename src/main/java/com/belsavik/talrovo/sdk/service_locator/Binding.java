package com.belsavik.talrovo.sdk.service_locator;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Binding represents the map key for {@link ServiceLocator}.  It comprises both the dependency
 * class and the string tag.
 *
 * @param <T> The class of the dependency.
 */
public class Binding<T> {

    @Nonnull
    private final Class<T> dependencyClass;

    @Nullable
    private final String named;

    public Binding(@Nonnull Class<T> dependencyClass, @Nullable String named) {
        this.dependencyClass = dependencyClass;
        this.named = named;
    }

    /**
     * Equal only when the class and the name both match. A null name is a key of its own, so
     * get(X) will not find a service added under a name. The class must match exactly, and
     * subtypes do not match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Binding<?> binding = (Binding<?>) o;
        return dependencyClass.equals(binding.dependencyClass) &&
                Objects.equals(named, binding.named);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dependencyClass, named);
    }

}
