/*
 * Receives exceptions that callers caught, paired with a message string.
 */
package com.talrovo.platform.reporting;

public abstract interface ICrashReportingService
{
  public abstract void reportTrappedException(String paramString, Exception paramException);
}
