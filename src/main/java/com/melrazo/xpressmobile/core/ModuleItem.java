/*
 * Holds one module's key, target class, title, icon and detail resource ids, badge key, badge
 * count and message. Setting the badge count posts a BadgeChangedEvent with the badge key on the
 * application bus.
 */
package com.melrazo.xpressmobile.core;

import com.melrazo.common.events.BadgeChangedEvent;
import com.melrazo.xpressmobile.XpressMobileApplication;

public class ModuleItem {

    public String key;

    public int titleResId;

    private int badgeCount;
    private String message;

    private int iconResId;
    private int detailResId;

    public String badgeKey;

    public Class<?> targetClass;

    /**
     * badgeKey is assigned before setBadgeCount(0), so the event posted during construction
     * carries it. The application and its bus must already exist when a ModuleItem is built.
     */
    public ModuleItem(String key, Class<?> targetClass, int iconResId, int detailResId, String badgeKey, int titleResId){

        this.key = key;
        this.targetClass = targetClass;
        this.badgeKey = badgeKey;
        this.titleResId = titleResId;

        //batch set
        setBadgeCount(0);
        setIconResId(iconResId);
        setDetailResId(detailResId);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setIconResId(int value) {

        this.iconResId = value;

    }

    public void setBadgeCount(Integer value) {

        // Null becomes 0, and the event is posted even when the count doesn't change.
        this.badgeCount = value == null ? 0 : value;
        XpressMobileApplication.getInstance().getBus().post(new BadgeChangedEvent(this.badgeKey));

    }

    public void setMessage(String value) {

        this.message = value;

    }

    public String getMessage(){

        return(this.message);
    }

    public void setDetailResId(int value) {

        this.detailResId = value;

    }

    public int getIconResId() {

        return this.iconResId;

    }

    public int getDetailResId() {

        return this.detailResId;

    }

}
