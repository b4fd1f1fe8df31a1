/*
 * Checks that a local high score is stored only when it beats the stored one, and that a score
 * passes validation only when it is at or below a record backed by its checksum entry. The test
 * then writes the raw preferences directly to show that records without a matching checksum fail.
 */
package com.tallevel.doodlejuggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalRecordsTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void recordsAreKeptWithAChecksumThatAScoreMustMatch() {
		host.start();

		// 5 beats the empty record, so it is stored and true comes back; 3 then loses to 5 and is
		// refused.
		assertTrue(PersistentData.setLocalHiScoreIfBest(0, 5));
		assertFalse(PersistentData.setLocalHiScoreIfBest(0, 3));
		assertEquals(5, PersistentData.getLocalHiScore(0));
		assertTrue(PersistentData.getScoreIsValid(0, 5));
		assertTrue(PersistentData.getScoreIsValid(0, 4));
		assertFalse(PersistentData.getScoreIsValid(0, 6));

		// A score raised by hand has no checksum to match.
		PersistentData.setIntPreference("_LEVEL_HI-SCORE0", 50);
		assertFalse(PersistentData.getScoreIsValid(0, 50));

		// No checksum, or one that does not decrypt, fails; 0 always passes.
		PersistentData.setIntPreference("_LEVEL_HI-SCORE1", 7);
		assertFalse(PersistentData.getScoreIsValid(1, 7));
		PersistentData.setStringPreference("_BST_SCR_CS1", "7");
		assertFalse(PersistentData.getScoreIsValid(1, 7));
		assertTrue(PersistentData.getScoreIsValid(1, 0));
	}
}
