/*
 * Shows a small confirmation window over a parent frame, keeps that parent disabled while it is
 * open, and offers Ok, Cancel and, for OK_NO_CANCEL, No. When a super frame is given, the dialog
 * serves the library editor: Ok saves all three element libraries through ElementList and
 * relaunches the program, No closes the editor without saving and resets the apply-button counter,
 * and Cancel returns to the editor. Relaunching starts a new JVM from the same Java installation,
 * either as a jar or with the current classpath and main class, and then exits the current one.
 */
package syvinor.packgen.alertframe;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.URISyntaxException;
import java.util.ArrayList;

import syvinor.packgen.libframe.ElementList;
import syvinor.packgen.libframe.LibraryButtonPanel;
import syvinor.packgen.libframe.LibraryFrame;
import syvinor.packgen.main.MainProcess;

public class AlertFrame {
	
	private Frame alertFrame;
	private GridBagLayout gridBag;
	private GridBagConstraints gridBagConst;
	
	private Label messageLabel;
	
	private Button okButton;
	private Button noButton;
	private Button cancelButton;
	
	private ElementList elementListClass;
	
	//グリッドレイアウトの定数(Alert Frame用)
	private static final int COLUMN_MAX = 3;
	/**
	 * Values for the type argument: OK_NO_CANCEL adds a No button in the middle column, and any
	 * other value leaves that cell empty.
	 */
	public static final int OK_NO_CANCEL = 0;
	public static final int OK_CANCEL = 1;
	
	/**
	 * superFrame may be null, and then the buttons only close windows; parentFrame is re-enabled
	 * only by Cancel or by closing the dialog, since Ok and No dispose it.
	 */
	public AlertFrame(Frame superFrame, Frame parentFrame, String msg, int type) {
		parentFrame.setEnabled(false);
		prepareGUI(superFrame, parentFrame, msg, type);
		// Closing the dialog with the window control acts like Cancel toward parentFrame but
		// leaves superFrame alone.
		alertFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) { 
				alertFrame.setVisible(false); 
				alertFrame.dispose();
				
				parentFrame.setEnabled(true);
				parentFrame.requestFocus();
			}        
		});
		
	}
	
	private void prepareGUI(Frame superFrame, Frame parentFrame, String msg, int type) {
		
		//LibraryFrameからの参照
		if(superFrame != null ) {
			// The element list is fetched only in the library case, and the Ok handler uses it
			// only under the same null check.
			elementListClass = LibraryFrame.getElementListClass();
		}
		
		//OK Cancelの部分
		alertFrame = new Frame();
		alertFrame.setLocation(100, 100);
		alertFrame.setSize(720, 240);
		gridBag = new GridBagLayout();
		alertFrame.setLayout(gridBag);
		gridBagConst = new GridBagConstraints();
		
		gridBagConst.fill = GridBagConstraints.BOTH;
		gridBag.setConstraints(alertFrame, gridBagConst);
		
		messageLabel = new Label(msg, Label.CENTER);
		
		okButton = new Button("Ok");
		
		//No
		if(type == OK_NO_CANCEL) {
			// Runs before the Cancel button exists; it only needs alertFrame and gridBag, which
			// are already set.
			showNoButton(superFrame, parentFrame);
		}
		
		
		cancelButton = new Button("Cancel");
		
		okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					alertFrame.setVisible(false);
					alertFrame.dispose();
					
					// Ok also disposes the parent frame, so the editor window does not survive a
					// confirmation.
					parentFrame.setVisible(false);
					parentFrame.dispose();
					
					if(superFrame != null) {
						// Saving must come before restartApplication, which ends this JVM with
						// System.exit and would lose unsaved edits.
						elementListClass.SaveXMLArrayList();
						superFrame.setEnabled(true);
						superFrame.requestFocus();
						
						restartApplication();
					}
				}
				});
		
		cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					alertFrame.setVisible(false);
					alertFrame.dispose();
					
					parentFrame.setEnabled(true);
					
					// superFrame is enabled just long enough to take focus and is then disabled
					// again, so parentFrame stays the active window.
					if(superFrame != null) {
						superFrame.setEnabled(true);
						superFrame.requestFocus();
						superFrame.setEnabled(false);
					}
					parentFrame.requestFocus();
				}
				});
		
		// Row 0 holds the message across all three columns; row 1 puts Ok in column 0 and Cancel
		// in column 2, with No in column 1 when present.
		InsertComponent(alertFrame, messageLabel, 0, 0, COLUMN_MAX, 1, 1.0, 1.0);
		InsertComponent(alertFrame, okButton, 0, 1, 1, 1, 0.3, 0.1);
		InsertComponent(alertFrame, cancelButton, COLUMN_MAX-1, 1, 1, 1, 0.3, 0.1);
		
		alertFrame.setVisible(true);
	}
	
	private void showNoButton(Frame superFrame, Frame parentFrame) {
		noButton = new Button("No");
		
		noButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				alertFrame.setVisible(false);
				alertFrame.dispose();
				
				parentFrame.setVisible(false);
				parentFrame.dispose();
				
				if(superFrame != null) {
					LibraryButtonPanel.setApplyButtonCountReset();
					superFrame.setEnabled(true);
					superFrame.requestFocus();
				}
			}
			});
		
		InsertComponent(alertFrame, noButton, COLUMN_MAX-2, 1, 1, 1, 0.3, 0.1);
	}
	
	/**
	 * Builds new constraints for each component, so the shared gridBagConst is left unchanged.
	 */
	private void InsertComponent(Container container, Component comp, int x, int y, int width, int height, double weightx, double weighty) {
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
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
	 * Relaunches the program and ends this JVM. For example, with java.home at /opt/jdk and the
	 * code loaded from /app/pg.jar, the child command is /opt/jdk/bin/java -jar /app/pg.jar.
	 */
	public void restartApplication() {
		String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File currentJar = null;
		try {
			currentJar = new File(MainProcess.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		System.out.println(javaBin);
		System.out.println(currentJar.getPath());
		/* is it a jar file? */
		if(!currentJar.getName().endsWith(".jar")) {
			restart();
		}
	   /* Build command: java -jar application.jar */
		ArrayList<String> command = new ArrayList<String>();
		command.add(javaBin);
	    command.add("-jar");
		command.add(currentJar.getPath());

		// The child is started without waiting for it, and the exit below happens even if start
		// threw.
		ProcessBuilder builder = new ProcessBuilder(command);
		try {
			builder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
	
	/**
	 * Relaunches by main class name on the current classpath and passes along this JVM's own input
	 * arguments, such as -D or -Xmx options, then exits.
	 */
	public void restart() {
		ArrayList<String> cmd = new ArrayList<String>();
	    cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
	    for (String jvmArg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
	        cmd.add(jvmArg);
	    }
	    cmd.add("-cp");
	    cmd.add(ManagementFactory.getRuntimeMXBean().getClassPath());
	    cmd.add(MainProcess.class.getName());
	    try {
			// Each argument is passed whole, so paths or arguments containing spaces stay intact.
			Runtime.getRuntime().exec(cmd.toArray(new String[0]));
		} catch (IOException e) {
			e.printStackTrace();
		}
	    // Joining with spaces is only for the printed line; the list itself is what gets executed.
	    System.out.println(String.join(" ", cmd));
	    System.exit(0);
	}
	
}
