/*
 * Supplies a set of Explorer instances as an array.
 */
package app.util2;

public interface ExplorerProvider
{
    public Explorer[] getExplorers();
}
