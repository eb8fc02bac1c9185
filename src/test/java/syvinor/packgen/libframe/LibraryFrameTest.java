package syvinor.packgen.libframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import syvinor.packgen.Ui;
import syvinor.packgen.library.CommonXML;
import syvinor.packgen.main.MainProcess;

/** The Library window, opened from the main window's Library button. */
public class LibraryFrameTest {
	static Frame main;

	@BeforeClass
	public static void start() throws Exception {
		// Removing old library files makes the program write fresh ones on start.
		Ui.deleteLibraries();
		MainProcess.main(new String[0]);
		main = Ui.frame("TCP/IP Packet Generator");
	}

	/** Opens a Library window on the Tail library and returns it. */
	static Frame openTail() throws Exception {
		Ui.click(Ui.button(main, "Library"));
		// The main window stays disabled while the Library window is open.
		assertFalse(main.isEnabled());
		// The Library window is found through its list, whose first item is "Header".
		Frame library = Ui.frame("Header");
		List libraries = (List) Ui.find(library, "Header");
		Ui.run(() -> {
			// Index 2 is the Tail library. The event is dispatched by hand because select fires
			// none.
			libraries.select(2);
			libraries.dispatchEvent(new ItemEvent(libraries, ItemEvent.ITEM_STATE_CHANGED, "Tail", ItemEvent.SELECTED));
		});
		return library;
	}

	static List elements(Frame library) {
		// Component 1 is the element list and component 2 is the value panel.
		return (List) library.getComponent(1);
	}

	/** Column 1 of the value panel: 1 name, 3 value, 5 byte length, 7 mode. */
	static Panel values(Frame library) {
		return (Panel) library.getComponent(2);
	}

	static void close(Frame window) throws Exception {
		Ui.run(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
	}

	@Test
	public void newEditApplyWritesTheXmlAndRestoreReloadsIt() throws Exception {
		Frame library = openTail();
		// The count is read from the file before editing, so the new element lands at index saved.
		int saved = CommonXML.readLibrary("Tail").length;
		Ui.click(Ui.button(library, "New"));
		assertEquals(saved + 1, elements(library).getItemCount());
		Ui.type((TextField) values(library).getComponent(1), "TailCheck");
		Ui.type((TextField) values(library).getComponent(3), "7");
		Ui.choose((Choice) values(library).getComponent(5), "2");
		Ui.choose((Choice) values(library).getComponent(7), "CRC");
		Ui.click(Ui.button(library, "Apply"));
		Object[][] written = CommonXML.readLibrary("Tail");
		// The file stores every field as text, and the mode CRC is stored as its index "3".
		assertArrayEquals(new Object[] { "TailCheck", "7", "2", "3" }, written[saved]);

		Ui.click(Ui.button(library, "New"));
		// Restore drops the unapplied New and reloads what Apply wrote, leaving saved + 1
		// elements.
		Ui.click(Ui.button(library, "Restore"));
		assertEquals(saved + 1, elements(library).getItemCount());
		assertEquals("TailCheck", elements(library).getItem(saved));

		// Delete on the first element selects the one that followed it
		Ui.click(Ui.button(library, "New"));
		List list = elements(library);
		String second = list.getItem(1);
		Ui.run(() -> {
			list.select(0);
			list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, list.getItem(0), ItemEvent.SELECTED));
		});
		Ui.click(Ui.button(library, "Delete"));
		// After the delete, the selection stays at index 0, which now holds the former second
		// element.
		assertEquals(0, list.getSelectedIndex());
		assertEquals(second, ((TextField) values(library).getComponent(1)).getText());
	}

	@Test
	public void closingWithChangesAsksAndNoDropsThem() throws Exception {
		Frame library = openTail();
		int saved = CommonXML.readLibrary("Tail").length;
		Ui.click(Ui.button(library, "New"));
		close(library);
		Frame alert = Ui.frame("Cancel");
		// Cancel keeps both the window and its pending changes.
		Ui.click(Ui.button(alert, "Cancel"));
		assertTrue(library.isShowing() && library.isEnabled());

		close(library);
		Ui.click(Ui.button(Ui.frame("No"), "No"));
		assertFalse(library.isDisplayable());
		assertTrue(main.isEnabled());
		// Answering No discards the New, so the file keeps its earlier count.
		assertEquals(saved, CommonXML.readLibrary("Tail").length);
	}
}
