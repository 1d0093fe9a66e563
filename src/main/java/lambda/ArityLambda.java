package lambda;

/** Base of the function objects: the number of arguments they take. */
public abstract class ArityLambda {
    public final int arity;

    public ArityLambda(int arity) {
        this.arity = arity;
    }
}
