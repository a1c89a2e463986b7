/*
 * Holds one chunk of stream data: a byte buffer plus a length. It is the type that NativeWrapper
 * casts native stream data to, and @Keep keeps it from being renamed or removed by shrinking.
 */
package com.dornetor.abtvandroidmirrortotvsdk;

import androidx.annotation.Keep;

@Keep
public class StreamDataFragment {

		public long length = 0l;
	 	public byte[] streamData;


	public StreamDataFragment(int length)
	    {
            streamData = new byte[length];
            this.length = length;
	    }


	    public byte[] getData()
	    {
	        return this.streamData;
	    }


	    public long getLength()
	    {
	        return this.length;
	    }

	/**
	 * Copies the first length bytes into a new array, so callers get an array exactly as long as
	 * the data.
	 */
	public byte[] getByte() {
	    byte[] streamDataCopy = new byte[(int)this.length];

        for (int i = 0; i < this.length; i++) {
            streamDataCopy[i] = this.streamData[i];
        }

	    return streamDataCopy;
    }


}
