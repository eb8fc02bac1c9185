package syvinor.packgen.library;

import java.io.File;
import java.io.IOException;

import syvinor.packgen.main.MainProcess;

public class PathXML {

	/**
	 * This stays null until setDefaultPath runs, and every path getter would then start with
	 * "null".
	 */
	private static String defaultPath;
	
	
	public static void setDefaultPath () {
		try {
			// The path is resolved against the working directory when the method is called, not
			// where the class lives.
			defaultPath = new File(".").getCanonicalPath();
		}
		catch (IOException e) {
			MainProcess.ExitProcess("IOException");
			e.printStackTrace();
		}
	}
	
	public static String getHeaderLibraryPath() {
		String headerXMLPath = defaultPath + File.separator + "HeaderLibrary.xml";
		return headerXMLPath;
	}

	
	public static String getPayloadLibraryPath() {
		String payloadXMLPath = defaultPath + File.separator + "PayloadLibrary.xml";
		return payloadXMLPath;
	}
	
	
	public static String getTailLibraryPath() {
		String tailXMLPath = defaultPath + File.separator + "TailLibrary.xml";
		return tailXMLPath;
	}
	
	
	public static String getOneButtonLibraryPath() {
		String tailXMLPath = defaultPath + File.separator + "OneButtonLibrary.xml";
		return tailXMLPath;
	}
	
	

	public static String getDefaultPath() {
		return defaultPath;
	}
	
	

}
