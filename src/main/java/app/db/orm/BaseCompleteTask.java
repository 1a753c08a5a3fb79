/*
 * Completion task whose final execute runs a fixed sequence on the task passed in.
 */
package app.db.orm;

import com.amap.api.mapcore.util.al;

public abstract class BaseCompleteTask extends BaseTask {
    public BaseCompleteTask(int id, al task) {
        super(id, task);
    }

    @Override
    public final void execute() {
        updateState(task.〇O8);
        // The complete code is reset to 0 only after the state update.
        this.task.setCompleteCode(0);
        this.task.〇80o(this.task.〇O8);
        this.task.〇OO〇〇〇0();
    }
}
