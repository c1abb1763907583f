/*
 * Detects the host OS from the lowercased os.name property and maps it to root folder strings;
 * getMainRoot and getUserRoot both switch on the cached result of getOSPlatform.
 */
package fr.belsarel.wpnrcp.vr;

public class VROS {
		
    public enum Platform {
        UNDEFINED,
        WINDOWS,
        MAC,
        UNIX,
        SOLARIS
    }

    /**
     * Null until the first getOSPlatform call, which sets it once; later calls reuse it.
     */
    private static VROS.Platform INSTANCE = null;

    public static Platform getOSPlatform() {
    	if(INSTANCE == null){
    		String os = System.getProperty("os.name").toLowerCase(); 
    		// Tests run in order and the first match wins, so "sunos" maps to SOLARIS and any
    		// other name maps to UNDEFINED.
    		if (os.contains("win")) {
    			INSTANCE = Platform.WINDOWS;
    		} else if (os.contains("sunos")) {
    			INSTANCE = Platform.SOLARIS;
    		} else if (os.contains("mac")) {
    			INSTANCE = Platform.MAC;
    		} else if (os.contains("nix") || os.contains("nux") || os.contains("aix")) {
    			INSTANCE = Platform.UNIX;
    		}
    		else {
    			INSTANCE = Platform.UNDEFINED;
    		}
    	}
        return INSTANCE;
    }
    
    public static String getMainRoot() {
    	switch(getOSPlatform()) {
    	case WINDOWS:
    		return "C:\\";
    	case MAC:
    	case UNIX:
    	case SOLARIS:
    		return "/";
    	default:
    		return "C:\\";
    	}
    }
    
    /**
     * UNDEFINED falls to the default and gets the Windows value; every returned path ends with a
     * separator.
     */
    public static String getUserRoot() {
    	switch(getOSPlatform()) {
    	case WINDOWS:
    		return "D:\\";
    	case MAC:
    		String userName = VRUtil.getUserName();
    		return "/Users/" + userName + "/";
    	case UNIX:
    	case SOLARIS:
    		// Home folders there do not sit under /Users.
    		return System.getProperty("user.home") + "/";
    	default:
    		return "D:\\";
    	}
    }
    
}
