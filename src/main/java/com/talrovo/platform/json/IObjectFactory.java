/*
 * Builds JSON arrays and objects, either parsed from text or, for arrays, empty.
 */
package com.talrovo.platform.json;

public abstract interface IObjectFactory
{
  public abstract IJSONObject createJSONObjectFromString(String paramString);
  
  public abstract IJSONArray createJSONArrayFromString(String paramString);
  
  public abstract IJSONArray createJSONArray();
}
