/*
 * An immutable pair of an int tag and an untyped value; a reader must check tag before casting
 * value.
 */
package app.ui.handlers;

/** A value with an int tag that says what it holds (CommitConnection uses 15 for content info). */
public final class TaggedValue {
    public final int tag;
    public final Object value;

    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
