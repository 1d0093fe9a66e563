/*
 * A function type taking one untyped argument and returning an object.
 */
package functions;

public interface OneArgFunction {
    Object invoke(Object p0);
}
