/*
 * Base for a chain of limit rules in which each rule may point to a parent. isAllowed checks the
 * parent chain before the rule itself, so a refusal anywhere up the chain denies. Counts and
 * enable flags are forwarded upward unless a subclass overrides these methods.
 */
package app.db.orm;

public abstract class LimitRule {
    public LimitRule parent;

    public abstract boolean checkSelf();

    public int getLimit() {
        LimitRule limitRule = this.parent;
        // Without a parent the limit is Integer.MAX_VALUE, meaning unlimited.
        return Math.min(Integer.MAX_VALUE, limitRule != null ? limitRule.getLimit() : Integer.MAX_VALUE);
    }

    public void addCount(int value) {
        LimitRule limitRule = this.parent;
        if (limitRule != null) {
            limitRule.addCount(value);
        }
    }

    public void setEnabled(boolean enabled) {
        LimitRule limitRule = this.parent;
        if (limitRule != null) {
            limitRule.setEnabled(enabled);
        }
    }

    public final boolean isAllowed() {
        LimitRule limitRule = this.parent;
        // A missing parent counts as allowing, so only checkSelf decides.
        if (!(limitRule == null ? true : limitRule.isAllowed())) {
            return false;
        }
        return checkSelf();
    }

    public LimitRule() {
    }

    public LimitRule(LimitRule parent) {
        this.parent = parent;
    }
}
