/*
 * A function type taking two untyped arguments and returning one object.
 */
package functions;

public interface TwoArgFunction {
    Object invoke(Object p0, Object p1);
}
