package app.mirror2;

import com.dornetor.abtvandroidmirrortotvsdk.NativeWrapper;

public final class LibraryLoadRetry implements Runnable
{
    public final int attemptsLeft;

    @Override
    public final void run() {
        // Shifts by one, so attemptsLeft 1 tries once more with 0 left.
        NativeWrapper.loadLibrary(this.attemptsLeft - 1);
    }


    public LibraryLoadRetry(int attemptsLeft) {
        this.attemptsLeft = attemptsLeft;
    }
}
