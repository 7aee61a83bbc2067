/*
 * Read flag for one newsletter post, keyed by post id and stored as JSON by
 * NewsletterItemStateManager.
 */
package com.melrazo.xpressmobile.newsletter.content;

/**
 * Whether the driver has opened one newsletter post.
 */
public class NewsletterItemState {
    private final String postId;
    private boolean read;

    public NewsletterItemState(String postId, boolean read) {
        this.postId = postId;
        this.read = read;
    }

    public String getPostId() {
        return postId;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Package-private, so only code in the content package changes the flag.
     */
    void setRead(boolean read) {
        this.read = read;
    }
}
