/*
 * Overridable class with a single execute method. MediaImageController keeps an instance of it as
 * its fallback.
 */
package app.cast.internal;

public class UnimplementedStub {

    public void execute() {
        throw null;
    }
}
