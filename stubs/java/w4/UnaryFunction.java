// Stand-in for the Kotlin runtime's one-argument function type.
package w4;

public interface UnaryFunction {
    Object invoke(Object argument);
}
