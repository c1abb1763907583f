package fr.belsarel.wpnrcp.vr;

import fr.belsarel.wpnbasic.util.VRConvert;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Static helpers for path strings and file operations. Missing files give defaults (0, "", false
 * or no action) rather than exceptions, unless a method declares IOException.
 */
public class VRFile {
	
	/** File system separator character */
	public static char FILE_SEPARATOR = File.separatorChar;
	
	/** File system separator as a one-character String */ 
	public static String FILE_SEPARATOR_STRING = String.valueOf(VRFile.FILE_SEPARATOR);
	
	/** File system separator (escaped to be used with regular expressions) */
	// in windows: use of 2 file separators to escape it !! (\\)
	public static final String FILE_SEPARATOR_ESCAPE = (VRFile.FILE_SEPARATOR == '\\') ? VRFile.FILE_SEPARATOR_STRING + VRFile.FILE_SEPARATOR_STRING : VRFile.FILE_SEPARATOR_STRING;
	
	/**
	 * Replace file separator in input String by file separator for current platform
	 * @param in		Input String
	 * @return			Input String with file separator replaced
	 */
	public static String replaceFileSeparator(String in) {
		// Maps one separator style onto the other, char for char, so the length never changes: on
		// Unix "a\b/c" becomes "a/b/c".
		String out = in;
		if(FILE_SEPARATOR == '/'){
			out = in.replace('\\', FILE_SEPARATOR); 
		} 
		else{ 
			out = in.replace('/', FILE_SEPARATOR);
		} 
		return out;
	}
	
	private static final String [] ESCAPED_CHARS = {"\\.", "\\+", "\\|", "\\^", "\\$", "\\[", "\\]", "\\(", "\\)", "\\{", "\\}", "\\\\"};
	private static final String [] PLACEHOLDERS = {"$$$.", "$$$+", "$$$|", "$$$^", "$$$$", "$$$[", "$$$]", "$$$(", "$$$)", "$$${", "$$$}", "@@@"};
	
	/**
	 * Replace file separator in input String by file separator for current platform.
	 * To be used in case of Strings to be used as regular expressions
	 * @param path		Input String
	 * @return			Input String with file separator replaced
	 */
	public static String replaceFileSeparatorRegEx(String path){
		String out = path;
		if(FILE_SEPARATOR == '/'){
			// escape special characters used in regular expressions
			for(int i = 0; i<ESCAPED_CHARS.length; i++){
				// Regex escapes such as "\." are swapped for placeholders first so the
				// backslash-to-slash step cannot turn them into "/.". This must run before the
				// backslash replacement and be undone after it.
				out = out.replace(ESCAPED_CHARS[i], PLACEHOLDERS[i]);
			}
			// replace back slash
			out = out.replace('\\', FILE_SEPARATOR); 
			// re-set escaped character
			for(int i = 0; i<ESCAPED_CHARS.length; i++){
				out = out.replace(PLACEHOLDERS[i], ESCAPED_CHARS[i]);
			}			
		} 
		else{ 
			// On Windows, backslashes may be regex escapes or separators, so they are left as they
			// are and only '/' is mapped.
			out = path.replace('/', FILE_SEPARATOR);
		}
		return out;
	
	}
	
	/**
	 * Replace file separator in input String by file separator for current platform
	 * and add file separator at the end if not already present
	 * @param in		Input String
	 * @return			Input String with file separator replaced and added at the end
	 */
	public static String replaceFileSeparatorAndPad(String in) { 
		String out = replaceFileSeparator(in);
		// Ensures exactly one trailing separator: "a/b" gives "a/b/", and "a/b/" is unchanged.
		if(!out.endsWith(FILE_SEPARATOR_STRING)){
			out += FILE_SEPARATOR;
		}
		return out;
	}

	/** Return the path to system temp folder, depending on OS platform */
	public static String getSysTempFolder() { 
		if(VROS.getOSPlatform() == VROS.Platform.WINDOWS){ 
			// The Temp folder is created if absent. The Unix branch returns "/tmp/" without any
			// check.
			String profile = System.getenv("USERPROFILE"); 
			String appData = profile + "\\AppData\\Local\\Temp"; 
			if(!VRFile.exists(appData)){
				VRFile.mkdir(appData);
			}
			return replaceFileSeparatorAndPad(appData);
		}
		// default to Unix temp folder...
		return "/tmp/"; 
	} 

	/** Return the path to WPN temp folder, depending on OS platform */
	public static String getWPNTempFolder() {
		String res;
		if(VROS.getOSPlatform() == VROS.Platform.WINDOWS){ 
			String profile = System.getenv("USERPROFILE"); 
			res = profile + "\\AppData\\Local\\WPN"; 
		}
		else{
			res = "/tmp/WPN"; 
		}
		// The folder is created if missing, and the result always ends with a separator.
		if(!VRFile.exists(res)){
			VRFile.mkdir(res);
		} 
		return replaceFileSeparatorAndPad(res);
	}
	
	/** Return the path to user temp folder */ 
	public static String getUserTempFolder() { 
		// getUserRoot already ends with a separator, so "tmp" is appended directly.
		String res = VROS.getUserRoot() + "tmp"; 
		if(!VRFile.exists(res)){
			VRFile.mkdir(res);
		} 
		return replaceFileSeparatorAndPad(res);
	} 
	

	/**
	 * Returns "" for a missing file, otherwise the modification time in Date.toString form.
	 */
	public static String getDateString(String path) {
		File file = new File(path);
		if(file.exists() == false){
			return "";
		}
        long date = file.lastModified();
        return new Date(date).toString();
	}
	
	/**
	 * Returns 0 for a missing file, otherwise milliseconds since the epoch.
	 */
	public static long getDate(String path) {
		File file = new File(path);
		if(file.exists() == false){
			return 0l;
		}
        return file.lastModified();
	}
	
	
	/** Return the size of the file, 0 if not exists */
	public static long getSize(String file) {
		File f = new File(file);
		if(f.exists() == false){
			return 0;
		}
		return f.length();
	}
	
	/** Return the name of the file of input directory */
	public static String getName(String path){
		File file = new File(path);
        return file.getName();
	}
	
	/** Remove the extension from filename */
	public static String removeExtension(String path){
		// Searches the whole path, not only the file name: "a.b/c" gives "a".
		int index = path.lastIndexOf('.');
		if(index == -1){
			return path;
		} 
		else{
			return path.substring(0, index);
		}
	}
	
	/** Remove last segment of path */
	public static String removeLastSegment(String localPath) {
		// A trailing separator is dropped first, so "a/b/" and "a/b" both give "a/". Returns null
		// when no separator remains.
		String path = VRFile.replaceFileSeparator(localPath);
		if(path.endsWith(VRFile.FILE_SEPARATOR_STRING)){
			path = path.substring(0, path.length() - 1);
		}
		int index = path.lastIndexOf(VRFile.FILE_SEPARATOR);
		if(index == -1){
			return null;
		} 
		else{
			return path.substring(0, index + 1);
		}
	}

	/** Remove last n segments of path */	
	public static String removeLastSegments(String localPath, int n) {
		// "a/b/c" with n = 2 gives "a/". Returns null when the path has fewer than n separators.
		// The result always ends with a separator.
		String path = VRFile.replaceFileSeparator(localPath);
		if(path.endsWith(VRFile.FILE_SEPARATOR_STRING)){
			path = path.substring(0, path.length() - 1);
		}
		for(int i = 0; i<n; i++){
			int index = path.lastIndexOf(VRFile.FILE_SEPARATOR);
			if(index == -1){
				return null;
			} 
			else{
				path = path.substring(0, index);
			}				
		}
		return path + VRFile.FILE_SEPARATOR;
	}
	
	/** Get last segment of the parent folder of path */
	public static String getLastSegment(String path) {
		return getLastSegment(path, 1);
	}
	
	/** Get the nth last segment of path */
	public static String getLastSegment(String path, int n) {
		// Counting starts at the parent folder, so the file name itself is never returned. If the
		// parent holds no separator, the whole parent is returned whatever n is.
		File file = new File(path); 
		String parent = replaceFileSeparator(file.getParent());
		int index = parent.lastIndexOf(FILE_SEPARATOR);
		if(index == -1){
			return parent;
		} 
		else if(n <= 1) {
			return parent.substring(index + 1); 
		}
		else{
			return getLastSegment(parent, n - 1); 
		}
	}
	
	/** Get last segment of the parent folder of path, skipping I, T, D, PARL and ARL folders */
	public static String getLastActualSegment(String path) {
		File file = new File(path); 
		String parent = replaceFileSeparator(file.getParent());
		int index = parent.lastIndexOf(FILE_SEPARATOR);
		if(index == -1){
			return parent;
		} 
		else{
			String segment = parent.substring(index + 1);
			// Folder names are compared ignoring case.
			if( segment.equalsIgnoreCase("I") ||  segment.equalsIgnoreCase("T") ||
				segment.equalsIgnoreCase("D") ||  
				segment.equalsIgnoreCase("PARL") ||  segment.equalsIgnoreCase("ARL") 
			){ 
				return getLastActualSegment(parent); 
			}
			else{
				return segment;
			}
		}
	}
	
	/** Remove extension from file name, and keep last segment of path */
	public static String getShortName(String path) {
		String name = getName(path);
		// Only the last dot of the file name counts: "x.tar.gz" gives "x.tar".
		int index = name.lastIndexOf(".");
		if(index == -1){
			return name;
		} 
		else{
			return name.substring(0, index);
		}
	}
	
	/** Get extension from path */
	public static String getExtension(String path) {
		// Without a dot, the whole path is returned, not "". The dot is kept: "a.txt" gives
		// ".txt".
		int index = path.lastIndexOf(".");
		if(index == -1){
			return path;
		} 
		else{
			return path.substring(index);
		}
	}
	
	/** Get extension from path (no dot in extension name) */
	public static String getExtensionWoDot(String path) {
		// As getExtension, but "a.txt" gives "txt". Without a dot, the whole path is returned.
		int index = path.lastIndexOf(".");
		if(index == -1){
			return path;
		} 
		else{
			return path.substring(index + 1);
		}
	}
	

	/** Get path from file name */
	public static String getPath(String path){
		if(path == null){
			return "";
		}
		if(path.startsWith("file://")){
			path = path.substring(7);
		}
		// The index is found on a normalised copy but applied to the original. This works because
		// separator replacement keeps the length.
		int index = VRFile.replaceFileSeparator(path).lastIndexOf(FILE_SEPARATOR);
		if(index == -1){
			return path;
		} 
		else{
			return path.substring(0, index + 1); 
		}
	}
	
	public static boolean exists(String path) {
		if (path == null){
			return false;
		}
		File file = new File(path);
		return file.exists();
	} 
		
	public static boolean isFolder(String path) {
		if (path == null){
			return false;
		}
		File file = new File(path);
		if (file.exists() == false){
			return false;
		}
		if(file.isDirectory()){
			return true;
		}
		return false;
	}
	
	/** Remove the specified folder */
	public static void removeDirectory(String path) {
		File sourceLocation = new File(path);
		if(sourceLocation.exists() == false){
			return;
		} 
		// File.delete removes only empty directories, so the contents are removed first.
		removeDirectoryContents(path);
		sourceLocation.delete();
	}
	
	/** Remove the specified file */
	public static void removeFile(String path) {
		File sourceLocation = new File(path);
		if(sourceLocation.exists() == false){
			return;
		} 
		sourceLocation.delete();
	}
	
	/** Remove the specified file if empty */
	public static void removeEmptyFile(String path) {
		File sourceLocation = new File(path);
		if(sourceLocation.exists() == false){
			return;
		} 
		// Only zero-length files are deleted.
		if(sourceLocation.length() <= 0){
			sourceLocation.delete();
		}
	}
	
	
	/**
	 * Remove the contents of the specified folder.
	 * @param      pathDir   Folder to empty
	 */
	public static void removeDirectoryContents(String pathDir) { 
		try{
			File sourceLocation = new File(pathDir);
			if(sourceLocation.exists() == false){
				return;
			} 
			if (sourceLocation.isDirectory() == false) {
				return;
			}
			String[] children = sourceLocation.list();
			if (children == null){
				return;
			} 
			for (int i=0; i<children.length; i++) { 
				String pathChild = pathDir + "/" + children[i];
				File sourceChild = new File(pathChild);
				if(sourceChild.isDirectory()){
					// Subfolders are emptied before delete is called on them. The folder named by
					// pathDir is kept. Failed deletes are ignored.
					removeDirectoryContents(pathChild);
				}
				sourceChild.delete();
			}
		}
		catch(RuntimeException e) { 
			System.err.println("Runtime exception during remove of directory contents: " + pathDir);
		}	
	}
	
		
	
	/**
	 * Remove the contents of the specified folder.
	 * @param      pathDir  Folder Directory of files to remove 
	 * @param      filter  Regular expression to select file by name
	 */
	public static void removeDirectoryContents(String pathDir, String filter) {
				
		File sourceLocation = new File(pathDir);
		if(sourceLocation.exists() == false){
			return;
		} 
		if (sourceLocation.isDirectory() == false) {
			return;
		}
		String[] children = sourceLocation.list();

		// The filter goes through VRConvert.toPattern before compiling, and it must match the
		// whole name.
		Pattern pat = Pattern.compile(VRConvert.toPattern(filter));
		
		for (int i=0; i<children.length; i++) { 
			String pathChild = pathDir + "/" + children[i];
			File sourceChild = new File(pathChild);
			if(sourceChild.isDirectory()){
				// Every subfolder is searched whatever its name. A subfolder itself is deleted
				// only if its name matches and it has become empty.
				removeDirectoryContents(pathChild, filter);
			}
			Matcher x = pat.matcher(sourceChild.getName());
			if (x.matches()) {
				sourceChild.delete();
			}			
		}
	}
	
	
	/**
	 * Copy content of a directory in a folder.
	 * 
	 * @param sourceLocation	Source directory
	 * @param targetLocation	Target directory
	 * @throws IOException		Write or file not found exception in the file pointer io processing   
	 */
	public static void copyDirectoryContents(File sourceLocation, File targetLocation) throws IOException {
		if (sourceLocation.isDirectory() == false) {
			return;
		}
		String[] children = sourceLocation.list();
		for (int i=0; i<children.length; i++) {
			// Each child lands directly inside targetLocation, with no progress reporting.
			copyDirectory(new File(sourceLocation , children[i]), 
			        	  new File(targetLocation, children[i]), 
			        	  0, null);
		} 
	}
	
	
	/**
	 * Get number of files in a directory.
	 * 
	 * @param sourceLocation	Source directory
	 */
	public static int countFiles(File sourceLocation){
		return countDirectory(sourceLocation, 0);
	}
	
	
	/**
	 * Get number of files in a directory (recursive).
	 * 
	 * @param sourceLocation	Source directory
	 * @param level				Recursive level
	 */	
	private static int countDirectory(File sourceLocation, int level){
		// Counts only non-folder entries: a plain file counts 1 and an empty folder counts 0.
		if (sourceLocation.isDirectory()) {
			int res = 0;
			String[] children = sourceLocation.list();
			for (int i=0; i<children.length; i++) {
				res += countDirectory(new File(sourceLocation , children[i]), level + 1);
			} 
			return res;
		}
		return 1;
	}

	
	/**
	 * Copy content of a directory in a directory
	 * 
	 * @param sourceLocation	Source directory
	 * @param targetLocation	Target directory
	 * @throws IOException		Write or file not found exception in the file pointer io processing   
	 */
	public static void copyFiles(File sourceLocation, File targetLocation, IProgressMonitor progressMonitor) throws IOException {
		// Copy the contents of the source directory to the target directory
		copyDirectory(sourceLocation, targetLocation, 0, progressMonitor);
	}
	
	
	/**
	 * Copy a directory (recursive).
	 * 
	 * @param sourceLocation	Source directory
	 * @param targetLocation	Target directory
	 * @param level				Recursive level
	 * @throws IOException		Write or file not found exception in the file pointer io processing   
	 */
	public static void copyDirectory(File sourceLocation, File targetLocation, int level, IProgressMonitor progressMonitor) throws IOException {
		if (sourceLocation.isDirectory()) {
			// requires: targetLocation is a directory
			if (!targetLocation.exists()) {
				// mkdir creates one level only, so the target's parent must exist. Recursing
				// top-down creates nested levels in order.
				targetLocation.mkdir();
			}
			String[] children = sourceLocation.list();
			for (int i=0; i<children.length; i++) {
				String child = children[i];
				// Project files are skipped at every depth.
				if(child.equals(".project") || child.equals(".cproject")){
					// do not copy project files!
				}
				else {
					copyDirectory(new File(sourceLocation , child), 
			        			  new File(targetLocation, child), 
			        			  level + 1, progressMonitor);
				}
			} 
		} 
		else {
			if(progressMonitor != null){
				// One unit of work is reported per file copied.
				progressMonitor.subTask(sourceLocation.getPath());
				progressMonitor.worked(1);
			}
			copyFile(sourceLocation, targetLocation);
		}
	}

	
	public static boolean copyFile(final String sourceLocation, final String targetLocation) {
		// Identical paths, compared ignoring case, are refused so a file is never opened for
		// reading and truncation at once. Returns false on that case or on IOException.
		if(sourceLocation.equalsIgnoreCase(targetLocation)){
			return false;
		}
		try{
			copyFile(new File(sourceLocation), new File(targetLocation));
			return true;
		}
		catch(IOException exc){
			System.err.println("Can not copy file");
		}
		return false;
	}
	
	/**
	 * copy a file.
	 * 
	 * @param sourceLocation	Source file
	 * @param targetLocation	Target file
	 * @throws IOException		Write or file not found exception in the file pointer io processing   
	 */
	public static void copyFile(final File sourceLocation, final File targetLocation) throws IOException {
		
		// The nested finally blocks close the output before the input, each even if the copy
		// fails.
		InputStream in = new FileInputStream(sourceLocation);
		try {
		    OutputStream out = new FileOutputStream(targetLocation);
		    try {
			    // Transfer bytes from in to out
			    byte[] buf = new byte[1024];
			    int len;
			    // read returns -1 at end of file, which ends the loop.
			    while ((len = in.read(buf)) > 0) {
			        out.write(buf, 0, len);
			    }
		    }
		    finally {
		    	out.close();
		    }
		}
		finally {
			in.close();
		}
	    // Set after the streams are closed so the copy keeps the source's modification time.
	    targetLocation.setLastModified(sourceLocation.lastModified());
	}
	
	
	/**
	 * Move a file
	 * @param sourceLocation	Source file
	 * @param targetLocation	Target file
	 */
	public static boolean moveFile(String sourceLocation, String targetLocation) {
		// same file
		if(sourceLocation.equalsIgnoreCase(targetLocation)){
			return false;
		}
		try {
			copyFile(new File(sourceLocation), new File(targetLocation));
			removeFile(sourceLocation);
			return true;
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void setWriteAccess(String path, boolean writable) {
		File file = new File(path);
		file.setWritable(writable);
	}
	
	public static boolean isReadOnly(String path){
		File file = new File(path);
		// canWrite is false for a path that does not exist, so such a path counts as read-only.
		return !file.canWrite();
	}
	
	/** copy last modified info from first file to second one */
	public static void setLastModified(String pathFrom, String pathTo) {
		File fileFrom = new File(pathFrom);
		// No action if the source is missing.
		if(fileFrom.exists() == false){
			return;
		}
		File fileTo = new File(pathTo);
		fileTo.setLastModified(fileFrom.lastModified());
	}
	
	/** create working directories */
	public static void mkdir(String path) {
		File file = new File(path);
		if(file.exists() == true){
			// already exists ...
			return;
		}
        // mkdirs also creates missing parent folders.
        file.mkdirs();
	}

	public static boolean compareFile(String filePath1, String filePath2) {
		// read file contents
		try {
			// Line terminators are dropped, so files that differ only in line endings compare
			// equal. Both files are read with the platform default charset. Returns false on
			// IOException.
			BufferedReader reader1 = new BufferedReader(new InputStreamReader(new FileInputStream(filePath1)));
			StringBuilder content1 = new StringBuilder();
			String line;
			while ((line = reader1.readLine()) != null) {
				content1.append(line);
			}
			reader1.close();
			BufferedReader reader2 = new BufferedReader(new InputStreamReader(new FileInputStream(filePath2)));
			StringBuilder content2 = new StringBuilder();
			while ((line = reader2.readLine()) != null) {
				content2.append(line);
			}
			reader2.close();
			return content1.toString().equals(content2.toString());
		}
		catch(IOException e) {
			return false;
		}
	}
	
	
}
