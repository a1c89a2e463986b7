package app.mirror2;

import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper;

public final class NativeCallRunnable implements Runnable
{
    public final int index;

    @Override
    public final void run() {
        // Shifts by one, so index 1 loads library 0.
        NativeWrapper.loadLibrary(this.index - 1);
    }


    public NativeCallRunnable(int index) {
        this.index = index;
    }
}
