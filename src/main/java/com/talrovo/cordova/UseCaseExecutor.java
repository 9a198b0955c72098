/*
 * Runs a use case off the caller's thread and passes its result to a callback, unless the Cordova
 * activity is finishing by then.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.UseCaseResult;

import org.apache.cordova.CordovaInterface;

public class UseCaseExecutor {

    private final CordovaInterface cordova;

    public UseCaseExecutor(final CordovaInterface cordova){
        this.cordova = cordova;
    }

    public interface UseCase<T> {
        UseCaseResult<T> execute();
    }

    public interface Callback<T> {
        void execute(UseCaseResult<T> useCaseResult);
    }

    public <T>void execute(final UseCase<T> useCase, final Callback<T> callback) {
        // Each call starts a new thread, and the callback runs on that thread rather than the UI
        // thread.
        new Thread(()-> {
            final UseCaseResult<T> useCaseResult = useCase.execute();
            if(!cordova.getActivity().isFinishing()){
                callback.execute(useCaseResult);
            }
        }).start();
    }
}
