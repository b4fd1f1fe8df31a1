/*
 * Base activity that runs the engine's three loading stages (resource loading, scene creation and
 * scene population) as background tasks, each started from the UI thread. Counters shared by all
 * tasks record how many have started and finished. The first start records the start time and
 * shows the loading layout. When the finished count reaches totalTasks, the game layout comes back
 * and onLoadFinished runs on the update thread. Each task's progress is merged into one overall
 * value, and outside debug mode the last stage's final report holds its worker so that loading
 * lasts at least three seconds.
 */
package com.tallevel.doodlejuggle;

import android.os.AsyncTask;
import android.view.View;

import java.util.Calendar;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;

import task.ProgressReporter;
import task.Task;

public abstract class SimpleAsyncLayoutGameActivity extends LayoutGameActivity {
	protected Calendar startTime;
	
	/**
	 * Incremented only in startTask, which every caller here runs on the UI thread.
	 */
	protected int startedTasks = 0;
	protected int finishedTasks = 0;
	protected int[] taskProgress;
	protected int totalTasks;
	
	protected boolean loaded = false;
    
    
    public SimpleAsyncLayoutGameActivity(){
    	super();
    	// There is one progress slot per stage, and totalTasks comes from this length, so the
    	// count of stages and the array size must match.
    	taskProgress = new int[]{0,0,0};
    	totalTasks = taskProgress.length;
    }

	public abstract void loadResources(ProgressReporter  progressReporter);
	public abstract Scene createScene(ProgressReporter progressReporter);
	public abstract void loadSceneResources(Scene scene, ProgressReporter progressReporter);
	public abstract void onLoadFinished();
	
	public void startTask(Task task){
		// The count is raised before execute so that the first task's onPreExecute sees
		// startedTasks == 1.
		startedTasks += 1;
		
		final LoadTask loadTask = new LoadTask(task);
		loadTask.execute((Void[]) null);
	}
		
	@Override
	public void onCreateScene(final OnCreateSceneCallback callback) {
		
	    runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				startTask(
					new Task(){
						public Void call(ProgressReporter progressReporter){
							// This runs on the AsyncTask worker, and the engine callback receives
							// the new scene on that thread.
							Scene result = createScene(progressReporter);
							progressReporter.reportProgress(100);
							callback.onCreateSceneFinished(result);
							return null;
						}
					}
				);
		    }
		});
	}
	
	@Override
	public void onCreateResources(final OnCreateResourcesCallback callback) {
		
	    runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				startTask(
					new Task(){
						public Void call(ProgressReporter progressReporter){
							// A plain black scene is set before loading so the engine has
							// something to show while resources load.
							Scene scene = new Scene();
							scene.setBackgroundEnabled(true);
							scene.setBackground(new Background(0f,0f,0f));
							mEngine.setScene(scene);

							loadResources(progressReporter);
							
							progressReporter.reportProgress(100);
							callback.onCreateResourcesFinished();
							return null;
						}
					}
				);
		    }
		});
	}
	
	@Override
	public void onPopulateScene(final Scene scene, final OnPopulateSceneCallback callback) {
		
	    runOnUiThread(new PopulateRunnable(scene, callback));
	}
	
	/**
	 * Asynchronous Load Task handling class
	 */
	private class LoadTask extends AsyncTask<Void, Integer, Void>{
    	Task task;
		
		public LoadTask(Task task){
			super();
			this.task = task;
		}
		
		@Override
		protected void onPreExecute() {
			// Only the first task to start records startTime, which the minimum-delay check in
			// reportProgress reads later.
			if(startedTasks == 1){
				startTime = Calendar.getInstance();
				findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.gameLayout).setVisibility(View.GONE);
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				finishedTasks += 1;
				// After all three stages finish, the layouts swap and onLoadFinished runs on the
				// engine update thread with loaded already set.
				if(finishedTasks == totalTasks){
					findViewById(R.id.loadingLayout).setVisibility(View.GONE);
					findViewById(R.id.gameLayout).setVisibility(View.VISIBLE);
					
		    		runOnUpdateThread(new LoadFinishedRunnable());
				}
	    	}catch(Exception e){
				Debug.e("Error",e);
	    	}
			super.onPostExecute(result);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try{
				// Exceptions from the task are logged and swallowed, so onPostExecute still runs
				// and counts the task as finished.
				return task.call(new ProgressListener(this));
			} catch (Exception e) {
				Debug.e(e);
				return null;
			}
		}
		
		protected void updateProgress(Integer... values){

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}
		
		
		private class LoadFinishedRunnable implements Runnable{
			public void run(){
				loaded = true;
				onLoadFinished();
			}
		}
		
    	private class ProgressListener implements ProgressReporter{
    		LoadTask loadTask;
    		
    		public ProgressListener(LoadTask loadTask){
    			this.loadTask = loadTask;
    		}
    		
			@Override
			public void reportProgress(int progress) {
				// Any report after more than totalTasks starts is ignored.
				if(startedTasks > totalTasks) return;
				// The 100 sent by the last stage to start triggers the minimum-display wait
				// instead of a merged update.
				if(startedTasks == totalTasks && progress == 100){
					loadTask.updateProgress(progress);

					// Keep the loading screen visible for at least the minimum delay
					if(!GameConfig.debug){
						long t = Calendar.getInstance().getTimeInMillis();
						// For example, if loading took 1200 ms, the worker sleeps 1800 ms. That
						// delays onPostExecute and the layout swap.
						long elapsed = t - startTime.getTimeInMillis();
						long delay = 3000;
						if(elapsed < delay){
							try {
								Thread.sleep(delay - elapsed);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					// The value is stored at index startedTasks - 1, the slot of the most recently
					// started stage.
					taskProgress[startedTasks - 1] = progress;
					int totalProgress = 0;
					for(int i = 0; i < taskProgress.length; i++){
						// Each slot is divided by totalTasks before summing, so slots of 100, 50
						// and 0 give 33 + 16 + 0 = 49.
						totalProgress += taskProgress[i] / totalTasks;
					}
					
					loadTask.updateProgress(totalProgress);
				}
			}
    	}
    }
	
	/**
	 * Carries the engine's scene and populate callback into the third stage's task.
	 */
	private class PopulateRunnable implements Runnable{
		Scene scene;
		OnPopulateSceneCallback callback;
		
		public PopulateRunnable(Scene scene, OnPopulateSceneCallback callback){
			this.scene = scene;
			this.callback = callback;
		}
		
		public void run(){
				startTask(
					new PopulateCallback()
				);
		}
		
		private class PopulateCallback implements Task{
			public Void call(ProgressReporter progressReporter){
				// The engine is told population has finished only after loadSceneResources returns
				// and 100 has been reported.
				loadSceneResources(scene,progressReporter);
				progressReporter.reportProgress(100);

				callback.onPopulateSceneFinished();
				return null;
			}
		}
	}
}
