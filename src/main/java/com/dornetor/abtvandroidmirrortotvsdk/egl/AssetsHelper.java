/*
 * Reads a whole asset file into a String, decoding it with the platform default charset in
 * 1024-char chunks.
 */
package com.dornetor.abtvandroidmirrortotvsdk.egl;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsHelper {
	
	public static String loadString(AssetManager assets, String fileName) throws IOException
	{
		StringBuffer result = new StringBuffer();
		
		char[] data = new char[1024];
		BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(fileName)));
		try {
			int len = reader.read(data);
			// read() returns -1 at end of stream, which ends the loop.
			while(len > 0){
				result.append(data, 0, len);
				len = reader.read(data);
			}
		} finally {
			// Placed in finally, so the asset stream is closed even if a read throws.
			reader.close();
		}
		return result.toString();
	}
}
