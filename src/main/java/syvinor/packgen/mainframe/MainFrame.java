/*
 * Builds the packet generator's main AWT window: a grid of panels whose contents are drawn and
 * read by static panel classes, plus buttons to send, stop and retime, and a list of saved library
 * settings. Construction lays out the components, lets each panel class fill its panel, wires the
 * listeners and fills the library list, then renders the packet review from the panels' current
 * values. Send reads the destination, then either prints the packet to the console or runs a
 * SendToServer task on a single-thread executor. Stop shuts that executor down, and the interval
 * buttons act on the same task while it is active.
 */
package syvinor.packgen.mainframe;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import syvinor.packgen.libframe.LibraryFrame;
import syvinor.packgen.library.OneButtonLibXML;
import syvinor.packgen.main.MainProcess;
import syvinor.packgen.main.SendToServer;

public class MainFrame {
	private Frame mainFrame;
	
	private Panel packetReviewPanel;
	private Panel packetDefaultPanel;
	private Panel packetLengthPanel;
	private Panel packetHeaderPanel;
	private Panel packetPayloadPanel;
	private Panel packetTailPanel;
	private Panel destinationIpPanel;
	private Panel sequencePanel;
	private Panel sendStatusPanel;
	
	private Button sendButton;
	private Button stopButton;
	private Button increaseButton;
	private Button decreaseButton;
	
	private Button libraryButton;
	private Choice oneButtonLibrary;
	
	private GridBagLayout gridBag;
	private GridBagConstraints gridBagConst;
	
	/**
	 * Task from the most recent server send; the interval buttons call into it, and they are
	 * enabled only after this field has been set.
	 */
	SendToServer sts;
	Thread sendToServerThread;
	
	/**
	 * Runs at most one send task at a time; once Stop shuts it down it rejects new work, so Send
	 * replaces it with a fresh executor before submitting.
	 */
	ExecutorService packetProcess = Executors.newSingleThreadExecutor();
	
	public MainFrame(){
		prepareGUI();
	}
	
	private void prepareGUI(){
		mainFrame = new Frame("TCP/IP Packet Generator");
		mainFrame.setSize(1024, 768);
		gridBag = new GridBagLayout();
		mainFrame.setLayout(gridBag);
		
		gridBagConst = new GridBagConstraints();
		gridBagConst.fill = GridBagConstraints.BOTH;
		gridBag.setConstraints(mainFrame, gridBagConst);
		
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowEvent){
				System.exit(0);
			}
		});
		
		packetReviewPanel = new Panel();
		packetReviewPanel.setLayout(new GridLayout());
		
		packetDefaultPanel = new Panel();
		packetDefaultPanel.setLayout(new GridBagLayout());
		
		packetLengthPanel = new Panel();
		
		packetHeaderPanel = new Panel();
		packetHeaderPanel.setLayout(new GridBagLayout());
		
		packetPayloadPanel = new Panel();
		packetPayloadPanel.setLayout(new GridBagLayout());
		
		packetTailPanel = new Panel();
		packetTailPanel.setLayout(new GridBagLayout());
		
		destinationIpPanel = new Panel();
		destinationIpPanel.setLayout(new GridBagLayout());
		
		sequencePanel = new Panel();
		sequencePanel.setLayout(new GridBagLayout());
		
		sendStatusPanel = new Panel();
		sendStatusPanel.setLayout(new GridBagLayout());
		
		sendButton = new Button("Send");
		
		stopButton = new Button("Stop");
		// Stop and both interval buttons start disabled because no send task exists yet; Send and
		// Stop switch these four buttons between the idle and sending states.
		stopButton.setEnabled(false);
		
		decreaseButton = new Button(">>");
		decreaseButton.setEnabled(false);
		
		increaseButton = new Button("<<");
		increaseButton.setEnabled(false);
		
		libraryButton = new Button("Library");
		
		oneButtonLibrary = new Choice();
		// Entry 0 is a placeholder heading that the item listener ignores, so library names begin
		// at index 1.
		oneButtonLibrary.add("# One Button Library");
		
		// Columns 0 and 1, rows 0 to 7; the review panel spans both columns.
		InsertComponent(mainFrame, packetReviewPanel, 0, 0, 2, 1, 1.0, 1.0);
		InsertComponent(mainFrame, packetDefaultPanel, 0, 1, 1, 1, 1.0, 1.0);
		InsertComponent(mainFrame, packetLengthPanel, 0, 2, 1, 1, 1.0, 1.0);
		InsertComponent(mainFrame, packetHeaderPanel, 0, 3, 1, 1, 1.0, 1.0);
		InsertComponent(mainFrame, packetPayloadPanel, 0, 4, 1, 1, 1.0, 1.0);
		InsertComponent(mainFrame, packetTailPanel, 1, 1, 1, 1, 1.0, 1.0);
		InsertComponent(mainFrame, destinationIpPanel, 1, 2, 1, 1, 1.0, 0.5);
		InsertComponent(mainFrame, sequencePanel, 1, 3, 1, 1, 1.0, 1.0);
		InsertComponent(mainFrame, sendStatusPanel, 1, 4, 1, 1, 1.0, 1.0);
		InsertComponent(mainFrame, libraryButton, 0, 5, 1, 1, 1.0, 0.5);
		InsertComponent(mainFrame, oneButtonLibrary, 1, 5, 1, 1, 1.0, 0.5);
		InsertComponent(mainFrame, stopButton, 0, 6, 1, 1, 1.0, 0.25);
		InsertComponent(mainFrame, sendButton, 1, 6, 1, 1, 1.0, 0.25);
		InsertComponent(mainFrame, decreaseButton, 1, 7, 1, 1, 1.0, 0.25);
		InsertComponent(mainFrame, increaseButton, 0, 7, 1, 1, 1.0, 0.25);
		
		// Each showText call keeps its panel in static state and fills it, so these calls must run
		// before anything reads panel values, including ShowReviewPacket at the end of this
		// method.
		ReviewPacketPanel.showText(packetReviewPanel);
		PacketDefaultPanel.showText(packetDefaultPanel);
		PacketLengthPanel.showText(packetLengthPanel);
		HeaderPacketPanel.showText(packetHeaderPanel);
		PayloadPacketPanel.showText(packetPayloadPanel);
		TailPacketPanel.showText(packetTailPanel);
		DestinationServerPanel.showText(destinationIpPanel);
		SequencePanel.showText(sequencePanel);
		SendStatusPanel.showText(sendStatusPanel);
		
		libraryButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				new LibraryFrame(mainFrame);
				// The main frame is disabled after the library window is created; nothing in this
				// class enables it again.
				mainFrame.setEnabled(false);
			}
		});
		
		sendButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				String[] serverInfo = DestinationServerPanel.getServer();
				
				// A first element of "invalid" means no usable destination was entered, so the
				// packet goes to the console and no button changes state.
				if(serverInfo[0].equals("invalid")){
					//Console
					MainProcess.SendToConsole(PacketDefaultPanel.getPacketDefault(), HeaderPacketPanel.getHeaderPacket(), PayloadPacketPanel.getPayloadPacket(), TailPacketPanel.getTailPacket(), SequencePanel.getSequence());
				} else {
					//Send to Server
					if(packetProcess.isShutdown()){
						packetProcess = Executors.newSingleThreadExecutor();
					}
					
					if(!packetProcess.isShutdown()){
						// The task gets the current panel values and destination; the buttons then
						// switch so that only Stop and the interval buttons can be used while it
						// runs.
						sts = new SendToServer(PacketDefaultPanel.getPacketDefault(), HeaderPacketPanel.getHeaderPacket(), PayloadPacketPanel.getPayloadPacket(), TailPacketPanel.getTailPacket(), SequencePanel.getSequence(), serverInfo);
						sendToServerThread = new Thread(sts);
						stopButton.setEnabled(true);
						sendButton.setEnabled(false);
						decreaseButton.setEnabled(true);
						increaseButton.setEnabled(true);
						
						// The Thread is never started; the executor's worker calls its run method,
						// which runs sts.
						packetProcess.submit(sendToServerThread);
					}
					
				}
			}
		});
		
		stopButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				if(!packetProcess.isShutdown()){
					// shutdownNow interrupts the worker running the send and stops the executor
					// taking work; the isShutdown guard makes a second click do nothing.
					packetProcess.shutdownNow();
					sendButton.setEnabled(true);
					stopButton.setEnabled(false);
					decreaseButton.setEnabled(false);
					increaseButton.setEnabled(false);
				}
			}
		});
		
		increaseButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				if(!packetProcess.isShutdown()){
				// sts is set whenever this is reached, because this button is enabled only by the
				// Send branch that creates it.
				sts.increaseInterval();
				}
			}
		});
		
		decreaseButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				if(!packetProcess.isShutdown()){
				sts.decreaseInterval();
				}
			}
		});
		
		// Names are appended after the placeholder, so a name's position in the list is one more
		// than its index in this array.
		String[] oneButtonLibraryList = OneButtonLibXML.readOneButtonLibraryName();

		for(int i=0;i<oneButtonLibraryList.length;i++){
			oneButtonLibrary.add(oneButtonLibraryList[i]);
		}
		
		oneButtonLibrary.addItemListener(new ItemListener() {
						
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(oneButtonLibrary.getSelectedIndex() != 0){
					String id = oneButtonLibrary.getSelectedItem();
					
					Object[][] loadLibrary = OneButtonLibXML.readOneButtonLibrary(id);
					int loadLibraryLength = loadLibrary.length;

					ArrayList<Object[]> headerLib = new ArrayList<Object[]>();
					ArrayList<Object[]> payloadLib = new ArrayList<Object[]>();
					ArrayList<Object[]> tailLib = new ArrayList<Object[]>();
					
					// Each library row holds a section code in column 0 and four settings in
					// columns 1 to 4; code 0 goes to the header, 1 to the payload and 2 to the
					// tail, and rows with any other code are dropped. For example, a row {"1", a,
					// b, c, d} adds {a, b, c, d} to payloadLib.
					for(int i=0;i<loadLibraryLength;i++){
						//HeaderPacketPanel
						if(loadLibrary[i][0].toString().equals("0")){
							headerLib.add(new Object[]{loadLibrary[i][1], loadLibrary[i][2], loadLibrary[i][3], loadLibrary[i][4]});
						}
						//PayloadPacketPanel
						else if(loadLibrary[i][0].toString().equals("1")){
							payloadLib.add(new Object[]{loadLibrary[i][1], loadLibrary[i][2], loadLibrary[i][3], loadLibrary[i][4]});
						}
						//TailPacketPanel
						else if(loadLibrary[i][0].toString().equals("2")){
							tailLib.add(new Object[]{loadLibrary[i][1], loadLibrary[i][2], loadLibrary[i][3], loadLibrary[i][4]});
						}
					}
					// All three sections are reloaded, so a section with no rows in the chosen
					// entry is given an empty list.
					HeaderPacketPanel.loadHeaderSettings(headerLib);
					PayloadPacketPanel.loadPayloadSettings(payloadLib);
					TailPacketPanel.loadTailSettings(tailLib);
				}
			}
		});

		mainFrame.setVisible(true);
		
		ShowReviewPacket();
	}

	
	/**
	 * Places a component at column x, row y, spanning width by height cells and stretched to fill
	 * them. It sets constraints on gridBag, the main frame's layout, so it only lays out
	 * components added to mainFrame.
	 */
	private void InsertComponent(Container container,Component comp,int x,int y,int width,int height,double weightx, double weighty){
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.fill = GridBagConstraints.BOTH;
		
		gridBag.setConstraints(comp, gbc);
		container.add(comp);
	}
	
	/**
	 * Static so the panel classes can call it after each edit; it passes the current values of
	 * five panels to MainProcess.ReviewPacket to redraw the review.
	 */
	public static void ShowReviewPacket(){
		MainProcess.ReviewPacket(PacketDefaultPanel.getPacketDefault(), HeaderPacketPanel.getHeaderPacket(), PayloadPacketPanel.getPayloadPacket(), TailPacketPanel.getTailPacket(), SequencePanel.getSequence());
	}
}
