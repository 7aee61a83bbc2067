package com.melrazo.xpressmobile.preassignment.models;

import com.melrazo.common.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * Encapsulates an upcoming preassignment
 */
public class PreassignmentListItem implements Serializable {

    /**
     * Line layout: orderId|status|urgent|hazmat|refrigerated|loadedMiles|emptyMiles|sequence, then
     * optionally originCity|originState|destinationCity|destinationState.
     */
    private String orderId;
    private int statusCode;
    private boolean urgent;
    private boolean hazmat;
    private boolean refrigerated;
    private int loadedMiles;
    private int emptyMiles;
    private int sequence;
    private String originCity;
    private String originState;
    private String destinationCity;
    private String destinationState;

    public PreassignmentListItem(String item) {
        // Precondition: at least eight fields. String.split drops trailing empty fields, so empty
        // trailing origin or destination values arrive as missing and stay null.
        String[] params = item.split("\\|");
        int index = 0;
        orderId = params[index++];
        String statusStr = params[index++];
        // Case-insensitive: Y maps to 1 (accepted), N to 2 (declined), and anything else to 0
        // (pending).
        if (statusStr.equalsIgnoreCase("Y")) {
            statusCode = 1;
        } else if (statusStr.equalsIgnoreCase("N")) {
            statusCode = 2;
        } else {
            statusCode = 0;
        }
        // Each flag is true only for "Y" or "y"; any other text means false.
        urgent = params[index++].equalsIgnoreCase("Y");
        hazmat = params[index++].equalsIgnoreCase("Y");
        refrigerated = params[index++].equalsIgnoreCase("Y");
        // 0 is passed as the default when a count is not a number.
        loadedMiles = StringUtil.parseIntOrDefault(params[index++], 0);
        emptyMiles = StringUtil.parseIntOrDefault(params[index++], 0);
        sequence = StringUtil.parseIntOrDefault(params[index++], 0);
        // Optional fields are taken in order, so a line can leave out the destination but not the
        // origin. A 10-field line sets originCity and originState and leaves both destination
        // fields null.
        if (params.length > 8) {
            originCity = params[index++];
        }
        if (params.length > 9) {
            originState = params[index++];
        }
        if (params.length > 10) {
            destinationCity = params[index++];
        }
        if (params.length > 11) {
            destinationState = params[index++];
        }
    }

    /**
     * Given the full-text response from the server, parses the string into a list of PreAssignmentListItems
     * @param response Response body from the server.
     * @return List of PreassignmentListItems parsed from the list.
     */
    public static ArrayList<PreassignmentListItem> parseList(String response) {
        ArrayList<PreassignmentListItem> items = new ArrayList<PreassignmentListItem>();
        // Splits on "\n" only. Blank or whitespace-only lines are skipped; every other line goes
        // to the constructor as is.
        String[] list = response.split("\n");
        for (int i = 0; i < list.length; i++) {
            if (list[i].trim().length() > 0) {
                items.add(new PreassignmentListItem(list[i]));
            }
        }
        return items;
    }

    /**
     * Returns the order ID of the pre-assignment.
     */
    public String getOrderId() {
        return this.orderId;
    }

    /**
     * Returns the status code of the pre-assignment. Pre-assignments are either accepted, denied, or pending action.
     * @return 1 if accepted, 2 if denied, 0 if pending action.
     */
    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Whether or not the pre-assignment is hazmat.
     * @return A boolean indicating whether or not the pre-assignment is hazmat.
     */
    public boolean isHazmat() {
        return this.hazmat;
    }

    /**
     * Whether or not the pre-assignment is a fridge-trailer.
     * @return A boolean indicating that the pre-assignment is a fridge-trailer.
     */
    public boolean isRefrigerated() {
        return this.refrigerated;
    }

    /**
     * Gets the number of loaded miles for this pre-assignment.
     * @return The number of miles for the pre-assignment when fully loaded.
     */
    public int getLoadedMiles() {
        return this.loadedMiles;
    }

    /**
     * Gets the number of empty miles for this pre-assignment.
     * @return The number of miles for the pre-assignment when empty.
     */
    public int getEmptyMiles() {
        return this.emptyMiles;
    }

    /**
     * Gets the name of the origin city
     * @return The name of the city where the pre-assignment starts
     */
    public String getOriginCity() {
        return this.originCity;
    }

    /**
     * Gets the name of the origin state
     * @return The name of the state (as a string) where the pre-assignment starts
     */
    public String getOriginState() {
        return this.originState;
    }

    /**
     * Gets the name of the destination city
     * @return The name of the city where the pre-assignment ends.
     */
    public String getDestinationCity() {
        return this.destinationCity;
    }

    /**
     * Gets the name of the destination state
     * @return The name of the state (as a string) where the pre-assignment ends
     */
    public String getDestinationState() {
        return this.destinationState;
    }
}
