/*
 * A JSON object read and written through typed accessors keyed by field name.
 */
package com.talrovo.platform.json;

public abstract interface IJSONObject
{
  public abstract String getString(String paramString);
  
  public abstract boolean getBoolean(String paramString);
  
  public abstract int getInt(String paramString);
  
  public abstract float getFloat(String paramString);
  
  public abstract double getDouble(String paramString);
  
  public abstract long getLong(String paramString);
  
  public abstract IJSONObject get(String paramString);
  
  /**
   * Plain arrays go through Object[] here, while arrays of objects use the IJSONArray pair below.
   */
  public abstract Object[] getArray(String paramString);
  
  public abstract IJSONArray getJSONArray(String paramString);
  
  public abstract String[] getKeys();
  
  /**
   * The put methods mirror the getters type for type, so a value stored with one should be read
   * back with its matching getter.
   */
  public abstract void putString(String paramString1, String paramString2);
  
  public abstract void putBoolean(String paramString, boolean paramBoolean);
  
  public abstract void putInt(String paramString, int paramInt);
  
  public abstract void putFloat(String paramString, float paramFloat);
  
  public abstract void putDouble(String paramString, double paramDouble);
  
  public abstract void putLong(String paramString, long paramLong);
  
  public abstract void put(String paramString, IJSONObject paramIJSONObject);
  
  public abstract void putJSONArray(String paramString, IJSONArray paramIJSONArray);
  
  public abstract void putArray(String paramString, Object[] paramArrayOfObject);
  
  public abstract void remove(String paramString);
  
  public abstract boolean has(String paramString);
  
  /**
   * Both serialisation forms share the same content, one as a String and one as UTF-8 bytes.
   */
  public abstract String getJSONString();
  
  public abstract byte[] getJSONUTF8Bytes();
  
  public abstract void mergeIn(IJSONObject paramIJSONObject);
  
  public abstract int length();
}
