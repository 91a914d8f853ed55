/*
 * Shows a message as a short-duration Toast.
 */
package org.vv.camera.pro;

import android.content.Context;
import android.widget.Toast;

/**
 * 
* @ClassName: ToastUtils 
* @Description: 提示
*  
 */
public class ToastUtils {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
