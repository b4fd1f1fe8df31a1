package task;

/**
 * Takes the progress of a Task, from 0 to 100.
 */
public interface ProgressReporter {
	void reportProgress(int progress);
}
