/*
 * Applies a colour theme to registered scene entities and keeps that theme across restarts. init
 * must run first: it creates the two entity lists and reads the saved theme index. addEntity
 * colours an entity from the current set and remembers it in the normal or the extra list.
 * switchColor saves a new index and recolours every remembered entity, so entities added once
 * follow later theme changes.
 */
package com.tallevel.doodlejuggle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.util.color.Color;

public class ColorManager {
	/**
	 * Index into COLOR_SETS shared by all registered entities; it is set by init and by
	 * switchColor.
	 */
	protected static int CURRENT_COLOR_INDEX;
	
	/**
	 * Fallback for a saved or requested index at or beyond COLOR_SETS.length, e.g. 16 or more with
	 * the sixteen sets below.
	 */
	private final static int DEFAULT_COLOR_INDEX = 8;

	/**
	 * Each set pairs the colour for normal entities with the colour for extra entities. The array
	 * position is the index stored in preferences, so reordering entries changes what a saved
	 * index selects.
	 */
	protected static final ColorSet[] COLOR_SETS = new ColorSet[] {
		/*  0 */	new ColorSet(new Color(0.43137255f, 0.43137255f, 0.078431375f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		/*  1 */	new ColorSet(new Color(0.627451f, 0.3137255f, 0.003921569f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		/*  2 */	new ColorSet(new Color(0.627451f, 0.0f, 0.0f), new Color(0.0f, 0.05882353f, 0.33333334f)),
		/*  3 */	new ColorSet(new Color(0.47058824f, 0.0f, 0.039215688f), new Color(0.0f, 0.05882353f, 0.33333334f)),
				
		/*  4 */	new ColorSet(new Color(0.4f, 0.1882353f, 0.003921569f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		/*  5 */	new ColorSet(new Color(0.2627451f, 0.22745098f, 0.44313726f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		/*  6 */	new ColorSet(new Color(0.54901963f, 0.05882353f, 0.54901963f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		/*  7 */	new ColorSet(new Color(0.7058824f, 0.0f, 0.5882353f), new Color(0.47058824f, 0.0f, 0.039215688f)),

		/*  8 */	new ColorSet(new Color(0.0f, 0.05882353f, 0.33333334f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		/*  9 */	new ColorSet(new Color(0.0f, 0.32156864f, 0.61960787f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		/* 10 */	new ColorSet(new Color(0.11764706f, 0.50980395f, 0.53333336f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		/* 11 */	new ColorSet(new Color(0.11764706f, 0.50980395f, 0.21568628f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		/* 12 */	new ColorSet(new Color(0.09803922f, 0.29803923f, 0.09803922f), new Color(0.47058824f, 0.0f, 0.039215688f)),
		
		/*  13 */	new ColorSet(new Color(0.36078432f, 0.36078432f, 0.36078432f), new Color(0.33333334f, 0.0f, 0.09803922f)),
		/*  14 */	new ColorSet(new Color(0.24313726f, 0.24313726f, 0.24313726f), new Color(0.33333334f, 0.0f, 0.09803922f)),
		/*  15 */	new ColorSet(new Color(0.0f, 0.0f, 0.0f), new Color(0.33333334f, 0.0f, 0.09803922f)),
	};


	public static void init() {
		NORMAL_ENTITIES = new ArrayList<Entity>();
		EXTRA_ENTITIES = new ArrayList<Entity>();
		
		// Yields 8 when nothing is stored; PersistentData reaches preferences through
		// Common.CONTEXT, so that must be set before init runs.
		CURRENT_COLOR_INDEX = PersistentData.getIntPreference(PersistentData.CURRENT_COLOR_INDEX , DEFAULT_COLOR_INDEX);
		
		// A stored index of, say, 20 falls back to the default instead of indexing past the array
		// on the next colour lookup.
		if(CURRENT_COLOR_INDEX >= COLOR_SETS.length) {
			CURRENT_COLOR_INDEX = DEFAULT_COLOR_INDEX;
		}
	}

	/**
	 * Both lists are null until init, so addEntity or switchColor before init throws
	 * NullPointerException.
	 */
	protected static ArrayList<Entity> NORMAL_ENTITIES = null;
	protected static ArrayList<Entity> EXTRA_ENTITIES = null;
	
	public static void addEntity(Entity pEntity) {
		addEntity(pEntity, true);
	}
	
	/**
	 * Colours the entity at once and keeps a reference for later recolouring. Entities are never
	 * removed, and adding the same entity twice lists it twice.
	 */
	public static void addEntity(Entity pEntity, boolean isNormal) {
		Color normal = COLOR_SETS[CURRENT_COLOR_INDEX].getColorNormal();
		Color extra = COLOR_SETS[CURRENT_COLOR_INDEX].getColorExtra();
		
		if(isNormal) {
			pEntity.setColor(normal);
			NORMAL_ENTITIES.add(pEntity);
		}else{
			pEntity.setColor(extra);
			EXTRA_ENTITIES.add(pEntity);
		}
		
	}
	
	/**
	 * Only indexes at or beyond the array are replaced by the default, so callers must pass a
	 * non-negative index. The index is saved before recolouring, so it survives a restart.
	 */
	public static void switchColor(int pIndex) {
		if(pIndex >= COLOR_SETS.length) {
			pIndex = DEFAULT_COLOR_INDEX;
		}
		
		CURRENT_COLOR_INDEX = pIndex;
		PersistentData.setIntPreference(PersistentData.CURRENT_COLOR_INDEX, CURRENT_COLOR_INDEX);
		
		Color normal = COLOR_SETS[CURRENT_COLOR_INDEX].getColorNormal();
		Color extra = COLOR_SETS[CURRENT_COLOR_INDEX].getColorExtra();
		
		for(Entity e : NORMAL_ENTITIES){
			e.setColor(normal);
		}
		
		for(Entity e : EXTRA_ENTITIES){
			e.setColor(extra);
		}
		
	}

	/**
	 * Reads a set's normal colour without changing the current index; an index of 16 returns set
	 * 8's colour.
	 */
	public static Color getColor(int pIndex) {
		if(pIndex >= COLOR_SETS.length) {
			pIndex = DEFAULT_COLOR_INDEX;
		}
		
		return COLOR_SETS[pIndex].getColorNormal();
	}

	public static int getColorCount() {
		return COLOR_SETS.length;
	}

	public static int getCurrentColorIndex() {
		return CURRENT_COLOR_INDEX;
	}

	

}
