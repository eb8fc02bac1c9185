package syvinor.packgen;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Drives the AWT windows as a user does: each action runs on the event thread and reaches the
 * listeners that the program registered.
 */
public class Ui {

	public static final String[] LIBRARY_FILES = { "HeaderLibrary.xml", "PayloadLibrary.xml",
			"TailLibrary.xml", "OneButtonLibrary.xml" };

	/** The start folder is surefire's working directory, target/test-run. */
	public static void deleteLibraries() {
		for (String name : LIBRARY_FILES)
			new File(name).delete();
	}

	public static void run(Runnable action) throws Exception {
		// This blocks until the action has run on the event thread, so the next assertion sees its
		// effects. It throws if called from the event thread itself.
		EventQueue.invokeAndWait(action);
	}

	public static void click(Button button) throws Exception {
		// A disabled button cannot be clicked by a user, so the test fails instead of firing its
		// listeners.
		assertTrue(button.getLabel() + " is enabled", button.isEnabled());
		run(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
	}

	public static void choose(Choice choice, String item) throws Exception {
		run(() -> {
			// Choice.select fires no ItemEvent by itself, so the event is dispatched by hand to
			// reach the listeners.
			choice.select(item);
			choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
		});
	}

	public static void type(TextField field, String text) throws Exception {
		run(() -> {
			field.setText(text);
			// Only keyReleased is called, and the listeners read the field's text, so the key code
			// passed is irrelevant.
			for (KeyListener listener : field.getKeyListeners())
				listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
		});
	}

	/** The visible frame holding a component of the given type and text, the newest first. */
	public static Frame frame(String text) {
		Frame[] frames = Frame.getFrames();
		// Frames are searched from the end of the list, so the most recently created match wins.
		for (int i = frames.length - 1; i >= 0; i--)
			if (frames[i].isVisible() && (text.equals(frames[i].getTitle()) || find(frames[i], text) != null))
				return frames[i];
		return null;
	}

	/** The Label, Button or Choice item, found anywhere below the container, whose text is given. */
	public static Component find(Container container, String text) {
		for (Component c : container.getComponents()) {
			// A Choice or List matches only on its first item, which is usually its placeholder.
			if (c instanceof Label && text.equals(((Label) c).getText())
					|| c instanceof Button && text.equals(((Button) c).getLabel())
					|| c instanceof Choice && ((Choice) c).getItemCount() > 0 && text.equals(((Choice) c).getItem(0))
					|| c instanceof java.awt.List && ((java.awt.List) c).getItemCount() > 0
							&& text.equals(((java.awt.List) c).getItem(0)))
				return c;
			if (c instanceof Container) {
				Component found = find((Container) c, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static Button button(Container container, String label) {
		return (Button) find(container, label);
	}

	/** The panel whose section label reads title. */
	public static Panel section(Container container, String title) {
		// The section label's parent is the panel that holds that section's rows.
		return (Panel) find(container, title).getParent();
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// 200 tries at 50 ms each give up after about ten seconds.
		for (int i = 0; i < 200; i++) {
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	/** CRC-16, polynomial 0x1021, starting from 0. */
	public static int crc16(int[] bytes) {
		int crc = 0;
		// Each byte goes into the high byte. The mask keeps crc at 16 bits, so an empty array
		// gives 0.
		for (int b : bytes) {
			crc ^= b << 8;
			for (int i = 0; i < 8; i++)
				crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xffff;
		}
		return crc;
	}
}
