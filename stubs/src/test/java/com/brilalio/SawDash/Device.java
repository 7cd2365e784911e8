/*
 * Device stand-in: plays the phone's part for AndroidLauncher under Robolectric, which has no GPU
 * and runs no GL thread. It starts the activity, hands libGDX a surface of the given size, calls
 * it once a frame with a GL10 that answers like an OpenGL ES 2.0 driver, idles the main looper
 * between frames and sends touches and keys to the game's view.
 */
package com.brilalio.SawDash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brilalio.GameWorld.GameWorld;
import com.brilalio.Helpers.AssetLoader;
import com.brilalio.Helpers.SawDashPreferences;
import com.brilalio.Screens.GameScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public class Device {
	public static final float FRAME = 1 / 60f;

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher launcher;
	public static boolean printScreens = false;

	private final AndroidGraphics graphics;
	private final View view;
	/**
	 * Answers every glGetString, whatever the name, with the same version string; all other calls
	 * return null.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
	private Screen shown;

	/** Starts the program as a new process would, on a screen of the given size in pixels. */
	public Device(int width, int height) {
		// Resets statics to what a new process would start with.
		setStatic(SawDashPreferences.class, "instance", null);
		setStatic(GameScreen.class, "instance", null);
		setStatic(AssetLoader.class, "factor", 1);
		setStatic(GameWorld.class, "lastInterstitialTime", 0L);
		// Every media source reports a length of 1000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		launcher = controller.get();
		graphics = (AndroidGraphics) launcher.getGraphics();
		view = graphics.getView();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, width, height);
		frame();
	}

	public SDGame game() {
		return (SDGame) Gdx.app.getApplicationListener();
	}

	public Screen screen() {
		return game().getCurrentScreen();
	}

	/** One frame of 1/60 s game time. */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		// Backdates libGDX's last frame time so each frame's delta is 1/60 s, whatever the real
		// time between calls.
		try {
			Field lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			lastFrameTime.setAccessible(true);
			lastFrameTime.setLong(graphics, System.nanoTime() - (long) (FRAME * 1e9));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		graphics.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
		if (screen() != shown) {
			shown = screen();
			if (printScreens && shown != null) {
				System.out.println("screen: " + shown.getClass().getSimpleName());
			}
		}
	}

	public void run(float seconds) {
		for (int i = 0; i < seconds / FRAME; i++) {
			frame();
		}
	}

	/** Runs frames until the condition holds; false if it did not within the given game time. */
	public boolean runUntil(BooleanSupplier condition, float seconds) {
		for (int i = 0; i < seconds / FRAME; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			frame();
		}
		return condition.getAsBoolean();
	}

	public void touchDown(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void touchUp(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap at screen pixels (origin top-left), each half in its own frame. */
	public void tap(float x, float y) {
		touchDown(x, y);
		frame();
		touchUp(x, y);
		frame();
	}

	/** Taps the middle of a scene2d actor, wherever its stage shows it. */
	public void tap(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(point);
		tap(point.x, point.y);
	}

	public void key(int keyCode) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	/**
	 * Runs an activity lifecycle step; libGDX waits in it for the GL thread to take its pause, so a
	 * GL thread is played meanwhile.
	 */
	public void lifecycle(Runnable step) {
		AtomicBoolean done = new AtomicBoolean();
		Thread glThread = new Thread(() -> {
			while (!done.get()) {
				SystemClock.sleep(20);
				graphics.onDrawFrame(gl);
			}
		});
		glThread.start();
		step.run();
		done.set(true);
		try {
			glThread.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		frame();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The label showing this text on the current screen's stage, the last one drawn; null if none. */
	public Label label(String text) {
		List<Label> labels = labels(text);
		return labels.isEmpty() ? null : labels.get(labels.size() - 1);
	}

	/** The labels showing this text on the current screen's stage, in drawing order. */
	public List<Label> labels(String text) {
		List<Label> labels = new ArrayList<Label>();
		Stage stage = field(screen(), "stage");
		find(stage.getRoot(), text, labels);
		return labels;
	}

	private static void find(Actor actor, String text, List<Label> labels) {
		if (actor instanceof Label && ((Label) actor).textEquals(text)) {
			labels.add((Label) actor);
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				find(child, text, labels);
			}
		}
	}

	/** Reads a field of the program that it keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	private static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
