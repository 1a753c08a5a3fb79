/*
 * Links conditions into a singly linked chain through next. checkChain, propagateFlag,
 * propagateCount and getMinDelay each recurse toward the tail, and subclasses add their own step.
 */
package app.cache;

public abstract class ChainedCondition {
    public ChainedCondition next;

    public ChainedCondition() {
    }

    public ChainedCondition(ChainedCondition ChainedCondition) {
        this.next = ChainedCondition;
    }

    // 后续条件都满足时才检查本条件
    public final boolean checkChain() {
        // The rest of the chain is evaluated first; if any later condition fails, this object's
        // isSatisfied is never called.
        if (this.next == null || this.next.checkChain()) {
            return isSatisfied();
        } else {
            return false;
        }
    }

    public abstract boolean isSatisfied();

    public void propagateFlag(boolean z) {
        if (this.next != null) {
            this.next.propagateFlag(z);
        }
    }

    public void propagateCount(int i) {
        if (this.next != null) {
            this.next.propagateCount(i);
        }
    }

    public int getMinDelay() {
        // Gives next's delay, or Integer.MAX_VALUE at the end of the chain.
        return Math.min(2147483647, this.next != null ? this.next.getMinDelay() : 2147483647);
    }
}
