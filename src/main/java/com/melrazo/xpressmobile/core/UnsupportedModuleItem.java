package com.melrazo.xpressmobile.core;

/**
 * Instances of this class represent unsupported ModuleItems.
 */
public class UnsupportedModuleItem extends ModuleItem {

    protected UnsupportedModuleItem() {
        // Every base field is null or zero.
        super(null, null, 0, 0, null, 0);
    }

    /**
     * Badge and message updates are ignored.
     */
    @Override
    public void setBadgeCount(Integer badgeCount) {
        //Do nothing
    }
    @Override
    public void setMessage(String msg) {
        //Do nothing
    }
}
