/*
 * Holds either a Success value or a Failure error; response and error give null for the other
 * case, and unwrapValueOrExitWith hands a Failure's error to a non-returning action.
 */
package com.belsavik.talrovo.sdk

import com.belsavik.talrovo.sdk.error.Error

public sealed class Result<T> {
    public val response: T?
        get() = (this as? Success<T>)?.value

    public val error: Error?
        get() = (this as? Failure)?.reason

    public fun hasFailed(): Boolean {
        return this is Failure
    }

    public fun unwrapValueOrExitWith(action: (Error) -> Nothing): T {
        return when(this) {
            is Failure -> action(this.reason)
            is Success -> this.value
        }
    }

    public data class Success<T: Any?>(public val value: T) : Result<T>()
    public data class Failure(public val reason: Error) : Result<Nothing>()
}
