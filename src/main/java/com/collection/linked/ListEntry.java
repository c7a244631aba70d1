/*
 * Adds a second pair of links so one node can sit in a LinkNode list and a ListEntry list at once.
 * detachFromList leaves the first pair untouched.
 */
package com.collection.linked;

public class ListEntry extends LinkNode {
    public ListEntry nextLink;
    public ListEntry prevLink;

    public final void detachFromList() {
        if (this.prevLink != null) {
            this.prevLink.nextLink = this.nextLink;
            this.nextLink.prevLink = this.prevLink;
            this.nextLink = null;
            this.prevLink = null;
        }
    }
}
