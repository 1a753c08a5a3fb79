package oOOO80o;

import O0u300788.oo0u3007OOu3007O8_2;
import O0u300788.u30078u30070_2;

/**
 * Keeps a fixed arity, set once in the constructor and reported by getArity.
 */
public abstract class u300700oOOo extends u3007u3007 implements O0u300788.u3007ou30070Ou30070O<Object> {
    public final int arity;

    public u300700oOOo(int arity) {
        this(arity, null);
    }

    public u300700oOOo(int arity, u3007u3007u3007o.O8u3007oO8u300788<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        String result;
        // With no completion it renders as a lambda. Otherwise the parent's text is used.
        if (getCompletion() == null) {
            result = u30078u30070_2.〇o0〇o0(this);
            oo0u3007OOu3007O8_2.〇o0〇o0(result, "Reflection.renderLambdaToString(this)");
        } else {
            result = super.toString();
        }
        return result;
    }
}
