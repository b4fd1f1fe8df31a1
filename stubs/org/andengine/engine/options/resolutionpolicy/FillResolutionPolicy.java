package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine's FillResolutionPolicy: the render view fills its parent, as a plain
 * view does.
 */
public class FillResolutionPolicy implements IResolutionPolicy {
}
