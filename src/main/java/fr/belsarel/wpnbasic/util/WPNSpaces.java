package fr.belsarel.wpnbasic.util;

import fr.belsarel.wpnrcp.vr.VRFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class defines a set of paths used by all parts of the application. An unique
 * instance of this class manages all paths.<br/>
 */
public class WPNSpaces {

	/**
	 * Each accessor rebuilds its path from user.home, so a changed user.home changes every path
	 * returned that is not cached below.
	 */
	private static final String WOPANETS_ROOT_NAME="WoPANets";

	private static final String WOPANETS_LOG_NAME="log";

	private static final String WOPANETS_PRJ_NAME="prj";
	private static final String WOPANETS_PLUGINS_NAME="plugins";
	private static final String WOPANETS_OUT_NAME="out";
	private static final String WOPANETS_WORK_NAME=".work";
	private static final String WOPANETS_WORK2_NAME=".work2";

	private String workPath;
	private String workPath2;
	private String outPath;
	private String pluginPath;
	private String prjPath;

	/**
	 * Retrieves the unique {@link WPNSpaces} instance
	 * @return the unique {@link WPNSpaces} instance
	 */
	public static WPNSpaces getINSTANCE() {
		if(INSTANCE==null) INSTANCE=new WPNSpaces();
		return INSTANCE;
	}

	private static WPNSpaces INSTANCE=null;

	private WPNSpaces () {
	}


	/**
	 * Retrieves the documents directory of the application (usually user/Documents/WoPANets)
	 * @return the documents directory of the application (usually user/Documents/WoPANets)
	 */
	public String getDocumentsPath() {

		// Each call creates Documents and Documents/WoPANets if absent. The trailing separator
		// lets callers append a bare name, e.g. ~/Documents/WoPANets/ + "out".
		String path=System.getProperty("user.home");
		path+=VRFile.FILE_SEPARATOR+"Documents";
		if(!VRFile.exists(path)) VRFile.mkdir(path);
		path+=VRFile.FILE_SEPARATOR+WPNSpaces.WOPANETS_ROOT_NAME;
		if(!VRFile.exists(path)) VRFile.mkdir(path);
		path+=VRFile.FILE_SEPARATOR;
		return path;
	}


	/**
	 * Retrieves the working directory of the application (usually user/tmp/WoPANets)
	 * @return the working directory of the application (usually user/tmp/WoPANets)
	 */
	public String getWorkingPath() {

		String path=System.getProperty("user.home");
		path+=VRFile.FILE_SEPARATOR+"tmp";
		if(!VRFile.exists(path)) VRFile.mkdir(path);
		path+=VRFile.FILE_SEPARATOR+WPNSpaces.WOPANETS_ROOT_NAME;
		if(!VRFile.exists(path)) VRFile.mkdir(path);
		path+=VRFile.FILE_SEPARATOR;
		return path;
	}

	/**
	 * Retrieves the temporary working path
	 * @return the temporary working path
	 */
	public String getTmpPath() {

		String path=System.getProperty("user.home");
		path+=VRFile.FILE_SEPARATOR+"tmp";
		if(!VRFile.exists(path)) VRFile.mkdir(path);
		path+=VRFile.FILE_SEPARATOR;
		return path;
	}


	/**
	 * Retrieves the temporary path (usually user/tmp/WoPANets/work)
	 * @return the temporary path (usually user/tmp/WoPANets/work)
	 */
	public String getWorkPath() {
		if(workPath==null) {
			// substring(1) drops the leading dot, so the folder is ~/tmp/WoPANets/work, not .work.
			workPath=getWorkingPath()+WPNSpaces.WOPANETS_WORK_NAME.substring(1);
			if(!VRFile.exists(workPath)) VRFile.mkdir(workPath);

			// delete old directories...

			String oldWork=getDocumentsPath()+"work";
			// The three older work directories under Documents/WoPANets are removed only on the
			// first call, when workPath is still null. Their contents go before the directory
			// itself.
			if(VRFile.exists(oldWork)) {
				VRFile.removeDirectoryContents(oldWork);
				VRFile.removeDirectory(oldWork);
			}
			oldWork=getDocumentsPath()+"work2";
			if(VRFile.exists(oldWork)) {
				VRFile.removeDirectoryContents(oldWork);
				VRFile.removeDirectory(oldWork);
			}
			oldWork=getDocumentsPath()+".work";
			if(VRFile.exists(oldWork)) {
				VRFile.removeDirectoryContents(oldWork);
				VRFile.removeDirectory(oldWork);
			}
		}
		return workPath;
	}

	/**
	 * Retrieves the temporary path, second version
	 * @return the temporary second path
	 */
	public String getWorkPath2() {
		if(workPath2==null) {
			// Unlike getWorkPath, this keeps the dot and sits under Documents, e.g.
			// ~/Documents/WoPANets/.work2.
			workPath2=getDocumentsPath()+WPNSpaces.WOPANETS_WORK2_NAME;
			if(!VRFile.exists(workPath2)) VRFile.mkdir(workPath2);
		}
		return workPath2;
	}



	/**
	 * Retrieves the output path (usually user/Documents/WoPANets/out)
	 * @return the output path (usually user/Documents/WoPANets/out)
	 */
	public String getOutPath() {
		if(outPath==null) {
			outPath=getDocumentsPath() + WPNSpaces.WOPANETS_OUT_NAME;
			if(!VRFile.exists(outPath)) VRFile.mkdir(outPath);
		}
		return outPath;
	}

	/**
	 * Retrieves the directory where plugins are managed (usually user/Documents/WoPANets/plugins)
	 * @return the directory where plugins are managed (usually user/Documents/WoPANets/plugins)
	 */
	public String getPluginsPath() {
		if(pluginPath==null) {
			pluginPath=getDocumentsPath()+WOPANETS_PLUGINS_NAME;
			if(!VRFile.exists(pluginPath)) VRFile.mkdir(pluginPath);
		}
		return pluginPath;
	}

	/**
	 * Retrieves the log directory (usually user/Documents/WoPANets/log)
	 * @return the log directory (usually user/Documents/WoPANets/log)
	 */
	public String getLogPath() {
		// Not cached, and the log folder itself is never created here; only its parent directories
		// are.
		return getDocumentsPath()+WPNSpaces.WOPANETS_LOG_NAME;
	}

	/**
	 * Retrieves the project directory (usually user/Documents/WoPANets/prj)
	 * @return the project directory (usually user/Documents/WoPANets/prj)
	 */
	public String getPrjPath() {
		if(prjPath==null) {
			prjPath =getDocumentsPath()+WOPANETS_PRJ_NAME;
			if(!VRFile.exists(prjPath)) VRFile.mkdir(prjPath);
		}
		return prjPath;
	}

	public List<String> getAllPlugins() {
		return	findAnyFiles(getPluginsPath(),"*.jar");
	}

	public static List<String> findAnyFiles(String rootPath,String name) {
		List<String> res=new ArrayList<String>();
		// A null, empty or missing root gives an empty list rather than an error.
		if(rootPath==null || rootPath.isEmpty()) return res;
		File root=new File(rootPath);
		if(!root.exists()) return res;
		// The name is turned by VRConvert.toPattern into the regex that String.matches uses below.
		String filter=VRConvert.toPattern(name);
		findAnyFiles_(root, filter, res);
		return res;
	}

	public static void findAnyFiles_(File root,String filter,List<String> res) {
		File [] children=root.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read.
		if(children==null) return;
		for(File file: children) {
			if(file.isDirectory()) {
				findAnyFiles_(file, filter,res);
			}
			else if (file.isFile()){
				// Names are lowercased before matching, so a lowercase pattern also accepts
				// upper-case file names. Subdirectories are searched at every depth.
				String name=file.getName().toLowerCase();
				if(name.matches(filter)) res.add(file.getAbsolutePath());
			}
		}
	}

}
