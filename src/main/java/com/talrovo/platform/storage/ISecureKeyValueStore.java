/*
 * A string store keyed by name, from which values can be read or removed.
 */
package com.talrovo.platform.storage;

public abstract interface ISecureKeyValueStore
{
  public abstract String readValueForKey(String paramString);
  
  public abstract boolean removeValueForKey(String paramString);
}
