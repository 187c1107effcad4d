// Stand-in for the image loader's transition-factory key type: an identity-compared token.
package keys;

/** A named token. Two keys are equal only when they are the same object. */
public final class Key {
    public final String name;

    public Key(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
