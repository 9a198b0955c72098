/*
 * Device identity values and file storage access. FileHandlingV3 uses the file methods, and
 * BaseDeviceIdentificationService fills slots 2 to 4 from the three getters.
 */
package com.talrovo.platform.system;

import java.io.InputStream;

public abstract interface ISystemServices {

	public abstract String getDeviceModel();

	public abstract String getUniqueId();

	public abstract String getDeviceId();

	public abstract boolean doesFileExist(String paramString);

	public abstract boolean deleteFile(String paramString);

	public abstract InputStream getInputStreamForStorage(String paramString);

	public abstract void closeStream(InputStream paramInputStream);
}
