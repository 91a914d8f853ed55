/*
 * A fixed table of Chinese display labels for Exif IFD0, Exif SubIFD and GPS tag names, filled
 * once by the static block when the class is first used. Keys must match the library's tag names
 * exactly: lookups are plain, case-sensitive HashMap lookups, so "Focal length" would not find the
 * "Focal Length" entry. PhotoInfoActivityTest relies on the "Model" entry, expecting a copied row
 * to begin with its label "相机型号".
 */
package org.vv.business;

import java.util.HashMap;
import java.util.Map;

/**
 * Chinese labels for the common tag names of the Exif IFD0, Exif SubIFD and GPS directories, keyed
 * by the names metadata-extractor gives them. Tags without an entry keep the library's name.
 */
public class MetaNameCH {

    /**
     * Being final fixes only the reference. The HashMap itself can still be changed by any caller,
     * and it is read from wherever the class is used.
     */
    public static final Map<String, String> names = new HashMap<String, String>();

    static {
        // Exif IFD0
        names.put("Make", "相机厂商");
        names.put("Model", "相机型号");
        names.put("Orientation", "方向");
        names.put("X Resolution", "水平分辨率");
        names.put("Y Resolution", "垂直分辨率");
        names.put("Resolution Unit", "分辨率单位");
        names.put("Software", "软件");
        // The IFD0 "Date/Time" and the SubIFD "Date/Time Original" and "Date/Time Digitized" are
        // separate keys, so each of the three keeps its own label.
        names.put("Date/Time", "修改时间");
        names.put("Artist", "作者");
        names.put("Copyright", "版权");
        names.put("Image Description", "图像描述");
        names.put("YCbCr Positioning", "YCbCr定位");
        // Exif SubIFD
        names.put("Exposure Time", "曝光时间");
        names.put("F-Number", "光圈值");
        names.put("Exposure Program", "曝光程序");
        names.put("ISO Speed Ratings", "ISO感光度");
        names.put("Exif Version", "Exif版本");
        names.put("Date/Time Original", "拍摄时间");
        names.put("Date/Time Digitized", "数字化时间");
        names.put("Shutter Speed Value", "快门速度");
        names.put("Aperture Value", "光圈");
        names.put("Brightness Value", "亮度");
        names.put("Exposure Bias Value", "曝光补偿");
        names.put("Max Aperture Value", "最大光圈");
        names.put("Subject Distance", "对焦距离");
        names.put("Metering Mode", "测光模式");
        names.put("White Balance", "光源");
        names.put("Flash", "闪光灯");
        names.put("Focal Length", "焦距");
        names.put("Color Space", "色彩空间");
        names.put("Exif Image Width", "图像宽度");
        names.put("Exif Image Height", "图像高度");
        names.put("Exposure Mode", "曝光模式");
        names.put("White Balance Mode", "白平衡");
        names.put("Digital Zoom Ratio", "数码变焦比");
        names.put("Focal Length 35", "35mm等效焦距");
        names.put("Scene Capture Type", "场景类型");
        names.put("Contrast", "对比度");
        names.put("Saturation", "饱和度");
        names.put("Sharpness", "锐度");
        names.put("Lens Model", "镜头型号");
        // GPS
        names.put("GPS Version ID", "GPS版本");
        names.put("GPS Latitude Ref", "纬度参考");
        names.put("GPS Latitude", "纬度");
        names.put("GPS Longitude Ref", "经度参考");
        names.put("GPS Longitude", "经度");
        names.put("GPS Altitude Ref", "海拔参考");
        names.put("GPS Altitude", "海拔");
        names.put("GPS Time-Stamp", "GPS时间");
        names.put("GPS Date Stamp", "GPS日期");
    }
}
