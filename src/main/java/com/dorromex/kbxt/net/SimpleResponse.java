/*
 * Wire form of a reply that has only an int status and a String info, with no data.
 */
package com.dorromex.kbxt.net;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int status;
    public String info;

    /**
     * The returned LazyResponse carries only status and info; its data stays unset.
     */
    public LazyResponse toLazyResponse() {
        LazyResponse lzyResponse = new LazyResponse<>();
        lzyResponse.status = this.status;
        lzyResponse.info = this.info;
        return lzyResponse;
    }
}
