package org.vv.camera.pro;

/**
 * 
* @ClassName: Constants 
* @Description: 常量池
*  
 */
public class Constants {
    /**
     * file provider
     */
    public static final String FILE_CONTENT_FILEPROVIDER = BuildConfig.APPLICATION_ID + ".fileprovider";
}
