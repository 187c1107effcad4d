// Stand-in for the Kotlin runtime's default equivalence of flow values (used by distinct-until-changed).
package q4;

import java.util.Objects;

import w4.BinaryFunction;

/** Two values are equivalent when they are equal (both null counts as equal). Answers a Boolean. */
public enum DefaultEquivalence implements BinaryFunction {
    INSTANCE;

    @Override
    public Object invoke(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
