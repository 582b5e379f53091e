/*
 * Builds three folders, temp, icon and compressed, under the external storage root in a directory
 * named Config.APP_NAME, and hands them out through getters. If storage is not mounted when the
 * object is built, every getter returns null, so callers must check before use. Folders are
 * created only if missing, and the result of mkdirs is not checked, so a returned File may point
 * to a folder that was not made.
 */
package com.pelralia.watermachines.storage;

import android.os.Environment;

import com.pelralia.watermachines.config.Config;

import java.io.File;

public class FileStorage {
	
	private File tempDir;
	private File iconDir;
	private File compressedDir;
	
	public FileStorage(){
		if(isExternalStorageMounted()){
			File sdCard = Environment.getExternalStorageDirectory();
			String dirName = "/" + Config.APP_NAME;
			tempDir = new File(sdCard, dirName + "/temp");
			if(!tempDir.exists()){
				tempDir.mkdirs();
			}
			iconDir = new File(sdCard, dirName + "/icon");
			if(!iconDir.exists()){
				iconDir.mkdirs();
			}
			compressedDir = new File(sdCard, dirName + "/compressed");
			if(!compressedDir.exists()){
				compressedDir.mkdirs();
			}
		}
	}
	
	private boolean isExternalStorageMounted(){
		String state = Environment.getExternalStorageState();
		// Only the fully mounted, writable state counts; read-only media fails this test.
		return Environment.MEDIA_MOUNTED.equals(state);
	}
	
	public File getTempDir(){
		return tempDir;
	}
	
	public File getIconDir(){
		return iconDir;
	}
	
	public File getCompressedDir(){
		return compressedDir;
	}

}
