/*
 * Binds a BaseCompleteTask to an al task; resetZoom, applyLevel and applyMax each record a value
 * with setValue, pass the same value to the task's 〇80o, then call h() on its O〇oO() result.
 */
package app.db.orm;

import com.amap.api.mapcore.util.al;

public final class ZoomTask extends BaseCompleteTask {
	public ZoomTask(al mapTask) {
		super(2, mapTask);
	}
	
	@Override
	public final void resetZoom() {
		this.setValue(this.task.〇oO);
		this.task.〇80o(this.task.〇oO);
		this.task.O〇oO().h();
	}

	@Override
	public final void refresh() {
		this.task.Oo8();
		this.task.〇OO〇〇〇0();
	}
	
	@Override
	public final void applyLevel(int oldLevel) {
        this.setValue(this.task.〇8〇〇00(oldLevel));
        this.task.〇80o(this.task.〇8〇〇00(oldLevel));
        this.task.O〇oO().h();
    }
	
	@Override
	public final void applyMax() {
        this.setValue(this.task.Oo0);
        this.task.〇80o(this.task.Oo0);
        this.task.O〇oO().h();
    }
}
