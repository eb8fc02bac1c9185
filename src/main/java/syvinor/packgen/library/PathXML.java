/*
 * Builds the locations of four library XML files from one shared base directory, the canonical
 * working directory. setDefaultPath must run before any getter; until then defaultPath is null and
 * every path starts with "null".
 */
package syvinor.packgen.library;

import java.io.File;
import java.io.IOException;

import syvinor.packgen.main.MainProcess;

public class PathXML {

	private static String defaultPath;
	
	
	public static void setDefaultPath () {
		try {
			defaultPath = new File(".").getCanonicalPath();
		}
		catch (IOException e) {
			MainProcess.ExitProcess("IOException");
			e.printStackTrace();
		}
	}
	
	public static String getHeaderLibraryPath() {
		return defaultPath + File.separator + "HeaderLibrary.xml";
	}

	
	public static String getPayloadLibraryPath() {
		return defaultPath + File.separator + "PayloadLibrary.xml";
	}
	
	
	public static String getTailLibraryPath() {
		return defaultPath + File.separator + "TailLibrary.xml";
	}
	
	
	public static String getOneButtonLibraryPath() {
		return defaultPath + File.separator + "OneButtonLibrary.xml";
	}
	
	

	public static String getDefaultPath() {
		return defaultPath;
	}
	
	

}
