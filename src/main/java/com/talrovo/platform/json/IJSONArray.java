/*
 * An ordered list of JSON objects, addressed by index and serialisable as text or UTF-8 bytes.
 */
package com.talrovo.platform.json;

public abstract interface IJSONArray
{
  public abstract IJSONObject get(int paramInt);
  
  public abstract void put(IJSONObject paramIJSONObject);
  
  public abstract String getJSONString();
  
  public abstract byte[] getJSONUTF8Bytes();
  
  public abstract int length();
}
