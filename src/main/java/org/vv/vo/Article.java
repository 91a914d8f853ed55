package org.vv.vo;

import java.io.Serializable;

/**
 * A study article. Its id names the encrypted class-path resource that ContentActivity reads.
 */
public class Article implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public Article(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
