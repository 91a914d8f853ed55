package org.vv.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the EXIF viewer: a metadata directory's name and its rows, each a map with the keys
 * "name" and "value".
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private ArrayList<HashMap<String, String>> list;

    public PhotoInfo(String name, ArrayList<HashMap<String, String>> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public ArrayList<HashMap<String, String>> getList() {
        return list;
    }
}
