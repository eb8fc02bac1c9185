/*
 * Builds the target server section of a GridBag panel: IP and port fields filled with defaults, a
 * status label and a Test button. Pressing Test, or calling getServer while the status is invalid,
 * checks the IP against a dotted-quad pattern, checks that the port parses as an integer, then
 * runs a socket test; on success the status, IP and port go into the shared serverInfo array.
 * showText must run first, since it stores the layout that InsertComponent uses.
 */
package syvinor.packgen.mainframe;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import syvinor.packgen.server.ServerConnect;

public class DestinationServerPanel {
	private static Panel mainPanel;
	private static final String ipAddressPattern = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
			+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
	/**
	 * Index 0 is "valid" or "invalid"; indexes 1 and 2 hold the IP and port of the last successful
	 * check, and getServer hands out this same array.
	 */
	private static String[] serverInfo = { "invalid", "invalid", "invalid" }; // status,
																				// IP,
																				// Port

	// server text field
	static final TextField destIpField = new TextField(10);
	static final TextField destPortField = new TextField(10);
	static GridBagLayout myLayout;

	static final String DefaultIpAddress = "192.168.219.153";
	static final String DefaultPort = "8282";
	public static void showText(Panel p) {
		mainPanel = p;
		myLayout = (GridBagLayout) p.getLayout();
		// label name
		Label namelabel = new Label("6. Target Server Configuration", Label.RIGHT);
		Label destIpText = new Label("Target Ip", Label.RIGHT);
		Label destPortText = new Label("Target Port", Label.RIGHT);

		Label statusText = new Label("Status", Label.RIGHT);
		Label statusField = new Label("Test stand by");

		// Test button
		Button testButton = new Button("Test");

		// Initialize
		
		destIpField.setText(DefaultIpAddress);
		destPortField.setText(DefaultPort);
		

		// ActionListener : Test Button
		testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A failure only sets the status back to invalid; the IP and port of an earlier
				// success stay in the array.
				if (ServerCheck(destIpField.getText(), destPortField.getText())) {
					statusField.setText("Success");
					serverInfo[0] = "valid";
					serverInfo[1] = destIpField.getText();
					serverInfo[2] = destPortField.getText();
				} else {
					statusField.setText("Fail");
					serverInfo[0] = "invalid";
				}
			}

		});

		// Layout
		InsertComponent(p, namelabel, 0, 0, 2, 1, 1.0, 1.0);
		InsertComponent(p, destIpText, 0, 1, 1, 1, 1.0, 1.0);
		InsertComponent(p, destIpField, 1, 1, 1, 1, 1.0, 1.0);
		InsertComponent(p, destPortText, 0, 2, 1, 1, 1.0, 1.0);
		InsertComponent(p, destPortField, 1, 2, 1, 1, 1.0, 1.0);
		InsertComponent(p, statusText, 0, 3, 1, 1, 1.0, 1.0);
		InsertComponent(p, statusField, 1, 3, 1, 1, 1.0, 1.0);
		InsertComponent(p, testButton, 0, 4, 2, 1, 1.0, 1.0);
	}

	private static boolean ServerCheck(String server, String port) {
		Pattern ipPattern;
		Matcher ipMatch;

		ipPattern = Pattern.compile(ipAddressPattern);
		ipMatch = ipPattern.matcher(server);

		if (!ipMatch.matches())
			return false;
		try {
			// This step only checks that the text is an integer; any int, such as 99999, passes
			// it.
			Integer.parseInt(port);
		} catch (Exception e) {
			return false;
		}

		return ServerConnect.ServerSocketTest(server, Integer.parseInt(port));
	}

	public static String[] getServer() {
		// Re-checks only while the status is invalid, so once it is valid, later edits to the
		// fields are not picked up until Test is pressed again.
		if (serverInfo[0].equals("invalid") && ServerCheck(destIpField.getText(), destPortField.getText())) {
			serverInfo[0] = "valid";
			serverInfo[1] = destIpField.getText();
			serverInfo[2] = destPortField.getText();
			return serverInfo;
		} else {
			return serverInfo;
		}

	}

	// gridbag 순차방식 insert
	private static void InsertComponent(Container container, Component comp, int x, int y, int width, int height,
			double weightx, double weighty) {
		// Each component gets its own constraints object, registered on the layout saved by
		// showText before the component is added.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.fill = -1;
		myLayout.setConstraints(comp, gbc);
		container.add(comp);
	}
}
