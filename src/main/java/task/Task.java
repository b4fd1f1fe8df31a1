package task;

/**
 * A piece of work run in the background, reporting its progress as it goes.
 */
public interface Task {
	Void call(ProgressReporter progressReporter) throws Exception;
}
