/*
 * Turns newline-separated lines of the form code|count|message into a map of BadgeAndMessage
 * values keyed by the first field. Blank input gives an empty map.
 */
package com.melrazo.xpressmobile.core;

import com.melrazo.common.StringUtil;
import com.melrazo.xpressmobile.BadgeAndMessage;

import java.util.HashMap;

public class BadgeParser {

    public static HashMap<String, BadgeAndMessage> parseBadges(String badgeString){
        HashMap<String, BadgeAndMessage> badges = new HashMap<String, BadgeAndMessage>();

        if(!StringUtil.isBlank(badgeString)){
            // Lines are split on newline characters only; a later line with the same first field
            // replaces the earlier entry.
            String[] lines = badgeString.split("\\n");

            for(int i =0; i < lines.length; i++) {
                // String.split drops trailing empty fields, so "PA|" yields one part and gets
                // count 0, while a line of only pipes yields no parts and is skipped.
                String[] parts = lines[i].split("\\|");

                if(parts.length != 0){
                    // A line such as "PA|3|Late" gives count 3 and message Late; any fields after
                    // the third are ignored.
                    if(parts.length == 1){
                        //just part 1, no value, badge of zero
                        badges.put(parts[0], new BadgeAndMessage(0, ""));
                    } else if(parts.length >= 2){
                        //part 1 (appname), part 2 is the badge value,
                        int badgeValue = StringUtil.parseIntOrDefault(parts[1], 0);

                        // part 3 is the badge message
                        String message = parts.length > 2? parts[2] : "";

                        //add it
                        badges.put(parts[0], new BadgeAndMessage(badgeValue, message));
                    }
                }
            }
        }

        return badges;
    }
}
