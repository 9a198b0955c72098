/*
 * Checked exception that carries a message and, optionally, the underlying cause.
 */
package com.talrovo.cordova;

public class MigrationException extends Exception
{
    //Constructor that accepts a message
    public MigrationException(String message)
    {
       super(message);
    }

    public MigrationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
