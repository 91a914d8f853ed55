package org.vv.camera.business;

/**
 * 
* @ClassName: CameraTools 
* @Description: 照相机辅助
*  
 */
public class CameraTools {
}
