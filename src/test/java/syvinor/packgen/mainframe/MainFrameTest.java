package syvinor.packgen.mainframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import syvinor.packgen.Ui;
import syvinor.packgen.main.MainProcess;

/** The main window, started as the program starts, one per JVM; its jobs run through its panels. */
public class MainFrameTest {
	static final String HEADER = "3. Packet Header", PAYLOAD = "4. Packet Payload", TAIL = "5. Packet Tail";
	static Frame frame;

	@BeforeClass
	public static void start() throws Exception {
		Ui.deleteLibraries();
		MainProcess.main(new String[0]);
		frame = Ui.frame("TCP/IP Packet Generator");
		// The Target Ip starts at a fixed private address: every test targets this machine.
		Ui.type(DestinationServerPanel.destIpField, "127.0.0.1");
	}

	@Before
	public void reset() throws Exception {
		// A send left running by an earlier test is stopped first.
		if (Ui.button(frame, "Stop").isEnabled())
			Ui.click(Ui.button(frame, "Stop"));
		// Every row goes back to item 0, the placeholder, so rows from earlier tests add no bytes.
		for (String section : new String[] { HEADER, PAYLOAD, TAIL })
			for (int row = 0; row < rows(section); row++)
				Ui.choose((Choice) cell(section, row, 0), ((Choice) cell(section, row, 0)).getItem(0));
		Ui.type(PacketDefaultPanel.startEndByteField, "0x7e");
		Ui.type(PacketDefaultPanel.escapeByteField, "0x7d");
		sequence("3", "2", "1");
		SendStatusPanel.renewProcessingTime("00:00:00");
	}

	static int rows(String section) {
		// One is subtracted for the section label, which is component 0.
		return Ui.section(frame, section).getComponentCount() - 1;
	}

	/** Column 0 name, 1 value, 2 byte length, 3 mode, 4 "+" of a row. */
	static Component cell(String section, int row, int column) {
		// The row + 1 skips the section label.
		return ((Panel) Ui.section(frame, section).getComponent(row + 1)).getComponent(column);
	}

	static void setRow(String section, int row, String name, String value, String bytes, String mode) throws Exception {
		Ui.choose((Choice) cell(section, row, 0), name);
		if (value != null)
			Ui.type((TextField) cell(section, row, 1), value);
		if (bytes != null)
			Ui.choose((Choice) cell(section, row, 2), bytes);
		if (mode != null)
			Ui.choose((Choice) cell(section, row, 3), mode);
	}

	static void sequence(String end, String repeat, String interval) throws Exception {
		Ui.type(SequencePanel.endSequenceField, end);
		Ui.type(SequencePanel.endRepeatField, repeat);
		Ui.type(SequencePanel.intervalField, interval);
	}

	static String preview() {
		return ((Label) Ui.section(frame, "Packet Generator").getComponent(1)).getText();
	}

	static String status() {
		return ((Label) Ui.section(frame, "6. Target Server Configuration").getComponent(6)).getText();
	}

	static void target(int port) throws Exception {
		Ui.type(DestinationServerPanel.destPortField, Integer.toString(port));
		Ui.click(Ui.button(frame, "Test"));
	}

	static int closedPort() throws IOException {
		// The port is bound and then released, so nothing listens on it by the time the test
		// connects.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return socket.getLocalPort();
		}
	}

	/** Clicks Send and returns the packet lines printed to the console. */
	static List<String> sendToConsole() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// Autoflush is on, so every printed line reaches the buffer before System.out is restored.
		System.setOut(new PrintStream(console, true));
		try {
			Ui.click(Ui.button(frame, "Send"));
		} finally {
			System.setOut(out);
		}
		List<String> packets = new ArrayList<String>();
		// Only lines starting with "7e (" are packets. Other console output is dropped.
		for (String line : console.toString().split("\n"))
			if (line.startsWith("7e ("))
				packets.add(line.trim());
		return packets;
	}

	/** Starts a send of TinyHeader 1 packets to a target server of the test's own. */
	static Receiver send(String end, String repeat, String interval) throws Exception {
		Receiver receiver = new Receiver();
		target(receiver.server.getLocalPort());
		setRow(HEADER, 0, "TinyHeader 1", null, null, null);
		sequence(end, repeat, interval);
		Ui.click(Ui.button(frame, "Send"));
		return receiver;
	}

	/** The target server: takes connections on 127.0.0.1 one after another and keeps what arrives. */
	static class Receiver extends Thread {
		/**
		 * Port 0 lets the system pick a free port. The backlog of 50 queues connections while one
		 * is being read.
		 */
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		/**
		 * These counts are written only by the receiver thread and read by the test thread.
		 */
		volatile int connections, closed;

		Receiver() throws IOException {
			setDaemon(true);
			start();
		}

		public void run() {
			try {
				while (true) {
					// Connections are read one after another. Closing the server makes accept
					// throw, which ends the loop.
					try (Socket socket = server.accept()) {
						connections++;
						InputStream in = socket.getInputStream();
						for (int b; (b = in.read()) != -1;)
							synchronized (bytes) {
								bytes.write(b);
							}
					}
					closed++;
				}
			} catch (IOException e) {
				// the server is closed
			}
		}

		byte[] received() {
			synchronized (bytes) {
				return bytes.toByteArray();
			}
		}

		int frames() {
			int marks = 0;
			for (byte b : received())
				if (b == 0x7e)
					marks++;
			// Every frame has an opening and a closing 0x7e, so 16 marks mean 8 frames.
			return marks / 2;
		}
	}

	@Test
	public void startWritesTheLibrariesAndOpensEveryPanel() {
		for (String name : Ui.LIBRARY_FILES)
			assertTrue(name, new File(name).isFile());
		assertTrue(frame.isShowing());
		for (String title : new String[] { "1. Packet Default", "2. Packet Length", HEADER, PAYLOAD, TAIL,
				"6. Target Server Configuration", "7. Sequence Setting", "8. Status" })
			assertNotNull(title, Ui.find(frame, title));
		// With every row on its placeholder, the preview holds only the two marks.
		assertEquals("7e / 7e", preview());
	}

	@Test
	public void packetDefaultsTakeHexAndFallBackOnBadInput() throws Exception {
		setRow(HEADER, 0, "* Others", "0x55", "1", null);
		Ui.type(PacketDefaultPanel.startEndByteField, "0x55");
		// The header byte 0x55 now equals the start/end byte, so it is escaped as 7d followed by
		// 0x55 ^ 0x20 = 0x75.
		assertEquals("55 / 7d 75 / 55", preview());
		Ui.type(PacketDefaultPanel.startEndByteField, "zz");
		// Input "zz" cannot be read, so the marks fall back to 7e and 0x55 is plain again.
		assertEquals("7e / 55 / 7e", preview());
		Ui.type(PacketDefaultPanel.escapeByteField, "55");
		// With 0x55 as the escape byte, the header byte is sent as 55 then 0x55 ^ 0x20 = 0x75.
		assertEquals("7e / 55 75 / 7e", preview());
		Ui.type(PacketDefaultPanel.escapeByteField, "");
		// An empty escape field falls back, so 0x55 is no longer escaped.
		assertEquals("7e / 55 / 7e", preview());
	}

	@Test
	public void packetLengthIsSubmittedAndCancelled() throws Exception {
		setRow(HEADER, 0, "TinyHeader 1", null, null, null);
		setRow(PAYLOAD, 0, "* Sequence", null, null, null);
		TextField field = PacketLengthPanel.packetLengthField;
		// The value 5 is one header byte plus two payload bytes plus the two marks.
		assertEquals("5", field.getText());
		Button submit = Ui.button(Ui.section(frame, "2. Packet Length"), "Submit");
		Ui.type(field, "20");
		Ui.click(submit);
		// While submitted, the field shows both the computed length and the submitted length.
		assertEquals("5 / 20", field.getText());
		assertEquals("Cancel", submit.getLabel());
		Ui.click(submit);
		assertEquals("20", field.getText());
		assertEquals("Submit", submit.getLabel());
		Ui.type(field, "abc");
		Ui.click(submit);
		// Input that is not a number leaves the field as typed and editable.
		assertEquals("abc", field.getText());
		assertTrue(field.isEnabled());
	}

	@Test
	public void rowsMakeTheEscapedPreviewAndLength() throws Exception {
		setRow(HEADER, 0, "* Others", "0x7e", "1", null);
		Ui.click((Button) cell(HEADER, 0, 4));
		setRow(HEADER, 1, "TinyHeader 1", null, null, null);
		setRow(PAYLOAD, 0, "* Others", "0x7d", "1", null);
		setRow(TAIL, 0, "* Others", "0x102", "2", null);
		// 0x7e and 0x7d are escaped to 7d 5e and 7d 5d. The length 7 counts the five unescaped
		// bytes and the two marks.
		assertEquals("7e / 7d 5e 45 / 7d 5d / 1 2 / 7e", preview());
		assertEquals("7", SendStatusPanel.packetLength.getText());
	}

	@Test
	public void crcRowCarriesTheCrc16OfTheOtherBytes() throws Exception {
		setRow(HEADER, 0, "TinyHeader 1", null, null, null);
		setRow(PAYLOAD, 0, "* Sequence", null, null, null);
		setRow(TAIL, 0, "* CRC", null, null, null);
		// The tail carries the CRC-16 of the header and payload bytes.
		assertEquals("7e / 45 / 0 0 / 5d f6 / 7e", preview());
	}

	@Test
	public void testButtonShowsFailOrSuccess() throws Exception {
		target(closedPort());
		assertEquals("Fail", status());
		Receiver receiver = new Receiver();
		target(receiver.server.getLocalPort());
		assertEquals("Success", status());
		receiver.server.close();
	}

	@Test
	public void sequenceSettingsShowRemainingAndRequiredPackets() throws Exception {
		sequence("4", "3", "250");
		// An end of 4 gives 5 sequence values, and 5 times 3 repeats gives 15 packets.
		assertEquals("5", SendStatusPanel.sequenceCount.getText());
		assertEquals("3", SendStatusPanel.reapeatCount.getText());
		assertEquals("15", SendStatusPanel.maxSendCount.getText());
		assertArrayEquals(new int[] { 4, 3, 250 }, SequencePanel.getSequence());
	}

	@Test(timeout = 20000)
	public void sendWithoutServerPrintsThePacketsWithTheSequenceAdvancing() throws Exception {
		target(closedPort());
		setRow(HEADER, 0, "TinyHeader 1", null, null, null);
		setRow(PAYLOAD, 0, "* Sequence", null, "1", null);
		sequence("3", "1", "1");
		List<String> packets = sendToConsole();
		// A one-byte Sequence payload counts from 0 up to, but not including, the End Sequence
		// Count of 3.
		assertEquals(List.of("7e (Header)45 (Payload)0 7e", "7e (Header)45 (Payload)1 7e", "7e (Header)45 (Payload)2 7e"),
				packets);
		// An End Sequence Count of 0 or a negative Repeat Count prints the first packet alone
		sequence("0", "1", "1");
		assertEquals(packets.subList(0, 1), sendToConsole());
		sequence("3", "-1", "1");
		assertEquals(packets.subList(0, 1), sendToConsole());
	}

	@Test
	public void sequenceWrapsRepeatAdvancesOnceACycleAndCrcFollows() throws Exception {
		target(closedPort());
		setRow(HEADER, 0, "* Others", "2", "1", "Sequence");
		setRow(TAIL, 0, "* Others", "0", "1", "Repeat");
		if (rows(TAIL) < 2)
			Ui.click((Button) cell(TAIL, 0, 4));
		setRow(TAIL, 1, "* CRC", null, null, null);
		List<String> expected = new ArrayList<String>();
		// The header Sequence starts at 2 and wraps to 0, while the Repeat tail goes from 0 to 1
		// once the cycle ends.
		int[][] fields = { { 2, 0 }, { 0, 0 }, { 1, 0 }, { 2, 1 }, { 0, 1 }, { 1, 1 } };
		for (int[] field : fields) {
			int crc = Ui.crc16(field);
			// The CRC bytes are expected low byte first.
			expected.add(String.format("7e (Header)%x (Tail)%x %x %x 7e", field[0], field[1], crc & 0xff, crc >> 8));
		}
		assertEquals(expected, sendToConsole());
	}

	@Test
	public void sendToServerDeliversEveryFrameAndCountsThem() throws Exception {
		setRow(PAYLOAD, 0, "* Sequence", null, "1", null);
		Receiver receiver = send("3", "2", "1");
		// A closed count of 2 means both connections of the send have ended.
		Ui.waitFor("the sender to close", () -> receiver.closed == 2);
		byte[] frames = { 0x7e, 0x45, 0, 0x7e, 0x7e, 0x45, 1, 0x7e, 0x7e, 0x45, 2, 0x7e, 0x7e, 0x45, 0, 0x7e };
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(frames);
		expected.write(frames);
		assertArrayEquals(expected.toByteArray(), receiver.received());
		// That is two connections of four frames each, for 8 in all.
		assertEquals("8", SendStatusPanel.sendCount.getText());
		assertEquals("1(x1.0)", SendStatusPanel.interval.getText());
		// Threads from Executors' default factory are named "pool-".
		Ui.waitFor("the send's timers to stop", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(
				t -> t.getName().startsWith("pool-") && Arrays.toString(t.getStackTrace()).contains("ScheduledThreadPool")));
		receiver.server.close();
	}

	@Test
	public void stopEndsARunningSend() throws Exception {
		Receiver receiver = send("10", "5", "200");
		Ui.waitFor("a second of sending", () -> !SendStatusPanel.processingTime.getText().equals("00:00:00"));
		Ui.click(Ui.button(frame, "Stop"));
		Ui.waitFor("the sender to close", () -> receiver.closed == 2);
		// The full run would be 11 frames times 5 repeats = 55.
		assertTrue(receiver.frames() > 0 && receiver.frames() < 55);
		assertTrue(Ui.button(frame, "Send").isEnabled());
		receiver.server.close();
	}

	@Test
	public void fasterAndSlowerChangeTheIntervalBothWaysDownToOneMillisecond() throws Exception {
		Receiver receiver = send("10", "5", "1000");
		Ui.waitFor("the sender to connect", () -> receiver.connections == 2);
		// Each >> halves the interval from 1000 ms. Once it reaches 1 ms, the eleventh click
		// leaves it at x1024.
		for (int i = 0; i < 11; i++)
			Ui.click(Ui.button(frame, ">>"));
		assertEquals("1(x1024.0)", SendStatusPanel.interval.getText());
		Ui.click(Ui.button(frame, "<<"));
		assertEquals("2(x512.0)", SendStatusPanel.interval.getText());
		Ui.click(Ui.button(frame, "<<"));
		assertEquals("4(x256.0)", SendStatusPanel.interval.getText());
		Ui.click(Ui.button(frame, "Stop"));

		sequence("1000", "5", "1");
		Ui.click(Ui.button(frame, "Send"));
		Ui.waitFor("the sender to connect", () -> receiver.connections == 3);
		Ui.click(Ui.button(frame, "<<"));
		// Slowing from a 1 ms interval doubles it to 2 ms, which the display shows as x0.5.
		assertEquals("2(x0.5)", SendStatusPanel.interval.getText());
		Ui.click(Ui.button(frame, "Stop"));
		receiver.server.close();
	}

	@Test
	public void oneButtonLibraryLoadsThePresetIntoTheRows() throws Exception {
		Choice library = (Choice) Ui.find(frame, "# One Button Library");
		Ui.choose(library, "TinyOSBase");
		int[] filled = new int[3];
		String[] sections = { HEADER, PAYLOAD, TAIL };
		for (int i = 0; i < 3; i++)
			for (int row = 0; row < rows(sections[i]); row++)
				if (((Choice) cell(sections[i], row, 0)).getSelectedIndex() != 0)
					filled[i]++;
		// The preset fills 4 header rows, 8 payload rows and 1 tail row.
		assertArrayEquals(new int[] { 4, 8, 1 }, filled);
		assertEquals("CRC", ((Choice) cell(TAIL, 0, 3)).getSelectedItem());
		assertEquals("31", SendStatusPanel.packetLength.getText());
		String shown = preview();
		assertTrue(shown, shown.startsWith("7e / 45 0 ff ff 0 0 12 0 45 / 0 63 0 0 ff ff 0 ff ec be 0 0 "));

		String[] parts = shown.split(" / ");
		int[] covered = unescape(parts[1] + " " + parts[2]);
		int[] tail = unescape(parts[3]);
		int crc = Ui.crc16(covered);
		assertArrayEquals(new int[] { crc & 0xff, crc >> 8 }, tail);

		Ui.choose(library, "# One Button Library");
		// Choosing the placeholder leaves the loaded rows unchanged.
		assertEquals(shown, preview());
	}

	static int[] unescape(String hex) {
		String[] tokens = hex.trim().split(" ");
		int[] bytes = new int[tokens.length];
		int n = 0;
		for (int i = 0; i < tokens.length; i++)
			bytes[n++] = tokens[i].equals("7d") ? Integer.parseInt(tokens[++i], 16) ^ 0x20 : Integer.parseInt(tokens[i], 16);
		return Arrays.copyOf(bytes, n);
	}
}
