/*
 * Puts a fixed title and one shared text label, stacked in two rows, into a given panel, and lets
 * setLabelString replace that label's text at any time, shown only once showText has added it.
 */
package syvinor.packgen.mainframe;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Panel that shows processed packet information. 
 */
public class ReviewPacketPanel {
	/** Handles panel layouts. */
	private static Panel packetPanel;
	/** Handles Label */
	private static final Label reviewPacket = new Label("", Label.CENTER);
	
	public static void showText(Panel panel) {
		packetPanel = panel;
		GridLayout gridLayout = (GridLayout)panel.getLayout();

		Label namelabel = new Label("Packet Generator", Label.CENTER);
		// Two rows and one column put the title above the text label, in the order they are added.
		gridLayout.setRows(2);
		gridLayout.setColumns(1);

		packetPanel.add( namelabel );
		
		packetPanel.add( reviewPacket );
	}
	
	public static void setLabelString(String packet) {
		reviewPacket.setText(packet);
	}
}
