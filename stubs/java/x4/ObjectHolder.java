// Stand-in for the Kotlin runtime's mutable reference cell.
package x4;

/** A box for one value that lambdas and frames share. */
public final class ObjectHolder {
    public Object value;
}
