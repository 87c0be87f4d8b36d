/*
 * Forms one node of a progress tree: each node splits into a fixed number of child nodes and
 * counts how many are finished, and that count becomes a whole-tree percentage by climbing up to
 * the root.
 */
package zenroRa.zenroRa;

class ProgressTask {
	public ProgressTask parent;
	public ProgressTask[] subTasks;
	public int currentTaskPtr;

	public ProgressTask(ProgressTask parentTask) {
		parent = parentTask;
	}
	public void setNbSubTasks(int nbSubTasks) {
		subTasks = new ProgressTask[nbSubTasks];
		int i = nbSubTasks;
		while (--i >= 0) {
			subTasks[i] = new ProgressTask(this);
		}
	}

	public void nextCurrentTask() {
		currentTaskPtr++;
	}

	public int currentPercentDone() {
		return computePercentDone(0, 1);
	}
	private int computePercentDone(int nbFinishedTasks, int nbRemainingTasks) {
		// Each level scales the finished count from below by its own child count: a child at
		// pointer 2 of 4 passes 2 of 4, and a root at pointer 1 of 2 turns that into 6 of 8, which
		// gives 75.
		int totalDoneTask = currentTaskPtr * nbRemainingTasks + nbFinishedTasks;
		int totalRemaingTask = subTasks.length * nbRemainingTasks;
		if (parent == null)
			return totalDoneTask * 100 / totalRemaingTask;
		return parent.computePercentDone(totalDoneTask, totalRemaingTask);
	}
	public ProgressTask currentSubTask() {
		return subTasks[currentTaskPtr];
	}

	public boolean done() {
		return currentTaskPtr == subTasks.length;
	}
}
