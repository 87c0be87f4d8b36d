package zenroRa.zenroRa;

/**
 * Tracks nested progress as a tree of tasks; currentTask points to the task whose subtasks are
 * being counted.
 */
public class ProgressIndicator {
	public ProgressTask currentTask;

	public ProgressIndicator() {
		this(1);
	}
	public ProgressIndicator(int nbTasks) {
		ProgressTask root = new ProgressTask(null);
		root.setNbSubTasks(nbTasks);
		currentTask = root;
	}
	/** Should be call once the current task (after calling subTaskDone())
	 * otherwise bad value will be returned.<br>
	 * setNbSubTasks() of the main ProgressIndicator is called just after
	 * the ProgressIndicator creation. It gives the number of subtasks of the
	 * main Task (whose value is of 100% done once all subtasks are done).
	 * @param nbSubTasks
	 */
	public final void setNbSubTasks(int nbSubTasks) {
		// Descends into the current subtask, so nesting grows by one level on each call.
		currentTask = currentTask.currentSubTask();
		currentTask.setNbSubTasks(nbSubTasks);
	}
	/** mark the current subtask as done and prepare for the next one */
	public void subTaskDone() {
		// Once every subtask of the current task is done, moves up a level and advances the parent
		// instead.
		if (currentTask.done())
			currentTask = currentTask.parent;
		currentTask.nextCurrentTask();
	}
	/** The current task is done once there has been
	 * as many subTaskDone() as the number of subtasks defines by
	 * setNbSubTasks
	 * @return the percentage completion of all the tasks(top level included) 
	 */
	public int currentPercentDone() {
		if (currentTask == null)
			return 100;
		return currentTask.currentPercentDone();
	}
}
