/*
 * Task that ignores the ad given at construction and does nothing when executed.
 */
package events;

import tasks.Task;

public final class NoOpTask implements Task{

	public NoOpTask(AdUnit data){
	}

	@Override
	public final void execute(){
	}
}
