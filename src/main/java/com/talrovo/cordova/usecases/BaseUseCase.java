package com.talrovo.cordova.usecases;

/**
 * Common type handed out by the use case factories, such as AccountUseCases.
 */
public interface BaseUseCase {
    /**
     * Triggers execution of the use case.
     */
    void execute();
}
