package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * Stand-in for AndEngine's IGameInterface: the steps by which a game creates itself, each ending
 * in its callback, and its pause and resume.
 */
public interface IGameInterface {
    void onCreateScene(OnCreateSceneCallback callback);

    EngineOptions onCreateEngineOptions();

    void onCreateResources(OnCreateResourcesCallback callback);

    /**
     * onPopulateScene takes a scene and an OnPopulateSceneCallback; OnCreateSceneCallback callbacks
     * receive a scene.
     */
    void onPopulateScene(Scene scene, OnPopulateSceneCallback callback);

    void onPauseGame();

    void onResumeGame();

    interface OnCreateSceneCallback {
        void onCreateSceneFinished(Scene scene);
    }

    interface OnCreateResourcesCallback {
        void onCreateResourcesFinished();
    }

    interface OnPopulateSceneCallback {
        void onPopulateSceneFinished();
    }
}
