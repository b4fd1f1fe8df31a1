/*
 * Runs the game activity under Robolectric and drives it like a user. Commands become taps on the
 * render view, back keys, list picks, pauses and network switches, and after each one the main
 * Looper runs a moment before the screen is described. show walks the shown scene and its dialog
 * scene, listing visible texts, buttons, sprites and score digits, and keeps them as Items so
 * labels can be tapped by name. Intents the game starts are caught in settle: the leaderboard
 * opens as its own activity, and others are reported once. Peer commands are passed on to peer.
 */
package com.tallevel.doodlejuggle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.tallevel.doodlejuggle.entities.UI.AnimatedButton;
import com.tallevel.doodlejuggle.entities.UI.ScoreText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part, in Robolectric: starts the game, takes commands (show, tap X Y, tap LABEL,
 * back, wait SECONDS, pick N, pause, resume, network on|off) and tells what the screen holds.
 * Time passes in real time, as on a device; fastForward runs only the main Looper's clock.
 */
public class Host {
	/**
	 * Seconds let pass after each command, and before a peer read.
	 */
	public static final double MOMENT = 0.1;
	public final Peer peer = new Peer();
	public ActivityController<DoodleJuggleActivity> controller;
	public DoodleJuggleActivity activity;
	private ActivityController<LeaderboardsScreenActivity> mScreen;
	/**
	 * Refilled by each show, in the order the entities are walked.
	 */
	private final ArrayList<Item> mItems = new ArrayList<Item>();
	/**
	 * Intents started by the game, reported once by the next show.
	 */
	private final ArrayList<Intent> mIntents = new ArrayList<Intent>();
	/**
	 * The network info at start, put back by "network on".
	 */
	private NetworkInfo mNetwork;
	/**
	 * Set by pause and cleared by resume, so neither runs twice in a row.
	 */
	private boolean mPaused;

	/** A thing shown, with its label and box in scene coordinates. */
	public static class Item {
		public final String kind;
		public final String label;
		public final float x, y, width, height;

		Item(String kind, String label, RectangularShape shape) {
			this.kind = kind;
			this.label = label;
			// The box is rebuilt around the centre in scene space from the scaled size; a shape of
			// width 100 scaled by 2 with its centre at 240 gives x 140 and width 200. Rotation is
			// not reflected.
			float[] center = shape.convertLocalToSceneCoordinates(shape.getWidth() * 0.5f, shape.getHeight() * 0.5f);
			width = shape.getWidthScaled();
			height = shape.getHeightScaled();
			x = center[0] - width * 0.5f;
			y = center[1] - height * 0.5f;
		}

		@Override
		public String toString() {
			return String.format(Locale.ROOT, "  %s \"%s\" at %.0f,%.0f size %.0fx%.0f", kind, label.replace("\n", "\\n"), x, y, width, height);
		}
	}

	/** Starts the game; the output tells the loading layout, then the game once it has loaded. */
	public String start() {
		// Bluetooth is switched on in the shadow adapter before the activity starts.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		long started = System.nanoTime();
		controller = Robolectric.buildActivity(DoodleJuggleActivity.class).setup();
		activity = controller.get();
		mNetwork = connectivity().getActiveNetworkInfo();
		String out = show();
		// Loading runs on engine threads in real time, so the Looper is stepped 0.02 s at a time
		// until the game has loaded, giving up after 60 s.
		while (!activity.loaded && System.nanoTime() - started < 60_000_000_000L) {
			advance(0.02);
		}
		return out + String.format(Locale.ROOT, "loaded after %.1f s\n", (System.nanoTime() - started) / 1e9) + show();
	}

	public String command(String line) {
		// Split into the verb and the rest with limit 2, so a label keeps its spaces.
		String[] words = line.trim().split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		String said = "";
		switch (words[0]) {
			case "show":
				break;
			case "tap":
				String[] xy = rest.split("\\s+");
				// Two numbers are scene coordinates, and anything else is a label: "tap 20 400"
				// taps a point, while "tap ball.png" taps the centre of the topmost item with that
				// label.
				if (xy.length == 2 && !Double.isNaN(number(xy[0])) && !Double.isNaN(number(xy[1]))) {
					tap((float) number(xy[0]), (float) number(xy[1]));
				} else {
					Item item = find(rest);
					if (item == null) {
						return "nothing labelled \"" + rest + "\" is shown\n";
					}
					tap(item.x + item.width * 0.5f, item.y + item.height * 0.5f);
				}
				break;
			case "back":
				back();
				break;
			case "wait":
				if (Double.isNaN(number(rest))) {
					return "wait takes a number of seconds, not \"" + rest + "\"\n";
				}
				advance(number(rest));
				break;
			case "pick":
				CharSequence[] choices = androidDialog() != null ? shadowOf(androidDialog()).getItems() : null;
				if (choices == null) {
					return "no Android list is shown\n";
				}
				double item = number(rest);
				// Only whole indexes within the list pass; with 3 choices, both 1.5 and 3 are
				// refused.
				if (item != (int) item || item < 0 || item >= choices.length) {
					return "pick takes an item from 0 to " + (choices.length - 1) + "\n";
				}
				shadowOf(androidDialog()).clickOnItem((int) item);
				settle();
				break;
			case "pause":
				// Pausing is refused while the leaderboard activity is in front, since the game is
				// already paused then.
				if (mPaused || mScreen != null) {
					return "the game is not in front\n";
				}
				// The phone leaves the game.
				controller.pause();
				mPaused = true;
				break;
			case "resume":
				if (!mPaused) {
					return "the game is not paused\n";
				}
				controller.resume();
				mPaused = false;
				break;
			case "network":
				if (!rest.equals("on") && !rest.equals("off")) {
					return "network on or network off\n";
				}
				// The phone loses or regains its connection; the score service asks for it.
				shadowOf(connectivity()).setActiveNetworkInfo(rest.equals("on") ? mNetwork : null);
				break;
			case "peer":
				if (rest.equals("read")) {
					// What the game sends takes a moment to arrive.
					advance(MOMENT);
				}
				try {
					said = peer.command(rest);
				} catch (java.io.IOException e) {
					return "peer: " + e + "\n";
				}
				// Peer output that does not report what the game sent is an error, and it returns
				// without a screen.
				if (!said.isEmpty() && !said.startsWith("the game sent:")) {
					// The peer could not do it.
					return said;
				}
				break;
			default:
				return "commands: show, tap X Y, tap LABEL, back, wait SECONDS, pick N, pause, resume, network on|off, peer ...\n";
		}
		// A moment passes before the screen is looked at, as it does on a phone.
		advance(MOMENT);
		return said + show();
	}

	/** The number that a command was given, or NaN where it is none. */
	private static double number(String word) {
		try {
			return Double.parseDouble(word);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Runs the main Looper, and the engine with it, in step with real time. */
	public void advance(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		long last = System.nanoTime();
		while (last < end) {
			try {
				// Sleeps at most 5 ms per step, and less near the end.
				Thread.sleep(Math.max(0, Math.min(5, (end - last) / 1_000_000)));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// The Looper's clock counts whole milliseconds: the rest waits for the next step.
			long millis = (System.nanoTime() - last) / 1_000_000;
			// For example, 7.6 ms elapsed moves the Looper by 7 ms and advances last by 7 ms, so
			// the 0.6 ms carries into the next step and no time is lost over the wait.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			last += millis * 1_000_000;
			settle();
		}
	}

	/** Runs only the main Looper's clock, with no real time passing. */
	public void fastForward(double seconds) {
		// Engine threads that run on real time do not move; only messages and delays posted on the
		// main Looper do.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
		settle();
	}

	public void tap(float x, float y) {
		View view = activity.findViewById(R.id.renderSurfaceView);
		// Converts scene coordinates to view pixels; with a camera width of 450 and a view 1080
		// pixels wide, x 225 becomes 540.
		float px = x * view.getWidth() / Common.CAMERA_WIDTH;
		float py = y * view.getHeight() / Common.CAMERA_HEIGHT;
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp, making an instant tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
		settle();
	}

	public void back() {
		// Back closes the leaderboard first, then an Android dialog, and only then reaches the
		// game as a key press.
		if (mScreen != null) {
			mScreen.pause().stop().destroy();
			mScreen = null;
			controller.resume();
		} else if (androidDialog() != null) {
			androidDialog().cancel();
		} else {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
	}

	/** Runs what is due, and opens the screens that the game asked Android for. */
	private void settle() {
		// Runs every message due now, then drains the intents the game started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(LeaderboardsScreenActivity.class.getName())) {
				// The game is paused while the leaderboard activity is built and shown, and
				// resumed by back.
				controller.pause();
				mScreen = Robolectric.buildActivity(LeaderboardsScreenActivity.class, intent).setup();
			} else {
				mIntents.add(intent);
				if (BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE.equals(intent.getAction())) {
					// 120 s is used when the request gives no duration.
					discoverable(intent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 120));
				}
			}
		}
	}

	/** The user allows it: the device is discoverable for the seconds asked. */
	private static void discoverable(int seconds) {
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		// After the granted seconds, the adapter drops back to connectable only, timed on the
		// Looper's clock.
		new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
			}
		}, seconds * 1000L);
	}

	private static AlertDialog androidDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog that is still showing counts; a dismissed one is ignored.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public Item find(String label) {
		show();
		// Searched from the end, so the item collected last, such as one in the dialog scene
		// listed after the scene, wins over an item with the same label beneath it.
		for (int i = mItems.size() - 1; i >= 0; i--) {
			if (mItems.get(i).label.equals(label)) {
				return mItems.get(i);
			}
		}
		return null;
	}

	public List<Item> items() {
		show();
		return mItems;
	}

	/** What the screen holds: layout, scene, dialogs, texts, buttons and sprites, sounds heard. */
	public String show() {
		StringBuilder out = new StringBuilder();
		// Items are rebuilt on every call, so Items kept from an earlier call may hold stale
		// boxes.
		mItems.clear();
		for (Intent intent : mIntents) {
			out.append("android asked: ").append(intent.getAction()).append(' ').append(intent.getData() != null ? intent.getData() : "")
					.append(intent.getExtras() != null ? intent.getExtras() : "").append('\n');
		}
		mIntents.clear();
		if (activity.isFinishing()) {
			return out.append("the game has finished\n").toString();
		}
		if (mScreen != null) {
			out.append("screen: ").append(mScreen.get().getClass().getSimpleName()).append('\n');
			appendTexts(mScreen.get().getWindow().getDecorView(), out);
			return out.toString();
		}
		// The loading layout stands in for the scene until loading ends.
		boolean loading = activity.findViewById(R.id.loadingLayout).getVisibility() == View.VISIBLE;
		out.append("layout: ").append(loading ? "loading" : "game").append('\n');
		if (!loading && activity.getEngine().getScene() != null) {
			Scene scene = activity.getEngine().getScene();
			out.append("scene: ").append(name(scene)).append('\n');
			collect(scene, out);
			// A dialog scene attached as the child scene is listed after the scene, so its items
			// come last.
			if (scene.getChildScene() != null) {
				out.append("dialog: ").append(name(scene.getChildScene())).append('\n');
				collect(scene.getChildScene(), out);
			}
		}
		AlertDialog dialog = androidDialog();
		if (dialog != null) {
			out.append("android dialog: ").append(shadowOf(dialog).getTitle()).append('\n');
			CharSequence[] choices = shadowOf(dialog).getItems();
			for (int i = 0; choices != null && i < choices.length; i++) {
				out.append("  ").append(i).append(": ").append(choices[i]).append('\n');
			}
		}
		List<String> sounds = activity.getSoundManager().takePlayed();
		if (!sounds.isEmpty()) {
			out.append("sounds: ").append(String.join(" ", sounds)).append('\n');
		}
		return out.toString();
	}

	private static String name(Object object) {
		Class<?> type = object.getClass();
		// The activity's menus are anonymous subclasses, so they show under their base name, such
		// as MenuMainScene.
		return type.isAnonymousClass() ? type.getSuperclass().getSimpleName() : type.getSimpleName();
	}

	private void collect(Entity entity, StringBuilder out) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChild(i);
			// Hidden entities are skipped along with their children; nested scenes are left out
			// here and listed as the dialog instead.
			if (!child.isVisible() || child instanceof Scene) {
				continue;
			}
			Item item = null;
			if (child instanceof AnimatedButton) {
				AnimatedButton button = (AnimatedButton) child;
				// A button with text is labelled by that text, and an icon button by its icon's
				// texture region.
				boolean text = button.getText() != null && !button.getText().isEmpty();
				item = new Item((button.getEnabled() ? "" : "disabled ") + (text ? "button" : "icon button"),
						text ? button.getText() : button.getIcon().getTextureRegion().toString(), button);
			} else if (child instanceof ScoreText) {
				ScoreText score = (ScoreText) child;
				StringBuilder digits = new StringBuilder();
				// Only visible digit texts are joined; with none visible, the score shows as "-".
				for (int d = 0; d < score.getChildCount(); d++) {
					if (score.getChild(d).isVisible()) {
						digits.append(((Text) score.getChild(d)).getText());
					}
				}
				float[] at = score.convertLocalToSceneCoordinates(0, 0);
				out.append(String.format(Locale.ROOT, "  score %s at %.0f,%.0f\n", digits.length() == 0 ? "-" : digits, at[0], at[1]));
				continue;
			} else if (child instanceof Text && ((Entity) child).getAlpha() > 0) {
				item = new Item("text", ((Text) child).getText().toString(), (Text) child);
			} else if (child instanceof Sprite && ((Entity) child).getAlpha() > 0) {
				item = new Item("sprite", ((Sprite) child).getTextureRegion().toString(), (Sprite) child);
			}
			if (item != null) {
				mItems.add(item);
				out.append(item).append('\n');
			}
			// A button counts as one item, so its icon and text are not listed again.
			if (!(child instanceof AnimatedButton) && ((Entity) child).isChildrenVisible()) {
				collect((Entity) child, out);
			}
		}
	}

	private static void appendTexts(View view, StringBuilder out) {
		// The leaderboard screen is described only by its TextViews, found depth first.
		if (view instanceof TextView) {
			out.append("  text \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append("\"\n");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				appendTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	public void close() {
		// Only an activity not yet destroyed is taken down, so close can be called after the game
		// has finished itself.
		if (activity != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}
}
