package com.belsavik.talrovo.sdk.service_locator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Stores the services for the SDK.  The locator is populated from modules and allows objects to be
 * retrieved throughout the codebase without having to be passed around manually as dependencies.
 */
public class ServiceLocator {

    // Maps a Binding to the service instance.
    @Nonnull
    private final Map<Binding<?>, Object> bindingToObjectMap;

    /**
     * Creates a new empty {@link ServiceLocator}.
     */
    protected ServiceLocator() {
        bindingToObjectMap = new HashMap<>();
    }

    /**
     * Protected copy constructor.  Copies all the bindings from the {@link ServiceLocator}
     * passed as a parameter.
     *
     * @param locator The parent service locator to create the new one from.
     */
    protected ServiceLocator(@Nonnull ServiceLocator locator) {
        // Shallow copy. Service instances are shared with the parent locator, but services added
        // later to either locator do not appear in the other.
        bindingToObjectMap = new HashMap<>(locator.bindingToObjectMap);
    }

    /**
     * Modules are added in list order. The first exception stops the loop, and services from
     * earlier modules stay registered.
     */
    protected void addModules(@Nonnull List<Module> modules) throws ServiceLocatorException {
        for (Module module : modules) {
            addModule(module);
        }
    }

    protected void addModule(@Nonnull Module module) throws ServiceLocatorException {
        // The module registers its services back into this locator, so any duplicate binding it
        // adds throws from here.
        module.populateDependencies(this);
    }

    public <T> void addService(@Nonnull T service) throws ServiceLocatorException {
        // Keyed by the runtime class of the service, so a lookup by an interface or superclass
        // will not find it. Use the overload that takes dependencyClass to bind under an
        // interface.
        addService(service, (Class<T>) service.getClass());
    }

    public <T> void addService(@Nonnull T service, @Nonnull String named) throws ServiceLocatorException {
        addService(service, (Class<T>) service.getClass(), named);
    }

    public <T> void addService(@Nonnull T service, @Nonnull Class<T> dependencyClass) throws ServiceLocatorException {
        addService(service, dependencyClass, null);
    }

    /**
     * Adds a new service instance to the {@link ServiceLocator}, optionally with a name to distinguish
     * it from another instance with the same class.  If a service instance with an identical class and
     * name are already in the service map, an exception is thrown.
     *
     * @param service         The service instance to add.
     * @param dependencyClass The class to distinguish the service instance.
     * @param named           The name to distinguish the service instance.
     * @param <T>             The general definition of the dependency class.
     */
    public <T> void addService(
            @Nonnull T service,
            @Nonnull Class<T> dependencyClass,
            @Nullable String named) throws ServiceLocatorException {
        // Duplicates are detected by class and name together. One class can be registered once
        // without a name and once for each distinct name. An existing binding is never
        // overwritten.
        if (contains(dependencyClass, named)) {
            throw new ServiceLocatorException(
                    getClass().getName() + ": " +
                            "There is already a dependency registered with type " +
                            dependencyClass.getName() + " and tag " +
                            (named == null ? "null" : "'" + named + "'") + "."
            );
        }
        Binding binding = new Binding(dependencyClass, named);
        bindingToObjectMap.put(binding, service);
    }

    /**
     * Retrieves an object from the service map corresponding to the specific class and with no name.
     *
     * @param dependencyClass The class of the service instance to retrieve.
     * @param <T>             The generic type parameter of the class to retrieve.
     * @return The service instance in the map with the given class and null name.  An exception is
     * thrown if this dependency does not exist.
     */
    @Nonnull
    public <T> T get(@Nonnull Class<T> dependencyClass) throws ServiceLocatorException {
        return get(dependencyClass, null);
    }

    /**
     * Retrieves an object from the service map corresponding to the specific class and name.
     *
     * @param dependencyClass The class of the service instance to retrieve.
     * @param named           The name of the service instance to retrieve.
     * @param <T>             The generic type parameter of the class to retrieve.
     * @return The service instance in the map with the given class and name.  An exception is
     * thrown if this dependency does not exist.
     */
    @Nonnull
    public <T> T get(
            @Nonnull Class<T> dependencyClass,
            @Nullable String named) throws ServiceLocatorException {
        Binding binding = new Binding(dependencyClass, named);

        // containsKey is checked so that a missing binding throws rather than returning null.
        if (bindingToObjectMap.containsKey(binding)) {
            // The cast is unchecked. It holds because every addService overload stores a service
            // of the class it is keyed by.
            return (T) bindingToObjectMap.get(binding);
        }

        throw new ServiceLocatorException(
                "Could not find dependency registered with type " +
                        dependencyClass.getName() + " and tag " +
                        (named == null ? "null" : "'" + named + "'") + "."
        );
    }

    /**
     * Determines whether the service instance with the given class and no name is contained in the map.
     *
     * @param dependencyClass The class of the service instance to check.
     * @param <T>             The generic type parameter of the class to check.
     * @return true if the map contains an instance with the given class and null name, otherwise false.
     */
    public <T> boolean contains(@Nonnull Class<T> dependencyClass) {
        return contains(dependencyClass, null);
    }

    /**
     * Determines whether the service instance with the given class and name is contained in the map.
     *
     * @param dependencyClass The class of the service instance to check.
     * @param named           The name of the service instance to check.
     * @param <T>             The generic type parameter of the class to check.
     * @return true if the map contains an instance with the given class and name, otherwise false.
     */
    public <T> boolean contains(
            @Nonnull Class<T> dependencyClass,
            @Nullable String named) {
        Binding binding = new Binding(dependencyClass, named);
        // Builds a new Binding on each call. Lookups depend on Binding's equals and hashCode
        // matching on class and name.
        return bindingToObjectMap.containsKey(binding);
    }
}
