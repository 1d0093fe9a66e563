/*
 * Maps one value to another through apply, both untyped objects.
 */
package functions;

public interface Transform {
    Object apply(Object value);
}
